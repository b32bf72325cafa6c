package com.obsalia.smartcontest;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
    /**
     * The prize ladder, bottom row first; rows 4 and 9 are the safe levels.
     */
    public static final String[] score = {"100", "200", "300", "500", "1000", "2000", "4000", "8000",
            "16000", "32000", "64000", "125000", "250000", "500000", "1000000"};
}
