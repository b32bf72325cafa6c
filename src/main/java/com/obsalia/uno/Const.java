/*
 * Fixed game sizes and the num codes that mark action cards.
 */
package com.obsalia.uno;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame {

    public static final int maxErrorWhile = 100000;
    public static final int countView = 21;
    public static final int animCount = 15;
    public static final int countCard = 108;

    /**
     * Codes 10 to 14 mark action cards, and AnimUno.isNum treats every other num as a plain
     * number.
     */
    public static final int cardChangePath = 10;
    public static final int cardAdd2 = 11;
    public static final int cardStop = 12;
    public static final int cardAdd4 = 13;
    public static final int cardChangeColor = 14;

}
