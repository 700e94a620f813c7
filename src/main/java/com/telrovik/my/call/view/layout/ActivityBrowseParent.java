/*
 * Sets up the main browsing screen. On create it moves the database file into its Database folder
 * when the new location is still empty, makes sure the Important, Unsorted and Trash folders
 * exist, applies preference defaults, and wires the service check box and the search button. A
 * LoadTask then checks the base folder off the main thread and builds the tabs only afterwards, in
 * onPostExecute. onResume refreshes the analytics once the activity is created and syncs the check
 * box with the stored service flag.
 */
package com.telrovik.my.call.view.layout;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.nathaniel.lib.function.advance.display.DisplayHelper;
import com.nathaniel.lib.function.common.Logger;
import com.nathaniel.lib.function.common.ResourceUtil;
import com.nathaniel.lib.function.file.PathHelper;
import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.controller.FileDeleter;
import unnamed.ImportantRecordsFragment;
import com.telrovik.my.call.view.layout.fragment.NexiwaveFragment;
import unnamed.UnsortedRecordsFragment;
import com.telrovik.my.call.view.menu.Preferences;

import java.io.File;

/** for controlling general UI stuff
 *  such as tab height and selection
 *
 */
public class ActivityBrowseParent extends ActivityFirstPage {

	/**
	 * LAYOUT
	 */
	int tabHeight;

	TabHost tabHost;

	ViewPager viewPager;

	TabsAdapter tabsAdapter;

	CheckBox serviceCheckbox;

	/**
	 * METHODS
	 */
	/** method to update the check box with the service state
	 *
	 */
	private void updateServiceCheckbox() {
		// The check box only mirrors the stored "isServiceRunning" flag. It is read again on every
		// resume, so a change made while the screen was hidden shows up.
		boolean isRunning = settings.getBoolean("isServiceRunning");
		serviceCheckbox.setChecked(isRunning);
	}

	/** sets up the tabs and their height
	 *
	 */
	private void setupTabs() {
		tabHeight = DisplayHelper.getTabHeight(activity);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		viewPager = (ViewPager) findViewById(R.id.pager);

		tabsAdapter = new TabsAdapter(this, tabHost, viewPager);

		String importantTab = ResourceUtil.getString(activity, R.string.importantTab);
		tabsAdapter.addTab(tabHost.newTabSpec(importantTab).setIndicator(importantTab), ImportantRecordsFragment.class);
		// Each indicator is sized right after its addTab call, because the tab widget has a child
		// at that index only once the tab is added. Indexes 0, 1 and 2 follow the order of the
		// addTab calls.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tabHeight;

		String unsortedTab = ResourceUtil.getString(activity, R.string.unsortedTab);
		tabsAdapter.addTab(tabHost.newTabSpec(unsortedTab).setIndicator(unsortedTab), UnsortedRecordsFragment.class);
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tabHeight;

		// The third tab exists only when "isNexiwave" is set, so index 2 is touched only inside
		// this branch.
		if (settings.getBoolean("isNexiwave")) {

			String nexiwaveTab = ResourceUtil.getString(activity, R.string.nexiwaveTab);
			tabsAdapter.addTab(tabHost.newTabSpec(nexiwaveTab).setIndicator(nexiwaveTab), NexiwaveFragment.class);
			tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = tabHeight;
		}

		// Index 1 is the second tab added, so the unsorted records are shown first.
		tabHost.setCurrentTab(1);
	}

	/**
	 * INHERITED
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout is set before the parent's onCreate runs, so anything that method looks up by
		// id is already in place. Moving this line below the super call would change that.
		setContentView(R.layout.activity_browse_parent);

		super.onCreate(savedInstanceState);

		try {

			/**
			 * moving database to another directory
			 */
			File oldDatabase = new File(PathHelper.getPath("/RecordMyCall") + "/recordmycall.db");
			File newDatabase = new File(PathHelper.getPath("/RecordMyCall/Database") + "/recordmycall.db");

			// The move runs only while the new file is missing, so once it exists later starts
			// leave both files alone. A failed rename is only logged as "success: false", and any
			// exception is logged without stopping startup.
			if (!newDatabase.exists()) {

				Logger.log("Moving Database");
				Logger.log("success: " + oldDatabase.renameTo(newDatabase));
			}

		} catch(Exception e) {
			Logger.log(e);
		}

		/**
		 * checking the recording directories
		 */
		AppAnalytics.checkDirectory(PathHelper.getPath("/RecordMyCall/Important"));
		AppAnalytics.checkDirectory(PathHelper.getPath("/RecordMyCall/Unsorted"));
		AppAnalytics.checkDirectory(PathHelper.getPath("/RecordMyCall/Trash"));


		/**
		 * FIRST RUN TIME
		 */
		Preferences.setDeveloperDefaults(settings);

		// Developer defaults are applied on every create. User defaults are applied only while
		// "reviewTimeOutTime" still reads as empty, which treats that setting as the first-run
		// marker.
		if (settings.getString("reviewTimeOutTime").equals("")) {

			Preferences.setDefaults(settings);
		}

		settings.setBoolean("isReviewFromCall", true);

		/**
		 * LAYOUT INIT
		 */
		serviceCheckbox = (CheckBox) findViewById(R.id.serviceCheckbox);
		serviceCheckbox.setOnClickListener(new ServiceCheckListener(this));

		ImageButton searchButton = (ImageButton) findViewById(R.id.btn_title_search);
		searchButton.setOnClickListener(new SearchClickListener(this));

		new LoadTask().execute();
	}

	/**
	 * Options Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0, 24, 0, "Rebuild Data").setIcon(R.drawable.icon_refresh_32);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue;

		switch(item.getItemId()) {

			// 24 must match the id given to the Rebuild Data item in onCreateOptionsMenu.
			case 24: {

				FileDeleter.rebuildData(activity);

				returnValue = true;
				break;
			}
			default: {

				returnValue = false;
				break;
			}
		}

		return returnValue;
	}

	/**
	 * Update Service Checkbox status
	 */
	@Override
	public void onResume() {

		if(isCreated) {

			AppAnalytics.refresh(activity);
		}

		updateServiceCheckbox();

		super.onResume();

	}

	/**
	 * Start-up load of the old home: makes sure the record
	 * folders exist off the main thread, then builds the tabs (setupTabs had no other caller).
	 */
	class LoadTask extends android.os.AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			AppAnalytics.checkDirectory(PathHelper.getPath("/RecordMyCall"));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			setupTabs();
		}
	}
}
