package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telrovik.my.call.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The home lists' rows: records a folder holds, loaded by RecordLoader into RecordListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecordListTest {

    private static final long DAY = 24L * 3600 * 1000;
    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;
    private RecordListAdapter adapter;
    private RecyclerView list;

    @Before
    public void showAnEmptyListInAnActivity() {
        // The system creates Firebase's init provider at process start; Robolectric only on demand.
        app.getContentResolver().acquireContentProviderClient("com.telrovik.my.call.firebaseinitprovider").close();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.create().start().resume().visible().get();
        adapter = new RecordListAdapter(activity, true, true);
        adapter.clearSelection();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    @After
    public void leaveTheStoreEmpty() {
        // The record database outlives a test here; the other tests count its rows.
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
    }

    @Test
    public void aFoldersRecordsShowNewestFirstUnderDateHeaders() {
        insert("Important", "a.amr", T0);
        insert("Important", "b.amr", T0 + 3600_000L);
        insert("Important", "c.amr", T0 + DAY);
        insert("Unsorted", "d.amr", T0 + 2 * DAY);

        load("Important");

        List<RecordListItem> items = adapter.getItems();
        assertEquals(5, items.size());
        assertEquals(TimeFormatUtil.formatDate(T0 + DAY), items.get(0).getHeader());
        assertEquals("c.amr", items.get(1).getRecord().getFileName());
        assertEquals(TimeFormatUtil.formatDate(T0), items.get(2).getHeader());
        assertEquals("b.amr", items.get(3).getRecord().getFileName());
        assertEquals("a.amr", items.get(4).getRecord().getFileName());
        TextView header = list.getChildAt(0).findViewById(R.id.title_text_view);
        assertEquals(TimeFormatUtil.formatDate(T0 + DAY), header.getText().toString());
    }

    @Test
    public void noRecordsShowTheEmptyState() {
        load("Unsorted");
        adapter.refreshEmptyView();
        settle();

        assertEquals(1, adapter.getItemCount());
        assertEquals(MultiItemAdapter.EMPTY_VIEW, adapter.getItemViewType(0));
        assertEquals(app.getString(R.string.msg_record_list_empty),
                ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void theLastRowAsksForTheNextPageOnlyWhileMoreAreAvailable() {
        insert("Unsorted", "a.amr", T0);
        final int[] asked = {0};
        adapter.setListener(new RecordListView() {
            public void refreshOrReload() { }
            public void loadNextPage() { asked[0]++; }
            public void onRetry() { }
        });
        adapter.markFullyLoaded();
        load("Unsorted");
        assertEquals(0, asked[0]);

        adapter.markMoreAvailable();
        adapter.notifyDataSetChanged();
        settle();
        assertTrue(asked[0] > 0);
        assertFalse(adapter.getItems().isEmpty());
    }

    private void load(String folder) {
        RecordQuery query = new RecordQuery();
        query.setOffset(0);
        query.setLimit(50);
        query.addParentPath(folder);
        new RecordLoader(activity).loadRecords(query, new Callback<List<RecordListItem>>() {
            public void onValue(List<RecordListItem> items) {
                adapter.setItems(items);
            }

            public void onError(Throwable error) {
                throw new AssertionError(error);
            }
        }, null);
        settle();
    }

    private void insert(String folder, String name, long lastModified) {
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", lastModified);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
    }

    private static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
