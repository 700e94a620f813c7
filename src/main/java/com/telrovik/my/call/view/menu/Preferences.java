/*
 * Main settings screen. It loads the preference XML, registers itself for shared-preference
 * changes until onDestroy, wires click listeners for browsing trash, rating the app and showing
 * more apps, and refreshes summaries and enabled states when it opens and whenever a watched key
 * changes. The static setDefaults and setDeveloperDefaults write first-run values, including those
 * owned by PreferencesTrick. Each list summary is built by finding the stored value among the
 * entry values and showing the label at the same index.
 */
package com.telrovik.my.call.view.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.AppAnalytics;
import com.telrovik.my.call.view.layout.framework.FrameworkPreferenceActivity;

import java.util.Calendar;

public class Preferences extends FrameworkPreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Variables
	private com.nathaniel.lib.function.advance.device.AppInfo appInfo;
	private com.nathaniel.lib.function.settings.SettingsManager settings;

	/** Default ***/
	public static void setDefaults(com.nathaniel.lib.function.settings.SettingsManager settings) {
		// General
		settings.putBoolean("isNotificationIcon", true);
		settings.putBoolean("isShowReview", true);
		settings.putString("reviewTimeOutTime", "10");
		settings.putString("autoDeleteFileMinTime", "0");

		// Trash
		settings.putBoolean("isDeleteToTrash", true);
		// "0" is the value updateTrashTimeSummary treats as forever, so by default the trash
		// summary shows no extra line.
		settings.putString("autoDeleteTrashTime", "0");

		// Integration
		settings.putBoolean("isResetPreferences", false);
		settings.putBoolean("isNewInstall", false);
		settings.putBoolean("isCrash", false);

		// Also writes the recording defaults kept by PreferencesTrick, so one call sets both
		// screens' keys.
		PreferencesTrick.setDefaults(settings);
	}

	public static void setDeveloperDefaults(
			com.nathaniel.lib.function.settings.SettingsManager settings) {

		PreferencesTrick.setDeveloperDefaults(settings);
	}

	/**
	 * Any exception while opening the store page, such as no app able to handle it, shows the
	 * noMarketAppApplication message instead of ending the screen.
	 */
	static void rateThisApp(Preferences preferences) {
		try {
			com.nathaniel.lib.app.intent.launch.IntentLauncher.openMarketPage(preferences);
		} catch (Exception e) {
			com.nathaniel.lib.view.message.MessageHelper.showMessage(preferences,
					R.string.noMarketAppApplication);
		}
	}

	/**
	 * Fails the same way as rateThisApp; the publisher name is searched with its quotes included.
	 */
	static void showMoreApps(Preferences preferences) {
		try {
			com.nathaniel.lib.app.intent.launch.IntentLauncher.searchMarketPublisher(preferences,
					"\"Example Dev\"");
		} catch (Exception e) {
			com.nathaniel.lib.view.message.MessageHelper.showMessage(preferences,
					R.string.noMarketAppApplication);
		}
	}

	/** Activity ***/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.old_preferences);
		activity = this;

		// Install listener
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		this.settings = new com.nathaniel.lib.function.settings.SettingsManager(this);
		this.appInfo = new com.nathaniel.lib.function.advance.device.AppInfo(
				this);

		getPreferenceScreen().findPreference("browseTrash")
				.setOnPreferenceClickListener(new BrowseTrashListener(this));

		getPreferenceScreen().findPreference("rateThisApp")
				.setOnPreferenceClickListener(new RateAppListener(this));

		getPreferenceScreen().findPreference("moreApp")
				.setOnPreferenceClickListener(new MoreAppListener(this));

		// Runs each refresher once, so states and summaries match the stored values on open;
		// updateTrashSettings(false) does this without stamping lastDeleteTrashTimestamp.
		updateReviewEnabled();
		updateReviewTimeSummary();
		updateFileMinTimeSummary();
		updateTrashSettings(false);
		updateTrashTimeSummary();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener registered in onCreate, so a finished screen gets no more
		// change callbacks.
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/** Methods **/
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Keys with no on-screen effect are matched and ignored; keys not listed are ignored as
		// well.
		if (key.equals("isServiceRunning") || key.equals("isNotificationIcon")) {
			// Do Nothing for now
		} else if (key.equals("isShowReview")) {
			updateReviewEnabled();
		} else if (key.equals("reviewTimeOutTime")) {
			updateReviewTimeSummary();
		} else if (key.equals("autoDeleteFileMinTime")) {
			updateFileMinTimeSummary();
		} else if (key.equals("isPreventSleep")) {
			// Do Nothing for now
		} else if (key.equals("isDeleteToTrash")) {
			// Passing true here stamps lastDeleteTrashTimestamp when trash is turned on, which the
			// initial call from onCreate does not do.
			updateTrashSettings(true);
		} else if (key.equals("autoDeleteTrashTime")) {
			updateTrashTimeSummary();
		} else if (key.equals("browseTrash")) {
			// If changed
		}
	}

	private void updateReviewEnabled() {
		boolean isShowReview = this.settings.getBoolean("isShowReview");

		((ListPreference) getPreferenceScreen().findPreference(
				"reviewTimeOutTime")).setEnabled(isShowReview);
	}

	/**
	 * Finds the index of the current value among the entry values and shows the label at that
	 * index. For example, with entry values {"5","10"} and a value of "10", i is 1 and the summary
	 * uses entries[1]. If nothing matches, the summary is left unchanged.
	 */
	private void updateReviewTimeSummary() {
		ListPreference reviewTimeOutTime = (ListPreference) getPreferenceScreen()
				.findPreference("reviewTimeOutTime");
		for (int i = 0; i < reviewTimeOutTime.getEntryValues().length; i++) {
			CharSequence entryValue = reviewTimeOutTime.getEntryValues()[i];
			if (entryValue.equals(reviewTimeOutTime.getValue())) {
				reviewTimeOutTime.setSummary("Currently Use: "
						+ reviewTimeOutTime.getEntries()[i]);

				break;
			}
		}
	}

	/**
	 * Enables the trash expiry list and the browse item only while delete-to-trash is on. Only a
	 * call made from a change with trash now on records the current time as
	 * lastDeleteTrashTimestamp. It ends by refreshing the trash summary, whose extra line depends
	 * on the same flag.
	 */
	private void updateTrashSettings(boolean isSetTimestamp) {
		boolean isDeleteToTrash = this.settings.getBoolean("isDeleteToTrash");

		ListPreference autoDeleteTrashTime = (ListPreference) getPreferenceScreen()
				.findPreference("autoDeleteTrashTime");
		Preference browseTrash = getPreferenceScreen().findPreference(
				"browseTrash");

		autoDeleteTrashTime.setEnabled(isDeleteToTrash);
		browseTrash.setEnabled(isDeleteToTrash);
		
		if (isSetTimestamp && isDeleteToTrash) {
			Calendar cal = Calendar.getInstance();
			this.settings.putLong("lastDeleteTrashTimestamp", cal.getTimeInMillis());
		}

		updateTrashTimeSummary();
	}

	/**
	 * Same index lookup as updateReviewTimeSummary, applied to autoDeleteFileMinTime.
	 */
	private void updateFileMinTimeSummary() {
		ListPreference reviewTimeOutTime = (ListPreference) getPreferenceScreen()
				.findPreference("autoDeleteFileMinTime");
		for (int i = 0; i < reviewTimeOutTime.getEntryValues().length; i++) {
			CharSequence entryValue = reviewTimeOutTime.getEntryValues()[i];
			if (entryValue.equals(reviewTimeOutTime.getValue())) {
				reviewTimeOutTime.setSummary("Currently Use: "
						+ reviewTimeOutTime.getEntries()[i]);

				break;
			}
		}
	}

	/**
	 * Builds the trash summary by the same index lookup, with an optional second line.
	 */
	private void updateTrashTimeSummary() {
		ListPreference reviewTimeOutTime = (ListPreference) getPreferenceScreen()
				.findPreference("autoDeleteTrashTime");
		for (int i = 0; i < reviewTimeOutTime.getEntryValues().length; i++) {
			CharSequence entryValue = reviewTimeOutTime.getEntryValues()[i];
			if (entryValue.equals(reviewTimeOutTime.getValue())) {
				boolean isDeleteToTrash = this.settings.getBoolean("isDeleteToTrash");
				// For example, the value "0" makes isForever true, so the summary is just
				// "Currently Use: " plus its label with no second line; any other value with trash
				// on adds AppAnalytics.getTrashSummary in parentheses.
				boolean isForever = reviewTimeOutTime.getValue()
						.equalsIgnoreCase("0");
				String isDeleteToTrashSummaryBefore = (isDeleteToTrash
						&& !isForever ? "\n("
						+ AppAnalytics.getTrashSummary(this) + ")" : "");

				reviewTimeOutTime.setSummary("Currently Use: "
						+ reviewTimeOutTime.getEntries()[i]
						+ isDeleteToTrashSummaryBefore);

				break;
			}
		}
	}
}
