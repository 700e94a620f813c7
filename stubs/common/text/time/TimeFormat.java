package common.text.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for a date-format helper library (not served): a date and a time for file names. */
public class TimeFormat {

	public static String formatDate(long millis) {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(millis));
	}

	public static String formatTime(long millis) {
		return new SimpleDateFormat("HH-mm-ss", Locale.US).format(new Date(millis));
	}
}
