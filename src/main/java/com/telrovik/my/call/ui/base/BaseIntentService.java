package com.telrovik.my.call.ui.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.PreferenceHub;

/** Base intent service that sets up logging and the shared helper */
public abstract class BaseIntentService extends IntentService
{
	protected boolean initialized;
	protected Context context;
	protected PreferenceHub helper;
	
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
		init();
	}
	
	// initialize
	private void initialize()
	{
		// setup service defaults
		context = this;
		helper = new PreferenceHub(context);
	}

	/** Subclasses extend this set-up; onCreate calls it once the service has a Context. */
	public void init()
	{
		initialize();
	}

	/** No work by default; subclasses handle their own intents. */
	@Override
	protected void onHandleIntent(Intent intent)
	{
	}

	public Context getContext()
	{
		return context;
	}

	public PreferenceHub getHelper()
	{
		return helper;
	}

	public boolean isReady()
	{
		return initialized;
	}

	public void setReady(boolean ready)
	{
		initialized = ready;
	}
}
