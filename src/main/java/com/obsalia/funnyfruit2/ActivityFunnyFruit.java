/*
 * Entry activity: it applies the game settings, lets the engine create the activity, and then
 * supplies a ViewGame as content when the engine asks.
 */
package com.obsalia.funnyfruit2;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

//------------------------------------------------------------------------------
public class ActivityFunnyFruit extends ArbActivityGame 
{
    @Override
    public void startActivityGame()
    {
        setContentView(new ViewGame(this));  
    }
    
    //--------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // The settings are applied before super.onCreate, so the base activity sees them during
        // creation.
        TypeGame.startSetting(this); 
        super.onCreate(savedInstanceState); 
    }   
}
//------------------------------------------------------------------------------
