package unnamed;

import java.util.Locale;

/**
 * Clock texts for the players and the recorder.
 */
public class DateTimeUtils {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15".
     */
    public static String formatDuration(int millis) {
        // Negative input counts as 0, and parts of a second are dropped: 999 gives "00:00".
        return formatSeconds(Math.max(0, millis) / 1000);
    }

    public static String formatMinuteSecond(int millis) {
        return formatDuration(millis);
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour on: 75 gives "01:15".
     */
    public static String formatSeconds(int seconds) {
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        int secs = s % 60;
        if (hours > 0) {
            // Hours are neither padded nor capped: 90000 seconds gives "25:00:00".
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, secs);
    }

    /**
     * A player position in milliseconds cut to whole seconds (still in milliseconds), so the
     * clock text changes once a second: 75430 gives 75000.
     */
    public static long fromMillis(int millis) {
        // The long multiplier keeps the product out of int range. Negative positions are cut
        // toward zero.
        return (millis / 1000) * 1000L;
    }
}
