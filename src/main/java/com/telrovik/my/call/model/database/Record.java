/*
 * Models one recorded call file as a database row that can also be passed as a Parcelable. It is
 * filled either from a file, with size, duration and modification time read from disk, or from a
 * parcel. applyFileInfo sets the name, the folder and, while still unset, the timestamp on every
 * file-based path. updateContactName infers a missing call direction from the file name and
 * chooses a contact key by matching hashtable keys against the name's " - " segments. Path helpers
 * rebuild locations from the CleanupPolicy record folder, and mergeFrom folds a duplicate record's
 * data into this one.
 */
package com.telrovik.my.call.model.database;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.telrovik.my.call.R;

import java.io.File;
import java.util.Hashtable;

import unnamed.FileNameHelper;
import unnamed.StringHelper;
import unnamed.DateFormatHelper;
import unnamed.DateTextHelper;
import unnamed.ContactHelper;
import unnamed.Logger;
import unnamed.MediaHelper;
import unnamed.RecordFile;
import unnamed.BaseModel;
import unnamed.RecordCreator;
import unnamed.StorageHelper;
import unnamed.CleanupPolicy;

public class Record extends BaseModel implements Parcelable {
    private String mFileName;
    private long mLastModifiedTimestamp;
    /**
     * Holds only the name of the immediate parent folder; getFolderPath and getFullPath prepend
     * the record root.
     */
    private String mParentFolder;
    private String mExt;
    /**
     * Divided by 1000 before being formatted as elapsed seconds, so it holds milliseconds.
     */
    private int mTimeLength;
    private long mFileSize;
    private boolean mFileExist;
    private String mContactKey;
    private String mPhoneNumber;
    /**
     * 0 or less means unknown, 1 incoming and 2 outgoing, as isCallTypeUnknown, isIncoming and
     * isOutgoing test.
     */
    private int mCallType;

    private boolean mDropbox;
    private boolean mGoogleDrive;

    private String mNotes;

    private String mContactName;

    public final String getFileName() {
        return mFileName;
    }

    public final void setFileName(final String fileName) {
        mFileName = fileName;
    }

    public final long getLastModifiedTimestamp() {
        return mLastModifiedTimestamp;
    }

    public final void setLastModifiedTimestamp(final long lastModifiedTimestamp) {
        mLastModifiedTimestamp = lastModifiedTimestamp;
    }

    public final String getParentFolder() {
        return mParentFolder;
    }

    public final void setParentFolder(final String parentFolder) {
        mParentFolder = parentFolder;
    }

    public final String getExt() {
        return mExt;
    }

    public final void setExt(final String ext) {
        mExt = ext;
    }

    public final int getTimeLength() {
        return mTimeLength;
    }

    public final void setTimeLength(final int timeLength) {
        mTimeLength = timeLength;
    }

    public final long getFileSize() {
        return mFileSize;
    }

    public final void setFileSize(final long fileSize) {
        mFileSize = fileSize;
    }

    public final boolean isFileExist() {
        return mFileExist;
    }

    public final void setFileExist(final boolean fileExist) {
        mFileExist = fileExist;
    }

    public final String getContactKey() {
        return mContactKey;
    }

    public final void setContactKey(final String contactKey) {
        mContactKey = contactKey;
    }

    public final String getPhoneNumber() {
        // Normalized both when set and when read, so values that arrive through the parcel or a
        // constructor are normalized on the way out as well.
        return StringHelper.normalize(mPhoneNumber);
    }

    public final void setPhoneNumber(final String phoneNumber) {
        mPhoneNumber = StringHelper.normalize(phoneNumber);
    }

    public final int getCallType() {
        return mCallType;
    }

    public final void setCallType(final int callType) {
        mCallType = callType;
    }

    public final boolean isDropbox() {
        return mDropbox;
    }

    public final void setDropbox(final boolean dropbox) {
        mDropbox = dropbox;
    }

    public final boolean isGoogleDrive() {
        return mGoogleDrive;
    }

    public final void setGoogleDrive(final boolean googleDrive) {
        mGoogleDrive = googleDrive;
    }

    public final String getNotes() {
        return StringHelper.normalize(mNotes);
    }

    public final void setNotes(final String notes) {
        mNotes = StringHelper.normalize(notes);
    }

    public final String getContactName() {
        return mContactName;
    }

    public final void setContactName(final String contactName) {
        mContactName = contactName;
    }

    public static final Creator<Record> CREATOR = new RecordCreator();

    @SuppressWarnings("unused")
    public Record() {
    }

