/*
 * Runs one level of a game in which coloured balls are shot upward into a half-offset grid, and
 * groups of three or more matching balls pop. startMath sizes the play area, the cell grid, the
 * launcher and the preview slot from the view size. beforeLevelThread and afterLevelThread reset
 * the grid and fill its first rows, and onSecondsEvent pushes a fresh row down. A touch fires the
 * queued ball on a worker thread that follows the smartLine path until it meets a ball; setBall
 * then snaps it in, pops matching groups and drops balls cut off from the top. The cell array,
 * ballPoint and the Global input flags are shared between that thread and drawLevel.
 */
package com.obsalia.bubblysea;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationDraw;
import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbDeveloper;

import com.brameza.classic.R;

public class Animation extends ArbAnimationGame {
    /**
     * Grid of cells indexed [row][col]. All 100 rows are allocated and given rectangles, but the
     * play logic scans only rows below rowCount. Odd rows are drawn half a cell to the right, so
     * each cell has six neighbours.
     */
    private TCell[][] cell;
    private Bitmap bmpPlay;
    private Bitmap bmpBorderLeft;
    private Bitmap bmpBorderRight;
    private Bitmap bmpSqueeze;

    private Bitmap bmpLauncherUp0;
    private Bitmap bmpLauncherUp1;
    private Bitmap bmpLauncherRight0;
    private Bitmap bmpLauncherRight1;
    private Bitmap bmpLauncherLeft0;
    private Bitmap bmpLauncherLeft1;

    private Rect rectPlay;
    private Rect rectBorderLeft;
    private Rect rectBorderRight;
    private Rect rectLauncher;
    private Rect rectLauncherBallLeft;
    private Rect rectLauncherBallUp;
    private Rect rectLauncherBallRight;
    /**
     * Ball images by [colour][frame]: the first index is a colour from randomCubic, and the second
     * is the idle frame chosen in drawAllBall.
     */
    private Bitmap[][] bmpBall;
    private Bitmap[] bmpExplosion;
    /**
     * True while a shot is in flight; drawNext then shows the fired launcher image with no loaded
     * ball.
     */
    private boolean isMoveBall = false;
    /**
     * Centre of the flying ball in pixels. An x of -1 means no ball is in flight, and drawMoveBall
     * then draws nothing.
     */
    private Point ballPoint;
    /**
     * Fixed origin of every shot: the centre of the launcher ball, one pixel above the bottom of
     * the play area. onDownEvent ignores touches at or below its y.
     */
    private Point startPoint;
    /**
     * Number of usable grid rows, derived from the screen height in startMath. The bottom usable
     * row is rowCount - 1, and a ball there makes addRow or onDownEvent fail the level.
     */
    private int rowCount;
    /**
     * Side of one cell in pixels, which is also the diameter of a ball.
     */
    private int distance;
    /**
     * Level number last passed to beforeLevelThread; it sets how many colours randomCubic uses.
     */
    private int holdLevel = 0;
    /**
     * Counts the balls placed by showBall while a level is built, so the start sound plays once
     * per colCount balls.
     */
    private int indexShowBall = -1;
    /**
     * Record of the cells weighed by setMoveBall: [0] the ball that was hit, [1] and [2] the
     * candidate empty cells, [3] the empty cell at the next path point. drawDeveloper paints them.
     */
    private int[] holdRow1 = new int[4];
    private int[] holdCol1 = new int[4];

    /**
     * Colour of the ball in flight. It is taken from the queue on touch and set back to -1 by
     * setBall.
     */
    private int indexMove;

    /**
     * Shot path filled by smartLine. Readers stop at the first point whose x is -1, and the shot
     * follows only points flagged up.
     */
    private ArbAnimationDraw.ResLine[] track;

    /**
     * Set by deleteBallFree when no ball is left. The shot thread clears it before the shot and
     * checks it after the shot.
     */
    private boolean isNextLevel = false;
    /**
     * Size of the same-colour group found by the flood fill in setBall, counting the placed ball.
     */
    private int countCheckBalls = 0;
    /**
     * Set during the anchor search once a connected ball reaches past row 0, meaning the group
     * hangs from the ceiling.
     */
    private boolean isCheckBallFree = false;

    /**
     * Running count of balls popped by the current placement; the nth popped ball scores n * 10.
     */
    private int numDeleteBall = 0;

    /**
     * Direction the launcher image faces, chosen for each shot from where the player touched.
     */
    public enum TypeLauncher {
        Up,
        Left,
        Right
    }

    private TypeLauncher typeLauncher;

    /**
     * Queue of upcoming colours. [0] is loaded in the launcher, [1] is the preview that a tap can
     * swap with it, and later entries move up as shots are fired. Only [1] gets a screen
     * rectangle.
     */
    private TCell[] nextBall;

