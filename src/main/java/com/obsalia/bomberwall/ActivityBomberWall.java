/*
 * Android activity that applies the bomber game's settings before the engine's creation, then
 * shows a new ViewGame from startActivityGame.
 */
package com.obsalia.bomberwall;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityBomberWall extends ArbActivityGame {
    @Override
    public void startActivityGame() {
        ViewGame viewGame = new ViewGame(this);
        setContentView(viewGame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings go in before super.onCreate so they are already in place while the base
        // activity runs its setup.
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }
}
