package com.telrovik.my.call.view.menu;

import android.preference.Preference;

/** Old settings "rateThisApp": the app's market page. */
class RateAppListener implements Preference.OnPreferenceClickListener {

	private final Preferences preferences;

	RateAppListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Preferences.rateThisApp(preferences);
		return true;
	}
}
