// Stand-in for the arbadmob library's ad settings (ads are not rebuilt here): the fields the games
// set, which show no ad.
package arb.mhm.arbadmob;

public class ArbTypeGameAdmob {
    public enum TypeAdmob {None, InPlay}

    public enum WayAdmob {Top, TopPlace}

    public static TypeAdmob typeAdmob = TypeAdmob.InPlay;
    public static WayAdmob wayAdmob = WayAdmob.Top;
    public static String adsBannerID = "";
    public static String adsInterstitialID = "";
    public static String adsRewardedID = "";
    public static boolean isCloseAppFinish = false;
    public static boolean isInterstitialThread = false;
    public static boolean isRewardedAds = false;
    public static boolean isSmartAds = true;
}
