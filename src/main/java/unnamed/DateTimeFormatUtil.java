/*
 * Formats epoch-millisecond times as text, always with the en_US locale, so month and weekday
 * names are English whatever the device setting. formatMillis uses the pattern exactly as given,
 * while formatDateTime and formatNow treat their argument as a separator that buildPattern places
 * between a fixed date part and a fixed time part. Each of these methods builds its own
 * SimpleDateFormat per call.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatUtil {

    private static final Locale locale = new Locale("en", "US");

    public static String formatMillis(long dateTimeInMillis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        return simpleDateFormat.format(new Date(dateTimeInMillis));
    }

    /**
     * The argument is a separator, not a full pattern; the current time goes through
     * formatDateTime and so gets the date and time parts added around it.
     */
    public static String formatNow(String pattern) {
        Calendar cal = Calendar.getInstance();
        return formatDateTime(cal.getTimeInMillis(), pattern);
    }

    /**
     * For example "-" gives "yyyyMMdd-HHmmss" and "" gives "yyyyMMddHHmmss". The argument is read
     * as pattern syntax, so any letters in it become fields unless quoted.
     */
    public static String buildPattern(String pattern) {
        StringBuilder sb = new StringBuilder();
        sb.append("yyyyMMdd");
        sb.append(pattern);
        sb.append("HHmmss");
        return sb.toString();
    }

    public static String formatDateTime(long dateTimeInMillis, String pattern) {
        String strPattern = buildPattern(pattern);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTimeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern, locale);
        return sdf.format(cal.getTime());
    }

    public static String formatCurrentTimestamp(SimpleDateFormat format) {
        // The caller's formatter is used as is, with its own locale and time zone.
        return format.format(new Timestamp(System.currentTimeMillis()));
    }
}
