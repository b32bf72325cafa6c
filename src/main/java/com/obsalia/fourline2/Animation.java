/*
 * Runs a four-in-a-row level on a 6-row, 7-column grid on top of ArbAnimationGame. startMath loads
 * the bitmaps and lays out the board, the thrower, the logo band and the score panel.
 * beforeLevelThread and clearCell reset the board. Touch events move the thrower and drop a disc
 * through downCircuit. drawLevel then animates the falling disc frame by frame, calls checkWin
 * once the disc settles, blinks any winning line and reports a win, loss or tie. The cell grid,
 * throwerIndex and the isAnimPlay and isAutoPlay flags are shared by all of these steps, and the
 * enemy's moves go through autoPlay, on a separate thread when started from drawLevel.
 */
package com.obsalia.fourline2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.R;
import arb.mhm.arbstandard.ArbDeveloper;

public class Animation extends ArbAnimationGame {
    private boolean isAutoPlay = false;
    /**
     * Set by downCircuit and cleared in drawLevel when the dropped disc settles without a win;
     * while true, downCircuit and the touch handlers ignore new drops.
     */
    private boolean isAnimPlay = false;
    private Bitmap bmpBackValue;
    private Bitmap bmpPlay;
    private Bitmap bmpThrower;
    /**
     * Disc frames: typeToInt gives the base index, and the win blink adds 1 to it, so each color
     * uses two consecutive entries.
     */
    private Bitmap[] bmpCircuit;
    private Bitmap bmpLogoAds;
    private Bitmap bmpScoreValues;
    private Bitmap bmpBestValues;
    /**
     * rectPlay is the board area, rectThrowerBack is the band between the logo and the board, and
     * rectThrower1 is the thrower image, moved sideways in drawThrower.
     */
    private Rect rectPlay;
    private Rect rectThrowerBack;
    private Rect rectThrower1;
    private Rect rectLogoAds;
    private Rect rectValue;
    private Rect rectBackValue;
    private Rect rectScoreValues;
    private Rect rectBestValues;
    private Rect rectScoreValuesText;
    private Rect rectBestValuesText;

    public Animation() {
    }

