package com.telrovik.my.call.model.nexiwave;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telrovik.my.call.R;
import com.telrovik.my.call.model.table.RecordTable.RecordColumns;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.RecordDao;

/**
 * A recording's Nexiwave view: its record row (Record) and the row's Nexiwave columns (RecordTable:
 * title, status, uploadTime, recordingId, url). state 0 = not uploaded, 1 = uploaded.
 */
public class NexiwaveDatabase {

	public String notes = "";
	public String name;
	public String title = "";
	public String filePath;
	public boolean fileExists;
	public int state;
	public String uploadTime = "";

	private final Context context;
	private final Record record;

	public NexiwaveDatabase(Context context, String path) {
		this.context = context;
		this.filePath = path;
		this.record = new RecordDao(context).getRecordByPath(path);
		File file = new File(String.valueOf(path));
		this.name = file.getName();
		this.fileExists = file.isFile();
		this.notes = record.getNotes();
		if (record.isPersisted()) {
			Cursor cursor = context.getContentResolver().query(RecordColumns.CONTENT_URI,
					new String[] { RecordColumns.TITLE, RecordColumns.STATUS, RecordColumns.UPLOAD_TIME },
					RecordColumns._ID + " = ?", new String[] { String.valueOf(record.getId()) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					this.title = cursor.isNull(0) ? "" : cursor.getString(0);
					this.state = cursor.getInt(1);
					this.uploadTime = cursor.isNull(2) ? "" : cursor.getString(2);
				}
				cursor.close();
			}
		}
	}

	/** The record row under this view (for the file moves). */
	public Record getRecord() {
		return record;
	}

	public int getSeconds() {
		return record.getTimeLength() / 1000;
	}

	/** Stores notes and title. */
	public void save(Activity activity) {
		record.setNotes(notes);
		ContentValues values = new ContentValues();
		values.put(RecordColumns.NOTES, record.getNotes());
		values.put(RecordColumns.TITLE, title);
		update(values);
	}

	public boolean delete(Activity activity) {
		return new RecordDao(activity).deleteRecord(record);
	}

	/** Marks the row uploaded with the server's answer. */
	public boolean markUploaded(int recordingId, String url, String uploadTime) {
		this.state = 1;
		this.uploadTime = uploadTime;
		ContentValues values = new ContentValues();
		values.put(RecordColumns.STATUS, state);
		values.put(RecordColumns.RECORDING_ID, recordingId);
		values.put(RecordColumns.URL, url);
		values.put(RecordColumns.UPLOAD_TIME, uploadTime);
		values.put(RecordColumns.TITLE, title);
		return update(values);
	}

	public String getStatusText() {
		return state == 0 ? context.getString(R.string.nexiwave_status_not_uploaded)
				: context.getString(R.string.nexiwave_status_uploaded, uploadTime);
	}

	private boolean update(ContentValues values) {
		return record.isPersisted() && context.getContentResolver().update(RecordColumns.CONTENT_URI, values,
				RecordColumns._ID + " = ?", new String[] { String.valueOf(record.getId()) }) > 0;
	}

	/** The records with a file that are not uploaded yet. */
	public static List<NexiwaveDatabase> getPending(Context context) {
		RecordDao dao = new RecordDao(context);
		Cursor cursor = context.getContentResolver().query(RecordColumns.CONTENT_URI, null,
				RecordColumns.STATUS + " IS NULL OR " + RecordColumns.STATUS + " = ?", new String[] { "0" },
				RecordColumns.DEFAULT_SORT);
		List<Record> rows = dao.readList(cursor);
		if (cursor != null) {
			cursor.close();
		}
		List<NexiwaveDatabase> pending = new ArrayList<>();
		for (Record row : rows) {
			NexiwaveDatabase record = new NexiwaveDatabase(context, row.getFilePath(context));
			if (record.fileExists) {
				pending.add(record);
			}
		}
		return pending;
	}

	/** Clears the Nexiwave columns of every record. */
	public static void deleteDatabase(Context context) {
		ContentValues values = new ContentValues();
		for (String column : new String[] { RecordColumns.AVARAGE_ACCURACY, RecordColumns.RECORDING_ID,
				RecordColumns.TITLE, RecordColumns.UPLOAD_TIME, RecordColumns.URL, RecordColumns.ACTUAL_START_TIME_IN_MS,
				RecordColumns.CUSTOM_INDEX_PROPERTIES, RecordColumns.TRANSCRIPT }) {
			values.putNull(column);
		}
		values.put(RecordColumns.STATUS, 0);
		context.getContentResolver().update(RecordColumns.CONTENT_URI, values, null, null);
	}
}
