/*
 * Builds the appearance settings screen on the "storage" shared preferences. On create it loads
 * four appearance values (language, show-detail, 24-hour format, theme night mode) from the
 * service into fields as a snapshot. It then inflates the XML preferences, fills the language list
 * from the device locales that match the resource arrays, and binds summaries. On stop it reads
 * the same four values again and restarts the app if any differ from the snapshot. A change to the
 * night-mode key is applied at once through AppCompatDelegate.
 */
package com.telrovik.my.call.settings.appearance.view.fragment

import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceCategory
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import com.google.android.gms.common.AccountPicker
import com.telrovik.my.call.R
import com.telrovik.my.call.common.view.base.BasePreferenceFragment
import java.util.Locale
import unnamed.AppInfo
import unnamed.AppearanceModule
import unnamed.AppearanceService
import unnamed.DebugLog
import unnamed.EmailSender
import unnamed.HashUtils
import unnamed.IntentLauncher
import unnamed.StringUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

class AppearancePreferenceFragment : BasePreferenceFragment() {

    /**
     * Assigned in initData, so it must be set before bindPreferenceState and hasPendingChanges
     * read from it.
     */
    private lateinit var appearancePreferencePresenter: AppearanceService
    /**
     * The snapshot fields below are filled by bindPreferenceState and compared one by one in
     * hasPendingChanges.
     */
    private var nightMode = false
    private var autoNightMode = false
    private var themeIndex = 0

    private var localeId: String = ""

