/*
 * Holds fixed integer values for the marble game, alongside the constants it inherits from
 * ArbConstGame.
 */
package com.obsalia.marble;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
    public static final int deleteCount=9;
    public static final int ballCount=7;
    public static final int maxFileLevel=20;
    public static final int pointStar=1000;
    public static final int pointCount=10000;
}
