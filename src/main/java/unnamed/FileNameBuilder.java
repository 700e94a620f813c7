/*
 * Builds file names from a base name, a separator, the current time in a given format, a dot and
 * an extension. The default pattern is yyyy-MM-dd in the US locale.
 */
package unnamed;

import org.apache.commons.io.FilenameUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FileNameBuilder extends FilenameUtils {

    /**
     * One formatter instance is shared by every call that uses the default pattern.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static String buildFileName(String baseName, String fileExtension) {
        // For example, base log and extension txt give log_ followed by the formatted date and
        // then .txt.
        return buildDatedFileName(baseName, "_", fileExtension);
    }

    public static String buildDatedFileName(String baseName, String prepender, String fileExtension) {
        return buildFileNameWithFormat(baseName, prepender, fileExtension, dateFormat);
    }

    public static String buildFileNameWithFormat(String baseName, String prepender, String fileExtension, SimpleDateFormat format) {
        return baseName + prepender + DateTimeFormatUtil.formatCurrentTimestamp(format) + "." + fileExtension;
    }
}
