/*
 * Decides when to put the passcode screen over an activity, and records when an activity is
 * paused. Both paths share state through TempPreferences: lockOnPause calls
 * updateLastPasscodeTime, and showLockScreen checks isPasscodeTimedOut before it launches
 * validation.
 */
package unnamed;

import android.app.Activity;

import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeValidationActivity;
import com.telrovik.my.call.ui.review.ReviewActivity;

public class ActivityLifecycleHelper {

    public static void onActivityCreated(Activity activity) {
        if (activity == null) return;
    }

    public static void onActivityStarted(Activity activity) {
        if (activity == null) return;
    }

    public static void onActivityStopped(Activity activity) {
        if (activity == null) return;
    }

    public static void onActivityDestroyed(Activity activity) {
        if (activity == null) return;
    }

    public static void showLockScreen(Activity activity) {
        if (activity == null) return;

        // Skipping the validation activity keeps the lock screen from launching over itself.
        if (activity instanceof PasscodeValidationActivity) return;

        SecurityPreferences securityPref = SecurityPreferences.getInstance(activity);

        if (!securityPref.isPasscodeLockActive()) return;

        TempPreferences tempPreferences = TempPreferences.getInstance(activity);

        if (tempPreferences.isPasscodeTimedOut()) return;

        // A screen is chosen only after every earlier check passes. ReviewActivity gets its own
        // variant of the validation launch.
        if (activity instanceof ReviewActivity) {
            IntentLauncher.openPasscodeValidationReview(activity);
        } else {
            IntentLauncher.openPasscodeValidation(activity);
        }
    }

    public static void lockOnPause(Activity activity) {
        if (activity == null) return;
        // The validation activity is excluded here too, so pausing it leaves the last passcode
        // time unchanged.
        if (activity instanceof PasscodeValidationActivity) return;

        TempPreferences tempPreferences = TempPreferences.getInstance(activity);
        tempPreferences.updateLastPasscodeTime();
    }
}
