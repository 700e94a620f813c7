package unnamed;

/**
 * Stopping found no valid output file (CallRecorder.stopRecordingWithSummary via BaseSubclassOne).
 */
public class EndRecordingException extends Exception {
}
