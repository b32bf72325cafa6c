/*
 * Sets the engine's static configuration for the cheese game: ad placement, keyboard mode, level
 * paging and scoring, lives, screen orientation and refresh rate.
 */
package com.obsalia.chesseman;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {
    public static void startSetting(ArbActivityGame activityGame) {
        // Runs the no-argument startSetting first, so every assignment below overrides whatever it
        // set for the same field.
        startSetting();
        TypeGame.wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
        typeAdmob = ArbTypeGameAdmob.TypeAdmob.None;
        pageCountlevel = 5;
        typeKeyboard = ArbClassGame.TypeKeyboard.TouchRepeat;
        TypeGame.isShowInterstitialFailed = true;
        TypeGame.pathFile="cheeseman";
        TypeGame.isLevelThread=false;
        // The higher tier needs more score (3000 against 1500) but less time (2000 against 4000).
        TypeGame.scoreLevel3 = 3000;
        TypeGame.scoreLevel2 = 1500;
        TypeGame.timeLevel3 = 2000;
        TypeGame.timeLevel2 = 4000;
        Const.lifePlayerCount=5;
        Const.countShowInfo=200;
        TypeGame.levelBackground=0xFF0D0E2C;
        TypeGame.screenType= ArbClassGame.ScreenType.Horizontal;
        TypeGame.isEnableVibrator=true;
        TypeGame.unLockLevel = 0;
        TypeGame.isInfoScore=true;
        // The game starts at Const.refreshRateStart, which is 50.
        TypeGame.refreshRate = Const.refreshRateStart;
        TypeGame.isThreadSleep=false;
    }
}
