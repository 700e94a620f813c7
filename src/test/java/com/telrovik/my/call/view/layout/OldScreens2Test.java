package com.telrovik.my.call.view.layout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.*;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.view.dragndrop.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import static java.util.concurrent.TimeUnit.SECONDS;

import unnamed.*;

/** Old trash, search, rename manager and review over the app's records. */
@RunWith(RobolectricTestRunner.class)
public class OldScreens2Test {

    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void startProcess() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().clear().commit();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
    }

    @After
    public void leave() throws Exception {
        for (String name : new String[]{"StoragePreferences", "TweaksPreferences"}) {
            java.lang.reflect.Field f = Class.forName("unnamed." + name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private File record(String folder, String name, long time) throws Exception {
        File file = new File(StoragePreferences.getInstance(app).getRootPath() + "/" + folder, name);
        file.getParentFile().mkdirs();
        assertTrue(file.exists() || file.createNewFile());
        ContentValues v = new ContentValues();
        v.put("fileName", name);
        v.put("parentPath", folder);
        v.put("lastModifiedTimestamp", time);
        v.put("timeLength", 65_000);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, v);
        return file;
    }

    private com.telrovik.my.call.record.data.source.db.model.Record row(long time) {
        return new RecordDao(app).getRecordByTimestamp(time);
    }

    private static void checkRow(ListView list, int position) {
        ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0).performClick();
    }

    private static AlertDialog confirm() {
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return d;
    }

    @Test
    public void trashDeletesAndRestoresCheckedFiles() throws Exception {
        File a = record("Trash", "a.amr", T0);
        File b = record("Trash", "b.amr", T0 + 1);
        a.setLastModified(1000_000L);
        ActivityBrowseTrash trash = Robolectric.setupActivity(ActivityBrowseTrash.class);
        ShadowLooper.idleMainLooper();
        assertEquals(2, trash.getListView().getCount());

        checkRow(trash.getListView(), 0);
        trash.findViewById(R.id.deleteButton).performClick();
        assertTrue(shadowOf(confirm()).getMessage().toString().endsWith(" 1 File ?"));
        assertFalse(a.exists());
        assertTrue(row(T0).isDeleted());
        assertEquals(1, trash.getListView().getCount());

        trash.findViewById(R.id.fileAllCheckedBox).performClick();
        trash.findViewById(R.id.restoreButton).performClick();
        assertTrue(shadowOf(confirm()).getMessage().toString().endsWith("(1 File) ?"));
        assertTrue(new File(StoragePreferences.getInstance(app).getUnsortedDir(), "b.amr").exists());
        assertEquals("Unsorted", row(T0 + 1).getParentFolder());
        assertEquals(0, trash.getListView().getCount());
    }

    @Test
    public void trashPopupDeletesTheFileWithItsRecord() throws Exception {
        ShadowPausedAsyncTask.reset();   // the app's own AsyncTask threads
        File a = record("Trash", "a.amr", T0);
        ActivityBrowseTrash trash = Robolectric.setupActivity(ActivityBrowseTrash.class);
        StartApp.await(() -> trash.getListView().getCount() == 1);

        shadowOf(trash.getListView()).performItemClick(0);
        ((ViewGroup) trash.actionPopup.getContentView()).getChildAt(2).performClick();   // delete
        confirm();
        StartApp.await(() -> trash.getListView().getCount() == 0);
        assertFalse(a.exists());
        assertTrue(row(T0).isDeleted());
    }

    @Test
    public void searchLeavesTheTrashOutAndListsAgainAfterPopupDeleteAndRename() throws Exception {
        ShadowPausedAsyncTask.reset();   // the app's own AsyncTask threads
        record("Important", "ann-a.amr", T0);
        record("Unsorted", "ann-b.amr", T0 + 1);
        record("Trash", "ann-c.amr", T0 + 2);
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ann");
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, query).setup().get();
        StartApp.await(() -> search.findViewById(R.id.refreshButton).isEnabled());
        assertEquals(2, search.getListView().getCount());

        shadowOf(search.getListView()).performItemClick(0);
        ViewGroup actions = (ViewGroup) search.popupMenu.getContentView();
        actions.getChildAt(actions.getChildCount() - 1).performClick();   // delete
        confirm();
        StartApp.await(() -> search.getListView().getCount() == 1);

        shadowOf(search.getListView()).performItemClick(0);
        ((ViewGroup) search.popupMenu.getContentView()).getChildAt(1).performClick();   // rename
        search.renameInput.setText("bob");
        confirm();
        StartApp.await(() -> search.getListView().getCount() == 0);
    }

    @Test
    public void searchFindsRecordsAndSendsCheckedWithSubject() throws Exception {
        record("Important", "ann-call.amr", T0);
        record("Unsorted", "bob-call.amr", T0 + 1);
        Intent query = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ann");
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, query).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = search.getListView();
        assertEquals(1, list.getCount());

        search.findViewById(R.id.sendButton).performClick();
        assertEquals(app.getString(R.string.nothingToSend), ShadowToast.getTextOfLatestToast());
        checkRow(list, 0);
        search.findViewById(R.id.sendButton).performClick();
        confirm();
        Intent mail = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.eMailSubjectAttachment) + " " + app.getString(R.string.app_name),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void renameManagerReordersPatternAndSaves() throws Exception {
        ActivityRenameManager manager = Robolectric.setupActivity(ActivityRenameManager.class);
        assertTrue(text(manager, R.id.textView1).startsWith("Incoming_Call - 911 - "));

        java.lang.reflect.Field drop = DragNDropListView.class.getDeclaredField("dropListener");
        drop.setAccessible(true);
        ((DropListener) drop.get(manager.getListView())).onDrop(0, 2);
        assertTrue(text(manager, R.id.textView1).startsWith("911 - "));
        assertEquals("Call Type", manager.getListAdapter().getItem(2));
        manager.findViewById(R.id.updateButton).performClick();
        assertEquals("Contact Name;Date;Call Type;Time", prefs.getString("recordNamePattern", ""));
        assertEquals(app.getString(R.string.patternUpdatedString), ShadowToast.getTextOfLatestToast());

        String name = ActivityRenameManager.buildFileName(app, "Outgoing_Call", "Ann/B?");
        assertTrue(name, name.matches("Ann_B_ - .+ - Outgoing_Call - .+"));

        manager.findViewById(R.id.defaultButton).performClick();
        assertEquals("Call Type;Contact Name;Date;Time;", prefs.getString("recordNamePattern", ""));
        assertTrue(text(manager, R.id.textView1).startsWith("Incoming_Call - 911 - "));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityReviewRecord review() {
        return Robolectric.setupActivity(ActivityReviewRecord.class);
    }

    @Test
    public void reviewShowsLengthAndCountsDownThenCloses() throws Exception {
        File last = record("Unsorted", "last.amr", T0);
        prefs.edit().putString("lastRecordPath", last.getAbsolutePath()).putString("reviewTimeOutTime", "30").commit();
        ActivityReviewRecord review = review();
        assertEquals("65 S", text(review, R.id.recordLengthTextView));
        assertEquals("last.amr", text(review, R.id.recordName));
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertEquals("25", text(review, R.id.countDownText));
        ShadowLooper.idleMainLooper(26, SECONDS);
        assertTrue(review.isFinishing());
    }

    @Test
    public void reviewLeftAndReturnedToCountsDownAfresh() throws Exception {
        File last = record("Unsorted", "back.amr", T0);
        prefs.edit().putString("lastRecordPath", last.getAbsolutePath()).putString("reviewTimeOutTime", "30").commit();
        org.robolectric.android.controller.ActivityController<ActivityReviewRecord> screen =
                Robolectric.buildActivity(ActivityReviewRecord.class).setup();
        ShadowLooper.idleMainLooper(20, SECONDS);
        screen.pause().stop();
        ShadowLooper.idleMainLooper(15, SECONDS);
        assertFalse(screen.get().isFinishing());
        screen.restart().start().resume();
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertEquals("25", text(screen.get(), R.id.countDownText));
        assertFalse(screen.get().isFinishing());
        ShadowLooper.idleMainLooper(26, SECONDS);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void reviewTouchStopsCountdownAndInvalidRecordCloses() throws Exception {
        File last = record("Unsorted", "kept.amr", T0);
        prefs.edit().putString("lastRecordPath", last.getAbsolutePath()).putString("reviewTimeOutTime", "10").commit();
        ActivityReviewRecord review = review();
        review.findViewById(R.id.reviewLayout).performClick();
        ShadowLooper.idleMainLooper(11, SECONDS);
        assertFalse(review.isFinishing());
        assertEquals(android.view.View.GONE, review.findViewById(R.id.countDownText).getVisibility());

        assertTrue(last.delete());
        ActivityReviewRecord gone = review();
        assertTrue(gone.isFinishing());
        assertTrue(row(T0).isDeleted());
    }
}
