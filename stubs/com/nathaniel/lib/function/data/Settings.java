package com.nathaniel.lib.function.data;

import android.content.Context;

import com.nathaniel.lib.function.settings.SettingsManager;

/**
 * Stand-in for the maker's com.nathaniel.lib settings helper under its other package name (not
 * served): the same default SharedPreferences as SettingsManager (its subclass, so the old screens
 * can hand it to Preferences.setDefaults), plus setBoolean, getInt and putInt.
 */
public class Settings extends SettingsManager {

	public Settings(Context context) {
		super(context);
	}

	public void setBoolean(String key, boolean value) {
		putBoolean(key, value);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
