package unnamed;

/**
 * The app's logger under the name most classes call; it is DebugLog.
 */
public class Logger extends DebugLog {

    /** Logs a value, or a format string with its arguments, as logDebug does. */
    public static void log(Object obj, Object... args) {
        logDebug(obj, args);
    }

    /** Logs a value under a format, as logFormatted does. */
    public static void logValue(String format, Object value, Object... args) {
        logFormatted(format, value, args);
    }
}
