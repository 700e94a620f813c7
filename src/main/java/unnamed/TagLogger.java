package unnamed;

/** A logger that writes by tag at android.util.Log priorities. */
public interface TagLogger {
    boolean isLoggable(String tag, int level);

    void debug(String tag, String msg, Throwable e);

    void warn(String errorTag, String msg, Throwable e);

    void error(String errorTag, String msg, Throwable e);

    void debug(String tag, String msg);

    void verbose(String tag, String msg);

    void info(String tag, String msg);

    void warn(String errorTag, String msg);

    void error(String errorTag, String msg);

    void log(int priority, String tag, String msg);
}
