/*
 * Static tuning values for the game. colCount is the board width used by every scan, scoreLevel is
 * the points per level (Mang reassigns it), and TypeGame.startSetting overwrites sleepFire.
 */
package com.obsalia.funnyfruit2;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {

    public static final int levelCount = 7;
    public static final int maxTimer = 3000;
    public static int colCount = 8;
    //--------------------------------------------------------------
    public static final int cubicCount = 7;
    public static int scoreLevel = 5000;
    //-----------------------------------------------------------
    public static int sleepFire = 10;
    public static final int fireCount = 4;

}
