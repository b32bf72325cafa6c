/*
 * Sets the engine's static options for tic-tac-toe. It applies the base defaults, then sets
 * vibration, unLockLevel 0, isMenuPlay2 on, a vertical screen, a refresh rate of 30, six levels
 * per page, the file path, and score and time levels.
 */
package com.obsalia.tictactoe;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
	public static void startSetting(ArbActivityGame activity)
	{
		// Must come first, because every assignment after it overwrites its defaults.
		ArbTypeGame.startSetting();
		wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
		loadCharacter = 3;
		pageCountlevel = 6;
		isEnableVibrator = true;
		unLockLevel = 0;
		refreshRate = 30;
		typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
		exitGame = ArbClassGame.ExitGame.BottomLeft;
		pathFile = "TicTacToe";
		isMenuPlay2 = true;
		isLevel2 = false;
		screenType = ArbClassGame.ScreenType.Vertical;

		isShowInterstitialFailed = false;
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		timeLevel3 = 5000;
		timeLevel2 = 4000;
	}
}
