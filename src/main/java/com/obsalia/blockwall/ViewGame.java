/*
 * Game view that, in startViewGame, installs this package's manager and a new Animation in the
 * engine's shared globals, then calls hideNavigation.
 */
package com.obsalia.blockwall;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

    public ViewGame(Context context) {
        super(context);
    }

    @Override
    public void startViewGame(Context context) {
        ArbGlobalGame.mag = new Mang(context);
        ArbGlobalGame.animation = new Animation();

        hideNavigation();
    }
}
