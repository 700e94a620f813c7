package com.nathaniel.lib.function.advance.app;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the maker's com.nathaniel.lib app-info helper (not served): an installed app's label. */
public class AppInfo {

	public static String getLabel(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
