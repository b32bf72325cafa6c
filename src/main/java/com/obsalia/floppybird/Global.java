/*
 * Adds nothing to ArbGlobalGame; Animation reaches its statics through this name.
 */
package com.obsalia.floppybird;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

}
