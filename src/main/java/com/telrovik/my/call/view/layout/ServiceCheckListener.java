package com.telrovik.my.call.view.layout;

import android.view.View;
import android.widget.CheckBox;

import unnamed.IntentLauncher;
import unnamed.RecordingPrefs;

/**
 * Service check box of the old home: stores the old flag isServiceRunning and the main version's
 * service switch, and starts or stops the call listener.
 */
class ServiceCheckListener implements View.OnClickListener {

	private final ActivityBrowseParent parent;

	ServiceCheckListener(ActivityBrowseParent parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		boolean checked = ((CheckBox) v).isChecked();
		parent.settings.setBoolean("isServiceRunning", checked);
		RecordingPrefs.getInstance(parent).setServiceRunning(checked);
		IntentLauncher.toggleCallListener(parent, checked);
	}
}
