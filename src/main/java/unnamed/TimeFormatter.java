/*
 * Converts milliseconds into a clock string of whole seconds.
 */
package unnamed;

import java.util.Locale;

/**
 * Formats a play time for the player screen.
 */
public class TimeFormatter {

    /**
     * "mm:ss", or "h:mm:ss" from one hour on. For example 75000 gives "01:15" and 3725000 gives
     * "1:02:05". Negative values count as zero.
     */
    public static String format(long millis) {
        // Truncates instead of rounding, so 59999 ms shows "00:59".
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device language.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
