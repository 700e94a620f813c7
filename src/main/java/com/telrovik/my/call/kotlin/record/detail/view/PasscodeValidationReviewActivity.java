/*
 * Passcode screen that inherits the parent's onBackPressed but supplies a new
 * PasscodeTimeoutFragment, instead of PasscodeEntryFragment, as its fragment.
 */
package com.telrovik.my.call.kotlin.record.detail.view;

import android.support.v4.app.Fragment;

import com.telrovik.my.call.kotlin.security.view.passcode.PasscodeValidationActivity;

import unnamed.PasscodeTimeoutFragment;

/**
 * PasscodeValidationActivity subclass that displays PasscodeTimeoutFragment.
 */
public final class PasscodeValidationReviewActivity extends PasscodeValidationActivity {

    @Override
    public Fragment createFragment() {
        return (Fragment) new PasscodeTimeoutFragment();
    }
}
