/*
 * Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour on, using the default
 * locale.
 */
package app.voicechanger;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
  public static String formatDuration(long mMillis) {
    String duration = "";
    // Zero, negative and a full day or more show 00:00; 65000 gives 01:05 and 3725000 gives
    // 1:02:05.
    if (mMillis <= 0 || mMillis >= 24 * 60 * 60 * 1000) {
      duration = "00:00";
    } else {
      long mSecond = (mMillis / 1000) % 60;
      long mMinute = (mMillis / (60 * 1000)) % 60;
      long mHour = (mMillis / (60 * 60 * 1000));
      StringBuilder builder = new StringBuilder();
      Formatter formatter = new Formatter(builder, Locale.getDefault());
      if (mHour > 0) {
        duration =
            formatter.format("%d:%02d:%02d", mHour, mMinute, mSecond).toString();
      } else {
        duration = formatter.format("%02d:%02d", mMinute, mSecond).toString();
      }
    }
    return duration;
  }
}
