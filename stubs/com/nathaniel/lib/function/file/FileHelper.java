package com.nathaniel.lib.function.file;

import android.app.Activity;

/** Stand-in for the maker's com.nathaniel.lib file helper (not served); its callers only create it. */
public class FileHelper {

	public FileHelper(Activity activity) {
	}
}
