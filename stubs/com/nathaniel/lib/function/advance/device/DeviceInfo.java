package com.nathaniel.lib.function.advance.device;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the maker's com.nathaniel.lib device-info helper (not served): a plain text
 * description of the phone for support e-mails.
 */
public class DeviceInfo {

	public DeviceInfo(Context context) {
	}

	public String getDescription() {
		return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
	}
}
