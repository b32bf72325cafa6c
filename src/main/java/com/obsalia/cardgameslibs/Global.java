/*
 * Static state shared by the card-game classes, which read and write it directly; each field
 * starts at the value shown.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

	public static AnimBase.TAcgTypePlay typePlay = AnimBase.TAcgTypePlay.tpNone;
	public static boolean isCardGames;
	public static boolean isTarneeb63 = false;
	public static int speedCount = 50;
	public static int timePlay = 0;
	public static String typePlayText = "";
	public static String statePlayText = "";
}
