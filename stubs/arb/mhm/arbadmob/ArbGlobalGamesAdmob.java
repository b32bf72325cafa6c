// Stand-in for the arbadmob library's shared ad state (ads are not rebuilt here): no banner, so no
// banner height.
package arb.mhm.arbadmob;

import arb.mhm.arbstandard.ArbGlobal;

public class ArbGlobalGamesAdmob extends ArbGlobal {
    public static int heightAds = 0;
    public static boolean isStartBannerAds = false;
}
