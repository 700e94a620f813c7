package com.telrovik.my.call.view.layout;

import android.os.AsyncTask;

import com.telrovik.my.call.R;

import unnamed.RecordIndexer;
import unnamed.StoragePreferences;

/**
 * ServiceIndexingFiles' job (the same steps as the main version's
 * SyncRecordService): indexes the record files of Unsorted, Important and Trash into the record
 * table. With isShowMessage the service's notification shows while it runs. The service stops
 * when done.
 */
class IndexingTask extends AsyncTask<Void, Void, Boolean> {

	private final ServiceIndexingFiles service;

	IndexingTask(ServiceIndexingFiles service) {
		this.service = service;
	}

	@Override
	protected void onPreExecute() {
		if (service.isShowMessage) {
			String title = service.getString(R.string.ticker_refresh_service_rebuild_data_indexing_started);
			service.indexer.show(R.drawable.ic_stat_notify_launcher, R.drawable.ic_stat_notify_launcher,
					title, title, "", ActivityBrowseParent.class);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		RecordIndexer indexer = new RecordIndexer(service.context);
		if (!indexer.indexRecords()) {
			return false;
		}

		StoragePreferences storage = StoragePreferences.getInstance(service.context);
		indexer.indexFolder(storage.getUnsortedPath());
		indexer.indexFolder(storage.getImportantPath());
		indexer.indexFolder(storage.getTrashPath());
		indexer.clearPendingFlags();
		indexer.mergeDuplicates();
		indexer.updateExtras();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean indexed) {
		com.nathaniel.lib.function.util.Logger.log("Indexing done: " + indexed);
		service.indexer.cancel();
		service.stopSelf();
	}
}
