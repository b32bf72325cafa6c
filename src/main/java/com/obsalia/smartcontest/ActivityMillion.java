/*
 * Launches the quiz game: it applies the game type settings, runs the base activity setup, then
 * shows a ViewGame as its content.
 */
package com.obsalia.smartcontest;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityMillion extends ArbActivityGame
{
	@Override
	public void startActivityGame()
	{
		setContentView(new ViewGame(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate so the engine starts with these static options already in
		// place.
		TypeGame.startSetting(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startSettingGame()
	{
		// Reloads the stored best-progress values into Setting's static fields.
		Setting setting = new Setting();
		setting.reloadSetting();
	}
}
