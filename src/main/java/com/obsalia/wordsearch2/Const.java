/*
 * Fixes the line-index range for word files and the load frame count.
 */
package com.obsalia.wordsearch2;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
    public static final int fileCount=1000;
    public static int loadCount=9;
}
