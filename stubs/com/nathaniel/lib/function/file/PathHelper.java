package com.nathaniel.lib.function.file;

import com.nathaniel.lib.function.data.StoragePaths;

/** Stand-in for the maker's com.nathaniel.lib path helper (not served): a folder under external storage. */
public class PathHelper {

	public static String getPath(String path) {
		return StoragePaths.getDirectory(path);
	}
}