    @Override
    public void startMath() {
        try {
            // Indexed [row][column], 6 rows by 7 columns, with row 0 at the top and row 5 at the
            // bottom where discs land first.
            cell = new TCell[6][7];
            // load bitmaps.
            bmpPlay = getFileBmp("back_play");
            bmpBackValue = getFileBmp("back_value");
            bmpLogoAds = getFileBmp("logo_ads");
            bmpBestValues = getFileBmp("best_values");
            bmpScoreValues = getFileBmp("score_values");
            bmpThrower = getFileBmp("thrower");
            bmpCircuit = new Bitmap[Const.circuitCount];
            getFileBitmap("circuit", bmpCircuit, 2, 2);
            // create the game rectangle.
            int t_width = 7 * (rectMain.width() / 7);
            int left = (rectMain.width() - t_width) / 2;
            int height = t_width / 7 * 6;
            // top is a third of the spare height, and the board starts at 2*top. With the numbers
            // above, top is 200, so rectPlay is (0,400,700,1000) and the logo band is 200 pixels
            // high.
            int top = (rectMain.height() - height) / 3;
            rectPlay = new Rect(left, 2 * top, left + t_width, 2 * top + height);
            // These two rects must be built before the cell loop, because that loop reuses left
            // and top.
            rectLogoAds = new Rect(0, 0, rectMain.width(), top);
            rectBackValue = new Rect(0, rectPlay.bottom, rectMain.width(), rectMain.height());
            // cell
            int t_cellSize = rectPlay.width() / 7;
            // A fifth of the cell size, for example 20 for 100-pixel cells, is taken off each disc
            // rect so the disc sits inside its hole.
            int t_cellOffset = t_cellSize / 5;
            for (int x = 0; x < cell[0].length; x++)
                for (int y = 0; y < cell.length; y++) {
                    cell[y][x] = new TCell();
                    left = rectPlay.left + x * t_cellSize;
                    top = rectPlay.top + y * t_cellSize;
                    Rect t_rect = new Rect(left, top, left + t_cellSize, top + t_cellSize);
                    // rectFull keeps the whole cell for hit tests in getCell and for the thrower
                    // position, while rect is the reduced area where the disc is drawn.
                    cell[y][x].rectFull = new Rect(t_rect);
                    inflateRect(t_rect, -1 * t_cellOffset);
                    cell[y][x].rect = t_rect;
                }
            rectThrower1 = new Rect(cell[0][0].rectFull);
            // Shifts the thrower 1.1 cells above the top row; the compound assignment truncates to
            // int, so 100-pixel cells give a 110-pixel shift.
            rectThrower1.top -= t_cellSize * 1.1;
            rectThrower1.bottom -= t_cellSize * 1.1;
            // rectValue
            rectValue = new Rect(rectBackValue);
            // The value area is inset by 1/25 of the panel width and 1/10 of its height, and then
            // split into a best half on the left and a score half on the right.
            inflateRect(rectValue, rectBackValue.width() / -25, rectBackValue.height() / -10);
            rectBestValues = new Rect(rectValue.left, rectValue.top, rectValue.left + rectValue.width() / 2, rectValue.top + rectValue.height());
            rectScoreValues = new Rect(rectValue.left + rectValue.width() / 2, rectValue.top, rectValue.right, rectValue.top + rectValue.height());
            rectBestValuesText = new Rect(rectBestValues);
            // t_width is a fifth of each half's width and top is its height divided by 3.8. The
            // best text keeps a fifth on the left and two fifths on the right.
            t_width = rectBestValuesText.width() / 5;
            top = (int) (rectBestValuesText.height() / 3.8);
            rectBestValuesText.left += t_width;
            rectBestValuesText.right -= t_width * 2;
            rectBestValuesText.top += top;
            rectBestValuesText.bottom -= top;
            rectScoreValuesText = new Rect(rectScoreValues);
            // Mirror of the best text rect: two fifths are cut from the left and one fifth from
            // the right.
            rectScoreValuesText.left += t_width * 2;
            rectScoreValuesText.right -= t_width;
            rectScoreValuesText.top += top;
            rectScoreValuesText.bottom -= top;
            rectThrowerBack = new Rect(0, rectLogoAds.bottom, rectMain.width(), rectPlay.top);
            throwerIndex = TypeCell.Blue;
            super.startMath();
        } catch (Exception ex) {
            // Exceptions go to addError and are not rethrown, so any fields after the failing step
            // stay unset.
            addError("002", ex);
        }
    }

    private void clearCell() {
        // Every cell is reset and both flags are cleared so input is accepted again.
        for (int x = 0; x < cell[0].length; x++)
            for (int y = 0; y < cell.length; y++)
                cell[y][x].clear();
        isAutoPlay = false;
        isAnimPlay = false;
        if (random.nextInt(2) == 1)
            typeEnemy = TypeCell.Blue;
        else
            typeEnemy = TypeCell.Red;
        if (random.nextInt(2) == 1)
            throwerIndex = TypeCell.Blue;
        else
            throwerIndex = TypeCell.Red;
        // After these assignments the enemy is always Red and the first disc is Blue, so the Blue
        // side opens.
        typeEnemy = TypeCell.Red;
        throwerIndex = TypeCell.Blue;
        // The thrower starts over the middle column, index 3 of 0 to 6.
        throwerCol = 3;
    }

    @Override
    public void beforeLevelThread(int p_level, boolean p_act) {
        super.beforeLevelThread(p_level, p_act);
        try {
            // Clears the blink counter and the tie flag so drawLevel starts in normal mode, and
            // zeroes the level score before the board is cleared.
            holdLevel = p_level;
            indexWin = 0;
            isTiedGames = false;
            setLevelBackground(holdLevel);
            Global.scoreLevel = 0;
            clearCell();
        } catch (Exception ex) {
            addError("004", ex);
        }
    }

