package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.R;

import java.io.File;

@Deprecated
public class StoragePreferences extends BasePrefs {

    private static StoragePreferences instance;

    private static final Object lock = new Object();

    public static StoragePreferences getInstance(Context context) {

        synchronized (lock) {

            if (instance == null) {
                instance = new StoragePreferences(context.getApplicationContext());
            }
        }

        return instance;
    }

    public boolean isDeleteToTrash() {
        return getBoolPrefRes(
                R.string.pref_key_storage_delete_to_trash,
                R.bool.default_storage_delete_to_trash);
    }

    private int getTrashKeepWeeks() {
        return Integer.valueOf(
                getStringPrefRes(R.string.pref_key_storage_max_keep_trash_folder_time,
                        R.string.default_storage_max_keep_trash_folder_time));
    }

    public int getTrashRetentionDays() {
        return getTrashKeepWeeks() * 7;
    }

    private int getUnsortedKeepWeeks() {
        return Integer.valueOf(
                getStringPrefRes(R.string.pref_key_storage_max_keep_unsorted_folder_time,
                        R.string.default_storage_max_keep_unsorted_folder_time));
    }

    public int getUnsortedRetentionDays() {
        return getUnsortedKeepWeeks() * 7;
    }

    public boolean isDeleteAfterUpload() {
        return getBoolPrefRes(
                R.string.pref_key_storage_delete_after_uploaded,
                R.bool.default_storage_delete_after_uploaded);
    }

    public String getRootPath() {

        String rootPath = prefs.getString("rootPath");

        if (TextUtils.isEmpty(rootPath)) {
            rootPath = ExternalStorage.getDirectoryPath(File.separator + "RecordMyCall");
        }

        return rootPath;
    }

    public File getLogDir() {

        if (!TweaksPreferences.getInstance(context).isRecordingSupported()) {
            return null;
        }

        String logDirPath = context.getCacheDir() + File.separator + "Log";
        AppUtils.createDirectory(logDirPath);
        return new File(logDirPath);
    }

    public File getTrashDir() {
        return new File(getTrashPath());
    }

    public String getTrashPath() {

        String trashPath = getRootPath() + File.separator + "Trash";
        AppUtils.createDirectory(trashPath);
        return trashPath;
    }

    public File getImportantDir() {
        return new File(getImportantPath());
    }

    public String getImportantPath() {

        String importantPath = getRootPath() + File.separator + "Important";
        AppUtils.createDirectory(importantPath);
        return importantPath;
    }

    public File getUnsortedDir() {
        return new File(getUnsortedPath());
    }

    public String getUnsortedPath() {

        String unsortedPath = getRootPath() + File.separator + "Unsorted";
        AppUtils.createDirectory(unsortedPath);
        return unsortedPath;
    }

    public String getDatabasePath() {

        String databasePath = getRootPath() + File.separator + "Database";
        AppUtils.createDirectory(databasePath);
        return databasePath;
    }

    public File getBackupDir() {
        return new File(getBackupPath());
    }

    public String getBackupPath() {

        String backupPath = getRootPath() + File.separator + "Backup";
        AppUtils.createDirectory(backupPath);
        return backupPath;
    }

    public File getDatabaseFile() {
        return new File(getDatabasePath(), "recordmycall.db");
    }

    private StoragePreferences(Context context) {
        super(context, "storage");
    }

    public void setRootPath(String rootPath) {
        prefs.putString("rootPath", rootPath);
    }

    public void createFolders() {

        AppUtils.setNoMediaFile(getImportantPath(), true);
        AppUtils.setNoMediaFile(getUnsortedPath(), true);
        AppUtils.setNoMediaFile(getTrashPath(), true);
    }

    @Override
    public void resetPrefs() {

        removePref("rootPath");
        removePrefRes(R.string.pref_key_storage_delete_to_trash);
        removePrefRes(R.string.pref_key_storage_max_keep_trash_folder_time);
        removePrefRes(R.string.pref_key_storage_max_keep_unsorted_folder_time);
        removePrefRes(R.string.pref_key_storage_delete_after_uploaded);

        setBoolPrefRes(R.string.pref_key_storage_delete_to_trash, isDeleteToTrash());

        setStringPrefRes(R.string.pref_key_storage_max_keep_trash_folder_time,
                getStringResource(R.string.default_storage_max_keep_trash_folder_time));

        setStringPrefRes(R.string.pref_key_storage_max_keep_unsorted_folder_time,
                getStringResource(R.string.default_storage_max_keep_unsorted_folder_time));

        setBoolPrefRes(R.string.pref_key_storage_delete_after_uploaded, isDeleteAfterUpload());
        prefs.putString("rootPath", getRootPath());
    }

}
