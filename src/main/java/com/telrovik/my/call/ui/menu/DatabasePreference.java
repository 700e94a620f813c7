/*
 * Builds the storage settings screen, which covers choosing the recording home folder and backing
 * up or restoring preferences as files on external storage. Click listeners reach the private
 * dialog and result methods through the static helpers. Backup writes the storage preferences file
 * to backupPreference.pref, then writes each of four more preference files to a file of its own
 * name, stopping at the first failure. Restore reads the files back in the same order and restarts
 * the app on success. A folder picked in the folder picker is validated and then offered either as
 * a replacement for the current home path or as a move of it.
 */
package com.telrovik.my.call.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import java.io.File;

import unnamed.PreferencesBackup;
import unnamed.ExternalStorage;
import unnamed.Logger;
import unnamed.IntentLauncher;
import unnamed.AppUtils;
import unnamed.StoragePreferences;
import unnamed.PreferenceHub;
import unnamed.RootPathClickListener;
import unnamed.ManualHomePathListener;
import unnamed.BrowseTrashClickListener;
import unnamed.BackupSettingsClickListener;
import unnamed.RestoreSettingsClickListener;
import unnamed.ResetDatabaseClickListener;
import unnamed.BackupConfirmListener;
import unnamed.RestoreConfirmListener;
import unnamed.ReplaceHomePathListener;
import unnamed.MoveHomePathListener;

