package com.telrovik.my.call.ui.trash;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class TrashActivity extends android.app.Activity {
}
