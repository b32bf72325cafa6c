/*
 * Game constants; maxFileLevel is fixed at 40 here.
 */
package com.obsalia.unblock;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {

	public static final int maxFileLevel = 40;
	
	
	
}
