/*
 * Launches the sudoku game: it applies the TypeGame settings before the base onCreate, then shows
 * a ViewGame as its content.
 */
package com.obsalia.sudoku;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivitySudoku extends ArbActivityGame
{
	@Override
	public void startActivityGame()
	{
		setContentView(new ViewGame(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TypeGame.startSetting(this);
		super.onCreate(savedInstanceState);
	}
}
