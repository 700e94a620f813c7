package com.telrovik.my.call.ui.passcode;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class PasscodeActivity extends android.app.Activity {
}