    @Override
    public void afterLevelThread(int p_level, boolean p_act) {
        super.afterLevelThread(p_level, p_act);
        try {
            Global.isPause = false;
            Global.isAnimation = true;
            Global.act.setViewAds(true);
            // When the enemy's color is to move first, its move is made here on the level thread;
            // later enemy moves start from drawLevel.
            if (throwerIndex == typeEnemy)
                autoPlay();
            startTest();
        } catch (Exception ex) {
            addError("005", ex);
        }
    }

    @Override
    public void setLevelBackground(Canvas p_c, int p_level) {
        super.setLevelBackground(p_c, p_level);
        try {
            // Paints onto the level background canvas. A null source rect stretches the whole
            // bitmap into the target rect.
            p_c.drawBitmap(bmpBackValue, null, rectBackValue, null);
            p_c.drawBitmap(bmpLogoAds, null, rectLogoAds, null);
            p_c.drawBitmap(bmpBestValues, null, rectBestValues, null);
            p_c.drawBitmap(bmpScoreValues, null, rectScoreValues, null);
        } catch (Exception ex) {
            addError("008", ex);
        }
    }

    /**
     * Debug overlay, drawn only when ArbDeveloper.isDraw is set. It fills the board, the thrower
     * band, each disc rect and the value area with solid colors.
     */
    private void drawPath(Canvas p_c) {
        try {
            Paint t_paint = new Paint();
            t_paint.setStyle(Paint.Style.FILL);
            t_paint.setColor(Color.RED);
            p_c.drawRect(rectPlay, t_paint);
            t_paint.setColor(Color.BLUE);
            p_c.drawRect(rectThrowerBack, t_paint);
            t_paint.setColor(Color.GREEN);
            for (int x = 0; x < cell[0].length; x++)
                for (int y = 0; y < cell.length; y++)
                    p_c.drawRect(cell[y][x].rect, t_paint);
            p_c.drawRect(rectValue, t_paint);
        } catch (Exception ex) {
            addError("012", ex);
        }
    }

    private void drawPlay(Canvas p_c) {
        // drawLevel calls this after the discs, so the board image is drawn on top of them.
        p_c.drawBitmap(bmpPlay, null, rectPlay, null);
    }

    private void drawThrower(Canvas p_c) {
        if (throwerIndex == TypeCell.None)
            return;
        // The thrower follows the full width of the top-row cell of throwerCol; its vertical place
        // was fixed in startMath.
        rectThrower1.left = cell[0][throwerCol].rectFull.left;
        rectThrower1.right = cell[0][throwerCol].rectFull.right;
        Rect t_rect = new Rect(rectThrower1);
        // The disc is shrunk by a fifth of the thrower width and drawn first, so the thrower image
        // covers its edges.
        inflateRect(t_rect, rectThrower1.width() / -5);
        p_c.drawBitmap(bmpCircuit[typeToInt(throwerIndex)], null, t_rect, null);
        p_c.drawBitmap(bmpThrower, null, rectThrower1, null);
    }

    /* START CHECK WIN */
    private void clearWin() {
        for (int x = 0; x < cell[0].length; x++)
            for (int y = 0; y < cell.length; y++)
                cell[y][x].isWin = false;
    }

