/*
 * Launches the marble game, loading its settings in onCreate and showing a ViewGame from
 * startActivityGame.
 */
package com.obsalia.marble;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityMarble extends ArbActivityGame {

    //region OverMethods

    @Override
    public void startActivityGame() {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate so the static settings are already assigned when it runs.
        TypeGame.startSetting(this);
        super.onCreate(savedInstanceState);
    }

    //endregion
}
