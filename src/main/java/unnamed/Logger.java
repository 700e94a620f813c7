package unnamed;

/**
 * The app's logger under the name most classes call; it is DebugLog.
 */
public class Logger extends DebugLog {
}
