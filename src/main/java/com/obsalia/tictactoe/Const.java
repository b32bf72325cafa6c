/*
 * Adds two integer constants, animPlayer and countLine, both set to 8, to the engine's constants
 * for tic-tac-toe.
 */
package com.obsalia.tictactoe;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
    public static final int animPlayer = 8;
    public static final int countLine = 8;
}
