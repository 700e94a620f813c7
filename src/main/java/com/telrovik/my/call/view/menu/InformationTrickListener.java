package com.telrovik.my.call.view.menu;

import android.preference.Preference;

import com.telrovik.my.call.R;

/** Old tweaks "informationTrick": shows what the tweaks are for (dialog action 2: no answer). */
class InformationTrickListener implements Preference.OnPreferenceClickListener {

	private final PreferencesTrick trick;

	InformationTrickListener(PreferencesTrick trick) {
		this.trick = trick;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		trick.dialogAction = 2;
		trick.dialogHelper.showMessage(trick.getString(R.string.information),
				trick.getString(R.string.old_trick_information), trick);
		return true;
	}
}
