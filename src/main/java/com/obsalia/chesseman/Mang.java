/*
 * Manager subclass that adds nothing; its constructor only passes the context upward.
 */
package com.obsalia.chesseman;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame {
    public Mang(Context context) {
        super(context);
    }
}
