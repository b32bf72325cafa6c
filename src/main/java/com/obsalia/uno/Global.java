/*
 * Adds one shared static field, speedCount, starting at 50, to the engine globals.
 */
package com.obsalia.uno;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

    public static int speedCount = 50;

}
