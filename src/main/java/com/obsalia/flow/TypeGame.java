/*
 * Applies this game's engine settings: ad placement, keyboard mode, screen orientation, refresh
 * rate, level paging, a file path, and score and time thresholds for levels 2 and 3.
 */
package com.obsalia.flow;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

    public static void startSetting(ArbActivityGame activity) {
        // Runs first so that every assignment below replaces what the base call sets.
        startSetting();
        wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
        typeKeyboard = ArbClassGame.TypeKeyboard.TouchRepeat;
        isInfoScore = false;
        isLevelThread = true;
        Global.refreshRate = 50;
        screenType = ArbClassGame.ScreenType.Vertical;
        pageCountlevel = 4;
        pathFile = "Puzzle2048";
        scoreLevel2 = 2000;
        scoreLevel3 = 2500;
        timeLevel2 = 4000;
        timeLevel3 = 5000;
        isShowInterstitialFailed=true;
    }
}
