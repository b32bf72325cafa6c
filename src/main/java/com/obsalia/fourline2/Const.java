/*
 * Holds three integer game settings on top of the engine's constant class. They are static and not
 * final, so any code may reassign them while the game runs.
 */
package com.obsalia.fourline2;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
    //--------------------------------------------------------------------------
    public static int circuitCount = 4;
    public static int winCount = 25;
    public static int animCount = 30;
    //--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
