package unnamed;

/**
 * The audio mode is not in-call yet; the wait retries (CallRecordingController).
 */
public class NotInCallModeException extends Exception {
}
