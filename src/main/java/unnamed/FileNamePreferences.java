/*
 * Holds the naming settings kept in the "storage" preferences: the record name pattern and the
 * time format used to format timestamps. A static helper recovers a recording's date from its file
 * name. getInstance builds one shared instance under a lock, the first time it is called.
 */
package unnamed;

import android.content.Context;

import com.telrovik.my.call.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 命名规则
 */
@Deprecated
public class FileNamePreferences extends BasePrefs {
    private static FileNamePreferences instance;
    private static final Object lock = new Object();

    public static FileNamePreferences getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the shared instance
                // never holds on to an activity.
                instance = new FileNamePreferences(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * 命名规则，为空或不含time占位符时使用默认值
     *
     * @return 命名规则
     */
    public String getRecordNamePattern() {
        String pattern = getStringPref("recordNamePattern",
                                       R.string.default_renaming_pattern);
        // A blank stored pattern, or one without the time placeholder, falls back to the default
        // resource. For example, a stored "name - phone_number" is replaced.
        if (StringUtils.isBlank(pattern) || !pattern.contains("time")) {
            pattern = getStringResource(R.string.default_renaming_pattern);
        }
        return pattern;
    }


    private String getTimeFormat() {
        return getStringPref("time_format", R.string.default_time_format);
    }

    private FileNamePreferences(Context context) {
        super(context, "storage");
        DebugLog.logDebug("-");
    }

    /**
     * @return 命名规则是否包含phone_number占位符
     */
    @SuppressWarnings("unused")
    public boolean includesPhoneNumber() {
        return getRecordNamePattern().contains("phone_number");
    }

    public String formatTime(long timestamp) {
        return DateFormatUtils.format(timestamp, getTimeFormat());
    }

    @SuppressWarnings("ConstantConditions")
    public static long parseFileDate(File file) {
        // The base name without its extension is split on " - ". Each part is tried against every
        // format in AppConfig.DATE_FORMATS in order, and the first positive parse wins.
        String[] nameParts = FilenameUtils.getBaseName(file.getName()).split(" - ");
        String[] formats = AppConfig.DATE_FORMATS;
        for (String text : nameParts) {
            for (String format : formats) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                    Date date = sdf.parse(text);
                    // A parse that gives a time at or before the epoch does not count as a match,
                    // so the search goes on.
                    if (date.getTime() > 0) {
                        return date.getTime();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        //解析失败的话
        return AppUtils.roundToSecond(file.lastModified());
    }
}
