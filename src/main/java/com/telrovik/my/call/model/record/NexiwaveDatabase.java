package com.telrovik.my.call.model.record;

import android.content.Context;
import android.database.Cursor;

import com.nathaniel.lib.function.file.PathHelper;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;

import unnamed.RecordDao;
import unnamed.RecordMapper;

/**
 * A record row as the older screens read it (ActivityReviewRecord and ActivitySearch):
 * the main version's record row with its length in ms, its name and its file's path.
 */
public class NexiwaveDatabase {

	public final Record record;
	public int duration;
	public String recordName;
	public String filePath;

	/** The row of the recording at path (an empty record when there is none). */
	public NexiwaveDatabase(Context context, String path) {
		record = new RecordDao(context).getRecordByPath(path);
		filePath = path;
		fill();
	}

	/** The row under the cursor; the file sits in the old fixed record folder. */
	public NexiwaveDatabase(Cursor cursor) {
		record = new RecordMapper().read(cursor);
		filePath = PathHelper.getPath("/RecordMyCall") + File.separator + record.getParentFolder()
				+ File.separator + record.getFileName();
		fill();
	}

	private void fill() {
		duration = record.getTimeLength();
		recordName = record.getFileName();
	}

	/** A stored row whose file is still there. */
	public boolean isValid() {
		return record.isValid() && filePath != null && new File(filePath).exists();
	}
}
