/*
 * The game view's startViewGame sets Mang as the global manager and AnimationPet as the animation;
 * the Global flags set by Mang choose which layer's overrides act. It then hides the navigation
 * bar.
 */
package com.obsalia.funnyfruit2;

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
        Global.animation = new AnimationPet();
        hideNavigation();
    }

}
