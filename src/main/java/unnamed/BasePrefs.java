package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.BoolRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

/**
 * Shared preferences wrapper.
 */
@Deprecated
public class BasePrefs {

    /**
     * Base for preference wrappers. The *Res variants resolve the key through a string resource,
     * and defaults come from bool, integer or string resources.
     */
    protected PrefsStorage prefs;
    protected Context context;
    protected Resources resources;

    public BasePrefs(final Context context, String storageName) {
        this(context, storageName, false);
    }

    /**
     * Subclasses that pass the same storageName share one PrefsStorage name.
     */
    public BasePrefs(final Context context, String storageName, boolean nanoFormat) {
        this.context = context;
        resources = context.getResources();
        prefs = new PrefsStorage(this.context, storageName, nanoFormat);
    }

    protected long getLongPref(final String prefName, final int defaultResourceId) {
        // The default is read from an integer resource and widened to long.
        return prefs.getLong(prefName, getIntResource(defaultResourceId));
    }

    protected int getIntPrefRes(@StringRes final int prefNameResourceId, @IntegerRes final int defaultResourceId) {
        return getIntPref(getStringResource(prefNameResourceId), defaultResourceId);
    }

    protected int getIntPref(final String prefName, @IntegerRes final int defaultResourceId) {
        return prefs.getInt(prefName, getIntResource(defaultResourceId));
    }

    protected int getIntResource(@IntegerRes final int integerResourceId) {
        return resources.getInteger(integerResourceId);
    }

    protected boolean getBoolPrefRes(@StringRes final int resourceId, @BoolRes final int defaultResourceId) {
        return getBoolPref(getStringResource(resourceId), defaultResourceId);
    }

    protected boolean getBoolPref(final String prefName, @BoolRes final int defaultResourceId) {
        return prefs.getBoolean(prefName, getBoolResource(defaultResourceId));
    }

    protected boolean getBoolResource(@BoolRes final int resourceId) {
        return resources.getBoolean(resourceId);
    }

    protected String getStringPrefRes(@StringRes final int prefNameResourceId, @StringRes final int defaultValueResourceId) {
        return getStringPref(getStringResource(prefNameResourceId), defaultValueResourceId);
    }

    protected String getStringPref(final String prefName, @StringRes final int defaultValueResourceId) {
        return prefs.getString(prefName, getStringResource(defaultValueResourceId));
    }

    protected String getStringResource(@StringRes final int stringResourceId) {
        return resources.getString(stringResourceId);
    }

    protected String lookupArrayValue(final int searchedValue, final int searchedArrayId, final int valuesArrayId) {
        String[] oArray = context.getResources().getStringArray(searchedArrayId);
        String[] lookupArray = context.getResources().getStringArray(valuesArrayId);

        // The two arrays are parallel. The value is matched by its string form, so 3 matches "3",
        // and the entry at the same index is returned. Gives null when nothing matches;
        // lookupArray must be at least as long as oArray.
        for (int i = 0; i < oArray.length; i++)
            if (oArray[i].equals(String.valueOf(searchedValue))) {
                return lookupArray[i];
            }
        return null;
    }

    protected void removePref(final String prefName) {
        prefs.remove(prefName);
    }

    protected void removePrefRes(@StringRes final int prefNameResourceId) {
        prefs.remove(getStringResource(prefNameResourceId));
    }

    protected void setStringPrefRes(@StringRes int resourceId, String value) {
        prefs.putString(getStringResource(resourceId), value);
    }

    protected void setIntPrefRes(@StringRes int resourceId, int value) {
        prefs.putInt(getStringResource(resourceId), value);
    }

    protected void setLongPrefRes(@StringRes int resourceId, long value) {
        prefs.putLong(getStringResource(resourceId), value);
    }

    protected void setBoolPrefRes(@StringRes int resourceId, boolean value) {
        prefs.putBoolean(getStringResource(resourceId), value);
    }

    /**
     * No-op by default; subclasses override it to restore their own keys.
     */
    public void resetPrefs() {
    }

}
