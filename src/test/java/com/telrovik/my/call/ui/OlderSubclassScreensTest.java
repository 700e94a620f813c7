package com.telrovik.my.call.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.record.detail.RecordDetailActivity_;
import com.telrovik.my.call.ui.record.detail.PlayerControlFragment_;
import com.telrovik.my.call.ui.record.detail.RecordNoteFragment_;
import com.telrovik.my.call.ui.menu.AppearancePreference;
import com.telrovik.my.call.ui.menu.DropboxPreferences;
import com.telrovik.my.call.ui.menu.GoogleDrivePreferences;
import com.telrovik.my.call.ui.review.ReviewActivity_;
import com.telrovik.my.call.ui.search.SearchActivity_;
import com.telrovik.my.call.ui.trash.TrashActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** The older generated screens and panels (Foo_) and cloud settings pages, opened as the host opens them, on the app's records. */
@RunWith(RobolectricTestRunner.class)
public class OlderSubclassScreensTest {

    private static final long T0 = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void processStart() throws Exception {
        StartApp.createProviders(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        shadowOf(app).grantPermissions(AppConfig.REQUIRED_PERMISSIONS);
        CardHeaderPrefs.getInstance(app).resetPrefs();
        CardHeaderPrefs.getInstance(app).setOutgoingCallCardShown(false); // no header cards over the lists
        CardHeaderPrefs.getInstance(app).setBackupCardDismissed(true);
    }

    @After
    public void leave() {
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        CardHeaderPrefs.getInstance(app).resetPrefs();
    }

    @Test
    public void olderTrashScreenListsTheTrashedRecordsAndRefreshes() {
        record("Trash", "old.amr", T0);
        record("Important", "kept.amr", T0 + 1);
        TrashActivity_ trash = show(TrashActivity_.class, new Intent(app, TrashActivity_.class));
        assertEquals(asList("old.amr"), listed(trash));

        record("Trash", "later.amr", T0 + 2);
        trash.postRefresh();
        settle(450);
        assertEquals(asList("later.amr", "old.amr"), listed(trash));
    }

    @Test
    public void olderSearchScreenListsImportantAndUnsortedAndRefreshes() {
        record("Important", "a.amr", T0);
        record("Trash", "t.amr", T0 + 1);
        SearchActivity_ search = show(SearchActivity_.class, new Intent(app, SearchActivity_.class));
        assertEquals(asList("a.amr"), listed(search));

        record("Unsorted", "u.amr", T0 + 2);
        search.scheduleRefreshList();
        settle(550);
        assertEquals(asList("u.amr", "a.amr"), listed(search));
    }

    @Test
    public void olderReviewScreenCountsDownUntilItsLayerIsTapped() {
        record("Unsorted", "call.amr", T0);
        IntentLauncher.openReview(app, new RecordDao(app).getRecordByTimestamp(T0)); // as the recorder does
        Intent intent = shadowOf(app).getNextStartedActivity().setClass(app, ReviewActivity_.class);
        ReviewActivity_ review = show(ReviewActivity_.class, intent);
        assertEquals("5550100 (closing in 10 s)", ((TextView) review.findViewById(R.id.large_title)).getText().toString());

        review.findViewById(R.id.transparentLayout).performClick();
        settle(11_000);
        assertFalse(review.isFinishing());
        assertEquals("5550100", ((TextView) review.findViewById(R.id.large_title)).getText().toString());
    }

    @Test
    public void olderDetailScreenShowsTheRecord() {
        record("Unsorted", "call.amr", T0);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openRecordDetail(list, new RecordDao(app).getRecordByTimestamp(T0)); // as a tapped row does
        Intent intent = shadowOf(list).getNextStartedActivity().setClass(app, RecordDetailActivity_.class);
        RecordDetailActivity_ detail = show(RecordDetailActivity_.class, intent);
        assertEquals("call.amr", ((TextView) detail.findViewById(R.id.name_text_view)).getText().toString());
        assertEquals("5550100", ((TextView) detail.findViewById(R.id.large_title)).getText().toString());
    }

    /** A detail screen's host (the intent openRecordDetail sends) with one of the older detail panels in it. */
    private <F extends android.support.v4.app.Fragment> F panel(F fragment) {
        record("Unsorted", "call.amr", T0);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openRecordDetail(list, new RecordDao(app).getRecordByTimestamp(T0));
        FragmentActivity host = show(FragmentActivity.class, shadowOf(list).getNextStartedActivity().setClass(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void olderPlayerPanelPlaysTheRecord() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePreferences.getInstance(app).getRootPath() + "/Unsorted/call.amr"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PlayerControlFragment_ player = panel(new PlayerControlFragment_());
        settle(0);
        assertEquals("-01:00", ((TextView) player.getView().findViewById(R.id.durationTextView)).getText().toString());

        player.getView().findViewById(R.id.playImageButton).performClick();
        MediaPlayer mp = ReflectionHelpers.getField(player, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mp).getState());
        settle(0);
        player.getView().findViewById(R.id.fastForwardImageButton).performClick();
        settle(0);
        assertEquals("00:10", ((TextView) player.getView().findViewById(R.id.elapsedTextView)).getText().toString());
        player.getView().findViewById(R.id.playImageButton).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mp).getState());
    }

