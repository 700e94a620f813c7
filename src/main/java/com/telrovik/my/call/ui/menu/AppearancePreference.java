/*
 * Builds the appearance settings screen on the storage preferences file and restarts the app when
 * a setting that needs it has changed. initHelper takes a snapshot of the locale, the night mode
 * and two display flags. onStop compares them with the current values through hasSettingsChanged
 * and restarts the app if any differ. The language list is filtered to values the device can
 * resolve to a Locale, and a night-mode change is applied at once through AppCompatDelegate. An
 * account picked in the Google account chooser becomes a prefilled translation-help email carrying
 * an MD5 of the account name.
 */
package com.telrovik.my.call.ui.menu;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.google.android.gms.common.AccountPicker;
import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import unnamed.StringUtils;
import unnamed.HashUtils;
import unnamed.Logger;
import unnamed.AppInfo;
import unnamed.IntentLauncher;
import unnamed.EmailSender;
import unnamed.TranslationClickListener;

public class AppearancePreference extends BasePreferenceFragment {

    /**
     * Request code for the account chooser; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_ADD_ACCOUNT = 0;
    /**
     * Values captured in initHelper, before the user edits anything, for hasSettingsChanged to
     * compare against on stop. initialFlagA holds isListShowDetail and initialFlagB holds
     * is24HourFormat.
     */
    private String initialLocale;
    private boolean initialFlagA;
    private boolean initialFlagB;

    private int initialNightMode;

    public static void triggerAccountPicker(AppearancePreference ap) {
        ap.openAccountPicker();
    }

    public static void logLanguageNames() {
        collectLanguageNames();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelper();
        onAfterInit();
    }

    @Override
    public final void initHelper() {
        super.initHelper();

        // The storage file must be selected before onAfterInit inflates the preferences, so that
        // the screen reads and writes that file.
        getPreferenceManager().setSharedPreferencesName("storage");
        initialLocale = settingsHelper.getAppearanceSettings().getLocaleId();

        initialFlagA = settingsHelper.getAppearanceSettings().isListShowDetail();
        initialFlagB = settingsHelper.getAppearanceSettings().is24HourFormat();
        initialNightMode = settingsHelper.getAppearanceSettings().getNightMode();
    }

    @Override
    public final void onAfterInit() {
        addPreferencesFromResource(R.xml.preferences_appearance);

        Preference translationPrefer = findPreference("pref_translation");
        translationPrefer.setOnPreferenceClickListener(new TranslationClickListener(this));

        PreferenceCategory languageCategory = (PreferenceCategory) findPreference("pref_language_category");
        // The translation entry is wired and then taken out of the language category, so it is not
        // shown on this screen.
        languageCategory.removePreference(translationPrefer);

        populateLanguageList();
        setupSummaries();
    }

    /**
     * Fills the summaries of the language list and the night-mode setting through the base class
     * getSummary.
     */
    private void setupSummaries() {
        getSummary(R.string.pref_key_appearance_locale_id);
        getSummary(R.string.pref_key_appearance_theme_night_mode);
    }

