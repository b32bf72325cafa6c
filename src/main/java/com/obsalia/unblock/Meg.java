/*
 * Holds string code constants for messages, each a three-digit string such as "000"; the rest of
 * its behaviour comes from ArbMessageGame.
 */
package com.obsalia.unblock;

import arb.mhm.arbgameengine.ArbMessageGame;

public class Meg extends ArbMessageGame {
	
	public static final String Error000 = "000";

	public static final String Error001 = "001";

	public static final String Error002 = "002";

	public static final String Error003 = "003";
	
	public static final String Error004 = "004";

	public static final String Error008 = "008";

	public static final String Error012 = "012";

	public static final String Error013 = "013";

	public static final String Error014 = "014";
	
	

}