    @SuppressWarnings("unused")
    public Record(final Parcel parcel) {
        // Read order mirrors writeToParcel, beginning with mId from BaseModel; booleans go through
        // readBoolean to pair with toByte on the write side.
        mId = parcel.readLong();
        mFileName = parcel.readString();
        mLastModifiedTimestamp = parcel.readLong();
        mParentFolder = parcel.readString();
        mExt = parcel.readString();
        mTimeLength = parcel.readInt();
        mFileSize = parcel.readLong();
        mFileExist = readBoolean(parcel);
        mContactKey = parcel.readString();
        mPhoneNumber = parcel.readString();
        mCallType = parcel.readInt();
        mDropbox = readBoolean(parcel);
        mGoogleDrive = readBoolean(parcel);
        mNotes = parcel.readString();
        mContactName = parcel.readString();
    }

    /**
     * Builds a record from caller-supplied timestamp, direction and number; size and duration stay
     * 0 and mFileExist stays false, because none of them is set here.
     */
    public Record(final RecordFile file, final String contactKey,
                  final int callType, final String phoneNumber, final long lastModifiedTimestamp) {
        mFileName = file.getName();
        mLastModifiedTimestamp = lastModifiedTimestamp;
        // The timestamp is assigned first, so applyFileInfo, which fills only a timestamp of 0 or
        // less, keeps a positive caller value.
        applyFileInfo(file);
        mExt = file.getExtension();
        mContactKey = contactKey;
        mCallType = callType;
        mPhoneNumber = phoneNumber;
        mNotes = "";
    }

    public Record(RecordFile file, Hashtable<String, String> contactHashtable) {
        mFileName = file.getName();
        mLastModifiedTimestamp = StorageHelper.getLastModified(file);

        applyFileInfo(file);

        mExt = file.getExtension();
        mFileSize = file.length();
        try {
            // An empty file skips the duration probe and keeps mTimeLength at 0; a failed probe is
            // logged with path and size and also leaves it at 0.
            if (file.length() > 0) {
                mTimeLength = MediaHelper.getDuration(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.log("Failed to get length: %s(%s Byte)", file.getAbsolutePath(), new Object[]{file.length()});
            Logger.logError(e, new Object[0]);
        }
        mFileExist = true;
        mNotes = "";

        // Fills in the call type from the name and, when a table is given, a contact key.
        updateContactName(contactHashtable);
    }

    public final void updateFromFile(final File file) {
        loadFromFile(file);
    }

    private void loadFromFile(final File file) {
        mFileName = file.getName();
        // A positive timestamp already held is kept; only 0 or less is replaced with the file's
        // time.
        if (mLastModifiedTimestamp <= 0) {
            mLastModifiedTimestamp = StorageHelper.getLastModified(file);
        }

        applyFileInfo(file);

        mExt = FileNameHelper.extensionOf(file.getName());
        mFileSize = file.length();
        try {
            // If the probe throws, the previous duration is kept.
            mTimeLength = MediaHelper.getDuration(file.getAbsolutePath());
        } catch (Exception e) {
            Logger.logError(e, new Object[0]);
        }
        mFileExist = true;

        // A null table skips contact matching, so here only the call type can be inferred.
        updateContactName(null);
    }

    public final void applyFileInfo(final File file) {
        mFileName = file.getName();
        // Takes only the last folder name: for /storage/Rec/Important/a.mp3 it stores Important.
        mParentFolder = file.getParentFile().getName();
        if (mLastModifiedTimestamp <= 0) {
            mLastModifiedTimestamp = StorageHelper.getLastModified(file);
        }

        Logger.log("parentFolder: %s", mParentFolder, new Object[0]);
    }

    public final boolean updateContactName(Hashtable<String, String> contactHashtable) {
        boolean ret = false;

        // The direction is inferred only while it is unknown; a name holding neither marker leaves
        // it unknown and ret false.
        if (isCallTypeUnknown()) {
            Logger.logMessage("The call type is unknown", new Object[0]);
            // 2 = outgoing call, 1 = incoming call
            if (mFileName.contains("Outgoing_Call")) {
                mCallType = 2;
                ret = true;
            } else if (mFileName.contains("Incoming_Call")) {
                mCallType = 1;
                ret = true;
            }
        }

        // Matching runs only when a table is given and no contact key is set yet, so an existing
        // key is never overwritten.
        if (contactHashtable != null && StringHelper.isEmpty(mContactKey)) {
            // Example: "Incoming_Call - 5551234 - 0930.mp3" becomes " - 5551234 - 0930.mp3", whose
            // segments are "", "5551234" and "0930.mp3"; the key "5551234" has 7 characters and
            // fits its 7-character segment, so it is accepted.
            String fileName = mFileName.replace("Outgoing_Call", "").replace("Incoming_Call", "");
            int maxMatchedLength = 0;
            for (String key : contactHashtable.keySet()) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(fileName) || !fileName.contains(key)) {
                    continue;
                }

                // Narrow the name down to the " - " separated segment that holds the key
                String segment = findSegmentContaining(fileName, key);
                // A key is accepted only if it covers all but at most 5 characters of its segment,
                // so a 7-character key fits a segment of up to 12. Among accepted keys the longest
                // wins. fileName stays whole, so later keys are tested against every
                // segment.
                if (key.length() + 5 >= segment.length()) {
                    // Strict greater-than keeps the first accepted key among equal lengths, and
                    // Hashtable iteration order is unspecified, so a tie may resolve either way.
                    if (key.length() > maxMatchedLength) {
                        // The stored contact key is the hashtable's value for the matched key, not
                        // the matched text itself.
                        mContactKey = contactHashtable.get(key);
                        maxMatchedLength = key.length();
                        ret = true;
                    }
                }
            }
        }

        if (ret) {
            Logger.log("Need update FileName: %s, mCallType: %d - isCallTypeUnknown(): %b", mFileName,
                    new Object[]{mCallType, isCallTypeUnknown()});
        }

        // True when this call set the call type or the contact key.
        return ret;
    }

