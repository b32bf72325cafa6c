/*
 * In fruit mode, turns a touch drag into a chain of same-kind neighbouring pieces and draws a
 * green line through the chain. A press puts the touched piece into selectLine[0], moves add
 * neighbours through addSelect, and drawLevel joins the piece centres. The chain is the selectLine
 * array, read up to the first entry whose row is -1. isDown, set on press, gates move handling.
 * When Global.isFruit is false, every override passes straight to the parent class.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Canvas;
import android.graphics.Paint;

public class AnimationFruit extends AnimationCandy {

    private boolean isMove = false;

    /**
     * Adds (row, col) only when its index matches the chain's first piece and it is one of the 8
     * neighbours of the last piece, and returns true only in that case. Touching a piece already
     * in the chain cuts the chain just after it, so dragging back undoes later pieces. Example:
     * with chain A,B,C, touching A (n=0) sets selectLine[1].row to -1, which leaves only A.
     */
    private boolean addSelect(int row, int col, int index) {
        if (Global.isFruit == false) return false;

        //بررسی اینکه آیا یکسان است یا ک
        if (selectLine[0].index != index) return false;

        //بدست اوردن تعداد سطرهای جواهر انتخاب شده
        int count = 0;
        // Counts the entries before the -1 terminator, so a terminator must always be present.
        while (true) {
            if (selectLine[count].row == -1) break;
            count++;
        }

        //مهم اضافه کردن حداقل یایک مهره
        if (count == 0) return false;

        //بررسی اینکه آیا قبلا انتخاب شده است یا نه
        for (int n = 0; n < count; n++) {
            if (selectLine[n].row == row && selectLine[n].col == col) {
                // Cutting at n+1 keeps the revisited piece itself as the new last entry.
                selectLine[n + 1].row = -1;
                selectLine[n + 1].col = -1;
                selectLine[n + 1].index = -1;
                return false;
            }
        }

        //بررسی اینکه آیا این مهره به هم متصل هستند یا نه
        if (checkConnectCubic(selectLine[count - 1].row, selectLine[count - 1].col, row, col)) {
            // The new piece goes into the first free slot, and the terminator moves one slot on.
            selectLine[count].row = row;
            selectLine[count].col = col;
            selectLine[count].index = index;
            // Only row is reset, because every loop tests row alone to find the end.
            selectLine[count + 1].row = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the chain and then scans the board for the touched rect; the first hit becomes the
     * only entry and the board is redrawn at once.
     */
    @Override
    public void onDownEvent(float x, float y) {
        if (Global.isFruit == false) {
            super.onDownEvent(x, y);
            return;
        }
        super.onDownEvent(x, y);
        isDown = true;

        try {
            //بدست اوردن سطر و ستون جواهری که کلیک روی ان شده است
            selectLine[0].row = -1;
            selectLine[0].col = -1;
            selectLine[0].index = -1;
            for (int row = 0; row < 100; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    if (Global.checkRect(playCubic[row][col].rect, x, y)) {
                        selectLine[0].row = row;
                        selectLine[0].col = col;
                        selectLine[0].index = playCubic[row][col].index;
                        // Ends the chain after the first piece so that entries left over from an
                        // earlier drag are ignored.
                        selectLine[1].row = -1;
                        Global.mag.drawGame();
                        return;
                    }
                }//for col
            }//for row
        } catch (Exception ex) {
            addError(Meg.Error091, ex);
        }
    }

    /**
     * Ignores moves until a press has started a chain; isMove stops a second move from entering
     * while a scan runs. Every touched rect is offered to addSelect.
     */
    @Override
    public void onMoveEvent(float x, float y) {
        if (Global.isFruit == false) {
            super.onMoveEvent(x, y);
            return;
        }
        super.onMoveEvent(x, y);
        if (isDown == false) return;
        if (isMove) return;
        isMove = true;

        for (int row = 0; row < 100; row++) {
            try {
                for (int col = 0; col < Const.colCount; col++) {
                    if (Global.checkRect(playCubic[row][col].rect, x, y)) {
                        addSelect(row, col, playCubic[row][col].index);
                    }
                }//for col
            } catch (Exception ex) {
                // An error in any row ends the scan for this move, and later rows are not checked.
                addError(Meg.Error092, ex);
                break;
            }
        }//for row
        isMove = false;
    }

    /**
     * Draws a segment between the centres of each pair of consecutive chain pieces, then draws the
     * parent level on top.
     */
    @Override
    public void drawLevel(Canvas canvas) {
        if (Global.isFruit == false) {
            super.drawLevel(canvas);
            return;
        }
        try {
            Paint p = new Paint();

            p.setColor(0xff12840c);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke width is a quarter of the inherited width field.
            p.setStrokeWidth(width / 4);

            int oldx = -1;
            int oldy = -1;
            int n = 0;

            while (true) {
                if (selectLine[n].row == -1) {
                    break;
                }
                int row = selectLine[n].row;
                int col = selectLine[n].col;
                int x = playCubic[row][col].rect.left + playCubic[row][col].rect.width() / 2;
                int y = playCubic[row][col].rect.top + playCubic[row][col].rect.height() / 2;
                // The first piece has no predecessor yet (oldx is still -1), so no segment is
                // drawn for it.
                if (oldx != -1) {
                    if (x > oldx) {
                        canvas.drawLine(oldx, oldy, x, y, p);
                    } else {
                        canvas.drawLine(x, y, oldx, oldy, p);
                    }
                }
                n++;
                oldx = x;
                oldy = y;
            }
            super.drawLevel(canvas);
        } catch (Exception ex) {
            addError(Meg.Error082, ex);
        }
    }
}
