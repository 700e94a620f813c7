package com.telrovik.my.call.cloud.dropbox.view.activity;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class DropboxAccountActivity extends android.app.Activity {
}