public class DatabasePreference extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Storage settings taken from settingsHelper in initHelper. The root-path summary, the
     * picker's start folder and the validity check all read it, so initHelper must run first.
     */
    private StoragePreferences storageSettings;

    /**
     * Static wrappers that let listener classes call private methods and read private state of a
     * given instance. getPrefStore and getPrefStoreAlt return the same object.
     */
    public static void launchFolderPicker(DatabasePreference dp) {
        dp.showFolderPicker();
    }

    public static void runBackupConfirmation(DatabasePreference dp) {
        dp.showBackupConfirmation();
    }

    public static void runRestoreConfirmation(DatabasePreference dp) {
        dp.showRestoreConfirmation();
    }

    public static void runBackupResult(DatabasePreference dp) {
        dp.showBackupResult();
    }

    public static void runRestoreResult(DatabasePreference dp) {
        dp.showRestoreResult();
    }

    public static StoragePreferences getStorageSettings(DatabasePreference dp) {
        return dp.storageSettings;
    }

    public static PreferenceHub getPrefStore(DatabasePreference dp) {
        return dp.settingsHelper;
    }

    public static PreferenceHub getPrefStoreAlt(DatabasePreference dp) {
        return dp.settingsHelper;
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

        // The storage file must be selected before onAfterInit inflates the preference XML, so
        // that the entries bind to it.
        getPreferenceManager().setSharedPreferencesName("storage");
        storageSettings = settingsHelper.getStoragePreferences();
    }

    @Override
    public final void onAfterInit() {
        super.onAfterInit();

        addPreferencesFromResource(R.xml.preferences_database);

        Preference updateStorageHome = findPreference("rootPath");
        updateStorageHome.setOnPreferenceClickListener(new RootPathClickListener(this));

        Preference showTrash = findPreference("browse_trash");
        showTrash.setOnPreferenceClickListener(new BrowseTrashClickListener(this));

        Preference backupSettings = findPreference("backup_settings");
        backupSettings.setOnPreferenceClickListener(new BackupSettingsClickListener(this));

        Preference restoreSettings = findPreference("restore_settings");
        restoreSettings.setOnPreferenceClickListener(new RestoreSettingsClickListener(this));

        Preference resetDb = findPreference("reset_database");
        resetDb.setOnPreferenceClickListener(new ResetDatabaseClickListener(this));

        refreshSummary();
    }

    private void refreshSummary() {
        updateRootPathSummary();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a rootPath change refreshes the summary; other keys are ignored.
        if (key.equals("rootPath"))
            updateRootPathSummary();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 59170 is the only request code handled here. The chosen folder path comes from the
        // result extra and goes straight to handleFolderSelected.
        if (requestCode == 59170 && resultCode == Activity.RESULT_OK) {
            String choosenFolder = data.getStringExtra("9gyGE3cLTp");
            Logger.log("DatabasePreference - onActivityResult - choosenFolder: %s", choosenFolder);

            handleFolderSelected(choosenFolder);
        }
    }

    private void showBackupConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.backupConfirmation);
        builder.setPositiveButton(R.string.backup, new BackupConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showBackupResult() {
        // The main storage file is saved first under the name backupPreference. Each later call
        // runs only if every earlier one succeeded, so one failure skips the rest and shows the
        // failure toast.
        boolean result = isBackupValidFor("storage", "backupPreference");
        if (result) {
            result = updateListSummary("dropbox_pref");
            if (result)
                result = updateListSummary("google_drive_pref");
            if (result)
                result = updateListSummary("security_pref");

            if (result)
                result = updateListSummary("card_header_pref");
        }

        Toast.makeText(getActivity(), result ? R.string.backupSuccessInformation : R.string.backupFailedInformation, Toast.LENGTH_SHORT).show();
    }

    /**
     * Backs up a preference file to a backup file of the same name, for example dropbox_pref to
     * dropbox_pref.pref.
     */
    private boolean updateListSummary(String preferenceName) {
        return isBackupValidFor(preferenceName, preferenceName);
    }

    private boolean isBackupValidFor(String preferenceName, String backupName) {
        Activity activity = getActivity();
        getActivity();
        return PreferencesBackup.backupPreferences(activity, getBackupFile(backupName), preferenceName);
    }

    private void showRestoreConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.restoreConfirmation);
        builder.setPositiveButton(R.string.restore, new RestoreConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showRestoreResult() {
        // Restore requires backupPreference.pref to exist. The other four files are optional,
        // because canRestoreFrom counts a missing file as success.
        boolean result = getBackupFile("backupPreference").exists() && canRestoreFrom("backupPreference", "storage");
        if (result) {
            result = canRestore("dropbox_pref");
            if (result)
                result = canRestore("google_drive_pref");
            if (result)
                result = canRestore("security_pref");

            if (result)
                result = canRestore("card_header_pref");
        }

        // Only a fully successful restore restarts the app. A failure leaves the app running with
        // whatever files were restored before the failing one.
        if (result) {
            Toast.makeText(getActivity(), R.string.restoreSuccessInformation, Toast.LENGTH_LONG).show();

            IntentLauncher.restartApp(getActivity());
        } else
            Toast.makeText(getActivity(), R.string.restoreFailedInformation, Toast.LENGTH_LONG).show();
    }

    private boolean canRestore(String preferenceName) {
        return canRestoreFrom(preferenceName, preferenceName);
    }

    private boolean canRestoreFrom(String backupName, String preferenceName) {
        getActivity();
        File backupFile = getBackupFile(backupName);
        // A missing file returns true, so an absent optional backup does not fail the restore. An
        // existing file returns whatever restorePreferences reports.
        return backupFile.exists() ? PreferencesBackup.restorePreferences(getActivity(), backupFile, preferenceName) : true;
    }

    private static File getBackupFile(String backupName) {
        // The path is the directory returned for /.RecordMyCall/Backup, then the name, then .pref,
        // for example .../.RecordMyCall/Backup/security_pref.pref.
        return new File(ExternalStorage.getOrCreateDirectory(File.separator + ".RecordMyCall" + File.separator + "Backup") + File.separator + backupName + ".pref");
    }

    private void updateRootPathSummary() {
        findPreference("rootPath").setSummary(storageSettings.getRootPath());
    }

    private void showFolderPicker() {
        File file = new File(storageSettings.getRootPath());
        // The picker opens one level above the current root, so a root of /sdcard/Rec starts the
        // picker at /sdcard. A root with no parent, such as /, opens at itself.
        IntentLauncher.openFolderPicker(getActivity(), this, file.getParentFile() != null ? file.getParent() : file.getPath());
    }

    private void handleFolderSelected(String choosenFolder) {
        // check if a service is running
        if (AppUtils.isMonitoredAppRunning(getActivity())) {
            Toast.makeText(getActivity(), R.string.sd_card_wait_other_services_alert, Toast.LENGTH_LONG).show();
        } else {
            File choosenFile = new File(choosenFolder);
            if (!isValidFolder(choosenFolder)) {
                // show invalid folder
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.alert);
                builder.setMessage(getString(R.string.sd_card_new_path_not_valid_alert, choosenFolder));
                builder.setPositiveButton(R.string.ok, null);
                builder.show();

                return;
            }

            // show confirmation
            if (choosenFile.list().length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.confirmation);
                builder.setMessage(getString(R.string.sd_card_home_path_exist_confirmation, choosenFile.getAbsolutePath()));
                builder.setPositiveButton(R.string.label_update, new ReplaceHomePathListener(this, choosenFile));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.confirmation);
                builder.setMessage(getString(R.string.sd_card_moving_home_path_confirmation, choosenFile.getAbsolutePath()));
                builder.setPositiveButton(R.string.label_update, new MoveHomePathListener(this, choosenFile));
                builder.setNeutralButton(R.string.label_manual, new ManualHomePathListener(this, choosenFolder));
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        }
    }

    private boolean isValidFolder(String choosenFolder) {
        // Rejects any path that contains the current root path as a substring, such as the
        // subfolder /sdcard/Rec/new under root /sdcard/Rec. Also rejects any folder the app cannot
        // write to.
        return !choosenFolder.contains(storageSettings.getRootPath()) && new File(choosenFolder).canWrite();
    }

}
