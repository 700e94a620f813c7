package com.telrovik.my.call.ui.review;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class ReviewActivity extends android.app.Activity {
}
