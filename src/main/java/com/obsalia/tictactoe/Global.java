/*
 * Empty subclass of the engine's global class, giving the tic-tac-toe package its own Global type.
 */
package com.obsalia.tictactoe;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{

}
