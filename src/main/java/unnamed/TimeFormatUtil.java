package unnamed;

import org.apache.commons.lang3.time.DateFormatUtils;

import java.text.DecimalFormat;

public class TimeFormatUtil {
  public static String formatDate(long timestamp) {
    return DateFormatUtils.format(timestamp, "dd MMM yyyy");
  }

  public static String formatDateTime(long timestamp) {
    return DateFormatUtils.format(timestamp, "yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Duration is in seconds. Examples: 3725 gives "01:02:05", 125 gives "02:05" and 45 gives "45".
   * At the bounds, 3600 gives "60:00" and 60 gives "60".
   */
  public static String formatDuration(int durationSeconds) {
    String result = "";// recordingTimeLength [s]
    DecimalFormat formatterDuration = new DecimalFormat("00");
    if (durationSeconds > 3600) {
      int hour = durationSeconds / 3600;
      int min = (durationSeconds % 3600) / 60;
      int sec = durationSeconds % 60;
      result += formatterDuration.format(hour) + ":" + formatterDuration.format(min) + ":" + formatterDuration.format(sec);
    }
    else if (durationSeconds > 60) {
      int min = durationSeconds / 60;
      int sec = durationSeconds % 60;
      result += formatterDuration.format(min) + ":" + formatterDuration.format(sec);
    }
    else {
      int sec = durationSeconds;
      result += formatterDuration.format(sec);
    }
    return result;
  }


}
