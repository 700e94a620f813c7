package unnamed;

/**
 * Final clean-up of a file name built by RenameUtils.sanitizeFileName (written for the gap; MAP C2:
 * trim, inf.).
 */
public class FileNameHelper {
    public static String clean(String name) {
        return name.trim();
    }
}
