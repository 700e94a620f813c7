package com.telrovik.my.call.ui.history;

/** Scaffold placeholder: stands in for the class until its issue builds it; never in the manifest. */
public abstract class RecordHistoryActivity_ extends android.app.Activity {
}
