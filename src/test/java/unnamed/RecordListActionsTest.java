package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.ui.main.HomeActivity_;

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
import java.util.ArrayList;

/** Home list: long press → action mode → move / delete with undo / share; the header cards. */
@RunWith(RobolectricTestRunner.class)
public class RecordListActionsTest {

    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity_> controller;
    private HomeActivity_ home;
    private RecyclerView recycler;

    @Before
    public void processStart() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        CardHeaderPrefs.getInstance(app).resetPrefs();
    }

    @After
    public void leave() {
        if (controller != null) controller.pause().stop().destroy();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
    }

    @Test
    public void longPressThenMoveTakesFileAndRowToUnsorted() {
        File file = record("Important", "a.amr", T0);
        RecordListAdapter list = openHome(true, 0);

        ActionMode mode = longPress(list, "a.amr");
        assertEquals("1", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.menu_move, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(file.exists());
        assertTrue(new File(StoragePreferences.getInstance(app).getUnsortedDir(), "a.amr").exists());
        assertEquals("Unsorted", new RecordDao(app).getRecordByTimestamp(T0).getParentFolder());
    }

    @Test
    public void deleteGoesToTrashAndUndoBringsItBack() {
        File file = record("Important", "b.amr", T0);
        RecordListAdapter list = openHome(true, 0);

        longPress(list, "b.amr").getMenu().performIdentifierAction(R.id.menu_delete_all, 0);
        settle();
        assertFalse(file.exists());
        assertTrue(new File(StoragePreferences.getInstance(app).getTrashDir(), "b.amr").exists());

        View undo = findText(home.findViewById(R.id.coordinator_layout), app.getString(R.string.undo));
        assertNotNull("undo snackbar", undo);
        undo.performClick();
        settle();
        assertTrue(file.exists());
        assertEquals("Important", new RecordDao(app).getRecordByTimestamp(T0).getParentFolder());
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        File file = record("Important", "c.amr", T0);
        RecordListAdapter list = openHome(true, 0);

        longPress(list, "c.amr").getMenu().performIdentifierAction(R.id.menu_share, 0);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(file.length(), app.getContentResolver().openAssetFileDescriptor(files.get(0), "r").getLength());
        assertTrue(files.get(0).getPath().endsWith("/c.amr"));
    }

    @Test
    public void permissionCardAsksAndSendsAlwaysDeniedToAppSettings() {
        openHome(false, 0);
        clickText(app.getString(R.string.label_allow));
        PermissionFragment asking = (PermissionFragment) home.getFragmentManager().findFragmentByTag("PermissionFragment");
        for (String p : AppConfig.REQUIRED_PERMISSIONS) assertTrue(p, asking.hasPendingRequest(p));

        shadowOf(app).clearNextStartedActivities();
        asking.onRequestPermissionsResult(42, AppConfig.REQUIRED_PERMISSIONS, new int[]{-1, -1, -1});
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void permissionCardGoesOnceGranted() {
        openHome(false, 0);
        clickText(app.getString(R.string.label_allow));
        shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
        ((PermissionFragment) home.getFragmentManager().findFragmentByTag("PermissionFragment"))
                .onRequestPermissionsResult(42, AppConfig.REQUIRED_PERMISSIONS, new int[]{0, 0, 0});
        settle();
        assertTrue(findText(recycler, app.getString(R.string.msg_card_header_mandatory_permission_denied)) == null);
        assertNotNull(findText(recycler, app.getString(R.string.msg_card_header_contact_permission_denied))); // next card
    }

    @Test
    public void okOnACardShowsTheNextCardAtOnce() {
        openHome(true, 0);
        assertNotNull(findText(recycler, app.getString(R.string.msg_card_header_manual_record_outgoing_call)));
        clickText(app.getString(R.string.ok));
        assertNull(findText(recycler, app.getString(R.string.msg_card_header_manual_record_outgoing_call)));
        assertNotNull(findText(recycler, app.getString(R.string.msg_card_header_first_call)));
    }

    @Test
    public void backupCardOpensDropboxSettingsAndStaysDismissed() {
        openHome(true, 1);
        assertNotNull(findText(recycler, app.getString(R.string.msg_card_header_backup_cloud)));
        clickText(app.getString(R.string.title_dropbox));

        Intent dropbox = shadowOf(app).getNextStartedActivity();
        assertTrue(dropbox.getStringExtra(":android:show_fragment").endsWith("DropboxPreferenceFragment"));
        assertTrue(CardHeaderPrefs.getInstance(app).isBackupCardDismissed());
    }

    @Test
    public void aFailedRecordingCardLeadsToTheTweaks() {
        CardHeaderPrefs.getInstance(app).setOutgoingCallCardShown(false);
        CardHeaderPrefs.getInstance(app).setRecordingFailed(true); // as the recording engine flags a failure
        openHome(true, 0);
        clickText(app.getString(R.string.title_tricks));

        Intent tweaks = shadowOf(app).getNextStartedActivity();
        assertTrue(tweaks.getStringExtra(":android:show_fragment").endsWith("TweakPreference"));
        assertFalse(CardHeaderPrefs.getInstance(app).isRecordingFailed());
    }

    private RecordListAdapter openHome(boolean permitted, int page) {
        if (permitted) {
            shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
            shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        } else {
            shadowOf(app).denyPermissions(AppConfig.REQUIRED_PERMISSIONS);
        }
        controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        home = controller.get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        settle();
        shadowOf(app).clearNextStartedActivities();
        Fragment fragment = home.getSupportFragmentManager()
                .findFragmentByTag((String) MemoryCache.get(page == 0 ? "GnUA5mMX86" : "e0W5gPRWVL"));
        recycler = fragment.getView().findViewById(R.id.recycler_view);
        return (RecordListAdapter) recycler.getAdapter();
    }

    private ActionMode longPress(RecordListAdapter adapter, String fileName) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecordListItem item = adapter.getItem(i);
            if (item != null && item.getRecord() != null && fileName.equals(item.getRecord().getFileName())) {
                View card = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.file_card_layout);
                card.performLongClick();
                return home.getActionMode();
            }
        }
        throw new AssertionError(fileName + " not listed");
    }

    private void clickText(String text) {
        View button = findText(recycler, text);
        assertNotNull(text, button);
        button.performClick();
        settle();
    }

    /** The first shown TextView with the text. */
    private static View findText(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private File record(String folder, String name, long time) {
        File file = new File(StoragePreferences.getInstance(app).getRootPath() + "/" + folder, name);
        file.getParentFile().mkdirs();
        try {
            new java.io.FileOutputStream(file).close();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        file.setLastModified(time);
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", time);
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
        return file;
    }

    private static void settle() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
