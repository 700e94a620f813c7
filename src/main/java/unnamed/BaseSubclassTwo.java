package unnamed;

/**
 * An EndRecordingException subtype that nothing throws. Adds nothing to EndRecordingException; it
 * exists only as a distinct type.
 */
public class BaseSubclassTwo extends EndRecordingException {
}
