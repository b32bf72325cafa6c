/*
 * Manager built from a Context; its showLevel override only passes the version on to
 * ArbManagerGame.
 */
package com.obsalia.flow;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame {
    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int version) {
        super.showLevel(version);
    }
}
