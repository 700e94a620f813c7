package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

/**
 * Static logger. The caller fields are filled by recordCaller right before each message is
 * formatted, so every public log method must call it first.
 */
public class DebugLog {

    // Member variables
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static String tag = "No Tag";
    private static File logDir;
    private static boolean enabled;
    private static String callerClass;
    private static String callerMethod;
    private static int callerLine;

    public static void setTag(String tagSrc) {
        tag = tagSrc;
    }

    public static void setLogDir(File logDir) {
        DebugLog.logDir = logDir;
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    /**
     * The array comes from a Throwable created inside a public log method, so index 0 is that
     * method and index 1 is its caller, or a wrapper such as logDebugValue or Logger.log whose
     * caller follows.
     */
    private static void recordCaller(StackTraceElement[] ste) {
        // The caller is the second item of the stack array, after any wrapper log method (Logger
        // holds only wrappers)
        int i = 1;
        while (i + 1 < ste.length && (ste[i].getClassName().equals(DebugLog.class.getName())
                && (ste[i].getMethodName().equals("logDebugValue")
                        || ste[i].getMethodName().equals("logException"))
                || ste[i].getClassName().equals(Logger.class.getName()))) {
            i++;
        }

        callerClass = ste[i].getClassName();
        try {
            // Keeps only the simple class name. With no dot, lastIndexOf gives -1, so the whole
            // name stays.
            callerClass = callerClass.substring(callerClass.lastIndexOf(".") + 1);
        } catch (Exception e) {
        }

        callerMethod = ste[i].getMethodName();
        callerLine = ste[i].getLineNumber();
    }

    // Debug functions
    public static synchronized void logDebug(final Object obj, final Object... args) {
        // when disabled
        if (!enabled) return;

        // Initiate console log
        recordCaller(new Throwable().getStackTrace());
        String message = formatMessage(obj, args);
        Log.d(tag, message);
    }

    /** Logs one message, which may be a plain marker such as "-", with its caller. */
    public static synchronized void logFormatted(final String message) {
        if (!enabled) return;
        recordCaller(new Throwable().getStackTrace());
        Log.d(tag, formatMessage(message));
    }

    /** Writes an exception with its stack trace to the "log" file. */
    public static void logException(final Throwable ex) {
        logToFile(getStackTraceString(ex));
    }

    /**
     * Unlike logDebug, this writes to the "log" file even when console output is disabled.
     */
    public static synchronized void logToFile(final Object obj, final Object... args) {
        recordCaller(new Throwable().getStackTrace());
        String message = formatMessage(obj, args);
        if (enabled){
            Log.d(tag, message);
        }
        writeToFile("log", message);
    }

    /** Debug line of a "%s"-format with its value (DriveManager's name for logFormatted). */
    public static void logDebugValue(final String format, final Object value, final Object... args) {
        logFormatted(format, value, args);
    }

    /**
     * The first parameter is a format string when it contains "%", and otherwise names the log
     * file. Only the second case writes to disk.
     */
    public static synchronized void logFormatted(final String format, final Object obj, final Object... args) {
        // Begin tracking callers
        recordCaller(new Throwable().getStackTrace());

        // If "%" format token are found, replace supplied obj and args
        Object _obj = obj;
        Object[] _args = args;
        // logFormatted("%s=%d", "x", 5) becomes describeValue("%s=%d", "x", 5), giving "x=5".
        if (format.contains("%")) {
            List<Object> listArgs = new ArrayList<>(Arrays.asList(args));
            listArgs.add(0, obj);
            _args = listArgs.toArray(new Object[listArgs.size()]);
            _obj = format;
        }

        String message = formatMessage(_obj, _args);
        if (enabled){
            Log.d(tag, message);
        }

        if (format.contains("%")) {
            return;  // a format string is not a log name, so nothing is written
        }

        // Initiate production log
        writeToFile(format, message);
    }

    private static void writeToFile(String logName, String message) {
        if (logDir == null) return;
        File logFile = new File(logDir, FileNameBuilder.buildFileName(logName, "log"));
        try {
            String current = DateTimeFormatUtil.formatCurrentTimestamp(dateFormat);
            FileCleaner.appendText(logFile, String.format("%s: %s\n", current, message), true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns a nicely formatted result string.
     * Example format: MyClass.onCreate(298): Debug Message
     *
     * @param obj
     *            the object to print.
     * @param args
     *            the format arguments (optional).
     * @return a nicely formatted result string.
     */
    private static String formatMessage(final Object obj, final Object... args) {
        // Caution!! This method must not use logDebug(), because it cause max
        // call stack
        // exceeded error and application crash.

        String message = "";
        try {
            // The name is built before describeValue, which may call logDebug on a read error and
            // overwrite the caller fields.
            String name = String.format("%s.%s(%d)",
                    callerClass,
                    callerMethod,
                    callerLine);
            String value = describeValue(obj, args);
            message = String.format("%s: %s", name, value);
        } catch (Throwable tw) {
        }

        // Any failure leaves an empty message rather than throwing.
        return message;
    }

    private static String describeValue(final Object obj, final Object... args) {
        // Caution!! In this method, DO NOT call logDebug() or
        // formatMessage(). It will throw exception.

        String value = "";
        // Order matters. A File prints its contents, not its path, and only an Exception gets a
        // stack trace; other Throwables fall through to String.valueOf.
        if (obj == null) {
            value = "object is null";
        } else if (obj instanceof File) {
            value = readFileText((File) obj);
        } else if (obj instanceof Intent) {
            value = describeIntent((Intent) obj);
        } else if (obj instanceof Exception) {
            value = getStackTraceString((Throwable) obj);
        } else if (obj instanceof Boolean) {
            value = String.valueOf(obj);
        } else if (obj instanceof Integer) {
            value = String.valueOf(obj);
        } else if (obj instanceof Short) {
            value = String.valueOf(obj);
        } else if (obj instanceof Double) {
            value = String.valueOf(obj);
        } else if (obj instanceof String) {
            // Without args the string skips String.format, so a literal "%" is kept. A bad pattern
            // leaves the value empty.
            if (args.length < 1) {
                value = (String) obj;
            } else {
                try {
                    value = String.format((String) obj, args);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            value = String.valueOf(obj);
        }

        return value;
    }

    // Helper functions
    public static String getStackTraceString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        ex.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    private static String describeIntent(final Intent intent) {
        final StringBuilder sb = new StringBuilder();
        if (intent == null) {
            sb.append("[intent:'" + intent + "']");
        } else {

            sb.append("[action:'" + intent.getAction() + "']");

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                // If bundle is null, bundle.keySet() throws NullPointerException.
                // So check null here.
                sb.append("[bundle:'" + bundle + "']");
            } else {
                Set<String> keys = bundle.keySet();
                if (keys.size() > 0) {
                    for (String key : keys) {
                        sb.append("[" + key + ":'" + bundle.get(key) + "']");
                    }
                }
            }
        }
        return sb.toString();
    }

    @TargetApi(19)
    private static String readFileText(File textFile) {
        StringBuilder sb = new StringBuilder();

        // try-with-resources needs API 19. The reader is closed even when reading fails.
        try (BufferedReader br = new BufferedReader(new FileReader(textFile))) {
            for (String line; (line = br.readLine()) != null; ) {
                sb.append(line);
                sb.append("\n");  // readLine strips line breaks
            }
        } catch (Exception e) {
            logDebug(e);
        }

        // Returns whatever was read before an error. Every line, including the last, ends with
        // "\n".
        return sb.toString();
    }

    public static void clearLogs(Context context, int maxAgeMillis) {
        if (context == null) return;
        if (logDir == null) return;
        // listFiles is null when logDir is not a directory or cannot be read.
        if (logDir.listFiles() == null) return;

        // Delete old logs
        FileCleaner.deleteOldFiles(logDir, maxAgeMillis);
        FileCleaner.deleteExcessFiles(logDir, "log", "zip", 0);

        // Clean cache
        try {
            if (context.getExternalCacheDir() != null && context.getExternalCacheDir().exists()) {
                FileCleaner.clearDirectory(context.getExternalCacheDir());
            }
        } catch (Exception ex) {
            logDebug(ex);
        }
    }

    /** Today's "log" file, the one logToFile appends to; null before a log folder is set. */
    public static File getLogFile(Context context) {
        if (logDir == null) return null;
        return new File(logDir, FileNameBuilder.buildFileName("log", "log"));
    }

    /** Each line is written to its file at once, so there is nothing left to flush. */
    public static void flush(Context context) {
    }

    /**
     * Archive all logs in a directory into a ZIP file
     */
    public static File zipLogs(Context context) {
        if (context == null) return null;
        if (logDir == null) return null;
        if (context.getExternalCacheDir() == null) return null;
        // The archive goes to the external cache, which clearLogs empties.
        File zipFile = new File(context.getExternalCacheDir(), FileNameBuilder.buildFileName("log", "zip"));
        try {
            ZipFile za = new ZipFile(zipFile);
            ZipParameters zp = new ZipParameters();
            zp.setCompressionMethod(8);
            zp.setCompressionLevel(5);
            zp.setEncryptFiles(false);
            zp.setEncryptionMethod(0);
            zp.setFileNameInZip("!" + zipFile.getName());
            za.addFolder(logDir, zp);
        } catch (Exception e) {
            logDebug(e);
        }
        // The file is returned even if archiving failed, so it may be missing or incomplete.
        return zipFile;
    }
}
