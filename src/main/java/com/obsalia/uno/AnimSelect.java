/*
 * Draws the color chooser over the table while isShowSelect is set: its background, a localized
 * prompt, and one bitmap per button at rectSelectBut[i], whose taps AnimEvent.onDownEvent handles.
 */
package com.obsalia.uno;

import android.graphics.Canvas;

import arb.mhm.arbstandard.R;

public class AnimSelect extends AnimDraw {

    public void drawSelect(Canvas canvas) {
        if (!isShowSelect) return;

        try {
            canvas.drawBitmap(bmpBackSelect, null, rectSelectBack, null);
            drawText(canvas, rectSelectText, Global.act.getString(R.string.arb_mes_please_choose_play_color), 1);
            for (int i = 0; i < rectSelectBut.length; i++) {
                canvas.drawBitmap(bmpSelect[i], null, rectSelectBut[i], null);
            }
        } catch (Exception e) {
            addError("055", e);
        }
    }

}
