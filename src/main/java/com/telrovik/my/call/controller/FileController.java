package com.telrovik.my.call.controller;

import android.app.Activity;

import com.nathaniel.lib.function.data.Settings;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;

import unnamed.RecordFileMover;

/** File moves of the older screens on a record, over the main version's RecordFileMover. */
public class FileController {

	/**
	 * Renames the record's file to title (same folder and extension) and its row; the setting
	 * lastRecordPath follows the file. With nexiwave, title is also the record's Nexiwave title.
	 */
	public static boolean renameRecord(Activity activity, NexiwaveDatabase record, String title, boolean nexiwave) {
		boolean renamed = new RecordFileMover(activity).moveRecordTo(record.getRecord(), title, true);
		Settings settings = new Settings(activity);
		if (renamed && settings.getString("lastRecordPath").equals(record.filePath)) {
			settings.putString("lastRecordPath", record.getRecord().getFilePath(activity));
		}
		if (nexiwave) {
			record.title = title;
			record.save(activity);
		}
		return renamed;
	}

	/** Deletes the record: to the trash folder when toTrash (and not already there), else for good. */
	public static boolean deleteRecord(Activity activity, NexiwaveDatabase record, boolean toTrash) {
		return new RecordFileMover(activity).removeRecord(record.getRecord(), toTrash);
	}
}
