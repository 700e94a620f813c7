/*
 * Settings screen for the Nexiwave link, with login, starting or cancelling a sync, an information
 * note and deleting stored data. Both confirmation dialogs use this activity as their click
 * listener, so dialogAction, set by whichever listener opened the dialog, tells onClick which one
 * was answered: 1 for delete, 2 for information. Sync state is shared through the
 * isProcessingService setting that ServiceNexiwave writes; toggleSynchronize reads it to stop the
 * service or start a sync, and onCreate reads it to relabel the sync item. Pressing Back exits the
 * app when isNexiwave differs from its value at screen creation.
 */
package com.telrovik.my.call.view.menu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.view.KeyEvent;

import com.telrovik.my.call.R;
import com.telrovik.my.call.controller.FileDeleter;
import com.telrovik.my.call.controller.nexiwave.NexiwaveController;
import com.telrovik.my.call.model.nexiwave.NexiwaveDatabase;
import com.telrovik.my.call.view.layout.ActivityNexiwaveLogin;
import com.telrovik.my.call.view.layout.ServiceNexiwave;
import com.telrovik.my.call.view.layout.framework.FrameworkPreferenceActivity;

public class PreferencesNexiwave extends
		FrameworkPreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener,
		DialogInterface.OnClickListener {

	// Variables
	com.nathaniel.lib.view.dialog.DialogHelper dialogHelper;
	com.nathaniel.lib.function.settings.SettingsManager settings;
	/**
	 * Set just before a dialog is shown and read in onClick: 1 means the delete dialog, 2 the
	 * information dialog.
	 */
	int dialogAction;
	/**
	 * isNexiwave as read in onCreate, compared on Back to detect a change made while this screen
	 * was open.
	 */
	private boolean wasNexiwaveEnabled;

	// Method

	static void openLogin(PreferencesNexiwave preferences) {
		new com.nathaniel.lib.app.intent.launch.IntentLauncher(preferences,
				ActivityNexiwaveLogin.class).startActivity();
	}

	static void toggleSynchronize(PreferencesNexiwave preferences) {
		// When the flag says a sync is running, the service is asked to stop and the flag is
		// cleared at once, so the next tap starts a sync even before the service's own onDestroy
		// runs.
		if (preferences.settings.getBoolean("isProcessingService")) {
			new com.nathaniel.lib.app.intent.launch.IntentLauncher(preferences,
					ServiceNexiwave.class).stopService();
			new com.nathaniel.lib.function.settings.SettingsManager(preferences)
					.putBoolean("isProcessingService", false);
		} else {
			// No sync running, so NexiwaveController starts one.
			NexiwaveController.startSync(preferences);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (this.dialogAction) {
		case 1:
			// Only the positive button deletes, database first and then the files. An exception
			// from either shows the failure message, and if the database step throws, the files
			// are not reached.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Force Delete
				try {
					NexiwaveDatabase.deleteDatabase(this);
					FileDeleter
							.deleteAll(this);
					com.nathaniel.lib.view.message.MessageHelper.showMessage(this,
							R.string.deleteFileSuccess);
				} catch (Exception e) {
					com.nathaniel.lib.view.message.MessageHelper.showMessage(this,
							R.string.deleteFileFailed);
				}
			}
			break;
		case 2:
			// Only the negative button opens the partner site in a browser; the other button
			// closes the dialog with no action.
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				String url = "https://partner.nexiwave.com";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_nexiwave);

		// Install listener
		this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		this.dialogHelper = new com.nathaniel.lib.view.dialog.DialogHelper(this);
		this.settings = new com.nathaniel.lib.function.settings.SettingsManager(this);
		this.wasNexiwaveEnabled = this.settings.getBoolean("isNexiwave");

		getPreferenceScreen().findPreference("informationNexiwave")
				.setOnPreferenceClickListener(
						new InformationNexiwaveListener(this));

		getPreferenceScreen().findPreference("loginPreference")
				.setOnPreferenceClickListener(new NexiwaveLoginListener(this));

		getPreferenceScreen()
				.findPreference("synchronizeNexiwaveDatabase")
				.setOnPreferenceClickListener(new NexiwaveSyncListener(this));

		getPreferenceScreen().findPreference("deleteDatabase")
				.setOnPreferenceClickListener(new DeleteDatabaseListener(this));

		// Change Looks and Summary if Synchronizing
		if (this.settings.getBoolean("isProcessingService")) {
			// Change Text
			Preference syncronizeButton = getPreferenceScreen().findPreference(
					"synchronizeNexiwaveDatabase");

			// Relabelled only when a sync is already running as the screen opens; the label is not
			// changed back while the screen stays open.
			syncronizeButton.setTitle("Cancel Update");
			syncronizeButton.setSummary("Cancel Update");
		}

		isSecuredConnection();
	}

	@Override
	protected void onDestroy() {
		this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = false;

		// Only the first Back event is checked; repeats from a held key go straight to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// True when isNexiwave now differs from the value read in onCreate, whether it was
			// turned on or off.
			boolean isNexiwaveEnabled = (this.wasNexiwaveEnabled != this.settings
					.getBoolean("isNexiwave"));

			if (isNexiwaveEnabled) {
				// Exit and consume the key
				com.nathaniel.lib.function.util.AppExit.exit();
			}

			// Returning true consumes the key, so the default Back handling does not run after the
			// exit call.
			isReturn = isNexiwaveEnabled;
		}

		if (!isReturn) {
			isReturn = super.onKeyDown(keyCode, event);
		}

		return isReturn;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		// Only isSecuredConnection has a handler, which just reads that setting again.
		if (key.equals("loginPreference")) {
			// do nothing
		} else if (key.equals("isSecuredConnection")) {
			isSecuredConnection();
		} else if (key.equals("isNexiwave")) {
			// if turn off should we find a way?
		}
	}

	private boolean isSecuredConnection() {
		return this.settings.getBoolean("isSecuredConnection");
	}

	// the listeners of the Nexiwave settings

	/** About Nexiwave: a note on the service; its second button opens the partner site (dialog 2). */
	static class InformationNexiwaveListener implements Preference.OnPreferenceClickListener {
		private final PreferencesNexiwave preferences;

		InformationNexiwaveListener(PreferencesNexiwave preferences) {
			this.preferences = preferences;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// onClick picks its branch from dialogAction, so it must be set before the dialog
			// appears.
			preferences.dialogAction = 2;
			preferences.dialogHelper.showConfirm(preferences.getString(R.string.nexiwave_info_title),
					preferences.getString(R.string.nexiwave_info_text), preferences.getString(android.R.string.ok),
					preferences.getString(R.string.nexiwave_visit_site), preferences);
			return true;
		}
	}

	/**
	 * Opens ActivityNexiwaveLogin and consumes the click.
	 */
	static class NexiwaveLoginListener implements Preference.OnPreferenceClickListener {
		private final PreferencesNexiwave preferences;

		NexiwaveLoginListener(PreferencesNexiwave preferences) {
			this.preferences = preferences;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			openLogin(preferences);
			return true;
		}
	}

	/**
	 * Starts or cancels a sync depending on isProcessingService, and consumes the click.
	 */
	static class NexiwaveSyncListener implements Preference.OnPreferenceClickListener {
		private final PreferencesNexiwave preferences;

		NexiwaveSyncListener(PreferencesNexiwave preferences) {
			this.preferences = preferences;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			toggleSynchronize(preferences);
			return true;
		}
	}

	/** Delete Nexiwave data: asks first (dialog 1). */
	static class DeleteDatabaseListener implements Preference.OnPreferenceClickListener {
		private final PreferencesNexiwave preferences;

		DeleteDatabaseListener(PreferencesNexiwave preferences) {
			this.preferences = preferences;
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// Set before showing so that onClick takes the delete branch.
			preferences.dialogAction = 1;
			preferences.dialogHelper.showConfirm(preferences.getString(R.string.nexiwave_delete_title),
					preferences.getString(R.string.nexiwave_delete_text), preferences);
			return true;
		}
	}
}
