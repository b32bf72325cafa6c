/*
 * Blocks the calling thread until a play is chosen: SelectIndexPlay stores its inputs in the hold
 * fields, redraws in tsPlay mode, enables touch and polls until typeSelect leaves tsPlay, then
 * returns selectIndexPlayHold.
 */
package com.obsalia.cardgameslibs;

public class AnimIndexPlay extends AnimManager {

	public int selectIndexPlayHold;
	public int maxEnsureHold;
	public int resultFinalHold;
	
	public AnimIndexPlay()
	{
		selectIndexPlayHold = 0;
				
		maxEnsureHold = 0;
        resultFinalHold = 0;
	}

    public int SelectIndexPlay(boolean isPixel, int aResultFinal, String aTextFinalResult, int aMaxEnsure)
    {
    	try
    	{
    		maxEnsureHold = aMaxEnsure;
            resultFinalHold = aResultFinal;
            // Starts at 2; whatever this field holds when the loop exits is returned, also after a
            // caught exception.
            selectIndexPlayHold = 2;
        
    		typeSelect = TAcgTypeSelect.tsPlay;
    		drawGame();
        
    		Global.isStopTouch = false;
    		
        	while (typeSelect == TAcgTypeSelect.tsPlay)
        	{
        		// Polls every millisecond; typeSelect must be changed from another thread or this
        		// never returns.
        		Thread.sleep(1);
        	}
        	Global.isStopTouch = true;
    	}
    	catch(Exception e)
    	{
    		Error("127", e);
    	}
    	return selectIndexPlayHold;
    }
	
}
