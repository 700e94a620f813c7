/*
 * Deletes files from one directory, either by age or by count. deleteOldFiles removes every entry
 * last modified before a midnight cutoff. deleteExcessFiles keeps at most fileCount of the entries
 * that pass FileListFilter, start with the base name and have the given extension, deleting them
 * in the order FileSortComparator sets.
 */
package unnamed;

import org.apache.commons.io.FilenameUtils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FileCleaner extends FileOperations {

    public static void deleteOldFiles(File dir, int daysBefore) {
        if (dir == null || dir.listFiles() == null) return;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        // The cutoff is tomorrow's midnight minus daysBefore days. With daysBefore 1 it is today's
        // midnight, so anything last modified before today goes. With 0 it is tomorrow's midnight,
        // so anything modified before tomorrow goes.
        calendar.add(Calendar.DATE, 1); // tomorrow
        calendar.add(Calendar.DATE, -daysBefore);

        File[] files = dir.listFiles();
        if (files == null) return;

        for (File file : files) {
            if (file.lastModified() < calendar.getTimeInMillis()) {
                DebugLog.logFormatted("app", "Delete file: %s", file.getName());
                file.delete();
            }
        }
    }

    public static void deleteExcessFiles(File dir, String baseFileName, String fileExtension, int fileCount) {
        if (dir == null || dir.listFiles() == null) return;

        List<File> foundFiles = listMatchingFiles(dir, baseFileName, fileExtension);

        int size = foundFiles.size();
        for (File file : foundFiles) {
            // The loop stops once the remaining count reaches fileCount. A failed delete does not
            // lower size, so the next file is tried instead. For example, 7 matches with fileCount
            // 5 delete the first two in sorted order.
            if (size <= fileCount) {
                break;
            }

            if (file.delete()) {
                size--;
            }
        }
    }

    private static List<File> listMatchingFiles(File dir, String baseFileName, String fileExtension) {
        List<File> foundFiles = new ArrayList<File>();

        // The sort decides which matching files come first and are therefore deleted first.
        File[] allFiles = dir.listFiles((FileFilter) FileListFilter.INSTANCE);
        Arrays.sort(allFiles, FileSortComparator.INSTANCE);
        for (File file : allFiles) {
            // The extension is compared exactly and without its leading dot, so fileExtension is
            // given as log, not .log.
            if (file.getName().startsWith(baseFileName) && TextUtils.equals(FilenameUtils.getExtension(file.getName()), fileExtension)) {
                foundFiles.add(file);
            }
        }
        return foundFiles;
    }
}
