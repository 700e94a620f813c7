/*
 * Holds the record table's schema, which keeps one row per file with file, contact, call and
 * upload details: the CREATE statement, an upgrade statement, a projection map, the content URI
 * and the column names. Apart from the key, file name, last-modified time and parent path are the
 * only NOT NULL columns. Last-modified time is also unique, so it acts as a row's identity.
 * Several columns have defaults, so inserts may leave them out.
 */
package com.telrovik.my.call.model.table;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class RecordTable {
  private RecordTable() {
    // Not used
  }

  public static final String TABLE_NAME = "record";
  
  /**
   * ON CONFLICT REPLACE on lastModifiedTimestamp means an insert whose timestamp matches an
   * existing row deletes that row first, so two files both modified at 1000 ms leave only the one
   * inserted last. notes, contactKey and phoneNumber default to an empty string, callType and the
   * two storage flags default to 0, and isFileExist defaults to 1, so an insert that omits them
   * reads back those values rather than null.
   */
  public static final String CREATE_TABLE =
    "CREATE TABLE " + TABLE_NAME + " ("
        + RecordColumns._ID + " INTEGER PRIMARY KEY,"
        + RecordColumns.AVARAGE_ACCURACY + " REAL,"
        + RecordColumns.EXTERNAL_KEY + " TEXT,"
        + RecordColumns.NOTES + " TEXT DEFAULT ''" + ","
        + RecordColumns.RECORDING_ID + " INTEGER,"
        + RecordColumns.TITLE + " TEXT,"
        + RecordColumns.UPLOAD_TIME + " TEXT,"
        + RecordColumns.URL + " TEXT,"
        + RecordColumns.ACTUAL_START_TIME_IN_MS + " INTEGER,"
        + RecordColumns.CUSTOM_INDEX_PROPERTIES + " TEXT,"
        + RecordColumns.TRANSCRIPT + " TEXT,"
        + RecordColumns.LAST_UPDATE_TIMESTAMP + " INTEGER,"
        + RecordColumns.STATUS + " INTEGER,"
        + RecordColumns.ABSOLUTE_PATH + " TEXT,"
        + RecordColumns.FILE_NAME + " TEXT" + " NOT NULL,"
        + RecordColumns.LAST_MODIFIED_TIMESTAMP + " INTEGER" + " NOT NULL,"
        + RecordColumns.PARENT_PATH + " TEXT" + " NOT NULL,"
        + RecordColumns.EXT + " TEXT,"
        + RecordColumns.TIME_LENGTH + " INTEGER,"
        + RecordColumns.FILE_SIZE + " INTEGER,"
        + RecordColumns.IS_FILE_EXIST + " INTEGER DEFAULT 1,"
        + RecordColumns.IS_FILE_DIFFERENT + " INTEGER,"
        + RecordColumns.TIMESTAMP + " INTEGER,"
        + RecordColumns.CONTACT_KEY + " TEXT DEFAULT ''" + ","
        + RecordColumns.PHONE_NUMBER + " TEXT DEFAULT ''" + ","
        + RecordColumns.CALL_TYPE + " INTEGER DEFAULT 0" + ","
        + RecordColumns.IS_DROPBOX + " INTEGER DEFAULT 0" + ","
        + RecordColumns.IS_GOOGLE_DRIVE + " INTEGER DEFAULT 0" + ","
        + "UNIQUE (" + RecordColumns.LAST_MODIFIED_TIMESTAMP + ") ON CONFLICT REPLACE"
        + ");";
  
  /**
   * Adds contactKey without the empty-string default that CREATE_TABLE gives it, so existing rows
   * in an upgraded table hold null there; it must only run on a table that lacks the column,
   * because SQLite rejects adding a column that already exists.
   */
  public static final String UPGRADE_DATEBASE_FROM_1_TO_2 =
      "ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
      + RecordColumns.CONTACT_KEY + " TEXT;";

  /**
   * Lists 14 columns, each mapped to itself; columns such as title, url, transcript, status and
   * absolutePath are left out of it.
   */
  public static final HashMap<String, String> projectionMap = new HashMap<String, String>();
  static {
    projectionMap.put(RecordColumns._ID, RecordColumns._ID);
    projectionMap.put(RecordColumns.FILE_NAME, RecordColumns.FILE_NAME);
    projectionMap.put(RecordColumns.LAST_MODIFIED_TIMESTAMP, RecordColumns.LAST_MODIFIED_TIMESTAMP);
    projectionMap.put(RecordColumns.PARENT_PATH, RecordColumns.PARENT_PATH);
    projectionMap.put(RecordColumns.EXT, RecordColumns.EXT);
    projectionMap.put(RecordColumns.TIME_LENGTH, RecordColumns.TIME_LENGTH);
    projectionMap.put(RecordColumns.FILE_SIZE, RecordColumns.FILE_SIZE);
    projectionMap.put(RecordColumns.IS_FILE_EXIST, RecordColumns.IS_FILE_EXIST);
    projectionMap.put(RecordColumns.CONTACT_KEY, RecordColumns.CONTACT_KEY);
    projectionMap.put(RecordColumns.PHONE_NUMBER, RecordColumns.PHONE_NUMBER);
    projectionMap.put(RecordColumns.CALL_TYPE, RecordColumns.CALL_TYPE);
    projectionMap.put(RecordColumns.IS_DROPBOX, RecordColumns.IS_DROPBOX);
    projectionMap.put(RecordColumns.IS_GOOGLE_DRIVE, RecordColumns.IS_GOOGLE_DRIVE);
    projectionMap.put(RecordColumns.NOTES, RecordColumns.NOTES);
  }

  public static final class RecordColumns implements BaseColumns {

    private RecordColumns() {
      // Not used
    }

    /**
     * Same authority as the contact table's URI, differing only in the last path segment.
     */
    public static final Uri CONTENT_URI = Uri
        .parse("content://com.telrovik.my.call.provider.RecordMyCallProvider/record");
    
    public static final String AVARAGE_ACCURACY = "averageAccruacy";
    public static final String EXTERNAL_KEY = "externalKey";
    public static final String NOTES = "notes";
    public static final String RECORDING_ID = "recordingId";
    public static final String TITLE = "title";
    public static final String UPLOAD_TIME = "uploadTime";
    public static final String URL = "url";
    public static final String ACTUAL_START_TIME_IN_MS = "actualStartTimeInMS";
    public static final String CUSTOM_INDEX_PROPERTIES = "customIndexedProperties";
    public static final String TRANSCRIPT = "transcript";
    public static final String LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
    public static final String STATUS = "status";
    public static final String ABSOLUTE_PATH = "absolutePath";
    public static final String FILE_NAME = "fileName";
    public static final String LAST_MODIFIED_TIMESTAMP = "lastModifiedTimestamp";
    public static final String PARENT_PATH = "parentPath";
    public static final String EXT = "ext";
    public static final String TIME_LENGTH = "timeLength";
    public static final String FILE_SIZE = "fileSize";
    /**
     * Stored as INTEGER with a default of 1 and used as a flag.
     */
    public static final String IS_FILE_EXIST = "isFileExist";
    public static final String IS_FILE_DIFFERENT = "isFileDifferent";
    public static final String TIMESTAMP = "timestamp";
    public static final String CONTACT_KEY = "contactKey";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String CALL_TYPE = "callType";
    public static final String IS_DROPBOX = "isDropbox";
    public static final String IS_GOOGLE_DRIVE = "isGoogleDrive";
    
    // default sort
    public static final String DEFAULT_SORT = LAST_MODIFIED_TIMESTAMP + " DESC";
  }
}
