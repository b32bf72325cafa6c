/*
 * Declares no members of its own and only extends ArbGlobalGame.
 */
package com.obsalia.marble;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

}
