/*
 * Game constants: the number of tile bitmaps (values 2 to 2048) and the grow-in frame count.
 */
package com.obsalia.puzzle2048;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
		public static int numCount=11;
		public static int animCount=5;
}
