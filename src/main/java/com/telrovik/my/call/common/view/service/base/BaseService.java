/*
 * Service base that cannot be bound: onCreate calls the overridable init, which keeps the service
 * as context and builds a PreferenceHub on it. onDestroy disposes every subscription added to
 * cleaner. The ready flag starts false and changes only through setReady.
 */
package com.telrovik.my.call.common.view.service.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.PreferenceHub;

/** Base service that sets up logging and the shared helper */
public abstract class BaseService extends Service
{
	protected boolean initialized;
	protected Context context;
	protected PreferenceHub helper;
	protected final CompositeDisposable cleaner = new CompositeDisposable();
	
	// initialize
	public BaseService()
	{
		super();
		
		initialized = false;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		init();
	}
	
	// initialize
	public void init()
	{
		// setup service defaults
		context = this;
		helper = new PreferenceHub(context);
	}
	
	@Override
	public void onDestroy()
	{
		// Disposed before super.onDestroy, while the service is still alive.
		cleaner.dispose();
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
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
