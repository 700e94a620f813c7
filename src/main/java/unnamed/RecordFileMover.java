/*
 * Renames or moves the audio file behind a Record and keeps its database row in step through
 * RecordDao. There are two kinds of move. One renames the file inside its own folder to a new base
 * name; the other moves it into another folder under the same name or a non-conflicting one. Both
 * use File.renameTo and update the row from the new file only after the rename succeeds.
 * removeRecord and relocateRecord choose among these by the record's flags and the folder
 * preferences. The boolean methods return whether every step succeeded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import org.apache.commons.io.FilenameUtils;

@Deprecated
public class RecordFileMover extends BaseManager {

    private RecordDao database;

    public RecordFileMover(final Context context) {
        super(context);

        database = new RecordDao(context);
    }

    /**
     * Renames the file inside its own folder to newName plus "." plus FilenameUtils.getExtension of the current name.
     * Nothing is overwritten: the rename is skipped if the target file exists or a row already has
     * that path. With updateName false the row is left unchanged, and the caller must save the new
     * name.
     */
    public boolean moveRecordTo(final Record record, final String newName, final boolean updateName) {
        // Example: for /rec/call.mp3 and newName Office, the target is /rec/Office.mp3. A source
        // without an extension still gets a trailing dot, because getExtension returns an empty
        // string.
        final File from = new File(record.getFilePath(getContext()));

        final File to = new File(
                from.getParent() + File.separator +
                        newName + "." + FilenameUtils.getExtension(from.getName()));

        final Record existNewRecord = database.getRecordByPath(to.getAbsolutePath());

        boolean isSuccess = false;

        // try to move file
        if (!to.exists() && !existNewRecord.isPersisted()) {
            if (from.renameTo(to)) {
                isSuccess = true;
            }
        }

        // if file moved and update=true, update data in database
        if (updateName && isSuccess) {
            // The record is refreshed from the renamed file before saving, and the result becomes
            // that of updateRecord. A failed row update therefore returns false even though the
            // file already has its new name.
            DebugLog.logDebug(record.toString());
            final ExtendedFile recordFile = new ExtendedFile(to);
            record.loadFromFile(recordFile);
            DebugLog.logDebug(database.toString());

            // update status of update oparation
            isSuccess = database.updateRecord(record);
        }

        return isSuccess;
    }

    /**
     * Computes the same target path as the name-based moveRecordTo without touching the disk. A
     * caller that renamed with updateName false can use it to learn the new file name.
     */
    public File buildRenamedFile(final Record record, final String newName) {
        final File from = new File(record.getFilePath(getContext()));

        return new File(
                from.getParentFile(),
                newName + "." + FilenameUtils.getExtension(from.getName()));
    }

    @Deprecated
    public boolean removeRecord(final Record record, final boolean toBackupFolder) {
        final File file = new File(record.getFilePath(getContext()));

        boolean isSuccess = false;
        // There are three cases. If the file is missing, only its row is deleted. A record that is
        // not trash and is sent to backup goes to moveToBackupFolder. Otherwise the row is
        // deleted, and the file is deleted only if that succeeded, because && stops at the first
        // false.
        if (!file.exists()) {
            isSuccess = database.deleteRecord(record);
        } else if (!record.isTrash() && toBackupFolder) {
            isSuccess = moveToBackupFolder(record);
        } else {
            isSuccess = database.deleteRecord(record) && file.delete();
        }

        return isSuccess;
    }

    public boolean relocateRecord(final Record record) {
        boolean isSuccess = false;

        // Nothing happens without a database or a parent folder. Otherwise the first flag that
        // holds, in the order important, unsorted, trash, picks the helper, and a record with none
        // of these flags returns false.
        if (database != null && !TextUtils.isEmpty(record.getParentFolder())) {
            DebugLog.logDebug(database.toString());

            if (record.isImportant()) {     // move to secondary folder
                isSuccess = moveToSecondaryFolder(record);


            } else if (record.isUnsorted()) {   // move to target folder
                isSuccess = moveToTargetFolder(record);

            } else if (record.isTrash()) {
                isSuccess = moveToTertiaryFolder(record);
            }

            DebugLog.logDebug(database.toString());
        }

        return isSuccess;
    }

    /**
     * Each of these four helpers calls the name-based moveRecordTo with a directory value from
     * StoragePreferences and updateName true.
     */
    private boolean moveToTargetFolder(final Record record) {
        return moveRecordTo(record, StoragePreferences.getInstance(getContext()).getImportantDir(), true);
    }

    private boolean moveToSecondaryFolder(final Record record) {
        return moveRecordTo(record, StoragePreferences.getInstance(getContext()).getUnsortedDir(), true);
    }

    private boolean moveToTertiaryFolder(final Record record) {
        return moveRecordTo(record, StoragePreferences.getInstance(getContext()).getUnsortedDir(), true);
    }

    private boolean moveToBackupFolder(final Record record) {
        return moveRecordTo(record, StoragePreferences.getInstance(getContext()).getTrashDir(), true);
    }

    /**
     * Moves the file into targetFolder under its own name, or under a non-conflicting one when
     * updateName is true. After a successful move the row is refreshed and saved; a failed move
     * leaves the row unchanged and returns false.
     */
    public boolean moveRecordTo(final Record record, final File targetFolder,
                                final boolean updateName) {
        boolean isSuccess = false;

        final File sourceFile = new File(record.getFilePath(getContext()));
        final File targetFile = moveFileInto(targetFolder, sourceFile, updateName);

        // update record's database
        if (targetFile != null) {
            isSuccess = updateRecordFile(record, targetFile);
        }

        return isSuccess;
    }

    private File moveFileInto(final File targetFolder, final File sourceFile,
                              final boolean withIndex) {
        File targetFile = new File(targetFolder.getAbsolutePath() + File.separator +
                sourceFile.getName());

        if (withIndex) {
            targetFile = AppUtils.getNonConflictingFile(getContext(), targetFile);
        }

        // renameTo reports failure as false, so an existing target and a failed rename both give
        // null, and the caller then skips the row update.
        if (!targetFile.exists() && sourceFile.renameTo(targetFile)) return targetFile;

        return null;
    }

    private boolean updateRecordFile(final Record record, final File recordFile) {
        record.updateFromFile(recordFile);

        return database.updateRecord(record);
    }
}
