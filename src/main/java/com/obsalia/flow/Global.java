/*
 * Empty subclass through which this package reaches ArbGlobalGame's inherited static members, such
 * as refreshRate.
 */
package com.obsalia.flow;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {

}
