/*
 * Runs a tic-tac-toe level inside the game engine's animation loop, with a computer opponent when
 * Global.levelID is 0 and two players sharing the screen when it is 1. startMath loads the mark
 * and win-line frames and lays out the board once; beforeLevelThread clears the board, and
 * afterLevelThread picks who moves first. A tap goes through onUpEvent and addCell into
 * TCell.setType, which checks for a completed line. drawLevel then animates each new mark over
 * eight frames, and on the frame that reaches the last image it calls autoPlay, which either lets
 * the computer move or opens input again. A winning line plays its own eight frames before the
 * level is passed or failed.
 */
package com.obsalia.tictactoe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.R;
import arb.mhm.arbstandard.ArbDeveloper;

/**
 * Holds the board, the turn flags and the bitmaps for one game screen; each engine callback
 * catches its own exceptions and reports them through addError with a fixed code instead of
 * letting them propagate.
 */
public class Animation extends ArbAnimationGame {
    /**
     * Content of one board square; which of Circuit or X belongs to which player is set by
     * playType1 and playType2.
     */
    public enum TypeCell {
        None,
        Circuit,
        X
    }

    /**
     * One board square: its touch and draw rectangle, its mark, and the frame index of the mark's
     * appearance animation that drawCell advances.
     */
    private class TCell {
        public Rect rect;
        public TypeCell typeCell = TypeCell.None;
        public int index = -1;

        /**
         * Empties the square between levels; index is left at 0, but drawCell ignores it while the
         * type is None, and setType resets it on the next placement.
         */
        public void clear() {
            typeCell = TypeCell.None;
            index = 0;
        }

        /**
         * The click plays only when a real mark replaces a different value. Setting index to -1
         * makes drawCell's first increment land on frame 0. checkCell runs right after each
         * placement, so a finished line starts animating on the next draw.
         */
        public void setType(TypeCell type) {
            if(type != TypeCell.None) {
                if(typeCell != type) {
                    soundClick();
                }
            }
            typeCell = type;
            index = -1;
            checkCell();
        }
    }

    // 0-2 rows, 3-5 columns, 6-7 diagonals; -1 when the line is not shown
    private int[] lines;
    /**
     * Eight win-line animations, indexed first by the line number used in lines and then by frame,
     * 0 to 7.
     */
    private Bitmap[][] bmpLine;
    /**
     * Eight appearance frames per mark; drawCell reads frames 0 to 7.
     */
    private Bitmap[] bmpCircuit;
    private Bitmap[] bmpX;

    /**
     * Square board area; rectLine is the area the win-line frames are stretched over.
     */
    private Rect rectPlay;
    private Rect rectLine;
    private Bitmap bmpPlay;

    private Rect rectBackValue;
    private Rect rectLogoAds;
    private Bitmap bmpBackValue;
    private Bitmap bmpLogoAds;

    /**
     * Inner board area that is split into the 3 by 3 cell grid.
     */
    private Rect rectPlayIn;
    /**
     * Indexed [row][column], that is cell[y][x]; checkCell and the counting helpers rely on this
     * order.
     */
    private TCell[][] cell;

    /**
     * Set by checkEndPlay; drawLine plays a line only while one of them is true and uses them to
     * choose between pass and fail.
     */
    private boolean isWinPlay1 = false;
    private boolean isWinPlay2 = false;

    /**
     * Taps are accepted only while this is true. addCell clears it after each mark, and autoPlay
     * sets it again once that mark's animation reaches its last frame, so a player cannot place
     * two marks during one animation.
     */
    private boolean isUpEvent = true;
    /**
     * True when the next move belongs to player 2, who is the computer when Global.levelID is 0.
     */
    private boolean isPlay2 = false;
    /**
     * Set by checkCell once a full line exists; it blocks both taps and autoPlay.
     */
    private boolean isEndPlay;
    /**
     * isStartLevel stays true only until the first afterLevelThread after startMath; isPlay2Hold
     * remembers who started the previous level, so later starts can alternate.
     */
    private boolean isStartLevel;
    private boolean isPlay2Hold;

