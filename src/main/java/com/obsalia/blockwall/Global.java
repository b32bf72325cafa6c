/*
 * Shared static block-game state, plus the refresh rate scaled by level.
 */
package com.obsalia.blockwall;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

    public static boolean isPixel;
    public static int numberMove = 0;
    public static int linesValue = 0;

    /**
     * Steps 5 down per level from refreshRateStart and stops at refreshRateSmall: level 10 gives
     * 750, level 120 and above give 200, and level 0 or below gives 800.
     */
    public static int refreshRateLevel() {
        if (levelIndex == 1) {
            return Const.refreshRateStart;
        } else {
            int maxRate = Const.refreshRateStart;
            for (int i = levelIndex; i > 0; i--) {
                maxRate = maxRate - 5;
            }
            return Const.refreshRateSmall < maxRate ? maxRate : Const.refreshRateSmall;
        }
    }
}
