/*
 * Builds the Dropbox settings screen. On creation it gets a cloud account repository and binds the
 * screen to the "dropbox_pref" shared preferences before inflating the preference XML. It then
 * wires click handlers that open the account, confirm and run a records request, or schedule a
 * sync. On every resume it asks again whether Dropbox is connected and updates the account summary
 * and the sync checkbox from the answer. Rx work runs on the IO scheduler with results delivered
 * on the main thread, and each subscription is added to the inherited disposables collection.
 */
package com.telrovik.my.call.cloud.dropbox.view.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.widget.Toast

import com.telrovik.my.call.R
import com.telrovik.my.call.common.view.base.BasePreferenceFragment

import unnamed.CloudAccessException
import unnamed.CloudAccountRepository
import unnamed.CloudProviders
import unnamed.DebugLog
import unnamed.IntentLauncher
import unnamed.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DropboxPreferenceFragment : BasePreferenceFragment() {

    /**
     * Assigned in initPresenter; because it is lateinit, any use before onCreate has run throws.
     */
    private lateinit var dropboxPreferencePresenter: CloudAccountRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initPresenter must run first: it sets the shared preferences name, which only affects
        // preferences inflated afterwards, and it creates the repository that the click handlers
        // use.
        initPresenter()
        initPreferences()
    }

    override fun initPresenter() {
        super.initPresenter()
        dropboxPreferencePresenter = CloudProviders.INSTANCE.createCloudAccountManager(activity)
        preferenceManager.setSharedPreferencesName("dropbox_pref")
    }

    override fun initPreferences() {
        super.initPreferences()
        addPreferencesFromResource(R.xml.preferences_dropbox)

        val dropboxAccount = preferenceScreen.findPreference("dropbox_account")
        dropboxAccount.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                IntentLauncher.openDropboxAccount(activity)
                // Returning false leaves the click unhandled, so the preference's default click
                // behaviour still runs.
                return false
            }
        }

        val resetDropboxDatabase = preferenceScreen.findPreference("dropbox_reset_database")
        resetDropboxDatabase.onPreferenceClickListener =
            object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // The records request starts only from the dialog's OK button; Cancel has a
                    // null listener and just dismisses the dialog.
                    val alertDialogBuilder = AlertDialog.Builder(activity)
                    alertDialogBuilder.setTitle(R.string.confirmation)
                    alertDialogBuilder.setMessage(R.string.dropbox_reset_database_confirmation)
                    alertDialogBuilder.setPositiveButton(R.string.ok,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // Fetches on the IO scheduler and shows a success or failure toast
                                // on the main thread; both outcomes are also written to the debug
                                // log.
                                val d = dropboxPreferencePresenter.getRecordsStatus()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        object : ResultCallback<Boolean> {
                                            override fun onResult(t: Boolean) {
                                                DebugLog.logDebug(t)
                                                Toast.makeText(activity,
                                                    R.string.dropbox_reset_database_success_info,
                                                    Toast.LENGTH_SHORT)
                                                    .show()
                                            }
                                        },
                                        object : ResultCallback<Throwable> {
                                            override fun onResult(t: Throwable) {
                                                DebugLog.logDebug(t)
                                                Toast.makeText(activity,
                                                    R.string.dropbox_reset_database_failed_alert,
                                                    Toast.LENGTH_SHORT)
                                                    .show()
                                            }
                                        })
                                // Stored in the inherited disposables collection rather than
                                // discarded, so the subscription stays reachable for disposal.
                                disposables.add(d)
                            }
                        })
                    alertDialogBuilder.setNegativeButton(R.string.cancel, null)
                    alertDialogBuilder.create().show()
                    return false
                }
            }

        val dropboxSync = preferenceScreen.findPreference("dropbox_sync")
        dropboxSync.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                // The sync is only scheduled here, so the toast confirms the scheduling, not a
                // finished sync.
                IntentLauncher.scheduleCloudSync(activity)
                Toast.makeText(activity, R.string.dropbox_sync_info, Toast.LENGTH_SHORT).show()
                return false
            }
        }
    }

    private fun loadSettings() {
        observeAccountConnection()
        setSummaryFromKey(R.string.pref_key_dropbox_max_size_upload_file)
    }

    /**
     * Runs on every resume, so the connection state is refreshed after returning from the account
     * screen; each call adds a new subscription.
     */
    override fun onResume() {
        super.onResume()
        loadSettings()
    }

    private fun observeAccountConnection() {
        val d = dropboxPreferencePresenter.isDropboxConnected()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultCallback<Boolean> {
                    override fun onResult(t: Boolean) {
                        DebugLog.logDebug(t)
                        updateAccountPreference(t)
                    }
                },
                object : ResultCallback<Throwable> {
                    // Errors other than CloudAccessException leave the summary and the sync
                    // checkbox as they were.
                    override fun onResult(t: Throwable) {
                        DebugLog.logDebug(t)
                        // An access failure means the account is not connected
                        if (t is CloudAccessException) {
                            updateAccountPreference(false)
                        }
                    }
                })
        disposables.add(d)
    }

    /**
     * Sets the account summary to connected or not connected and enables the sync checkbox only
     * when connected; the sync key must name a CheckBoxPreference or the cast throws.
     */
    private fun updateAccountPreference(isConnected: Boolean) {
        val accountPref = preferenceScreen.findPreference("dropbox_account")
        accountPref.summary = getString(if (isConnected) R.string.connected else R.string.not_connected)

        val pref =
            preferenceScreen.findPreference(getString(R.string.pref_key_dropbox_sync)) as CheckBoxPreference
        pref.isEnabled = isConnected
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
