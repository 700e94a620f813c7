package com.telrovik.my.call.common.view.service.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telrovik.my.call.common.view.service.DailyService;
import com.telrovik.my.call.lib.recoder.voice.VoiceRecorderSetting;
import com.telrovik.my.call.record.data.source.db.model.Record;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.PreferenceHub;
import unnamed.RecordDao;

/** Boot, the manual-outgoing notification, recording a call to a file and its Record row. */
@RunWith(RobolectricTestRunner.class)
public class RecordingChainTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PreferenceHub prefs;

    @Before
    public void setUp() throws Exception {
        // fresh prefs singletons for each test's Application
        for (Class<?> c : new Class<?>[]{unnamed.RecordingPrefs.class, unnamed.TweaksPreferences.class,
                unnamed.StoragePreferences.class, unnamed.DropboxPreferences.class, unnamed.TempPreferences.class,
                unnamed.CardHeaderPrefs.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // the system creates it at process start
        prefs = new PreferenceHub(app);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                .putBoolean("pref_key_general_service_running", true)
                .putBoolean("pref_key_general_show_manual_outgoing_call", true)
                .putString("pref_key_tweaks_audio_format", "wav")
                .commit();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void bootShowsManualOutgoingNotificationAndSetsAlarms() {
        prefs.getDropboxPreferences().setAccessKey("key");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        Intent manual;
        do {
            manual = shadowOf(app).getNextStartedService();
        } while (!ManualOutgoingCallService.class.getName().equals(manual.getComponent().getClassName()));
        Notification notification = startManualOutgoing(manual).getLastForegroundNotification();
        assertEquals("Record", notification.actions[0].title.toString());
        assertEquals("Stop", notification.actions[1].title.toString());
        assertHasChannel(notification);
        String alarmed = alarms().getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent()
                .getComponent().getClassName()).collect(Collectors.joining(","));
        assertTrue(alarmed, alarmed.contains(DailyService.class.getName()));
        assertTrue(alarmed, alarmed.contains(".cloud.common.view.service.CloudSyncUploadService"));
    }

    @Test
    public void recordThenStopLeavesNamedFileInUnsortedAndItsRecordRow() {
        Notification notification = manualOutgoingNotification();
        Intent record = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        ServiceController<CallRecorderService> recorder =
                Robolectric.buildService(CallRecorderService.class, record).create().startCommand(0, 1);

        File[] files = new File(prefs.getStoragePreferences().getUnsortedPath()).listFiles((d, n) -> n.endsWith(".wav"));
        assertEquals(1, files.length);
        assertHasChannel(shadowOf(recorder.get()).getLastForegroundNotification());
        assertTrue(files[0].getName(), files[0].getName().matches("Outgoing_Call - Unknown - \\d{8}_\\d{6}\\.wav"));

        Intent stop = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        recorder.get().onStartCommand(stop, 0, 2);
        Record row = new RecordDao(app).getRecordByFile(files[0]);
        assertTrue(row.isPersisted());
        assertEquals(files[0].length(), row.getFileSize());
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals("com.telrovik.my.call.ui.review.ReviewActivity", review.getComponent().getClassName());
        assertEquals(row.getFileName(), ((Record) review.getParcelableExtra("S89nHAyHb5")).getFileName());
    }

    @Test
    public void mp3AndOggAreEncodedFromTheMicrophonesTone() throws Exception {
        AtomicLong fed = new AtomicLong();
        AtomicReference<Thread> encoder = new AtomicReference<>();
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                encoder.set(Thread.currentThread());
                for (int i = 0; i + 1 < size; i += 2) { // 440 Hz, 16-bit little-endian
                    short s = (short) (8000 * Math.sin(fed.getAndAdd(2) * Math.PI * 440 / audioRecord.getSampleRate()));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        for (String format : new String[]{"mp3", "ogg"}) {
            app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                    .putString("pref_key_tweaks_audio_format", format)
                    .putBoolean("pref_key_general_show_review", false).commit();
            fed.set(0);
            Notification notification = manualOutgoingNotification();
            ServiceController<CallRecorderService> recorder = Robolectric.buildService(CallRecorderService.class,
                    shadowOf(notification.actions[0].actionIntent).getSavedIntent()).create().startCommand(0, 1);
            File file = new File(prefs.getStoragePreferences().getUnsortedPath()).listFiles((d, n) -> n.endsWith(format))[0];
            for (long deadline = System.currentTimeMillis() + 10_000; fed.get() < 64_000 // 4 s at 8 kHz
                    && System.currentTimeMillis() < deadline; ) {
                Thread.sleep(10);
            }
            recorder.get().onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 2);
            encoder.get().join(10_000); // the encoder thread flushes and closes the file
            notification.actions[0].actionIntent.cancel(); // it holds the settings it was made with
            assertTrue(new RecordDao(app).getRecordByFile(file).isPersisted());
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            String head = new String(bytes, 0, 64, java.nio.charset.StandardCharsets.ISO_8859_1);
            if (format.equals("mp3")) { // MPEG audio frame sync, and far less than the PCM fed
                assertTrue(head, (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xe0) == 0xe0);
                assertTrue(bytes.length + " of " + fed, bytes.length * 3L < fed.get());
            } else {
                assertTrue(head, head.startsWith("OggS") && head.contains("\u0001vorbis"));
            }
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anMp3RecordingEndsWithAllItsFrames() throws Exception {
        AtomicLong fed = new AtomicLong();
        AtomicReference<Thread> encoder = new AtomicReference<>();
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                encoder.set(Thread.currentThread());
                fed.addAndGet(size); // silence, 16-bit
                return size;
            }
        });
        app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                .putString("pref_key_tweaks_audio_format", "mp3").commit();
        Notification notification = manualOutgoingNotification();
        ServiceController<CallRecorderService> recorder = Robolectric.buildService(CallRecorderService.class,
                shadowOf(notification.actions[0].actionIntent).getSavedIntent()).create().startCommand(0, 1);
        File file = new File(prefs.getStoragePreferences().getUnsortedPath()).listFiles((d, n) -> n.endsWith("mp3"))[0];
        for (long deadline = System.currentTimeMillis() + 10_000; fed.get() < 32_000 // 2 s at 8 kHz
                && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(10);
        }
        recorder.get().onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 2);
        encoder.get().join(10_000); // the encoder thread flushes and closes the file

        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        int at = 0;
        long samples = 0;
        while (at + 4 <= bytes.length && (bytes[at] & 0xff) == 0xff && (bytes[at + 1] & 0xe0) == 0xe0) {
            // MPEG 2.5 layer III at 8 kHz: 576 samples a frame, 72 bytes per kbit/s plus the padding bit
            int kbps = new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}[(bytes[at + 2] & 0xf0) >> 4];
            at += 72 * kbps / 8 + ((bytes[at + 2] >> 1) & 1);
            samples += 576;
        }
        assertEquals(bytes.length, at);
        assertTrue(samples + " of " + fed.get() / 2, samples >= fed.get() / 2);
    }

    @Test
    public void theRecordActionCarriesSettingsChangedSinceTheNotificationWasFirstShown() {
        manualOutgoingNotification();
        app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                .putString("pref_key_tweaks_audio_format", "mp3").commit();
        Intent record = shadowOf(manualOutgoingNotification().actions[0].actionIntent).getSavedIntent();
        assertEquals("mp3", record.<VoiceRecorderSetting>getParcelableExtra("0kTN4201u7").getFormat());
    }

    @Test
    public void amrGoesToMediaRecorderWhichLeavesNoFileSoNothingIsKept() {
        app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit()
                .putString("pref_key_tweaks_audio_format", "amr").commit();
        Notification notification = manualOutgoingNotification();
        ServiceController<CallRecorderService> recorder = Robolectric.buildService(CallRecorderService.class,
                shadowOf(notification.actions[0].actionIntent).getSavedIntent()).create().startCommand(0, 1);
        assertEquals(1, new RecordDao(app).countAll());

        recorder.get().onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 2);
        assertEquals(0, new RecordDao(app).countAll());
        assertTrue(prefs.getCardHeaderPreferences().isRecordingFailed());
    }

    @Test
    public void stopWithoutRecordingSavesNothingAndEndsTheService() {
        ServiceController<CallRecorderService> recorder = Robolectric.buildService(CallRecorderService.class,
                new Intent("sPMjo2T3wa")).create().startCommand(0, 1);
        assertTrue(shadowOf(recorder.get()).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void connectivityChangeSchedulesCloudSync() {
        prefs.getDropboxPreferences().setAccessKey("key");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager.ScheduledAlarm sync = alarms().getNextScheduledAlarm();
        assertNotNull(sync);
        assertEquals(AlarmManager.INTERVAL_HOUR, sync.interval);
    }

    /** From Android 8 a notification on no channel is dropped, and startForeground refuses it. */
    private void assertHasChannel(Notification notification) {
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()));
    }

    private Notification manualOutgoingNotification() {
        return startManualOutgoing(new Intent("ACTION_START_FOREGROUND_SERVICE")).getLastForegroundNotification();
    }

    private ShadowService startManualOutgoing(Intent start) {
        return shadowOf(Robolectric.buildService(ManualOutgoingCallService.class, start).create().startCommand(0, 1).get());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }
}
