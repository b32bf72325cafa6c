/*
 * Sets the engine's startup options for this game: ad type None, landscape screen, one level per
 * page, no keyboard, logging off, and automatic language and vibration on.
 */
package com.obsalia.uno;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

    public static void startSetting(ArbActivityGame activity) {
        // The base defaults are applied first, so the assignments below take effect over whatever
        // this call sets.
        ArbTypeGame.startSetting();

        //Admob.
        typeAdmob = ArbTypeGameAdmob.TypeAdmob.None;
        wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;

        //Setting.
        ArbSettingGame.isBackgroundMusic = false;
        exitGame = ArbClassGame.ExitGame.BottomLeft;
        isShowInterstitialFailed = true;

        //Screen.
        screenType = ArbClassGame.ScreenType.Horizontal;

        //Page Manager.
        pageCountlevel = 1;

        //Keys.
        typeKeyboard = ArbClassGame.TypeKeyboard.None;

        //Log.
        isLevel1 = false;
        isLevel2 = false;
        isLevelThread = false;
        isThreadSleep = false;

        //Graph.
        refreshRate = 200;
        isAutoLang = true;

        loadCharacter = 3;
        isEnableVibrator = true;

    }

}
