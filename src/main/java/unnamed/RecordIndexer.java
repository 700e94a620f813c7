/*
 * Reconciles the record table with the audio files on storage. The constructor loads a table from
 * contact names to lookup keys and opens a batch on RecordDao. indexRecords loads every row into
 * pendingRecords keyed by file path and sets aside rows that share a path. indexFolder, run once
 * per folder, ticks off rows whose file it finds and inserts rows for new audio files.
 * clearPendingFlags queues the rows still pending as having no file, and mergeDuplicates folds
 * rows that share a path into one and applies the batch. indexRecords must run before indexFolder,
 * or every file looks new.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordIndexer extends BaseManager {

    /**
     * Maps display name to contact lookup key. It is read once at construction and passed to new
     * Record objects and to updateExtras.
     */
    private Hashtable<String, String> contactLookups;
    private RecordMapper recordMapper;
    private RecordDao recordStore;

    private Hashtable<String, File> pathFiles;
    /**
     * Maps file path to the row indexRecords read for it. indexFolder removes each entry whose
     * file it finds, so the entries left are rows whose file was not found in the indexed folders.
     */
    private Hashtable<String, Record> pendingRecords;
    /**
     * Holds rows that share a path with another row, keyed by lastModified. When two such rows
     * have the same timestamp, only the last one put is kept.
     */
    private Hashtable<Long, Record> duplicateRecords;

    public RecordIndexer(final Context context) {
        super(context);

        contactLookups = loadContactLookups();
        recordMapper = new RecordMapper();

        recordStore = new RecordDao(getContext());
        pathFiles = new Hashtable<>();
        pendingRecords = new Hashtable<>();
        duplicateRecords = new Hashtable<>();

        recordStore.beginBatch();
    }

    public boolean indexRecords() {
        DebugLog.logFormatted("indexing", "-");

        final List<Record> records = recordStore.readList(recordStore.queryAll());

        DebugLog.logFormatted("indexing", "size: %s", records.size());

        for (Record record : records) {
            final String filePath = record.getFilePath(getContext());

            final Record pendingRecord = pendingRecords.get(filePath);

            // The first row read for a path stays pending, and each later one goes to
            // duplicateRecords together with that first row. Example: with three rows for one
            // path, the second, the third and the first (twice, under the same key) land there,
            // while the first also stays pending.
            if (pendingRecord == null) {
                pendingRecords.put(filePath, record);
            } else {
                duplicateRecords.put(record.getLastModified(), record);
                duplicateRecords.put(pendingRecord.getLastModified(), pendingRecord);

                DebugLog.logFormatted("indexing", "Duplicate path: %s[%s][%s]",
                        filePath, record.getDateString(), pendingRecord.getDateString());
            }
        }

        DebugLog.logFormatted("indexing", "-");

        return true;
    }

    public void indexFolder(final String folderName) {
        final File folderPath = new File(folderName);

        final File[] filesList = folderPath.listFiles();

        // listFiles() is null for a missing or unreadable folder: there is nothing to index.
        if (filesList == null) return;

        DebugLog.logFormatted("indexing", "Indexing folder %s with %s files", folderName, filesList.length);

        ExtendedFile recordFile;

        // Only the folder's direct entries are scanned. Subfolders fail the isFile test and are
        // skipped.
        for (File file : filesList) {
            try {
                recordFile = new ExtendedFile(file);

                // Skip nomedia files
                if (recordFile.getName().equals(".nomedia")) {
                    continue;
                }

                final String extension = recordFile.getExtension();

                // Audio is recognized only by these five extensions, in any letter case; every
                // other file is ignored.
                final boolean isMusic = extension.equalsIgnoreCase("3gp") ||
                        extension.equalsIgnoreCase("amr") ||
                        extension.equalsIgnoreCase("mp4") ||
                        extension.equalsIgnoreCase("wav") ||
                        extension.equalsIgnoreCase("mp3");

                // check if data is a music
                if (recordFile.isFile() && isMusic) {
                    // mark all paths as uniqul
                    pathFiles.put(recordFile.getAbsolutePath(), recordFile);

                    // mark as exists for merge
                    final Record existingRecord = pendingRecords.get(recordFile.getAbsolutePath());

                    // check if key is not null
                    if (existingRecord != null &&
                            existingRecord.isPersisted()) {
                        // A persisted row for this path is rewritten from the file only when it is
                        // marked as having no file or has no positive length. Either way it leaves
                        // pendingRecords, so clearPendingFlags will not touch it.
                        if (!existingRecord.isFileExist() || existingRecord.getTimeLength() <= 0) {
                            // update data from file
                            existingRecord.loadFromFile(recordFile);

                            recordStore.updateRecord(existingRecord);
                        }

                        // remove from list
                        pendingRecords.remove(recordFile.getAbsolutePath());
                    } else {
                        DebugLog.logFormatted("indexing", "Record not exist, insert %s", recordFile.getAbsolutePath());

                        // create new record object from file
                        final Record newRecord = new Record(recordFile, contactLookups);
                        // Before the insert, the new row's lastModified is moved to a value no
                        // persisted row holds, as checked by uniqueTimestamp against the table.
                        newRecord.setLastModified(uniqueTimestamp(newRecord.getLastModified()));

                        // insert data
                        recordStore.insertRecord(newRecord);
                    }
                }
            } catch (Exception e) {
                // A file that throws while being read or stored is logged and skipped, and the
                // rest of the folder is still indexed.
                DebugLog.logDebug(e);
            }
        }

        DebugLog.logFormatted("indexing", "-");
    }

    /**
     * Steps forward one second at a time until no persisted row has the value. If 10:00:00.000 and
     * 10:00:01.000 are both taken, the result is 10:00:02.000. A value that is already free comes
     * back unchanged.
     */
    private long uniqueTimestamp(final long timestamp) {
        long newTimestamp = timestamp;

        Record existingRecord = recordStore.getRecordByTimestamp(newTimestamp);

        // if database already has a file with this timestamp
        while (existingRecord.isPersisted()) {
            newTimestamp += TimeUnit.SECONDS.toMillis(1);

            existingRecord = recordStore.getRecordByTimestamp(newTimestamp);
        }

        DebugLog.logFormatted("indexing", "Update timestamp from %s to %s",
                DateTimeFormatUtil.formatDateTime(timestamp, "_"),
                DateTimeFormatUtil.formatDateTime(newTimestamp, "_"));

        return newTimestamp;
    }

    public void clearPendingFlags() {
        DebugLog.logFormatted("indexing", "size: %s", pendingRecords.size());

        Record value;
        // Only rows still flagged as having a file are queued. The updates join the batch opened
        // in the constructor and are written by the next applyPendingBatch, which mergeDuplicates
        // calls.
        for (final Record record : pendingRecords.values()) {
            if (record.isFileExist()) {
                value = record;
                value.setFileExist(false);

                recordStore.addUpdateOperation(value);
            }
        }

        DebugLog.logFormatted("indexing", "-");
    }

    public void mergeDuplicates() {
        DebugLog.logFormatted("indexing", "size: %s", duplicateRecords.size());

        final HashMap<String, Record> recordPathMap = new HashMap<>();
        final List<Record> duplicateRecordList = new ArrayList<>();

        String recordPath;
        Record oldRecord;
        // Groups rows by file path. The first row met for a path is kept and absorbs each later
        // one through mergeWith, and the later rows are queued for deletion. Which row survives
        // depends on the Hashtable's iteration order, not on dates.
        for (final Record newRecord : duplicateRecords.values()) {
            recordPath = newRecord.getFilePath(getContext());

            oldRecord = recordPathMap.get(recordPath);

            if (oldRecord != null) {
                oldRecord.mergeWith(newRecord);

                duplicateRecordList.add(newRecord);

                recordPathMap.put(recordPath, oldRecord);
            } else {
                recordPathMap.put(recordPath, newRecord);
            }
        }

        for (final Record record : recordPathMap.values()) {
            recordStore.addUpdateOperation(record);
        }

        for (final Record duplicateRecord : duplicateRecordList) {
            recordStore.addDeleteOperation(duplicateRecord);
        }

        // The queued updates and deletes go out here, together with any that clearPendingFlags
        // queued on the same batch.
        recordStore.applyPendingBatch();

        DebugLog.logFormatted("indexing", "-");
    }

    public void updateExtras() {
        DebugLog.logFormatted("indexing", "-");

        // A fresh batch is opened here, so updateExtras can run on its own after mergeDuplicates
        // has applied the first one.
        recordStore.beginBatch();

        final List<Record> records = recordStore.readList(recordStore.queryAll());

        DebugLog.logFormatted("indexing", "size: %s", records.size());

        for (final Record record : records) {
            // Only rows for which updateCallTypeFromName reports a change are queued for update.
            if (record.updateCallTypeFromName(contactLookups)) {
                DebugLog.logFormatted("indexing", "Update extra");

                recordStore.addUpdateOperation(record);
            }
        }

        recordStore.applyPendingBatch();

        DebugLog.logFormatted("indexing", "-");
    }

    private Hashtable<String, String> loadContactLookups() {
        DebugLog.logFormatted("indexing", "-");

        final Hashtable<String, String> contactLookups = new Hashtable<>();

        final Cursor cursor = CursorUtils.queryContacts(
                getContext(),
                ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // An empty or failed query leaves the table empty.
        if (!CursorUtils.moveToFirstSafely(cursor)) {
            return contactLookups;
        }

        DebugLog.logFormatted("indexing", "size: %s", cursor.getCount());

        do {
            try {
                final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                final String lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                final int hasPhoneString = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // A contact is kept only if it has a name, a lookup key and a phone number. The
                // sanitized form of the name is stored as well when it differs, so that spelling
                // maps to the same key. A later contact with the same name replaces an earlier
                // one.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(lookupKey) && hasPhoneString != 0) {
                    contactLookups.put(name, lookupKey);

                    final String sanitizedName = AppUtils.sanitizeFileName(name);
                    if (!sanitizedName.equals(name)) {
                        contactLookups.put(sanitizedName, lookupKey);
                    }
                }
            } catch (Exception e) {
                // A contact row that fails to read is logged and skipped.
                DebugLog.logDebug(e);
            }
        } while (CursorUtils.moveToNextSafely(cursor));

        CursorUtils.closeCursor(cursor);

        DebugLog.logFormatted("indexing", "-");

        return contactLookups;
    }
}
