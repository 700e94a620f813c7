package com.nathaniel.lib.function.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the maker's com.nathaniel.lib settings helper (not served): typed reads and writes
 * on the app's default SharedPreferences (the file the old PreferenceActivity screens bind to).
 * Missing values read as false, "" and 0.
 */
public class SettingsManager {

	protected final SharedPreferences prefs;

	public SettingsManager(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public long getLong(String key) {
		return prefs.getLong(key, 0L);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}
}
