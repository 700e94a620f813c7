package unnamed;

import java.io.File;
import java.util.Comparator;

/** Oldest first, so FileCleaner.deleteExcessFiles removes the oldest files and keeps the newest. */
public final class FileSortComparator implements Comparator<File> {
    public static final FileSortComparator INSTANCE = new FileSortComparator();

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
