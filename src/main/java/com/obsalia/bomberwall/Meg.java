/*
 * Message codes 001 to 015 for the bomber game, each a three-digit string matching its name, added
 * on top of the engine's message class.
 */
package com.obsalia.bomberwall;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {

    /**
     * These are string literals, so compare codes with equals whenever one may be built at run
     * time.
     */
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
    public static final String Error011 = "011";
    public static final String Error012 = "012";
    public static final String Error013 = "013";
    public static final String Error014 = "014";
    public static final String Error015 = "015";
}
