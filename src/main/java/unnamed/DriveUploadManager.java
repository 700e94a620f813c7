/*
 * Syncs recordings of the "Important" and "Unsorted" folders with Dropbox and Google Drive, then
 * can clear the Trash folder. upload combines four folder jobs with zip, each turned into false on
 * error. When delete-after-upload is on, it then checks both accounts and removes Trash records
 * carrying the sync flags of the authenticated services. The Dropbox path (syncFolder,
 * checkUploadedFiles) and the Drive path (uploadFolder) each start behind a gate observable that
 * reads network state and the inherited presenter's preferences. Both paths set a per-record flag
 * and save the record once a file is known to be remote.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

public class DriveUploadManager extends BaseManager {

    /**
     * Dropbox service behind the link check, the downloads and the uploads.
     */
    private DropboxSyncService settings;
    private GoogleDriveRepository driveService;
    private RecordFileManager recordRepository;

    public DriveUploadManager(Context context) {
        super(context);

        settings = new DropboxSyncService(getContext());
        driveService = new GoogleDriveRepository(new DriveSettingsStore(getContext()),
            new DriveManager(getContext()));
        recordRepository = new RecordFileManager(getContext());
    }

    public void upload(final Callback<Boolean> callback) {
        DebugLog.logDebug("-");

        // Each of the four jobs gets its own errorHandler(false), so one failing folder cannot end
        // the zip; the zip function only logs the four results and emits true.
        disposables.add(
            Observable.zip(syncFolder("Important")
                    .onErrorReturn(errorHandler(false)),
                uploadFolder("Important")
                    .onErrorReturn(errorHandler(false)),
                syncFolder("Unsorted")
                    .onErrorReturn(errorHandler(false)),
                uploadFolder("Unsorted")
                    .onErrorReturn(errorHandler(false)),
                (oImportant, oUnImportant, oUnSorted, oUnUnSorted) -> {
                    DebugLog.logDebug("value: %s,%s,%s,%s", oImportant,
                        oUnImportant, oUnSorted, oUnUnSorted);
                    return true;
                })
                .onErrorReturn(errorHandler(true))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(value -> {
                    DebugLog.logDebug("value: %s", value);

                    // Cleanup only follows when delete-after-upload is enabled; otherwise the
                    // callback receives false.
                    if (!value) {
                        return Observable.just(false);
                    }

                    return isAutoUploadEnabled()
                        .flatMap(autoUploadValue -> {
                            DebugLog.logDebug("value: %s", autoUploadValue);

                            if (!autoUploadValue) {
                                return Observable.just(false);
                            }

                            // The Drive check runs whatever the Dropbox result is; the two results
                            // only choose which sync flags the Trash query requires.
                            return settings.isLinked()
                                .flatMap(dropboxAuthenticated -> driveService
                                    .authenticateGoogleDrive("")
                                    .flatMap(driveAuthenticated -> {
                                        DebugLog.logDebug("value: %s, %s",
                                            dropboxAuthenticated,
                                            driveAuthenticated);

                                        // The third argument is the inverse of isDeleteToTrash, so
                                        // with delete-to-trash on, permanentlyDeleteFiles is false
                                        // and moveToTrash passes true to removeRecord.
                                        return moveToTrash(dropboxAuthenticated,
                                            driveAuthenticated,
                                            !presenter.getStoragePreferences()
                                                .isDeleteToTrash());
                                    }));
                        });
                })
                .subscribe(new ValueCallbackAdapter(callback),
                    new ThrowableCallbackAdapter(callback)));
    }

    /**
     * Downloads and uploads the folder's files through the Dropbox service, zipping both
     * directions. After each direction checkUploadedFiles flags the affected records. The result
     * is true once both finish, or false when the gate denies.
     */
    private Observable<Boolean> syncFolder(final String folderName) {
        DebugLog.logDebug("folderName: %s", folderName);

        return canSyncFolder(folderName)
            .flatMap(value -> {
                DebugLog.logDebug("folderName: %s, value: %s", folderName,
                    value);

                if (!value) {
                    return Observable.just(false);
                }

                return recordRepository
                    .getRecordsByName(folderName)
                    .flatMap(recordRepository::toFiles)
                    .flatMap(filleList -> Observable
                        .zip(settings.downloadFiles(filleList, folderName)
                                .flatMap(checkUploadedFiles()),
                            settings.uploadFiles(filleList, folderName)
                                .flatMap(checkUploadedFiles()),
                            (listDownload, listUpload) -> {
                                DebugLog.logDebug("filleList: %s, %s",
                                    listDownload.size(),
                                    listUpload.size());
                                return true;
                            }));
            });
    }

    /**
     * For each returned file, looks the record up by absolute path, sets the Dropbox flag and
     * saves it when the flag is not yet set, and collects one boolean per file. blockingFirst
     * waits on the current thread for each lookup, so the list is complete before it is emitted.
     */
    private Function<List<File>, ObservableSource<List<Boolean>>> checkUploadedFiles() {
        return files -> {
            List<Boolean> list = new ArrayList();

            for (File file : files) {
                boolean isUpdated = recordRepository
                    .getRecordByPath(file.getAbsolutePath())
                    .flatMap(record -> {
                        if (record.isDropbox()) {
                            return Observable.just(true);
                        }

                        record.setDropbox(true);
                        return recordRepository.saveRecord(record);
                    })
                    .blockingFirst();

                list.add(isUpdated);
            }

            // Emits the whole list as one item
            return Observable.<List<Boolean>>just(list);
        };
    }

    /**
     * Uploads the folder's records to the Drive folder RecordMyCall plus File.separator plus the
     * folder name. Records whose file name already appears there are only marked as on Drive; the
     * rest are uploaded one at a time and marked on success.
     */
    private Observable<Boolean> uploadFolder(final String folderName) {
        DebugLog.logDebug("folderName: %s", folderName);

        return canUploadFolder(folderName)
            .flatMap(value -> {
                DebugLog.logDebug("folderName: %s, value: %s", folderName, value);

                if (!value) {
                    return Observable.just(false);
                }

                DebugLog.logDebug("-");

                return driveService.getLastSyncVersion()
                    .flatMap(maxFileSize -> {
                        RecordDao recordDao = new RecordDao(getContext());
                        List<Record> records = recordDao.getRecordsByContactKey
                            (folderName);

                        // Keys are absolute paths, so two records pointing at the same file
                        // collapse into one entry, the later record replacing the earlier.
                        Hashtable<String, Record> hashUpload = new Hashtable<>
                            ();

                        for (Record record : records) {
                            String absolutePath = record.getFilePath(getContext());
                            File file = new File(absolutePath);

                            if (!file.exists()) {
                                continue;
                            }

                            // A size of 0 means no limit
                            if (maxFileSize != 0 && file.length() > maxFileSize) {
                                continue;
                            }

                            hashUpload.put(absolutePath, record);
                        }

                        DebugLog.logDebug("hashUpload.size(): %d", hashUpload.size());

                        // When no existing file fits the limit, nothing is uploaded and the folder
                        // job yields false.
                        if (hashUpload.size() < 1) {
                            return Observable.just(false);
                        }

                        String path = "RecordMyCall" + File.separator + folderName;
                        return driveService.getGoogleDriveFolderId(path)
                            .flatMap(googleDriveFolderID -> driveService
                                .getFileNameMap("", googleDriveFolderID)
                                .flatMap(hash -> {

                                    for (String absolutePath : hashUpload.keySet()) {
                                        File file = new File(absolutePath);

                                        Record record = hashUpload.get(absolutePath);

                                        // A file already present remotely is not uploaded again,
                                        // and a record already flagged is left as is, so no save
                                        // happens.
                                        if (hash.contains(record.getFileName())) {
                                            if (record.isGoogleDrive()) {
                                                continue;
                                            }

                                            record.setGoogleDrive(true);
                                            recordRepository.saveRecord(record).blockingFirst();
                                        } else {
                                            DebugLog.logDebug("PrefGoogleDrive - " +
                                                    "uploadFile: %s - Start",
                                                absolutePath);

                                            // Each upload blocks the current thread until the
                                            // service emits, so files go up one by one.
                                            boolean result = driveService
                                                .uploadFile(file, record.getFileName(),
                                                    record.getNotes(), "",
                                                    googleDriveFolderID)
                                                .blockingFirst();

                                            DebugLog.logDebug("absolutePath: %s " +
                                                "file.length(): %d", absolutePath, file.length());

                                            if (result) {
                                                record.setGoogleDrive(true);
                                                recordRepository.saveRecord
                                                    (record).blockingFirst();
                                            }
                                        }
                                    }

                                    // The job reports true once the loop ends, even when single
                                    // uploads returned false.
                                    return Observable.just(true);
                                })
                            );
                    });
            });
    }

    /**
     * Builds an onErrorReturn handler that logs the throwable and replaces the error with the
     * fixed value; upload uses false for each folder job and true for the combined chain.
     */
    private Function<Throwable, Boolean> errorHandler(final boolean errorValue) {
        return throwable -> {
            DebugLog.logDebug(throwable);
            return errorValue;
        };
    }

    /**
     * Emits a single boolean. The checks run in order: internet, Dropbox sync enabled, the
     * Wi-Fi-only rule, then the Unsorted permission, and the first failing one yields false.
     */
    private Observable<Boolean> canSyncFolder(final String folderName) {
        return Observable.create(emitter -> {
            if (!NetworkHelper.isInternetConnected(getContext())) {

                emitter.onNext(false);
                return;
            }

            if (!presenter.getDropboxPreferences().isSyncEnabled()) {
                emitter.onNext(false);
                return;
            }

            if (presenter.getDropboxPreferences().isSyncWifiOnly() &&
                !NetworkHelper.isWifiConnected(getContext())) {

                emitter.onNext(false);
                return;
            }

            // The isSyncUnsorted preference is consulted only when StringUtils.equalsIgnoreCase holds for folderName and
            // "Unsorted". The other folders ignore it.
            if (StringUtils.equalsIgnoreCase(folderName, "Unsorted") &&
                !presenter.getDropboxPreferences().isSyncUnsorted()) {
                emitter.onNext(false);
                return;
            }

            emitter.onNext(true);
        });
    }

    /**
     * Same gate as canSyncFolder, reading the Google Drive preferences instead.
     */
    private Observable<Boolean> canUploadFolder(final String folderName) {
        return Observable.create(emitter -> {
            if (!NetworkHelper.isInternetConnected(getContext())) {

                emitter.onNext(false);
                return;
            }

            if (!presenter.getGoogleDrivePreferences().isSyncEnabled()) {
                emitter.onNext(false);
                return;
            }

            if (presenter.getGoogleDrivePreferences().isSyncOverWifiOnly() &&
                !NetworkHelper.isWifiConnected(getContext())) {

                emitter.onNext(false);
                return;
            }

            if (StringUtils.equalsIgnoreCase(folderName, "Unsorted") &&
                !presenter.getGoogleDrivePreferences().isSyncUnsorted()) {
                emitter.onNext(false);
                return;
            }

            emitter.onNext(true);
        });
    }

    /**
     * Emits true only when the storage preference to delete after upload is on; upload uses it as
     * the switch for the Trash cleanup.
     */
    private Observable<Boolean> isAutoUploadEnabled() {
        return Observable.create(emitter -> {
            if (!presenter.getStoragePreferences().isDeleteAfterUpload()) {
                emitter.onNext(false);
                return;
            }

            emitter.onNext(true);
        });
    }

    // Moves every record of the Trash folder that matches the given sync flags
    private Observable<Boolean> moveToTrash(final boolean dropboxAuthenticated,
                                    final boolean driveAuthenticated,
                                    final boolean permanentlyDeleteFiles) {
        // Each flag is set on the query only when its service authenticated; with neither, the
        // query carries just the Trash parent path.
        return Observable.create(emitter -> {
            RecordQuery query = new RecordQuery();
            query.addParentPath("Trash");

            if (dropboxAuthenticated) {
                query.setDropbox(true);
            }

            if (driveAuthenticated) {
                query.setGoogleDrive(true);
            }

            RecordDao recordDao = new RecordDao(getContext());
            RecordFileMover mover = new RecordFileMover(getContext());

            List<Record> records = recordDao.queryRecords(query);

            for (Record record : records) {
                // removeRecord gets the inverse of permanentlyDeleteFiles, which equals the
                // isDeleteToTrash preference read in upload.
                mover.removeRecord(record, !permanentlyDeleteFiles);
            }

            emitter.onNext(true);
        });
    }

}
