/*
 * Sets the engine options before play. The no-argument startSetting runs first, so the assignments
 * after it override whatever it sets. The options include touch-repeat direction keys, which feed
 * Animation.changeStateKey, portrait screen, level threads, a refresh rate of 50 and the score and
 * time thresholds.
 */
package com.obsalia.puzzle2048;

import arb.mhm.arbadmob.ArbTypeGameAdmob;
import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{
		public static void startSetting(ArbActivityGame act)
		{
				startSetting();

				wayAdmob=ArbTypeGameAdmob.WayAdmob.TopPlace;
				pageCountlevel=4;
				unLockLevel=0;
				Global.refreshRate=50;
				isShowInterstitialFailed=true;
				typeKeyboard=ArbClassGame.TypeKeyboard.TouchRepeat;
				isInfoScore=false;
				isLevelThread=true;
				pathFile="Puzzle2048";
				screenType=ArbClassGame.ScreenType.Vertical;
				exitGame=ArbClassGame.ExitGame.BottomLeft;
				scoreLevel3=2500;
				scoreLevel2=2000;
				timeLevel3=5000;
				timeLevel2=4000;


		}	
}
