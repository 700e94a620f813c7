package unnamed;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Static file helpers shared by FileCleaner and its callers, over commons-io FileUtils.
 */
public class FileOperations {

    public static long folderSize(File dir) {
        return FileUtils.sizeOfDirectory(dir);
    }

    public static long getFolderSize(File dir) {
        return folderSize(dir);
    }

    public static void copyFile(File source, File target) throws IOException {
        FileUtils.copyFile(source, target);
    }

    public static void deleteRecursively(File dir) throws IOException {
        FileUtils.deleteDirectory(dir);
    }

    public static boolean delete(File file) {
        return FileUtils.deleteQuietly(file);
    }

    public static Collection<File> listMatchingFiles(File dir, IOFileFilter fileFilter, IOFileFilter dirFilter) {
        return FileUtils.listFiles(dir, fileFilter, dirFilter);
    }

    public static void appendText(File file, String text, boolean append) throws IOException {
        FileUtils.writeStringToFile(file, text, "UTF-8", append);
    }

    public static void clearDirectory(File dir) throws IOException {
        FileUtils.cleanDirectory(dir);
    }
}
