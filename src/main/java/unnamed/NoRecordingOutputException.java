package unnamed;

/**
 * Adds nothing to BaseType; it exists only as a distinct type.
 */
public class NoRecordingOutputException extends EndRecordingException {
}
