/*
 * Runs a one-shot upload of pending records in the background. onCreate shows a notification, sets
 * the shared isProcessingService setting to true and starts NexiwaveSyncTask. The task uploads
 * each pending record in turn, counts the successes, stores the count in status and calls
 * stopSelf, which leads to onDestroy clearing the flag and cancelling the notification. Other
 * screens read isProcessingService to tell whether a sync is running. The static
 * getNexiwavePassword returns the stored password decrypted with the device key.
 */
package com.telrovik.my.call.view.layout;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.nexiwave.NexiwaveCrypto;
import com.telrovik.my.call.view.layout.framework.FrameworkService;

public class ServiceNexiwave extends FrameworkService {

	// Variables
	private com.nathaniel.lib.view.notification.NotificationHelper database;
	com.nathaniel.lib.function.settings.SettingsManager settings;
	com.nathaniel.lib.function.advance.sync.remote.SyncManager syncManager;
	int status;

	// Method
	public static String getNexiwavePassword(Context context) {
		// The stored password is decrypted with the device key, the key ActivityNexiwaveLogin
		// encrypted it with.
		com.nathaniel.lib.function.settings.SettingsManager settings = new com.nathaniel.lib.function.settings.SettingsManager(
				context);

		String encryptedPassword = settings.getString("nexiwavePassword");
		return NexiwaveCrypto.decrypt(
				com.nathaniel.lib.function.advance.device.DeviceHelper
						.getDeviceKey(context), encryptedPassword);
	}

	private void showNotification(String message) {
		this.database.show(R.drawable.icon_nexiwave,
				R.drawable.icon_nexiwave, message, message, "",
				ActivityBrowseParent.class);
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityFirstPage.initLogging();

		// Initialise variable
		database = new com.nathaniel.lib.view.notification.NotificationHelper(context);
		settings = new com.nathaniel.lib.function.settings.SettingsManager(context);
		syncManager = new com.nathaniel.lib.function.advance.sync.remote.SyncManager(context);

		com.nathaniel.lib.function.util.Logger
				.log("Initialise System");

		showNotification("Update Data to Nexiwave Started");

		// Set Update Nexiwave Status On
		settings.putBoolean("isProcessingService", true);

		// Stays zero until the task finishes, then holds the number of records uploaded
		// successfully.
		this.status = 0;

		// Start thread
		new NexiwaveSyncTask(this).execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		settings.putBoolean("isProcessingService", false);
		com.nathaniel.lib.function.util.Logger
				.log("Nexiwave Service - On Destroy "
						+ settings.getBoolean("isProcessingService"));

		database.cancel();
	}


	// the sync task

	/** Uploads every record not yet sent to Nexiwave (each marked uploaded), then stops the service. */
	static class NexiwaveSyncTask extends android.os.AsyncTask<Void, Void, Integer> {
		/**
		 * The service serves as the Context for the pending query and the uploads, and receives
		 * the result and stopSelf when the task ends.
		 */
		private final ServiceNexiwave service;

		NexiwaveSyncTask(ServiceNexiwave service) {
			this.service = service;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int uploaded = 0;
			for (com.telrovik.my.call.model.nexiwave.NexiwaveDatabase record
					: com.telrovik.my.call.model.nexiwave.NexiwaveDatabase.getPending(service)) {
				// A cancelled task leaves the loop early; records uploaded before that point still
				// count.
				if (isCancelled()) {
					break;
				}
				// A failing record is logged and skipped, so one bad upload doesn't stop the rest,
				// and it is not counted.
				try {
					com.telrovik.my.call.controller.nexiwave.NexiwaveClient.uploadNow(service, record);
					uploaded++;
				} catch (Exception e) {
					com.nathaniel.lib.function.util.Logger.log("Nexiwave upload failed: " + record.name + ": " + e);
				}
			}
			return uploaded;
		}

		@Override
		protected void onPostExecute(Integer uploaded) {
			// Runs on the main thread after the loop. For example, with 5 pending records of which
			// 1 fails, status becomes 4 before the service stops.
			service.status = uploaded;
			service.stopSelf();
		}
	}
}
