package com.telrovik.my.call.ui.record.detail;

import static java.lang.Thread.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.common.view.service.record.MediaPlaybackService;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.ui.review.ReviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.IntentLauncher;
import unnamed.RecordContract;
import unnamed.RecordDao;
import unnamed.StoragePreferences;

/** Record detail and post-call review: a stored call recording, a real WAV file. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

    private static final long T = 1700000000000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> shown;
    private File wav;

    @Before
    public void storeARecording() throws Exception {
        for (String prefs : new String[]{"RecordingPrefs", "StoragePreferences", "TempPreferences", "GoogleDrivePrefs",
                "DropboxPreferences", "SecurityPreferences", "TweaksPreferences", "CardHeaderPrefs", "LicenseAdsPrefs"}) {
            java.lang.reflect.Field instance = Class.forName("unnamed." + prefs).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null); // each test's Application, not the first one's
        }
        StartApp.createProviders(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
        wav = new File(StoragePreferences.getInstance(app).getUnsortedPath(), "call.wav");
        byte[] header = new byte[44]; // 1 s of 8 kHz 8-bit mono silence
        System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(header);
            out.write(new byte[8000]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void closeScreens() {
        if (shown != null) shown.pause().stop().destroy(); // unregisters from the event bus
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        app.getContentResolver().delete(RecordContract.RecordTable.contentUri, null, null);
    }

    @Test
    public void aTappedRowShowsTheRecordsInfo() {
        RecordDetailActivity detail = openDetail(record("Unsorted"));

        assertEquals("call.wav", text(detail, R.id.name_text_view));
        assertEquals("5550100", text(detail, R.id.phone_text_view));
        assertEquals("01:00", text(detail, R.id.length_text_view));
        assertEquals("budget", text(detail, R.id.note_edit_text));
        assertEquals("5550100", text(detail, R.id.large_title));
    }

    @Test
    public void playRunsInTheNotificationPlayerAndItsEventsReachTheScreen() throws Exception {
        RecordDetailActivity detail = openDetail(record("Unsorted"));
        detail.findViewById(R.id.play_image_button).performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals("Oo2AbqXoO5", play.getAction());

        ServiceController<MediaPlaybackService> player =
                Robolectric.buildService(MediaPlaybackService.class, play).create().startCommand(0, 1);
        Notification notification = shadowOf(player.get()).getLastForegroundNotification();
        assertEquals("5550100", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.label_pause), notification.actions[2].title.toString());
        assertEquals("playback", notification.getChannelId());

        // the first progress tick (posted from the player's own thread at start) is delivered first
        for (int i = 0; i < 200 && ShadowLooper.shadowMainLooper().isIdle(); i++) sleep(10);
        ShadowLooper.idleMainLooper();
        // the notification's stop (its dismiss intent) reaches the detail screen's player
        Intent stop = shadowOf(notification.deleteIntent).getSavedIntent();
        player.withIntent(stop).startCommand(0, 2);
        assertFalse((Boolean) detail.findViewById(R.id.play_image_button).getTag());
        player.destroy();
    }

    @Test
    public void theScreensStopPausesTheNotificationPlayer() {
        RecordDetailActivity detail = openDetail(record("Unsorted"));
        detail.findViewById(R.id.play_image_button).performClick();
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        detail.findViewById(R.id.play_image_button).performClick();
        Intent pause = shadowOf(app).getNextStartedService();
        assertEquals("tk98lF21DG", pause.getAction());
        player.withIntent(pause).startCommand(0, 2);
        assertTrue(shadowOf(player.get()).isForegroundStopped());
        Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification(19479);
        assertEquals(app.getString(R.string.label_play), shown.actions[2].title.toString());
        player.destroy();
    }

    @Test
    public void theMenuItemsStartTheirScreensAndServices() {
        Record record = record("Unsorted");
        RecordDetailActivity detail = openDetail(record);

        Intent share = startedBy(detail, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the file goes out as a content:// Uri (a file:// one is refused at targetSdk 24+)
        assertEquals("content", share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        assertEquals("content", startedBy(detail, R.id.menu_external_player).getData().getScheme());
        assertEquals("ui.menu.SettingActivity", name(startedBy(detail, R.id.menu_upload_cloud)));
        assertEquals("ui.history.RecordHistoryActivity_", name(startedBy(detail, R.id.menu_contact_history)));
        assertEquals("ui.filter.FilterActivity_", name(startedBy(detail, R.id.menu_configure_filter)));

        // with a cloud account the upload goes to the manual upload service
        app.getSharedPreferences("google_drive_pref", 0).edit()
                .putString(app.getString(R.string.pref_key_google_drive_account_name), "me@example.com").commit();
        shadowOf(detail).clickMenuItem(R.id.menu_upload_cloud);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(T, upload.<Record>getParcelableExtra("S89nHAyHb5").getLastModified());

        // delete goes to the trash without asking (delete-to-trash is on) and closes the screen
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        assertFalse(wav.exists());
        assertTrue(new File(StoragePreferences.getInstance(app).getTrashPath(), "call.wav").exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void renameChangesTheFileAndItsRow() {
        RecordDetailActivity detail = openDetail(record("Unsorted"));
        detail.findViewById(R.id.edit_name_image_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Budget call");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(new File(wav.getParent(), "Budget call.wav").exists());
        assertEquals("Budget call.wav", new RecordDao(app).getRecordByTimestamp(T).getFileName());
    }

    @Test
    public void theReviewCountsDownAndCloses() {
        ReviewActivity review = openReview(record("Unsorted"), 0);
        assertEquals("5550100 (closing in 10 s)", text(review, R.id.large_title));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(review.isFinishing());
    }

    @Test
    public void aTapKeepsTheReviewOpen() {
        ReviewActivity review = openReview(record("Unsorted"), 0);
        review.findViewById(R.id.play_image_button).dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(review.isFinishing());
        assertEquals("5550100", text(review, R.id.large_title));
    }

    @Test
    public void aReviewedRecordOrOneFromHistoryClosesAtOnce() {
        assertTrue(openReview(record("Important"), 0).isFinishing());
        assertTrue(openReview(record("Unsorted"), Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY).isFinishing());
    }

    private Record record(String folder) {
        if (!folder.equals(wav.getParentFile().getName())) {
            File moved = new File(new File(wav.getParentFile().getParentFile(), folder), wav.getName());
            moved.getParentFile().mkdirs();
            assertTrue(wav.renameTo(moved));
            wav = moved;
        }
        ContentValues values = new ContentValues();
        values.put("fileName", "call.wav");
        values.put("parentPath", folder);
        values.put("lastModifiedTimestamp", T);
        values.put("timeLength", 60_000);
        values.put("phoneNumber", "5550100");
        values.put("callType", 1);
        values.put("notes", "budget");
        app.getContentResolver().insert(RecordContract.RecordTable.contentUri, values);
        return new RecordDao(app).getRecordByTimestamp(T);
    }

    private RecordDetailActivity openDetail(Record record) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openRecordDetail(list, record);
        return show(RecordDetailActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private ReviewActivity openReview(Record record, int flags) {
        IntentLauncher.openReview(app, record); // as CallRecorderService does when a recording stops
        return show(ReviewActivity.class, shadowOf(app).getNextStartedActivity().addFlags(flags));
    }

    private <A extends Activity> A show(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        shown = controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private Intent startedBy(Activity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName().replace("com.telrovik.my.call.", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
