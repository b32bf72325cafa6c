/*
 * Per-app configuration for the bomber game. startSetting is called from the activity before
 * onCreate; it loads engine defaults and then overrides ad, language, input, screen, level-page
 * and scoring fields on the shared static state. It also fills a score and time table for every
 * one of the 100 levels. Mang later adjusts isTilesBack and the level look from the stored game
 * type.
 */
package com.obsalia.bomberwall;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

    /**
     * Tile-background flag; Mang.reloadTypeGames sets it true for any game type other than 0 and
     * false for 0.
     */
    public static boolean isTilesBack = false;

    public static void startSetting(ArbActivityGame context) {

        // Defaults first, so each assignment below wins over the base value.
        startSetting();


        typeAdmob = ArbTypeGameAdmob.TypeAdmob.None;
        isShowInterstitialFailed = true;
        isAutoLang = true;

        // This flag lives on the settings class, not on TypeGame like the others here.
        ArbSettingGame.isKeyCircular = true;
        typeKeyboard = ArbClassGame.TypeKeyboard.MouseAB;
        isInfoScore = true;
        screenType = ArbClassGame.ScreenType.Horizontal;
        isThreadSleep = true;

        pageCountlevel = 6;
        isEnableVibrator = true;
        unLockLevel = 0;

        scoreLevel3 = 4000;
        scoreLevel2 = 2500;
        timeLevel3 = 250;
        timeLevel2 = 500;

        isMenuPlay2 = false;

        // All 100 slots get an entry: 0 to 5, 13 and 14 one by one, and 6 to 12 and 15 to 99
        // through the loops below.
        scoreLevel = new TypeScoreLevel[100];
        scoreLevel[0] = new TypeScoreLevel();
        scoreLevel[0].time2 = 1500;
        scoreLevel[0].time3 = 2500;
        scoreLevel[0].score2 = 500;
        // Copied from score2, so this level's two score thresholds are equal, at 500.
        scoreLevel[0].score3 = scoreLevel[0].score2;


        scoreLevel[1] = new TypeScoreLevel();
        scoreLevel[1].time2 = 1000;
        scoreLevel[1].time3 = 800;
        scoreLevel[1].score2 = 1000;
        scoreLevel[1].score3 = scoreLevel[1].score2;

        scoreLevel[2] = new TypeScoreLevel();
        scoreLevel[2].time2 = 1000;
        scoreLevel[2].time3 = 800;
        scoreLevel[2].score2 = 1200;
        scoreLevel[2].score3 = 1200;

        scoreLevel[3] = new TypeScoreLevel();
        scoreLevel[3].time2 = 800;
        scoreLevel[3].time3 = 600;
        scoreLevel[3].score2 = 800;
        scoreLevel[3].score3 = 1000;

        scoreLevel[4] = new TypeScoreLevel();
        scoreLevel[4].time2 = 800;
        scoreLevel[4].time3 = 600;
        scoreLevel[4].score2 = 1000;
        scoreLevel[4].score3 = 1200;

        scoreLevel[5] = new TypeScoreLevel();
        scoreLevel[5].time2 = 1500;
        scoreLevel[5].time3 = 1200;
        scoreLevel[5].score2 = 2500;
        scoreLevel[5].score3 = 2800;

        // Levels 6 to 12 repeat level 5's values: times 1500 and 1200, scores 2500 and 2800.
        for (int i = 6; i <= 12; i++) {
            scoreLevel[i] = new TypeScoreLevel();
            scoreLevel[i].time2 = 1500;
            scoreLevel[i].time3 = 1200;
            scoreLevel[i].score2 = 2500;
            scoreLevel[i].score3 = 2800;
        }

        scoreLevel[13] = new TypeScoreLevel();
        scoreLevel[13].time2 = 1800;
        scoreLevel[13].time3 = 1600;
        scoreLevel[13].score2 = 2500;
        scoreLevel[13].score3 = 2800;

        scoreLevel[14] = new TypeScoreLevel();
        scoreLevel[14].time2 = 1200;
        scoreLevel[14].time3 = 1000;
        scoreLevel[14].score2 = 2000;
        scoreLevel[14].score3 = 2000;

        // Bounded by scoreLevel.length, so this tail fills slots 15 to 99 and would follow a
        // resized array.
        for (int i = 15; i < scoreLevel.length; i++) {
            scoreLevel[i] = new TypeScoreLevel();
            scoreLevel[i].time2 = 1800;
            scoreLevel[i].time3 = 1600;
            scoreLevel[i].score2 = 2200;
            scoreLevel[i].score3 = 2200;
        }


    }
}
