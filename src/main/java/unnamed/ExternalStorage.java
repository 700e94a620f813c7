/*
 * Resolves directories under the primary external storage root after refreshing two public static
 * flags from the current media state. getOrCreateDirectory creates a missing directory, while
 * getDirectoryPath only builds the path. Both return null unless storage is mounted writable. The
 * flags are shared static state rewritten on every call, so other readers see whatever the last
 * refresh set.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class ExternalStorage {

    public static boolean externalStorageWritable = false;
    public static boolean externalStorageReadable = false;

    private static void updateStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageWritable = true;
            externalStorageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalStorageReadable = true;
            externalStorageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            externalStorageReadable = externalStorageWritable = false;
        }
    }

    public static String getOrCreateDirectory(String dir) {
        updateStorageState();
        // A read-only mount also returns null, since only the writable flag is checked.
        if (!externalStorageWritable) {
            DebugLog.logDebug("mExternalStorageAvailable not available.");
            return null;
        }

        File path = Environment.getExternalStorageDirectory();
        // dir is appended to the root path as plain text, so it needs a leading separator. With
        // root /sdcard, dir /Logs gives /sdcard/Logs, while Logs gives /sdcard/Logs without the
        // slash, that is /sdcardLogs.
        File folder = new File(path.getAbsoluteFile() + dir);
        if (folder.exists()) {
            return folder.getAbsolutePath();
        } else {
            // mkdirs also creates missing parent directories. When it fails, the method falls
            // through to return null.
            if (folder.mkdirs()) {
                DebugLog.logFormatted("Make %s", folder.getAbsolutePath());
                return folder.getAbsolutePath();
            } else {
                DebugLog.logFormatted("Creating %s failed", folder.getAbsolutePath());
            }
        }

        return null;
    }

    public static String getDirectoryPath(String dir) {
        updateStorageState();
        if (!externalStorageWritable) {
            DebugLog.logDebug("mExternalStorageAvailable not available.");
            return null;
        }

        File path = Environment.getExternalStorageDirectory();
        File folder = new File(path.getAbsoluteFile() + dir);
        DebugLog.logDebug(folder.getAbsolutePath());
        // Nothing here checks for or creates the directory, so the returned path may not exist
        // yet.
        return folder.getAbsolutePath();
    }
}
