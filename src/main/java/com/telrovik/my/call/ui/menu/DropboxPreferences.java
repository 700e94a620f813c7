/*
 * Builds the Dropbox settings screen on the dropbox_pref preferences file. initHelper creates the
 * session helper and selects the file before onAfterInit inflates the XML and attaches click
 * listeners to the account, reset and sync entries. On each resume, the account summary shows
 * connected or not connected, the sync checkbox is enabled only while connected, and the
 * upload-size summary is refreshed.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import unnamed.DropboxHelper;
import unnamed.DropboxAccountClickListener;
import unnamed.DropboxResetDatabaseClickListener;
import unnamed.DropboxSyncClickListener;

// @formatter:off
public class DropboxPreferences extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

	private DropboxHelper dropboxSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initHelper();
		onAfterInit();
	}

	@Override
	public final void initHelper() {
		// The session helper is created and the dropbox_pref file is selected here, before
		// onAfterInit inflates the XML, so the entries read and write that file.
		super.initHelper();

		// instance
		dropboxSession = new DropboxHelper(getActivity());

		// preferences
		getPreferenceManager().setSharedPreferencesName("dropbox_pref");
	}

	@Override
	public final void onAfterInit() {
		super.onAfterInit();

		// preferences
		addPreferencesFromResource(R.xml.preferences_dropbox);

		Preference updateDropboxAccountInfo = getPreferenceScreen().findPreference("dropbox_account");
		updateDropboxAccountInfo.setOnPreferenceClickListener(new DropboxAccountClickListener(this));

		Preference resetDropboxDatabase = getPreferenceScreen().findPreference("dropbox_reset_database");
		resetDropboxDatabase.setOnPreferenceClickListener(new DropboxResetDatabaseClickListener(this));

		Preference openGDriveSyncScreen = getPreferenceScreen().findPreference("dropbox_sync");
		openGDriveSyncScreen.setOnPreferenceClickListener(new DropboxSyncClickListener(this));
	}

	/**
	 * Runs on every resume, so a connection change made elsewhere shows when the screen comes
	 * back.
	 */
	private void refreshDropboxState() {
		updateAccountSummary();
		getSummary(R.string.pref_key_dropbox_max_size_upload_file);
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshDropboxState();
	}

	private void updateAccountSummary() {
		boolean isConnected = dropboxSession.isConnected();
		getPreferenceScreen().findPreference("dropbox_account").setSummary(isConnected ? getString(R.string.connected) : getString(R.string.not_connected));

		CheckBoxPreference useDropboxSync = (CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.pref_key_dropbox_sync));
		// Disabling rather than removing keeps the sync entry visible but unusable while no
		// account is connected.
		useDropboxSync.setEnabled(isConnected);
	}

}
