package com.nathaniel.lib.function.util;

import android.content.Context;

/** Stand-in for the maker's com.nathaniel.lib string helper (not served): a string resource. */
public class ResourceStrings {

	public static String get(Context context, int resId) {
		return context.getString(resId);
	}
}
