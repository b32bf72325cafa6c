/*
 * Sets static engine options for one of four card games chosen by an integer code before play
 * starts. startSetting first runs the base ArbTypeGame.startSetting, then sets the play type, the
 * Tarneeb 63 flag and the second-menu flag for the code. It then picks the exit corner from the
 * play type and ends with fixed ad, screen and timing values shared by all codes.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
	public static boolean isTextPart = true;


	//Game Engine
	public static void startSetting(int _type)
	{
		ArbTypeGame.startSetting();


		// A code outside 0 to 3 leaves Global.typePlay and the flags at their earlier values,
		// while the shared settings below still apply.
		if (_type == 0) // Tarneeb 41
		{
			ArbSettingGame.isBackgroundMusic = false;
			Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
			Global.isTarneeb63 = false;
			ArbTypeGame.isMenuPlay2 = true;
		}

		else if (_type == 1) // Trex
		{
			ArbSettingGame.isBackgroundMusic = false;
			Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
			Global.isTarneeb63 = false;
			ArbTypeGame.isMenuPlay2 = true;
		}

		else if (_type == 2) // Tarneeb 63
		{
			ArbSettingGame.isBackgroundMusic = false;
			Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
			Global.isTarneeb63 = true;
			ArbTypeGame.isMenuPlay2 = false;
		}

		else if (_type == 3) // Solitaire
		{
			ArbSettingGame.isBackgroundMusic = false;
			Global.typePlay = AnimBase.TAcgTypePlay.tpSolitaire;
			Global.isTarneeb63 = false;
			ArbTypeGame.isMenuPlay2 = false;
		}

		// Reads Global.typePlay after the branches, so solitaire gets the bottom-left exit and
		// every other type bottom-right.
		if(Global.typePlay==AnimBase.TAcgTypePlay.tpSolitaire)
			ArbTypeGame.exitGame = ArbClassGame.ExitGame.BottomLeft;
		else 
			ArbTypeGame.exitGame = ArbClassGame.ExitGame.BottomRight;
		
		
		// AdMob Setting
		wayAdmob = ArbTypeGameAdmob.WayAdmob.TopPlace;
		typeAdmob = ArbTypeGameAdmob.TypeAdmob.None;
		
		// Start Portion Setting
		screenType = ArbClassGame.ScreenType.Horizontal;
		isShowInterstitialFailed = true;
		pageCountlevel = 1;
		
		typeKeyboard = ArbClassGame.TypeKeyboard.None;

		isLevel1 = false;
		isLevel2 = false;
		isLevelThread = false;
		isThreadSleep = false;
		refreshRate = 200;
		isAutoLang = true;
		loadCharacter = 4;
	}

}
