/*
 * Game view that, when started, stores a new manager and a new Animation board in Global and then
 * hides the navigation bar.
 */
package com.obsalia.puzzle2048;

import android.content.Context;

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
				Global.mag=new Mang(context);
				Global.animation=new Animation();

				hideNavigation();
		}
		
}
