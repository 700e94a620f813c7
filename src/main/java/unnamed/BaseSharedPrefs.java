package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.BoolRes;
import android.support.annotation.StringRes;

/**
 * Base class for shared preferences.
 */
public abstract class BaseSharedPrefs {

    /**
     * Base for SharedPreferences wrappers. One Editor is created in the constructor and reused by
     * every setter.
     */
    private Resources resources;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPref;

    public BaseSharedPrefs(Context context, String prefName) {
        Resources res = context.getResources();
        this.resources = res;
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.sharedPref = prefs;
        SharedPreferences.Editor edit = sharedPref.edit();
        this.editor = edit;
    }

    /**
     * Bit value 2 in mask selects the default for the second argument, so mask 2 reads with 0. A
     * non-null obj always throws.
     */
    public static long getLongPrefByRes$default(BaseSharedPrefs receiver, int resId, long defVal, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLongPref");
        }
        if ((mask & 2) != 0) {
            defVal = 0;
        }
        return receiver.getLongPrefByRes(resId, defVal);
    }

    protected final long getLongPrefByRes(@StringRes int resId, long defaultValue) {
        return getLongPref(getStringRes(resId), defaultValue);
    }

    /**
     * Mask bit 2 substitutes "" as the default.
     */
    public static String getStringPrefByRes$default(BaseSharedPrefs receiver, int resId, String defVal, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStringPref");
        }
        if ((mask & 2) != 0) {
            defVal = "";
        }
        return receiver.getStringPrefByRes(resId, defVal);
    }

    protected final String getStringPrefByRes(@StringRes int resId, String defaultValue) {
        return getStringPref(getStringRes(resId), defaultValue);
    }

    protected final long getLongPref(String keyName, long defaultValue) {
        return sharedPref.getLong(keyName, defaultValue);
    }

    /**
     * Same mask rule as above, keyed by a plain name instead of a resource id.
     */
    public static String getStringPref$default(BaseSharedPrefs receiver, String keyName, String defVal, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getStringPref");
        }
        if ((mask & 2) != 0) {
            defVal = "";
        }
        return receiver.getStringPref(keyName, defVal);
    }

    protected final String getStringPref(String keyName, String defaultValue) {
        return sharedPref.getString(keyName, defaultValue);
    }

    protected final boolean getBoolPrefByRes(@StringRes int resId, @BoolRes int defaultValueResId) {
        return getBoolPref(getStringRes(resId), defaultValueResId);
    }

    protected final boolean getBoolPref(String keyName, @BoolRes int defaultValueResId) {
        return sharedPref.getBoolean(keyName, getBoolRes(defaultValueResId));
    }

    /**
     * The int overload resolves the key from a resource; the String overload uses the key
     * directly. Both take the default from a string resource.
     */
    protected final String getStringPrefResDefault(@StringRes int resId, @StringRes int defaultValueResourceId) {
        return getStringPrefResDefault(getStringRes(resId), defaultValueResourceId);
    }

    protected final String getStringPrefResDefault(String keyName, @StringRes int defaultValueResourceId) {
        return sharedPref.getString(keyName, getStringRes(defaultValueResourceId));
    }

    protected final String getStringRes(@StringRes int resId) {
        return resources.getString(resId);
    }

    protected final boolean getBoolRes(@BoolRes int resId) {
        return resources.getBoolean(resId);
    }

    protected final void setStringPrefByRes(@StringRes int resId, String value) {
        editor.putString(getStringRes(resId), value);
        // commit writes synchronously, so the value is on disk before the setter returns.
        editor.commit();
    }

    protected final void setLongPrefByRes(@StringRes int resId, long value) {
        editor.putLong(getStringRes(resId), value);
        editor.commit();
    }

    protected final void setStringPref(String keyName, String value) {
        editor.putString(keyName, value);
        editor.commit();
    }

}
