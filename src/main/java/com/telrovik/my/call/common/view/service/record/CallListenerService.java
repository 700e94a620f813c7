/*
 * Runs as a background service that keeps a call-state listener registered with the telephony
 * system for as long as it lives, and clears the app's status-bar notifications when it starts and
 * when it ends. onCreate builds the listener and registers it for call-state changes. onDestroy
 * stops the recording services, clears notifications again and detaches that same listener
 * instance with LISTEN_NONE. Binding is not supported.
 */
package com.telrovik.my.call.common.view.service.record;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telrovik.my.call.common.view.service.base.BaseService;

import unnamed.CallStateListener;
import unnamed.IntentLauncher;

public class CallListenerService extends BaseService {

	// Variables
	private NotificationManager fileManager;
	private TelephonyManager telephony;
	private CallStateListener callListener;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.fileManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		this.callListener = new CallStateListener(context);

		// Register phone listener
		this.telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		unnamed.Logger
				.log("Initialise System");
		fileManager.cancelAll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		IntentLauncher.stopRecordingServices(context);
		this.fileManager.cancelAll();
		// LISTEN_NONE detaches only the listener object passed here, so it must be the instance
		// that onCreate registered; a new instance would leave the first one attached.
		this.telephony.listen(this.callListener, PhoneStateListener.LISTEN_NONE);
	}
}
