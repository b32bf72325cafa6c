// Stand-in for the arbstandard library's ArbDateTime (not served here): a count of seconds as a clock.
package arb.mhm.arbstandard;

import java.util.Locale;

public class ArbDateTime {
    /**
     * Minutes and seconds, e.g. 125 gives "02:05"; Latin digits in every locale.
     */
    public static String intToTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
