package unnamed;

/**
 * The wait before recording was cancelled (CallRecordingController).
 */
public class WaitCancelledException extends AbortException {
}
