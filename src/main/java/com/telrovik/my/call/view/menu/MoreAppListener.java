package com.telrovik.my.call.view.menu;

import android.preference.Preference;

/** Old settings "moreApp": the publisher's other apps in the market. */
class MoreAppListener implements Preference.OnPreferenceClickListener {

	private final Preferences preferences;

	MoreAppListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Preferences.showMoreApps(preferences);
		return true;
	}
}
