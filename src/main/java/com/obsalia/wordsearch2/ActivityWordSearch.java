/*
 * Applies game settings through TypeGame before the engine's own onCreate runs, then shows a
 * ViewGame as the content once the engine starts the game.
 */
package com.obsalia.wordsearch2;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityWordSearch extends ArbActivityGame
{
    @Override
    public void startActivityGame()
    {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }
    
}
