/*
 * Reads and writes recording rows (file name, folder, length, size, contact, phone number, notes,
 * cloud flags) through a content provider. Each method builds its own selection string and passes
 * it to the UriTableDao base methods, while RecordMapper converts between Cursor rows, Record
 * objects and ContentValues. Single-row lookups go through toRecordOrEmpty, so they return an
 * empty Record rather than null when nothing matches. Bulk edits are queued with beginBatch and
 * the add…Operation methods and then sent by applyPendingBatch; all of them share
 * pendingOperations, and beginBatch must run first. Flag and notes updates call the
 * ContentResolver directly and turn any exception into a false result.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class RecordDao extends UriTableDao<Record> {
    private static final Uri contentUri = RecordContract.RecordTable.contentUri;
    private RecordMapper recordMapper = new RecordMapper();
    /**
     * Null until beginBatch runs; the add methods throw a NullPointerException if called before
     * it, and applyPendingBatch then returns false.
     */
    private ArrayList<ContentProviderOperation> pendingOperations;

    public RecordDao(Context context) {
        // Gives the base class the table name and a default order of newest first by
        // lastModifiedTimestamp.
        super(context, contentUri, "record", "lastModifiedTimestamp DESC");
    }

    @Override
    public CursorReader<Record> getMapper() {
        return recordMapper;
    }

    public Record getRecordByTimestamp(long timestamp) {
        String selection = "lastModifiedTimestamp = ?";
        String[] selectionArgs = new String[]{String.valueOf(timestamp)};
        // Passed as the sort order, so the provider appends LIMIT 1 and returns only the row with
        // the lowest _id among rows with equal timestamps.
        String limit = "_id ASC LIMIT 1";
        Cursor cursor = queryUri(contentUri, null, selection, selectionArgs, limit);
        return toRecordOrEmpty(cursor);
    }

    public Record getRecordByPath(String path) {
        // Gives an empty Record instead of querying when StringUtils.isBlank holds for the path.
        if (StringUtils.isBlank((CharSequence) path)) {
            return new Record();
        }

        File file = new File(path);

        // Matches on the parent folder's name only, not its full path: for /storage/Calls/a.amr
        // the arguments are "Calls" and "a.amr", so same-named folders in different places match
        // alike.
        String selection = "parentPath = ? AND fileName = ?";
        String[] selectionArgs = new String[]{file.getParentFile().getName(), file.getName()};
        String limit = "_id ASC LIMIT 1";
        Cursor cursor = queryUri(contentUri, null, selection, selectionArgs, limit);
        return toRecordOrEmpty(cursor);
    }

    public Record getRecordByFile(File file) {
        // A null file is checked before getAbsolutePath is called; the rest works like
        // getRecordByPath.
        if (file == null || StringUtils.isBlank((CharSequence) file.getAbsolutePath())) {
            return new Record();
        }

        String selection = "parentPath = ? AND fileName = ?";
        String[] selectionArgs = new String[]{file.getParentFile().getName(), file.getName()};
        String limit = "_id ASC LIMIT 1";
        Cursor cursor = queryUri(contentUri, null, selection, selectionArgs, limit);
        return toRecordOrEmpty(cursor);
    }

    public boolean insertRecord(Record record) {
        // The values hold no _id, so the provider assigns one on insert.
        ContentValues cv = recordMapper.recordToContentValues(record);
        return insertValues(cv);
    }

    public boolean updateRecord(Record record) {
        ContentValues cv = recordMapper.recordToContentValues(record);
        // Rewrites every mapped column of the row whose _id is record.getId(); the _id itself is
        // not in the values.
        return updateById(record.getId(), cv);
    }

    public boolean deleteRecord(Record record) {
        return deleteById(record.getId());
    }

    /** Deletes the temporary records: rows whose file is no longer in its folder. */
    public int clearTempRecords() {
        int count = 0;
        // Loads every row first; because && short-circuits, deleteRecord runs only for records
        // whose file is gone, and count grows only when the delete reports success.
        for (Record record : readList(queryAll())) {
            if (!record.existsInFolder(getContext()) && deleteRecord(record)) {
                count++;
            }
        }
        return count;
    }

    public List<Record> getUnknownContactRecords() {
        // IFNULL(LENGTH(x), 0) = 0 treats NULL and the empty string alike, so this keeps rows with
        // no contact key but a non-empty phone number.
        String selection = " IFNULL(LENGTH(contactKey), 0) = 0 "
                + " AND "
                + " NOT (IFNULL(LENGTH(phoneNumber), 0) = 0) ";
        Cursor cursor = queryCursor(selection, null, "lastModifiedTimestamp DESC");
        return readList(cursor);
    }

    public List<Record> getContactRecords() {
        String selection = " NOT (IFNULL(LENGTH(contactKey), 0) = 0) ";
        Cursor cursor = queryCursor(selection, null, "lastModifiedTimestamp DESC");
        return readList(cursor);
    }

    public List<Record> getUnsyncedContactRecords() {
        // Rows that have a contact key but a NULL or empty externalKey, the column RecordMapper
        // fills from the contact name.
        String selection = " NOT IFNULL(LENGTH(contactKey), 0) = 0 "
                + " AND "
                + " (IFNULL(LENGTH(externalKey), 0) = 0) ";
        Cursor cursor = queryCursor(selection, null, "lastModifiedTimestamp DESC");
        return readList(cursor);
    }

    public List<Record> getRecordsByContactKey(String key) {
        RecordQuery query = new RecordQuery();
        query.addParentPath(key);
        query.setGoogleDrive(false);
        return queryRecords(query);
    }

    public int deleteRecords(RecordQuery query) {
        // Counting first is needed: countRecords calls buildQuery, which prepares the where clause
        // and arguments that deleteWhere reads next. The returned number is that earlier count,
        // not a count of deleted rows.
        int count = countRecords(query);
        deleteWhere(query.getWhereClause(), query.getWhereArgs());
        return count;
    }

    public int countRecords(RecordQuery query) {
        // Must run before the getters below so they return clauses for the query's current
        // settings.
        query.buildQuery();

        return countWhere(
                query.getWhereClause(),
                query.getWhereArgs(),
                query.getOrderBy()
        );
    }

    public Cursor queryCursor(RecordQuery query) {
        query.buildQuery();

        return queryCursor(
                query.getWhereClause(),
                query.getWhereArgs(),
                query.getOrderBy()
        );
    }

    public List<Record> queryRecords(RecordQuery query) {
        return readList(queryCursor(query));
    }

    public int getMaxTimeLength() {
        String selection = null;
        String[] columns = {"MAX(timeLength) AS max"};
        // Aggregate projection that yields one row with a single column.
        Cursor cursor = queryUri(contentUri, columns, selection, null, null);
        // Stays 0 when the cursor is null or has no first row.
        int maxTimeLength = 0;
        if (CursorUtils.moveToFirstSafely(cursor)) {
            maxTimeLength = cursor.getInt(0);
            cursor.close();
        }

        return maxTimeLength;
    }

    public boolean clearDropboxFlags() {
        ContentValues cv = new ContentValues();
        cv.put("isDropbox", String.valueOf(0));

        try {
            // A null selection updates every row; true means only that no exception was thrown,
            // however many rows changed.
            getContentResolver().update(contentUri, cv, null, null);
            return true;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    public boolean clearGoogleDriveFlags() {
        ContentValues cv = new ContentValues();
        cv.put("isGoogleDrive", String.valueOf(0));

        try {
            // Same as clearDropboxFlags, for the isGoogleDrive column.
            getContentResolver().update(contentUri, cv, null, null);
            return true;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    public List<Record> getRecordsInFolderBefore(String folderName, long timestamp) {
        // parentPath holds a folder name, as in getRecordByPath; only rows strictly older than
        // timestamp match, newest first.
        String selection = "parentPath = ?  AND "
                + "lastModifiedTimestamp < ? ";

        String[] selectionArgs =  {folderName, String.valueOf(timestamp)};

        Cursor cursor = queryCursor(selection, selectionArgs, "lastModifiedTimestamp DESC");

        return readList(cursor);
    }

    public boolean updateNotes(Record record, String notes) {
        ContentValues cv = new ContentValues();
        cv.put("notes", notes);

        try {
            // Matches by timestamp, not _id, so every row sharing the record's
            // lastModifiedTimestamp gets the same notes.
            getContentResolver().update(contentUri, cv,
                    "lastModifiedTimestamp = ? ",
                    new String[]{String.valueOf(record.getLastModified())});

            return true;
        } catch (Exception e) {
            DebugLog.logDebug(e);
            return false;
        }
    }

    public Record getNextRecord(Record record) {
        String selection = "parentPath = ?  AND "
                + "lastModifiedTimestamp > ? ";

        String[] selectionArgs = {record.getParentFolder(), String.valueOf(record.getLastModified())};

        // Sort order plus LIMIT picks the smallest timestamp above the given one in the same
        // folder: with folder timestamps 100, 200 and 300, a record at 200 gives the row at 300.
        String limit = "lastModifiedTimestamp ASC LIMIT 1";

       Cursor cursor = queryCursor(selection, selectionArgs, limit);

       return toRecordOrEmpty(cursor);
    }

    public Record getPreviousRecord(Record record) {
        String selection = "parentPath = ?  AND "
                + "lastModifiedTimestamp < ? ";

        String[] selectionArgs = {record.getParentFolder(), String.valueOf(record.getLastModified())};

        // Mirror of getNextRecord: the largest timestamp below the given one, so 200 gives 100.
        String limit = "lastModifiedTimestamp DESC LIMIT 1";

        Cursor cursor = queryCursor(selection, selectionArgs, limit);

        return toRecordOrEmpty(cursor);
    }

    protected Record toRecordOrEmpty(Cursor cursor) {
        // Calls the base readItem explicitly, so this does not loop back through the override
        // below.
        Record record = super.readItem(cursor);

        if (record == null) {
            record = new Record();
        }

        return record;
    }
    @Override
    protected Record readItem(Cursor cursor) {
        return toRecordOrEmpty(cursor);
    }

    // Starts collecting operations that applyPendingBatch() sends in one batch
    public void beginBatch() {
        // Replaces any earlier list and drops operations that were not yet applied.
        pendingOperations = new ArrayList<>();
    }

    public void addUpdateOperation(Record record) {
        ContentProviderOperation operation =
                ContentProviderOperation.newUpdate(contentUri)
                        .withValues(recordMapper.recordToContentValues(record))
                        .withSelection(
                                BaseColumns._ID + " = ? ",
                                new String[]{String.valueOf(record.getId())}
                        )
                        .withYieldAllowed(true)
                        .build();

        pendingOperations.add(operation);
    }

    public void addDeleteOperation(Record record) {
        ContentProviderOperation operation =
                ContentProviderOperation.newDelete(contentUri)
                        .withSelection(
                                BaseColumns._ID + " = ? ",
                                new String[]{String.valueOf(record.getId())}
                        )
                        .withYieldAllowed(true)
                        .build();

        pendingOperations.add(operation);
    }

    public boolean applyPendingBatch() {
        if (pendingOperations == null) { return false; }
        DebugLog.logFormatted("size: %s", pendingOperations.size());

        try {
            // Sends the whole list in one applyBatch call, addressed by the provider's authority;
            // the list is kept afterwards, so beginBatch is needed to start a fresh one.
            getContentResolver().applyBatch("com.telrovik.my.call.provider.RecordMyCallProvider", pendingOperations);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        // Reached only when applyBatch threw one of the two caught exceptions.
        return false;
    }
}
