package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.StringRes;

public final class SharedPrefsKt {
    public static final void putLongPref(SharedPreferences sharedPreferences, String str, long j) {
        sharedPreferences.edit().putLong(str, j).apply();
    }

    public static final void putStringRes(SharedPreferences sharedPreferences, Resources resources, @StringRes int keyResId, String value) {
        sharedPreferences.edit().putString(resources.getString(keyResId), value).apply();
    }

    public static final String getStringByRes(SharedPreferences sharedPreferences, Resources resources, @StringRes int keyResId, @StringRes int defaultResId) {
        String string = resources.getString(keyResId);
        return getStringPrefByRes(sharedPreferences, resources, string, defaultResId);
    }

    public static final String getStringPrefByRes(SharedPreferences sharedPreferences, Resources resources, String str, @StringRes int i) {
        String string = resources.getString(i);
        return SharedPreferencesKt.getStringOrDefault(sharedPreferences, str, string);
    }
}
