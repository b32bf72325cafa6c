/*
 * Game manager; ViewGame installs one as ArbGlobalGame.mag, which plays Animation's sounds.
 */
package com.obsalia.floppybird;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame {

    public Mang(Context context) {
        super(context);
    }
}
