/*
 * Android view that sets up the game's global objects when the engine starts it. It installs a
 * Mang manager and an AnimationEnd animation, then hides the navigation bar.
 */
package com.obsalia.fourline2;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

//------------------------------------------------------------------------------
public class ViewGame extends ArbViewGame
{
    //--------------------------------------------------------------------------
    public ViewGame(Context context) 
    {
        super(context);
    }
    
    //--------------------------------------------------------------------------
    @Override
    public void startViewGame(Context context) 
    {
        // These globals are set before any drawing or level logic reads them through
        // ArbGlobalGame.
        ArbGlobalGame.mag = new Mang(context);
        ArbGlobalGame.animation = new AnimationEnd();
        hideNavigation();
    }

}
//------------------------------------------------------------------------------
