package unnamed;

import java.io.File;

/**
 * A recording's file as the record info screen shows it: name, place, modified date and size.
 */
public class RecordFile extends ExtendedFile {

    public RecordFile(String path) {
        super(path);
    }

    public RecordFile(File file) {
        super(file);
    }

    public String getFormattedModifiedDate() {
        return DateTimeFormatUtil.formatMillis(lastModified(), "yyyy-MM-dd HH:mm:ss");
    }

    public String getFormattedSize() {
        return FileSizeUtil.formatFileSize(length());
    }
}
