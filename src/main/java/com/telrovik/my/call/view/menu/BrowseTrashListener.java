package com.telrovik.my.call.view.menu;

import android.preference.Preference;

import unnamed.IntentLauncher;

/** Old settings "browseTrash": opens the trash screen of the main version. */
class BrowseTrashListener implements Preference.OnPreferenceClickListener {

	private final Preferences preferences;

	BrowseTrashListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		IntentLauncher.openTrash(preferences);
		return true;
	}
}
