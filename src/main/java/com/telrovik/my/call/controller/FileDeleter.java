package com.telrovik.my.call.controller;

import android.app.Activity;
import android.content.Context;

import unnamed.IntentLauncher;
import unnamed.RecordDao;

/** Data upkeep of the older screens: "Rebuild Data" re-indexes the record files (main version's sync service). */
public class FileDeleter {

	public static void rebuildData(Activity activity) {
		IntentLauncher.requestRecordSync(activity, true);
	}

	/** Cleans up after deleted data: removes the record rows whose file is gone. */
	public static void deleteAll(Context context) {
		new RecordDao(context).clearTempRecords();
	}
}
