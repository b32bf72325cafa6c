/*
 * Quiz manager that lets the engine fill a part's title data, then replaces the title with fixed
 * text chosen by part index.
 */
package com.obsalia.smartcontest;

import android.content.Context;

import arb.mhm.arbgameengine.ArbClassGame;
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

	@Override
	public void reloadTitleParts(int index)
	{
		super.reloadTitleParts(index);

		try
		{
			// Creates the entry if it is still null, so the Title assignment below has an object
			// to write to.
			if (textParts[index] == null) textParts[index] = new ArbClassGame.TTextParts();
			// Indexes 3, 2 and 1 each get their own text, and 0 or any other index gets the last
			// one; an index outside textParts throws, and the empty catch discards it, leaving
			// nothing changed.
			if (index == 3)
				textParts[index].Title = "اسئلة مستوى عالي";
			else if (index == 2)
				textParts[index].Title = "اسئلة علوم وجغرافية";
			else if (index == 1)
				textParts[index].Title = "اسئلة رياضة";
			else
				textParts[index].Title = "اسئلة عامة";
		} catch (Exception e)
		{
		}
	}
}
