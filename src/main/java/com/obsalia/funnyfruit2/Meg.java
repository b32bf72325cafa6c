/*
 * Code strings passed to addError to tag where an exception was caught. For example, Error091 tags
 * press handling in fruit mode, Error092 tags moves and Error082 tags line drawing. Each value is
 * its number written as text, and the constants are not in numeric order.
 */
package com.obsalia.funnyfruit2;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {
    public static final String Error000 = "000";
    /**
     * Used by the destroy methods of both the jewels and move layers.
     */
    public static final String Error013 = "013";
    public static final String Error014 = "014";
    public static final String Error015 = "015";
    public static final String Error016 = "016";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error019 = "019";
    public static final String Error009 = "009";
    public static final String Error018 = "018";
    public static final String Error024 = "024";
    public static final String Error023 = "023";
    public static final String Error002 = "002";
    public static final String Error003 = "003";
    public static final String Error006 = "006";
    public static final String Error007 = "007";
    public static final String Error008 = "008";
    public static final String Error020 = "020";
    public static final String Error080 = "080";
    public static final String Error081 = "081";
    public static final String Error082 = "082";
    public static final String Error084 = "084";
    public static final String Error085 = "085";
    public static final String Error086 = "086";
    public static final String Error087 = "087";
    /**
     * Used by startMath in both the jewels and move layers.
     */
    public static final String Error088 = "088";
    public static final String Error089 = "089";
    public static final String Error090 = "090";
    public static final String Error091 = "091";
    public static final String Error092 = "092";
    public static final String Error093 = "093";
    public static final String Error094 = "094";
    public static final String Error095 = "095";
    public static final String Error096 = "096";
    public static final String Error097 = "097";
    public static final String Error098 = "098";
}
