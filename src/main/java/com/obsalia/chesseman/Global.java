/*
 * Mutable static game state; deathIndex holds -1 until something sets it.
 */
package com.obsalia.chesseman;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {
    public static int cheeseCount;
    public static int timeEnemy;
    public static int deathIndex = -1;
}
