/*
 * Wraps one SharedPreferences file for typed reads and writes, optionally wrapped in
 * EncryptedPreferences. All writes go through a single Editor created in the constructor.
 * autoCommit is set true there and nothing here changes it, so each put or remove is committed
 * synchronously at once. Reads catch any exception, log it through DebugLog and return the given
 * default instead.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStorage {
    /**
     * The lock is static, so commits from every instance are serialised, even those writing to
     * different files.
     */
    private static final Object LOCK = new Object();
    private String prefsName;
    private SharedPreferences.Editor editor;
    private boolean autoCommit;
    private SharedPreferences preferences;
    /**
     * Declared as an int but widened to a long of -1 when getLong(key) uses it.
     */
    private int defaultLong = -1;
    private String defaultString = "";
    private boolean enabled = false;

    public PrefsStorage(Context context) {
        this(context, "storage");
    }

    public PrefsStorage(Context context, String prefsName) {
        this(context, prefsName, false);
    }

    public PrefsStorage(Context context, String prefsName, boolean encrypt) {
        // The default mode is MODE_MULTI_PROCESS.
        this(context, prefsName, Context.MODE_MULTI_PROCESS, encrypt);
    }

    public PrefsStorage(Context context, String prefsName, int mode, boolean encrypt) {
        // Both branches open the file through the application context rather than the context
        // passed in.
        Context appContext = context.getApplicationContext();
        if (encrypt) {
            preferences = new EncryptedPreferences(appContext, appContext.getSharedPreferences(prefsName, mode));
        } else {
            preferences = appContext.getSharedPreferences(prefsName, mode);
        }
        // One editor is reused for the whole life of the instance, so edits from all callers of
        // this instance collect in it until the next commit.
        editor = preferences.edit();
        autoCommit = true;
        this.prefsName = prefsName;
    }

    public void putString(String key, String value) {
        // A null or empty value removes the key instead of storing "", so a later getString
        // returns the default for it.
        if (TextUtils.isEmpty(value)) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        commitIfAutoEnabled();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        commitIfAutoEnabled();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        commitIfAutoEnabled();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        commitIfAutoEnabled();
    }

    public String getString(String key) {
        return getString(key, defaultString);
    }

    public String getString(String key, String defaultValue) {
        String returnValue = defaultValue;
        // SharedPreferences throws ClassCastException when the key holds a different type. That
        // case, like any other exception, ends in the default value.
        try {
            returnValue = preferences.getString(key, defaultValue);
        } catch (Exception e) {
            DebugLog.logFormatted("pref", "key: %s, defaultValue: %s, e: %s", key, defaultValue, DebugLog.getStackTraceString(e));
        }
        return returnValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean returnValue = defaultValue;
        try {
            returnValue = preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            DebugLog.logFormatted("pref", "key: %s, defaultValue: %s, e: %s", key, defaultValue, DebugLog.getStackTraceString(e));
        }
        return returnValue;
    }

    public int getInt(String key, int defaultValue) {
        int returnValue = defaultValue;
        try {
            returnValue = preferences.getInt(key, defaultValue);
        } catch (Exception e) {
            DebugLog.logFormatted("pref", "key: %s, defaultValue: %s, e: %s", key, defaultValue, DebugLog.getStackTraceString(e));
        }
        return returnValue;
    }

    public long getLong(String key) {
        return getLong(key, defaultLong);
    }

    public long getLong(String key, long defaultValue) {
        long returnValue = defaultValue;
        try {
            returnValue = preferences.getLong(key, defaultValue);
        } catch (Exception e) {
            DebugLog.logFormatted("pref", "key: %s, defaultValue: %s, e: %s", key, defaultValue, DebugLog.getStackTraceString(e));
        }
        return returnValue;
    }

    public void remove(String key) {
        editor.remove(key);
        commitIfAutoEnabled();
    }

    public void commitIfAutoEnabled() {
        if (autoCommit) {
            commit();
        }
    }

    /**
     * Commits whatever autoCommit is. Any edits still pending in the shared editor are written in
     * the same commit.
     */
    public void clear() {
        editor.clear();
        commit();
    }

    /**
     * commit writes to disk synchronously on the calling thread, and its success flag is not
     * checked.
     */
    public void commit() {
        synchronized (LOCK) {
            editor.commit();
        }
    }
}
