package unnamed;

/**
 * A stop arrived while the controller was idle (CallRecordingController).
 */
public class IdleStateException extends NotRecordingException {
}
