package com.telrovik.my.call.common.view.service.record;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.*;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.*;

/** Automatic recording from the call listener, the contact filter, the dial code and the tray. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> started = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{RecordingPrefs.class, TweaksPreferences.class, StoragePreferences.class,
                TempPreferences.class, SecurityPreferences.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        StartApp.createProviders(app);
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        prefs().putBoolean("pref_key_general_service_running", true).putString("pref_key_tweaks_audio_format", "wav")
                .putString("pref_key_tweaks_delay_record_time", "0").putBoolean("pref_key_general_show_review", false).commit();
        new ContactDao(app).ensureDefaults();
        IntentLauncher.toggleCallListener(app, true);
        Robolectric.buildService(CallListenerService.class, next(CallListenerService.class)).create();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void answeredCallIsRecordedAndSavedWhenItEnds() {
        call("5550199");
        ServiceController<CallRecorderService> recorder = Robolectric.buildService(CallRecorderService.class,
                next(CallRecorderService.class)).create().startCommand(0, 1);
        File file = new File(new PreferenceHub(app).getStoragePreferences().getUnsortedPath()).listFiles()[0];
        assertTrue(file.getName(), file.getName().matches("Incoming_Call - Unknown - 5550199 - .*\\.wav"));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallRecorderService.class);
        running.pid = 1;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        state(CALL_STATE_IDLE, null);
        recorder.get().onStartCommand(next(CallRecorderService.class), 0, 2);
        assertTrue(new RecordDao(app).getRecordByFile(file).isPersisted());
    }

    @Test
    public void aCallThatCancelledAnotherCallsWaitIsRecordedWhenStartedAgain() throws Exception {
        call("5550199");
        Intent first = next(CallRecorderService.class);
        call("5550100");
        Intent second = next(CallRecorderService.class);
        com.telrovik.my.call.lib.recoder.call.CallRecorderSetting waits = setting(first);
        waits.setDelayRecordTime(2_000); // the first call waits 2 s before recording
        first.putExtra("9v402jPVPM", waits);
        RxJavaPlugins.reset(); // the recorder's own threads from here on
        RxAndroidPlugins.reset();
        ServiceController<CallRecorderService> recorder =
                Robolectric.buildService(CallRecorderService.class, first).create().startCommand(0, 1);
        CallRecordingController controller = org.robolectric.util.ReflectionHelpers.getField(recorder.get(), "controller");
        StartApp.await(controller::isWaiting);

        recorder.get().onStartCommand(second, 0, 2); // another number while waiting cancels the wait
        StartApp.await(() -> !controller.isWaiting());
        recorder.get().onStartCommand(second, 0, 3);
        StartApp.await(controller::isRecording);
        File[] files = new File(new PreferenceHub(app).getStoragePreferences().getUnsortedPath()).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().contains("5550100"));
        recorder.destroy();
    }

    @Test
    public void contactFilterDecidesPerDirection() {
        ContactFilter ann = new ContactFilter(1, "key0", "Ann");
        ann.setIncomingCall(false);
        new ContactDao(app).insertContact(ann);
        ContactFilter unknown = new ContactDao(app).findByKey("Unknown Contact");
        unknown.setOutgoingCall(false);
        new ContactDao(app).updateContact(unknown);

        call("5550100");                                  // Ann's own row: incoming off
        assertNull(next(CallRecorderService.class));
        dial("5550100");                                  // outgoing on
        assertEquals("5550100", setting(next(CallRecorderService.class)).getPhoneNumber());
        dial("5550199");                                  // unknown number, outgoing off
        assertNull(next(CallRecorderService.class));
        call("5550101");                                  // a contact without a row: "Known Contact"
        assertFalse(setting(next(CallRecorderService.class)).isOutgoingCall());
    }

    @Test
    public void dialingTheAppCodeOpensTheApp() {
        new PreferenceHub(app).getSecurityPreferences().setPasscode("1234");
        app.getSharedPreferences("security_pref", 0).edit().putBoolean("pref_key_security_passcode_mode", true)
                .putBoolean("pref_key_security_hide_application", true).commit();
        dial("**1234**");
        assertEquals("com.telrovik.my.call.ui.main.HomeActivity_",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(next(CallRecorderService.class));
    }

    @Test
    public void trayRecordTapStartsTheRecorder() throws Exception {
        prefs().putBoolean("pref_key_general_record_record_manual", true).commit();
        call("5550199");
        ServiceController<TrayRecordingService> tray = tray();
        View root = openTray();
        root.findViewById(R.id.record_button).performClick();
        assertEquals("5550199", setting(next(CallRecorderService.class)).getPhoneNumber());
        assertTrue(shadowOf(tray.get()).isStoppedBySelf());
        tray.destroy();
        assertTrue(windowViews().isEmpty());
        assertNull(next(TrayRecordingService.class));
    }

    @Test
    public void trayEndedMidCallComesBackUntilCancelled() throws Exception {
        prefs().putBoolean("pref_key_general_record_record_manual", true).commit();
        call("5550199");
        tray().destroy();
        ServiceController<TrayRecordingService> again = tray();
        openTray().findViewById(R.id.cancel_button).performClick();
        again.destroy();
        assertTrue(windowViews().isEmpty());
        assertNull(next(TrayRecordingService.class));
        assertNull(next(CallRecorderService.class));
    }

    @Test
    public void notificationModeOffersRecordingInTheNotification() {
        prefs().putBoolean("pref_key_general_record_record_manual", true)
                .putString("pref_key_general_record_manual_mode", "2").commit();
        call("5550199");
        tray();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(55494);
        assertEquals("StmK2qsQEg", shadowOf(n.contentIntent).getSavedIntent().getAction());
        assertTrue(windowViews().isEmpty());
    }

    private ServiceController<TrayRecordingService> tray() {
        return Robolectric.buildService(TrayRecordingService.class, next(TrayRecordingService.class)).create().startCommand(0, 1);
    }

    /** Waits for the tray to slide to its parked place, then taps it to open its buttons. */
    private View openTray() throws Exception {
        View root = windowViews().get(0);
        for (int i = 0; i < 100 && ((WindowManager.LayoutParams) root.getLayoutParams()).x >= 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Thread.sleep(10);
        }
        View container = root.findViewById(R.id.content_container);
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 100, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 100, 0));
        return root;
    }

    private List<View> windowViews() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void call(String number) {
        state(CALL_STATE_RINGING, number);
        state(CALL_STATE_OFFHOOK, null);
    }

    private void state(int state, String number) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the listener's debounce
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, number);
        handOff();
    }

    private void dial(String number) {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        handOff();
    }

    /** Runs IncomingCallService for what IncomingReceiver handed over. */
    private void handOff() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = next(IncomingCallService.class)) != null; ) {
            Robolectric.buildService(IncomingCallService.class, i).create().get().onHandleIntent(i);
        }
    }

    /** Takes the first start of the service from the services started so far. */
    private Intent next(Class<?> service) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
        for (Intent i : started) {
            if (i.getComponent().getClassName().equals(service.getName()) && started.remove(i)) return i;
        }
        return null;
    }

    private static com.telrovik.my.call.lib.recoder.call.CallRecorderSetting setting(Intent start) {
        return start.getParcelableExtra("9v402jPVPM");
    }

    private SharedPreferences.Editor prefs() {
        return app.getSharedPreferences("storage", Context.MODE_PRIVATE).edit();
    }

    /** The address book: 555010N is the contact keyed "keyN". */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.LOOKUP_KEY});
            String number = uri.getLastPathSegment();
            if (number.startsWith("555010")) cursor.addRow(new Object[]{"key" + number.charAt(6)});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
