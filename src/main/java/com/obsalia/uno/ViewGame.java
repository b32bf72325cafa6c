/*
 * Game view whose startup puts new Mang and Animation objects into the engine's static globals and
 * then hides navigation.
 */
package com.obsalia.uno;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

    public ViewGame(Context context) {
        super(context);
    }

    @Override
    public void startViewGame(Context context){

        // Each call replaces the previous global manager and animation objects.
        ArbGlobalGame.mag =new Mang(context);
        ArbGlobalGame.animation=new Animation();

        hideNavigation();
    }

}
