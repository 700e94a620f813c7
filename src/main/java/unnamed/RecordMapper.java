/*
 * Converts record data into three shapes: Cursor rows into Record objects for the DAO's reads,
 * Record objects into ContentValues for inserts, updates and batch operations, and Record objects
 * into label-keyed maps with matching SuperCSV cell processors for CSV export. The column names
 * used here must agree with RecordContract's table. Export relies on getColumnLabels and
 * getColumnFormats both having nine entries in the order that recordToMap fills.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.telrovik.my.call.record.data.source.db.model.Record;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.supercsv.cellprocessor.ConvertNullTo;
import org.supercsv.cellprocessor.FmtDate;
import org.supercsv.cellprocessor.constraint.LMinMax;
import org.supercsv.cellprocessor.ift.CellProcessor;

public class RecordMapper extends DefaultCursorReader<Record> {
    @Override
    public Record read(Cursor cursor) {
        // Delegates so the DAO and every other caller share one row conversion.
        return cursorToRecord(cursor);
    }

    public Record cursorToRecord(Cursor cursor) {
        Record record = new Record();
        // One try covers every column: if any read throws, the fields set so far are kept, the
        // rest stay at their defaults, and the partial record is still returned.
        try {
            record.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));

            record.setFileName(
                    cursor.getString(cursor.getColumnIndex("fileName")));

            record.setLastModified(
                    cursor.getLong(cursor.getColumnIndex("lastModifiedTimestamp")));

            record.setParentFolder(
                    cursor.getString(cursor.getColumnIndex("parentPath")));

            record.setExt(
                    cursor.getString(cursor.getColumnIndex("ext")));

            record.setTimeLength(
                    cursor.getInt(cursor.getColumnIndex("timeLength")));

            record.setFileSize(
                    cursor.getLong(cursor.getColumnIndex("fileSize")));

            record.setFileExist(
                    intToBool(cursor.getInt(cursor.getColumnIndex("isFileExist"))));

            record.setContactKey(
                    cursor.getString(cursor.getColumnIndex("contactKey")));

            record.setPhoneNumber(
                    cursor.getString(cursor.getColumnIndex("phoneNumber")));

            record.setCallType(
                    cursor.getInt(cursor.getColumnIndex("callType")));

            record.setDropbox(
                    intToBool(cursor.getInt(cursor.getColumnIndex("isDropbox"))));

            record.setGoogleDrive(
                    intToBool(cursor.getInt(cursor.getColumnIndex("isGoogleDrive"))));

            record.setNotes(
                    cursor.getString(cursor.getColumnIndex("notes")));

            // The externalKey column feeds contactName here, matching the write in
            // recordToContentValues.
            record.setContactName(
                    cursor.getString(cursor.getColumnIndex("externalKey")));
        } catch (Exception e) {
            DebugLog.logDebug(e);
        }

        return record;
    }

    public ContentValues recordToContentValues(Record record) {
        ContentValues cv = new ContentValues();
        // A null record yields empty ContentValues rather than an exception.
        if (record != null) {
            // No _id is put, so the provider assigns it on insert and updates leave it alone;
            // title, status and uploadTime are never written here either.
            cv.put("externalKey", record.getContactName());
            cv.put("fileName", record.getFileName());
            cv.put("lastModifiedTimestamp", record.getLastModified());
            cv.put("parentPath", record.getParentFolder());
            cv.put("ext", record.getExt());
            cv.put("timeLength", record.getTimeLength());
            cv.put("fileSize", record.getFileSize());
            cv.put("isFileExist", boolToInt(record.isFileExist()));
            cv.put("contactKey", record.getContactKey());
            cv.put("phoneNumber", record.getPhoneNumber());
            cv.put("callType", record.getCallType());
            cv.put("notes", record.getNotes());
            cv.put("isDropbox", boolToInt(record.isDropbox()));
            cv.put("isGoogleDrive", boolToInt(record.isGoogleDrive()));
        }

        return cv;
    }

    public Map<String, Object> recordToMap(Record record) {
        // Keys are the readable labels, so the value put at index i must belong to label i of
        // getColumnLabels.
        Map<String, Object> data = new HashMap<>();
        String[] columnLabels = getColumnLabels();
        data.put(columnLabels[0], record.getContactName());
        data.put(columnLabels[1], record.getFileName());
        // Calendar.getInstance uses the default time zone, but getTime returns the same instant,
        // so the zone matters only when FmtDate formats it.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(record.getLastModified());
        data.put(columnLabels[2], cal.getTime());
        data.put(columnLabels[3], record.getParentFolder());
        // Extension, isFileExist, contactKey and the two cloud flags are not exported.
        data.put(columnLabels[4], record.getTimeLength());
        data.put(columnLabels[5], record.getFileSize());
        data.put(columnLabels[6], record.getPhoneNumber());
        data.put(columnLabels[7], record.getCallType());
        data.put(columnLabels[8], record.getNotes());
        return data;
    }

    public String[] getColumnLabels(){
        String[] entryNames = {
                "Contact Name",
                "File Name",
                "Created Date",
                "Folder",
                "Time Length (ms)",
                "File Size (B)",
                "Phone Number",
                "Call Type",
                "Notes"
        };
        return entryNames;
    }

    // One entry per label of getColumnLabels(), in the same order
    public CellProcessor[] getColumnFormats() {
        // Nine processors for the nine labels; adding an export column means growing the labels,
        // this array and recordToMap together.
        CellProcessor[] f = new CellProcessor[9];
        // ConvertNullTo writes an empty cell for a null value instead of failing.
        f[0] = new ConvertNullTo("");
        f[1] = new ConvertNullTo("");
        // Expects a Date, which recordToMap supplies from lastModified.
        f[2] = new FmtDate("yyyy-MM-dd HH:mm:ss");
        f[3] = new ConvertNullTo("");
        // Accepts only values from 0 to Long.MAX_VALUE; a negative length or size makes the
        // processor throw during export.
        f[4] = new LMinMax(0L, Long.MAX_VALUE);
        f[5] = new LMinMax(0L, Long.MAX_VALUE);
        f[6] = new ConvertNullTo("");
        f[7] = new ConvertNullTo("");
        f[8] = new ConvertNullTo("");
        return f;
    }
}
