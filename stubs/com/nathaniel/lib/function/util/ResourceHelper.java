package com.nathaniel.lib.function.util;

import android.content.Context;

/** Stand-in for the maker's com.nathaniel.lib resource helper (not served). */
public class ResourceHelper {

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}
}
