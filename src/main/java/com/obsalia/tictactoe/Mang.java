/*
 * Manager subclass whose showLevel override only passes the address on to the engine's base
 * implementation.
 */
package com.obsalia.tictactoe;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{
	public Mang(Context context)
	{
		super(context);
	}

	@Override
	public void showLevel(int address)
	{
		super.showLevel(address);
	}
}
