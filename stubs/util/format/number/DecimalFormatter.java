package util.format.number;

import java.text.DecimalFormat;

/** Stand-in for a number-format helper library (not served): a number text with at most two decimals, e.g. "2.5". */
public class DecimalFormatter {

	public static String format(String numberText) {
		return new DecimalFormat("#,##0.##").format(Double.parseDouble(numberText));
	}
}
