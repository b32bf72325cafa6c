/*
 * Block-game manager that hooks engine callbacks. It picks pixel mode when a level is shown,
 * resets the refresh rate when play is clicked, and maps the stored game-type setting onto
 * TypeGame's mode.
 */
package com.obsalia.blockwall;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;
import arb.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {


    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int level) {
        if (TypeGame.typeApp == TypeGame.TypeApp.BlockWall) {
            // In BlockWall mode, level 0 turns pixel mode on and any other level turns it off.
            Global.isPixel = level == 0;
        }
        super.showLevel(level);
    }

    @Override
    public void clickGamePlay() {
        super.clickGamePlay();
        Global.refreshRate = Const.refreshRateStart;
    }

    @Override
    public void reloadTypeGames() {
        super.reloadTypeGames();
        // Setting 0 selects BlockWall with the second play menu, and 1 selects PillMania; any
        // other value leaves both fields as they were.
        if (ArbSettingGame.typeGames == 0) {
            TypeGame.isMenuPlay2 = true;
            TypeGame.typeApp = TypeGame.TypeApp.BlockWall;
        } else if (ArbSettingGame.typeGames == 1) {
            TypeGame.isMenuPlay2 = false;
            TypeGame.typeApp = TypeGame.TypeApp.PillMania;
        }
    }
}
