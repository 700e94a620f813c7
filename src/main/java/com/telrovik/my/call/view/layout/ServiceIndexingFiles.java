/*
 * Service that runs a single IndexingTask on its first start request and returns START_STICKY, so
 * the system may recreate it. onCreate reads the stored isShowMessageIndexing flag, but
 * onStartCommand replaces isShowMessage with the intent's extra before the task runs.
 */
package com.telrovik.my.call.view.layout;

import android.content.Intent;
import android.os.IBinder;

import com.telrovik.my.call.view.layout.framework.FrameworkService;

public class ServiceIndexingFiles extends FrameworkService {

	// Variables
	private com.nathaniel.lib.function.settings.SettingsManager settings;
	com.nathaniel.lib.view.notification.NotificationHelper indexer;
	boolean isShowMessage;

	private boolean isStarted = false;

	// Methods
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityFirstPage.initLogging();

		this.settings = new com.nathaniel.lib.function.settings.SettingsManager(context);
		this.indexer = new com.nathaniel.lib.view.notification.NotificationHelper(context);
		this.isShowMessage = settings.getBoolean("isShowMessageIndexing");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs again on every start request; isStarted lets only the first one
		// launch the task.
		if (!this.isStarted) {
			this.isStarted = true;

			// A restarted sticky service receives a null intent
			this.isShowMessage = intent != null && intent.getBooleanExtra("isShowMessage", false);
			new IndexingTask(this).execute();
		}

		return START_STICKY;
	}
}
