/*
 * Converts between contact-filter table rows and ContactFilter objects. fromCursor reads the
 * cursor's current row, and toContentValues builds the values for an insert or update. read adapts
 * fromCursor to the generic DefaultCursorReader contract.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class CallRecordMapper extends DefaultCursorReader {

    @Override
    public Object read(Cursor cursor) {
        return fromCursor(cursor);
    }

    public ContactFilter fromCursor(Cursor cursor) {
        ContactFilter f = new ContactFilter();

        // Any exception stops filling the remaining fields and is only logged. The partly filled
        // filter is still returned, never null.
        try {
            f.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            // The priority column holds the filter's type.
            f.setType(cursor.getInt(cursor.getColumnIndex("priority")));
            f.setContactKey(cursor.getString(cursor.getColumnIndex("contactKey")));
            f.setContactName(cursor.getString(cursor.getColumnIndex("contactName")));
            f.setIncomingCall(intToBool(cursor.getInt(cursor.getColumnIndex("isIncomingCall"))));
            f.setOutgoingCall(intToBool(cursor.getInt(cursor.getColumnIndex("isOutgoingCall"))));
            f.setLastUpdateTimestamp(cursor.getLong(cursor.getColumnIndex("lastUpdateTimestamp")));

        } catch (Exception e) {
            DebugLog.logDebug(e);
        }

        return f;
    }

    public ContentValues toContentValues(ContactFilter f) {
        // The _id column is never written, so the row id is left to the database or to the
        // caller's where clause. A null filter yields empty values.
        ContentValues v = new ContentValues();

        if (f != null) {
            v.put("priority", f.getType());
            v.put("contactKey", f.getContactKey());
            v.put("contactName", f.getContactName());
            v.put("isIncomingCall", boolToInt(f.isIncomingCall()));
            v.put("isOutgoingCall", boolToInt(f.isOutgoingCall()));
            v.put("lastUpdateTimestamp", f.getLastUpdateTimestamp());
        }

        return v;
    }

}
