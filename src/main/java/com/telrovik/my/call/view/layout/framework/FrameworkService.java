package com.telrovik.my.call.view.layout.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service of the older (view.layout) services: exposes itself as context and sets
 * isCreated once onCreate has run. Not bound.
 */
public class FrameworkService extends Service {

	public Context context;
	protected boolean isCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		this.isCreated = true;
		this.context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
