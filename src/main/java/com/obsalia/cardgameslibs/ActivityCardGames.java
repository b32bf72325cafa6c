/*
 * Android activity that hosts a card game: it applies the static typeCardGames choice, then,
 * through engine callbacks, reloads the Setting and shows a ViewGame.
 */
package com.obsalia.cardgameslibs;

import android.os.Bundle;

import arb.mhm.arbgameengine.ArbActivityGame;

public class ActivityCardGames extends ArbActivityGame {

    public static int typeCardGames;

    @Override
    public void startActivityGame() {
        ViewGame aViewGame = new ViewGame(this);
        setContentView(aViewGame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Runs before super.onCreate, so the game type is set before any base-class setup.
        TypeGame.startSetting(typeCardGames);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startSettingGame() {
        Setting aSetting = new Setting();
        aSetting.reloadSetting();
    }

}
