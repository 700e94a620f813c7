/*
 * Provides a string lookup on SharedPreferences that treats a missing key and a stored empty
 * string alike, returning the caller's default in both cases.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class SharedPreferencesKt {
    // Default-argument bridge: bit 2 of the mask means defaultValue was omitted.
    public static String getStringOrDefault$default(SharedPreferences preferences, String key, String defaultValue, int mask, Object marker) {
        if ((mask & 2) != 0) {
            defaultValue = "";
        }

        // After the default is filled in, the call behaves exactly like the three-argument
        // version.
        return getStringOrDefault(preferences, key, defaultValue);
    }

    public static final String getStringOrDefault(SharedPreferences preferences, String key, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(preferences, "receiver$0");
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");
        // Passing an empty fallback to getString makes a missing key and an empty stored value
        // look the same to the check below.
        String value = preferences.getString(key, "");
        CharSequence sequence = (CharSequence) value;
        // The null test covers getString returning null, so null, missing and empty all count as
        // empty.
        boolean isEmpty = sequence == null || sequence.length() == 0;
        // For example, a stored "abc" is returned, while a missing key with defaultValue "x"
        // returns "x".
        return isEmpty ? defaultValue : value;
    }
}
