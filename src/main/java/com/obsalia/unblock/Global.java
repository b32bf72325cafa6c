/*
 * Game-wide globals, inheriting everything from ArbGlobalGame unchanged.
 */
package com.obsalia.unblock;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

}