    @Override
    public void startMath() {
        try {
            // chargement des objets utilis√©s
            bmpBall = new Bitmap[8][4];
            bmpExplosion = new Bitmap[8];
            cell = new TCell[100][Const.colCount];
            nextBall = new TCell[26];

            track = new ArbAnimationDraw.ResLine[Const.pointCount];


            bmpPlay = getFileBmp("back_play");
            bmpBorderLeft = getFileBmp("border_left");
            bmpBorderRight = getFileBmp("border_right");
            bmpSqueeze = getFileBmp("squeeze");

            bmpLauncherUp0 = getFileBmp("launcher_up_0");
            bmpLauncherUp1 = getFileBmp("launcher_up_1");
            bmpLauncherLeft0 = getFileBmp("launcher_left_0");
            bmpLauncherLeft1 = getFileBmp("launcher_left_1");
            bmpLauncherRight0 = getFileBmp("launcher_right_0");
            bmpLauncherRight1 = getFileBmp("launcher_right_1");

            getFileBitmap("balls", bmpBall);
            getFileBitmap("explosion", bmpExplosion, 4, 2);

            // rowCount starts at -3 and gains one for each cell-height step below, so it ends
            // three below the number of steps taken.
            rowCount = -3;
            // One spare column of width is kept so that odd rows, shifted by half a cell, still
            // fit. For example, a 1080-pixel view with 8 columns gives distance 120, left 30 and
            // right 1050: eight cells plus half a cell, centred.
            distance = rectMain.width() / (Const.colCount + 1);
            int left = (rectMain.width() - ((distance / 2) + (distance * Const.colCount))) / 2;
            int right = left + (distance * Const.colCount) + distance / 2;
            // Two cell heights below the play area are kept for the launcher.
            int bottom = rectMain.height() - distance * 2;
            int top = rectMain.height();
            // The top margin is the ad height, or one cell when the ad height is zero.
            int heigthLauncher = Global.heightAds;
            if (heigthLauncher == 0) {
                heigthLauncher = distance;
            }
            // Moves top up one cell at a time while a cell still fits above the margin. With
            // height 1920, distance 120 and margin 120, the loop runs 15 times, which leaves top
            // at 120 and rowCount at 12.
            while (top >= (heigthLauncher + distance)) {
                rowCount++;
                top = top - distance;
            }

            rectPlay = new Rect(left, top, right, bottom);
            rectBorderLeft = new Rect(0, 0, rectPlay.left, rectMain.height());
            rectBorderRight = new Rect(rectPlay.right, 0, rectMain.width(), rectMain.height());
            // Row 0 sits at the top of the play area, and each odd row is offset right by half a
            // cell. checkConnectCell, checkBalls and checkBallFree pick their neighbours for this
            // layout.
            for (int row = 0; row < 100; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    cell[row][col] = new TCell();

                    int rectLeft, rectTop;
                    rectLeft = rectPlay.left + (distance * col);
                    rectTop = rectPlay.top + (distance * row);
                    if (row % 2 != 0) {
                        rectLeft = rectLeft + (distance / 2);
                    }
                    cell[row][col].rect = new Rect(rectLeft, rectTop, rectLeft + distance, rectTop + distance);
                }
            }

            // The launcher is three cells wide and two cells high, placed just under the play area
            // and centred on half of its right edge. With right 1050 and distance 120, it spans
            // 345 to 705.
            int cellLeft = (int) ((right / 2) - (distance * 1.5));
            rectLauncher = new Rect(cellLeft, rectPlay.bottom, cellLeft + (distance * 3), rectPlay.bottom + (distance * 2));
            typeLauncher = TypeLauncher.Up;

            for (int col = 0; col <= Const.maxNext; col++) {
                nextBall[col] = new TCell();
            }

            // rectLauncherBall
            int margin = 0;
            // The loaded ball sits in the middle cell of the launcher's top row; with the numbers
            // above, that cell runs from 465,1680 to 585,1800.
            rectLauncherBallUp = new Rect(rectLauncher);
            rectLauncherBallUp.left += distance + margin;
            rectLauncherBallUp.right -= distance + margin;
            rectLauncherBallUp.bottom -= distance + margin;

            // When the launcher aims left or right, the loaded ball is drawn a third of a cell
            // toward that side.
            rectLauncherBallLeft = new Rect(rectLauncherBallUp);
            rectLauncherBallLeft.left -= distance / 3;
            rectLauncherBallLeft.right -= distance / 3;

            rectLauncherBallRight = new Rect(rectLauncherBallUp);
            rectLauncherBallRight.left += distance / 3;
            rectLauncherBallRight.right += distance / 3;

            startPoint = new Point();
            startPoint.x = rectLauncherBallUp.left + (rectLauncherBallUp.width() / 2);
            startPoint.y = rectPlay.bottom - 1;

            for (int i = 0; i < track.length; i++) {
                track[i] = new ArbAnimationDraw.ResLine();
            }

            ballPoint = new Point();
            ballPoint.x = -1;
            ballPoint.y = -1;

            // The preview slot is one cell placed two cells left of the launcher and raised by a
            // third of a cell. onUpEvent uses the same rectangle as the tap target for swapping.
            nextBall[1].rect = new Rect(rectLauncher);
            nextBall[1].rect.left = rectLauncher.left - (distance * 2);
            nextBall[1].rect.right = nextBall[1].rect.left + distance;
            nextBall[1].rect.bottom = nextBall[1].rect.bottom - distance / 3;
            nextBall[1].rect.top = nextBall[1].rect.bottom - distance;

            // The base startMath runs only after all the layout above is in place.
            super.startMath();
        } catch (Exception e) {
            ArbAnimationGame.addError("007", e);
        }
    }

    /**
     * One grid slot. index is the ball colour, or -1 when empty; check marks cells visited by a
     * flood fill; delete counts explosion frames down from 8 after a pop; num is the score shown
     * over the explosion; random and indexRandom pick and hold the idle frame.
     */
    private class TCell {
        public Rect rect;
        public int index;
        public boolean check;
        public int delete;
        public int num;
        public int random;
        public int indexRandom;

        public TCell() {
            index = -1;
            check = false;
            delete = -1;
            num = 0;
            random = 0;
            indexRandom = 0;
        }

        /**
         * Empties the slot and stops any explosion; the rectangle and the idle-frame state are
         * kept.
         */
        public void clear() {
            index = -1;
            delete = -1;
        }
    }

    /**
     * The number of colours grows by one every ten levels, starting at three and capped at the
     * number of ball rows. Level 5 gives 3 colours (0 to 2), level 25 gives 5, and level 50 or
     * above gives all 8 of the loaded 8 by 4 array.
     */
    private int randomCubic() {
        int level = (holdLevel / 10) + 3;
        if (level > bmpBall.length) {
            level = bmpBall.length;
        }
        return random.nextInt(level);
    }

    @Override
    public void beforeLevelThread(int indexLevel, boolean isAgain) {
        // holdLevel is set before the queue is filled, so randomCubic uses the new level's colour
        // count.
        holdLevel = indexLevel;
        for (int col = 0; col <= Const.maxNext; col++) {
            nextBall[col].index = randomCubic();
        }
        super.beforeLevelThread(indexLevel, isAgain);
        try {
            holdLevel = indexLevel;
            setLevelBackground(indexLevel);
            Global.scoreLevel = 0;
            // All 100 rows are cleared, not only the usable ones, so no ball or explosion carries
            // over from the last level.
            for (int row = 0; row < 100; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    cell[row][col].clear();
                }
            }
            // Restarts the engine's seconds count for the new level.
            ArbGlobalGame.indexSeconds = 0;

        } catch (Exception e) {
            ArbAnimationGame.addError("004", e);
        }
    }

    @Override
    public void afterLevelThread(int indexLevel, boolean isAgain) {
        // Construction du niveau
        super.afterLevelThread(indexLevel, isAgain);
        // Form levels lay the balls out in shapes; classic levels fill whole rows.
        if (Global.isGameForm) {
            setLevelForm(indexLevel);
        } else {
            setLevelClassic(indexLevel);
        }
        // The level is unpaused only after the layout is built, which showBall draws one ball at a
        // time.
        Global.isPause = false;
        Global.isAnimation = true;
        Global.act.setViewAds(true);
    }


    private void setLevelForm(int indexLevel) {
        indexShowBall = -1;
        // Layouts repeat in cycles of ten: level 23 builds the same layout as level 3, while
        // randomCubic still uses the full level number.
        while (indexLevel > 10) {
            indexLevel -= 10;
        }
        switch (indexLevel) {
            // An inverted trapezoid: row 0 spans columns 1 to colCount - 2. Each new row drops one
            // column, from the right when the row is odd and from the left when it is even, until
            // no column is left or the rows run out.
            case 1:
            case 2:
                boolean isNext = true;
                int row = 0;
                int col = 1;
                int w = 1;
                while (isNext && row < rowCount) {
                    for (int i = col; i < Const.colCount - w; i++) {
                        showBall(row, i);
                    }
                    row++;
                    if (row % 2 == 0) {
                        col++;
                    } else {
                        w++;
                    }
                    isNext = col + w < Const.colCount;
                }
                // Level 2 steps the bounds back by one and widens again for up to two more rows,
                // which gives the shape a diamond-like end.
                if (indexLevel == 2 && row < rowCount) {
                    col--;
                    w--;
                    for (int k = 0; k < 2; k++) {
                        if (row < rowCount - 1) {
                            for (int i = col; i < Const.colCount - w; i++) {
                                showBall(row, i);
                            }
                            row++;
                            if (row % 2 == 0) {
                                w--;
                            } else {
                                col--;
                            }
                        }
                    }
                }

                break;
            // A block centred on the middle. Even rows span col to colCount - col - 1, and odd
            // rows one column fewer on the right, which sits centred because odd rows are offset.
            // With 8 columns and level 4, rows alternate between columns 2-5 and 2-4 over five
            // rows, since row may reach indexLevel.
            case 3:
            case 4:
            case 5:
            case 6:
                col = Const.colCount / 2 - indexLevel / 2;
                w = col;
                row = 0;
                isNext = true;
                while (isNext && row < rowCount && row <= indexLevel) {
                    for (int i = col; i < Const.colCount - w; i++) {
                        showBall(row, i);
                    }
                    row++;
                    if (row % 2 == 0) {
                        w = col;
                    } else {
                        w++;
                    }
                    isNext = col + w < Const.colCount;
                }
                break;
            // A triangle widening from the two middle columns: each odd row adds a column on the
            // left and each even row adds one on the right. It stops once col + w drops below zero
            // or below colCount - indexLevel, so higher levels draw more rows; with 8 columns,
            // level 7 draws six rows.
            case 7:
            case 8:
            case 9:
            case 10:
                row = 0;
                col = (Const.colCount) / 2 - 1;
                w = (Const.colCount) / 2 - 1;
                isNext = true;
                while (isNext && row < rowCount) {
                    for (int i = col; i < Const.colCount - w; i++) {
                        showBall(row, i);
                    }
                    row++;
                    if (row % 2 != 0) {
                        col--;
                    } else {
                        w--;
                    }
                    isNext = col + w >= 0 && col + w >= (Const.colCount) - indexLevel;
                }
                break;
            // Reached only for a level of zero or below after the reduction.
            default:
                setLevelClassic(indexLevel);
                break;
        }
    }

    /**
     * Fills whole rows from the top, one row per level number after the reduction to 1-10, but
     * never rows at or beyond two thirds of rowCount. With rowCount 12, level 10 fills rows 0 to
     * 7.
     */
    private void setLevelClassic(int indexLevel) {
        indexShowBall = -1;
        while (indexLevel > 10) {
            indexLevel -= 10;
        }
        for (int row = 0; row < indexLevel; row++) {
            if (row < rowCount / 1.5) {
                for (int col = 0; col < Const.colCount; col++) {
                    showBall(row, col);
                }
            }
        }
    }

    /**
     * Adds one random ball and redraws at once, so the layout appears ball by ball. The start
     * sound plays on the first ball and then on every colCount-th ball.
     */
    private void showBall(int row, int col) {
        indexShowBall++;
        if (indexShowBall % Const.colCount == 0) {
            soundStart();
        }
        cell[row][col].index = randomCubic();
        Global.mag.drawGame();
    }

    /**
     * Runs on each seconds event. A ball in the last usable row leaves no room to push the grid
     * down, so the level fails.
     */
    private void addRow() {
        int count = 0;
        for (int col = 0; col < Const.colCount; col++) {
            if (cell[rowCount - 1][col].index != -1) {
                count++;
            }
        }
        if (count != 0) {
            showFailedLevel();
        } else {
            // Rows are copied from the bottom up, so each source row is read before it is
            // overwritten. Only the colours move, so a row that changes parity is drawn half a
            // cell to the side.
            for (int row = rowCount - 1; row > 0; row--) {
                for (int col = 0; col < Const.colCount; col++) {
                    cell[row][col].index = cell[row - 1][col].index;
                }
            }
            // Fills the top row with new random colours, then removes any balls left without an
            // anchor.
            for (int col = 0; col < Const.colCount; col++) {
                cell[0][col].index = randomCubic();
            }
            deleteBallFree();
        }
    }

    /**
     * Paints the static layer: the full-screen background, the side borders outside the play area,
     * and the strip above the top of the play area.
     */
    @Override
    public void setLevelBackground(Canvas cv, int indexLevel) {
        super.setLevelBackground(cv, indexLevel);
        try {
            if (bmpPlay != null) {
                cv.drawBitmap(bmpPlay, null, rectMain, null);
            }
            cv.drawBitmap(bmpBorderLeft, null, rectBorderLeft, null);
            cv.drawBitmap(bmpBorderRight, null, rectBorderRight, null);

            Rect rect = new Rect(0, 0, rectMain.width(), rectPlay.top);
            cv.drawBitmap(bmpSqueeze, null, rect, null);
        } catch (Exception e) {
            ArbAnimationGame.addError("008", e);
        }
    }

    /**
     * Draws every occupied usable cell and plays explosions in empty ones. Each call moves every
     * idle and explosion animation on by one step.
     */
    private void drawAllBall(Canvas cv) {
        try {
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    if (cell[row][col].index != -1) {
                        // Each ball rolls a new number from 0 to 199 every 13 draws and keeps it
                        // in between. Only 50, 100 and 150 pick frames 3, 2 and 1; any other
                        // number shows frame 0, so each roll has a 1 in 200 chance of each other
                        // frame.
                        int i = cell[row][col].random;
                        if (cell[row][col].indexRandom == 0) {
                            i = random.nextInt(200);
                            cell[row][col].random = i;
                            cell[row][col].indexRandom = 12;
                        } else {
                            cell[row][col].indexRandom--;
                        }
                        int index = 2;
                        if (i == 50) {
                            index = 3;
                        } else if (i == 100) {
                            index = 2;
                        } else if (i == 150) {
                            index = 1;
                        } else {
                            index = 0;
                        }
                        cv.drawBitmap(bmpBall[cell[row][col].index][index], null, cell[row][col].rect, null);
                    } else {
                        // Explosions play on empty cells whose delete counts from 8 down to 1. The
                        // frame is 8 - delete, so 8 shows frame 0 and 1 shows frame 7; once delete
                        // reaches 0, drawing stops. The frame is drawn around the cell using
                        // inflateRect with half the cell's width.
                        if (cell[row][col].delete > 0) {
                            Rect r;
                            r = new Rect(cell[row][col].rect);
                            inflateRect(r, r.width() / 2);
                            int index = 8 - cell[row][col].delete;
                            cell[row][col].delete--;
                            cv.drawBitmap(bmpExplosion[index], null, r, null);

                            // The score for this cell shows during the first four frames (0 to 3),
                            // inside a slightly shrunk cell rectangle.
                            if (index >= 0 && index < 5 - 1) {
                                r = new Rect(cell[row][col].rect);
                                inflateRect(r, (-1 * r.width()) / 10, (-1 * r.height()) / 5);
                                drawText(cv, r, Integer.toString(cell[row][col].num), 1);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("006", e);
        }
    }


    /**
     * Nothing is drawn until slot 0 of the queue holds a colour.
     */
    private void drawNext(Canvas cv) {
        if (nextBall[0].index == -1) return;
        String mes = "";
        // mes records how far drawing got and is logged only if a step throws.
        try {
            mes = "00_01";
            // While a shot flies, the launcher shows its fired image with no ball. Otherwise it
            // shows the idle image plus the loaded colour, offset toward the aim direction.
            switch (typeLauncher) {
                case Up:
                    mes = "00_01_04";
                    if (isMoveBall) {
                        cv.drawBitmap(bmpLauncherUp1, null, rectLauncher, null);
                    } else {
                        cv.drawBitmap(bmpLauncherUp0, null, rectLauncher, null);
                        cv.drawBitmap(bmpBall[nextBall[0].index][0], null, rectLauncherBallUp, null);
                    }
                    mes = "00_01_04_05";
                    break;
                case Left:
                    mes = "00_01_02";
                    if (isMoveBall) {
                        cv.drawBitmap(bmpLauncherLeft1, null, rectLauncher, null);
                    } else {
                        cv.drawBitmap(bmpLauncherLeft0, null, rectLauncher, null);
                        cv.drawBitmap(bmpBall[nextBall[0].index][0], null, rectLauncherBallLeft, null);
                    }
                    break;
                case Right:
                    mes = "00_01_03";
                    if (isMoveBall) {
                        cv.drawBitmap(bmpLauncherRight1, null, rectLauncher, null);
                    } else {
                        cv.drawBitmap(bmpLauncherRight0, null, rectLauncher, null);
                        cv.drawBitmap(bmpBall[nextBall[0].index][0], null, rectLauncherBallRight, null);
                    }
                    break;
            }
            mes += "_06";
            // Preview entries without a rectangle are skipped; startMath gives one only to slot 1.
            for (int col = 1; col <= Const.maxNext; col++) {
                if (nextBall[col].index != -1) {
                    if (nextBall[col].rect == null) continue;
                    cv.drawBitmap(bmpBall[nextBall[col].index][0], null, nextBall[col].rect, null);
                }
            }
        } catch (Exception e) {
            addMes(mes);
            ArbAnimationGame.addError("024", e);
        }
    }

    /**
     * Developer-only: plots the path points flagged up in red, stopping at the end marker whose x
     * is -1.
     */
    private void drawLine(Canvas cv) {
        try {
            if (!ArbDeveloper.isDraw) {
                return;
            }
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            int i = 0;
            while (track[i].x != -1) {
                if (track[i].up) {
                    cv.drawPoint(track[i].x, track[i].y, paint);
                }
                i++;
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("011", e);
        }
    }

    /**
     * Draws the flying ball as a cell-sized square centred on ballPoint, in the colour taken when
     * the shot was fired.
     */
    private void drawMoveBall(Canvas cv) {
        try {
            if (ballPoint.x == -1) return;
            Rect rect = new Rect(ballPoint.x - distance / 2, ballPoint.y - distance / 2, ballPoint.x + distance / 2, ballPoint.y + distance / 2);
            cv.drawBitmap(bmpBall[indexMove][0], null, rect, null);
        } catch (Exception e) {
            ArbAnimationGame.addError("012", e);
        }
    }

    /**
     * Developer overlay: paints the play area white, then the four cells last recorded by
     * setMoveBall in red, green, blue and white.
     */
    private void drawDeveloper(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectPlay, paint);
        for (int i = 0; i < holdRow1.length; i++) {
            if (i == 0) paint.setColor(Color.RED);
            else if (i == 1) paint.setColor(Color.GREEN);
            else if (i == 2) paint.setColor(Color.BLUE);
            else paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(cell[holdRow1[i]][holdCol1[i]].rect, paint);
        }
    }

    /**
     * The call order sets the layering: the developer overlay at the bottom, then grid balls and
     * explosions, then the launcher and preview, then the path, with the flying ball on top.
     */
    @Override
    public void drawLevel(Canvas cv) {
        super.drawLevel(cv);
        try {
            if (ArbDeveloper.isDraw) {
                drawDeveloper(cv);
            }
            drawAllBall(cv);
            drawNext(cv);
            if (ArbDeveloper.isDraw) {
                drawLine(cv);
            }
            drawMoveBall(cv);
        } catch (Exception e) {
            ArbAnimationGame.addError("001", e);
        }
    }

    /**
     * Each seconds event pushes the grid down by one row.
     */
    @Override
    public void onSecondsEvent() {
        addRow();
    }

    /**
     * Global.isKeyboard is the gate for shots: moveBall clears it before starting its thread and
     * stopMoveBall restores it, so a touch during a shot is ignored.
     */
    @Override
    public void onDownEvent(float x, float y) {
        super.onDownEvent(x, y);
        if (!Global.isKeyboard) {
            return;
        }
        // Touches at or below the launcher line do not aim a shot.
        if (y >= startPoint.y) return;
        // A ball in the last usable row in any of the three middle columns, above the launcher,
        // ends the level.
        if (cell[rowCount - 1][Const.colCount / 2].index != -1 ||
                cell[rowCount - 1][(Const.colCount / 2) - 1].index != -1 ||
                cell[rowCount - 1][(Const.colCount / 2) + 1].index != -1) {
            showFailedLevel();
            return;
        }
        try {

            // Takes the loaded colour and moves the queue up one, so entry 1 becomes the loaded
            // ball. Slot 24 has been copied into 23, so slots 24 and 25 both get new colours.
            indexMove = nextBall[0].index;
            for (int i = 0; i < 24; i++) {
                nextBall[i].index = nextBall[i + 1].index;
            }
            nextBall[24].index = randomCubic();
            nextBall[25].index = randomCubic();
            soundAddBall();
            // No shot is fired when the loaded slot was empty.
            if (indexMove != -1) moveBall((int) x, (int) y);

        } catch (Exception e) {
            ArbAnimationGame.addError("008", e);
        }

    }

    /**
     * Tapping the preview swaps it with the loaded ball. The preview lies below startPoint, so the
     * press before this release fires no shot.
     */
    @Override
    public void onUpEvent(float x, float y) {
        super.onUpEvent(x, y);
        if (Global.checkRect(nextBall[1].rect, x, y)) {
            int temp;
            temp = nextBall[1].index;
            nextBall[1].index = nextBall[0].index;
            nextBall[0].index = temp;
        }
    }

    /**
     * Finds the first occupied cell, scanning from the top row, that Global.checkCircuit matches
     * against a ball-sized square at (x, y) passed to inflateRect with -5. Returns
     * Global.encodeNumber(row, col), or -1 when nothing matches or an error is caught.
     */
    private int checkBall(int x, int y) {
        try {
            Rect rect = new Rect(x - distance / 2, y - distance / 2, x + distance / 2, y + distance / 2);
            inflateRect(rect, -5);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    if (cell[row][col].index != -1) {
                        if (Global.checkCircuit(cell[row][col].rect, rect)) {
                            return Global.encodeNumber(row, col);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("010", e);
            return -1;
        }
        return -1;
    }

    /**
     * Works like checkBall, but for empty cells and using Global.checkRect. With isRight, when the
     * cell to the right also matches, that neighbour is returned instead; this gives setMoveBall a
     * second candidate beside the first.
     */
    private int getCellBall(int x, int y, boolean isRight) {
        try {
            Rect rect = new Rect(x - distance / 2, y - distance / 2, x + distance / 2, y + distance / 2);
            inflateRect(rect, -5);
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < Const.colCount; col++) {
                    if (cell[row][col].index == -1) {
                        if (Global.checkRect(cell[row][col].rect, rect)) {
                            if (isRight) {
                                if (col + 1 < Const.colCount) {
                                    if (Global.checkRect(cell[row][col + 1].rect, rect)) {
                                        return Global.encodeNumber(row, col + 1);
                                    }
                                }
                            }
                            return Global.encodeNumber(row, col);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("009", e);
            return -1;
        }
        return -1;
    }

    /**
     * Tells whether a position counts as holding a ball for attachment. Any row above the grid
     * counts as filled, so top-row cells can attach to the ceiling; positions below the usable
     * rows or outside the columns count as empty.
     */
    private boolean checkUseCell(int row, int col) {
        if (row < 0) {
            return true;
        }
        if (row >= rowCount) {
            return false;
        }
        if (col < 0) {
            return false;
        }
        if (col >= Const.colCount) {
            return false;
        }
        if (cell[row][col].index != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the cell is empty and touches a ball or the ceiling. Besides left and right, an
     * odd row, shifted right, touches columns col and col+1 in the rows above and below; an even
     * row touches col-1 and col. For example, row 3 column 2 checks (2,2), (2,3), (4,2) and (4,3).
     */
    private boolean checkConnectCell(int row, int col) {
        if (cell[row][col].index != -1) return false;
        if (checkUseCell(row, col - 1)) return true;
        if (checkUseCell(row, col + 1)) return true;
        if (row % 2 != 0) {
            if (checkUseCell(row - 1, col)) return true;
            if (checkUseCell(row - 1, col + 1)) return true;
            if (checkUseCell(row + 1, col)) return true;
            if (checkUseCell(row + 1, col + 1)) return true;
        } else {
            if (checkUseCell(row - 1, col - 1)) return true;
            if (checkUseCell(row - 1, col)) return true;
            if (checkUseCell(row + 1, col - 1)) return true;
            if (checkUseCell(row + 1, col)) return true;
        }
        return false;
    }

    /**
     * Undoes the locks set in moveBall. The shot thread calls it on every exit, including errors
     * and a cancelled path.
     */
    private void stopMoveBall() {
        isMoveBall = false;
        Global.isAutoDraw = true;
        Global.isStopTouch = false;
        Global.isKeyboard = true;
        Global.isPause = false;
    }

    /**
     * Locks input, pause and automatic drawing, then animates the shot on a new thread so the
     * caller returns at once. The thread triggers each redraw itself through Global.mag.drawGame.
     */
    private void moveBall(final int destX, final int destY) {
        isNextLevel = false;
        Global.isStopTouch = true;
        Global.isAutoDraw = false;
        Global.isKeyboard = false;
        Global.isPause = true;
        isMoveBall = true;
        Thread thread = new Thread() {
            public void run() {
                try {
                    int i;
                    boolean isNext = true;
                    // Bounds passed to smartLine: the play area pulled in by half a cell, the
                    // radius of a ball, at the top and on both sides.
                    Rect rect = new Rect(rectPlay);
                    rect.top = rect.top + (distance / 2);
                    rect.left = rect.left + (distance / 2);
                    rect.right = rect.right - (distance / 2);
                    // A touch within one cell of the launcher's centre aims straight up; otherwise
                    // the launcher faces the side that was touched.
                    if (startPoint.x - distance < destX && startPoint.x + distance > destX) {
                        typeLauncher = TypeLauncher.Up;
                    } else if (startPoint.x > destX) {
                        typeLauncher = TypeLauncher.Left;
                    } else if (startPoint.x < destX) {
                        typeLauncher = TypeLauncher.Right;
                    } else {
                        typeLauncher = TypeLauncher.Up;
                    }
                    // The returned count sets the redraw stride below; -1 cancels the shot and
                    // unlocks input.
                    int countHold = smartLine(track, rect, startPoint.x, startPoint.y, destX, destY);
                    if (countHold == -1) {
                        stopMoveBall();
                        return;
                    }


                    // Redraw stride: the ball is shown at every count-th point, so a path takes
                    // about 15 redraws. 300 points give 20; with fewer than 15 points it falls
                    // back to half the count, and 0 or 1 point give 1.
                    int count = countHold / 15;
                    if (count <= 0) {
                        count = countHold / 2;
                    }
                    if (count <= 0) {
                        count = 1;
                        addMes("--------count=1");
                        addMes("countHold:" + Integer.toString(countHold));
                    }
                    sleep(1);
                    Global.mag.drawGame();
                    i = 0;
                    // Walks the path until an occupied cell is hit or the points run out. On a hit
                    // it steps back to the last free point and places the ball there.
                    while (isNext && track[i].x != -1 && track[i].up) {
                        int rs = checkBall(track[i].x, track[i].y);
                        if (rs != -1) {
                            isNext = false;
                            i--;
                            setMoveBall(i, rs);
                        } else {
                            if (i % count == 0) {
                                ballPoint.x = track[i].x;
                                ballPoint.y = track[i].y;
                                Global.mag.drawGame();
                            }
                            i++;
                        }
                    }
                    // No ball was hit, so the ball is placed at the last path point.
                    if (isNext) {
                        setMoveBall(i - 1, -1);
                    }
                    stopMoveBall();
                    // Set by deleteBallFree during placement when no ball is left.
                    if (isNextLevel) {
                        showNextLevel();
                    }
                } catch (Exception e) {
                    ArbAnimationGame.addError("007", e);
                    stopMoveBall();
                }
            }
        };
        thread.start();
    }

    /**
     * Snaps the flying ball into a grid cell near path point i. A negative i, which comes from a
     * hit on the very first point, places nothing. The candidates are the empty cell at the point
     * and the one to its right, and a candidate is used only if checkConnectCell accepts it.
     */
    private void setMoveBall(int i, int checkCell) {
        if (i < 0) {
            return;
        }
        boolean isVt = track[i].right;
        ballPoint.x = track[i].x;
        ballPoint.y = track[i].y;

        if (checkCell != -1) {
            int row, col;
            row = Global.decodeNumber(checkCell, false);
            col = Global.decodeNumber(checkCell, true);
            holdRow1[0] = row;
            holdCol1[0] = col;
        }

        checkCell = getCellBall(track[i].x, track[i].y, false);
        int row1, col1;
        row1 = Global.decodeNumber(checkCell, false);
        col1 = Global.decodeNumber(checkCell, true);
        holdRow1[1] = row1;
        holdCol1[1] = col1;

        checkCell = getCellBall(track[i].x, track[i].y, true);
        int row2, col2;
        row2 = Global.decodeNumber(checkCell, false);
        col2 = Global.decodeNumber(checkCell, true);
        holdRow1[2] = row2;
        holdCol1[2] = col2;

        checkCell = getCellBall(track[i + 1].x, track[i + 1].y, false);
        int row3, col3;
        row3 = Global.decodeNumber(checkCell, false);
        col3 = Global.decodeNumber(checkCell, true);
        holdRow1[3] = row3;
        holdCol1[3] = col3;

        // When both candidates sit side by side and both can attach, the one whose rectangle holds
        // the exact point wins.
        if ((col1 != col2) && (row1 == row2)) {
            if (checkConnectCell(row1, col1) && checkConnectCell(row2, col2)) {
                if (Global.checkRect(cell[row1][col1].rect, track[i].x, track[i].y)) {
                    setBall(row1, col1);
                    ballPoint.x = -1;
                    ballPoint.y = -1;
                    Global.mag.drawGame();
                    return;
                }
                if (Global.checkRect(cell[row2][col2].rect, track[i].x, track[i].y)) {
                    setBall(row2, col2);
                    ballPoint.x = -1;
                    ballPoint.y = -1;
                    Global.mag.drawGame();
                    return;
                }
            }
        }
        // S'il faut mettre sur la droite?
        if (isVt && checkConnectCell(row2, col2)) {
            // When the path point is flagged right, the right-hand candidate is preferred.
            // Otherwise the cell at the point is tried first, then the right-hand one.
            setBall(row2, col2);
        } else {
            // Tester la cellule en dessous
            if (checkConnectCell(row1, col1)) {
                setBall(row1, col1);
            } else {
                if (checkConnectCell(row2, col2)) {
                    setBall(row2, col2);
                }
            }
        }
        // Hides the flying ball whether or not a cell was set; when no candidate could attach, the
        // shot ball is not placed.
        ballPoint.x = -1;
        ballPoint.y = -1;
        Global.mag.drawGame();
    }

    /**
     * Places indexMove at (row, col) and pops its group. An out-of-range position returns false
     * with nothing set. The visited flags are cleared over all 100 rows before the flood fill
     * starts from the placed ball.
     */
    private boolean setBall(int row, int col) {
        numDeleteBall = 0;
        if (row < 0 || col < 0 || row >= rowCount || col >= Const.colCount) return false;
        cell[row][col].index = indexMove;

        Global.mag.drawGame();
        countCheckBalls = 1;
        for (int row1 = 0; row1 < 100; row1++) {
            for (int col1 = 0; col1 < Const.colCount; col1++) {
                cell[row1][col1].check = false;
            }
        }
        cell[row][col].check = true;
        checkBalls(row, col, cell[row][col].index);
        // Three or more matching balls pop, and scores rise per ball: the first popped gives 10,
        // the second 20 and the third 30, so a group of three adds 60. Each cell shows its own
        // share during its explosion.
        if (countCheckBalls >= 3) {
            // Marquer les balles de la explosion
            for (int row1 = 0; row1 < 100; row1++) {
                for (int col1 = 0; col1 < Const.colCount; col1++) {
                    if (cell[row1][col1].check) {
                        numDeleteBall++;
                        addScoreValue(numDeleteBall * 10);
                        cell[row1][col1].index = -1;
                        cell[row1][col1].num = numDeleteBall * 10;
                        cell[row1][col1].delete = 8;
                        soundDelete();
                        Global.mag.drawGame();
                    }
                }
            }
            // Supprimer les balles libres
            deleteBallFree();

        }
        // Marks the shot ball as used.
        indexMove = -1;
        return true;
    }

    /**
     * Visits the six neighbours of (row, col) in the offset grid; the diagonals use col+1 for odd
     * rows and col-1 for even rows.
     */
    private void checkBalls(int row, int col, int index) {
        try {
            incBalls(row + 1, col, index);
            incBalls(row - 1, col, index);
            incBalls(row, col - 1, index);
            incBalls(row, col + 1, index);
            if (row % 2 != 0) {
                incBalls(row + 1, col + 1, index);
                incBalls(row - 1, col + 1, index);
            } else {
                incBalls(row + 1, col - 1, index);
                incBalls(row - 1, col - 1, index);
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("021", e);
        }
    }

    /**
     * Skips out-of-range and already visited cells. A neighbour of the same colour is marked,
     * counted and explored in turn; exploring stops going deeper once 50 balls are counted, which
     * bounds the recursion.
     */
    private void incBalls(int row, int col, int index) {
        if (row < 0) return;
        if (row >= rowCount) return;
        if (col < 0) return;
        if (col >= Const.colCount) return;
        if (cell[row][col].check) return;
        if (cell[row][col].index == index) {
            cell[row][col].check = true;
            countCheckBalls++;
            if (countCheckBalls < 50) {
                checkBalls(row, col, index);
            }
        }
    }

    // isCheckBallFree supprimer les balles libres s'il y a des balles en haut
    private void deleteBallFree() {
        // Row 0 is skipped because those balls hang from the ceiling. Each remaining ball runs its
        // own anchor search, and a ball with no anchor is popped together with everything
        // connected to it.
        for (int row = 1; row < rowCount; row++) {
            for (int col = 0; col < Const.colCount; col++) {
                if (cell[row][col].index != -1) {
                    deleteBallFree(row, col);
                }
            }
        }
        // A grid with no ball left flags the level as cleared.
        boolean isFinish = true;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < Const.colCount; col++) {
                if (cell[row][col].index != -1) {
                    isFinish = false;
                }
            }
        }
        if (isFinish) {
            isNextLevel = true;
        }
    }

    /**
     * Flood-fills through occupied neighbours of any colour from (row, col). If none of them
     * reaches the ceiling, every ball reached is popped with an explosion but no score.
     */
    private void deleteBallFree(int row, int col) {
        isCheckBallFree = false;
        for (int row1 = 0; row1 < 100; row1++) {
            for (int col1 = 0; col1 < Const.colCount; col1++) {
                cell[row1][col1].check = false;
            }
        }
        cell[row][col].check = true;
        checkBallFree(row, col);
        if (!isCheckBallFree) {
            // Marquer les balles de la explosion
            for (int row1 = 0; row1 < 100; row1++) {
                for (int col1 = 0; col1 < Const.colCount; col1++) {
                    if (cell[row1][col1].check) {
                        cell[row1][col1].index = -1;
                        cell[row1][col1].delete = 8;
                        soundDelete();
                        Global.mag.drawGame();
                    }
                }
            }
            Global.mag.drawGame();
        }
    }

    /**
     * Returns at once on an empty cell, or once an anchor has been found.
     */
    private void checkBallFree(int row, int col) {
        if (cell[row][col].index == -1) return;
        if (isCheckBallFree) return;
        try {
            incBallFree(row + 1, col);
            incBallFree(row - 1, col);
            incBallFree(row, col - 1);
            incBallFree(row, col + 1);
            if (row % 2 != 0) {
                incBallFree(row + 1, col + 1);
                incBallFree(row - 1, col + 1);
            } else {
                incBallFree(row + 1, col - 1);
                incBallFree(row - 1, col - 1);
            }
        } catch (Exception e) {
            ArbAnimationGame.addError("022", e);
        }
    }

    /**
     * A neighbour above row 0 means the group reaches the ceiling. Otherwise, occupied, unvisited
     * and in-range neighbours are marked and searched.
     */
    private void incBallFree(int row, int col) {
        if (row < 0) {
            isCheckBallFree = true;
            return;
        }
        if (row >= rowCount) return;
        if (col < 0) return;
        if (col >= Const.colCount) return;
        if (cell[row][col].check) return;
        if (cell[row][col].index != -1) {
            cell[row][col].check = true;
            checkBallFree(row, col);
        }
    }

    /**
     * Plays the game-over sound before the engine's failure handling.
     */
    @Override
    public void showFailedLevel() {
        soundGameOver();
        super.showFailedLevel();
    }

    private void soundAddBall() {
        Global.mag.playSound(R.raw.bomber_balls_add_ball);
    }

    private void soundDelete() {
        Global.mag.playSound(R.raw.bomber_balls_delete);
    }

    private void soundGameOver() {
        Global.mag.playSound(arb.mhm.arbgameengine.R.raw.gameover);
    }

    /**
     * Played while a level is built, from showBall.
     */
    private void soundStart() {
        Global.mag.playSound(R.raw.bomber_balls_start);
    }

    /**
     * Frees each bitmap, drops its reference and logs its resource name, then drops track and
     * clears isStartMath.
     */
    @Override
    public void destroy() {
        addMes("************************----------------------*************************.");
        super.destroy();
        Global.addMes("Destroy: Animation");
        try {
            // Uses the length of row 0 for every row of bmpBall, which matches the 8 by 4
            // allocation in startMath.
            for (int i = 0; i < bmpBall.length; i++) {
                for (int j = 0; j < bmpBall[0].length; j++) {
                    Global.freeBitmap(bmpBall[i][j]);
                    bmpBall[i][j] = null;
                }
            }
            bmpBall = null;
            ArbGlobalGame.addMesDestroy("balls");

            for (int i = 0; i < bmpExplosion.length; i++) {
                Global.freeBitmap(bmpExplosion[i]);
                bmpExplosion[i] = null;
            }
            bmpExplosion = null;
            ArbGlobalGame.addMesDestroy("explosion");

            Global.freeBitmap(bmpPlay);
            bmpPlay = null;
            ArbGlobalGame.addMesDestroy("back_play");

            Global.freeBitmap(bmpBorderLeft);
            bmpBorderLeft = null;
            ArbGlobalGame.addMesDestroy("border_left");

            Global.freeBitmap(bmpBorderRight);
            bmpBorderRight = null;
            ArbGlobalGame.addMesDestroy("border_right");

            Global.freeBitmap(bmpSqueeze);
            bmpSqueeze = null;
            ArbGlobalGame.addMesDestroy("squeeze");

            Global.freeBitmap(bmpLauncherUp0);
            bmpLauncherUp0 = null;
            ArbGlobalGame.addMesDestroy("launcher_up_0");

            Global.freeBitmap(bmpLauncherUp1);
            bmpLauncherUp1 = null;
            ArbGlobalGame.addMesDestroy("launcher_up_1");

            Global.freeBitmap(bmpLauncherLeft0);
            bmpLauncherLeft0 = null;
            ArbGlobalGame.addMesDestroy("launcher_left_0");

            Global.freeBitmap(bmpLauncherLeft1);
            bmpLauncherLeft1 = null;
            ArbGlobalGame.addMesDestroy("launcher_left_1");

            Global.freeBitmap(bmpLauncherRight0);
            bmpLauncherRight0 = null;
            ArbGlobalGame.addMesDestroy("launcher_right_0");

            Global.freeBitmap(bmpLauncherRight1);
            bmpLauncherRight1 = null;
            ArbGlobalGame.addMesDestroy("launcher_right_1");

            track = null;
            isStartMath = false;
        } catch (Exception e) {
            ArbAnimationGame.addError("020", e);
        }
    }

    /**
     * Plays the winner sound before the engine shows the next level; the shot thread calls
     * showNextLevel once the grid is empty.
     */
    @Override
    public void showNextLevel(boolean isForce) {
        soundWinner();
        super.showNextLevel(isForce);
    }

    private void soundWinner() {
        Global.mag.playSound(arb.mhm.arbgameengine.R.raw.winner);
    }
}
