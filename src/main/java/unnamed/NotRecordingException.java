package unnamed;

/**
 * A stop arrived while nothing was recording (CallRecordingController).
 */
public class NotRecordingException extends Exception {
}
