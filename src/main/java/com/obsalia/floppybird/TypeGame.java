/*
 * Sets engine options before play: the base startSetting runs first, then this method assigns a
 * portrait screen, refresh rate 30, asset folder floppybird, top ad placement, six levels per
 * page, vibration, no keyboard, automatic language and a sound thread.
 */
package com.obsalia.floppybird;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

    public static void startSetting(ArbActivityGame act) {
        ArbTypeGame.startSetting();
        wayAdmob = ArbTypeGameAdmob.WayAdmob.Top;
        isShowInterstitialFailed = false;
        pageCountlevel = 6;
        isEnableVibrator = true;
        unLockLevel = 0;
        typeKeyboard = ArbClassGame.TypeKeyboard.None;
        isInfoScore = false;
        isLevelThread = false;
        pathFile = "floppybird";
        isAutoLang = true;
        refreshRate = 30;
        isThreadSleep = false;
        isThreadSound = true;
        screenType = ArbClassGame.ScreenType.Vertical;
        isEnableVibrator = true;

        scoreLevel3 = 1;
        scoreLevel2 = 1;
        timeLevel3 = 1;
        timeLevel2 = 1;

        levelBackground = 0xFF152548;
    }

}
