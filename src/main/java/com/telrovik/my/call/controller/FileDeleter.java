package com.telrovik.my.call.controller;

import android.app.Activity;

import unnamed.IntentLauncher;

/** Data upkeep of the older screens: "Rebuild Data" re-indexes the record files (main version's sync service). */
public class FileDeleter {

	public static void rebuildData(Activity activity) {
		IntentLauncher.requestRecordSync(activity, true);
	}
}
