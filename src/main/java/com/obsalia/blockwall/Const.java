/*
 * Fixed tuning numbers for the block game; only the refresh-rate values are read by the code here.
 */
package com.obsalia.blockwall;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
    public static final int colCount = 13;
    public static final int rowMax = 100;
    public static final int cubicCount = 7;
    public static final int colorStype = 0xFF000000;
    /**
     * Starting refresh rate: returned by Global.refreshRateLevel for level 1 and set again by
     * Mang.clickGamePlay when play begins.
     */
    public static final int refreshRateStart = 800;
    /**
     * Floor for the level-scaled rate in Global.refreshRateLevel, and the first rate that
     * TypeGame.startSetting assigns.
     */
    public static final int refreshRateSmall = 200;
    public static final int refreshRateMax = 10;
    public static final int virusCols = 4;
    public static final int LevelHelp = 40;
    public static final int fastDownPrice = 5;
    public static final int winCellCount = 100;
    public static final int winCount = 4;
    public static final int deleteRowPrice1 = 100;
    public static final int deleteRowPrice2 = 200;
    public static final int deleteRowPrice3 = 300;
    public static final int deleteRowPrice4 = 400;
    public static final int maxNext = 10;
    public static final int maxHold = 100;
}
