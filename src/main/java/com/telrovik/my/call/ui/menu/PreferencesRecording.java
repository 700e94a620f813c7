/*
 * Shows the recording settings, stored in the "storage" shared preferences file. After it loads
 * the XML it refreshes the summaries of the manual-mode and headset-mode keys. When the
 * service-running key changes, the checkbox's current state is passed to
 * IntentLauncher.toggleCallListener.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import unnamed.IntentLauncher;

public class PreferencesRecording extends BasePreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHelper has to run before onAfterInit so the file name is set before the preferences
        // are inflated.
        initHelper();
        onAfterInit();
    }

    /**
     * Init helper for the recording preferences.
     */
    @Override
    public final void initHelper() {
        super.initHelper();
        getPreferenceManager().setSharedPreferencesName("storage");
    }

    /**
     * Init view for the recording preferences.
     */
    @Override
    public final void onAfterInit() {
        super.onAfterInit();
        addPreferencesFromResource(R.xml.preferences_recording);
        bindRecordingKeys();
    }

    /**
     * Bind all recording  keys (from preferences XML file) to the preference summary.
     */
    private void bindRecordingKeys() {
        getSummary(R.string.pref_key_general_record_manual_mode);
        getSummary(R.string.pref_key_general_record_headset_connected_mode);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // The base handling always runs first, and only the service-running key gets extra work
        // here.
        super.onSharedPreferenceChanged(prefs, key);
        if (key.equals(getString(R.string.pref_key_general_service_running))) {
            updateRecordingService();
        }
    }

    /**
     * Apply the service running preference.
     */
    private void updateRecordingService() {
        CheckBoxPreference enabledPref = (CheckBoxPreference) getPreferenceScreen().
                findPreference(getString(R.string.pref_key_general_service_running));
        // The value comes from the checkbox preference on screen rather than from the prefs
        // argument. The call fails if that key's preference is missing or is not a
        // CheckBoxPreference.
        IntentLauncher.toggleCallListener(getActivity(), enabledPref.isChecked());
    }
}
