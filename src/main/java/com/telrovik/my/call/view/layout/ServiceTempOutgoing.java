/*
 * Service that, when created, sets up logging, logs its start and runs one TempOutgoingTask given
 * this service; binding returns null, so it is only started.
 */
package com.telrovik.my.call.view.layout;

import android.content.Intent;
import android.os.IBinder;

import com.telrovik.my.call.view.layout.framework.FrameworkService;

public class ServiceTempOutgoing extends FrameworkService {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityFirstPage.initLogging();

		com.nathaniel.lib.function.util.Logger.log("ServiceTempOutgoing started");
		new TempOutgoingTask(this).execute();
	}
}
