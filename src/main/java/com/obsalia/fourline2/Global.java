/*
 * Adds logging helpers to the engine's global class. Each helper writes through addMes, and
 * addPlay tags its code with "autoPlay: ".
 */
package com.obsalia.fourline2;

import arb.mhm.arbgameengine.ArbGlobalGame;

//------------------------------------------------------------------------------
public class Global extends ArbGlobalGame 
{
    //--------------------------------------------------------------------------
    public static void addPlay(String id)
    {
        Global.addMes("autoPlay: " + id);
    }
    
    //--------------------------------------------------------------------------
    public static void addPos(int startR, int endR, int startC, int endC)
    {
        // Four separate messages are written in parameter order: start row, end row, start column,
        // end column.
        Global.addMes("startRow: " + Integer.toString(startR));
        Global.addMes("endRow: " +  Integer.toString(endR));
        Global.addMes("startCol: " + Integer.toString(startC));
        Global.addMes("endCol: " +  Integer.toString(endC));
    }

    //--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
