package com.telrovik.my.call.kotlin.security.view.passcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.telrovik.my.call.R;
import com.telrovik.my.call.StartApp;
import com.telrovik.my.call.kotlin.record.detail.view.PasscodeValidationReviewActivity;
import com.telrovik.my.call.ui.passcode.PasscodeActivity;
import com.telrovik.my.call.ui.rename.RenameManagerActivity;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.*;

/** Passcode: set it (entered twice), the lock screen on return after the timeout, its review variant. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SecurityPreferences security;
    private Activity host;

    @Before
    public void startProcess() throws Exception {
        StartApp.createProviders(app);
        // The prefs singletons keep the context of the test that made them.
        for (Class<?> c : new Class<?>[]{SecurityPreferences.class, TempPreferences.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        security = SecurityPreferences.getInstance(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    private static EditText type(Activity activity, String code) {
        EditText field = activity.findViewById(R.id.passcode_edit_text);
        field.setText(code);
        idle(200);
        return field;
    }

    private void lockOn(String code) {
        security.setPasscode(code);
        app.getSharedPreferences("security_pref", 0).edit()
                .putBoolean(app.getString(R.string.pref_key_security_passcode_mode), true).commit();
    }

    @Test
    public void passcodeIsSetWhenEnteredTwiceAlike() {
        IntentLauncher.openPasscodeChange(host);
        PasscodeActivity screen = started(host, PasscodeActivity.class);
        type(screen, "1234");
        assertEquals(app.getString(R.string.pref_security_confirm_passcode_title), screen.getSupportActionBar().getTitle());
        assertEquals("", type(screen, "9999").getText().toString());
        assertFalse(security.hasPasscode());
        type(screen, "1234");
        assertTrue(security.checkPasscode("1234"));
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.pref_security_passcode_updated_information), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningAfterTheTimeoutShowsTheLockScreenWhichTakesOnlyTheRightCode() {
        lockOn("1234");
        ActivityController<RenameManagerActivity> app = Robolectric.buildActivity(RenameManagerActivity.class);
        app.setup();
        // A first start asks for the code (no time stamped yet).
        assertEquals(PasscodeValidationActivity.class.getName(),
                shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName());
        // Left just now: still within the grace time, no lock.
        app.pause().resume();
        assertNull(shadowOf(app.get()).getNextStartedActivity());
        // Left two minutes ago (timeout 1 minute): the lock screen.
        security.setLastActiveTime(System.currentTimeMillis() - 120_000L);
        app.pause();
        security.setLastActiveTime(System.currentTimeMillis() - 120_000L);
        app.resume();
        PasscodeValidationActivity lock = started(app.get(), PasscodeValidationActivity.class);
        EditText field = type(lock, "4321");
        assertFalse(lock.isFinishing());
        assertEquals(this.app.getString(R.string.pref_security_passcode_not_match_alert), field.getError().toString());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(System.currentTimeMillis() - security.getLastActiveTime() < 5_000L);
    }

    @Test
    public void backOnTheLockScreenGoesHomeInsteadOfIn() {
        lockOn("1234");
        IntentLauncher.openPasscodeValidation(host);
        PasscodeValidationActivity lock = started(host, PasscodeValidationActivity.class);
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void reviewLockCountsDownTheReviewTimeoutThenLeaves() {
        lockOn("1234");
        IntentLauncher.openPasscodeValidationReview(host);
        PasscodeValidationReviewActivity lock = started(host, PasscodeValidationReviewActivity.class);
        idle(1_500);
        assertTrue(String.valueOf(((AppCompatActivity) lock).getSupportActionBar().getSubtitle()).startsWith("Closing in 8"));
        idle(10_000);
        assertTrue(lock.isFinishing());
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void reviewLockOpensForTheRightCode() {
        lockOn("1234");
        IntentLauncher.openPasscodeValidationReview(host);
        PasscodeValidationReviewActivity lock = started(host, PasscodeValidationReviewActivity.class);
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }
}
