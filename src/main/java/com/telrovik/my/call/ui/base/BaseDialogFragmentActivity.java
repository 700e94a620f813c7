/*
 * Base for dialog-style fragment activities: onCreate builds the ActivityHelper, sets it up and
 * starts its tracker, and the menu handler turns a search item into a search launch and the home
 * item into finish.
 */
package com.telrovik.my.call.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrovik.my.call.R;

import unnamed.IntentLauncher;
import unnamed.ActivityHelper;

public abstract class BaseDialogFragmentActivity extends SherlockFragmentActivity
{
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
		activity = this;
		helper = new ActivityHelper(activity);
		helper.setup();
		helper.tracker.start();
		
		// get action bar
		actionBar = getSupportActionBar();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items are matched by title against the search string before any id check; other items
		// fall to the id switch, and unmatched ids go to the superclass.
		if (item.getTitle().equals(getString(R.string.label_search))) {
			IntentLauncher.openSearch(activity);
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
		
		// True marks the item as consumed.
		return true;
	}
	
	protected void onStart()
	{
		super.onStart();
	}
	
	protected void onStop()
	{
		super.onStop();
	}
}
