/*
 * Fixed counts for the bomber game: a row count and a bomb number.
 */
package com.obsalia.bomberwall;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
    public static final int rowCount = 11;
    public static final int numBomb = 6;
}
