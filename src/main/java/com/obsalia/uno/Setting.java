/*
 * Game option flags, plus the mapping from the engine's indexSpeed to two timing values.
 */
package com.obsalia.uno;

import arb.mhm.arbgameengine.ArbSettingGame;

public class Setting extends ArbSettingGame {

    //Game.
    public static boolean isContinueSavedGame = true;
    public static boolean isAnimations = true;
    public static boolean isSaveGameOnExit = true;

    /**
     * indexSpeed 0 gives 40, 2 gives 20 and 3 gives 10; 1 and any other value fall through to 30.
     */
    public static int animationsTime() {
        if (indexSpeed == 0) return 40;
        else if (indexSpeed == 2) return 20;
        else if (indexSpeed == 3) return 10;
        else
            return 30;
    }

    /**
     * Same pattern for moves: 0 gives 5, 2 gives 2, 3 gives 1, and anything else gives 3.
     */
    public static int animationsMoveTime() {
        if (indexSpeed == 0) return 5;
        else if (indexSpeed == 2) return 2;
        else if (indexSpeed == 3) return 1;
        else
            return 3;
    }
}
