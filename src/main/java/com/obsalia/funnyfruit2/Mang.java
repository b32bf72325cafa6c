/*
 * On reload, the game manager maps the saved game type to a view, background colour, classic flag,
 * score per level and bottom row count. It then sets the Global mode flags for that view. Types 2
 * and 3 set the same values. A type outside 0–4 keeps the earlier TypeGame values.
 */
package com.obsalia.funnyfruit2;

import android.content.Context;

import arb.mhm.arbgameengine.ArbManagerGame;
import arb.mhm.arbgameengine.ArbSettingGame;

public class Mang extends ArbManagerGame {
    public Mang(Context context) {
        super(context);
    }

    @Override
    public void showLevel(int index) {
        super.showLevel(index);
    }

    @Override
    public void reloadTypeGames() {
        super.reloadTypeGames();
        // Type 0 is CrazyFruit with 5000 points per level; the other types need 10000.
        if (ArbSettingGame.typeGames == 0) {
            TypeGame.levelBackground = 0xff339413;
            TypeGame.isGameClassic = true;
            TypeGame.typeView = TypeGame.TypeView.CrazyFruit;
            Const.scoreLevel = 5000;
            TypeGame.buttomRow = 3;
        } else if (ArbSettingGame.typeGames == 1) {
            TypeGame.levelBackground = 0xff85b2fb;
            TypeGame.isGameClassic = true;
            TypeGame.typeView = TypeGame.TypeView.Pet;
            Const.scoreLevel = 10000;
            TypeGame.buttomRow = 3;
        } else if (ArbSettingGame.typeGames == 2) {
            TypeGame.levelBackground = 0xff1d2780;
            TypeGame.isGameClassic = false;
            TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
            Const.scoreLevel = 10000;
            TypeGame.buttomRow = 2;
        } else if (ArbSettingGame.typeGames == 3) {
            TypeGame.levelBackground = 0xff1d2780;
            TypeGame.isGameClassic = false;
            TypeGame.typeView = TypeGame.TypeView.JewelsPuzzle;
            Const.scoreLevel = 10000;
            TypeGame.buttomRow = 2;
        } else if (ArbSettingGame.typeGames == 4) {
            TypeGame.levelBackground = 0xff339413;
            TypeGame.isGameClassic = false;
            TypeGame.typeView = TypeGame.TypeView.CandyJourney;
            Const.scoreLevel = 10000;
            TypeGame.buttomRow = 2;
        }
        // Each view turns on one movement flag (isDown or isMove) and one style flag; the
        // animation layers check these flags.
        Global.restartTypeGames();
        if (TypeGame.typeView == TypeGame.TypeView.JewelsPuzzle) {
            Global.isDown = true;
            Global.isJewels = true;
        } else if (TypeGame.typeView == TypeGame.TypeView.CandyJourney) {
            Global.isDown = true;
            Global.isCandy = true;
        } else if (TypeGame.typeView == TypeGame.TypeView.CrazyFruit) {
            Global.isMove = true;
            Global.isFruit = true;
        } else if (TypeGame.typeView == TypeGame.TypeView.Pet) {
            Global.isMove = true;
            Global.isPet = true;
        }

    }

}
