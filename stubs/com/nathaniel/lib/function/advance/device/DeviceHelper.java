package com.nathaniel.lib.function.advance.device;

import android.content.Context;

/**
 * Stand-in for the maker's com.nathaniel.lib device helper (not served): the device description
 * written to the log on first launch.
 */
public class DeviceHelper {

	private final Context context;

	public DeviceHelper(Context context) {
		this.context = context;
	}

	public String getInfo() {
		return new DeviceInfo(context).getDescription();
	}
}
