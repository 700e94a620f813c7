/*
 * Defines the SQLite schema for records and contacts at version 3 and migrates older databases. A
 * new database gets both tables from onCreate. An upgrade from version 2 rebuilds the record table
 * in place and keeps its data. Any other older version drops both tables and recreates them empty.
 * During a rebuild, getColumnNames reads the old table's columns, and that list decides which
 * values rebuildTable copies into the new table.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordDatabaseHelper extends BaseSqliteHelper {


    public RecordDatabaseHelper(Context context) {
        // 3 is the schema version that decides whether onUpgrade runs. The last argument comes
        // from StoragePreferences for this context and is passed to the base helper.
        super(context, "recordmycall.db", null, 3, StoragePreferences.getInstance(context).getDatabaseFile());

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on lastModifiedTimestamp with ON CONFLICT REPLACE means inserting a row with an
        // existing timestamp deletes the old row and keeps the new one.
        db.execSQL("CREATE TABLE record (_id INTEGER PRIMARY KEY,averageAccruacy REAL,externalKey TEXT,notes TEXT DEFAULT '',recordingId INTEGER,title TEXT,uploadTime TEXT,url TEXT,actualStartTimeInMS INTEGER,customIndexedProperties TEXT,transcript TEXT,lastUpdateTimestamp INTEGER,status INTEGER,absolutePath TEXT,fileName TEXT NOT NULL,lastModifiedTimestamp INTEGER NOT NULL,parentPath TEXT NOT NULL,ext TEXT,timeLength INTEGER,fileSize INTEGER,isFileExist INTEGER DEFAULT 1,isFileDifferent INTEGER,timestamp INTEGER,contactKey TEXT DEFAULT '',phoneNumber TEXT DEFAULT '',callType INTEGER DEFAULT 0,isDropbox INTEGER DEFAULT 0,isGoogleDrive INTEGER DEFAULT 0,UNIQUE (lastModifiedTimestamp) ON CONFLICT REPLACE);");
        // contactKey is UNIQUE without a conflict clause, so inserting a second contact with the
        // same key fails.
        db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY,priority INTEGER NOT NULL DEFAULT 1,contactKey TEXT NOT NULL UNIQUE,contactName TEXT NOT NULL,isIncomingCall INTEGER NOT NULL,isOutgoingCall INTEGER NOT NULL,lastUpdateTimestamp INTEGER NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.logFormatted("Upgrading database from version %d to %d, which will destroy all old data",
                oldVersion, newVersion);

        // From version 2 only the record table is rebuilt. The contact table is left unchanged.
        if (oldVersion == 2) {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                // No columns are excluded, so every column of the old record table is copied. Each
                // of those columns must still exist in the new scheme.
                rebuildTable(db, "CREATE TABLE record (_id INTEGER PRIMARY KEY,averageAccruacy REAL,externalKey TEXT,notes TEXT DEFAULT '',recordingId INTEGER,title TEXT,uploadTime TEXT,url TEXT,actualStartTimeInMS INTEGER,customIndexedProperties TEXT,transcript TEXT,lastUpdateTimestamp INTEGER,status INTEGER,absolutePath TEXT,fileName TEXT NOT NULL,lastModifiedTimestamp INTEGER NOT NULL,parentPath TEXT NOT NULL,ext TEXT,timeLength INTEGER,fileSize INTEGER,isFileExist INTEGER DEFAULT 1,isFileDifferent INTEGER,timestamp INTEGER,contactKey TEXT DEFAULT '',phoneNumber TEXT DEFAULT '',callType INTEGER DEFAULT 0,isDropbox INTEGER DEFAULT 0,isGoogleDrive INTEGER DEFAULT 0,UNIQUE (lastModifiedTimestamp) ON CONFLICT REPLACE);",
                        "record", new String[0]);
            } catch (SQLException ex) {
                DebugLog.logDebug(ex, new Object[0]);
            }

        } else {
            // Any version other than 2 loses all rows in both tables.
            db.execSQL("DROP TABLE IF EXISTS record");
            db.execSQL("DROP TABLE IF EXISTS contact");
            // Reusing onCreate keeps the recreated schema identical to a new install.
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);

    }

    // Recreates the table from the new scheme and copies over the kept columns
    private void rebuildTable(SQLiteDatabase db, String sqlScheme, String tableName, String[] excludedColumns) {
        // Column names are read before the rename, while the table still has its own name.
        // Excluded names are then removed from the copy list.
        List<String> newFields = getColumnNames(db, tableName);
        newFields.removeAll(Arrays.asList(excludedColumns));

        // For example, columns _id, title and url join to "_id,title,url". That string serves as
        // both the insert list and the select list, so values line up by name.
        String fields = TextUtils.join(",", newFields);
        // Renaming first frees the name, so the new scheme can create the table under it.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
        db.execSQL(sqlScheme);
        // Columns that are new in the scheme but absent from the old table take their declared
        // defaults.
        db.execSQL("INSERT INTO " + tableName + "(" + fields + ") SELECT " + fields + " FROM " + tableName + "_old;");
        db.execSQL("DROP TABLE " + tableName + "_old;");
    }

    public List<String> getColumnNames(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        String cmd = "pragma table_info(" + tableName + ");";
        Cursor cur = db.rawQuery(cmd, null);

        while (cur.moveToNext()) {
            columns.add(cur.getString(cur.getColumnIndex("name")));
        }
        cur.close();

        return columns;
    }
}
