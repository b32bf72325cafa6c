/*
 * Has no members of its own; mag, act and animation come from its base.
 */
package com.obsalia.wordsearch2;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {
}
