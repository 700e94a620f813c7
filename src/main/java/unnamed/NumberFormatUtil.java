package unnamed;

import java.text.DecimalFormat;

public class NumberFormatUtil {
  public static String formatNumber(double number) {
    return formatNumberWithOptions(number, 3, 2);
  }

  /**
   * Separators follow the default locale. In an English locale, 1234567.891 with options 3 and 2
   * gives "1,234,567.89".
   */
  public static String formatNumberWithOptions(double number, int groupingSize, int digitAfterDot) {
    DecimalFormat formatter = new DecimalFormat();
    formatter.setGroupingSize(groupingSize);
    formatter.setMaximumFractionDigits(digitAfterDot);
    return formatter.format(number);
  }
}
