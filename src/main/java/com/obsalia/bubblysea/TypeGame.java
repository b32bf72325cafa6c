/*
 * Configures the engine's static game settings once, from ActivityBomberBalls.onCreate before the
 * base onCreate runs. It loads the base defaults first, then overwrites fields for ads, layout,
 * threading, exit button, level pages, star thresholds and file path. Last it builds the per-level
 * table of time and score thresholds, partly addressed through a running offset named count.
 */
package com.obsalia.bubblysea;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
    public static void startSetting(ArbActivityGame activityGame)
    {
        // Loads the base defaults first so each assignment below is applied after them and takes
        // precedence over whatever value they set for the same field.
        startSetting();

        wayAdmob= ArbTypeGameAdmob.WayAdmob.Top;
        isShowInterstitialFailed=true;

        // Changes the shared column count from its declared 10 to 9 for all code that reads
        // Const.colCount afterwards.
        Const.colCount=9;
        refreshRate=50;

        isThreadSleep=false;
        isThreadSound=true;

        exitGame= ArbClassGame.ExitGame.BottomRight;
        pageCountlevel=6;//تعداد لول در صفحه
        unLockLevel=0;
        typeKeyboard= ArbClassGame.TypeKeyboard.None;
        isInfoScore=false;
        // A starting value only: Mang.showLevel replaces it with 4000 or 2000, depending on
        // Global.isGameForm, each time a level is shown.
        Const.secondsCount=10000;
        isMenuPlay2=true;
        screenType= ArbClassGame.ScreenType.Vertical;
        isLevelThread=true;
        pathFile="BomberBalls";
        // The level-3 bar sits above the level-2 one for score, 10000 against 1200, and below it
        // for time, 600 against 1000.
        scoreLevel3=10000;
        scoreLevel2=1200;
        timeLevel3=600;
        timeLevel2=1000;
        levelBackground=0xff152548;

        // Allocates 100 slots, but only indices 0 to 35 receive an object below; indices 36 to 99
        // remain null.
        scoreLevel=new TypeScoreLevel[100];
        // Each entry follows one pattern: a new object, then time2, time3, score2 and score3;
        // every entry in this table sets both scores to 100.
        scoreLevel[0]=new TypeScoreLevel();
        scoreLevel[0].time2=11000;
        scoreLevel[0].time3=10000;
        scoreLevel[0].score2=100;
        scoreLevel[0].score3=100;

        // Indices 0 through 13 are written with literal indices before the offset scheme starts.
        scoreLevel[1]=new TypeScoreLevel();
        scoreLevel[1].time2=9000;
        scoreLevel[1].time3=8000;
        scoreLevel[1].score2=100;
        scoreLevel[1].score3=100;

        scoreLevel[2]=new TypeScoreLevel();
        scoreLevel[2].time2=8000;
        scoreLevel[2].time3=7000;
        scoreLevel[2].score2=100;
        scoreLevel[2].score3=100;

        scoreLevel[3]=new TypeScoreLevel();
        scoreLevel[3].time2=10000;
        scoreLevel[3].time3=9000;
        scoreLevel[3].score2=100;
        scoreLevel[3].score3=100;

        scoreLevel[4]=new TypeScoreLevel();
        scoreLevel[4].time2=6500;
        scoreLevel[4].time3=6000;
        scoreLevel[4].score2=100;
        scoreLevel[4].score3=100;

        scoreLevel[5]=new TypeScoreLevel();
        scoreLevel[5].time2=6500;
        scoreLevel[5].time3=6000;
        scoreLevel[5].score2=100;
        scoreLevel[5].score3=100;

        scoreLevel[6]=new TypeScoreLevel();
        scoreLevel[6].time2=9500;
        scoreLevel[6].time3=8000;
        scoreLevel[6].score2=100;
        scoreLevel[6].score3=100;

        scoreLevel[7]=new TypeScoreLevel();
        scoreLevel[7].time2=3000;
        scoreLevel[7].time3=2500;
        scoreLevel[7].score2=100;
        scoreLevel[7].score3=100;

        scoreLevel[8]=new TypeScoreLevel();
        scoreLevel[8].time2=2500;
        scoreLevel[8].time3=2000;
        scoreLevel[8].score2=100;
        scoreLevel[8].score3=100;

        scoreLevel[9]=new TypeScoreLevel();
        scoreLevel[9].time2=19000;
        scoreLevel[9].time3=18000;
        scoreLevel[9].score2=100;
        scoreLevel[9].score3=100;

        scoreLevel[10]=new TypeScoreLevel();
        scoreLevel[10].time2=15000;
        scoreLevel[10].time3=14000;
        scoreLevel[10].score2=100;
        scoreLevel[10].score3=100;

        scoreLevel[11]=new TypeScoreLevel();
        scoreLevel[11].time2=12000;
        scoreLevel[11].time3=10000;
        scoreLevel[11].score2=100;
        scoreLevel[11].score3=100;

        scoreLevel[12]=new TypeScoreLevel();
        scoreLevel[12].time2=12000;
        scoreLevel[12].time3=10000;
        scoreLevel[12].score2=100;
        scoreLevel[12].score3=100;

        scoreLevel[13]=new TypeScoreLevel();
        scoreLevel[13].time2=20000;
        scoreLevel[13].time3=18000;
        scoreLevel[13].score2=100;
        scoreLevel[13].score3=100;

        // count is an offset, zero here, so this block writes index 14 and the later blocks can be
        // placed relative to one base.
        int count=0;
        scoreLevel[count+14]=new TypeScoreLevel();
        scoreLevel[count+14].time2=7000;
        scoreLevel[count+14].time3=6000;
        scoreLevel[count+14].score2=100;
        scoreLevel[count+14].score3=100;

        // Inclusive bounds give five more entries, indices 15 to 19, each copying index 14's
        // values of 7000 and 6000.
        for (int i = 15; i<=19; i++)
        {
            scoreLevel[count+i]=new TypeScoreLevel();
            scoreLevel[count+i].time2=7000;
            scoreLevel[count+i].time3=6000;
            scoreLevel[count+i].score2=100;
            scoreLevel[count+i].score3=100;
        }

        // Raising count to 19 makes count+1 equal 20, the slot right after the loop's last index,
        // so the sixteen blocks below fill 20 to 35.
        count=count+19;
        scoreLevel[count+1]=new TypeScoreLevel();
        scoreLevel[count+1].time2=1900;
        scoreLevel[count+1].time3=1800;
        scoreLevel[count+1].score2=100;
        scoreLevel[count+1].score3=100;


        scoreLevel[count+2]=new TypeScoreLevel();
        scoreLevel[count+2].time2=1700;
        scoreLevel[count+2].time3=1500;
        scoreLevel[count+2].score2=100;
        scoreLevel[count+2].score3=100;

        scoreLevel[count+3]=new TypeScoreLevel();
        scoreLevel[count+3].time2=3500;
        scoreLevel[count+3].time3=2800;
        scoreLevel[count+3].score2=100;
        scoreLevel[count+3].score3=100;

        scoreLevel[count+4]=new TypeScoreLevel();
        scoreLevel[count+4].time2=7000;
        scoreLevel[count+4].time3=6000;
        scoreLevel[count+4].score2=100;
        scoreLevel[count+4].score3=100;

        scoreLevel[count+5]=new TypeScoreLevel();
        scoreLevel[count+5].time2=7000;
        scoreLevel[count+5].time3=6000;
        scoreLevel[count+5].score2=100;
        scoreLevel[count+5].score3=100;

        scoreLevel[count+6]=new TypeScoreLevel();
        scoreLevel[count+6].time2=25000;
        scoreLevel[count+6].time3=21000;
        scoreLevel[count+6].score2=100;
        scoreLevel[count+6].score3=100;

        scoreLevel[count+7]=new TypeScoreLevel();
        scoreLevel[count+7].time2=4000;
        scoreLevel[count+7].time3=5000;
        scoreLevel[count+7].score2=100;
        scoreLevel[count+7].score3=100;

        scoreLevel[count+8]=new TypeScoreLevel();
        scoreLevel[count+8].time2=15000;
        scoreLevel[count+8].time3=20000;
        scoreLevel[count+8].score2=100;
        scoreLevel[count+8].score3=100;

        scoreLevel[count+9]=new TypeScoreLevel();
        scoreLevel[count+9].time2=10000;
        scoreLevel[count+9].time3=13000;
        scoreLevel[count+9].score2=100;
        scoreLevel[count+9].score3=100;

        scoreLevel[count+10]=new TypeScoreLevel();
        scoreLevel[count+10].time2=30000;
        scoreLevel[count+10].time3=20000;
        scoreLevel[count+10].score2=100;
        scoreLevel[count+10].score3=100;

        scoreLevel[count+11]=new TypeScoreLevel();
        scoreLevel[count+11].time2=20000;
        scoreLevel[count+11].time3=17000;
        scoreLevel[count+11].score2=100;
        scoreLevel[count+11].score3=100;

        scoreLevel[count+12]=new TypeScoreLevel();
        scoreLevel[count+12].time2=30000;
        scoreLevel[count+12].time3=26000;
        scoreLevel[count+12].score2=100;
        scoreLevel[count+12].score3=100;

        // With count at 19, count+13 is index 32; this entry and the next have the smallest time
        // values in the table, 700 and below.
        scoreLevel[count+13]=new TypeScoreLevel();
        scoreLevel[count+13].time2=700;
        scoreLevel[count+13].time3=600;
        scoreLevel[count+13].score2=100;
        scoreLevel[count+13].score3=100;

        scoreLevel[count+14]=new TypeScoreLevel();
        scoreLevel[count+14].time2=700;
        scoreLevel[count+14].time3=500;
        scoreLevel[count+14].score2=100;
        scoreLevel[count+14].score3=100;

        scoreLevel[count+15]=new TypeScoreLevel();
        scoreLevel[count+15].time2=2000;
        scoreLevel[count+15].time3=1400;
        scoreLevel[count+15].score2=100;
        scoreLevel[count+15].score3=100;

        // Index 35 is the last filled slot; a new level would go at count+17, index 36, which
        // still fits within the 100 allocated slots.
        scoreLevel[count+16]=new TypeScoreLevel();
        scoreLevel[count+16].time2=20000;
        scoreLevel[count+16].time3=16000;
        scoreLevel[count+16].score2=100;
        scoreLevel[count+16].score3=100;
    }
}
