/*
 * Launches the 2048 puzzle the same way, with its own package's TypeGame loaded before
 * super.onCreate and its ViewGame shown.
 */
package com.obsalia.puzzle2048;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityPuzzle2048 extends ArbActivityGame {

    //region OverMethods

    @Override
    public void startActivityGame() {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }

    //endregion
}
