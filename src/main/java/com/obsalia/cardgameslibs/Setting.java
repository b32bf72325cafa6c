/*
 * Keeps game settings in static fields and persists them under the same keys in reloadSetting and
 * saveSetting.
 */
package com.obsalia.cardgameslibs;

import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbstandard.ArbInfo;

//Games Setting Part Here
public class Setting extends ArbSettingGame {

	public static boolean isAnimations = true;
	public static boolean isContinueSavedGame = true;
	public static boolean isSaveGameOnExit = true;
	public static String textEast = "East";
	public static String textNorth = "North";
	public static String textSouth = "South";
	public static String textWest = "West";

	/**
	 * indexSpeed 0 gives 75, 2 gives 25 and any other value 50; animationsMoveTime maps the same
	 * cases to 5, 1 and 3.
	 */
	public static int animationsTime(){
		if ( indexSpeed == 0 )
			return 75;
		else if ( indexSpeed == 2 )
			return 25;
		return 50;
	}

	public static int animationsMoveTime(){
		if ( indexSpeed == 0 )
			return 5;
		else if ( indexSpeed == 2 )
			return 1;
		return 3;
	}

	@Override
	public void reloadSetting(){
		
		// Locale-based names are set first so that they act as defaults; the stored values read
		// below replace them when present.
		if (ArbInfo.isAutoArabic(Global.act)){
			textEast = "حسام";
			textSouth = "عدنان";
			textWest = "فهد";
			textNorth = "علي";
		}else {
			textEast = "Husam";
			textSouth = "Adnan";
			textWest = "Fahed";
			textNorth = "Ali";
		}
		
		isAnimations = getBool("isAnimations", isAnimations);
		
		textEast = getStr("textEast", textEast);
		textSouth = getStr("textSouth", textSouth);
		textWest = getStr("textWest", textWest);
		textNorth = getStr("textNorth", textNorth);
		
		ArbSettingGame.startSetting1();
		super.reloadSetting();
	}

	@Override
	public void saveSetting(){
		super.saveSetting();
		
		// Written under the keys that reloadSetting reads back.
		setBool("isAnimations", isAnimations);
		
		setStr("textEast", textEast);
		setStr("textSouth", textSouth);
		setStr("textWest", textWest);
		setStr("textNorth", textNorth);
	}
}