    /**
     * Returns the first " - " separated segment that contains key, or an empty string when none
     * does.
     */
    private static String findSegmentContaining(final String fileName, final String key) {
        String[] segments = fileName.split(" - ");
        for (String segment : segments) {
            if (segment.contains(key)) {
                return segment;
            }
        }

        return "";
    }

    public final boolean isIncoming() {
        return mCallType == 1;
    }

    public final boolean isOutgoing() {
        return mCallType == 2;
    }

    public final boolean isCallTypeUnknown() {
        // Counts the default 0 of a new record as unknown, as well as any negative value.
        return mCallType <= 0;
    }

    public final boolean isImportant() {
        // These folder checks ignore case, and mParentFolder must be set or they throw.
        return mParentFolder.equalsIgnoreCase("Important");
    }

    public final boolean isUnsorted() {
        return mParentFolder.equalsIgnoreCase("Unsorted");
    }

    public final boolean isTrash() {
        return mParentFolder.equalsIgnoreCase("Trash");
    }

    public final boolean hasContactKey() {
        return StringHelper.isNotEmpty(mContactKey);
    }

    public final boolean hasPhoneNumber() {
        return StringHelper.isNotEmpty(mPhoneNumber);
    }

    public final String getFormattedDate() {
        return DateTextHelper.formatDate(mLastModifiedTimestamp);
    }

    public final String getFormattedTime() {
        return DateTextHelper.formatTime(mLastModifiedTimestamp);
    }

    public final String formatTimestamp(final boolean isUse24HFormat) {
        // "HH:mm" gives 14:05 for a 2:05 pm time, while "hh:mm a" gives 02:05 followed by the
        // day-period marker.
        String pattern = timePattern(isUse24HFormat);
        return DateFormatHelper.format(mLastModifiedTimestamp, pattern);
    }

    private static String timePattern(final boolean isUsing24HFormat) {
        return isUsing24HFormat ? "HH:mm" : "hh:mm a";
    }

    public final String getDurationText() {
        // Integer division truncates, so 125999 ms is shown as 02:05.
        return DateUtils.formatElapsedTime(mTimeLength / 1000);
    }

    public final String getFolderLabel(final Context context) {
        // Only the three special folder names get localized labels; any other folder name is
        // returned as stored.
        if (StringHelper.isEqual(mParentFolder, "Unsorted")) {
            return context.getString(R.string.label_unsorted);
        } else if (StringHelper.isEqual(mParentFolder, "Important")) {
            return context.getString(R.string.label_important);
        } else if (StringHelper.isEqual(mParentFolder, "Trash")) {
            return context.getString(R.string.label_trash);
        }

        return mParentFolder;
    }

    public final String getFolderPath(final Context context) {
        // Joins the CleanupPolicy root and the folder name: root /sdcard/Rec and folder Important
        // give /sdcard/Rec/Important. The result follows the root currently set in CleanupPolicy.
        return new StringBuilder(CleanupPolicy.getInstance(context).getRecordFolderPath())
                .append(File.separator)
                .append(mParentFolder)
                .toString();
    }

