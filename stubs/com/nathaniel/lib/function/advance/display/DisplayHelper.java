package com.nathaniel.lib.function.advance.display;

import android.app.Activity;

/** Stand-in for the maker's com.nathaniel.lib display helper (not served): a 48 dp tab height in pixels. */
public class DisplayHelper {

	public static int getTabHeight(Activity activity) {
		return Math.round(48 * activity.getResources().getDisplayMetrics().density);
	}
}
