package unnamed;

import android.content.Context;

import com.telrovik.my.call.record.data.source.db.model.Record;

/**
 * One recording as the older record info and player screens read it: the record row whose
 * timestamp (its file's last-modified time) the screen was given, from the record table.
 */
public class Recording {

    public final Record record;
    public boolean fileExists;
    public boolean uploadedToDropbox;
    public boolean uploadedToGoogleDrive;
    public String number;
    public String subtitle;
    public long timestamp;

    public Recording(Context context, long timestamp) {
        record = new RecordDao(context).getRecordByTimestamp(timestamp);
        if (record.isValid()) {
            this.timestamp = timestamp;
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
}
