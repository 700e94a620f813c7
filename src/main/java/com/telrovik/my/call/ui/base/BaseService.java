package com.telrovik.my.call.ui.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ActivityHelper;

/** Base service that sets up logging and the shared helper */
public abstract class BaseService extends Service
{
	protected boolean initialized;
	protected Context context;
	protected ActivityHelper helper;
	
	// initialize
	public BaseService()
	{
		super();
		
		initialized = false;
	}
	
	/**
	 * context and helper exist only after onCreate, not in the constructor.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		initialize();
	}
	
	// initialize
	private void initialize()
	{
		// setup service defaults
		context = this;
		BaseApplication.configureLogging(context);
		helper = new ActivityHelper(context);
		helper.setup();
		helper.tracker.start();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Started-only service: returning null means clients cannot bind.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
