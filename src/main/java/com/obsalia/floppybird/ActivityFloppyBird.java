/*
 * Same startup as the cheese game, but it uses the TypeGame and ViewGame of its own package.
 */
package com.obsalia.floppybird;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityFloppyBird extends ArbActivityGame {
    @Override
    public void startActivityGame() {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the settings before super.onCreate, as the cheese activity does.
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }
}
