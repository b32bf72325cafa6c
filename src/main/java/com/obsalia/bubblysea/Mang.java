/*
 * Game manager that sets the seconds count after the base showLevel runs.
 */
package com.obsalia.bubblysea;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{
    public Mang(Context context)
    {
        super(context);
    }
    @Override
    public void showLevel(int levelMode)
    {
        super.showLevel(levelMode);

        // 4000 in game form, 2000 otherwise, replacing the 10000 from TypeGame.startSetting.
        if (Global.isGameForm)
            Const.secondsCount=4000;
        else
            Const.secondsCount=2000;
    }
}
