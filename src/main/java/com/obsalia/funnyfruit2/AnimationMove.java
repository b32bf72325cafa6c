/*
 * Base for the drag-to-select modes (Global.isMove). It keeps the selectLine chain, draws chosen
 * pieces with flashing select frames, draws split frames over pieces being deleted, and removes
 * chains of three or more on release. startMath creates the chain entries and bitmaps before the
 * parent starts, and destroy frees them after the parent. Subclasses build the chain on press and
 * move, using checkConnectCubic. The level advances on score alone.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimationMove extends Animation {

    //select
    public class TSelectLine {
        /**
         * A value of -1 marks an unused entry; a row of -1 ends the chain.
         */
        public int row = -1;
        public int col = -1;
        public int index = -1;
    }

    /**
     * Fixed room for 1000 entries. The slots stay null until startMath fills them, so startMath
     * must run before any chain access.
     */
    public TSelectLine[] selectLine = new TSelectLine[1000];

    private Bitmap[][] cubicSelect;
    /**
     * Flipped on each highlighted draw, so chained pieces switch between the two select frame
     * sets.
     */
    private boolean isSelect0 = true;

    /**
     * Set by subclasses on press and cleared in onUpEvent.
     */
    public boolean isDown = false;


    private Bitmap[][] bmpSplit;

    @Override
    public void startMath() {
        if (Global.isMove == false) {
            super.startMath();
            return;
        }
        try {
            //select
            cubicSelect = new Bitmap[2][7];
            for (int n = 0; n < selectLine.length; n++) {
                selectLine[n] = new TSelectLine();
            }
            getFileBitmap("select_00", cubicSelect[0], 4, 2);
            getFileBitmap("select_01", cubicSelect[1], 4, 2);

            // One row of frames per piece index, with the column chosen by indexFire.
            bmpSplit = new Bitmap[7][4];
            getFileBitmap("splits", bmpSplit);

            super.startMath();
        } catch (Exception ex) {
            addError(Meg.Error088, ex);
        }
    }

    @Override
    public void drawCubic(Canvas canvas, int row, int col, Rect rect) {
        if (Global.isMove == false) {
            super.drawCubic(canvas, row, col, rect);
            return;
        }
        try {
            super.drawCubic(canvas, row, col, rect);
            boolean isDelete = playCubic[row][col].isDelete;
            int index = playCubic[row][col].index;
            if (isDelete) {
                Rect newRect = new Rect(rect);
                // The amount grows as indexFire rises: with height 80 it is 80/5=16 at indexFire 0
                // and 80/2=40 at indexFire 3.
                inflateRect(newRect, newRect.height() / (5 - indexFire));
                addMes("indexFire: " + Integer.toString(indexFire));
                drawArray(canvas, newRect, bmpSplit[index], indexFire);
                // The piece text is drawn over the split frame.
                drawCubicText(canvas, row, col, rect);
            }
        } catch (Exception ex) {
            addError(Meg.Error089, ex);
        }
    }

    /**
     * A piece in the chain is drawn from a select frame set instead of the normal drawing. On even
     * animation ticks the rect is enlarged by a tenth of its width (60 gives 6). It returns after
     * the first match, so the parent does not draw that piece.
     */
    @Override
    public void drawJewel(Canvas canvas, int index, Rect rect, int row, int col) {
        if (Global.isMove == false) {
            super.drawJewel(canvas, index, rect, row, col);
            return;
        }
        for (int n = 0; n < selectLine.length; n++) {
            if (selectLine[n].row == -1) {
                break;
            }
            if (selectLine[n].row == row && selectLine[n].col == col) {
                if (Global.indexAnimation % 2 == 0) {
                    Rect newRect = new Rect(rect);
                    inflateRect(newRect, newRect.width() / 10);
                    isSelect0 = !isSelect0;
                    if (isSelect0) {
                        drawArray(canvas, newRect, cubicSelect[0], index);
                    } else {
                        drawArray(canvas, newRect, cubicSelect[1], index);
                    }
                } else {
                    isSelect0 = !isSelect0;
                    if (isSelect0) {
                        drawArray(canvas, rect, cubicSelect[0], index);
                    } else {
                        drawArray(canvas, rect, cubicSelect[1], index);
                    }
                }
                return;
            }
        }
        super.drawJewel(canvas, index, rect, row, col);
    }

    /**
     * True for the 8 cells around (row, col): both row and column differ by at most one, and the
     * cell is not the same one. Example: (2,3) and (3,4) gives true; (2,3) and (2,5) gives false.
     * It always returns false outside move mode.
     */
    public boolean checkConnectCubic(int rowOld, int colOld, int row, int col) {
        if (Global.isMove == false) return false;
        if (rowOld == row - 1 && colOld == col - 1) return true;
        if (rowOld == row - 1 && colOld == col) return true;
        if (rowOld == row - 1 && colOld == col + 1) return true;
        if (rowOld == row && colOld == col - 1) return true;
        if (rowOld == row && colOld == col + 1) return true;
        if (rowOld == row + 1 && colOld == col - 1) return true;
        if (rowOld == row + 1 && colOld == col) return true;
        if (rowOld == row + 1 && colOld == col + 1) return true;
        return false;
    }

    /**
     * Clears the delete flags and num counters on all rowCount rows, then counts the chain. A
     * chain of three or more is marked for deletion and animated. The chain is emptied in every
     * case, and isDown ends the drag.
     */
    @Override
    public void onUpEvent(float x, float y) {
        if (Global.isMove == false) {
            super.onUpEvent(x, y);
            return;
        }
        super.onUpEvent(x, y);
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < Const.colCount; col++) {
                playCubic[row][col].isDelete = false;
                playCubic[row][col].num = 0;
            }
        }

        //بدست اوردن تعداد سطرهای جواهر انتخاب شده
        int count = 0;
        while (true) {
            if (selectLine[count].row == -1) break;
            count++;
        }

        if (count >= 3) {
            for (int n = 0; n < count; n++) {
                int row = selectLine[n].row;
                int col = selectLine[n].col;
                // The same value is set on each pass: a five-piece chain gives (5-2)*5=15.
                numDeleteCubic = (count - 2) * 5;
                deleteCubic(row, col);
            }
        }
        // The chain is emptied before the deletion animation, so no highlight is drawn during it.
        selectLine[0].row = -1;
        selectLine[0].col = -1;
        selectLine[0].index = -1;
        if (count >= 3) deleteCubicAnimation();
        isDown = false;
    }

    /**
     * Advances once the level score reaches levelIndex*Const.scoreLevel; at level 2 with 5000 per
     * level that needs 10000. It returns false when isFullLevel is set, or after logging Error005.
     */
    @Override
    public boolean checkLevel() {
        if (Global.isMove == false) {
            return super.checkLevel();
        }
        try {
            if (isFullLevel) return false;
            if (Global.scoreLevel < Global.levelIndex * Const.scoreLevel) return false;
            showNextLevel();
            return true;
        } catch (Exception ex) {
            addError(Meg.Error005, ex);
        }
        return false;
    }

    /**
     * Frees the 7x4 split frames and both select sets after the parent has cleaned up, and clears
     * each slot so the bitmaps are no longer referenced.
     */
    @Override
    public void destroy() {
        if (Global.isMove == false) {
            super.destroy();
            return;
        }
        super.destroy();
        try {
            //splits
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 4; col++) {
                    Global.freeBitmap(bmpSplit[row][col]);
                    bmpSplit[row][col] = null;
                }
            }
            bmpSplit = null;
            Global.addMesDestroy("splits");

            //select
            for (int n = 0; n < cubicSelect[0].length; n++) {
                Global.freeBitmap(cubicSelect[0][n]);
                Global.freeBitmap(cubicSelect[1][n]);
                cubicSelect[0][n] = null;
                cubicSelect[1][n] = null;
            }
            cubicSelect = null;
            Global.addMesDestroy("select");
        } catch (Exception ex) {
            addError(Meg.Error013, ex);
        }
    }
}
