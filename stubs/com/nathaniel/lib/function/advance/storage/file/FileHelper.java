package com.nathaniel.lib.function.advance.storage.file;

import android.app.Activity;

/** Stand-in for the maker's com.nathaniel.lib file helper (not served); its caller only creates it. */
public class FileHelper {

	public FileHelper(Activity activity) {
	}
}
