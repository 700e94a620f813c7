package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.Hashtable;

/**
 * One recording as the older record info and player screens read it: the record row whose
 * timestamp (its file's last-modified time) the screen was given, from the record table.
 */
public class Recording {

    public Record record;
    public boolean fileExists;
    public boolean uploadedToDropbox;
    public boolean uploadedToGoogleDrive;
    public String number;
    public String subtitle;
    public long timestamp;
    public boolean hasFile;
    public long size;

    public Recording() {
        record = new Record();
    }

    /** The row of a record-table cursor. */
    public Recording(Cursor cursor) {
        record = new RecordMapper().read(cursor);
        timestamp = record.getLastModified();
        hasFile = record.isFileExist();
        size = record.getFileSize();
    }

    /** The stored row of a file (by folder and name). */
    public Recording(Context context, RecordFile file) {
        record = new RecordDao(context).getRecordByFile(file);
        timestamp = record.getLastModified();
        hasFile = record.isFileExist();
        size = record.getFileSize();
    }

    /** A new row for a file, its contact found by name in the rename map (name to lookup key). */
    public Recording(RecordFile file, Hashtable<String, String> renameMap) {
        record = new Record(file, renameMap);
        record.setLastModified(file.lastModified()); // the older screens key a row by its file's time
        timestamp = record.getLastModified();
        hasFile = record.isFileExist();
        size = record.getFileSize();
    }

    public Recording(Context context, long timestamp) {
        record = new RecordDao(context).getRecordByTimestamp(timestamp);
        if (record.isValid()) {
            this.timestamp = timestamp;
            hasFile = record.isFileExist();
            size = record.getFileSize();
            fileExists = record.isFileExist();
            uploadedToDropbox = record.isDropbox();
            uploadedToGoogleDrive = record.isGoogleDrive();
            number = record.getPhoneNumber();
            subtitle = record.getDisplayFolder(context);
        }
    }

    public boolean isEmpty() {
        return !record.isValid();
    }

    public boolean isInvalid() {
        return !record.isValid() || !record.isFileExist();
    }

    public String getFilePath(Context context) {
        return record.getFilePath(context);
    }

    public String getPath(Context context) {
        return record.getFilePath(context);
    }

    public String getDurationText() {
        return record.getDurationText();
    }

    public boolean hasPhoneNumber() {
        return record.hasPhoneNumber();
    }

    public String getPhoneNumber() {
        return record.getPhoneNumber();
    }

    public String getDefaultName() {
        return record.getCleanFileName();
    }

    public boolean exists() {
        return record.isValid();
    }

    public Cursor queryAll(Context context) {
        return context.getContentResolver().query(RecordContract.RecordTable.contentUri, null, null, null, null);
    }

    public boolean needsRename(Hashtable<String, String> renameMap) {
        return record.updateCallTypeFromName(renameMap);
    }

    public void merge(Recording other) {
        record.mergeWith(other.record);
    }

    public void setFromFile(RecordFile file, Hashtable<String, String> renameMap) {
        record.setLastModified(timestamp);
        record.loadFromFile(file, renameMap);
        timestamp = record.getLastModified();
        hasFile = record.isFileExist();
        size = record.getFileSize();
    }

    public boolean insert(Context context) {
        return new RecordDao(context).insertRecord(record);
    }

    /** Saves the row with this object's timestamp and file flag. */
    public boolean update(Context context) {
        record.setLastModified(timestamp);
        record.setFileExist(hasFile);
        return new RecordDao(context).updateRecord(record);
    }

    public boolean delete(Context context) {
        return new RecordDao(context).deleteRecord(record);
    }
}
