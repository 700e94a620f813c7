package com.telrovik.my.call.view.layout;

import android.os.AsyncTask;

import com.telrovik.my.call.record.data.source.db.model.Record;

import unnamed.RecordDao;

/**
 * ServiceTempOutgoing's job (written from its caller; inf.: the same job as ui/service/TempRecordService,
 * for outgoing calls): deletes the temporary records of outgoing calls, the rows whose file is no
 * longer in its folder. The service stops when done.
 */
class TempOutgoingTask extends AsyncTask<Void, Void, Integer> {

	private final ServiceTempOutgoing service;

	TempOutgoingTask(ServiceTempOutgoing service) {
		this.service = service;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		RecordDao dao = new RecordDao(service.context);
		int deleted = 0;
		for (Record record : dao.readList(dao.queryAll())) {
			if (record.isOutgoingCall() && !record.existsInFolder(service.context) && dao.deleteRecord(record)) {
				deleted++;
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(Integer deleted) {
		com.nathaniel.lib.function.util.Logger.log("Temporary outgoing records deleted: " + deleted);
		service.stopSelf();
	}
}
