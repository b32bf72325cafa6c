/*
 * Sets the engine's static game settings in one call made before the activity is created. The
 * settings cover storage path, vertical screen, exit button position, menus, vibration, refresh
 * rate, level paging, touch-move input and level-two and level-three score and time values.
 */
package com.obsalia.fourline2;

import arb.mhm.arbgameengine.ArbActivityGame;
import arb.mhm.arbgameengine.ArbClassGame;
import arb.mhm.arbgameengine.ArbTypeGame;

//------------------------------------------------------------------------------
public class TypeGame extends ArbTypeGame
{
    //--------------------------------------------------------------------------
    public static void startSetting(ArbActivityGame act)
    {
        // The base defaults are loaded first so the assignments below override them. Running it
        // last would overwrite them.
        startSetting();
        pathFile                = "FourLine";

        screenType              = ArbClassGame.ScreenType.Vertical;
        exitGame                = ArbClassGame.ExitGame.BottomLeft;

        isInfoScore             = false;
        isLevel2                = false;
        isLevelThread           = true;
        
        isMenuPlay2             = true;
        isShowInterstitialFailed= true;
        
        isEnableVibrator        = true;
        
        refreshRate             = 25;

        unLockLevel             = 0;
        pageCountlevel          = 6;
        typeKeyboard            = ArbClassGame.TypeKeyboard.TouchMove;
        
        scoreLevel2             = 2000;
        scoreLevel3             = 2500;
        timeLevel2              = 4000;
        timeLevel3              = 5000;
    }

}
//------------------------------------------------------------------------------
