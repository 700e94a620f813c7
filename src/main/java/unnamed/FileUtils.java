package unnamed;

import android.content.Context;

/** The record folders under the home folder (StoragePreferences). */
public class FileUtils {

    public static String getUnsortedPath(Context context) {
        return StoragePreferences.getInstance(context).getUnsortedPath();
    }

    public static String getImportantPath(Context context) {
        return StoragePreferences.getInstance(context).getImportantPath();
    }

    public static String getTrashPath(Context context) {
        return StoragePreferences.getInstance(context).getTrashPath();
    }
}
