package com.nathaniel.lib.function.advance.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's com.nathaniel.lib app-info helper (not served): the version name of
 * an installed package ("" when it is not installed).
 */
public class AppInfo {

	private final Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	public String getVersion(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** "Version x.y" for the help and info pages. */
	public static String getVersionText(Context context, String packageName) {
		return "Version " + new AppInfo(context).getVersion(packageName);
	}
}
