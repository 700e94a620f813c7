package com.nathaniel.lib.function.preference;

import android.content.Context;

import com.nathaniel.lib.function.settings.SettingsManager;

/**
 * Stand-in for the maker's com.nathaniel.lib settings helper under its other package name (not
 * served): the same default SharedPreferences as SettingsManager, plus int values.
 */
public class PreferenceStore extends SettingsManager {

	public PreferenceStore(Context context) {
		super(context);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}
}