    @Override
    public void startMath() {
        try {
            isEndPlay = false;
            isStartLevel = true;
            cell = new TCell[3][3];
            holdCell = new TypeCell[3][3];
            bmpCircuit = new Bitmap[8];
            bmpX = new Bitmap[8];
            bmpLine = new Bitmap[8][8];
            // lines takes its length from bmpLine[0], the frame count; that count is eight, the
            // same as the number of line slots checkCell can index.
            lines = new int[bmpLine[0].length];
            bmpPlay = getFileBmp("back_play");
            bmpBackValue = getFileBmp("back_value");
            bmpLogoAds = getFileBmp("logo_ads");
            getFileBitmap("circuit", bmpCircuit, 4, 2);
            getFileBitmap("x", bmpX, 4, 2);
            getFileBitmap("line", bmpLine[1], 4, 2);
            for (int i = 0; i < bmpLine[0].length; i++) {
                // Column 4, the middle column, is each middle-row frame turned 90 degrees by
                // rotateBmp.
                bmpLine[4][i] = rotateBmp(bmpLine[1][i], 90, true);
            }
            // rows 0 and 2 are built by moving the middle stripe of the row 1 frames
            for (int i = 0; i < bmpLine[0].length; i++) {
                // Example: a frame 300 pixels high gives h = 100, so pixels 100 to 200 of row 1
                // are copied into 0 to 100 of a blank bitmap of the same size, which gives the
                // top-row line.
                bmpLine[0][i] = Bitmap.createBitmap(bmpLine[1][i].getWidth(), bmpLine[1][i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpLine[0][i]);
                int h = bmpLine[1][i].getHeight() / 3;
                Rect from = new Rect(0, h, bmpLine[1][i].getWidth(), h * 2);
                Rect to = new Rect(0, 0, bmpLine[1][i].getWidth(), h);
                canvas.drawBitmap(bmpLine[1][i], from, to, null);
            }
            for (int i = 0; i < bmpLine[0].length; i++) {
                bmpLine[2][i] = Bitmap.createBitmap(bmpLine[1][i].getWidth(), bmpLine[1][i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpLine[2][i]);
                int h = bmpLine[1][i].getHeight() / 3;
                Rect from = new Rect(0, h, bmpLine[1][i].getWidth(), h * 2);
                // The same middle stripe is placed in the bottom third for row 2.
                Rect to = new Rect(0, h * 2, bmpLine[1][i].getWidth(), h * 3);
                canvas.drawBitmap(bmpLine[1][i], from, to, null);
            }
            // columns 3 and 5 are built by moving the middle stripe of the column 4 frames
            for (int i = 0; i < bmpLine[0].length; i++) {
                bmpLine[3][i] = Bitmap.createBitmap(bmpLine[4][i].getWidth(), bmpLine[4][i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpLine[3][i]);
                // Here the thirds are taken across the width, because the column frames are
                // vertical.
                int h = bmpLine[4][i].getWidth() / 3;
                Rect from = new Rect(h, 0, h * 2, bmpLine[4][i].getHeight());
                Rect to = new Rect(0, 0, h, bmpLine[4][i].getHeight());
                canvas.drawBitmap(bmpLine[4][i], from, to, null);
            }
            for (int i = 0; i < bmpLine[0].length; i++) {
                bmpLine[5][i] = Bitmap.createBitmap(bmpLine[4][i].getWidth(), bmpLine[4][i].getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmpLine[5][i]);
                int h = bmpLine[4][i].getWidth() / 3;
                Rect from = new Rect(h, 0, h * 2, bmpLine[4][i].getHeight());
                Rect to = new Rect(h * 2, 0, h * 3, bmpLine[4][i].getHeight());
                canvas.drawBitmap(bmpLine[4][i], from, to, null);
            }
            // Diagonal frames for index 6; index 7 uses these frames turned 90 degrees.
            getFileBitmap("italic", bmpLine[6], 4, 2);

            for (int i = 0; i < bmpLine[0].length; i++) {
                bmpLine[7][i] = rotateBmp(bmpLine[6][i], 90, true);
            }

            // Example with a 1000 by 1600 screen: space = 40, w = 1000 - 40 - 40 = 920 and h =
            // (1600 - 920) / 2 = 340, so rectPlay is the square (40, 340, 960, 1260), centred
            // vertically.
            int space = rectMain.width() / 25;
            int w = rectMain.width() - space;
            w -= space;
            int h = (rectMain.height() - w) / 2;
            rectPlay = new Rect(space, h, w + space, w + h);
            rectLine = new Rect(rectPlay);
            inflateRect(rectLine, -space);

            // The top and bottom bands each take two thirds of the gap above the board. With the
            // numbers above, h = 226, so rectLogoAds spans y 0 to 226 and rectBackValue spans y
            // 1374 to 1600.
            h = (int) (h / 1.5);
            rectLogoAds = new Rect(0, 0, rectMain.width(), h);
            rectBackValue = new Rect(0, rectMain.height() - h, rectMain.width(), rectMain.height());

            // Margins are fractions of the board width: a twenty-fifth around rectPlayIn, then a
            // twentieth of rectPlayIn's width around each cell. Each cell slot is a third of
            // rectPlayIn.
            space = rectPlay.width() / 25;
            rectPlayIn = new Rect(rectPlay);
            inflateRect(rectPlayIn, -space);
            space = rectPlayIn.width() / 20;
            w = rectPlayIn.width() / 3;
            h = w;
            for (int x = 0; x < cell[0].length; x++) {
                for (int y = 0; y < cell.length; y++) {
                    // Slot (x, y) starts at rectPlayIn.left + x*w and rectPlayIn.top + y*h, and
                    // its rect is stored as cell[y][x].
                    int x1 = rectPlayIn.left + (x * w);
                    int y1 = rectPlayIn.top + (y * h);
                    int x2 = x1 + w;
                    int y2 = y1 + h;
                    Rect rect = new Rect(x1, y1, x2, y2);
                    inflateRect(rect, -space);
                    cell[y][x] = new TCell();
                    cell[y][x].rect = rect;
                }
            }

            // holdCell has the same shape as cell; it is scratch space that reloadHold overwrites
            // before each look-ahead.
            for (int x = 0; x < holdCell[0].length; x++) {
                for (int y = 0; y < holdCell.length; y++) {
                    holdCell[y][x] = TypeCell.None;
                }
            }

            for (int i = 0; i < lines.length; i++) {
                lines[i] = -1;
            }

            super.startMath();
        } catch (Exception e) {
            addError("002", e);
        }
    }

    @Override
    public void beforeLevelThread(int index, boolean restart) {
        super.beforeLevelThread(index, restart);
        try {
            isWinPlay1 = false;
            isWinPlay2 = false;

            isUpEvent = true;
            isPlay2 = false;
            isEndPlay = false;
            holdLevel = index;
            setLevelBackground(index);
            Global.scoreLevel = 0;
            for (int x = 0; x < cell[0].length; x++) {
                for (int y = 0; y < cell.length; y++) {
                    cell[y][x].clear();
                }
            }
            for (int i = 0; i < lines.length; i++) {
                lines[i] = -1;
            }
        } catch (Exception e) {
            addError("004", e);
        }
    }

    @Override
    public void afterLevelThread(int index, boolean restart) {
        super.afterLevelThread(index, restart);
        try {
            Global.isPause = false;
            Global.isAnimation = true;
            Global.act.setViewAds(true);
            // The first level after startMath picks the first mover by parity: an odd index gives
            // player 2 the first move, so index 3 makes isPlay2 true. Later levels give the first
            // move to whoever did not have it last time.
            if(isStartLevel) {
                isStartLevel = false;
                isPlay2 = (index % 2) != 0;
            }
            else {
                isPlay2 = !isPlay2Hold;
            }
            isPlay2Hold = isPlay2;
            // autoPlay either lets the computer move at once or opens input for the first tap.
            autoPlay();
        } catch (Exception e) {
            addError("005", e);
        }
    }

    @Override
    public void setLevelBackground(Canvas canvas, int index) {
        super.setLevelBackground(canvas, index);
        try {
            canvas.drawBitmap(bmpPlay, null, rectPlay, null);
            canvas.drawBitmap(bmpBackValue, null, rectBackValue, null);
            canvas.drawBitmap(bmpLogoAds, null, rectLogoAds, null);
        }
        catch (Exception e) {
            addError("008", e);
        }
    }

    /**
     * Developer overlay that fills every cell's touch rectangle in green.
     */
    private void drawPath(Canvas canvas) {
        try {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF556D6F);
            paint.setColor(Color.GREEN);
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    Rect rect = cell[Y][X].rect;
                    canvas.drawRect(rect, paint);
                }
            }
        } catch (Exception e) {
            addError("012", e);
        }
    }

