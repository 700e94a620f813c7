/*
 * Rebuilds the recordings database from audio files in the unsorted, important and trash folders.
 * onCreate prepares the notifier and rename map, and the first intent reads the message flag and
 * runs prepare, index and finish in order. indexDirectory fills fileByTimestamp and inserts or
 * updates rows per file. compareDatabase then walks every row, applying renames, merging rows that
 * share a path and matching each row to a file by timestamp, or marking it as having no file.
 * Exceptions are swallowed per file and per record, so one bad entry does not stop the run.
 */
package com.telrovik.my.call.ui.service;

import android.content.Intent;
import android.database.Cursor;

import com.telrovik.my.call.R;
import com.telrovik.my.call.ui.SplashActivity_;
import com.telrovik.my.call.common.view.service.base.BaseMonitoredIntentService;
import com.telrovik.my.call.ui.rename.RenameManagerActivity;

import java.io.File;
import java.util.Hashtable;

import unnamed.FileUtils;
import unnamed.Notifier;
import unnamed.RecordFile;
import unnamed.Recording;

public class RefreshService extends BaseMonitoredIntentService {
    // Internal data for indexing database
    private Hashtable<String, Recording> recordByPath;
    /**
     * Keyed by lastModified, filled during indexing and read in syncRecord; two files with the
     * same lastModified keep only the one listed last. recordByPath maps each path to the row kept
     * for it while comparing.
     */
    private Hashtable<Long, RecordFile> fileByTimestamp;
    /**
     * Loaded once in onCreate and shared by inserts, updates and rename checks for the whole run.
     */
    private Hashtable<String, String> renameMap;

    // Handle display ticker progress
    private Notifier notifier;
    /**
     * Comes from the "isShowMessage" extra, default false; when false no ticker is shown, but
     * finishRefresh still cancels the notifier.
     */
    private boolean showMessage;

