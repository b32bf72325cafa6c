/*
 * Game manager: showLevel passes straight to the engine, while reloadTypeGames also sets
 * TypeGame.isTextTop after the engine reload, true only when ArbSettingGame.typeGames is 0.
 */
package com.obsalia.unblock;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;
import arb.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {

	public Mang(Context c) {
		super(c);
	}

	public void showLevel(int cLevel) {
		super.showLevel(cLevel);
		
	}

	public void reloadTypeGames() {
		super.reloadTypeGames();
		
		if(ArbSettingGame.typeGames == 0)
			TypeGame.isTextTop = true;
		else
			TypeGame.isTextTop = false;
		
	}
	
}
