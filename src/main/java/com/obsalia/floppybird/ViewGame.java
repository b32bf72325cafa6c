/*
 * Game view: startViewGame installs a Mang manager and a new Animation in ArbGlobalGame statics,
 * then hides navigation.
 */
package com.obsalia.floppybird;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

    public ViewGame(Context context) {
        super(context);
    }

    @Override
    public void startViewGame(Context c) {
        ArbGlobalGame.mag = new Mang(c);
        ArbGlobalGame.animation = new Animation();
        hideNavigation();
    }
}