    public RefreshService() {
        super(RefreshService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in onCreate so notifier and renameMap exist before onHandleIntent uses them.
        initialize();
    }

    private void initialize() {
        notifier = new Notifier(context);
        renameMap = RenameManagerActivity.loadRenameMap(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the first intent handled by this instance runs a refresh; later intents to the same
        // instance do nothing.
        if (!initialized) {
            initialized = true;
            showMessage = intent.getBooleanExtra("isShowMessage", false);
            runRefresh();
        }
    }

    /** Indexing recorder records database */
    private void runRefresh() {
        // prepareIndex must come first because it creates the two maps that indexing and
        // comparison write into.
        prepareIndex();
        indexFolders();
        finishRefresh();
    }

    /** Private functions */
    // Prepare for running rebuild data flow
    private void prepareIndex() {
        showTicker(R.string.rebuild_data_indexing_started_ticker);

        fileByTimestamp = new Hashtable<Long, RecordFile>();
        recordByPath = new Hashtable<String, Recording>();
    }

    // Get all files but only add wanted ones
    private void indexFolders() {
        // One catch covers all four steps, so an exception in one folder skips the remaining
        // folders and the comparison; finishRefresh still runs afterwards.
        try {
            // 1. Index unsorted folder
            String unsortedPath = FileUtils.getUnsortedPath(context);
            String log = "Indexing database started " + "unsortedPath: " + unsortedPath;

            showTicker(R.string.rebuild_unsorted_folder_ticker);
            indexDirectory(unsortedPath);

            // 2. Index important folder
            String importantPath = FileUtils.getImportantPath(context);
            log = "Indexing database started " + "importantPath: " + importantPath;

            showTicker(R.string.rebuild_important_folder_ticker);
            indexDirectory(importantPath);

            // 3. Index trash folder
            String trashPath = FileUtils.getTrashPath(context);
            log = "Indexing database started " + "Trash: " + trashPath;
            // The trash folder is indexed without a ticker of its own.
            indexDirectory(trashPath);

            // 4. Compare with database
            showTicker(R.string.comparing_database_ticker);
            // Comparison runs only after all three folders, so fileByTimestamp holds every indexed
            // file when rows are matched.
            compareDatabase();
        } catch (Exception io) {
        }
    }

    // Index every supported audio file of a folder
    private void indexDirectory(String folderPath) {
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing or unreadable; that folder is then
        // skipped.
        if (files == null) {
            return;
        }
        String log = "files.length: " + files.length;

        for (File file : files) {
            try {
                RecordFile recordFile = new RecordFile(file);
                // Only process 3gp, amr, mp4, wav and mp3 files
                if (recordFile.getName().equals(".nomedia")) {
                    continue;
                }

                String ext = recordFile.getExtension();
                log = "file.getAbsolutePath(): " + recordFile.getAbsolutePath();
                // Extension match ignores case, so "MP3" and "mp3" both pass.
                boolean isValidExt = ext.equalsIgnoreCase("3gp")
                        || ext.equalsIgnoreCase("amr")
                        || ext.equalsIgnoreCase("mp4")
                        || ext.equalsIgnoreCase("wav")
                        || ext.equalsIgnoreCase("mp3");

                // Directories and files with other extensions are skipped before anything is
                // stored.
                if (!recordFile.isFile() || !isValidExt) {
                    continue;
                }

                // Stored before the database checks, so a file still counts as present even if its
                // insert or update throws.
                fileByTimestamp.put(recordFile.lastModified(), recordFile);

                // Insert if record not exist
                Recording recordLastModified = new Recording(context, recordFile.lastModified());
                Recording recordPath         = new Recording(context, recordFile);
                log = "recordLastModified.isExist(): " + recordLastModified.exists()
                        + " - recordPath.isExist(): " + recordPath.exists();

                // Three cases: no row by timestamp and none by path inserts a new row; a row by
                // path only means the file's modification time changed, so that row takes the new
                // timestamp; otherwise fields are refreshed only when recordPath.size is zero or
                // below.
                if (!recordLastModified.exists() && !recordPath.exists()) {
                    log = "Insert if record not exist: " + recordFile.getAbsolutePath();
                    Recording record = new Recording(recordFile, renameMap);
                    record.insert(context);
                }

                // Update timestamp if the file exist and has different timestamp
                else if (recordPath.exists() && !recordLastModified.exists()) {
                    log = "Update timestamp if the file exist and has different timestamp: " + recordFile.getAbsolutePath();
                    recordPath.timestamp = recordFile.lastModified();
                    recordPath.setFromFile(recordFile, renameMap);
                    recordPath.update(context);
                }

                // Update size
                else if (recordPath.size <= 0) {
                    recordPath.setFromFile(recordFile, renameMap);
                    recordPath.update(context);
                }
            } catch (Exception e) {
            }
        }
    }

    // Compare records in database and files in device
    private void compareDatabase() {
        Recording record = new Recording();
        Cursor cursor = record.queryAll(context);
        try {
            // The count guard is needed because the do-while reads a row before testing
            // moveToNext, which would fail on an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Recording temp = new Recording(cursor);
                    if (temp.needsRename(renameMap)) {
                        temp.update(context);
                    }

                    // Deduping runs before syncRecord, so the row checked against files is the
                    // merged survivor.
                    dedupeRecord(temp);
                    syncRecord(temp);
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally closes the cursor even when a row throws; that exception still reaches
            // the catch in indexFolders and ends the comparison.
            cursor.close();
        }
    }

    // Detect duplicate record, record is duplicated if both have the same path
    private void dedupeRecord(Recording record) {
        String path = record.getPath(context);
        Recording quick = recordByPath.get(path);

        // Example: rows A then B with path p: A is stored; on B, B merges A, B is saved, A is
        // deleted and the map now holds B, so the last row seen for a path survives.
        if (quick == null) {
            recordByPath.put(path, record);
        } else {
            record.merge(quick);
            record.update(context);
            quick.delete(context);

            recordByPath.put(path, record);
        }
    }

    // Check if record exists by path or timestamp
    private void syncRecord(Recording record) {
        try {
            if (fileByTimestamp.containsKey(record.timestamp)) {
                // File and Timestamp is ok, but path maybe not
                RecordFile file = fileByTimestamp.get(record.timestamp);

                // A matching timestamp with a different path means the file was moved or renamed,
                // so the row is refilled from the file.
                if (!record.getPath(context).equals(file.getAbsolutePath())) {
                    String log = "path or name is different, update it: " + file.getAbsolutePath();

                    log = record.toString();
                    record.setFromFile(file, renameMap);
                    log = record.toString();
                    log = "update: " + record.update(context);
                }
            } else {
                // Timestamp doesn't exist, file may not exist: mark the record without deleting it
                record.hasFile = false;
                // The row stays in the database with hasFile false, so it can still be listed
                // after its file is gone.
                record.update(context);
            }
        } catch (Exception e) {
        }
    }

    // Update data flow finished
    private void finishRefresh() {
        showTicker(R.string.rebuild_data_indexing_finished_ticker);
        // The finished ticker is posted and then the notification is cancelled right away.
        notifier.cancel();
    }

    /** Utils functions */
    private void showTicker(int resId) {
        String text = context.getString(resId);

        // Text is used as both ticker and title, with an empty detail line, opening
        // SplashActivity_ when tapped.
        if (showMessage) {
            notifier.notify(text, text, "", SplashActivity_.class);
            notifier.show();
        }
    }
}
