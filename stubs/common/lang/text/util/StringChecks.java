package common.lang.text.util;

/** Stand-in for a string-check helper library (not served). */
public class StringChecks {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
