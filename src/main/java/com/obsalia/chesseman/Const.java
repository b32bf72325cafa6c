/*
 * Constants for the cheese game (ARGB colors, grid rows, counts, refresh rates and lock timings),
 * added to those inherited from ArbConstGame.
 */
package com.obsalia.chesseman;

import android.graphics.Color;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {
    public static final int colorBack = Color.BLACK;
    public static final int colorLine = Color.WHITE;
    public static final int colorCheese = 0xFFFFFBB6;
    //---------------------------------------------------------------------Game
    public static final int rowCenter = 14;
    public static final int rowOpenDoor = 10;
    public static final int deathCount = 10;
    public static final int scoreShowNumber = 50;
    public static final int refreshRateDeath = 25;
    /**
     * TypeGame.startSetting copies this into TypeGame.refreshRate as the starting rate.
     */
    public static final int refreshRateStart = 50;
    public static final int openLockTime1=100;
    /**
     * Derived from openLockTime1: 100 * 2 + 50 = 250, and the next two give 500 and 1000.
     */
    public static final int openLockTime2 = openLockTime1 * 2 + 50;
    public static final int openLockTime3 = openLockTime1 * 5;
    public static final int openLockTime4 = openLockTime1 * 10;
    public static final int enemyWeak=1300;
    public static final int enemyEnd=300;
}
