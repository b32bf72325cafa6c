/*
 * On view start, stores a new Mang and AnimationLoad in Global for the other classes, then hides
 * navigation.
 */
package com.obsalia.wordsearch2;

import android.content.Context;

import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {
    public ViewGame(Context context) {
        super(context);
    }

    @Override
    public void startViewGame(Context context) {
        Global.mag = new Mang(context);
        Global.animation = new AnimationLoad();
        hideNavigation();
    }
}
