package util.format.number;

import java.text.NumberFormat;

/** Stand-in for a number-format helper library (not served): grouped digits, e.g. 1,234. */
public class IntegerFormatter {

	public static String format(int value) {
		return NumberFormat.getIntegerInstance().format(value);
	}
}
