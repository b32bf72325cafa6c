/*
 * Entry activity: loads this game's TypeGame settings before the engine's onCreate runs, and shows
 * a new ViewGame as its content when startActivityGame is called.
 */
package com.obsalia.flow;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityFlow extends ArbActivityGame {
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
