package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.telrovik.my.call.R;

import java.util.Locale;

/**
 * Appearance settings, kept in the same "storage" name that RecordingPrefs uses.
 */
@Deprecated
public class AppearancePrefs extends BasePrefs {

    private static AppearancePrefs instance;
    private static final Object lock = new Object();


    public static AppearancePrefs getInstance(final Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppearancePrefs(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isListShowDetail() {
        return getBoolPrefRes(R.string.pref_key_appearance_list_show_detail,
                R.bool.default_appearance_list_show_detail);
    }

    public boolean is24HourFormat() {
        return getBoolPrefRes(R.string.pref_key_appearance_24_hour_format,
                R.bool.default_appearance_24_hour_format);
    }

    public String getLocaleId() {
        return getStringPrefRes(R.string.pref_key_appearance_locale_id,
                R.string.default_appearance_language);
    }

    public int getNightMode() {
        // Stored as a string; a non-numeric value throws NumberFormatException.
        return Integer.valueOf(getStringPrefRes(R.string.pref_key_appearance_theme_night_mode,
                R.string.default_appearance_theme_night_mode));
    }

    private AppearancePrefs(Context context) {
        super(context, "storage");
        DebugLog.logDebug("-");
    }

    /**
     * Reset settings.
     */
    @Override
    public void resetPrefs() {
        // After removal the getters return the resource defaults, which are then written back
        // explicitly. Night mode is only removed, so it falls back to its default on read.
        removePrefRes(R.string.pref_key_appearance_locale_id);
        removePrefRes(R.string.pref_key_appearance_theme_night_mode);
        removePrefRes(R.string.pref_key_appearance_list_show_detail);
        removePrefRes(R.string.pref_key_appearance_24_hour_format);
        setStringPrefRes(R.string.pref_key_appearance_locale_id, getLocaleId());
        setBoolPrefRes(R.string.pref_key_appearance_list_show_detail, isListShowDetail());
        setBoolPrefRes(R.string.pref_key_appearance_24_hour_format, is24HourFormat());
    }

    public void applyCurrentLocale() {
        String localeId = getLocaleId();
        applyLocale(localeId);
    }

    private void applyLocale(String languageToLoad) {
        Configuration conf = context.getResources().getConfiguration();
        // An empty id means the current configuration locale. The comparison below then matches,
        // and nothing is changed.
        if (TextUtils.isEmpty(languageToLoad)) {
            languageToLoad = localeToString(conf.locale);
            Locale systemLocale = Locale.getDefault();
            DebugLog.logFormatted("getCountry: %s, getLanguage: %s", systemLocale.getCountry(), systemLocale.getLanguage());
        }
        if (!localeToString(conf.locale).equalsIgnoreCase(languageToLoad)) {
            Locale locale = parseLocale(languageToLoad);
            Locale.setDefault(locale);

            conf.locale = locale;
            context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());
        }
    }

    private String localeToString(Locale locale) {
        // Gives "en_US" when a country is set, otherwise "en".
        return StringUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    private Locale parseLocale(String languageCode) {
        String delims = "_";
        String[] locArr = languageCode.split(delims);
        // A single part like "de" stays as new Locale("de"). Parts after the second are ignored.
        Locale def = new Locale(languageCode);
        // an id like "en_US" is split into language and country
        return locArr.length > 1 ? new Locale(locArr[0], locArr[1]) : def;
    }

    public String getLocaleDisplayName() {
        Locale pref = new Locale(getLocaleId());
        Locale def = resources.getConfiguration().locale;
        StringBuilder builder = new StringBuilder();
        String name = getStringResource(R.string.language_system);
        // With no stored id: "<locale> - <display name> - <system label>". Otherwise, for example,
        // "fr - French".
        if (TextUtils.isEmpty(getLocaleId())) {
            builder.append(def.toString());
            builder.append(" - ");
            builder.append(def.getDisplayName());
        } else {
            builder.append(getLocaleId());
            name = pref.getDisplayName();
        }
        builder.append(" - ");
        builder.append(name);
        return builder.toString();
    }

}