    /**
     * Advances and draws the animation of each placed mark. index goes -1, 0 and on up to 7, then
     * stays at 7, so each mark shows frames 0 to 7 once and then holds the last one.
     */
    private void drawCell(Canvas canvas) {
        try {
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    if(cell[Y][X].typeCell != TypeCell.None) {
                        // index is 6 on exactly one draw per mark, the one that moves it to the
                        // last frame. So autoPlay runs once for each placed mark, and that is how
                        // the turn passes after a mark finishes appearing.
                        if (cell[Y][X].index == 6) autoPlay();
                        if (cell[Y][X].index < 7) cell[Y][X].index++;
                        int i = cell[Y][X].index;
                        // Circuit marks use bmpCircuit, and X marks use bmpX.
                        canvas.drawBitmap(cell[Y][X].typeCell == TypeCell.Circuit ? bmpCircuit[i] : bmpX[i], null, cell[Y][X].rect, null);
                    }
                }
            }
        } catch (Exception e) {
            addError("011", e);
        }
    }

    /**
     * For each line whose lines entry is not -1, draws frame k and moves on to k + 1, but only
     * after checkEndPlay has set a winner flag. After frame 7 the counter reaches 8 and is reset
     * to -1, and the level result fires; the pass branch wins when isWinPlay1 is set.
     */
    private void drawLine(Canvas canvas) {
        try {
            if (isWinPlay1 || isWinPlay2) {
                for (int i = 0; i < lines.length; i++) {
                    int k = lines[i];
                    if(k == -1) continue;
                    canvas.drawBitmap(bmpLine[i][k], null, rectLine, null);
                    Global.addMes("isWinPlay1:drawLine_" + Integer.toString(k));
                    lines[i]++;
                    if (lines[i] >= 8) {
                        lines[i] = -1;
                        if (isWinPlay1) {
                            Global.addMes("showNextLevel");
                            showNextLevel();
                        }
                        else if (isWinPlay2) {
                            Global.addMes("showFailedLevel");
                            showFailedLevel();

                        }
                    }
                }
            }
        }
        catch (Exception e) {
            addError("010", e);
        }
    }

    @Override
    public void drawLevel(Canvas canvas) {
        // The marks are drawn first, so the winning line appears on top of them. The cell overlay
        // appears only in developer drawing mode.
        super.drawLevel(canvas);
        try {
            if (ArbDeveloper.isDraw) {
                drawPath(canvas);
            }
            drawCell(canvas);
            drawLine(canvas);
        }
        catch (Exception e) {
            addError("009", e);
        }
    }

    /**
     * Finds a completed line and starts its animation: rows map to 0-2, columns to 3-5, diagonal
     * (0,0)-(2,2) to 6 and (0,2)-(2,0) to 7. Later checks overwrite index, so if two lines finish
     * at once, only the higher-numbered one animates. Starting only from -1 keeps a running
     * animation from being restarted by a later call.
     */
    private void checkCell() {
        int index = -1;
        for (int i = 0; i < 3; i++) {
            if (cell[i][0].typeCell != TypeCell.None && cell[i][0].typeCell == cell[i][1].typeCell && cell[i][0].typeCell == cell[i][2].typeCell)
                index = i;
        }
        for (int i = 0; i < 3; i++) {
            if (cell[0][i].typeCell != TypeCell.None && cell[0][i].typeCell == cell[1][i].typeCell && cell[0][i].typeCell == cell[2][i].typeCell)
                index = i + 3;
        }
        if (cell[0][0].typeCell != TypeCell.None && cell[0][0].typeCell == cell[1][1].typeCell && cell[0][0].typeCell == cell[2][2].typeCell)
            index = 6;
        if (cell[0][2].typeCell != TypeCell.None && cell[0][2].typeCell == cell[1][1].typeCell && cell[0][2].typeCell == cell[2][0].typeCell)
            index = 7;
        if (index != -1) {
            if (lines[index] == -1) {
                lines[index] = 0;
                isEndPlay = true;
            }
        }
    }

    /**
     * Places the mark of the player to move in the first empty cell whose rect holds (x, y), as
     * judged by Global.checkRect. Player 2 places by hand only when Global.levelID is 1; any other
     * tap is player 1's, and the turn then passes to player 2. A tap on a filled cell, or outside
     * every cell, changes nothing.
     */
    private void addCell(float x, float y) {
        for (int X = 0; X < cell[0].length; X++) {
            for (int Y = 0; Y < cell.length; Y++) {
                if (cell[Y][X].typeCell == TypeCell.None && Global.checkRect(cell[Y][X].rect, x, y)) {
                    if(isPlay2 && Global.levelID == 1) {
                        cell[Y][X].setType(playType2);
                        isUpEvent = false;
                        isPlay2 = false;
                    }
                    else {
                        cell[Y][X].setType(playType1);
                        isUpEvent = false;
                        isPlay2 = true;
                    }
                    // The redraw is requested right after the mark is set; return ends the scan,
                    // so one tap places one mark.
                    drawGame();
                    return;
                }
            }
        }
    }

    @Override
    public void onUpEvent(float x, float y) {
        super.onUpEvent(x, y);
        if (isEndPlay) return;
        if (isPlay2 && Global.levelID == 0) return;
        if (!isUpEvent) return;

        addCell(x, y);
        checkEndPlay();
    }

    /**
     * Runs when a level starts and after each mark's animation. A finished game returns before the
     * full-board test, so a winning last move is not reported as a tie; a full board with no line
     * leads to showTiedLevel.
     */
    private void autoPlay() {
        if (isEndPlay) return;
        boolean isTied = true;
        for (int Y = 0; Y < 3; Y++) {
            for (int X = 0; X < 3; X++) {
                if (cell[Y][X].typeCell == TypeCell.None) isTied = false;
            }
        }
        if (isTied) {
            showTiedLevel();
            return;
        }
        // On the computer's turn with levelID 0, the computer moves now; in every other case the
        // next tap is enabled.
        if (isPlay2) {
            if (Global.levelID == 0) playComputer();
            else isUpEvent = true;
        } else isUpEvent = true;
    }

    /**
     * Looks for a row, column or diagonal that holds exactly two cells of typeCell, fills its
     * first empty cell with playType2 and returns true once a mark is placed. With playType2 this
     * completes the computer's line, and with playType1 it blocks the opponent's. A line such as
     * X, X, O counts two but has no empty cell, so setType fails for all three cells and the
     * search goes on.
     */
    private boolean checkEndCell(TypeCell typeCell) {
        for (int y = 0; y < 3; y++) {
            int counter = 0;
            for (int x = 0; x < 3; x++) {
                if (cell[y][x].typeCell == typeCell) {
                    counter++;
                }
            }
            if (counter == 2) {
                for (int x = 0; x < 3; x++) {
                    if (setType(y, x)) return true;
                }
            }
        }
        for (int x = 0; x < 3; x++) {
            int counter = 0;
            for (int y = 0; y < 3; y++) {
                if (cell[y][x].typeCell == typeCell) {
                    counter++;
                }
            }
            if (counter == 2) {
                for (int y = 0; y < 3; y++) {
                    if (setType(y, x)) return true;
                }
            }
        }
        int counter = 0;
        if (cell[0][0].typeCell == typeCell) counter++;
        if (cell[1][1].typeCell == typeCell) counter++;
        if (cell[2][2].typeCell == typeCell) counter++;
        if (counter == 2) {
            // x rises with y, which visits (0,0), (1,1) and (2,2).
            int x = 0;
            for (int y = 0; y < 3; y++) {
                if (setType(y, x)) return true;
                x++;
            }
        }
        counter = 0;
        if (cell[0][2].typeCell == typeCell) counter++;
        if (cell[1][1].typeCell == typeCell) counter++;
        if (cell[2][0].typeCell == typeCell) counter++;
        if (counter == 2) {
            // x falls as y rises, which visits (0,2), (1,1) and (2,0).
            int x = 2;
            for (int y = 0; y < 3; y++) {
                if (setType(y, x)) return true;
                x--;
            }
        }
        return false;
    }

    /**
     * Returns true when any of the eight lines is filled entirely with typeCell; the board is only
     * read.
     */
    private boolean checkEndPlay(TypeCell typeCell) {
        for (int y = 0; y < 3; y++) {
            int counter = 0;
            for (int x = 0; x < 3; x++) {
                if (cell[y][x].typeCell == typeCell) {
                    counter++;
                }
            }
            if (counter == 3) return true;
        }
        for (int x = 0; x < 3; x++) {
            int counter = 0;
            for (int y = 0; y < 3; y++) {
                if (cell[y][x].typeCell == typeCell) {
                    counter++;
                }
            }
            if (counter == 3) return true;
        }
        int counter = 0;
        if (cell[0][0].typeCell == typeCell) counter++;
        if (cell[1][1].typeCell == typeCell) counter++;
        if (cell[2][2].typeCell == typeCell) counter++;
        if (counter == 3) return true;
        counter = 0;
        if (cell[0][2].typeCell == typeCell) counter++;
        if (cell[1][1].typeCell == typeCell) counter++;
        if (cell[2][0].typeCell == typeCell) counter++;
        if (counter == 3) return true;
        return false;
    }

    /**
     * Checks player 2 before player 1, sets the matching winner flag and vibrates; the result says
     * whether either player has a full line.
     */
    private boolean checkEndPlay() {
        if (checkEndPlay(playType2)) {
            Global.addMes("isWinPlay2: True");
            isWinPlay2 = true;
            Global.act.vibrate();
            return true;
        }
        else if (checkEndPlay(playType1)) {
            Global.addMes("isWinPlay1: True");
            isWinPlay1 = true;
            Global.act.vibrate();
            return true;
        }
        return false;
    }

    // counts the lines in holdCell where player 2 has two marks more than player 1
    private int countHoldCellPlay2() {
        // log collects a marker for each matching line and is printed only if an exception is
        // caught.
        String log = "";
        try {
            int counter = 0;
            for (int y = 0; y < 3; y++) {
                int counterline = 0;
                for (int x = 0; x < 3; x++) {
                    if(holdCell[y][x] == playType2) counterline++;
                    else if(holdCell[y][x] == playType1) counterline--;
                }
                // Each cell adds +1, -1 or 0, so a sum of 2 can only come from two player 2 marks
                // and one empty cell, an open two-in-a-row. For example, X, X, empty gives 2,
                // while X, X, O gives 1.
                if (counterline == 2) {
                    counter++;
                    log += "--00\n";
                }
            }
            for (int x = 0; x < 3; x++) {
                int counterline = 0;
                for (int y = 0; y < 3; y++) {
                    if(holdCell[y][x] == playType2) counterline++;
                    else if(holdCell[y][x] == playType1) counterline--;
                }
                if (counterline == 2) {
                    counter++;
                    log += "--01\n";
                }
            }
            int counterline = 0;
            if (holdCell[0][0] == playType2) counterline++;
            if (holdCell[1][1] == playType2) counterline++;
            if (holdCell[2][2] == playType2) counterline++;
            if (holdCell[0][0] == playType1) counterline--;
            if (holdCell[1][1] == playType1) counterline--;
            if (holdCell[2][2] == playType1) counterline--;
            if (counterline == 2) {
                counter++;
                log += "--02\n";
            }
            counterline = 0;
            if (holdCell[0][2] == playType2) counterline++;
            if (holdCell[1][1] == playType2) counterline++;
            if (holdCell[2][0] == playType2) counterline++;
            if (holdCell[0][2] == playType1) counterline--;
            if (holdCell[1][1] == playType1) counterline--;
            if (holdCell[2][0] == playType1) counterline--;
            // The anti-diagonal is counted the same way but adds no log marker.
            if (counterline == 2) {
                counter++;
            }
            return counter;
        }
        catch (Exception e) {
            addMes(log);
            addError("014", e);
            return 0;
        }
    }

    // counts the lines in holdCell where player 1 has two marks more than player 2
    private int countHoldCellPlay1() {
        // Mirror of countHoldCellPlay2 with the signs swapped: a sum of 2 means two player 1 marks
        // and an empty cell.
        String log = "";
        try {
            int counter = 0;
            for (int y = 0; y < 3; y++) {
                int counterline = 0;
                for (int x = 0; x < 3; x++) {
                    if(holdCell[y][x] == playType1) counterline++;
                    else if(holdCell[y][x] == playType2) counterline--;
                }
                if (counterline == 2) {
                    counter++;
                    log += "--00\n";
                }
            }
            for (int x = 0; x < 3; x++) {
                int counterline = 0;
                for (int y = 0; y < 3; y++) {
                    if(holdCell[y][x] == playType1) counterline++;
                    else if(holdCell[y][x] == playType2) counterline--;
                }
                if (counterline == 2) {
                    counter++;
                    log += "--01\n";
                }
            }
            int counterline = 0;
            if (holdCell[0][0] == playType1) counterline++;
            if (holdCell[1][1] == playType1) counterline++;
            if (holdCell[2][2] == playType1) counterline++;
            if (holdCell[0][0] == playType2) counterline--;
            if (holdCell[1][1] == playType2) counterline--;
            if (holdCell[2][2] == playType2) counterline--;
            if (counterline == 2) {
                counter++;
                log += "--02\n";
            }
            counterline = 0;
            if (holdCell[0][2] == playType1) counterline++;
            if (holdCell[1][1] == playType1) counterline++;
            if (holdCell[2][0] == playType1) counterline++;
            if (holdCell[0][2] == playType2) counterline--;
            if (holdCell[1][1] == playType2) counterline--;
            if (holdCell[2][0] == playType2) counterline--;
            if (counterline == 2) {
                counter++;
            }
            return counter;
        }
        catch (Exception e) {
            addMes(log);
            addError("014", e);
            return 0;
        }
    }

    /**
     * Scratch board for look-ahead in playComputer; it matches the live board only right after
     * reloadHold.
     */
    private TypeCell[][] holdCell;

    /**
     * Places the computer's mark at cell[y][x] only if that cell is empty, and reports whether it
     * did, so callers can try cells in order until one succeeds.
     */
    private boolean setType(int y, int x) {
        if(cell[y][x].typeCell == TypeCell.None) {
            cell[y][x].setType(playType2);
            return true;
        }
        return false;
    }

    /**
     * Copies the live board into holdCell so a trial mark can be written without touching cell.
     */
    private void reloadHold() {
        for (int X = 0; X < cell[0].length; X++) {
            for (int Y = 0; Y < cell.length; Y++) {
                holdCell[Y][X] = cell[Y][X].typeCell;
            }
        }
    }

    /**
     * Places one mark for player 2, stopping at the first rule that applies: win, block, opening
     * move, block a fork, make a fork, then the first empty cell. isPlay2 is cleared first, and
     * the placed mark's animation later calls autoPlay, which then opens input for player 1.
     */
    private void playComputer() {
        isPlay2 = false;
        try {
            boolean isEndChance = checkEndCell(playType2);
            if(!isEndChance) isEndChance = checkEndCell(playType1);
            // checkEndPlay runs only after the win or block attempt, so a winning computer move
            // sets isWinPlay2 here.
            if (checkEndPlay()) return;
            if(isEndChance) return;
            int count = 0;
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    if(cell[Y][X].typeCell != TypeCell.None) count++;
                }
            }
            // With at most one mark on the board, at least one of the centre and the four corners
            // is free, so this branch always places a mark.
            if(count == 0 || count == 1) {
                int i = 0;
                // i = 1 puts the side-middle cells ahead of the centre and corners. A levelIndex
                // under 10 always sets it. From 10 to 49 the chance falls to 1 in 5, 10, 15 and 20
                // by band; for example, nextInt(5) == 2 has probability 1/5. From 50 upward, i
                // stays 0.
                if (Global.levelIndex < 10) i = 1;
                else if (Global.levelIndex >= 10 && Global.levelIndex < 20) i = random.nextInt(5) == 2 ? 1 : 0;
                else if (Global.levelIndex >= 20 && Global.levelIndex < 30) i = random.nextInt(10) == 5 ? 1 : 0;
                else if (Global.levelIndex >= 30 && Global.levelIndex < 40) i = random.nextInt(15) == 7 ? 1 : 0;
                else if (Global.levelIndex >= 40 && Global.levelIndex < 50) i = random.nextInt(20) == 10 ? 1 : 0;
                if(i == 1) {
                    if(setType(0, 1)) return;
                    if(setType(1, 0)) return;
                    if(setType(1, 2)) return;
                    if(setType(2, 1)) return;
                }
                if(setType(1, 1))return;
                if(setType(0, 0))return;
                if(setType(0, 2))return;
                if(setType(2, 0))return;
                if(setType(2, 2))return;
            }
            // take a cell where the opponent could open two lines at once
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    if (cell[Y][X].typeCell == TypeCell.None) {
                        // Each trial starts from a fresh copy of the board, so earlier trial marks
                        // do not carry over; the cell is taken if player 1 placing there would
                        // hold two open lines at once.
                        reloadHold();
                        holdCell[Y][X] = playType1;
                        if(countHoldCellPlay1() >= 2) {
                            addMes("-----setPlay++: 00");
                            cell[Y][X].setType(playType2);
                            return;
                        }
                    }
                }
            }
            // take a cell that opens two lines now or after one more move
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    if (cell[Y][X].typeCell == TypeCell.None) {
                        reloadHold();
                        // First test: does this cell alone give two open lines? If not, every
                        // other empty cell is tried as a second player 2 mark and undone
                        // afterwards, and the current cell is taken if any pair reaches two open
                        // lines.
                        holdCell[Y][X] = playType2;
                        if(countHoldCellPlay2() >= 2) {
                            addMes("-----setPlay__: 00");
                            cell[Y][X].setType(playType2);
                            return;
                        }
                        for (int XX = 0; XX < cell[0].length; XX++) {
                            for (int YY = 0; YY < cell.length; YY++) {
                                if (holdCell[YY][XX] == TypeCell.None) {
                                    holdCell[YY][XX] = playType2;
                                    if(countHoldCellPlay2() >= 2) {
                                        addMes("-----setPlay__: 01");
                                        cell[Y][X].setType(playType2);
                                        return;
                                    }
                                    holdCell[YY][XX] = TypeCell.None;
                                }
                            }
                        }
                    }
                }
            }

            // Fallback: takes the first empty cell, going down each column from the left:
            // cell[0][0], cell[1][0], cell[2][0], cell[0][1] and so on.
            for (int X = 0; X < cell[0].length; X++) {
                for (int Y = 0; Y < cell.length; Y++) {
                    if (cell[Y][X].typeCell == TypeCell.None) {
                        addMes("-----setPlay: 02");
                        cell[Y][X].setType(playType2);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            addError("013", e);
        }
    }

    /**
     * Marks for player 1 and player 2; drawCell picks bitmaps by the mark itself, not by the
     * player.
     */
    private TypeCell playType1 = TypeCell.Circuit;
    private TypeCell playType2 = TypeCell.X;

    @Override
    public void destroy() {
        super.destroy();
        Global.addProcess("Destroy","Animation");
        try {

            for (int i = 0; i < bmpLine.length; i++) {
                for (int j = 0; j < bmpLine[0].length; j++) {
                    Global.freeBitmap(bmpLine[i][j]);
                    bmpLine[i][j] = null;
                }
            }
            bmpLine = null;
            ArbGlobalGame.addMesDestroy("line");
            ArbGlobalGame.addMesDestroy("italic");
            for (int i = 0; i < bmpCircuit.length; i++) {
                Global.freeBitmap(bmpCircuit[i]);
                bmpCircuit[i] = null;
            }
            bmpCircuit = null;
            ArbGlobalGame.addMesDestroy("circuit");
            for (int i = 0; i < bmpX.length; i++) {
                Global.freeBitmap(bmpX[i]);
                bmpX[i] = null;
            }
            bmpX = null;
            ArbGlobalGame.addMesDestroy("x");
            Global.freeBitmap(bmpPlay);
            bmpPlay = null;
            ArbGlobalGame.addMesDestroy("back_play");
            Global.freeBitmap(bmpBackValue);
            bmpBackValue = null;
            ArbGlobalGame.addMesDestroy("back_value");
            Global.freeBitmap(bmpLogoAds);
            bmpLogoAds = null;
            ArbGlobalGame.addMesDestroy("logo_ads");
            isStartMath = false;
        } catch (Exception e) {
            addError("020", e);
        }
    }

    @Override
    public void showNextLevel(boolean isNewLevel) {
        soundWinner();
        super.showNextLevel(isNewLevel);
    }

    @Override
    public void showFailedLevel() {
        soundDeath();
        super.showFailedLevel();
    }

    @Override
    public void showTiedLevel() {
        soundDeath();
        super.showTiedLevel();
    }

    private void soundWinner() {
        Global.mag.playSound(R.raw.winner);
    }

    private void soundClick() {
        Global.mag.playSound(com.brameza.classic.R.raw.tictactoe_click);
    }

    private void soundDeath() {
        Global.mag.playSound(R.raw.death);
    }

    @Override
    public void eventKeyButton(ArbGlobalGame.StateKey key) {
        super.eventKeyButton(key);
    }
}
