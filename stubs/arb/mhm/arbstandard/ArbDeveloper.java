// Stand-in for the arbstandard library's developer switches (not served here): every flag is off.
package arb.mhm.arbstandard;

import android.content.Context;

public class ArbDeveloper {
    public static boolean isAds = false;
    public static boolean isApp = false;
    public static boolean isDraw = false;
    public static boolean isViewMes = false;

    public static void reloadDeveloperOption(Context context) {
        // The project stores no developer option, so the flags keep their values.
    }
}
