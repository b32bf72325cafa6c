/*
 * Adds the current play mode, which Setting reads to choose which best-progress slot to use.
 */
package com.obsalia.smartcontest;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{
	public enum TAcgTypePlay{tpNone, tpClassic, tpSport, tpIslamic, tpHigh};
	/**
	 * Starts at tpNone, which Setting treats the same as tpClassic.
	 */
	public static TAcgTypePlay typePlay = TAcgTypePlay.tpNone;
}
