// Stand-in for the arbads library's online "more games" store (not rebuilt here): it shows nothing.
package arb.mhm.arbads;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbMoreOnline {
    public ArbMoreOnline(ArbCompatActivity act, String page) {
    }

    public static boolean isShowAds() {
        return false;
    }
}