    /**
     * Scans columns, rows and both diagonals for a run of at least four same-colored discs. It
     * returns true on the first run found and leaves isWin set on that run's cells, which
     * drawLevel uses to blink them and to decide who won. When no run exists, it calls
     * checkEndGames and returns false.
     */
    private boolean checkWin() {
        // • column
        for (int x = 0; x < cell[0].length; x++) {
            // t_type is the color of the current run and t_cound its length. Cells of the run are
            // flagged as the scan goes, and clearWin drops the flags whenever a run breaks.
            int t_cound = 0;
            TypeCell t_type = TypeCell.None;
            clearWin();
            for (int y = 0; y < cell.length; y++) {
                if (cell[y][x].type != TypeCell.None) {
                    if (cell[y][x].type == t_type) {
                        cell[y][x].isWin = true;
                        t_cound++;
                    } else {
                        // A run of four or more ended by the other color counts before it is
                        // replaced, so its isWin flags are still intact.
                        if (t_cound >= 4) {
                            addMes("checkWin: 01");
                            return true;
                        }
                        t_type = cell[y][x].type;
                        clearWin();
                        cell[y][x].isWin = true;
                        t_cound = 1;
                    }
                } else {
                    if (t_cound >= 4) {
                        addMes("checkWin: 02");
                        return true;
                    }
                    t_type = TypeCell.None;
                    clearWin();
                    t_cound = 0;
                }
            }
            // Covers a run that reaches the bottom of the column without being broken.
            if (t_cound >= 4) {
                addMes("checkWin: 03");
                return true;
            }
        }
        // • row
        for (int y = 0; y < cell.length; y++) {
            // Same run scheme as the columns, walking left to right along each row.
            int t_cound = 0;
            TypeCell t_type = TypeCell.None;
            clearWin();
            for (int x = 0; x < cell[0].length; x++) {
                if (cell[y][x].type != TypeCell.None) {
                    if (cell[y][x].type == t_type) {
                        cell[y][x].isWin = true;
                        t_cound++;
                    } else {
                        if (t_cound >= 4) {
                            addMes("checkWin: 04");
                            return true;
                        }
                        t_type = cell[y][x].type;
                        clearWin();
                        cell[y][x].isWin = true;
                        t_cound = 1;
                    }
                } else {
                    if (t_cound >= 4) {
                        addMes("checkWin: 05");
                        return true;
                    }
                    t_type = TypeCell.None;
                    clearWin();
                    t_cound = 0;
                }
            }
            if (t_cound >= 4) {
                addMes("checkWin: 06");
                return true;
            }
        }
        // • cross
        for (int y1 = 0; y1 < cell.length; y1++)
            for (int x1 = 0; x1 < cell[0].length; x1++) {
                int t_cound = 0;
                TypeCell t_type = TypeCell.None;
                clearWin();
                // Walks down and to the right from every start cell. The count is checked after
                // each step, so exactly four flagged cells are returned even if the line is
                // longer.
                int x_x = x1;
                for (int y_y = y1; y_y < cell.length && x_x < cell[0].length; y_y++) {
                    if (cell[y_y][x_x].type != TypeCell.None) {
                        if (cell[y_y][x_x].type == t_type) {
                            cell[y_y][x_x].isWin = true;
                            t_cound++;
                        } else {
                            if (t_cound >= 4) {
                                addMes("checkWin: 07");
                                return true;
                            }
                            t_type = cell[y_y][x_x].type;
                            clearWin();
                            cell[y_y][x_x].isWin = true;
                            t_cound = 1;
                        }
                    } else {
                        if (t_cound >= 4) {
                            addMes("checkWin: 08");
                            return true;
                        }
                        t_type = TypeCell.None;
                        clearWin();
                        t_cound = 0;
                    }
                    x_x++;
                    if (t_cound >= 4) {
                        addMes("checkWin: 09");
                        return true;
                    }
                }
            }
        // • And cross
        for (int y1 = 0; y1 < cell.length; y1++)
            for (int x1 = cell[0].length - 1; x1 >= 0; x1--) {
                int t_cound = 0;
                TypeCell t_type = TypeCell.None;
                clearWin();
                int x_x = x1;
                for (int y_y = y1; y_y < cell.length && x_x >= 0; y_y++) {
                    if (cell[y_y][x_x].type != TypeCell.None) {
                        if (cell[y_y][x_x].type == t_type) {
                            cell[y_y][x_x].isWin = true;
                            t_cound++;
                        } else {
                            if (t_cound >= 4) {
                                addMes("checkWin: 10");
                                return true;
                            }
                            t_type = cell[y_y][x_x].type;
                            clearWin();
                            cell[y_y][x_x].isWin = true;
                            t_cound = 1;
                        }
                    } else {
                        if (t_cound >= 4) {
                            addMes("checkWin: 11");
                            return true;
                        }
                        t_type = TypeCell.None;
                        clearWin();
                        t_cound = 0;
                    }
                    x_x--;
                    if (t_cound >= 4) {
                        addMes("checkWin: 12");
                        return true;
                    }
                }
            }
        // • isTiedGames.
        checkEndGames();
        // false is also returned for a tie; the caller learns of the tie through isTiedGames.
        return false;
    }

