package com.nathaniel.lib.function.menu;

import android.app.Activity;

/** Stand-in for the maker's com.nathaniel.lib menu helper (not served); its caller only creates it. */
public class MenuHelper {

	public MenuHelper(Activity activity) {
	}
}
