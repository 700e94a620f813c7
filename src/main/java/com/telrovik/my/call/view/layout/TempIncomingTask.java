package com.telrovik.my.call.view.layout;

/** ServiceTempIncoming's task: the temporary records of incoming calls. */
class TempIncomingTask extends TempRecordsTask {

	TempIncomingTask(ServiceTempIncoming service) {
		super(service, true);
	}
}