    /**
     * Stops at the first empty cell; only a full board with no winning line sets the tie flag.
     */
    private void checkEndGames() {
        for (int y = 0; y < cell.length; y++)
            for (int x = 0; x < cell[0].length; x++) {
                if (cell[y][x].type == TypeCell.None)
                    return;
            }
        isTiedGames = true;
        addMes("isTiedGames: True");
    }

    /* END CHECK WIN */
    public int typeToInt(TypeCell p_type) {
        // Blue and None map to 0 and Red maps to 2, matching the two frames per color in
        // bmpCircuit.
        int t_ret = 0;
        if (p_type == TypeCell.Red)
            t_ret = 2;
        return t_ret;
    }

    @Override
    public void drawLevel(Canvas p_c) {
        super.drawLevel(p_c);
        try {
            if (ArbDeveloper.isDraw)
                drawPath(p_c);
            // Win blink mode: indexWin counts the frames left. On frames where it is even, winning
            // discs use the next bitmap, so they alternate between two images.
            if (indexWin > 0) {
                indexWin--;
                for (int x = 0; x < cell[0].length; x++)
                    for (int y = 0; y < cell.length; y++) {
                        if (cell[y][x].type != TypeCell.None) {
                            int index = typeToInt(cell[y][x].type);
                            if ((indexWin % 2 == 0) && (cell[y][x].isWin))
                                index++;
                            p_c.drawBitmap(bmpCircuit[index], null, cell[y][x].rect, null);
                        }
                    }
                // When the blink ends, the level counts as failed if any flagged disc has the
                // enemy's color, otherwise as won.
                if (indexWin == 0) {
                    boolean t_win = true;
                    for (int x = 0; x < cell[0].length; x++)
                        for (int y = 0; y < cell.length; y++)
                            if (cell[y][x].isWin)
                                if (cell[y][x].type == typeEnemy)
                                    t_win = false;
                    if (t_win)
                        showNextLevel();
                    else
                        showFailedLevel();
                }
            } else {
                // The tie is reported, but the board is still drawn this frame.
                if (isTiedGames)
                    showTiedLevel();
                for (int x = 0; x < cell[0].length; x++)
                    for (int y = 0; y < cell.length; y++) {
                        if (cell[y][x].type != TypeCell.None) {
                            // anim at 0 or above means the disc is still falling; each frame uses
                            // its value before the decrement, t_anim.
                            if (cell[y][x].anim >= 0) {
                                if (y > 0) {
                                    int t_anim = cell[y][x].anim;
                                    cell[y][x].anim--;
                                    // At t_anim 10 the disc first reaches its own cell, so the
                                    // landing sound and vibration fire once here.
                                    if (t_anim == 10) {
                                        // Down 2.
                                        soundDown2();
                                    }
                                    if (t_anim > 10) {
                                        // First phase: the disc falls from the top-row position.
                                        // Example: row 3 with 100-pixel cells gives a distance of
                                        // 300 and t_iY of 8, so the step is 37. When t_anim is 5
                                        // below Const.animCount, the factor is 8*5/20 = 2, an
                                        // offset of 74. The offset reaches about 296 when t_anim
                                        // is 20 below it.
                                        int t_iY = (y + 1) * 2;
                                        Rect t_rect = new Rect(cell[0][x].rect);
                                        float t_off = ((cell[y][x].rect.top - t_rect.top) / t_iY) * (t_iY * (Const.animCount - t_anim) / 20);
                                        t_rect.top += t_off;
                                        t_rect.bottom += t_off;
                                        p_c.drawBitmap(bmpCircuit[typeToInt(cell[y][x].type)], null, t_rect, null);
                                    } else if (y > 0) {
                                        // Bounce phase, measured from the row above in fifths of
                                        // the gap (20 pixels for 100-pixel cells). At t_anim 10
                                        // the offset is 100, so the disc is in its cell. By t_anim
                                        // 5 it is back at the row above, and by t_anim 0 it is
                                        // down at its cell again.
                                        int t_iY = 5;
                                        if (t_anim > t_iY) {
                                            Rect t_rect = new Rect(cell[y - 1][x].rect);
                                            float t_off = ((cell[y][x].rect.top - t_rect.top) / t_iY) * (t_anim - t_iY);
                                            t_rect.top += t_off;
                                            t_rect.bottom += t_off;
                                            p_c.drawBitmap(bmpCircuit[typeToInt(cell[y][x].type)], null, t_rect, null);
                                        } else {
                                            Rect t_rect = new Rect(cell[y - 1][x].rect);
                                            float t_off = ((cell[y][x].rect.top - t_rect.top) / t_iY) * (t_iY - t_anim);
                                            t_rect.top += t_off;
                                            t_rect.bottom += t_off;
                                            p_c.drawBitmap(bmpCircuit[typeToInt(cell[y][x].type)], null, t_rect, null);
                                        }
                                    }
                                } else
                                    cell[y][x].anim = -1;
                                // Runs only on the frame the disc settles. A win starts the blink;
                                // otherwise input is allowed again, and in level 0 the enemy's
                                // turn starts the AI thread.
                                if (cell[y][x].anim == -1) {
                                    if (checkWin()) {
                                        // Win.
                                        soundWinner();
                                        indexWin = Const.winCount;
                                    } else {
                                        isAnimPlay = false;
                                        if ((throwerIndex == typeEnemy) && (Global.levelID == 0))
                                            autoPlayThread();
                                    }
                                }
                            } else
                                p_c.drawBitmap(bmpCircuit[typeToInt(cell[y][x].type)], null, cell[y][x].rect, null);
                        }
                    }
            }
            // The board, thrower and score texts are drawn after the discs, so they sit on top.
            drawPlay(p_c);
            drawThrower(p_c);
            drawText(p_c, rectBestValuesText, "", Global.scoreBest, 5, 1);
            drawText(p_c, rectScoreValuesText, "", Global.scoreLevel, 5, 1);
        } catch (Exception ex) {
            addError("009", ex);
        }
    }

