/*
 * Entry activity: runs this package's TypeGame.startSetting before the engine's onCreate, and
 * shows this package's ViewGame as content when startActivityGame is called.
 */
package com.obsalia.fourline2;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityFourInALine extends ArbActivityGame {
    @Override
    public void startActivityGame() {
        setContentView(new ViewGame(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypeGame.startSetting(this);//قبل از شروع سازنده اصلی باید بکار رود
        super.onCreate(savedInstanceState);
    }

}
