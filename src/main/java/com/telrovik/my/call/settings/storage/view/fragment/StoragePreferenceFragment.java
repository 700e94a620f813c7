/*
 * Shows the storage settings screen and drives its actions: choosing the recordings home folder,
 * backing up and restoring several shared-preference files, opening the trash and resetting the
 * database. Each preference click either opens a confirmation dialog or starts an RxJava call on
 * the StorageService. That call runs on the io scheduler, delivers to the main thread, and its
 * subscription is kept in the inherited disposables container. A folder pick comes back through
 * onActivityResult to onFolderChosen, which checks the path against the current home path and then
 * saves it, moves the old contents or adopts the folder, restarting or reopening the app
 * afterwards. Backup and restore walk the same fixed list of preference files in the same order.
 */
package com.telrovik.my.call.settings.storage.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.telrovik.my.call.R;
import com.telrovik.my.call.common.view.base.BasePreferenceFragment;

import java.io.File;
import java.util.HashMap;

import unnamed.ExternalStorage;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.IntentLauncher;
import unnamed.PreferencesBackup;
import unnamed.StorageModule;
import unnamed.StorageService;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class StoragePreferenceFragment extends BasePreferenceFragment {

    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    /**
     * Created in initData. Every handler that reads or saves the home path goes through it, so
     * initData must run before anything in initViews uses it.
     */
    private StorageService presenter;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first for two reasons: it points the preference manager at the "storage"
        // file before initViews inflates the XML, and it creates presenter, which refreshRootPath
        // at the end of initViews already needs.
        initData();
        initViews();
    }

    @Override
    public void initData() {
        super.initData();
        PreferenceManager preferenceManager = getPreferenceManager();
        // Preferences inflated after this line read and write the "storage" file.
        // backupAndShowResult saves that same file and restoreAndShowResult restores it.
        preferenceManager.setSharedPreferencesName("storage");
        StorageModule storageModule = StorageModule.INSTANCE;
        Activity activity = getActivity();
        presenter = storageModule.createStorageService((Context) activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Every key looked up below must exist in this XML, because each findPreference result is
        // used directly to attach a listener.
        addPreferencesFromResource(R.xml.preferences_database);
        Preference rootPathPreference = findPreference("rootPath");
        rootPathPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clickedPreference) {
                openFolderPicker();
                // Returning false leaves the click unconsumed, so the framework's default handling
                // for the preference still runs. The other listeners below do the same.
                return false;
            }
        });
        Preference browseTrashPreference = findPreference("browse_trash");
        browseTrashPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clickedPreference) {
                IntentLauncher.openTrash(StoragePreferenceFragment.this.getActivity());
                return false;
            }
        });
        Preference backupSettingsPreference = findPreference("backup_settings");
        backupSettingsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clickedPreference) {
                showBackupConfirmation();
                return false;
            }
        });
        Preference restoreSettingsPreference = findPreference("restore_settings");
        restoreSettingsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clickedPreference) {
                showRestoreConfirmation();
                return false;
            }
        });
        Preference resetDatabasePreference = findPreference("reset_database");
        resetDatabasePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference clickedPreference) {
                // The reset only starts from the dialog's positive button; the cancel button has
                // no listener, so cancelling just dismisses the dialog without calling the
                // service.
                AlertDialog.Builder builder = new AlertDialog.Builder(StoragePreferenceFragment.this.getActivity());
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.database_reset_confirmation);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The reset runs as a subscription held in disposables. Success and
                        // failure both report only by a short toast.
                        disposables.add(presenter.observeRecordAvailability().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<Boolean>() {
                            @Override
                            public final void accept(Boolean result) {
                                Logger.logDebug(result, new Object[0]);
                                Toast.makeText(StoragePreferenceFragment.this.getActivity(),
                                        R.string.database_reset_success_info, Toast.LENGTH_SHORT).show();
                            }
                        }, (Consumer) new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable throwable) {
                                Logger.logDebug(throwable, new Object[0]);
                                Toast.makeText(StoragePreferenceFragment.this.getActivity(),
                                        R.string.database_reset_failed_alert, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                return false;
            }
        });
        // Fills the root path summary once at start. Later changes reach it through
        // onSharedPreferenceChanged.
        refreshRootPath();
    }

    private final void refreshRootPath() {
        updateRootPathSummary();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "rootPath" key refreshes the summary; changes to any other key in the file are
        // ignored here.
        if (Intrinsics.areEqual((Object) key, (Object) "rootPath")) {
            updateRootPathSummary();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the folder chooser
        if (requestCode == 59170 && resultCode == Activity.RESULT_OK && data != null) {
            // Only an OK result that carries data reaches this point; cancelled picks and other
            // request codes are ignored. The chosen path is read from a string extra.
            String choosenFolder = data.getStringExtra("9gyGE3cLTp");
            Logger.logFormatted("DatabasePreference - onActivityResult - choosenFolder: %s", choosenFolder, new Object[0]);
            onFolderChosen(choosenFolder);
        }
    }

    private final void showBackupConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.backupConfirmation);
        builder.setPositiveButton(R.string.backup, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                backupAndShowResult();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private final void backupAndShowResult() {
        int backupTextResourceId;
        boolean isBackupSuccessful = false;
        // The && chain short-circuits, so the first failing file stops the rest. The order is
        // storage (saved as backupPreference.pref), then dropbox_pref, google_drive_pref,
        // security_pref and card_header_pref. For example, if security_pref fails,
        // card_header_pref is never written and the failure toast shows.
        if ((backupPreference("storage", "backupPreference") && backupPreferenceFile("dropbox_pref")) && backupPreferenceFile("google_drive_pref") && backupPreferenceFile("security_pref") && backupPreferenceFile("card_header_pref")) {
            isBackupSuccessful = true;
        }
        if (isBackupSuccessful) {
            backupTextResourceId = R.string.backupSuccessInformation;
        } else {
            backupTextResourceId = R.string.backupFailedInformation;
        }
        Toast.makeText(getActivity(), backupTextResourceId, Toast.LENGTH_SHORT).show();
    }

    private final boolean backupPreferenceFile(String file) {
        // Used for files whose backup name equals the preferences name. For example,
        // "dropbox_pref" is saved to dropbox_pref.pref.
        return backupPreference(file, file);
    }

    private final boolean backupPreference(String preferenceName, String backupFileName) {
        Context context = getActivity();
        Activity activity = getActivity();
        // Argument order here is (preferences name, backup file). restoreBackupFile takes them the
        // other way round, so both must keep pointing at the same .pref files.
        return PreferencesBackup.backupPreferences(context, getBackupFile(activity, backupFileName), preferenceName);
    }

    private final void showRestoreConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.restoreConfirmation);
        builder.setPositiveButton(R.string.restore, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                restoreAndShowResult();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Restores in the same order as the backup and stops at the first failure; a missing storage
     * backup counts as a failure. The app is restarted only when every file restores, so the new
     * values take effect.
     */
    private final void restoreAndShowResult() {
        if (getBackupFile(getActivity(), "backupPreference").exists()
                && restoreBackupFile("backupPreference", "storage") && restorePreferenceFile("dropbox_pref")) {
            // This is the same chain as the backup. Any false falls through to the failure toast,
            // and files restored before the failing one stay restored.
            if (restorePreferenceFile("google_drive_pref") && restorePreferenceFile("security_pref") && restorePreferenceFile("card_header_pref")) {
                Toast.makeText(getActivity(), R.string.restoreSuccessInformation, Toast.LENGTH_LONG).show();
                IntentLauncher.restartApp(getActivity());
                return;
            }
        }
        Toast.makeText(getActivity(), R.string.restoreFailedInformation, Toast.LENGTH_LONG).show();
    }

    private final boolean restorePreferenceFile(String backupFileName) {
        // Mirror of backupPreferenceFile: the backup file and the preferences share one name.
        return restoreBackupFile(backupFileName, backupFileName);
    }

    // A missing backup file counts as restored
    private final boolean restoreBackupFile(String backupFileName, String preferenceName) {
        Activity activity = getActivity();
        File preferencesBackupFile = getBackupFile((Context) activity, backupFileName);
        if (preferencesBackupFile.exists()) {
            return PreferencesBackup.restorePreferences(getActivity(), preferencesBackupFile, preferenceName);
        }
        return true;
    }

    /**
     * Builds <dir>/<name>.pref, where dir is what ExternalStorage.getOrCreateDirectory returns for
     * the .RecordMyCall/Backup path built with File.separator. For example, "security_pref"
     * resolves to a file ending in security_pref.pref. Backup and restore both resolve their paths
     * here, so changing the layout puts existing backups out of reach.
     */
    private final File getBackupFile(Context context, String backupFileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(File.separator);
        sb.append(".RecordMyCall");
        sb.append(File.separator);
        sb.append("Backup");
        String backupDirPath = ExternalStorage.getOrCreateDirectory(sb.toString());
        StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(backupDirPath);
        pathBuilder.append(File.separator);
        pathBuilder.append(backupFileName);
        pathBuilder.append(".pref");
        return new File(pathBuilder.toString());
    }

    private final void updateRootPathSummary() {
        CompositeDisposable compositeDisposable = this.disposables;
        StorageService storageService = this.presenter;
        // Reads the home path on the io scheduler and writes it into the "rootPath" summary on the
        // main thread. Errors are only logged, so the summary keeps its previous text.
        compositeDisposable.add(storageService.observeHomePath().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<String>() {
            @Override
            public final void accept(String homePath) {
                Logger.logDebug(homePath, new Object[0]);
                Preference preference = StoragePreferenceFragment.this.findPreference("rootPath");
                preference.setSummary((CharSequence) homePath);
            }
        }, (Consumer) RootPathErrorLogger.instance));
    }

    private final void openFolderPicker() {
        CompositeDisposable compositeDisposable = this.disposables;
        StorageService storageService = this.presenter;
        compositeDisposable.add(storageService.observeHomePath().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<String>() {
            @Override
            public final void accept(String homePath) {
                Logger.logDebug(homePath, new Object[0]);
                // The chooser starts in the folder that contains the current home folder
                String startFolder = (String) null;
                if (!TextUtils.isEmpty((CharSequence) homePath)) {
                    File file = new File(homePath);
                    // For example, "/sdcard/RecordMyCall" starts the chooser at "/sdcard", and
                    // "/", which has no parent, starts at itself. An empty or null home path
                    // passes null as the start folder.
                    startFolder = file.getParentFile() != null ? file.getParent() : file.getPath();
                }
                IntentLauncher.openFolderPicker(StoragePreferenceFragment.this.getActivity(),
                        (Fragment) StoragePreferenceFragment.this, startFolder);
            }
        }, (Consumer) ChooseFolderErrorLogger.instance));
    }

    private final void onFolderChosen(String newPath) {
        // A folder change is refused while AppUtils reports the monitored app running. The user
        // sees only a toast and must pick again.
        if (AppUtils.isMonitoredAppRunning(getActivity())) {
            Toast.makeText(getActivity(), R.string.sd_card_wait_other_services_alert, Toast.LENGTH_LONG).show();
            return;
        }
        final File newHomeFolder = new File(newPath);
        // A path inside the current home, or one that can't be written, ends in an alert that
        // names the path; nothing is saved.
        if (!isValidNewHome(newPath)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.alert);
            builder.setMessage(getString(R.string.sd_card_new_path_not_valid_alert, new Object[]{newPath}));
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
            return;
        }
        // A non-empty folder is adopted as it is. Confirming saves its absolute path and restarts
        // the app, with no files moved.
        if (!(newHomeFolder.list().length == 0)) {
            AlertDialog.Builder adoptFolderDialog = new AlertDialog.Builder(getActivity());
            adoptFolderDialog.setTitle(R.string.confirmation);
            adoptFolderDialog.setMessage(getString(R.string.sd_card_home_path_exist_confirmation, new Object[]{newHomeFolder.getAbsolutePath()}));
            adoptFolderDialog.setPositiveButton(R.string.label_update, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    String absolutePath = newHomeFolder.getAbsolutePath();
                    disposables.add(presenter.saveHomePath(absolutePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<Boolean>() {
                        @Override
                        public final void accept(Boolean result) {
                            Logger.logDebug(result, new Object[0]);
                            IntentLauncher.restartApp(StoragePreferenceFragment.this.getActivity());
                        }
                    }, (Consumer) SetHomePathErrorLogger.instance));
                }
            });
            adoptFolderDialog.setNegativeButton(R.string.cancel, null);
            adoptFolderDialog.show();
            return;
        }
        // An empty folder offers three choices. Update moves the old home's contents with
        // moveHomePath, manual only saves the new path, and cancel does nothing; both saving
        // choices reopen the app.
        AlertDialog.Builder moveHomeDialog = new AlertDialog.Builder(getActivity());
        moveHomeDialog.setTitle(R.string.confirmation);
        moveHomeDialog.setMessage(getString(R.string.sd_card_moving_home_path_confirmation, new Object[]{newHomeFolder.getAbsolutePath()}));
        moveHomeDialog.setPositiveButton(R.string.label_update, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The old home path is read again at confirm time, so the move starts from
                // whatever path the service holds at that moment.
                disposables.add(presenter.observeHomePath().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<String>() {
                    @Override
                    public final void accept(String oldHomePath) {
                        Logger.logDebug(oldHomePath, new Object[0]);
                        IntentLauncher.moveHomePath(StoragePreferenceFragment.this.getActivity(),
                                oldHomePath, newHomeFolder.getAbsolutePath());
                        IntentLauncher.reopenApp(StoragePreferenceFragment.this.getActivity());
                    }
                }, (Consumer) MoveHomePathErrorLogger.instance));
            }
        });
        moveHomeDialog.setNeutralButton(R.string.label_manual, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Manual saves newPath exactly as the chooser returned it, while the adopt branch
                // saves the absolute path.
                disposables.add(presenter.saveHomePath(newPath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new Consumer<Boolean>() {
                    @Override
                    public final void accept(Boolean result) {
                        Logger.logDebug(result, new Object[0]);
                        IntentLauncher.reopenApp(StoragePreferenceFragment.this.getActivity());
                    }
                }, (Consumer) ManualHomePathErrorLogger.instance));
            }
        });
        moveHomeDialog.setNegativeButton(R.string.cancel, null);
        moveHomeDialog.show();
    }

    private final boolean isValidNewHome(String newPath) {
        CharSequence path = (CharSequence) newPath;
        StorageService storageService = this.presenter;
        // Waits synchronously for the first emitted home path, so the check compares against the
        // service's current value.
        Object blockingFirst = storageService.observeHomePath().blockingFirst();
        // The current home folder and paths inside it are rejected
        if (!StringsKt.startsWith(path + File.separator, (String) blockingFirst + File.separator, false)) {
            // The check above appends a separator to both paths so that sibling names aren't taken
            // for children. With home /sdcard/Rec, "/sdcard/Rec/sub/" matches and is rejected,
            // while "/sdcard/Record/" does not match and falls through to canWrite.
            return new File(newPath).canWrite();
        }
        return false;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears viewCache after the base class has torn down the view.
        clearViewCache();
    }
}