    /**
     * Returns the encoded position of the cell whose full rect contains the point, or -1 when the
     * point lies outside the board.
     */
    private int getCell(float x, float y) {
        for (int x1 = 0; x1 < cell[0].length; x1++)
            for (int y1 = 0; y1 < cell.length; y1++) {
                if (Global.checkRect(cell[y1][x1].rectFull, x, y))
                    return Global.encodeNumber(y1, x1);
            }
        return -1;
    }

    public void downCircuit(int y, int x) {
        if (!isAnimPlay)
            if ((y >= 0) && (x >= 0)) {
                soundShoot();
                isAnimPlay = true;
                cell[y][x].anim = Const.animCount;
                cell[y][x].type = throwerIndex;
                // change type circuit.
                if (throwerIndex == TypeCell.Blue)
                    throwerIndex = TypeCell.Red;
                else
                    throwerIndex = TypeCell.Blue;
            }
    }

    @Override
    public void onMoveEvent(float x, float y) {
        super.onMoveEvent(x, y);
        if (isAutoPlay)
            return;
        if (isAnimPlay)
            return;
        if ((throwerIndex == typeEnemy) && (Global.levelID == 0))
            return;
        int index = getCell(x, y);
        if (index != -1) {
            // As used below, x1 indexes the row of cell and y1 the column.
            int x1 = Global.decodeNumber(index, false);
            int y1 = Global.decodeNumber(index, true);
            if (Global.checkRect(cell[x1][y1].rectFull, x, y)) {
                moveThrower(y1);
                Global.mag.drawGame();
            }
        }
    }

