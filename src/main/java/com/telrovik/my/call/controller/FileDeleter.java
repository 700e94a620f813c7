package com.telrovik.my.call.controller;

import android.app.Activity;
import android.content.Context;

import unnamed.IntentLauncher;

/** Data upkeep of the older screens: "Rebuild Data" re-indexes the record files (main version's sync service). */
public class FileDeleter {

	public static void rebuildData(Activity activity) {
		IntentLauncher.requestRecordSync(activity, true);
	}

	/**
	 * Clears the records left by a recording that did not make a valid file (the old review's
	 * invalid last record): rows whose file is gone are deleted.
	 */
	public static void deleteAll(Context context) {
		new unnamed.RecordDao(context).clearTempRecords();
	}
}
