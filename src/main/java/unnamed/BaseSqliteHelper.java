package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * SQLiteOpenHelper on a database file at a given path (the app keeps its database in its storage
 * folder); without a file, the name is taken in the app's own database folder.
 */
public abstract class BaseSqliteHelper extends SQLiteOpenHelper {

    public BaseSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, File databaseFile) {
        super(context, databaseFile != null ? databaseFile.getAbsolutePath() : name, factory, version);
        if (databaseFile != null && databaseFile.getParentFile() != null) {
            databaseFile.getParentFile().mkdirs();
        }
    }

    public SQLiteDatabase getReadableDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return getWritableDatabase();
    }
}
