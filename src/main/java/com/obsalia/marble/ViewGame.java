/*
 * Marble game view; when startViewGame runs, it stores a new Mang and a new Animation in
 * ArbGlobalGame's static fields and hides navigation.
 */
package com.obsalia.marble;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

    //region Constructors

    public ViewGame(Context context) {
        super(context);
    }

    //endregion

    //region OverMethods

    @Override
    public void startViewGame(Context context) {
        ArbGlobalGame.mag=new Mang(context);
        ArbGlobalGame.animation=new Animation();
        hideNavigation();
    }

    //endregion
}
