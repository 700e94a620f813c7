package com.telrovik.my.call.common.view.folderpicker;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class FolderPickerActivity extends android.app.Activity {
}
