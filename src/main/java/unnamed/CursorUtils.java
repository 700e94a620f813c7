/*
 * Wraps cursor handling and content queries so callers get false or null instead of exceptions,
 * which are logged through DebugLog. When asked to, moveToFirstOrClose takes ownership of the
 * cursor on failure. If no first row is reached or an exception occurs, it closes the cursor, so
 * callers close only after a successful move.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorUtils {

    public static boolean moveToFirstSafely(Cursor cursor) {
        return moveToFirstOrClose(cursor, true);
    }

    public static boolean moveToFirstOrClose(Cursor cursor, boolean closeOnFailure) {
        boolean result = false;
        try {
            if (cursor == null || cursor.isClosed()) return false;

            if (cursor.isClosed()) return result;

            // A cursor with count 0 leaves result false. When closeOnFailure is set, that triggers
            // the close below.
            if (cursor.getCount() >= 1) {
                result = cursor.moveToFirst();
            }

            if (!result && closeOnFailure) {
                closeCursor(cursor);
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
            if (closeOnFailure) {
                closeCursor(cursor);
            }
        }
        return result;
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }
    }

    public static boolean moveToNextSafely(Cursor cursor) {
        boolean result = false;
        try {
            // A null cursor throws NullPointerException here, which is caught and reported as
            // false.
            result = cursor.moveToNext();
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }
        return result;
    }

    public static Cursor queryContacts(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // A query that throws yields null, and a null returned by the resolver is passed
            // through unchanged.
            cursor = context.getContentResolver().query(uri, projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        } catch (Exception ex) {
            DebugLog.logDebug(ex);
        }
        return cursor;
    }
}
