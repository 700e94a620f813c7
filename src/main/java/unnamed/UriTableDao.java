/*
 * Accesses the rows behind one content URI. Inserts, updates and deletes go through the
 * ContentResolver, and after each one succeeds a broadcast is sent under eventKey with a code: 0
 * from insert, 1 from update and 2 from both delete paths. Reads go through queryUri with the
 * stored projection, and each subclass supplies a CursorReader that readItem and readList apply to
 * rows. Write methods catch every exception and return false instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class UriTableDao<T> {

    private Context context;

    /**
     * Null when built through the four-argument constructor.
     */
    private String[] projection;

    private Uri uri;

    /**
     * The key broadcast after each successful write so listeners can refresh.
     */
    private String eventKey;

    /**
     * Only queryAll uses this. The other query methods take their own order parameter, which
     * shadows this field.
     */
    private String sortOrder = null;

    public UriTableDao(Context context, Uri uri, String eventKey, String sortOrder) {
        this(context, uri, null, eventKey, sortOrder);
    }

    public UriTableDao(Context context, Uri uri, String[] projection, String eventKey, String sortOrder) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
        this.eventKey = eventKey;
        this.sortOrder = sortOrder;
    }

    public Context getContext(){
        return context;
    }

    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    public abstract CursorReader<T> getMapper();

    public boolean insertValues(ContentValues values) {

        try {
            this.getContentResolver().insert(this.uri, values);
            // A thrown error skips the broadcast and returns false.
            IntentLauncher.sendAppBroadcast(context, eventKey, 0);

            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    protected boolean updateById(long id, ContentValues values) {
        // Negative ids are rejected before any provider call.
        if (id < 0) {
            return false;
        }

        try {
            // The id is appended as a final path segment, so id 42 addresses the single row 42.
            Uri result = ContentUris.withAppendedId(uri, id);
            // The count of updated rows is not checked, so an id that matches no row still returns
            // true.
            this.getContentResolver().update(result, values, null, null);
            // The update broadcast carries the id so listeners can refresh just that row.
            IntentLauncher.sendAppBroadcast(context, eventKey, 1, id);


        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    public boolean deleteById(long id) {
        if (id < 0) {
            return false;
        }
        try {
            // Deletes through a _id selection on the base URI, with the id bound as an argument
            // rather than appended to the path.
            this.getContentResolver()
                    .delete(uri,"_id= ? ",new String[]{String.valueOf(id)});
            IntentLauncher.sendAppBroadcast(context, eventKey, 2, id);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    public boolean deleteAll() {
        // A null where clause places no row filter on the delete.
        return deleteWhere((String) null);
    }

    protected boolean deleteWhere(String where) {
        return deleteWhere(where, (String[]) null);
    }

    protected boolean deleteWhere(String where, String[] args) {
        try {
            this.getContentResolver().delete(uri, where, args);
            // Bulk deletes are broadcast without an id.
            IntentLauncher.sendAppBroadcast(context, eventKey, 2);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public int countAll() {
        return countWhere(null, null, null);
    }

    protected int countWhere(String where, String[] args, String sortOrder) {
        int count = 0;
        // The projection is replaced by one count(*) column, so column 0 of the first row holds
        // the total.
        Cursor cursor = queryUri(uri, new String[]{"count(*) AS count"},
                where, args, sortOrder);
        // The count stays 0 when the cursor is null or has no rows.
        if (CursorUtils.moveToFirstSafely(cursor)) {
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    public Cursor queryAll() {
        // Uses the sort order given at construction.
        return queryWhere(null, sortOrder);
    }

    protected Cursor queryWhere(String query, String sortOrder) {
        return queryCursor(query, null, sortOrder);
    }

    protected Cursor queryCursor(String selection, String[] args,
                                 String sortOrder) {
        Cursor cursor = queryUri(uri,
                this.projection, selection,
                args, sortOrder);
        // Returns null instead of a cursor when moveToFirstOrClose fails, so callers must check
        // for null.
        if (CursorUtils.moveToFirstOrClose(cursor, false)) {
            return cursor;
        } else {
            return null;
        }
    }

    protected Cursor queryUri(Uri uri, String[] projection,
                              String selection, String[] args, String sortOrder) {
        // countWhere and queryCursor both read through here, so an override changes how both
        // query.
        return CursorUtils.queryContacts(getContext(), uri, projection, selection,
                args, sortOrder);
    }

    public void checkDatabase() {
        Cursor cursor = null;

        try {
            // Calls the resolver directly, not queryUri, to test whether the provider answers at
            // all.
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
        } finally {
            // The cursor is closed straight away, because only whether it was null matters.
            CursorUtils.closeCursor(cursor);
        }

        // A null cursor is reported to callers as SQLiteCantOpenDatabaseException.
        if (cursor == null) {
            throw new SQLiteCantOpenDatabaseException();
        }
    }

    protected T readItem(Cursor cursor) {
        T result = null;
        // Maps only the first row, then closes the cursor.
        if (CursorUtils.moveToFirstSafely(cursor)) {
            result = getMapper().read(cursor);
            CursorUtils.closeCursor(cursor);
        }
        return result;
    }

    public List<T> readList(Cursor cursor) {
        List<T> result = new ArrayList<>();

        if (CursorUtils.moveToFirstSafely(cursor)) {
            // The do-while maps the current row before advancing, so a one-row cursor yields one
            // item. A null or empty cursor gives an empty list.
            do {
                result.add(getMapper().read(cursor));
            } while (CursorUtils.moveToNextSafely(cursor));
            CursorUtils.closeCursor(cursor);
        }
        return result;
    }

}
