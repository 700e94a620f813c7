package com.telrovik.my.call.view.layout;

/** ServiceTempOutgoing's task: the temporary records of outgoing calls. */
class TempOutgoingTask extends TempRecordsTask {

	TempOutgoingTask(ServiceTempOutgoing service) {
		super(service, false);
	}
}
