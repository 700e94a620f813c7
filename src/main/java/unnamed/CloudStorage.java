package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;

import io.reactivex.Observable;

/**
 * One connected cloud of the older sync service (ui.service.SyncCloudService, through
 * PreferenceHub.dropboxStorage and googleDriveStorage). init() reads the cloud's
 * settings and builds the upload classes; sync(folder) uploads the folder's records not yet on this
 * cloud through SyncRepository, which marks each uploaded record.
 */
public abstract class CloudStorage {

    public boolean enabled;
    public boolean wifiOnly;

    protected final Context context;
    protected SyncRepository repository;

    CloudStorage(Context context) {
        this.context = context;
    }

    public void init() {
        repository = RepositoryFactory.INSTANCE.createSyncRepository(context);
    }

    /** A cloud is ready once an account is connected. */
    public abstract boolean isReady();

    protected abstract void query(RecordQuery query);

    protected abstract Observable<Boolean> upload(File file, Record record);

    public void sync(String folder) {
        RecordQuery query = new RecordQuery();
        query.addParentPath(folder);
        query(query);
        for (Record record : new RecordDao(context).queryRecords(query)) {
            File file = new File(record.getFilePath(context));
            if (!file.exists()) {
                continue;
            }
            try {
                DebugLog.logFormatted("%s: %s", file, upload(file, record).blockingFirst());
            } catch (RuntimeException e) {
                // A failed file is tried again on the next sync.
                DebugLog.logDebug(e);
            }
        }
    }

    /** Dropbox: the account's access key. */
    public static class Dropbox extends CloudStorage {
        public Dropbox(Context context) {
            super(context);
        }

        @Override
        public void init() {
            super.init();
            enabled = DropboxPreferences.getInstance(context).isSyncEnabled();
            wifiOnly = DropboxPreferences.getInstance(context).isSyncWifiOnly();
        }

        @Override
        public boolean isReady() {
            return !TextUtils.isEmpty(DropboxPreferences.getInstance(context).getAccessKey());
        }

        @Override
        protected void query(RecordQuery query) {
            query.setDropbox(false);
        }

        @Override
        protected Observable<Boolean> upload(File file, Record record) {
            return repository.uploadToDropbox(file, record);
        }
    }

    /** Google Drive: the chosen Google account. */
    public static class GoogleDrive extends CloudStorage {
        public GoogleDrive(Context context) {
            super(context);
        }

        @Override
        public void init() {
            super.init();
            enabled = GoogleDrivePrefs.getInstance(context).isSyncEnabled();
            wifiOnly = GoogleDrivePrefs.getInstance(context).isSyncOverWifiOnly();
        }

        @Override
        public boolean isReady() {
            return !TextUtils.isEmpty(GoogleDrivePrefs.getInstance(context).getAccountName());
        }

        @Override
        protected void query(RecordQuery query) {
            query.setGoogleDrive(false);
        }

        @Override
        protected Observable<Boolean> upload(File file, Record record) {
            return repository.uploadToGoogleDriveIfNew(file, record);
        }
    }
}
