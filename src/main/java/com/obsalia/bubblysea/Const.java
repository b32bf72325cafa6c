/*
 * Fixed game limits and counts shared as static constants; colCount alone can change.
 */
package com.obsalia.bubblysea;

import arb.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
    public static final int maxNext=25;//نهایت تعداد توپ در صف نمایش حرکت بعدی
    public static final int rowMax=100;
    public static final int ballCount=7;
    public static final int cubicCount=8;
    public static final int helloCount=12;
    public static final int explosionCount=8;
    public static final int pointCount=250000;
    public static final int colorStype=0xff8CA6CE;

    /**
     * Not final: starts at 10, and TypeGame.startSetting sets it to 9.
     */
    public static int colCount=10;
}
