/*
 * Error-code constants on top of ArbMessageGame. Each value is the three digits in its field name,
 * and blank lines split the codes into three groups.
 */
package com.obsalia.flow;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {
    public static final String Error000 = "000";
    public static final String Error002 = "002";
    public static final String Error004 = "004";
    public static final String Error005 = "005";
    public static final String Error008 = "008";
    public static final String Error009 = "009";
    public static final String Error010 = "010";
    public static final String Error011 = "011";
    public static final String Error012 = "012";
    public static final String Error013 = "013";
    public static final String Error014 = "014";

    /**
     * Second group runs from 020 to 023; 024 and 025 below form the third.
     */
    public static final String Error020 = "020";
    public static final String Error021 = "021";
    public static final String Error022 = "022";
    public static final String Error023 = "023";

    public static final String Error024 = "024";
    public static final String Error025 = "025";
};