    @Override
    public void onUpEvent(float x, float y) {
        super.onUpEvent(x, y);
        // Touches are ignored while the AI is moving, while a disc is falling, and in level 0
        // while it is the enemy's turn.
        if (isAutoPlay)
            return;
        if (isAnimPlay)
            return;
        if ((throwerIndex == typeEnemy) && (Global.levelID == 0))
            return;
        try {
            int index = getCell(x, y);
            if (index != -1) {
                // Only the column of the touched cell matters; the disc always lands in that
                // column's lowest empty row.
                int y1 = Global.decodeNumber(index, true);
                moveThrower(y1);
                // x1 walks the rows from the top. For example, with discs in rows 4 and 5, the
                // first filled row is 4 and the disc goes to row 3.
                for (int x1 = 0; x1 <= cell.length - 1; x1++)
                    if (cell[x1][y1].type != TypeCell.None) {
                        if (x1 > 0)
                            incScoreLevel();
                        // In a full column x1 is 0, and the row -1 is ignored by downCircuit, so
                        // no disc is dropped and no score is added.
                        downCircuit(x1 - 1, y1);
                        return;
                    }
                // An empty column takes the disc in the bottom row, 5.
                incScoreLevel();
                int x1 = cell.length - 1;
                downCircuit(x1, y1);
            }
        } catch (Exception ex) {
            addError("026", ex);
        }
    }

    // Adds a random score of 100 to 1000 in steps of 100.
    private void incScoreLevel() {
        addScoreValue((random.nextInt(10) + 1) * 100);
    }

    /* START Anim event */
    private void moveDownCircuitThread(final int y, final int x) {
        try {
            if (throwerCol < x)
                for (int index = throwerCol; index <= x; index++) {
                    throwerCol = index;
                    Global.mag.drawGame();
                    sleepThread(10);
                }
            else
                for (int index = throwerCol; index >= x; index--) {
                    throwerCol = index;
                    Global.mag.drawGame();
                    sleepThread(10);
                }
            moveThrower(x);
            // downCircuit still applies its isAnimPlay guard, so the drop is skipped if another
            // disc is falling.
            downCircuit(y, x);
        } catch (Exception ex) {
            addError("027", ex);
        }
    }

    /* END Anim event */
    /* START is logic or referee */
    private int throwerCol = 0;

    public void moveThrower(int p_col) {
        throwerCol = p_col;
    }

    /**
     * The AI's color. drawLevel treats a winning line of this color as a loss, and the turn guards
     * compare it with throwerIndex.
     */
    public TypeCell typeEnemy = TypeCell.Red;
    /**
     * Color of the next disc to drop; downCircuit swaps it after each drop, and None hides the
     * thrower.
     */
    private TypeCell throwerIndex = TypeCell.Blue;
    /**
     * Frames left in the win blink; above 0 it switches drawLevel into blink mode.
     */
    private int indexWin = 0;
    private boolean isTiedGames = false;

    public enum TypeCell {
        None, Red, Blue
    }

    /**
     * One board cell; its rects are fixed by startMath, while clear resets the play state between
     * levels.
     */
    public class TCell {
        public Rect rect;
        public Rect rectFull;
        /**
         * Fall countdown: downCircuit sets it to Const.animCount, drawLevel lowers it by one each
         * frame, and -1 means the disc is at rest.
         */
        public int anim = -1;
        public TypeCell type = TypeCell.None;
        /**
         * Set by checkWin on the cells of the line it found.
         */
        public boolean isWin = false;

