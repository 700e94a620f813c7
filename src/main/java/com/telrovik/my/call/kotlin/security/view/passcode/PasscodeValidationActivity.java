/*
 * Passcode entry screen on BaseSimpleActivity: createFragment supplies a new
 * PasscodeEntryFragment, and back presses are handed to the current fragment. When that fragment
 * is a ViewCacheFragment it receives a Function0 callback, and only calling that callback runs the
 * activity's default back behaviour; with any other fragment the press does nothing.
 */
package com.telrovik.my.call.kotlin.security.view.passcode;

import android.support.v4.app.Fragment;

import com.telrovik.my.call.kotlin.common.view.BaseSimpleActivity;

import unnamed.ViewCacheFragment;
import unnamed.PasscodeEntryFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shows PasscodeEntryFragment in a single-fragment activity.
 */
public class PasscodeValidationActivity extends BaseSimpleActivity {

    @Override
    public Fragment createFragment() {
        return (Fragment) new PasscodeEntryFragment();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether to go back; it invokes the callback to run the default back action
        Fragment fragment = getCurrentFragment();
        // There is no else branch and no super call outside the callback, so with any other
        // fragment, or none, the back press is swallowed and the activity stays open.
        if (fragment instanceof ViewCacheFragment) {

            class BackPressHandler extends Lambda implements Function0 {

                @Override
                public Object invoke() {
                    callSuperOnBackPressed();
                    return Unit.INSTANCE;
                }

                public final void callSuperOnBackPressed() {
                    // The qualified super call reaches the inherited onBackPressed from inside the
                    // local class, skipping this override so the fragment is not asked again.
                    PasscodeValidationActivity.super.onBackPressed();
                }

                BackPressHandler() {
                    super(0);
                }
            }

            ((ViewCacheFragment) fragment).handleBackPress((Function0) new BackPressHandler());
        }
    }
}
