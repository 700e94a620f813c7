package unnamed;

public class FileSizeUtil {
  public static String formatFileSize(long size) {
    return formatFileSizeWithUnit(size, false);
  }

  public static String formatFileSizeWithUnit(long size, boolean asBits) {
    if (asBits) {
      size = size * 8;
    }

    String unit = asBits ? "b" : "B";
    if (size < 1024) {
      return size + " " + unit;
    }

    // exp is the power of 1024 that selects the prefix. For example, 1536 bytes gives exp 1 and
    // "1.50 KB".
    int exp = (int)(Math.log(size) / Math.log(1024));
    String pre = String.valueOf("KMGTPE".charAt(exp - 1));
    return String.format("%.2f %s%s", size / Math.pow(1024, exp), pre, unit);
  }
}
