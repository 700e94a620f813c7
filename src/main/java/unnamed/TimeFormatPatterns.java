/*
 * Holds two date-time pattern strings, reached through the single INSTANCE; getPatterns returns
 * the same array object on every call.
 */
package unnamed;

public final class TimeFormatPatterns {
    private static final String[] patterns = new String[]{"yyyyMMdd_HHmmss", "dd-MMM-yyyy_HH-mm-ss"};
    public static final TimeFormatPatterns INSTANCE;

    public final String[] getPatterns() {
        return patterns;
    }

    private TimeFormatPatterns() {
    }

    static {
        INSTANCE = new TimeFormatPatterns();
    }
}
