package com.telrovik.my.call.ui.trash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.history.RecordHistoryActivity_;
import com.telrovik.my.call.ui.main.HomeActivity_;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import unnamed.*;

/** Trash (drawer): listed, restore, delete for good, empty. Detail → the contact's call history. */
@RunWith(RobolectricTestRunner.class)
public class TrashAndHistoryTest {

    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> shown = new ArrayList<>();
    private Activity screen;

    @Before
    public void processStart() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        CardHeaderPrefs.getInstance(app).resetPrefs();
        CardHeaderPrefs.getInstance(app).setOutgoingCallCardShown(false); // no header cards over the lists
        CardHeaderPrefs.getInstance(app).setBackupCardDismissed(true);
    }

    @After
    public void leave() {
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        CardHeaderPrefs.getInstance(app).resetPrefs();
    }

    @Test
    public void drawerTrashListsOnlyTheTrashedRecords() {
        record("Trash", "old.amr", T0, null, null);
        record("Important", "kept.amr", T0 + 1, null, null);
        Activity home = show(HomeActivity_.class, null);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_trash, 0);
        show(TrashActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(asList("old.amr"), listed());
    }

    @Test
    public void restoreTakesFileAndRowBackToUnsorted() {
        File file = record("Trash", "back.amr", T0, null, null);
        openTrash();
        ActionMode mode = longPress("back.amr");
        assertTrue(mode.getMenu().findItem(R.id.menu_restore_all).isVisible());
        assertFalse(mode.getMenu().findItem(R.id.menu_move).isVisible()); // move is the home's
        mode.getMenu().performIdentifierAction(R.id.menu_restore_all, 0);
        confirm();

        assertFalse(file.exists());
        assertTrue(new File(StoragePreferences.getInstance(app).getUnsortedDir(), "back.amr").exists());
        assertEquals("Unsorted", new RecordDao(app).getRecordByTimestamp(T0).getParentFolder());
        assertEquals(asList(), listed());
    }

    @Test
    public void deleteInTheTrashRemovesFileAndRowForGood() {
        File file = record("Trash", "gone.amr", T0, null, null);
        File other = record("Trash", "stays.amr", T0 + 1, null, null);
        openTrash();
        longPress("gone.amr").getMenu().performIdentifierAction(R.id.menu_delete_all, 0);
        confirm();

        assertFalse(file.exists());
        assertTrue(new RecordDao(app).getRecordByTimestamp(T0).isDeleted());
        assertTrue(other.exists());
        assertEquals(asList("stays.amr"), listed());
    }

    @Test
    public void selectAllThenDeleteEmptiesTheTrash() {
        File a = record("Trash", "a.amr", T0, null, null);
        File b = record("Trash", "b.amr", T0 + 1, null, null);
        openTrash();
        ActionMode mode = longPress("a.amr");
        mode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        mode.getMenu().performIdentifierAction(R.id.menu_delete_all, 0);
        confirm();

        assertFalse(a.exists() || b.exists());
        assertTrue(new RecordDao(app).getRecordByTimestamp(T0 + 1).isDeleted());
        assertEquals(MultiItemAdapter.EMPTY_VIEW, adapter().getItemViewType(0));
    }

    @Test
    public void contactHistoryListsTheContactsRecordsOutsideTheTrash() {
        record("Unsorted", "x1.amr", T0, "key-ann", "5550100");
        record("Important", "x2.amr", T0 + 1, "key-ann", "5550199");
        record("Trash", "x3.amr", T0 + 2, "key-ann", "5550100");
        record("Unsorted", "y.amr", T0 + 3, "key-bob", "5550100");
        openHistoryFromDetailOf(T0);
        assertEquals(asList("x2.amr", "x1.amr"), listed());
    }

    @Test
    public void withoutAContactKeyTheHistoryGoesByPhoneNumber() {
        record("Unsorted", "n1.amr", T0, null, "5550100");
        record("Important", "n2.amr", T0 + 1, null, "5550100");
        record("Important", "z.amr", T0 + 2, null, "5550111");
        openHistoryFromDetailOf(T0);
        assertEquals(asList("n2.amr", "n1.amr"), listed());
    }

    private void openHistoryFromDetailOf(long time) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openRecordDetail(list, new RecordDao(app).getRecordByTimestamp(time));
        Activity detail = show(RecordDetailActivity.class, shadowOf(list).getNextStartedActivity());
        shadowOf(detail).clickMenuItem(R.id.menu_contact_history);
        show(RecordHistoryActivity_.class, shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the delayed load
        settle();
    }

    private void openTrash() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openTrash(home);
        show(TrashActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private Activity show(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (type == RecordDetailActivity.class || type == HomeActivity_.class) {
            controller.get().setTheme(R.style.AppTheme_NoActionBar); // as the manifest gives them
        }
        shown.add(controller.setup());
        screen = controller.get();
        settle();
        return screen;
    }

    private RecyclerView recycler() {
        return screen.findViewById(R.id.recycler_view);
    }

    private RecordListAdapter adapter() {
        return (RecordListAdapter) recycler().getAdapter();
    }

    /** The file name of each row, null for date headers and the empty view. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            RecordListItem item = adapter().getItem(i);
            names.add(item == null || item.getRecord() == null ? null : item.getRecord().getFileName());
        }
        return names;
    }

    private List<String> listed() {
        List<String> names = rows();
        names.removeIf(name -> name == null);
        return names;
    }

    private ActionMode longPress(String fileName) {
        int position = rows().indexOf(fileName);
        recycler().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.file_card_layout).performLongClick();
        return ((TrashActivity) screen).getActionMode();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        sleep(1200); // the list reloads 1 s after the record table's last change
        settle();
    }

    private File record(String folder, String name, long time, String contactKey, String number) {
        File file = new File(StoragePreferences.getInstance(app).getRootPath() + "/" + folder, name);
        file.getParentFile().mkdirs();
        try {
            assertTrue(file.exists() || file.createNewFile());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", time);
        values.put("timeLength", 60_000);
        values.put("contactKey", contactKey);
        values.put("phoneNumber", number);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
        return file;
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) {
            sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        LockSupport.parkNanos(millis * 1_000_000);
    }
}
