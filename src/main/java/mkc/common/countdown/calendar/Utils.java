/*
 * Holds the shared log tag and the lengths of a day and an hour in milliseconds.
 */
package mkc.common.countdown.calendar;

public class Utils {
    public static final String TAG = "Countdown Calendar";
    public static final int DAY_IN_MILLIS = 1000 * 60 * 60 * 24;
    public static final int HOUR_IN_MILLIS = 1000 * 60 * 60;
}