    /**
     * initData runs before initViews so the preference file name is set before the XML preferences
     * are inflated and bound to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViews()
    }

    override fun initData() {
        super.initData()

        preferenceManager.sharedPreferencesName = "storage"

        appearancePreferencePresenter = AppearanceModule.INSTANCE.createAppearanceService(activity)

        // The snapshot arrives later on the main thread, not within this call.
        bindPreferenceState()
    }

    override fun initViews() {
        super.initViews()

        addPreferencesFromResource(R.xml.preferences_appearance)

        val prefTranslation = findPreference("pref_translation")
        prefTranslation.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.confirmation)
                builder.setMessage(R.string.pref_translation_content)
                // The positive button starts the account picker and then collects display
                // languages. The email itself is sent only from onActivityResult.
                builder.setPositiveButton(R.string.send, { dialog, which ->
                    pickGoogleAccount()
                    collectDisplayLanguages()
                })
                builder.setNegativeButton(R.string.cancel, null)
                builder.create().show()
                return false
            }
        }
        (findPreference("pref_language_category") as PreferenceCategory).removePreference(prefTranslation)

        populateLanguageList()

        bindPreferenceSummaries()
    }

    private fun bindPreferenceState() {
        // zip waits for one item from each of the four sources. The combiner stores them in the
        // snapshot fields and returns true, which BooleanLogger logs. The subscription is added to
        // disposables from the base class.
        disposables.add(
                Observable.zip(
                        appearancePreferencePresenter.getLanguage(),
                        appearancePreferencePresenter.isShowDetail(),
                        appearancePreferencePresenter.is24HourFormat(),
                        appearancePreferencePresenter.getThemeNightMode(),
                        Function4 { locale: String,
                              showDetail: Boolean,
                              is24Hour: Boolean,
                              themeNightMode: Int ->
                            localeId = locale
                            nightMode = showDetail
                            autoNightMode = is24Hour
                            themeIndex = themeNightMode
                            true
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(BooleanLogger, ErrorLogger))
    }

    private fun bindPreferenceSummaries() {
        bindPreferenceSummary(R.string.pref_key_appearance_locale_id)
        bindPreferenceSummary(R.string.pref_key_appearance_theme_night_mode)
    }

    /**
     * Offers only "com.google" accounts and always prompts. Request code 0 is what
     * onActivityResult matches. If the launch throws, the error is logged and nothing else
     * happens.
     */
    private fun pickGoogleAccount() {
        val accountPickerIntent =
                AccountPicker.newChooseAccountIntent(null, null,
                        arrayOf("com.google"), true, null, null, null, null)
        try {
            startActivityForResult(accountPickerIntent, 0)
        } catch (e: Exception) {
            DebugLog.logDebug(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 0 that carries data goes on to send the email.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            val accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
            // The !! throws if the result has no account name extra.
            sendTranslationEmail(accountName!!)
        }
    }

    override fun onStop() {
        super.onStop()

        // Restarts the app only when a stored value now differs from the snapshot taken in
        // bindPreferenceState.
        if (hasPendingChanges()) {
            IntentLauncher.restartApp(activity)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)

        // StringUtils.equals is given the nullable key, so a null key takes the no-match branch
        // here.
        if (StringUtils.equals(key, getString(R.string.pref_key_appearance_theme_night_mode))) {
            val prefs = settingsHelper.languagePreferences
            AppCompatDelegate.setDefaultNightMode(prefs.getNightMode())
        }
    }

    private fun sendTranslationEmail(email: String) {
        val prefs = settingsHelper.languagePreferences
        val current = "Current language: " + prefs.getLocaleId() + "\n"
        // The account name goes into the email body only as its MD5 hash, not as plain text.
        val data = "Google Account Unique Key: " + HashUtils.md5(email) + "\n"
        val android = "Release: " + Build.VERSION.RELEASE + "\n"
        val content = "Please complete your data first:\n" +
                "\n" +
                "Name: \n" +
                "Dropbox Account: \n" +
                "Localization language: \n" +
                current +
                data +
                android +
                "Comment: \n" +
                "\n" +
                "(Your name and email will be noted on app and website)"

        EmailSender.sendEmail(activity, getString(R.string.email_subject_translation_setting,
                AppInfo.getVersionName(activity)),
                content, getString(R.string.send), getString(R.string.email_address))
    }

    /**
     * Indexes device locales under two keys: the full toString form, and the language plus any
     * variant. For a zh_CN locale these are "zh_CN" and "zh". The shorter key goes to the first
     * locale that produces it, so a later locale never replaces it.
     */
    private fun populateLanguageList() {
        val locales = Locale.getAvailableLocales()
        val localeMap = HashMap<String, Locale>()

        for (locale in locales) {
            val code = locale.toString()
            localeMap[code] = locale
            try {
                // isO3Country can throw MissingResourceException for some locales, so it is
                // caught.
                locale.isO3Country
            } catch (e: Exception) {
                // ignored
            }

            DebugLog.logFormatted("Language: %s - %s - %s - %s", code,
                    locale.language, locale.variant, locale.displayName)

            // The country is left out here, so "pt_BR" and "pt_PT" both give "pt". Only the first
            // of them is stored under that key.
            var locCode = locale.language
            if (!TextUtils.isEmpty(locale.variant)) {
                locCode = locCode + "_" + locale.variant
            }
            if (!localeMap.containsKey(locCode))
                localeMap[locCode] = locale
        }

        val localeCloneEntries = resources
                .getStringArray(R.array.language_entries)
        val localeCloneValues = resources
                .getStringArray(R.array.language_values)
        val entries = ArrayList<String>()
        val entryValues = ArrayList<String>()

        // The loop runs over language_values, so language_entries must have at least as many items
        // as language_values.
        for (i in localeCloneValues.indices) {
            DebugLog.logFormatted("Language validating: %s - %s", localeCloneValues[i], localeCloneEntries[i])
            val entryValue = localeCloneValues[i]
            // An empty value stands for the system language. It is always kept and shown with the
            // language_system label.
            if (TextUtils.isEmpty(localeCloneValues[i])) {
                val system = getString(R.string.language_system)
                entries.add(system)
                entryValues.add(entryValue)
            } else {
                var locale: Locale?
                if (localeMap.containsKey(localeCloneValues[i])) {
                    locale = localeMap[localeCloneValues[i]]

                    // The label is the locale's displayName in the current default locale, not the
                    // text from language_entries.
                    val name = locale!!.displayName
                    entries.add(name)
                    entryValues.add(entryValue)
                } else
                    DebugLog.logFormatted("Language not added: %s - %s", localeCloneValues[i], localeCloneEntries[i])
            }
        }

        // Replaces the list's entries and values. A value with no matching device locale is
        // dropped and appears only in the log.
        val prefEncoding = preferenceScreen
                .findPreference(getString(R.string.pref_key_appearance_locale_id)) as ListPreference
        prefEncoding.entries = entries.toTypedArray()
        prefEncoding.entryValues = entryValues.toTypedArray()
    }

    private fun collectDisplayLanguages() {
        val languages = Locale.getAvailableLocales()
        val entries = ArrayList<String>()

        // Collects displayLanguage for every available locale, so a language can appear more than
        // once.
        for (language in languages) {
            val languageCode = language.toString()

            val name = language.displayName
            DebugLog.logFormatted("Language: %s - %s", languageCode, name)
            entries.add(language.displayLanguage)
        }

        val displays = entries.toTypedArray()
    }

    // True when any stored appearance value differs from the one loaded on start
    private fun hasPendingChanges(): Boolean {
        // blockingFirst holds the calling thread until all four sources emit; here that is onStop.
        // The locale check ignores case, so "en_us" against "en_US" counts as unchanged. Any other
        // difference gives true.
        return Observable.zip(
                appearancePreferencePresenter.getLanguage(),
                appearancePreferencePresenter.isShowDetail(),
                appearancePreferencePresenter.is24HourFormat(),
                appearancePreferencePresenter.getThemeNightMode(),
                Function4 { locale: String,
                      showDetail: Boolean,
                      is24Hour: Boolean,
                      themeNightMode: Int ->
                    !(localeId.equals(locale, ignoreCase = true) &&
                            nightMode == showDetail &&
                            autoNightMode == is24Hour &&
                            themeIndex == themeNightMode)
                })
                .blockingFirst()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Success handler for bindPreferenceState. It logs the combiner's true result.
     */
    private object BooleanLogger : Consumer<Boolean> {
        override fun accept(result: Boolean) {
            DebugLog.logDebug(result)
        }
    }

    /**
     * Error handler for bindPreferenceState. It logs any error from the four sources or the
     * combiner.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(result: Throwable) {
            DebugLog.logDebug(result)
        }
    }

    companion object
}
