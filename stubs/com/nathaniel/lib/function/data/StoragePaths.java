package com.nathaniel.lib.function.data;

import android.os.Environment;

/**
 * Stand-in for the maker's com.nathaniel.lib path helper (not served): a folder path under
 * external storage, e.g. "/RecordMyCall" → "/sdcard/RecordMyCall".
 */
public class StoragePaths {

	public static String getDirectory(String path) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
	}
}
