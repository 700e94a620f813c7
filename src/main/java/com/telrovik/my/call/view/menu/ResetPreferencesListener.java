package com.telrovik.my.call.view.menu;

import android.preference.Preference;

import com.telrovik.my.call.R;

/** Old tweaks "reset": asks before restoring the recording defaults (dialog action 3). */
class ResetPreferencesListener implements Preference.OnPreferenceClickListener {

	private final PreferencesTrick trick;

	ResetPreferencesListener(PreferencesTrick trick) {
		this.trick = trick;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		trick.dialogAction = 3;
		trick.dialogHelper.showConfirm(trick.getString(R.string.title_tricks),
				trick.getString(R.string.old_trick_reset_confirmation), trick);
		return true;
	}
}
