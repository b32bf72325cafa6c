/*
 * Activity entry point: applies TypeGame settings before the engine's onCreate runs, then shows a
 * ViewGame as its content.
 */
package com.obsalia.uno;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityUno extends ArbActivityGame {

	
	@Override
	public void startActivityGame() {
		setContentView(new ViewGame(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		TypeGame.startSetting(this);
		
		super.onCreate(savedInstanceState);
	}

}
