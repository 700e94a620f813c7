package com.telrovik.my.call.cloud.drive.view.activity;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class GoogleDriveAccountActivity extends android.app.Activity {
}
