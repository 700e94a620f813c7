package com.telrovik.my.call.view.layout;

import android.os.AsyncTask;

import com.telrovik.my.call.record.data.source.db.model.Record;
import com.telrovik.my.call.view.layout.framework.FrameworkService;

import unnamed.RecordDao;

/**
 * The job of ServiceTempIncoming and ServiceTempOutgoing (the same job as
 * ui/service/TempRecordService, per call direction): deletes the temporary records of one
 * direction, the rows whose file is no longer in its folder. The service stops when done.
 */
class TempRecordsTask extends AsyncTask<Void, Void, Integer> {

	private final FrameworkService service;
	private final boolean incoming;

	TempRecordsTask(FrameworkService service, boolean incoming) {
		this.service = service;
		this.incoming = incoming;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		RecordDao dao = new RecordDao(service.context);
		int deleted = 0;
		for (Record record : dao.readList(dao.queryAll())) {
			boolean ofThisDirection = incoming ? record.isIncomingCall() : record.isOutgoingCall();
			if (ofThisDirection && !record.existsInFolder(service.context) && dao.deleteRecord(record)) {
				deleted++;
			}
		}
		return deleted;
	}

	@Override
	protected void onPostExecute(Integer deleted) {
		com.nathaniel.lib.function.util.Logger.log("Temporary " + (incoming ? "incoming" : "outgoing")
				+ " records deleted: " + deleted);
		service.stopSelf();
	}
}
