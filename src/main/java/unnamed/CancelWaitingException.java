package unnamed;

/**
 * A stop arrived while the start was still waiting; the wait is cancelled (CallRecordingController).
 */
public class CancelWaitingException extends NotRecordingException {
}
