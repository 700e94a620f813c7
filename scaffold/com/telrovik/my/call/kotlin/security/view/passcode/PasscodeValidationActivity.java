package com.telrovik.my.call.kotlin.security.view.passcode;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class PasscodeValidationActivity extends android.app.Activity {
}
