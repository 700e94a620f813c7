package com.nathaniel.lib.function.common;

import android.content.Context;

/** Stand-in for the maker's com.nathaniel.lib resource helper (not served). */
public class ResourceText {

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}
}
