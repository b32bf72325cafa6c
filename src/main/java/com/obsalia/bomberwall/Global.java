/*
 * Static bomber state for a run: a door-key flag and three counters, each starting at 1.
 */
package com.obsalia.bomberwall;

import arb.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame {
    public static boolean isKeyDoor = false;
    public static int speedCount = 1;
    public static int fireCount = 1;
    public static int bombCount = 1;
}
