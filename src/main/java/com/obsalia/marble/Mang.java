/*
 * Game manager for the marble game; ViewGame installs it as ArbGlobalGame.mag, and showLevel only
 * passes the page id upward.
 */
package com.obsalia.marble;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame {
    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int pageId) {
        super.showLevel(pageId);
    }
}
