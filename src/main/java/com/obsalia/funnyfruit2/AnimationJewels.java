/*
 * In jewels mode, loads a fire animation in startMath and draws it over every piece flagged
 * isDelete, on top of the parent's drawing of that piece. destroy releases the bitmaps after the
 * parent has released its own. When Global.isJewels is false, each override only calls the parent.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimationJewels extends AnimationDown {

    private Bitmap[] bmpFire;

    @Override
    public void startMath() {
        if (Global.isJewels == false) {
            super.startMath();
            return;
        }
        try {
            //load
            bmpFire = new Bitmap[4];
            getFileBitmap("fire", bmpFire, 2, 2);
            super.startMath();
        } catch (Exception ex) {
            addError(Meg.Error088, ex);
        }
    }

    @Override
    public void drawCubic(Canvas canvas, int row, int col, Rect rect) {
        if (Global.isJewels == false) {
            super.drawCubic(canvas, row, col, rect);
            return;
        }
        try {
            super.drawCubic(canvas, row, col, rect);
            if (playCubic[row][col].isDelete) {
                // The current fire frame is chosen by the inherited indexFire.
                drawArray(canvas, rect, bmpFire, indexFire);
            }
        } catch (Exception ex) {
            addError(Meg.Error086, ex);
        }
    }

    @Override
    public void destroy() {
        if (Global.isJewels == false) {
            super.destroy();
            return;
        }
        super.destroy();
        try {
            // Depends on startMath having created bmpFire; otherwise the catch logs Error013.
            for (int n = 0; n < bmpFire.length; n++) {
                Global.freeBitmap(bmpFire[n]);
            }
            bmpFire = null;
        } catch (Exception ex) {
            addError(Meg.Error013, ex);
        }
    }

}
