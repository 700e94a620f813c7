package com.telrovik.my.call.controller;

import android.app.Activity;

import com.nathaniel.lib.function.data.Settings;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;

import unnamed.RecordFileMover;

/**
 * File moves of the older screens on a record (its file and its row), over the main version's
 * RecordFileMover. The Nexiwave screens pass model.nexiwave's record, the older search
 * model.record's.
 */
public class FileController {

	/**
	 * Renames the record's file to title (same folder and extension) and its row; the setting
	 * lastRecordPath follows the file. An empty title leaves the file name as it is. With nexiwave,
	 * title is also the record's Nexiwave title.
	 */
	public static boolean renameRecord(Activity activity, NexiwaveDatabase record, String title, boolean nexiwave) {
		boolean renamed = !title.isEmpty() && new RecordFileMover(activity).moveRecordTo(record.getRecord(), title, true);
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

	/** Moves the record to the trash folder, or deletes its file and row. */
	public static boolean delete(Activity activity, com.telrovik.my.call.model.record.NexiwaveDatabase record, boolean toTrash) {
		return new RecordFileMover(activity).removeRecord(record.record, toTrash);
	}

	/** Renames the record's file (its extension kept) and its row; record.recordName becomes the new file name. */
	public static boolean rename(Activity activity, com.telrovik.my.call.model.record.NexiwaveDatabase record, String title, boolean nexiwave) {
		boolean renamed = new RecordFileMover(activity).moveRecordTo(record.record, title, true);
		if (renamed) {
			record.recordName = record.record.getFileName();
		}
		return renamed;
	}
}
