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

/** The home lists' paging rule: the last bound row asks for the next page only while more are available. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecordListTest {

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
