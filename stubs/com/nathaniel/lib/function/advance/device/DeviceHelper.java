package com.nathaniel.lib.function.advance.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the maker's com.nathaniel.lib device helper (not served): the device description
 * written to the log on first launch, and the device key that the Nexiwave password is encrypted
 * with (the phone's ANDROID_ID; where it has none, a random key made once and kept in the app's
 * private storage).
 */
public class DeviceHelper {

	private final Context context;

	public DeviceHelper(Context context) {
		this.context = context;
	}

	public String getInfo() {
		return new DeviceInfo(context).getDescription();
	}

	public static String getDeviceKey(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("device_key", Context.MODE_PRIVATE);
		if (!prefs.contains("key")) {
			prefs.edit().putString("key", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("key", "");
	}
}
