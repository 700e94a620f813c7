package com.telrovik.my.call.ui.base;

import android.app.IntentService;
import android.content.Context;

import unnamed.ActivityHelper;

/** Base intent service that sets up logging and the shared helper */
public abstract class BaseIntentService extends IntentService
{
	protected boolean initialized;
	protected Context context;
	protected ActivityHelper helper;
	
	// initialize
	public BaseIntentService(String name)
	{
		super(name);
		
		initialized = false;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Setup waits for onCreate because the service has no attached Context during its
		// constructor.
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
}
