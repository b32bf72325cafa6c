/*
 * Holds the game-wide static state, such as scores, pause flags and messages, all inherited from
 * ArbGlobalGame.
 */
package com.obsalia.puzzle2048;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{
}
