/*
 * Holder of game-wide globals that adds nothing beyond the engine base class.
 */
package com.obsalia.bubblysea;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{
    public Global()
    {

    }
}
