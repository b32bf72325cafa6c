/*
 * Shared tuning: ColCount sets wall width; setLevel overwrites wallEnd each level.
 */
package com.obsalia.floppybird;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {

	public static int ColCount = 6;
	public static int wallEnd = 10;
}
