/*
 * Writes messages to Android's Log only when the priority passes isLoggable. That check combines a
 * threshold set at construction, INFO by default, with Log.isLoggable for the tag. Overloads
 * without a Throwable delegate to the three-argument versions with null. printLog can bypass the
 * check through its force flag.
 */
package unnamed;

import android.util.Log;

public class LevelLogger implements TagLogger {

    private int level;

    public LevelLogger(int level) {
        this.level = level;
    }

    public LevelLogger() {
        this.level = Log.INFO;
    }

    /**
     * A priority is logged when it reaches the configured level or when the tag is loggable at it.
     */
    @Override
    public boolean isLoggable(String tag, int priority) {
        // Example with the default INFO threshold: WARN passes at once without querying
        // Log.isLoggable, while DEBUG passes only if Log.isLoggable reports the tag enabled at
        // DEBUG.
        return this.level <= priority || Log.isLoggable(tag, priority);
    }

    @Override
    public void debug(String tag, String msg, Throwable e) {
        if (isLoggable(tag, Log.DEBUG))
            Log.d(tag, msg, e);
    }

    public void verbose(String tag, String msg, Throwable e) {
        if (isLoggable(tag, Log.VERBOSE))
            Log.v(tag, msg, e);
    }

    public void info(String tag, String msg, Throwable e) {
        if (isLoggable(tag, Log.INFO))
            Log.i(tag, msg, e);
    }

    @Override
    public void warn(String errorTag, String msg, Throwable e) {
        if (isLoggable(errorTag, Log.WARN))
            Log.w(errorTag, msg, e);
    }

    @Override
    public void error(String errorTag, String msg, Throwable e) {
        if (isLoggable(errorTag, Log.ERROR))
            Log.e(errorTag, msg, e);
    }

    @Override
    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    @Override
    public void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    @Override
    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    @Override
    public void warn(String errorTag, String msg) {
        warn(errorTag, msg, null);
    }

    @Override
    public void error(String errorTag, String msg) {
        error(errorTag, msg, null);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        // log never forces output; a caller that wants to skip the filter must call printLog with
        // force set to true.
        printLog(priority, tag, msg, false);
    }

    public void printLog(int priority, String tag, String msg, boolean force) {
        // priority is the raw Log constant, for example Log.WARN, and is passed unchanged to
        // Log.println.
        if (force || isLoggable(tag, priority))
            Log.println(priority, tag, msg);
    }
}
