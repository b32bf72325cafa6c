/*
 * Holds the game type: the four board views, the static values Mang fills in per type, and
 * startSetting, which sets engine options before play.
 */
package com.obsalia.funnyfruit2;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {
    public enum TypeView {
        JewelsPuzzle,
        CandyJourney,
        CrazyFruit,
        Pet
    }

    public static TypeView typeView = TypeView.JewelsPuzzle;
    public static int buttomRow = 2;
    public static boolean isGameClassic = true;

    public static void startSetting(ArbActivityGame activity) {
        // Runs the parent setup first, so that the assignments below override its defaults.
        TypeGame.startSetting();
        exitGame = ArbClassGame.ExitGame.BottomRight;
        wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
        isShowInterstitialFailed = true;
        scoreLevel3 = 2500;
        scoreLevel2 = 2000;
        timeLevel3 = 5000;
        timeLevel2 = 4000;
        screenType = ArbClassGame.ScreenType.Vertical;
        pageCountlevel = 6;
        unLockLevel = 0;
        // Replaces the default of 10 set in Const.
        Const.sleepFire = 25;
        typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
        refreshRate = 200;
        isThreadSleep = false;
        isThreadSound = true;
        Const.secondsCount = 10;
        // This later assignment is the exitGame value that stays.
        exitGame = ArbClassGame.ExitGame.TopRight;
    }
}
