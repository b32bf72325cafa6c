/*
 * Game activity whose screen content is a single ViewGame.
 */
package com.obsalia.bubblysea;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityBomberBalls extends ArbActivityGame
{
    @Override
    public void startActivityGame()
    {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Settings come first so they are in place when the base onCreate runs.
        TypeGame.startSetting(ActivityBomberBalls.this);
        super.onCreate(bundle);
    }
}
