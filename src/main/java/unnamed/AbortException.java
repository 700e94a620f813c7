package unnamed;

/**
 * A recording start that cannot go on (CallRecordingController).
 */
public class AbortException extends Exception {
}
