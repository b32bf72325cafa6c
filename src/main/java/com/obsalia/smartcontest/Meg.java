/*
 * Extends the engine's message class with string constants. Each constant equals the three digits
 * in its name, and only the codes listed here are defined.
 */
package com.obsalia.smartcontest;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame
{
	/**
	 * The values are zero-padded strings, so compare them as text and not as numbers.
	 */
	public static final String Error000 = "000";
	public static final String Error002 = "002";
	public static final String Error003 = "003";
	public static final String Error004 = "004";
	public static final String Error005 = "005";
	public static final String Error008 = "008";
	public static final String Error011 = "011";
	public static final String Error012 = "012";
	public static final String Error013 = "013";
	public static final String Error014 = "014";
	public static final String Error015 = "015";
	public static final String Error020 = "020";
	public static final String Error021 = "021";
	public static final String Error022 = "022";
}
