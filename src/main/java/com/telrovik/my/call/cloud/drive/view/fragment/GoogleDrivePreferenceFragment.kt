/*
 * Builds the Google Drive settings screen, backed by the google_drive_pref shared preferences
 * file, with entries to open the account, reset the database and schedule a sync. onCreate calls
 * init before setupPreferences, so the preferences file name is set before the XML is inflated.
 * Each onResume checks the connection off the main thread and then updates the account summary and
 * whether the sync checkbox is enabled.
 */
package com.telrovik.my.call.cloud.drive.view.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.widget.Toast
import com.telrovik.my.call.R
import com.telrovik.my.call.common.view.base.BasePreferenceFragment
import io.reactivex.functions.Consumer
import unnamed.DebugLog
import unnamed.GoogleDriveAccountUseCase
import unnamed.IntentLauncher
import unnamed.RepositoryProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoogleDrivePreferenceFragment : BasePreferenceFragment() {

    private lateinit var googleDrivePreferencePresenter: GoogleDriveAccountUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()

        setupPreferences()
    }

    override fun init() {
        super.init()

        googleDrivePreferencePresenter = RepositoryProvider.INSTANCE.createRecordSyncRepository(activity)

        preferenceManager.sharedPreferencesName = "google_drive_pref"
    }

    override fun setupPreferences() {
        super.setupPreferences()

        addPreferencesFromResource(R.xml.preferences_google_drive)

        var preference = preferenceScreen.findPreference("google_drive_account")
        // Every click listener here returns false, so the click is not reported as handled and the
        // preference's default click handling still runs.
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            IntentLauncher.openGoogleDriveAccount(activity)

            false
        }

        preference = preferenceScreen.findPreference("google_drive_reset_database")
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            val builder = AlertDialog.Builder(activity)

            builder.setTitle(R.string.confirmation)
            builder.setMessage(R.string.google_drive_reset_database_confirmation)

            // Only the OK button starts the request, and cancel just closes the dialog. On the
            // main thread, each emitted value shows the success toast and an error shows the
            // failure toast.
            builder.setPositiveButton(R.string.ok) { _, _ ->
                subscriptions
                        .add(googleDrivePreferencePresenter
                                .observeRecordStatus()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer {
                                    DebugLog.logDebug(it)
                                    Toast.makeText(activity, R.string.google_drive_reset_database_success_info, Toast.LENGTH_SHORT).show()
                                }, Consumer {
                                    DebugLog.logDebug(it)
                                    Toast.makeText(activity, R.string.google_drive_reset_database_failed_alert, Toast.LENGTH_SHORT).show()
                                }))
            }

            builder.setNegativeButton(R.string.cancel, null)

            builder.create().show()

            false
        }

        preference = preferenceScreen.findPreference("google_drive_sync")
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {

            // The sync is only scheduled here, so the toast appears at once rather than when the
            // sync finishes.
            IntentLauncher.scheduleCloudSync(activity)

            Toast.makeText(activity, R.string.google_drive_sync_info, Toast.LENGTH_SHORT).show()

            false
        }
    }

    private fun refreshState() {

        updateAccountSummary()

        // Passes the max upload size key to applyPreference on every resume.
        applyPreference(R.string.pref_key_google_drive_max_size_upload_file)
    }

    override fun onResume() {
        super.onResume()

        refreshState()
    }

    private fun updateAccountSummary() {
        subscriptions.add(googleDrivePreferencePresenter.isGoogleDriveConnected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    DebugLog.logDebug(it)
                    preferenceScreen
                            .findPreference("google_drive_account")
                            .setSummary(getString(if (it) R.string.connected else R.string.not_connected))

                    // The cast throws unless this entry is a CheckBoxPreference. The entry is
                    // enabled only while an account is connected.
                    val preference = preferenceScreen
                            .findPreference(getString(R.string.pref_key_google_drive_sync))
                            as CheckBoxPreference

                    preference.isEnabled = it
                }, ThrowableLogger))
    }

    companion object {
        /**
         * Errors from the connection check are only logged, and the summary and checkbox keep
         * their previous state.
         */
        private object ThrowableLogger : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                DebugLog.logDebug(t)
            }
        }
    }
}
