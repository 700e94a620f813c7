package unnamed;

/**
 * Thrown by CallRecorder.stopRecordingWithSummary when the output file is missing or empty. Adds
 * nothing to EndRecordingException; it exists only as a distinct type.
 */
public class NoRecordingOutputException extends EndRecordingException {
}
