/*
 * Bomber manager that, after the engine reloads game types, sets the level background color, level
 * numbering and tile background from the stored game-type setting.
 */
package com.obsalia.bomberwall;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;
import arb.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {

    public Mang(Context context) {
        super(context);
    }

    @Override
    public void reloadTypeGames() {
        super.reloadTypeGames();
        // Setting 0 gives the first look; any other value, not only 1, gives the second.
        if (ArbSettingGame.typeGames == 0) {
            TypeGame.levelBackground = 0xFF273F06;
            TypeGame.isNumLevel = true;
            TypeGame.isTilesBack = false;
        } else {
            TypeGame.levelBackground = 0xFF7D2325;
            TypeGame.isNumLevel = false;
            TypeGame.isTilesBack = true;
        }
    }
}