    public void openAccountPicker() {
        // Only accounts of type com.google are offered, and the true flag makes the chooser prompt
        // even when there is a single account.
        Intent accountPicker = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, null, null, null, null);
        try {
            // Any failure to start the chooser is logged and ignored, so the click has no visible
            // effect.
            startActivityForResult(accountPicker, REQUEST_CODE_ADD_ACCOUNT);
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_ACCOUNT:
                // Only a successful pick continues. The chosen account name is read from
                // KEY_ACCOUNT_NAME and used to build the email.
                if (resultCode == Activity.RESULT_OK) {
                    updateListSummary(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                    return;
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Because the check runs on stop, the app restarts once when the user leaves the screen,
        // not after each edit.
        if (hasSettingsChanged())
            IntentLauncher.restartApp(getActivity());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // update theme
        if (StringUtils.isEqual(key, getString(R.string.pref_key_appearance_theme_night_mode))) {
            AppCompatDelegate.setDefaultNightMode(settingsHelper.getAppearanceSettings().getNightMode());
        }
    }

    private void updateListSummary(String googleEmail) {
        String yourLanguage = "Current language: " + settingsHelper.getAppearanceSettings().getLocaleId() + "\n";
        // Only an MD5 of the account name goes into the email body, never the name itself. The
        // body also carries the current locale id and the Android release.
        String googleAccountId = "Google Account Unique Key: " + HashUtils.md5(googleEmail) + "\n";
        String android = "Release: " + Build.VERSION.RELEASE + "\n";

        EmailSender.sendEmail(getActivity(), getString(R.string.email_subject_translation_setting, AppInfo.getVersionName(getActivity())),
                "Please complete your data first:\n\n" + "Name: \n" + "Dropbox Account: \n" + "Localization language: \n" + yourLanguage + googleAccountId + android + "Comment: \n\n(Your name and email will be noted on app and website)",
                getString(R.string.send), getString(R.string.email_address));
    }

    private void populateLanguageList() {
        /*
         * Map every available locale by its full name and by its language code
         * (plus variant), so that the configured language values can be matched
         */
        Locale[] appLocales = Locale.getAvailableLocales();
        // Keys are the full locale string, such as en_US, plus the language code with any variant
        // appended. For the second kind of key the first locale seen wins, because the put is
        // skipped when the key already exists.
        HashMap<String, Locale> normalizeDic = new HashMap<>();
        for (Locale locale : appLocales) {
            normalizeDic.put(locale.toString(), locale);

            try {
                locale.getISO3Country();
            } catch (Exception ex) {

            }

            Logger.log("Language: %s - %s - %s - %s", locale.toString(), locale.getLanguage(), locale.getVariant(), locale.getDisplayName());
            String languageCode = locale.getLanguage();
            // For example, language no with variant NY gives the key no_NY; a locale without a
            // variant gives just its language code.
            if (!TextUtils.isEmpty(locale.getVariant())) {
                languageCode += "_" + locale.getVariant();
            }
            if (!normalizeDic.containsKey(languageCode)) {
                normalizeDic.put(languageCode, locale);
            }
        }
        String[] langEntries = getResources().getStringArray(R.array.language_entries);
        String[] langValues = getResources().getStringArray(R.array.language_values);
        ArrayList<String> langDisplayItems = new ArrayList<>();
        ArrayList<String> langItems = new ArrayList<>();

        // validate language list
        for (int i = 0; i < langValues.length; i++) {
            Logger.log("Language validating: %s - %s", langValues[i], langEntries[i]);

            String langValue = langValues[i];
            // An empty value stands for the system language. It is always kept and shown with the
            // language_system text.
            if (TextUtils.isEmpty(langValues[i])) {
                langDisplayItems.add(getString(R.string.language_system));
                langItems.add(langValue);
            } else if (normalizeDic.containsKey(langValues[i])) {
                langDisplayItems.add(normalizeDic.get(langValues[i]).getDisplayName());
                langItems.add(langValue);
            } else {
                Logger.log("Language not added: %s - %s", langValues[i], langEntries[i]);
            }
        }

        // Setting entries and values here means the list offers only resolvable languages, with
        // each display name paired with the value at the same index.
        ListPreference listPref = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.pref_key_appearance_locale_id));
        listPref.setEntries(langDisplayItems.toArray(new String[langDisplayItems.size()]));
        listPref.setEntryValues(langItems.toArray(new String[langItems.size()]));
    }

    private static void collectLanguageNames() {
        Locale[] appLocales = Locale.getAvailableLocales();
        ArrayList<String> languageNames = new ArrayList<>();
        for (Locale locale : appLocales) {
            languageNames.add(locale.getDisplayLanguage());
            Logger.log("Language: %s - %s", locale.toString(), locale.getDisplayName());
        }
        languageNames.toArray(new String[languageNames.size()]);
    }

    /**
     * The locale id is compared ignoring case, so en and EN count as unchanged; the other three
     * values must match exactly. Any single difference returns true.
     */
    private boolean hasSettingsChanged() {
        if (!initialLocale.equalsIgnoreCase(settingsHelper.getAppearanceSettings().getLocaleId()))
            return true;
        if (initialNightMode != settingsHelper.getAppearanceSettings().getNightMode())
            return true;
        if (initialFlagA != settingsHelper.getAppearanceSettings().isListShowDetail())
            return true;
        if (initialFlagB != settingsHelper.getAppearanceSettings().is24HourFormat())
            return true;

        return false;
    }
}
