/*
 * Entry activity: applies the static game settings, then lets the base class create itself, and
 * shows a ViewGame from startActivityGame.
 */
package com.obsalia.chesseman;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityCheeseMan extends ArbActivityGame {
    @Override
    public void startActivityGame() {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the settings already hold when the base class's creation
        // code runs.
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }
}
