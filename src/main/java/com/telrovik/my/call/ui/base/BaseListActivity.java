/*
 * Base for list screens with the same start-up as the fragment base: Sherlock theme before
 * super.onCreate, ActivityHelper set up with its tracker started, and the up arrow shown, with the
 * activity held as listActivity. Lifecycle hooks report to ActivityLifecycleHelper and to an
 * optional LifecycleHandler, onDestroy closes any cursor a subclass stored, and the menu maps
 * search, rebuild-data and home items.
 */
package com.telrovik.my.call.ui.base;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrovik.my.call.R;

import unnamed.IntentLauncher;
import unnamed.ActivityHelper;
import unnamed.ActivityLifecycleHelper;
import unnamed.LifecycleHandler;

public abstract class BaseListActivity extends SherlockListActivity
{
	/**
	 * A subclass may store its cursor here; onDestroy closes it when non-null, so the subclass
	 * need not.
	 */
	protected Cursor cursor;
	protected ActionBar actionBar;
	protected ListActivity listActivity;
	protected ActivityHelper helper;
	protected LifecycleHandler lifecycleHelper;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// enable action bar through sherlock
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		
		// initialize activity
		initialize();
	}
	
	// initialize
	private void initialize()
	{
		// setup activity defaults
		listActivity = this;
		helper = new ActivityHelper(listActivity);
		helper.setup();
		helper.tracker.start();
		
		// get action bar
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Null unless a subclass assigns it; the handler resumes after super.onResume and pauses
		// after super.onPause.
		if (lifecycleHelper != null) {
			lifecycleHelper.resume();
		}
	}
	
	@Override
	protected void onStart()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityStarted(listActivity);
		
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityStopped(listActivity);
		
		super.onStop();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		if (lifecycleHelper != null) {
			lifecycleHelper.pause();
		}
	}
	
	@Override
	protected void onDestroy ()
	{
		// notify tracker
		ActivityLifecycleHelper.onActivityDestroyed(listActivity);
		
		if (lifecycleHelper != null) {
			lifecycleHelper.destroy();
		}
		
		// Closed after the tracker and handler hear of the destroy, and before super.onDestroy.
		if (cursor != null) {
			cursor.close();
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Matching is by title text, search first and then rebuild-data; only other items reach
		// the id switch.
		if (item.getTitle().equals(getString(R.string.label_search))) {
			IntentLauncher.openSearch(listActivity);
		}
		else if (item.getTitle().equals(getString(R.string.label_rebuild_data))) {
			IntentLauncher.requestRecordSync((Context) listActivity, true);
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
