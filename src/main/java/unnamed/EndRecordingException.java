package unnamed;

/**
 * Stopping found no valid output file (CallRecorder.stopRecordingWithSummary throws its subtype
 * NoRecordingOutputException).
 */
public class EndRecordingException extends Exception {
}
