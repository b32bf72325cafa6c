/*
 * Game view: startViewGame installs a new Mang as the global manager and a new Animation, then
 * hides navigation.
 */
package com.obsalia.unblock;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame {

	public ViewGame(Context c) {
		super(c);
	}

	@Override
	public void startViewGame(Context c) {
		ArbGlobalGame.mag = new Mang(c);
		
		ArbGlobalGame.animation = new Animation();
	
		hideNavigation();
	}
}
