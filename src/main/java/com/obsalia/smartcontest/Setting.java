/*
 * Keeps the best reached index for each of four question sets in static fields. It loads them from
 * the engine's stored settings and writes one back only when it rises. Global.typePlay picks the
 * set, and saveSource and maxSource both route to the matching slot.
 */
package com.obsalia.smartcontest;

import arb.mhm.arbgameengine.ArbSettingGame;

public class Setting extends ArbSettingGame
{
	public static int maxSource0;
	public static int maxSource1;
	public static int maxSource2;
	public static int maxSource3;

	@Override
	public void reloadSetting()
	{
		super.reloadSetting();
		// Each stored value falls back to the field's current value when it is missing; slot 0
		// uses the key maxSource, so renaming that key would lose saved progress.
		maxSource0 = getInt("maxSource", maxSource0);
		maxSource1 = getInt("maxSource1", maxSource1);
		maxSource2 = getInt("maxSource2", maxSource2);
		maxSource3 = getInt("maxSource3", maxSource3);
	}

	public static void saveSource0(int index)
	{
		// Only raises the stored best: with maxSource0 at 5, saveSource0(3) returns and
		// saveSource0(7) stores 7.
		if (maxSource0 >= index) return;
		maxSource0 = index;
		setInt("maxSource", index);
	}

	public static void saveSource1(int index)
	{
		if (maxSource1 >= index) return;
		maxSource1 = index;
		setInt("maxSource1", index);
	}

	public static void saveSource2(int index)
	{
		if (maxSource2 >= index) return;
		maxSource2 = index;
		setInt("maxSource2", index);
	}

	public static void saveSource3(int index)
	{
		if (maxSource3 >= index) return;
		maxSource3 = index;
		setInt("maxSource3", index);
	}

	public static int maxSource()
	{
		// tpHigh maps to slot 3, tpIslamic to 2 and tpSport to 1, while tpClassic and tpNone fall
		// through to slot 0, matching saveSource.
		if (Global.typePlay == Global.TAcgTypePlay.tpHigh) return maxSource3;
		if (Global.typePlay == Global.TAcgTypePlay.tpIslamic) return maxSource2;
		if (Global.typePlay == Global.TAcgTypePlay.tpSport) return maxSource1;
		return maxSource0;
	}

	public static void saveSource(int index)
	{
		if (Global.typePlay == Global.TAcgTypePlay.tpHigh)
			saveSource3(index);
		else if (Global.typePlay == Global.TAcgTypePlay.tpIslamic)
			saveSource2(index);
		else if (Global.typePlay == Global.TAcgTypePlay.tpSport)
			saveSource1(index);
		else
			saveSource0(index);
	}
}
