/*
 * Advanced recording settings screen. The static setDefaults and setDeveloperDefaults write
 * default audio and developer values, and Preferences.setDefaults also calls setDefaults. Each
 * list shows its current label as summary, found by matching the stored setting against the entry
 * values. Three click listeners are attached, and onClick branches on dialogAction: 1 emails a
 * settings report with device details, 2 does nothing, 3 restores the defaults and refreshes the
 * screen. The same summary methods also return the labels used in the email.
 */
package com.telrovik.my.call.view.menu;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.view.layout.framework.FrameworkPreferenceActivity;

public class PreferencesTrick extends
		FrameworkPreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener,
		DialogInterface.OnClickListener {

	// Variables
	private com.nathaniel.lib.function.settings.SettingsManager settings;
	private com.nathaniel.lib.function.advance.device.AppInfo appInfo;
	com.nathaniel.lib.view.dialog.DialogHelper dialogHelper;
	int dialogAction;

	// Method
	public static void setDefaults(com.nathaniel.lib.function.settings.SettingsManager settings) {
		settings.putString("audioFormat", "mp3");
		settings.putBoolean("isPreventSleep", true);
		settings.putString("delayRecordTime", "3");
		// Numeric settings are stored as strings, the form ListPreference uses for its values.
		settings.putString("audioSource",
				String.valueOf(1));
	}

	public static void setDeveloperDefaults(
			com.nathaniel.lib.function.settings.SettingsManager settings) {

		settings.putBoolean("isDeveloper", false);
		settings.putBoolean("isLogFile", false);
		settings.putString("audioEncoder", String.valueOf(1));
		settings.putString("sampleRate", String.valueOf(8000));
		settings.putString("channelConfig",
				String.valueOf(16));
		settings.putString("encodingFormat",
				String.valueOf(2));
	}

	/**
	 * The checkbox is set from the stored value directly, because a preference already on screen
	 * does not pick up writes made through SettingsManager, such as a reset; the three list
	 * summaries are then refreshed.
	 */
	private void updateSummaries() {
		((CheckBoxPreference) getPreferenceScreen().findPreference(
				"isPreventSleep")).setChecked(this.settings
				.getBoolean("isPreventSleep"));

		updateDelayRecordSummary();
		updateAudioSourceSummary();
		updateAudioFormatSummary();
	}

	/**
	 * Reads the value from settings rather than from the preference, finds its index among the
	 * entry values, sets the summary and returns that label. For example, a stored "3" found at
	 * index i yields entries[i]. It returns null when nothing matches, leaving the summary as it
	 * was.
	 */
	private String updateDelayRecordSummary() {
		ListPreference reviewTimeOutTime = (ListPreference) getPreferenceScreen()
				.findPreference("delayRecordTime");
		for (int i = 0; i < reviewTimeOutTime.getEntryValues().length; i++) {
			CharSequence entryValue = reviewTimeOutTime.getEntryValues()[i];
			if (entryValue.equals(this.settings.getString("delayRecordTime"))) {
				reviewTimeOutTime.setSummary("Currently Use: "
						+ reviewTimeOutTime.getEntries()[i]);

				return reviewTimeOutTime.getEntries()[i].toString();
			}
		}

		return null;
	}

	/**
	 * Same lookup as updateDelayRecordSummary, applied to audioSource.
	 */
	private String updateAudioSourceSummary() {
		ListPreference audioSource = (ListPreference) getPreferenceScreen()
				.findPreference("audioSource");
		for (int i = 0; i < audioSource.getEntryValues().length; i++) {
			CharSequence entryValue = audioSource.getEntryValues()[i];
			if (entryValue.equals(this.settings.getString("audioSource"))) {
				audioSource.setSummary("Currently Use: "
						+ audioSource.getEntries()[i]);

				return audioSource.getEntries()[i].toString();
			}
		}

		return null;
	}

	/**
	 * Same lookup, applied to audioFormat; the local name is reused from the other methods.
	 */
	private String updateAudioFormatSummary() {
		ListPreference reviewTimeOutTime = (ListPreference) getPreferenceScreen()
				.findPreference("audioFormat");
		for (int i = 0; i < reviewTimeOutTime.getEntryValues().length; i++) {
			CharSequence entryValue = reviewTimeOutTime.getEntryValues()[i];
			if (entryValue.equals(this.settings.getString("audioFormat"))) {
				reviewTimeOutTime.setSummary("Currently Use: "
						+ reviewTimeOutTime.getEntries()[i]);

				return reviewTimeOutTime.getEntries()[i].toString();
			}
		}

		return null;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (this.dialogAction) {
		case 1:
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Send email
				com.nathaniel.lib.function.advance.device.DeviceInfo deviceInfo = new com.nathaniel.lib.function.advance.device.DeviceInfo(
						activity);

				// Calling the update methods here also refreshes the three summaries. A label with
				// no match is null and appears as the text "null" in the message.
				String emailMessage = deviceInfo.getDescription()
						+ "\nAudio Format: " + updateAudioFormatSummary()
						+ "\nPrevent Sleep: "
						+ this.settings.getBoolean("isPreventSleep")
						+ "\nDelay Record Time: " + updateDelayRecordSummary()
						+ "\nAudio Source: " + updateAudioSourceSummary()
						+ "\n";

				// The recipient and the subject both come from string resources, and the subject
				// gets the app version appended after a space.
				com.nathaniel.lib.function.advance.email.EmailSender
						.send(activity,
								com.nathaniel.lib.function.util.ResourceHelper
										.getString(activity,
												R.string.eMailAddress),
								com.nathaniel.lib.function.util.ResourceHelper
										.getString(activity,
												R.string.eMailSubjectSetting)
										+ " "
										+ this.appInfo.getVersion("com.telrovik.my.call"),
								emailMessage);
			}
			break;
		case 2:
			break;
		case 3:
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Only the keys written by setDefaults are reset; developer keys keep their
				// values.
				PreferencesTrick.setDefaults(this.settings);
				updateSummaries();
			}
			break;
		}
	}

	/** Activity ***/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.old_preferences_trick);

		this.dialogHelper = new com.nathaniel.lib.view.dialog.DialogHelper(activity);
		this.settings = new com.nathaniel.lib.function.settings.SettingsManager(activity);
		this.appInfo = new com.nathaniel.lib.function.advance.device.AppInfo(
				activity);

		// Install listener
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		getPreferenceScreen().findPreference("informationTrick")
				.setOnPreferenceClickListener(
						new InformationTrickListener(this));

		getPreferenceScreen().findPreference("reset")
				.setOnPreferenceClickListener(
						new ResetPreferencesListener(this));

		getPreferenceScreen().findPreference("sendEmail")
				.setOnPreferenceClickListener(new SendEmailListener(this));

		// Brings the checkbox and summaries in line with the stored values as the screen opens.
		updateSummaries();
	}

	@Override
	protected void onDestroy() {
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/** Methods **/
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// These keys have no summary on this screen, so changes to them are ignored; only the
		// three list keys refresh a summary.
		if (key.equals("audioEncoder") || key.equals("sampleRate")
				|| key.equals("channelConfig") || key.equals("encodingFormat")
				|| key.equals("isPreventSleep")) {
			// Do Nothing Yet
		} else if (key.equals("audioFormat")) {
			updateAudioFormatSummary();
		} else if (key.equals("audioSource")) {
			updateAudioSourceSummary();
		} else if (key.equals("delayRecordTime")) {
			updateDelayRecordSummary();
		}
	}
}
