package com.telrovik.my.call.view.layout;

import com.nathaniel.lib.function.ads.AdController;
import com.nathaniel.lib.function.util.Logger;

/** Ad answers of the old home's base: logged only. */
class FirstPageAdListener implements AdController.AdControllerListener {

	private final ActivityFirstPage page;

	FirstPageAdListener(ActivityFirstPage page) {
		this.page = page;
	}

	@Override
	public void onAdLoaded() {
		Logger.log("ad loaded: " + page.getClass().getSimpleName());
	}

	@Override
	public void onAdFailed() {
		Logger.log("ad failed: " + page.getClass().getSimpleName());
	}
}
