/*
 * Manager that passes its context and every showLevel call straight to ArbManagerGame; ViewGame
 * installs it.
 */
package com.obsalia.uno;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame {

    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int pos) {
        super.showLevel(pos);
    }

}
