/*
 * Sets the engine's static options for sudoku. It applies the base defaults, then sets touch-move
 * input, a bottom-left exit, four levels per page, isLevelThread on, the file path, score and time
 * levels, and a load wait.
 */
package com.obsalia.sudoku;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
	public static void startSetting(ArbActivityGame activity)
	{
		// Runs first so that the assignments below override its defaults.
		ArbTypeGame.startSetting();
		wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
		isShowInterstitialFailed = true;
		pageCountlevel = 4;
		Global.refreshRate = 200;
		typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
		exitGame = ArbClassGame.ExitGame.BottomLeft;
		isLevelThread = true;
		pathFile = "sudoku";
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		timeLevel3 = 5000;
		timeLevel2 = 4000;
		isLoadWait = true;
	}
}
