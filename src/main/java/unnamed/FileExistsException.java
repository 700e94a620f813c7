package unnamed;

/**
 * The new record file name is already taken; another name is tried (CallRecordingController).
 */
public class FileExistsException extends Exception {
}
