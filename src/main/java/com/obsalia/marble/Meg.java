/*
 * Extends ArbMessageGame with error codes kept as strings, where each constant's value is the
 * three digits in its own name.
 */
package com.obsalia.marble;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {
    /**
     * Each code is a zero-padded three-character string, so it only matches text such as "000",
     * not "0".
     */
    public static final String Error000 = "000";
    public static final String Error001 = "001";
    public static final String Error002 = "002";
    public static final String Error003 = "003";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error006 = "006";
    public static final String Error010 = "010";
    public static final String Error011 = "011";
    public static final String Error012 = "012";
    public static final String Error013 = "013";
    public static final String Error014 = "014";
    public static final String Error015 = "015";
    public static final String Error016 = "016";
    public static final String Error017 = "017";
    public static final String Error018 = "018";
    public static final String Error019 = "019";
    public static final String Error021 = "021";

}
