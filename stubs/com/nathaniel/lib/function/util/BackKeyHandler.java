package com.nathaniel.lib.function.util;

import android.app.Activity;

/**
 * Stand-in for the maker's com.nathaniel.lib Back-key helper (not served): the screens that use it
 * finish themselves after calling it, so it only logs the key.
 */
public class BackKeyHandler {

	private final Activity activity;

	public BackKeyHandler(Activity activity) {
		this.activity = activity;
	}

	public void onBack() {
		Logger.log("back: " + activity.getClass().getSimpleName());
	}
}
