/*
 * Adds a candy look to the jewel animation when Global.isCandy is set, and otherwise just defers
 * to the superclass. It loads a 7 by 4 table of split bitmaps in startMath. Each cell being
 * deleted gets an extra animation frame, picked by indexFire, drawn over it. destroy frees the
 * table again. Failures are reported through addError rather than thrown.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

//------------------------------------------------------------------------------
public class AnimationCandy extends AnimationJewels
{
    //--------------------------------------------------------------------------
    private Bitmap[][] bmpSplit;
    
    //--------------------------------------------------------------------------
    @Override
    public void startMath()
    {
        // Every override checks the flag the same way, so the split table is only loaded, drawn
        // and freed in candy mode.
        if (!Global.isCandy) 
        { 
            super.startMath(); 
            return; 
        }
        
        try
        {
            // The table is loaded before super.startMath runs, so it is ready for any drawing the
            // base setup triggers.
            bmpSplit = new Bitmap[7][4];
            getFileBitmap("splits", bmpSplit);
            super.startMath(); 
        }
        catch (Exception e)
        {
            addError("088", e);
        }
    }
       
    //--------------------------------------------------------------------------
    @Override
    public void drawCubicSplit(Canvas canvas, int i, int j, Rect original)
    {
        if (!Global.isCandy) 
        { 
            super.drawCubicSplit(canvas, i, j, original); 
            return; 
        }

        try
        {
            super.drawCubicSplit(canvas, i, j, original);

            boolean isDel = playCubic[i][j].isDelete;
            int index = playCubic[i][j].index;

            if (isDel)
            {
                Rect re = new Rect(original);
                // This enlarges the rect by height / (5 - indexFire). For example, with a height
                // of 40 and indexFire 1, the inset is 40 / 4 = 10.
                inflateRect(re, re.height() / (5 - indexFire));
                // The cell's index picks one of the 7 bitmap rows, and indexFire picks the frame
                // within it.
                drawArray(canvas, re, bmpSplit[index], indexFire);
            }
        }
        catch (Exception e)
        {
            addError("089", e);
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public void destroy() 
    {
        if (!Global.isCandy) 
        { 
            super.destroy(); 
            return; 
        }

        // The base resources are released first, then each split bitmap is freed and cleared.
        super.destroy();
        
        try 
        {   
            for (int i = 0; i < 7; i++)
            {
                for (int k = 0; k < 4; k++)
                {
                    Global.freeBitmap ( bmpSplit[i][k]);
                    bmpSplit[i][k] = null;
                }
            }
                        
            Global.addMesDestroy("splits");
            bmpSplit = null;
        }
        catch (Exception e)
        {
            addError("013", e);
        }
    }
}
//------------------------------------------------------------------------------
