package com.telrovik.my.call.view.menu;

import android.preference.Preference;

import com.telrovik.my.call.R;

/** Old tweaks "sendEmail": asks before e-mailing the settings to support (dialog action 1). */
class SendEmailListener implements Preference.OnPreferenceClickListener {

	private final PreferencesTrick trick;

	SendEmailListener(PreferencesTrick trick) {
		this.trick = trick;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		trick.dialogAction = 1;
		trick.dialogHelper.showConfirm(trick.getString(R.string.eMailSubjectSetting),
				trick.getString(R.string.old_trick_send_confirmation), trick);
		return true;
	}
}
