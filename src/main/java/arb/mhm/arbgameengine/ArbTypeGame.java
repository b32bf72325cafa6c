/*
 * Holds per-game configuration switches in static fields and inherits the ad fields it resets.
 * startSetting first runs the reset routines of the constants, settings and global classes and
 * then restores its own switches, so one call returns most engine state to its starting values.
 * The overload that takes an activity only runs adsTest. When developer ads are on, adsTest
 * replaces each non-empty banner, interstitial and rewarded ID with a fixed ID.
 */
package arb.mhm.arbgameengine;

import android.graphics.Color;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbstandard.ArbDeveloper;

public class ArbTypeGame extends ArbTypeGameAdmob
{

	public static TypeScoreLevel[] scoreLevel = null;
	public static String dataBase = "data";
	public static String musicBack = "music_back";
	// Loading
	public static boolean isSplash = true;
	public static boolean isLoadSD = false;
	public static String pathFile = "";
	public static String loadAsset = "";

	// Appearance
	public static boolean isFontBold = true;
	public static boolean isEnableVibrator = false;
	public static int levelBackground = Color.BLACK;
	public static boolean isMessageBitmap = false;
	public static boolean isLevel1 = true;
	public static boolean isLevel2 = true;
	public static boolean isImageLevel = false;
	public static boolean isLevelThread = true;
	public static boolean isNumLevel = false;

	// Character
	public static String defCharacter = "character_";
	public static boolean isAnimLogo = false;
	// Sound
	public static boolean isThreadSound = false;
	public static boolean isSoundArray = false;

	// Game
	public static ArbClassGame.TypeKeyboard typeKeyboard = ArbClassGame.TypeKeyboard.None;
	public static boolean isThreadStop = false;
	public static int loadCharacter = 2;
	public static boolean isLoadWait = false;
	public static boolean isThreadSleep = false;
	public static int unLockLevel = 0;
	public static boolean isAutoLang = false;
	public static int refreshRate = ArbConstGame.refreshRate;
	public static boolean isWinLevel = true;
	public static int pageCountlevel = 5;

	// Buts
	public static boolean isAnimaButMenu = true;

	// AdMob
	public static boolean isShowInterstitialLevel = true;
	public static boolean isShowInterstitialMenuSmart = true;
	public static boolean isShowInterstitialFailed = true;
	public static boolean isShowInterstitialMenu = true;

	// MoreGames
	public static boolean isMoreStore = true;
	public static boolean isShowMenuStore = false;

	public static ArbClassGame.ScreenType screenType = ArbClassGame.ScreenType.None;
	public static ArbClassGame.ExitGame exitGame = ArbClassGame.ExitGame.None;
	/**
	 * defTypeGames is the type ArbSettingGame starts from. While counTypeGames is 0,
	 * ArbSettingGame neither loads nor saves typeGames.
	 */
	public static int defTypeGames = 0;
	public static int counTypeGames = 0;

	public static boolean isViewAdsMenu = false;
	public static boolean isMenuPlay2 = false;

	public static boolean isPartGames = false;
	public static int partCol = 3;
	public static int partRow = 2;


	public static boolean isInfoScore = false;

	/**
	 * Unlike most fields, these four thresholds and several flags above keep their values across
	 * startSetting.
	 */
	public static int scoreLevel3 = 4000;
	public static int scoreLevel2 = 2500;
	public static int timeLevel3 = 250;
	public static int timeLevel2 = 500;

	public static void startSetting()
	{
		// The other classes are reset first, so the refreshRate assignment below copies the value
		// ArbConstGame.startSetting has just set.
		ArbConstGame.startSetting();
		ArbSettingGame.startSetting1();
		ArbGlobalGame.startSetting();


		screenType = ArbClassGame.ScreenType.None;
		exitGame = ArbClassGame.ExitGame.None;
		isLoadSD = false;
		pathFile = "";

		typeKeyboard = ArbClassGame.TypeKeyboard.None;

		isInfoScore = false;

		isMenuPlay2 = false;

		// Appearance
		isLevel1 = true;
		isLevel2 = true;
		isImageLevel = false;
		isLevelThread = true;
		isSplash = true;
		ArbTypeGame.levelBackground = Color.BLACK;
		isNumLevel = false;

		// Character
		loadCharacter = 2;
		isLoadWait = false;
		isThreadSleep = false;

		// Sound
		isThreadSound = false;

		// Buts
		isAnimaButMenu = true;
		isWinLevel = true;
		pageCountlevel = 5;
		unLockLevel = 0;
		isAutoLang = false;
		isSoundArray = false;
		isEnableVibrator = false;
		refreshRate = ArbConstGame.refreshRate;

		// Cleared so the settings code skips typeGames until a game sets a count again.
		counTypeGames = 0;

		ArbTypeGame.typeAdmob = ArbTypeGame.TypeAdmob.InPlay;
		ArbTypeGame.wayAdmob = ArbTypeGame.WayAdmob.Top;
		ArbTypeGame.isSmartAds = true;

		isPartGames = false;
		partCol = 3;
		partRow = 2;

		isViewAdsMenu = false;

        ArbTypeGame.isRewardedAds = false;

		// Drops the per-level score table, leaving it null until a game assigns one.
		scoreLevel = null;

	}
	public static void startSetting(ArbActivityGame act)
	{
		adsTest(act);
	}
	public static boolean adsTest(ArbActivityGame act)
	{
		// Only non-empty IDs are replaced, so a blank ID stays blank. The return value tells
		// whether the replacement branch ran.
		if(ArbDeveloper.isAds)
		{
			if(adsBannerID.equals("") == false)
			{
				adsBannerID = "ca-app-pub-3940256099942544/6300978111";
			}
			if(adsInterstitialID.equals("") == false)
			{
				adsInterstitialID = "ca-app-pub-3940256099942544/1033173712";
			}
			if(adsRewardedID.equals("") == false)
			{
				adsRewardedID = "ca-app-pub-3940256099942544/5224354917";
			}
			return true;
		}else
		{
			return false;
		}

	}

	/**
	 * Per-level thresholds holding a score and a time for two tiers, all zero until they are
	 * filled in.
	 */
	public static class TypeScoreLevel
	{
		public int score2 = 0;
		public int time2 = 0;
		public int score3 = 0;
		public int time3 = 0;
	}
}
