package com.nathaniel.lib.ui.dialog;

import android.app.Activity;

/** Stand-in for the maker's com.nathaniel.lib dialog helper under this package (not served); its caller only creates it. */
public class DialogHelper {

	public DialogHelper(Activity activity) {
	}
}
