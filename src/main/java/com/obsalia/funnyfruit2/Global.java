/*
 * Static flags that pick which animation layer acts, plus counts derived from levelIndex.
 */
package com.obsalia.funnyfruit2;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {


    public static int getRefreshSearch() {
        // Example: levelIndex 3 gives 8 here, so getRandomCount returns 16.
        return levelIndex + 5;
    }


    public static int getRandomCount() {
        return getRefreshSearch() * 2;
    }

    public static boolean isDown = false;
    public static boolean isMove = false;
    public static boolean isJewels = false;
    public static boolean isCandy = false;
    public static boolean isFruit = false;
    public static boolean isPet = false;

    /**
     * Mang calls this before it turns on the flag pair for the current view, so only one mode is
     * active at a time.
     */
    public static void restartTypeGames() {
        isDown = false;
        isMove = false;
        isJewels = false;
        isCandy = false;
        isFruit = false;
        isPet = false;
    }
}
