package com.telrovik.my.call.view.layout;

import android.view.View;

import unnamed.IntentLauncher;

/** Search button of the old home: the main version's search screen. */
class SearchClickListener implements View.OnClickListener {

	private final ActivityBrowseParent parent;

	SearchClickListener(ActivityBrowseParent parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		IntentLauncher.openSearch(parent);
	}
}