    public final String getDisplayName() {
        String displayName = mFileName;
        // Every parenthesis is removed, so "Call (2).mp3" is shown as "Call 2.mp3".
        displayName = displayName.replace("(", "");
        displayName = displayName.replace(")", "");

        return displayName;
    }

    public final String getFullPath(final Context context) {
        return new StringBuilder(CleanupPolicy.getInstance(context).getRecordFolderPath())
                .append(File.separator)
                .append(mParentFolder)
                .append(File.separator)
                .append(mFileName)
                .toString();
    }

    public final String getDisplayTitle(Context context) {
        // The title falls back in order: the stored contact name, a lookup by contact key, the raw
        // mPhoneNumber, and finally the file name.
        String title = mContactName;
        if (TextUtils.isEmpty(title)) {
            title = ContactHelper.getContactName(context, mContactKey);
            if (TextUtils.isEmpty(title)) {
                title = mPhoneNumber;
                if (TextUtils.isEmpty(title)) {
                    if (!TextUtils.isEmpty(title)) {
                        title = title;
                    } else {
                        title = mFileName;
                    }
                }
            }
        }

        return title;
    }

    public final boolean fileExists(final Context context) {
        // Tests the path rebuilt by getFullPath, so the result depends on the current record root
        // as well as on the file.
        return new File(getFullPath(context)).exists();
    }

    public final void mergeFrom(Record anotherRecord) {
        // A cloud flag set on either record stays set on the merged one.
        mDropbox = mDropbox || anotherRecord.isDropbox();
        mGoogleDrive = mGoogleDrive || anotherRecord.isGoogleDrive();
        // The other record's call type wins unless it is unknown.
        mCallType = anotherRecord.isCallTypeUnknown() ? mCallType : anotherRecord.mCallType;

        // The number and the contact key are copied only to fill blanks; values already present
        // are kept.
        if (!hasPhoneNumber()) {
            mPhoneNumber = anotherRecord.mPhoneNumber;
        }
        if (!hasContactKey()) {
            mContactKey = anotherRecord.mContactKey;
        }

        // Notes are joined with ", ", this record's first: "a" and "b" give "a, b", and if one
        // side is empty the other is used alone.
        String notes = "";
        if (!TextUtils.isEmpty(mNotes)) {
            notes = mNotes;
        }
        if (!TextUtils.isEmpty(anotherRecord.getNotes())) {
            if (!TextUtils.isEmpty(notes)) {
                notes += ", " + anotherRecord.getNotes();
            } else {
                notes = anotherRecord.getNotes();
            }
        }

        // The merged record is marked as existing whatever either side's flag was.
        mFileExist = true;
        mNotes = notes;
    }

    @SuppressWarnings("unused")
    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings({"unused", "checkstyle:DeclarationOrder"})
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Write order must match the Parcel constructor field for field; a field added to one side
        // and not the other misreads every later value.
        parcel.writeLong(mId);
        parcel.writeString(mFileName);
        parcel.writeLong(mLastModifiedTimestamp);
        parcel.writeString(mParentFolder);
        parcel.writeString(mExt);
        parcel.writeInt(mTimeLength);
        parcel.writeLong(mFileSize);
        parcel.writeByte(toByte(mFileExist));
        parcel.writeString(mContactKey);
        parcel.writeString(mPhoneNumber);
        parcel.writeInt(mCallType);
        parcel.writeByte(toByte(mDropbox));
        parcel.writeByte(toByte(mGoogleDrive));
        parcel.writeString(mNotes);
        parcel.writeString(mContactName);
    }

    @SuppressWarnings({"unused"})
    @Override
    public String toString() {
        return "Record{"
                + "mFileName='" + mFileName + '\''
                + ", mLastModifiedTimestamp=" + mLastModifiedTimestamp
                + ", mParentFolder='" + mParentFolder + '\''
                + ", mExt='" + mExt + '\''
                + ", mTimeLength=" + mTimeLength
                + ", mFileSize=" + mFileSize
                + ", mFileExist=" + mFileExist
                + ", mContactKey='" + mContactKey + '\''
                + ", mPhoneNumber='" + mPhoneNumber + '\''
                + ", mCallType=" + mCallType
                + ", mDropbox=" + mDropbox
                + ", mGoogleDrive=" + mGoogleDrive
                + ", mNotes='" + mNotes + '\''
                + ", mContactName='" + mContactName + '\''
                + '}';
    }
}
