/*
 * Base for dialog-style activities: onCreate builds an ActivityHelper, runs its setup and starts
 * its tracker, and each start and stop is reported to ActivityLifecycleHelper before the framework
 * callback runs.
 */
package com.telrovik.my.call.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import unnamed.ActivityHelper;
import unnamed.ActivityLifecycleHelper;

public abstract class BaseDialogActivity extends SherlockActivity
{
	/**
	 * Set false in initialize and not changed here.
	 */
	protected boolean initialized;
	protected Activity activity;
	protected ActionBar actionBar;
	protected ActivityHelper helper;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// initialize activity
		initialize();
	}
	
	// initialize
	private void initialize()
	{
		// setup activity defaults
		initialized = false;
		activity = this;
		
		// get action bar
		actionBar = getSupportActionBar();
		
		// setup activity
		helper = new ActivityHelper(activity);
		helper.setup();
		
		// start tracking
		helper.tracker.start();
	}
	
	/**
	 * setup runs again on each resume, ahead of super.onResume, repeating the call already made in
	 * onCreate.
	 */
	public void onResume()
	{
		// setup helper classes
		helper.setup();
		
		super.onResume();
	}
	
	protected void onStart()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityStarted(activity);
		
		super.onStart();
	}
	
	protected void onStop()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityStopped(activity);
		
		super.onStop();
	}
}
