/*
 * Entity for one call-recording file, built from a file on disk (name, folder, date, extension,
 * size, duration), from a Parcel, or through setters. updateCallTypeFromName infers the call
 * direction from Outgoing_Call or Incoming_Call in the file name, and the contact from the longest
 * key of a given table found in it. Paths are rebuilt as storage root, parentFolder and fileName,
 * and parentFolder also marks the Unsorted, Important and Trash groups. mergeWith folds another
 * record's cloud flags, call data and notes into this one, and writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package com.telrovik.my.call.record.data.source.db.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.telrovik.my.call.R;

import java.io.File;
import java.util.Hashtable;

import unnamed.ContactLookup;
import unnamed.DebugLog;
import unnamed.Entity;
import unnamed.ExtendedFile;
import org.apache.commons.io.FilenameUtils;
import unnamed.FileNamePreferences;
import unnamed.MediaDurationReader;
import unnamed.StoragePreferences;
import unnamed.StringUtils;
import unnamed.TimeFormatUtil;
import org.apache.commons.lang3.time.DateFormatUtils;

public class Record extends Entity implements Parcelable {
    /**
     * mergeWith only ever turns these upload flags on, never off.
     */
    private boolean dropbox;
    private boolean fileExist;
    private boolean googleDrive;
    private String contactKey;
    private String contactName;
    private String ext;
    /**
     * The bare file name without folders; the full path is always root, then parentFolder, then
     * fileName.
     */
    private String fileName;
    private String notes;
    /**
     * Only the last folder name is kept, such as "Unsorted", "Important", "Trash" or a custom
     * folder.
     */
    private String parentFolder;
    private String phoneNumber;
    /**
     * 1 for incoming, 2 for outgoing, and 0 or below for unknown.
     */
    private int callType;
    /**
     * In milliseconds: getDurationText divides it by 1000 before formatting it as seconds.
     */
    private int timeLength;
    private long fileSize;
    /**
     * Epoch milliseconds; a value of 0 or below means unknown, and the file-based loaders then
     * parse the date from the file.
     */
    private long lastModified;

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getParentFolder() {
        return this.parentFolder;
    }

    public void setParentFolder(String parentFolder) {
        this.parentFolder = parentFolder;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getTimeLength() {
        return this.timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isFileExist() {
        return this.fileExist;
    }

    public void setFileExist(boolean fileExist) {
        this.fileExist = fileExist;
    }

    public String getContactKey() {
        return this.contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public String getPhoneNumber() {
        // The setter already normalizes, but the constructors, the Parcel constructor and
        // mergeWith assign the field directly, so reads normalize again.
        return StringUtils.normalize(this.phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = StringUtils.normalize(phoneNumber);
    }

    public int getCallType() {
        return this.callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public boolean isDropbox() {
        return this.dropbox;
    }

    public void setDropbox(boolean dropbox) {
        this.dropbox = dropbox;
    }

    public boolean isGoogleDrive() {
        return this.googleDrive;
    }

    public void setGoogleDrive(boolean googleDrive) {
        this.googleDrive = googleDrive;
    }

    public String getNotes() {
        // Normalized on read for the same reason as the phone number: several paths assign notes
        // without the setter.
        return StringUtils.normalize(this.notes);
    }

    public void setNotes(String notes) {
        this.notes = StringUtils.normalize(notes);
    }

    public String getContactName() {
        return this.contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Record() {
    }

    /**
     * lastModified is set before updateFromFile, so the date is parsed from the file only when the
     * given value is 0 or below; fileSize and timeLength stay 0, which makes isProcessing true.
     */
    public Record(ExtendedFile file, String contactKey, int callType, String number, long lastModified) {
        this.fileName = file.getName();
        this.lastModified = lastModified;
        updateFromFile(file);
        this.ext = file.getExtension();
        this.contactKey = contactKey;
        this.callType = callType;
        this.phoneNumber = number;
        this.notes = "";
    }

    public Record(ExtendedFile file, Hashtable<String, String> contactNameHashList) {
        this.fileName = file.getName();
        // With this set first, updateFromFile parses the date again only if the parse gave 0 or
        // below.
        this.lastModified = FileNamePreferences.parseFileDate(file);
        updateFromFile(file);
        this.ext = file.getExtension();
        this.fileSize = file.length();
        try {
            // Empty files skip the duration read, and a failed read is logged; in both cases
            // timeLength stays 0 and isProcessing stays true.
            if (file.length() > 0) {
                this.timeLength = MediaDurationReader.getDuration(file.getAbsolutePath());
            }
        } catch (Exception e) {
            DebugLog.logFormatted("Failed to get length: %s(%s Byte)", file.getAbsolutePath(), new Object[]{Long.valueOf(file.length())});
            DebugLog.logDebug(e, new Object[0]);
        }
        this.fileExist = true;
        this.notes = "";
        // The table may be null, in which case only the call-type step runs.
        updateCallTypeFromName(contactNameHashList);
    }

    public Record(Parcel in) {
        // Each read takes the next value in turn, so the order must mirror writeToParcel exactly,
        // starting with the inherited id.
        this.id = in.readLong();
        this.fileName = in.readString();
        this.lastModified = in.readLong();
        this.parentFolder = in.readString();
        this.ext = in.readString();
        this.timeLength = in.readInt();
        this.fileSize = in.readLong();
        this.fileExist = readBooleanFromParcel(in);
        this.contactKey = in.readString();
        this.phoneNumber = in.readString();
        this.callType = in.readInt();
        this.dropbox = readBooleanFromParcel(in);
        this.googleDrive = readBooleanFromParcel(in);
        this.notes = in.readString();
        this.contactName = in.readString();
    }

    public void loadFromFile(File file) {
        // With no table, contact matching is skipped and only the call type can be inferred.
        loadFromFile(file, null);
    }

    public void loadFromFile(File file, Hashtable<String, String> contactNameHashList) {
        this.fileName = file.getName();
        // An existing positive date is kept, so reloading a record does not overwrite it.
        if (this.lastModified <= 0) {
            this.lastModified = FileNamePreferences.parseFileDate(file);
        }
        updateFromFile(file);
        // Unlike the constructors, which use ExtendedFile.getExtension, the extension here comes
        // from FilenameUtils on the name.
        this.ext = FilenameUtils.getExtension(file.getName());
        this.fileSize = file.length();
        try {
            // Unlike the constructor, the duration is read even for empty files; on failure the
            // previous timeLength is kept because the assignment never happens.
            this.timeLength = MediaDurationReader.getDuration(file.getAbsolutePath());
        } catch (Exception e) {
            DebugLog.logDebug(e, new Object[0]);
        }
        this.fileExist = true;
        updateCallTypeFromName(contactNameHashList);
    }

    public void updateFromFile(File file) {
        this.fileName = file.getName();
        // The file must have a parent directory, and only its last segment is kept:
        // /root/Important/a.mp3 gives "Important".
        this.parentFolder = file.getParentFile().getName();
        if (this.lastModified <= 0) {
            this.lastModified = FileNamePreferences.parseFileDate(file);
        }
        DebugLog.logFormatted("parentFolder: %s", this.parentFolder, new Object[0]);
    }

    public boolean updateCallTypeFromName(Hashtable<String, String> contactNameHashList) {
        boolean isChangeCallType = false;
        if (isCallTypeUnknown()) {
            DebugLog.logFormatted("The call type is unknown", new Object[0]);
            // Outgoing_Call is tested first, so a name containing both markers becomes outgoing
            // (2).
            if (this.fileName.contains("Outgoing_Call")) {
                this.callType = 2;
                isChangeCallType = true;
            } else if (this.fileName.contains("Incoming_Call")) {
                this.callType = 1;
                isChangeCallType = true;
            }
        }
        // Find the contact whose key appears in the file name, preferring the longest matching key
        if (contactNameHashList != null && StringUtils.isEmpty(this.contactKey)) {
            // The markers are removed so that they cannot match or lengthen a key.
            String fileName = this.fileName.replace("Outgoing_Call", "").replace("Incoming_Call", "");
            int itemNameLength = 0;
            for (String key : contactNameHashList.keySet()) {
                if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(fileName) || !fileName.contains(key))) {
                    // The matching " - " part is taken, and fileName stays whole for later keys.
                    String matchingPart = extractMatchingPart(fileName, key);
                    // A key must cover all but at most 5 characters of its " - " part: "John
                    // Smith" (10) in the part "John Smith" (10) passes, but "Jo" (2+5=7) in that
                    // part fails. The strict > keeps the first of two equal-length keys, and
                    // Hashtable gives no fixed order.
                    if (key.length() + 5 >= matchingPart.length() && key.length() > itemNameLength) {
                        // The flag is also set when only the contact is found, so the return value
                        // means that any field changed.
                        isChangeCallType = true;
                        this.contactKey = contactNameHashList.get(key);
                        itemNameLength = key.length();
                    }
                }
            }
        }
        if (isChangeCallType) {
            DebugLog.logFormatted("Need update FileName: %s, mCallType: %d - isCallTypeUnknown(): %b", this.fileName, new Object[]{Integer.valueOf(this.callType), Boolean.valueOf(isCallTypeUnknown())});
        }
        return isChangeCallType;
    }

    /**
     * Returns the first " - " separated part that contains the key; a key that itself spans " - "
     * is in no part, so "" comes back and the caller's length test passes.
     */
    private String extractMatchingPart(String fileName, String itemName) {
        for (String part : fileName.split(" - ")) {
            if (part.contains(itemName)) {
                return part;
            }
        }
        return "";
    }

    public boolean isIncomingCall() {
        return this.callType == 1;
    }

    public boolean isOutgoingCall() {
        return this.callType == 2;
    }

    public boolean isCallTypeUnknown() {
        return this.callType <= 0;
    }

    public boolean isImportant() {
        return this.parentFolder.equalsIgnoreCase("Important");
    }

    public boolean isUnsorted() {
        return this.parentFolder.equalsIgnoreCase("Unsorted");
    }

    public boolean isTrash() {
        return this.parentFolder.equalsIgnoreCase("Trash");
    }

    public boolean hasContactKey() {
        return StringUtils.isNotEmpty(this.contactKey);
    }

    public boolean hasPhoneNumber() {
        return StringUtils.isNotEmpty(this.phoneNumber);
    }

    public String getDateString() {
        return TimeFormatUtil.formatDateTime(this.lastModified);
    }

    public String getTimeString() {
        return TimeFormatUtil.formatDate(this.lastModified);
    }

    public String getFormattedDate(boolean is24hourFormat) {
        return DateFormatUtils.format(this.lastModified, getTimeFormat(is24hourFormat));
    }

    public String getDurationText() {
        // For example, 125000 ms becomes 125 s, which is shown as "02:05"; integer division drops
        // the leftover milliseconds.
        return DateUtils.formatElapsedTime((long) (this.timeLength / 1000));
    }

    public String getDisplayFolder(Context context) {
        // The three fixed folders get localized labels, and any other folder is shown by its
        // stored name.
        if (StringUtils.equalsIgnoreCase(this.parentFolder, "Unsorted")) {
            return context.getString(R.string.label_unsorted);
        }
        if (StringUtils.equalsIgnoreCase(this.parentFolder, "Important")) {
            return context.getString(R.string.label_important);
        }
        if (StringUtils.equalsIgnoreCase(this.parentFolder, "Trash")) {
            return context.getString(R.string.label_trash);
        }
        return this.parentFolder;
    }

    public String getFolderPath(Context context) {
        return new StringBuilder(StoragePreferences.getInstance(context).getRootPath()).append(File.separator).append(this.parentFolder).toString();
    }

    public String getCleanFileName() {
        // For example, "rec (1).mp3" becomes "rec 1.mp3".
        return this.fileName.replace("(", "").replace(")", "");
    }

    public String getFilePath(Context context) {
        return new StringBuilder(StoragePreferences.getInstance(context).getRootPath()).append(File.separator).append(this.parentFolder).append(File.separator).append(this.fileName).toString();
    }

    // Contact name, then the name looked up by contact key, then the phone number, then the file name
    public String getDisplayName(Context context) {
        String name = this.contactName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        name = ContactLookup.getDisplayNameByLookupKey(context, this.contactKey);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        name = this.phoneNumber;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return TextUtils.isEmpty(name) ? this.fileName : name;
    }

    public String getTimeFormat(boolean is24hourFormat) {
        if (is24hourFormat) {
            // "HH:mm" gives 14:05, while "hh:mm a" gives 02:05 PM for the same time.
            return "HH:mm";
        }
        return "hh:mm a";
    }

    public boolean existsInFolder(Context context) {
        // Checks the disk at the rebuilt path instead of trusting the fileExist flag.
        return new File(getFilePath(context)).exists();
    }

    /**
     * Own values win for phone number and contact key, the other record's known call type wins,
     * and notes are joined, so "a" and "b" become "a, b".
     */
    public void mergeWith(Record data) {
        String notes = "";
        this.dropbox = this.dropbox || data.isDropbox();
        this.googleDrive = this.googleDrive || data.isGoogleDrive();
        // The other record's call type replaces this one unless it is 0 or below.
        this.callType = data.isCallTypeUnknown() ? this.callType : data.callType;
        if (!hasPhoneNumber()) {
            this.phoneNumber = data.phoneNumber;
        }
        if (!hasContactKey()) {
            this.contactKey = data.contactKey;
        }
        if (!TextUtils.isEmpty(this.notes)) {
            notes = this.notes;
        }
        if (!TextUtils.isEmpty(data.getNotes())) {
            if (TextUtils.isEmpty(notes)) {
                notes = data.getNotes();
            } else {
                notes = new StringBuilder(String.valueOf(notes)).append(", ").append(data.getNotes()).toString();
            }
        }
        // fileExist is set to true whatever either record held before.
        this.fileExist = true;
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format, so it must match the Parcel constructor field for
        // field.
        dest.writeLong(this.id);
        dest.writeString(this.fileName);
        dest.writeLong(this.lastModified);
        dest.writeString(this.parentFolder);
        dest.writeString(this.ext);
        dest.writeInt(this.timeLength);
        dest.writeLong(this.fileSize);
        dest.writeByte(booleanToByte(this.fileExist));
        dest.writeString(this.contactKey);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.callType);
        dest.writeByte(booleanToByte(this.dropbox));
        dest.writeByte(booleanToByte(this.googleDrive));
        dest.writeString(this.notes);
        dest.writeString(this.contactName);
    }

    @Override
    public String toString() {
        return "Record{mFileName='" + this.fileName + '\'' + ", mLastModifiedTimestamp=" + this.lastModified + ", mParentFolder='" + this.parentFolder + '\'' + ", mExt='" + this.ext + '\'' + ", mTimeLength=" + this.timeLength + ", " +
                "mFileSize=" + this.fileSize + ", mFileExist=" + this.fileExist + ", mContactKey='" + this.contactKey + '\'' + ", mPhoneNumber='" + this.phoneNumber + '\'' + ", mCallType=" + this.callType + ", mDropbox=" + this.dropbox + ", mGoogleDrive=" + this.googleDrive + ", mNotes='" + this.notes + '\'' + ", mContactName='" + this.contactName + '\'' + '}';
    }

    /**
     * Android finds this by the exact static field name CREATOR when it unparcels the class.
     */
    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel parcel) {
            return new Record(parcel);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    /** No row stands for this record (a lookup that found none, or a removed row). */
    public boolean isDeleted() {
        return isTransient();
    }

    /** A row was found, e.g. by RecordDao.getNextRecord/getPreviousRecord. */
    public boolean isValid() {
        return isPersisted();
    }

    /** Not yet in both clouds (the manual upload sends to Dropbox and Google Drive). */
    public boolean canUpload() {
        // False only when both flags are set.
        return !this.dropbox || !this.googleDrive;
    }

    /**
     * Still being recorded: the row is stored with no length when the recording starts, and the
     * length is read from the file when it stops (CallRecordingController).
     */
    public boolean isProcessing() {
        return this.timeLength <= 0;
    }

    /** Sorted by the user already: no longer in the Unsorted folder new recordings go to. */
    public boolean isReviewed() {
        // Any folder other than Unsorted counts as reviewed, including Important and Trash.
        return !isUnsorted();
    }

    /** Its title on Google Drive: the file name, as the hourly upload (DriveUploadManager) names it. */
    public String getGoogleDriveTitle() {
        return this.fileName;
    }
}
