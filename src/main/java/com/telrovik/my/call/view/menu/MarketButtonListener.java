package com.telrovik.my.call.view.menu;

import android.view.View;

/** Market button of the old featured-app offer. */
class MarketButtonListener implements View.OnClickListener {

	private final ActivityFeaturedApp app;

	MarketButtonListener(ActivityFeaturedApp app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		ActivityFeaturedApp.openLookout(app);
	}
}
