/*
 * Defines the contact table's SQLite schema, column names, projection map, content URI and default
 * ordering, all as static constants in non-instantiable holder classes. CREATE_TABLE is built from
 * the ContactColumns names, so renaming a constant changes both the table definition and every
 * query that uses that constant.
 */
package com.telrovik.my.call.model.table;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public final class ContactTable {
  private ContactTable() {
    // Not used
  }

  public static final String TABLE_NAME = "contact";
  
  /**
   * contactKey is NOT NULL UNIQUE, so a second insert with an existing key fails under SQLite's
   * default conflict handling; priority defaults to 1, and the two call flags are stored as
   * INTEGER.
   */
  public static final String CREATE_TABLE =
    "CREATE TABLE " + TABLE_NAME + " ("
        + ContactColumns._ID+ " INTEGER PRIMARY KEY,"
        + ContactColumns.PRIORITY + " INTEGER" + " NOT NULL DEFAULT 1,"
        + ContactColumns.CONTACT_KEY + " TEXT" + " NOT NULL UNIQUE,"
        + ContactColumns.CONTACT_NAME + " TEXT" + " NOT NULL,"
        + ContactColumns.IS_INCOMING_CALL + " INTEGER" + " NOT NULL,"
        + ContactColumns.IS_OUTGOING_CALL + " INTEGER" + " NOT NULL,"
        + ContactColumns.LAST_UPDATE_TIMESTAMP + " INTEGER" + " NOT NULL"
        + ");";
  
  /**
   * Maps each of the seven columns in CREATE_TABLE to itself; the map is public and mutable, so
   * any edit to it is seen by every user.
   */
  public static final HashMap<String, String> projectionMap = new HashMap<String, String>();
  static {
    projectionMap.put(ContactColumns._ID, ContactColumns._ID);
    projectionMap.put(ContactColumns.PRIORITY, ContactColumns.PRIORITY);
    projectionMap.put(ContactColumns.CONTACT_KEY, ContactColumns.CONTACT_KEY);
    projectionMap.put(ContactColumns.CONTACT_NAME, ContactColumns.CONTACT_NAME);
    projectionMap.put(ContactColumns.IS_INCOMING_CALL, ContactColumns.IS_INCOMING_CALL);
    projectionMap.put(ContactColumns.IS_OUTGOING_CALL, ContactColumns.IS_OUTGOING_CALL);
    projectionMap.put(ContactColumns.LAST_UPDATE_TIMESTAMP, ContactColumns.LAST_UPDATE_TIMESTAMP);
  }

  public static final class ContactColumns implements BaseColumns {

    private ContactColumns() {
      // Not used
    }

    public static final Uri CONTENT_URI = Uri
        .parse("content://com.telrovik.my.call.provider.RecordMyCallProvider/contact");

    public static final String PRIORITY = "priority";
    public static final String CONTACT_KEY = "contactKey";
    public static final String CONTACT_NAME = "contactName";
    public static final String IS_INCOMING_CALL = "isIncomingCall";
    public static final String IS_OUTGOING_CALL = "isOutgoingCall";
    public static final String LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";

    // default sort
    public static final String DEFAULT_SORT = PRIORITY + " ASC"
        + ", " + CONTACT_NAME + " ASC"
        + ", " + LAST_UPDATE_TIMESTAMP + " DESC";
    
    /**
     * Plain label strings; nothing in this class reads them.
     */
    public static final String KNOWN_CONTACT = "Known Contact";
    public static final String UNKNOWN_CONTACT = "Unknown Contact";
  }
}
