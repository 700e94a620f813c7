package com.telrovik.my.call.controller;

import android.app.Activity;

import com.telrovik.my.call.model.record.NexiwaveDatabase;

import unnamed.RecordFileMover;

/** File operations of the older screens on a record (its file and its row), over RecordFileMover. */
public class FileController {

	/** Moves the record to the trash folder, or deletes its file and row. */
	public static boolean delete(Activity activity, NexiwaveDatabase record, boolean toTrash) {
		return new RecordFileMover(activity).removeRecord(record.record, toTrash);
	}

	/** Renames the record's file (its extension kept) and its row; record.recordName becomes the new file name. */
	public static boolean rename(Activity activity, NexiwaveDatabase record, String title, boolean nexiwave) {
		boolean renamed = new RecordFileMover(activity).moveRecordTo(record.record, title, true);
		if (renamed) {
			record.recordName = record.record.getFileName();
		}
		return renamed;
	}
}
