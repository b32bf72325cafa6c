/*
 * Sets the engine's static options for the quiz. It applies the base defaults first, then
 * overrides ads, exit placement, parts laid out two rows by two columns, a horizontal screen, the
 * file path, and score and time levels.
 */
package com.obsalia.smartcontest;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
	public static void startSetting(ArbActivityGame activity)
	{
		// Must run first, because the assignments below overwrite the defaults it sets.
		ArbTypeGame.startSetting();
		isRewardedAds = true;
		wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
		typeAdmob = ArbTypeGameAdmob.TypeAdmob.None;
		exitGame = ArbClassGame.ExitGame.TopLeft;
		isShowInterstitialFailed = true;
		isPartGames = true;
		partRow = 2;
		partCol = 2;
		isAutoLang = true;
		isLevelThread = false;
		isLevel1 = false;
		isLevel2 = false;
		isSoundArray = true;
		screenType = ArbClassGame.ScreenType.Horizontal;
		pageCountlevel = 4;
		refreshRate = 200;
		pathFile = "Million";
		loadCharacter = 3;
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		timeLevel3 = 5000;
		timeLevel2 = 4000;
	}
}
