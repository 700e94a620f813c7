package com.telrovik.my.call.view.layout;

import android.content.Context;
import android.os.AsyncTask;

import com.nathaniel.lib.function.settings.SettingsManager;
import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;

import unnamed.RecordDao;
import unnamed.RecordFileMover;
import unnamed.StoragePreferences;

/**
 * ServiceDeleteTrash's job: empties the trash. Every record of the Trash
 * folder goes with its file, then any file left in the folder; the time is kept as the old
 * settings' lastDeleteTrashTimestamp (the start of the next clean-up period, see
 * AppAnalytics.getTrashSummary). The service stops when done.
 */
class DeleteTrashTask extends AsyncTask<Void, Void, Integer> {

	private final ServiceDeleteTrash service;

	DeleteTrashTask(ServiceDeleteTrash service) {
		this.service = service;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Context context = service.context;
		RecordFileMover mover = new RecordFileMover(context);
		int deleted = 0;

		for (Record record : new RecordDao(context).getRecordsInFolderBefore("Trash", Long.MAX_VALUE)) {
			if (mover.removeRecord(record, false)) {
				deleted++;
			}
		}

		File[] leftOver = StoragePreferences.getInstance(context).getTrashDir().listFiles();
		if (leftOver != null) {
			for (File file : leftOver) {
				if (file.isFile() && !file.getName().equals(".nomedia") && file.delete()) {
					deleted++;
				}
			}
		}

		new SettingsManager(context).putLong("lastDeleteTrashTimestamp", System.currentTimeMillis());
		return deleted;
	}

	@Override
	protected void onPostExecute(Integer deleted) {
		com.nathaniel.lib.function.util.Logger.log("Trash emptied: " + deleted);
		service.stopSelf();
	}
}
