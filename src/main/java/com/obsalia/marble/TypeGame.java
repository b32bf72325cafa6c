/*
 * Fills the static settings inherited from ArbTypeGame for the marble game.
 * ArbTypeGame.startSetting runs first, and then this code overrides ads, exit-button position,
 * input, screen orientation, file path and score thresholds. ActivityMarble calls this from
 * onCreate before the engine's own onCreate, so the values are set at startup. Per-level
 * thresholds live in a 100-slot scoreLevel array, and each entry has a time2/time3 pair and a
 * score2/score3 pair.
 */
package com.obsalia.marble;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {
    /**
     * base load setting method
     */
    public static void startSetting(ArbActivityGame activityGame){
        // Runs the engine's default setup first, so each assignment below overrides a default
        // instead of being replaced by it.
        ArbTypeGame.startSetting();
        typeAdmob= ArbTypeGameAdmob.TypeAdmob.None;
        exitGame= ArbClassGame.ExitGame.BottomLeft;
        isShowInterstitialFailed=true;
        isAutoLang=true;
        pageCountlevel=4;
        isEnableVibrator=true;
        unLockLevel=0;
        refreshRate=1;
        typeKeyboard= ArbClassGame.TypeKeyboard.TouchMove;
        pathFile="marble";
        screenType= ArbClassGame.ScreenType.Horizontal;

        // Game-wide thresholds, separate from the per-level entries: 10000 and 8000 for scores,
        // and 5000 and 4500 for times.
        scoreLevel3=10000;
        scoreLevel2=8000;
        timeLevel3=5000;
        timeLevel2=4500;

        // Java leaves every slot of this new 100-slot array null until an entry object is assigned
        // to it below.
        scoreLevel=new TypeGame.TypeScoreLevel[100];

        // In every entry below, time2 is set higher than time3, as with 7000 against 6000 here,
        // and score3 is copied from score2.
        scoreLevel[0]=new TypeGame.TypeScoreLevel();
        scoreLevel[0].time2=7000;
        scoreLevel[0].time3=6000;
        scoreLevel[0].score2=5000;
        // Reads score2 after it is assigned, so these two lines must keep their order; for level
        // 0, both scores end up as 5000.
        scoreLevel[0].score3=scoreLevel[0].score2;

        scoreLevel[1]=new TypeGame.TypeScoreLevel();
        scoreLevel[1].time2=5000;
        scoreLevel[1].time3=4000;
        scoreLevel[1].score2=4000;
        scoreLevel[1].score3=scoreLevel[1].score2;

        scoreLevel[2]=new TypeGame.TypeScoreLevel();
        scoreLevel[2].time2=8000;
        scoreLevel[2].time3=6000;
        scoreLevel[2].score2=4000;
        scoreLevel[2].score3=scoreLevel[2].score2;

        scoreLevel[3]=new TypeGame.TypeScoreLevel();
        scoreLevel[3].time2=10000;
        scoreLevel[3].time3=8000;
        scoreLevel[3].score2=5000;
        scoreLevel[3].score3=scoreLevel[3].score2;

        scoreLevel[4]=new TypeGame.TypeScoreLevel();
        scoreLevel[4].time2=10000;
        scoreLevel[4].time3=8000;
        scoreLevel[4].score2=5000;
        scoreLevel[4].score3=scoreLevel[4].score2;

        scoreLevel[5]=new TypeGame.TypeScoreLevel();
        scoreLevel[5].time2=5000;
        scoreLevel[5].time3=4000;
        scoreLevel[5].score2=4000;
        scoreLevel[5].score3=scoreLevel[5].score2;

        scoreLevel[6]=new TypeGame.TypeScoreLevel();
        scoreLevel[6].time2=4000;
        scoreLevel[6].time3=3000;
        scoreLevel[6].score2=3000;
        scoreLevel[6].score3=scoreLevel[6].score2;

        scoreLevel[7]=new TypeGame.TypeScoreLevel();
        scoreLevel[7].time2=11000;
        scoreLevel[7].time3=10000;
        scoreLevel[7].score2=6000;
        scoreLevel[7].score3=scoreLevel[7].score2;

        scoreLevel[8]=new TypeGame.TypeScoreLevel();
        scoreLevel[8].time2=8000;
        scoreLevel[8].time3=7000;
        scoreLevel[8].score2=5000;
        scoreLevel[8].score3=scoreLevel[8].score2;

        scoreLevel[9]=new TypeGame.TypeScoreLevel();
        scoreLevel[9].time2=20000;
        scoreLevel[9].time3=18000;
        scoreLevel[9].score2=8000;
        scoreLevel[9].score3=scoreLevel[9].score2;

        scoreLevel[10]=new TypeGame.TypeScoreLevel();
        scoreLevel[10].time2=18000;
        scoreLevel[10].time3=16000;
        scoreLevel[10].score2=7000;
        scoreLevel[10].score3=scoreLevel[10].score2;

        scoreLevel[11]=new TypeGame.TypeScoreLevel();
        scoreLevel[11].time2=10000;
        scoreLevel[11].time3=9000;
        scoreLevel[11].score2=7000;
        scoreLevel[11].score3=scoreLevel[11].score2;

        scoreLevel[12]=new TypeGame.TypeScoreLevel();
        scoreLevel[12].time2=10000;
        scoreLevel[12].time3=9000;
        scoreLevel[12].score2=6000;
        scoreLevel[12].score3=scoreLevel[12].score2;

        scoreLevel[13]=new TypeGame.TypeScoreLevel();
        scoreLevel[13].time2=13000;
        scoreLevel[13].time3=10000;
        scoreLevel[13].score2=5000;
        scoreLevel[13].score3=scoreLevel[13].score2;

        scoreLevel[14]=new TypeGame.TypeScoreLevel();
        scoreLevel[14].time2=7000;
        scoreLevel[14].time3=6000;
        scoreLevel[14].score2=6000;
        scoreLevel[14].score3=scoreLevel[14].score2;

        scoreLevel[15]=new TypeGame.TypeScoreLevel();
        scoreLevel[15].time2=16000;
        scoreLevel[15].time3=14000;
        scoreLevel[15].score2=9000;
        scoreLevel[15].score3=scoreLevel[15].score2;

        scoreLevel[16]=new TypeGame.TypeScoreLevel();
        scoreLevel[16].time2=10000;
        scoreLevel[16].time3=8000;
        scoreLevel[16].score2=7000;
        scoreLevel[16].score3=scoreLevel[16].score2;

        // Level 17 has the largest thresholds in the table: 22000 and 20000 for time, and 9500 for
        // score.
        scoreLevel[17]=new TypeGame.TypeScoreLevel();
        scoreLevel[17].time2=22000;
        scoreLevel[17].time3=20000;
        scoreLevel[17].score2=9500;
        scoreLevel[17].score3=scoreLevel[17].score2;

        scoreLevel[18]=new TypeGame.TypeScoreLevel();
        scoreLevel[18].time2=14000;
        scoreLevel[18].time3=12000;
        scoreLevel[18].score2=8000;
        scoreLevel[18].score3=scoreLevel[18].score2;


        try {
            for (int counter = 18; counter < scoreLevel.length; counter++) {
                scoreLevel[19] = new TypeGame.TypeScoreLevel();
                scoreLevel[19].time2 = 20000;
                scoreLevel[19].time3 = 18000;
                scoreLevel[19].score2 = 8000;
                scoreLevel[19].score3 = scoreLevel[19].score2;
            }
        }catch (Exception exp){
        }
    }
}
