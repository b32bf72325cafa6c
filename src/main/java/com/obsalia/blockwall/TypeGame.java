/*
 * Per-app configuration for the block game. startSetting is called from the activity before
 * onCreate; it loads engine defaults and then overrides ad, input, storage, screen and scoring
 * fields on the shared static state. The typeApp field picks one of two game modes, and Mang reads
 * and changes it.
 */
package com.obsalia.blockwall;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

    public enum TypeApp {
        BlockWall, PillMania
    }

    public static TypeApp typeApp = TypeApp.BlockWall;

    public static void startSetting(ArbActivityGame context) {

        // Engine defaults load first so the assignments below replace them.
        startSetting();

        isRewardedAds = true;
        wayAdmob = ArbTypeGameAdmob.WayAdmob.Top;
        // Resets the mode on every start; Mang.reloadTypeGames can later switch it to PillMania.
        typeApp = TypeApp.BlockWall;
        isShowInterstitialFailed = true;
        pageCountlevel = 5;
        isEnableVibrator = true;
        unLockLevel = 0;

        // The first rate is 200; Mang.clickGamePlay replaces it with refreshRateStart when play
        // begins.
        refreshRate = Const.refreshRateSmall;

        TypeGame.typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
        isRewardedAds = false;
        isLoadSD = false;
        pathFile = "BlockWall";
        screenType = ArbClassGame.ScreenType.Vertical;

        // Engine-wide score and time thresholds; per-level values follow in scoreLevel.
        scoreLevel3 = 2500;
        scoreLevel2 = 2000;
        timeLevel3 = 5000;
        timeLevel2 = 4000;

        // Only entries 0 to 5 are created here, so slots 6 to 99 stay null.
        scoreLevel = new TypeScoreLevel[100];
        scoreLevel[0] = new TypeScoreLevel();
        scoreLevel[0].time2 = 1000;
        scoreLevel[0].time3 = 5000;
        scoreLevel[0].score2 = 500;
        scoreLevel[0].score3 = 700;

        scoreLevel[1] = new TypeScoreLevel();
        scoreLevel[1].time2 = 1200;
        scoreLevel[1].time3 = 1000;
        scoreLevel[1].score2 = 1800;
        scoreLevel[1].score3 = 2000;

        scoreLevel[2] = new TypeScoreLevel();
        scoreLevel[2].time2 = 2500;
        scoreLevel[2].time3 = 2000;
        scoreLevel[2].score2 = 2500;
        scoreLevel[2].score3 = 3000;

        scoreLevel[3] = new TypeScoreLevel();
        scoreLevel[3].time2 = 2500;
        scoreLevel[3].time3 = 2000;
        scoreLevel[3].score2 = 2500;
        scoreLevel[3].score3 = 3000;

        scoreLevel[4] = new TypeScoreLevel();
        scoreLevel[4].time2 = 3000;
        scoreLevel[4].time3 = 2500;
        scoreLevel[4].score2 = 3000;
        scoreLevel[4].score3 = 3500;

        scoreLevel[5] = new TypeScoreLevel();
        scoreLevel[5].time2 = 3000;
        scoreLevel[5].time3 = 2500;
        scoreLevel[5].score2 = 3500;
        scoreLevel[5].score3 = 4000;
    }
}
