package com.telrovik.my.call.kotlin.record.detail.view;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class PasscodeValidationReviewActivity extends android.app.Activity {
}
