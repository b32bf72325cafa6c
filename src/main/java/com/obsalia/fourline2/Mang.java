/*
 * Game manager built from an Android Context. ViewGame.startViewGame installs one as
 * ArbGlobalGame.mag.
 */
package com.obsalia.fourline2;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

//------------------------------------------------------------------------------
public class Mang extends ArbManagerGame 
{
    //--------------------------------------------------------------------------
    public Mang(Context context) 
    {
        super(context);
    }

    //--------------------------------------------------------------------------
    @Override
    public void showLevel(int level)
    {
        // Level display is left entirely to the base manager.
        super.showLevel(level);
    }
}
//------------------------------------------------------------------------------
