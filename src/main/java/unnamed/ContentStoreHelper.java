package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * Wraps one RecordDatabaseHelper for table-agnostic query, insert, update and delete. Every write
 * notifies observers of the given Uri and posts an analytics event.
 */
public class ContentStoreHelper {
    private RecordDatabaseHelper dbHelper;
    private Context context;

    public ContentStoreHelper(Context context) {
        this.context = context;
        dbHelper = new RecordDatabaseHelper(context);
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder,
                        String tableName, HashMap<String, String> projectionMap) {

        // The projection map limits and renames the columns a caller can request. Setting the
        // notification Uri lets the returned cursor see later notifyChange calls on that Uri.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        qb.setProjectionMap(projectionMap);

        Cursor c = qb.query(dbHelper.getReadableDb(), projection, selection,
                selectionArgs, null, null, sortOrder);
        c.setNotificationUri(context.getContentResolver(), uri);

        return c;
    }

    public Cursor queryById(Uri uri, String[] projection, String selection,
                            String[] selectionArgs, String sortOrder,
                            String tableName, HashMap<String, String> projectionMap) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        qb.setProjectionMap(projectionMap);
        qb.appendWhere(BaseColumns._ID + "=" + Long.parseLong(uri.getPathSegments().get(1)));

        Cursor c = qb.query(dbHelper.getReadableDb(), projection, selection,
                selectionArgs, null, null, sortOrder);
        c.setNotificationUri(context.getContentResolver(), uri);

        return c;
    }

    public Uri insert(Uri groupUri, ContentValues initialValues, String tableName) {
        DebugLog.logDebug("-");
        SQLiteDatabase db = dbHelper.getWritableDb();
        // Passing _ID as the null-column hack lets empty ContentValues still insert a row. insert
        // returns -1 on failure, so only a positive id counts.
        long rowID = db.insert(tableName, BaseColumns._ID, initialValues);
        if (rowID > 0) {
            Uri uri = ContentUris.withAppendedId(groupUri, rowID);
            // Observers are notified only on success, with a count of 1.
            notifyChange(groupUri, new InsertEvent(tableName), 1, null);
            return uri;
        }
        return null;
    }

    public int update(Uri groupUri, ContentValues values, String selection,
                      String[] selectionArgs, String tableName) {
        DebugLog.logDebug("-");
        SQLiteDatabase db = dbHelper.getWritableDb();
        int count = db.update(
                tableName, values, selection,
                selectionArgs);
        // Notifies even when no row matched (count 0).
        notifyChange(groupUri, new GroupListItem(tableName), count, null);

        return count;
    }

    public int updateById(Uri groupUri, ContentValues values, String selection,
                          String[] selectionArgs, String tableName) {
        DebugLog.logDebug("-");
        SQLiteDatabase db = dbHelper.getWritableDb();
        // Same id parsing as queryById. The caller's selection is wrapped in parentheses so an OR
        // inside it cannot widen the id match, for example "_id=42 AND (a=1 OR b=2)".
        String id = String.valueOf(Long.parseLong(groupUri.getPathSegments().get(1)));
        int count = db.update(
                tableName,
                values,
                BaseColumns._ID +
                        "=" +
                        id +
                        (!TextUtils.isEmpty(selection) ?
                                " AND (" +
                                        selection +
                                        ')' : ""),
                selectionArgs);

        notifyChange(groupUri, new GroupListItem(tableName), count, id);

        return count;
    }

    public int delete(Uri uri, String where, String[] whereArgs, String tableName) {
        DebugLog.logDebug("-");
        SQLiteDatabase db = dbHelper.getWritableDb();
        int count = db.delete(tableName, where,
                whereArgs);
        notifyChange(uri, new ContactListItem(tableName), count, null);
        return count;
    }

    public int deleteById(Uri uri, String where, String[] whereArgs, String tableName) {
        DebugLog.logDebug("-");
        SQLiteDatabase db = dbHelper.getWritableDb();
        String id = String.valueOf(Long.parseLong(uri.getPathSegments().get(1)));
        int count = db.delete(tableName,
                BaseColumns._ID +
                        "=" +
                        id +
                        (!TextUtils.isEmpty(where) ?
                                " AND (" + where + ")"
                                : ""),

                whereArgs);
        notifyChange(uri, new ContactListItem(tableName), count, id);

        return count;
    }

    private void notifyChange(Uri uri, BaseListItem eventData, int sortIndex, String timestamp) {
        logEvent(eventData, sortIndex, timestamp);
        context.getContentResolver().notifyChange(uri, null);
    }

    @MainThread
    private void logEvent(BaseListItem event, int sortIndex, String timestamp) {
        event.setSortIndex(sortIndex);
        if (!TextUtils.isEmpty(timestamp)) {
            event.setTimestamp(Long.parseLong(timestamp));
        }
        EventBus.getDefault().post(event);
    }

}
