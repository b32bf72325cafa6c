/*
 * Empty subclass of the engine's constants class, giving the sudoku package its own Const type.
 */
package com.obsalia.sudoku;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{

}
