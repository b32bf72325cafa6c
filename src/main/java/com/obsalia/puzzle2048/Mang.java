/*
 * Game manager created by ViewGame; its constructor and showLevel pass straight through to
 * ArbManagerGame.
 */
package com.obsalia.puzzle2048;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{

		public Mang(Context context)
		{
				super(context);
		}

		@Override
		public void showLevel(int numberLevel)
		{
				super.showLevel(numberLevel);
		}
		
		
}
