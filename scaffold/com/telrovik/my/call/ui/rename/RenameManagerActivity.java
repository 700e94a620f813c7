package com.telrovik.my.call.ui.rename;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class RenameManagerActivity extends android.app.Activity {
}