        public void clear() {
            anim = -1;
            type = TypeCell.None;
            isWin = false;
        }
    }

    public TCell[][] cell;

    /* END is logic or referee */
    public boolean checkCircuit(int y, int x, TypeCell type) {
        if (x < 0)
            return false;
        if (y < 0)
            return false;
        if (x >= cell[0].length)
            return false;
        if (y >= cell.length)
            return false;
        return cell[y][x].type == type;
    }

    public boolean checkDownCircuit(int y, int x) {
        return checkDownCircuit(y, x, true);
    }

    /**
     * True when (y, x) is on the board and empty. With p_next, the cell below must also be filled
     * unless y is the bottom row, so the disc could land there now.
     */
    public boolean checkDownCircuit(int y, int x, boolean p_next) {
        if (x < 0)
            return false;
        if (y < 0)
            return false;
        if (x >= cell[0].length)
            return false;
        if (y >= cell.length)
            return false;
        if (p_next)
            if (y + 1 < cell.length)
                if (cell[y + 1][x].type == TypeCell.None)
                    return false;
        return cell[y][x].type == TypeCell.None;
    }

    public boolean moveDownCircuit(int y, int x) {
        return moveDownCircuit(y, x, true);
    }

    public boolean moveDownCircuit(int y, int x, boolean p_next) {
        boolean ret = checkDownCircuit(y, x, p_next);
        if (ret) {
            // The landing row comes from the column, not from y. Under gravity, when p_next is
            // true and the check passes, the scan reaches the same row y.
            for (int i = 0; i <= cell.length - 1; i++)
                if (cell[i][x].type != TypeCell.None) {
                    moveDownCircuitThread(i - 1, x);
                    return true;
                }
            int i = cell.length - 1;
            moveDownCircuitThread(i, x);
            return true;
        }
        return false;
    }

    /**
     * The human side's color, always the opposite of typeEnemy.
     */
    public TypeCell getTypePlay() {
        if (typeEnemy == TypeCell.Red)
            return TypeCell.Blue;
        else
            return TypeCell.Red;
    }

    /* START AI */

    public boolean playEnd() {
        return false;
    }

    public boolean playEnemy2() {
        return false;
    }

    public boolean playEnemy3() {
        return false;
    }

    public boolean playSelf2() {
        return false;
    }

    public boolean playSelf3() {
        return false;
    }

    public boolean playSmart() {
        return false;
    }

    /**
     * Tries the strategies in this order and stops at the first one that returns true.
     */
    private void autoPlay() {
        try {
            if (playSelf3())
                return;
            if (playEnemy3())
                return;
            if (playEnemy2())
                return;
            if (playSelf2())
                return;
            if (playSmart())
                return;
            if (playEnd())
                return;
        } catch (Exception ex) {
            addError("028", ex);
        }
    }

    private void autoPlayThread() {
        // Set before the thread starts so the touch handlers are blocked at once. Running on a new
        // thread keeps the sleeps in moveDownCircuitThread out of the drawLevel call that starts
        // it.
        isAutoPlay = true;
        new Thread() {
            public void run() {
                try {
                    autoPlay();
                    isAutoPlay = false;
                } catch (Exception ex) {
                    addError("027", ex);
                }
            }
        }.start();
    }

    /* END AI */
    /* START sound */
    private void soundWinner() {
        Global.mag.playSound(R.raw.winner);
    }

    private void soundShoot() {
        Global.mag.playSound(com.brameza.classic.R.raw.fourinaline_shoot);
    }

    private void soundPoint() {
        Global.mag.playSound(R.raw.point);
    }

    /**
     * Also vibrates the device, marking the moment a falling disc first hits its cell.
     */
    private void soundDown2() {
        Global.mag.playSound(com.brameza.classic.R.raw.fourinaline_down2);
        Global.act.vibrate();
    }

    private void soundDeath() {
        Global.mag.playSound(R.raw.death);
    }

    /* END sound */
    private void startTest() {

    }

}
