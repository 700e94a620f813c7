package com.telrovik.my.call.view.layout;

import android.content.Intent;
import android.os.IBinder;

import com.telrovik.my.call.view.layout.framework.FrameworkService;

public class ServiceDeleteTrash extends FrameworkService {
	/**
	 * Rebuild logging and start the trash deleting task
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Rebuild logging
		ActivityFirstPage.initLogging();

		new DeleteTrashTask(ServiceDeleteTrash.this).execute();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
