/*
 * Message codes for the block game, each a three-digit string equal to the digits in its name,
 * added on top of the engine's message class.
 */
package com.obsalia.blockwall;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {

    /**
     * Each value is a string literal, so equal codes share one interned object, but a code built
     * at run time must be compared with equals.
     */
    public static final String Error000 = "000";

    public static final String Error001 = "001";
    public static final String Error002 = "002";

    public static final String Error003 = "003";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error006 = "006";
    public static final String Error007 = "007";
    public static final String Error008 = "008";
    public static final String Error009 = "009";
    public static final String Error010 = "010";

    public static final String Error012 = "012";
    public static final String Error013 = "013";

    public static final String Error014 = "014";
    public static final String Error015 = "015";
    public static final String Error016 = "016";
    public static final String Error017 = "017";
    public static final String Error018 = "018";
    public static final String Error019 = "019";
    public static final String Error020 = "020";

    public static final String Error034 = "034";
    public static final String Error035 = "035";

    /**
     * The 100-series codes keep the same rule: the string is the number in the name.
     */
    public static final String Error100 = "100";
    public static final String Error101 = "101";
}
