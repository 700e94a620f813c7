package com.telrovik.my.call.view.layout;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telrovik.my.call.controller.CallListener;
import com.telrovik.my.call.view.layout.framework.FrameworkService;

/**
 * Keeps a CallListener registered for call-state changes for as long as the service exists, and
 * releases the recorder on destroy.
 */
public class ServiceRecordCall extends FrameworkService {

	// Variables
	private com.nathaniel.lib.view.notification.NotificationHelper fileManager;
	private com.nathaniel.lib.function.advance.record.RecordManager recordManager;
	private TelephonyManager telephony;
	private CallListener callListener;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ActivityFirstPage.initLogging();

		this.fileManager = new com.nathaniel.lib.view.notification.NotificationHelper(context);
		this.recordManager = new com.nathaniel.lib.function.advance.record.RecordManager(
				context);
		this.callListener = new CallListener(context);

		// Register phone listener
		this.telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The registration holds callListener. Unregistering in onDestroy must pass this same
		// instance with LISTEN_NONE.
		this.telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		com.nathaniel.lib.function.util.Logger
				.log("Initialise System");
		fileManager.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.recordManager.release();
		this.fileManager.cancel();
		// Same listener instance as in onCreate. Passing a different one would leave the original
		// registered.
		this.telephony.listen(this.callListener, PhoneStateListener.LISTEN_NONE);
	}
}
