package com.telrovik.my.call.ui.main;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class HomeActivity extends android.app.Activity {
}
