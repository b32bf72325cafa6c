/*
 * Installs Mang and Animation as the engine's manager and animation; startViewGame runs from the
 * ArbViewGame constructor, before this constructor's body.
 */
package com.obsalia.cardgameslibs;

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
