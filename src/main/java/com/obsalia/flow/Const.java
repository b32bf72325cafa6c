/*
 * Numeric game settings on top of ArbConstGame; only maxFileLevel is final, and the rest can be
 * reassigned.
 */
package com.obsalia.flow;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame{
    public static final int maxFileLevel = 42;
    public static int maxLine = 1000;
    public static int animCount = 5;
    public static int emojiCount = 18;
}
