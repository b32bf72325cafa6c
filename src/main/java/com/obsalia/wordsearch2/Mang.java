/*
 * Game manager whose constructor and showLevel only pass through to the base.
 */
package com.obsalia.wordsearch2;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{
    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int indexLevel) {
        super.showLevel(indexLevel);
    }
}
