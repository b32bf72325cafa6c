/*
 * Configures the engine for this game from static fields. startSetting first calls the
 * parameterless startSetting() and only then assigns its own values, so these values are set after
 * anything that call sets: vertical screen, touch-move input, a 200 refresh rate, six levels per
 * page and two-step score and time thresholds.
 */
package com.obsalia.unblock;

import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame {

	public static boolean isTextTop = true;

	public static void startSetting(ArbActivityGame argAiGame) {
		
		
		 startSetting();
		
		isShowInterstitialFailed = true;
		pageCountlevel = 6;
		refreshRate = 200;
		
		typeKeyboard = ArbClassGame.TypeKeyboard.TouchMove;
		
		isInfoScore = false;
		isLevelThread = true;
		pathFile = "UnBlock";
		
		
		screenType = ArbClassGame.ScreenType.Vertical;
		
		exitGame  = ArbClassGame.ExitGame.TopRight;
		
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		
		timeLevel3 = 5000;
		timeLevel2 = 4000;
		
	}

}
