/*
 * Base for full-screen fragment activities: onCreate applies the Sherlock theme, builds and starts
 * the ActivityHelper and shows the up arrow. Each lifecycle hook reports to
 * ActivityLifecycleHelper and to an optional LifecycleHandler that a subclass may assign, and the
 * menu handler maps search, rebuild-data and home items to actions.
 */
package com.telrovik.my.call.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrovik.my.call.R;

import unnamed.IntentLauncher;
import unnamed.ActivityHelper;
import unnamed.ActivityLifecycleHelper;
import unnamed.LifecycleHandler;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity
{
	protected boolean initialized;
	protected Activity activity;
	protected ActionBar actionBar;
	protected ActivityHelper helper;
	protected LifecycleHandler lifecycleHelper;
	
	public void onCreate(Bundle savedInstanceState)
	{
		// enable action bar through sherlock
		setTheme(R.style.Theme_Sherlock);
		// The theme is set before super.onCreate so it applies when the window is built;
		// initialize then uses the action bar with no null check.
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
		helper = new ActivityHelper(activity);
		helper.setup();
		helper.tracker.start();
		
		// get action bar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	public void onResume()
	{
		super.onResume();
		
		// lifecycleHelper stays null unless a subclass assigns it, so each hook checks it; resume
		// runs after super.onResume, and pause runs after super.onPause.
		if (lifecycleHelper != null) {
			lifecycleHelper.resume();
		}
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
	
	public void onPause()
	{
		super.onPause();
		
		if (lifecycleHelper != null) {
			lifecycleHelper.pause();
		}
	}
	
	public void onDestroy ()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityDestroyed(activity);
		
		// The tracker hears of the destroy and the handler is torn down before super.onDestroy.
		if (lifecycleHelper != null) {
			lifecycleHelper.destroy();
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getTitle().equals(getString(R.string.label_search))) {
			IntentLauncher.openSearch(activity);
		}
		else if (item.getTitle().equals(getString(R.string.label_rebuild_data))) {
			// Matched by title like search, and passes true to requestRecordSync.
			IntentLauncher.requestRecordSync((Context) activity, true);
		}
		else {
			switch (item.getItemId()) {
				// back button press
				case android.R.id.home:
					finish();
					break;
				default:
					// default event handler
					return super.onOptionsItemSelected(item);
			}
		}
		
		return true;
	}
}
