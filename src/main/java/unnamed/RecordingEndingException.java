package unnamed;

/**
 * A previous recording is still ending; the start waits and retries (CallRecordingController).
 */
public class RecordingEndingException extends Exception {
}
