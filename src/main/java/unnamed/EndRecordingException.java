package unnamed;

/**
 * Stopping found no valid output file (CallRecorder.stopRecordingWithSummary via NoRecordingOutputException).
 */
public class EndRecordingException extends Exception {
}
