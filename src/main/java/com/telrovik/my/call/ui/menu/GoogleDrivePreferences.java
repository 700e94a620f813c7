/*
 * Shows the Google Drive settings screen, which reads and writes its own "google_drive_pref"
 * shared preferences file. On creation it loads the preference XML and attaches click listeners
 * for the account, reset-database and sync entries, and each listener gets this fragment. On every
 * resume it updates the account summary and enables the sync checkbox only while the DriveAccount
 * reports a connection.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import unnamed.DriveAccount;
import unnamed.DriveAccountClickListener;
import unnamed.ResetDatabaseClickListener;
import unnamed.DriveSyncClickListener;

/**
 * Show Google Drive settings
 */
public class GoogleDrivePreferences extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created in initHelper and read on each resume to decide what the summary and sync checkbox
     * show.
     */
    private DriveAccount driveAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();
        driveAccount = new DriveAccount(getActivity());
        // The file name must be set before onAfterInit calls addPreferencesFromResource, so that
        // the preferences bind to this file.
        getPreferenceManager().setSharedPreferencesName("google_drive_pref");
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();
        addPreferencesFromResource(R.xml.preferences_google_drive);
        getPreferenceScreen().findPreference("google_drive_account").setOnPreferenceClickListener(new DriveAccountClickListener(GoogleDrivePreferences.this));
        getPreferenceScreen().findPreference("google_drive_reset_database").setOnPreferenceClickListener(new ResetDatabaseClickListener(GoogleDrivePreferences.this));
        // The three keys must exist in preferences_google_drive, because findPreference is
        // dereferenced with no null check.
        getPreferenceScreen().findPreference("google_drive_sync").setOnPreferenceClickListener(new DriveSyncClickListener(GoogleDrivePreferences.this));
    }

    /**
     * Update the summary of the Preference component in the Google Drive screen.
     */
    private void refreshPreferenceState() {
        updateAccountSummary();
        getSummary(R.string.pref_key_google_drive_max_size_upload_file);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume means the summary reflects a connection change made in another
        // screen once the user comes back.
        refreshPreferenceState();
    }

    private void updateAccountSummary() {
        boolean isConnected = driveAccount.isConnected();
        // The summary shows the connected or not-connected string, and the sync checkbox is
        // enabled only while connected.
        getPreferenceScreen().findPreference("google_drive_account").setSummary(isConnected ? getString(R.string.connected) : getString(R.string.not_connected));
        ((CheckBoxPreference) getPreferenceScreen().findPreference(getString(R.string.pref_key_google_drive_sync))).setEnabled(isConnected);
    }
}
