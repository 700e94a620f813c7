package unnamed;

import android.os.StatFs;

import java.io.File;

/**
 * Disk figures for the folder chooser: the nearest existing folder of a path, and the total and
 * free bytes of the disk holding it.
 */
public class StorageStats {

    public static String resolveMountPath(String path) {
        File folder = new File(path);
        while (folder != null && !folder.exists()) {
            folder = folder.getParentFile();
        }
        return folder == null ? path : folder.getAbsolutePath();
    }

    public static long getTotalBytes(String path) {
        return new StatFs(path).getTotalBytes();
    }

    public static long getAvailableBytes(String path) {
        return new StatFs(path).getAvailableBytes();
    }
}
