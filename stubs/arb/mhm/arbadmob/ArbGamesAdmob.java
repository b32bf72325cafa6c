// Stand-in for the arbadmob library's ad activity (ads are not rebuilt here): every request shows
// no ad and the game goes on; a rewarded ad that never shows grants nothing.
package arb.mhm.arbadmob;

import arb.mhm.arbactivity.ArbCompatActivity;

public class ArbGamesAdmob extends ArbCompatActivity {
    public boolean isViewInterstitial = false;

    public boolean isPageGames() {
        return false;
    }

    public void clickGamePlay(boolean isGamePlay) {
    }

    public void setGiftRewarded2() {
    }

    public void setHeightAds2(int heightAds) {
    }

    public void createStartAds() {
    }

    public void showAdsInterstitial(String place) {
    }

    public void showAdmobInterstitialThread() {
    }

    public void showAdsRewarded(int gift) {
    }

    public void setViewAds(boolean isView) {
    }
}
