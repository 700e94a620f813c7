/*
 * Shows a settings screen built from the preferences XML, kept in the "storage" shared preferences
 * file, and reapplies the analytics setting when its key changes. onCreate calls initHelper before
 * onAfterInit, so the file name is set before the preferences load.
 */
package com.telrovik.my.call.ui.menu;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

public class Preferences extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();
        // Must run before addPreferencesFromResource, or the screen would use the default
        // preferences file.
        getPreferenceManager().setSharedPreferencesName("storage");
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Changes to any other key are ignored.
        if(key.equals(getString(R.string.pref_key_general_enable_analytics))) {
            updateAnalyticsState();
        }
    }

    private void updateAnalyticsState() {
        getActivity();
        AnalyticsController.getInstance().applyAnalyticsPreference();
    }
}
