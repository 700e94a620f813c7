/*
 * Reports usage to an analytics tracker from started commands, and only while the device is
 * online. The trackType extra chooses the report: 0 sends a path view and 1 sends an event. A
 * session is opened once per service instance before the first report. After each report, a
 * running TrackTimer is cancelled and a new one is started. With no connection or no trackType,
 * the service stops itself.
 */
package com.telrovik.my.call.view.layout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nathaniel.lib.function.advance.communication.Connectivity;
import com.nathaniel.lib.function.analytics.GATools;
import com.nathaniel.lib.function.common.Logger;

import unnamed.StringUtils;

public class ServiceGATrack extends Service {
	Context context;

	private TrackTimer trackTimer;
	/**
	 * Per instance, so a recreated service opens a new session.
	 */
	private boolean sessionStarted = false;
	private int trackType;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Rebuild logging
		ActivityFirstPage.initLogging();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			context = this;

			if (Connectivity.isConnected(context))
			{
				// After a sticky restart the intent can be null, which gives -1 and stops the
				// service.
				trackType = intent != null ? intent.getIntExtra("trackType", -1) : -1;
				
				if (trackType >= 0)
				{
					if (!sessionStarted)
					{
						Logger.debug("GATools.startNewSession");
						sessionStarted = true;
						GATools.startNewSession(context, "UA-00000000-0");
					}
					
					switch (trackType)
					{
					case 0:
						// Track a visited path
						String path = intent.getStringExtra("path");
						
						if (StringUtils.isNotEmpty(path))
						{
							Logger.debug("GATools.trackAndDispatch");
							GATools.trackAndDispatch(path);
						}
						break;
					case 1:
						// Track an event
						Logger.debug("GATools.trackEvent");
						String eventPath = intent.getStringExtra("path");
						String action = intent.getStringExtra("action");
						String actionLabel = intent .getStringExtra("label");
						int actionValue = intent.getIntExtra("value", -1);

						// The event is sent only when all three strings are non-empty and the
						// value is 0 or more.
						if (StringUtils.isNotEmpty(eventPath) && StringUtils.isNotEmpty(action) && StringUtils.isNotEmpty(actionLabel) && actionValue >= 0)
						{
							GATools.trackEvent(eventPath, action, actionLabel, actionValue);
						}
						
						break;
					}
					
					try {
						// The running timer is cancelled so that only one runs at a time.
						if (trackTimer != null && trackTimer.running) {
							trackTimer.cancel();
						}

						trackTimer = new TrackTimer(ServiceGATrack.this);
						trackTimer.start();
					} catch (Exception ex) {
						Logger.error(ex);
					}
				}
				else
				{
					stopSelf();
				}
				
			}
			else
			{
				stopSelf();
			}
		} catch (Exception ex) {
			Logger.error(ex);
		}

		return START_STICKY;
	}
}
