/*
 * Error codes passed to addError to tell which step failed; AnimationLoad uses 001, 002, 003, 007
 * and 010, one per guarded block.
 */
package com.obsalia.wordsearch2;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame
{
    public static final  String Error000 = "000";
    public static final  String Error001 = "001";
    public static final  String Error002 = "002";
    public static final  String Error003 = "003";
    public static final  String Error004 = "004";
    public static final  String Error005 = "005";
    public static final  String Error006 = "006";
    public static final  String Error007 = "007";
    public static final  String Error008 = "008";
    public static final  String Error009 = "009";
    public static final  String Error010 = "010";
}
