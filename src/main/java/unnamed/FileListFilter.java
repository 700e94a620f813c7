package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts plain files only, so FileCleaner never counts or deletes a folder. */
public final class FileListFilter implements FileFilter {
    public static final FileListFilter INSTANCE = new FileListFilter();

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
