/*
 * Service that, when created, sets up logging and starts one TempIncomingTask given this service;
 * binding returns null, so it is only started.
 */
package com.telrovik.my.call.view.layout;

import android.content.Intent;
import android.os.IBinder;

import com.telrovik.my.call.view.layout.framework.FrameworkService;

public class ServiceTempIncoming extends FrameworkService {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityFirstPage.initLogging();
		new TempIncomingTask(ServiceTempIncoming.this).execute();
	}
}
