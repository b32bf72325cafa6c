/*
 * Error code constants matching the codes Animation passes to addError: 001 drawLevel, 002
 * startMath, 003 drawGround, 004 setLevel, 005 drawStartTouch, 006 wall scrolling, 007 drawPlayer,
 * 013 destroy, 034 wall drawing.
 */
package com.obsalia.floppybird;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {

    public static final String Error000 = "000";
    public static final String Error001 = "001";
    public static final String Error002 = "002";
    public static final String Error003 = "003";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error006 = "006";
    public static final String Error007 = "007";
    public static final String Error013 = "013";
    public static final String Error034 = "034";
}
