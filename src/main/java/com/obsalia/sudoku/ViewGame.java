/*
 * Game view that, when started, installs the sudoku Mang and a new Animation as the engine's
 * shared globals and then hides navigation.
 */
package com.obsalia.sudoku;

import android.content.Context;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame
{

	public ViewGame(Context context)
	{
		super(context);
	}

	@Override
	public void startViewGame(Context context)
	{
		ArbGlobalGame.mag = new Mang(context);
		ArbGlobalGame.animation = new Animation();

		hideNavigation();
	}
}
