package com.telrovik.my.call.ui.record.detail;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class RecordDetailActivity extends android.app.Activity {
}
