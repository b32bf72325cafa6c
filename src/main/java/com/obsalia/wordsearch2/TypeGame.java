/*
 * Holds game-wide settings: startSetting applies the base defaults, then overrides ad placement,
 * keyboard, screen orientation, file path and level score and time thresholds.
 */
package com.obsalia.wordsearch2;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
    /**
     * Selects the Arabic or English word files read by AnimationLoad.
     */
    public static boolean isLanguageArabic = false;

    public static void startSetting(ArbActivityGame activity)
    {
        // Comes first so the overrides below are the values this method leaves in place.
        ArbTypeGame.startSetting();
        ArbTypeGame.wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
        ArbTypeGame.isShowInterstitialFailed = true;
        ArbTypeGame.loadCharacter =4;
        ArbTypeGame.pageCountlevel = 6;
        ArbTypeGame.refreshRate = 50;
        ArbTypeGame.typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
        ArbTypeGame.pathFile = "WordSearch";
        ArbTypeGame.screenType = ArbClassGame.ScreenType.Horizontal;
        ArbTypeGame.isLevelThread = false;
        ArbTypeGame.scoreLevel3 = 2500;
        ArbTypeGame.scoreLevel2 = 2000;
        ArbTypeGame.timeLevel3 = 5000;
        ArbTypeGame.timeLevel2 = 4000;


    }
}