    @Test
    public void olderNotePanelShowsAndSavesTheRecordsNote() {
        RecordNoteFragment_ notes = panel(new RecordNoteFragment_());
        EditText note = notes.getView().findViewById(R.id.noteEditText);
        assertEquals("budget", note.getText().toString());

        note.setText("call back");
        notes.getView().findViewById(R.id.saveImageButton).performClick();
        assertEquals("call back", new RecordDao(app).getRecordByTimestamp(T0).getNotes());
    }

    @Test
    public void olderCloudSettingsShowTheAccountsAndResetTheUploadFlags() {
        record("Important", "up.amr", T0);
        ContentValues uploaded = new ContentValues();
        uploaded.put("isDropbox", 1);
        app.getContentResolver().update(RecordContract.RecordTable.contentUri, uploaded, null, null);
        unnamed.DropboxPreferences.getInstance(app).setAccessKey("local-dropbox-token");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DropboxPreferences dropbox = new DropboxPreferences();
        GoogleDrivePreferences drive = new GoogleDrivePreferences();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, dropbox).add(android.R.id.content, drive).commitNow();
        try {
            assertEquals(app.getString(R.string.connected), dropbox.findPreference("dropbox_account").getSummary());
            assertTrue(dropbox.findPreference(app.getString(R.string.pref_key_dropbox_sync)).isEnabled());
            assertEquals(app.getString(R.string.not_connected), drive.findPreference("google_drive_account").getSummary());
            assertFalse(drive.findPreference(app.getString(R.string.pref_key_google_drive_sync)).isEnabled());

            drive.findPreference("google_drive_account").getOnPreferenceClickListener().onPreferenceClick(null);
            assertEquals("GoogleDriveAccountActivity", shadowOf(host).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertTrue(new RecordDao(app).getRecordByTimestamp(T0).isDropbox());
            dropbox.findPreference("dropbox_reset_database").getOnPreferenceClickListener().onPreferenceClick(null);
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle(0);
            assertFalse(new RecordDao(app).getRecordByTimestamp(T0).isDropbox());
        } finally {
            unnamed.DropboxPreferences.getInstance(app).setAccessKey(null);
        }
    }

    @Test
    public void olderAppearancePageAppliesTheNightModeAndRestartsTheAppOnLeaving() {
        ReflectionHelpers.setStaticField(AppearancePrefs.class, "instance", null); // this test's app, not the first one's
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AppearancePreference page = new AppearancePreference();
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        android.preference.ListPreference nightMode = (android.preference.ListPreference) page.findPreference(app.getString(R.string.pref_key_appearance_theme_night_mode));
        String before = nightMode.getValue();
        try {
            nightMode.setValue("2");
            assertEquals(2, android.support.v7.app.AppCompatDelegate.getDefaultNightMode());
            host.pause().stop();
            assertEquals(SecurityPreferences.getInstance(app).getLaunchActivityClass().getName(),
                    shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            nightMode.setValue(before);
            android.support.v7.app.AppCompatDelegate.setDefaultNightMode(AppearancePrefs.getInstance(app).getNightMode());
            ReflectionHelpers.setStaticField(AppearancePrefs.class, "instance", null);
        }
    }

    private <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        if (type != TrashActivity_.class && type != FragmentActivity.class) controller.get().setTheme(R.style.AppTheme_NoActionBar); // as the manifest gives it
        shown.add(controller.setup());
        settle(0);
        return controller.get();
    }

    private List<String> listed(Activity screen) {
        RecordListAdapter adapter = (RecordListAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecordListItem item = adapter.getItem(i);
            if (item != null && item.getRecord() != null) names.add(item.getRecord().getFileName());
        }
        return names;
    }

    private void record(String folder, String name, long time) {
        File file = new File(StoragePreferences.getInstance(app).getRootPath() + "/" + folder, name);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        ContentValues values = new ContentValues();
        values.put("fileName", name);
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", time);
        values.put("timeLength", 60_000);
        values.put("phoneNumber", "5550100");
        values.put("notes", "budget");
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        for (int i = 0; i < 20; i++) {
            LockSupport.parkNanos(15_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
