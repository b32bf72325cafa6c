/*
 * Runs one Sudoku board as a game-engine level: it lays out a header with time and move count, a
 * 9×9 board of nested 3×3 regions and a two-row button strip, builds a random puzzle on a
 * background thread, draws it and handles touches. startMath builds every rectangle once.
 * beforeLevelThread resets per-level state, and afterLevelThread starts loadStartGameThread, which
 * retries loadStartGame until a full random fill succeeds, hides cells by level, reveals the board
 * and starts a one-second timer chain. A touch picks a button into indexNumber and a later touch
 * writes or erases a cell, after which checkGame flags conflicts and ends the level once the grid
 * is full and conflict-free. All cell state lives in the TCell array, written by the loader thread
 * and the touch handler and read by the drawing methods.
 */
package com.obsalia.sudoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbDateTime;
import arb.mhm.arbstandard.ArbDeveloper;

import com.brameza.classic.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Digits are stored as 0 to 8, which index the nine-image bitmap arrays directly, and -1 marks an
 * empty cell. A cell is addressed as cell[mainRow][mainCol][subRow][subCol], so its board row is
 * mainRow*3+subRow and its board column is mainCol*3+subCol.
 */
public class Animation extends ArbAnimationGame {

    //*************************************************************************
    //الإحصائيات
    private int timePlay = 0;

    //*************************************************************************
    //تحميل اللغز
    private Bitmap bmpPlay;
    /**
     * Stretched over rectBackValue, the button strip, by setLevelBackground.
     */
    private Bitmap bmpBackValue;
    private Bitmap bmpLogoAds;
    /**
     * Drawn instead of a digit for any cell that is empty or not yet revealed.
     */
    private Bitmap bmpBackNum;
    /**
     * Nine digit images indexed by cell value 0 to 8, used for plain cells and for number buttons
     * that are not chosen.
     */
    private Bitmap[] bmpNum00;
    /**
     * Highlighted digits, used for cells marked isSelect and for the chosen number button.
     */
    private Bitmap[] bmpNum01;
    /**
     * Digits of cells flagged isError.
     */
    private Bitmap[] bmpNum02;
    /**
     * Three wide-button images; drawButtom only ever draws index 1, for button 10 when it is not
     * chosen.
     */
    private Bitmap[] bmpBut00;
    /**
     * Same layout as bmpBut00, drawn when button 10 is the chosen one.
     */
    private Bitmap[] bmpBut01;
    /**
     * Left part of the header, showing elapsed play time.
     */
    private Rect rectTimer;
    /**
     * Right part of the header, the same width as rectTimer, showing countPuzzle.
     */
    private Rect rectCountPuzzle;
    private Rect rectBackValue;
    /**
     * Twelve touch targets: 0 to 8 are square number buttons in the first strip row, 9 to 11 are
     * triple-width buttons in the second.
     */
    private TCell[] button;
    private Rect rectPlay;
    /**
     * Board area minus a margin; the nine regions are cut from it.
     */
    private Rect rectPlayIn;
    /**
     * The nine region rectangles, indexed [row][col] to match the first two indices of cell.
     */
    private Rect[][] cellMain;
    private TCell[][][][] cell;
    /**
     * True while a puzzle is being generated; drawLevel then skips drawCell so partial fills are
     * never shown.
     */
    private boolean isLoadPuzzle = false;
    /**
     * Set only after the reveal finishes, so the header text appears with a fresh timePlay.
     */
    private boolean isShowTimer = false;
    /**
     * Chosen button: -1 for none, 0 to 8 for a digit, 9 to 11 for the wide buttons; onDownEvent
     * reads it when a cell is touched.
     */
    private int indexNumber = -1;
    /**
     * Number of digits the player has placed on this level; erasures do not lower it.
     */
    private int countPuzzle = 0;
    /**
     * Guards against starting a second timer chain; startTimer clears it when its chain stops.
     */
    private boolean isEnableTimer = false;

    //*************************************************************************
    //إعدادات البداية
    @Override
    public void startMath() {
        try {

            cellMain = new Rect[3][3];    //المناطق الرئيسة
            cell = new TCell[3][3][3][3]; //الخلايا
            button = new TCell[12];    //الأزرار

            // Single images are loaded by asset name, and destroy frees each one under the same
            // name.
            bmpPlay = getFileBmp("back_play");
            bmpBackValue = getFileBmp("back_value");
            bmpLogoAds = getFileBmp("logo_ads");
            bmpBackNum = getFileBmp("back_num");
            bmpNum00 = new Bitmap[9];
            bmpNum01 = new Bitmap[9];
            bmpNum02 = new Bitmap[9];
            bmpBut00 = new Bitmap[3];
            bmpBut01 = new Bitmap[3];
            // Each array gets a column and row count whose product matches its length: 3×3 for the
            // nine digits, 3×1 for the three buttons.
            getFileBitmap("num_00", bmpNum00, 3, 3);
            getFileBitmap("num_01", bmpNum01, 3, 3);
            getFileBitmap("num_02", bmpNum02, 3, 3);
            getFileBitmap("but_00", bmpBut00, 3, 1);
            getFileBitmap("but_01", bmpBut01, 3, 1);

            //**********************************************
            //المنطقة العلوية لعرض نص أو إعلاني
            //منطقة الوقت
            int height = rectMain.height() / 14;
            // The header is a fourteenth of the screen height. With rectMain 900×1400 at the
            // origin it is 100 tall, and rectTimer spans x 0 to 300.
            rectTimer = new Rect(rectMain.left, rectMain.top, rectMain.width() / 3, rectMain.top + height);
            //منطقة العدد
            rectCountPuzzle = new Rect(rectMain.right - rectTimer.width(), rectMain.top, rectMain.right, rectMain.top + height);

            //**********************************************
            //منطقة الأزرار
            int widthCell = rectMain.width() / 9;
            // widthCell is a ninth of the width, so nine number buttons fill one row exactly and
            // the strip is two buttons tall; at width 900 that is 100, so the strip covers y 1200
            // to 1400.
            rectBackValue = new Rect(rectMain.left, rectMain.bottom - widthCell * 2, rectMain.right, rectMain.bottom);
            {
                int x = rectBackValue.left;
                int y = rectBackValue.top;
                // First strip row: nine squares placed left to right.
                for (int i = 0; i <= 8; i++) {
                    button[i] = new TCell();
                    button[i].rect = new Rect(x, y, x + widthCell, y + widthCell);
                    x += widthCell;
                }
                x = rectBackValue.left;
                y += widthCell;
                // Second strip row: three buttons, each three cells wide, covering the same total
                // width.
                for (int i = 9; i <= 11; i++) {
                    button[i] = new TCell();
                    button[i].rect = new Rect(x, y, x + widthCell * 3, y + widthCell);
                    x += widthCell * 3;
                }
            }

            //**********************************************
            //لوحة اللعب
            if ((rectBackValue.top - rectTimer.bottom) > rectMain.width()) {
                // The board is the largest square that fits between header and strip. In the
                // example the gap is 1200 - 100 = 1100, more than the width 900, so the square is
                // 900 wide and centered vertically: top 100 + 200 / 2 = 200, bottom 1100.
                rectPlay = new Rect(
                        rectMain.left,
                        rectTimer.bottom + ((rectBackValue.top - rectTimer.bottom) - rectMain.width()) / 2,
                        rectMain.right,
                        rectTimer.bottom + ((rectBackValue.top - rectTimer.bottom) - rectMain.width()) / 2 + rectMain.width());
            } else {
                // Here the gap is no taller than the screen is wide, so the square takes the gap's
                // height and is centered horizontally instead.
                rectPlay = new Rect(
                        rectMain.left + (rectMain.width() - (rectBackValue.top - rectTimer.bottom)) / 2,
                        rectTimer.bottom,
                        rectMain.left + (rectMain.width() - (rectBackValue.top - rectTimer.bottom)) / 2 + (rectBackValue.top - rectTimer.bottom),
                        rectTimer.bottom + (rectBackValue.top - rectTimer.bottom));
            }

            //**********************************************
            //منطقة اللعب الداخلية
            int pad = rectPlay.width() / 50;
            // Copied so rectPlay keeps the full board, where setLevelBackground stretches the
            // board image.
            rectPlayIn = new Rect(rectPlay);
            // pad is a fiftieth of the board width, 18 at width 900, passed negated to set the
            // margin between the board and its regions.
            inflateRect(rectPlayIn, pad * -1); //المسافة بين المنطقة الرئيسة والفرعية

            //**********************************************
            //إنشاء المناطق الرئيسة
            pad = rectPlayIn.width() / 50;        //المسافة بين منطقة  وأخرى
            // The width is divided as an int before widening to float, so each region slot is a
            // whole number of pixels; for an inner width of 864 that is 288.
            float cs = rectPlayIn.width() / 3;    //عرض المنطقة الأساسية
            // x walks columns and y walks rows, and the result is stored row first as
            // cellMain[y][x].
            for (int x = 0; x < cellMain[0].length; x++) {
                for (int y = 0; y < cellMain.length; y++) {
                    Rect rectTemp = new Rect((int) (rectPlayIn.left + cs * x),
                            (int) (rectPlayIn.top + cs * y),
                            (int) (rectPlayIn.left + cs * x + cs),
                            (int) (rectPlayIn.top + cs * y + cs));
                    // Each slot is inset by a fiftieth of the inner width so neighbouring regions
                    // have a gap between them.
                    inflateRect(rectTemp, pad * -1);   //ملاحظة: القيمة السالبة
                    cellMain[y][x] = rectTemp;
                }
            }

            //**********************************************
            //إنشاء خلايا المنطقة الرئيسة
            // الأبعاد الأربعة
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    //نأخذ المنطقة الرئيسة لرسم الخلايا الفرعية عليها
                    Rect rectTemp = cellMain[mainRow][mainCol];

                    // Also an int division, so the three cells of a row may leave a pixel or two
                    // unused at the region's edge.
                    float subCs = rectTemp.width() / 3;    //عرض الخلية الفرعية

                    //المسافة بين الخلايا الفرعية في المنطقة الرئيسة - الداخلية
                    pad = rectTemp.width() / 50;
                    //التكرار الداخلي لإنشاء الخلايا الفرعية
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0][0][0].length; subCol++) {
                            // Cells are laid row by row inside their region, each inset by the
                            // region's own smaller pad; these rectangles are both the draw and the
                            // touch targets.
                            Rect temp = new Rect((int) (rectTemp.left + subCol * subCs),
                                    (int) (rectTemp.top + subRow * subCs),
                                    (int) (rectTemp.left + subCol * subCs + subCs),
                                    (int) (rectTemp.top + subRow * subCs + subCs));
                            inflateRect(temp, pad * -1);       //ملاحظة: القيمة السالبة
                            //الأبعاد الأربعة
                            cell[mainRow][mainCol][subRow][subCol] = new TCell();
                            cell[mainRow][mainCol][subRow][subCol].rect = temp;
                        }
                    }
                }
            }
            cs = rectMain.left;
            cs = rectMain.right;
            cs = rectMain.top;
            cs = rectTimer.top;

            // The base startMath runs only after every rectangle exists; an exception anywhere
            // above skips it and is reported with code 002.
            super.startMath();
        } catch (Exception e) {
            addError("002", e);
        }
    }

    //*************************************************************************
    //بدء جلسة جديدة لمستوى
    @Override
    public void beforeLevelThread(int holdLevel, boolean isRestart) {
        super.beforeLevelThread(holdLevel, isRestart);
        try {
            // Hides the timer and drops the chosen button and move count of the previous level
            // before a new puzzle is built.
            isShowTimer = false;
            indexNumber = -1;
            countPuzzle = 0;
            this.holdLevel = holdLevel;
            // clearCell empties num and the display flags but keeps isStart; the generator
            // rewrites isStart for every cell anyway.
            clearCell();
            setLevelBackground(holdLevel);
            Global.scoreLevel = 0;

        } catch (Exception e) {
            addError("004", e);
        }
    }

    //*************************************************************************
    //إنشاء اللعبة في الذاكرة
    @Override
    public void afterLevelThread(int holdLevel, boolean isRestart) {
        super.afterLevelThread(holdLevel, isRestart);
        try {
            // Unpause and mark animation before the loader thread starts drawing.
            Global.isPause = false;
            Global.isAnimation = true;
            loadStartGameThread(holdLevel);
        } catch (Exception e) {
            addError("005", e);
        }
    }

    //*************************************************************************
    //التحقق من الخلية
    private boolean checkCell(int mainRow, int mainCol, int subRow, int subCol) {
        // Returns true when no other cell in the same board column, board row or region holds this
        // cell's num. The column scan varies mainRow and subRow with mainCol and subCol fixed, the
        // row scan varies mainCol and subCol, and the region scan varies only subRow and subCol.
        // Because empty cells hold -1, an empty cell fails whenever another empty cell shares one
        // of its units.
        try {
            int gend = cell[mainRow][mainCol][subRow][subCol].num;

            //فحص المساحة الرئيسة العمودية
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    // Skip the cell itself, which always matches its own value.
                    if (mainRow == i && subRow == j) {
                        continue;
                    }

                    int gend2 = cell[i][mainCol][j][subCol].num;
                    if (gend == gend2) {
                        return false;
                    }
                }
            }
            //فحص المساحة الرئيسة الأفقية
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (mainCol == i && subCol == j) {
                        continue;
                    }

                    int gend2 = cell[mainRow][i][subRow][j].num;
                    if (gend == gend2) {
                        return false;
                    }
                }
            }
            //فحص المساحة الرئيسة
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (subRow == i && subCol == j) {
                        continue;
                    }

                    int gend2 = cell[mainRow][mainCol][i][j].num;
                    if (gend == gend2) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            addError("021", e);
            // Any exception, such as an index out of range, counts as a conflict.
            return false;
        }

        return true;
    }

    //*************************************************************************
    //إدخال خلية عشوائية
    private boolean setCellRandom(int mainRow, int mainCol, int subRow, int subCol) {
        // Draws random digits 0 to 8 until checkCell accepts one against the cells filled so far,
        // marking the cell as a given. There is no backtracking: after 1000 draws the cell is
        // emptied and false is returned, which makes loadStartGame give up on the whole fill.
        boolean isGood = true;
        int loop = 0;
        do {
            try {
                int number = random.nextInt(9);
                cell[mainRow][mainCol][subRow][subCol].num = number;
                cell[mainRow][mainCol][subRow][subCol].isStart = true;
                // isGood is true while the drawn digit conflicts, which keeps the loop going.
                isGood = checkCell(mainRow, mainCol, subRow, subCol) == false;
                loop++;

                if (loop == 1000) {
                    cell[mainRow][mainCol][subRow][subCol].num = -1;  //إعادة التهيئة
                    cell[mainRow][mainCol][subRow][subCol].isStart = false;
                    return false;
                }

            } catch (Exception e) {
                addError("022", e);
                return false;
            }
        } while (isGood);

        return true;
    }

    //*************************************************************************
    //مسح الخلايا
    public void clearCell() {
        // Sets every cell to empty, hidden, unflagged and unselected; rect and isStart are left as
        // they are.
        try {
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0][0][0].length; subCol++) {
                            cell[mainRow][mainCol][subRow][subCol].num = -1;
                            cell[mainRow][mainCol][subRow][subCol].isShow = false;
                            cell[mainRow][mainCol][subRow][subCol].isError = false;
                            cell[mainRow][mainCol][subRow][subCol].isSelect = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            addError("023", e);
        }
    }

    //*************************************************************************
    //تحميل اللغز باستخدام خيط العمل
    public void loadStartGameThread(final int holdLevel) {
        (new Thread() {
            public void run() {
                try {
                    clearCell();
                    drawGame();

                    // From here until generation succeeds, drawLevel draws no cells, only the
                    // background and buttons.
                    isLoadPuzzle = true;

                    startThread();

                    nextWait();

                    //حد افتراضي
                    boolean isGood = true;
                    //عداد المحاولات
                    int loop = 0;

                    do {
                        // nextWait runs on the first attempt and then on every fifth, at loop 0,
                        // 5, 10 and so on, besides the call just before the loop.
                        if (loop % 5 == 0) {
                            nextWait();
                        }

                        clearCell();
                        drawGame();

                        // isGood stays true while loadStartGame fails; each retry starts from a
                        // cleared grid because a failed fill leaves some cells set.
                        isGood = loadStartGame(holdLevel) == false;

                        loop++;
                    } while (isGood);

                    // Logs how many attempts the fill took.
                    addMes("Load: " + Integer.toString(loop));
                    hideWait();

                    isLoadPuzzle = false;

                    //إدخال الأرقام عشوائياً بعد بناء اللغز
                    for (int z = 0; z < 81; z++) {
                        // 81 random picks reveal hidden cells one at a time with a redraw after
                        // each, giving a scattered reveal. A pick that lands on a cell already
                        // shown does nothing, so some cells usually remain hidden after this loop.
                        int mainRow = random.nextInt(3);
                        int mainCol = random.nextInt(3);
                        int subRow = random.nextInt(3);
                        int subCol = random.nextInt(3);

                        if (cell[mainRow][mainCol][subRow][subCol].isShow == false) {
                            cell[mainRow][mainCol][subRow][subCol].isShow = true;
                            drawGame();
                        }
                    }

                    //إضهار الخلايا الباقية
                    for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                        // This sweep shows, in region order, every cell the random picks missed,
                        // so the whole board is visible afterwards.
                        for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                            for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                                for (int subCol = 0; subCol < cell[0][0][0].length; subCol++) {
                                    if (cell[mainRow][mainCol][subRow][subCol].isShow == false) {
                                        cell[mainRow][mainCol][subRow][subCol].isShow = true;
                                        drawGame();
                                    }
                                }
                            }
                        }
                    }

                    //بدء الوقت والإعلان
                    timePlay = 0;
                    // The header appears only now, with timePlay restarted at 0 for this puzzle.
                    isShowTimer = true;
                    endThread();
                    Global.act.setViewAds(true);

                    // Only one timer chain runs at a time: a chain still alive from an earlier
                    // level keeps counting the new timePlay, and a new one is started, through
                    // runOnUiThread, only after the old one has stopped.
                    if (isEnableTimer == false) {
                        isEnableTimer = true;
                        Global.act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startTimer();
                                } catch (Exception e) {
                                    addError("002", e);
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    addError("002", e);
                }
            }
        }).start();
    }

    //*************************************************************************
    // Loading startup game data
    public boolean loadStartGame(int holdLevel) {
        // Fills all 81 cells region by region, each region row by row, then hides cells. It
        // returns false as soon as one cell cannot be filled, leaving the grid partly filled for
        // the caller to clear and retry.
        try {
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0][0][0].length; subCol++) {
                            if (setCellRandom(mainRow, mainCol, subRow, subCol) == false) {
                                return false;
                            }
                        }
                    }
                }
            }

            //إخفاء أرقام عشوائية
            int z = 0;
            // Only cells that still hold a number count toward z, so the count stops at the 81
            // cells of the grid. For example, holdLevel 20 hides 40 cells, and from 41 on all 81.
            while (z < Math.min(holdLevel * 2, 81)) {
                // Picks may repeat, so the loop runs until enough distinct cells are hit. A hidden
                // cell also loses isStart, which lets the player write into it and erase it later.
                int mainRow = random.nextInt(3);
                int mainCol = random.nextInt(3);
                int subRow = random.nextInt(3);
                int subCol = random.nextInt(3);

                if (cell[mainRow][mainCol][subRow][subCol].num != -1) {
                    cell[mainRow][mainCol][subRow][subCol].num = -1;
                    cell[mainRow][mainCol][subRow][subCol].isStart = false;
                    z++;
                }

            }

        } catch (Exception e) {
            addError("002", e);
            return false;
        }

        return true;
    }

    //*************************************************************************
    //رسم الخلفية في الخيط
    @Override
    public void backgroundLevelThread(int level) {
        super.backgroundLevelThread(level);

        // Passes the level number on to the setLevelBackground overload that takes only the level.
        setLevelBackground(level);
    }

    //*************************************************************************
    //تهيئة الخلفية الموحدة
    @Override
    public void setLevelBackground(Canvas canvas, int val) {
        // Drawn after the base background, so the board image at rectPlay and the strip image at
        // rectBackValue sit on top of it.
        super.setLevelBackground(canvas, val);
        try {

            canvas.drawBitmap(bmpPlay, null, rectPlay, null);
            canvas.drawBitmap(bmpBackValue, null, rectBackValue, null);

        } catch (Exception e) {
            addError("008", e);
        }
    }

    //*************************************************************************
    //رسم خطوط المناطق الأساسية والفرعية
    private void drawPath(Canvas canvas) {
        // Outline shown only when ArbDeveloper.isDraw: region rectangles in a gray-green, then
        // every cell rectangle in green over them.
        try {
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF556D6F);

            for (int x = 0; x < cellMain[0].length; x++)
                for (int y = 0; y < cellMain.length; y++)
                    canvas.drawRect(cellMain[y][x], paint);

            //رسم المناطق الفرعية
            paint.setColor(Color.GREEN);
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        // cell[0].length bounds subCol here; every dimension of cell is 3, so the
                        // loops still cover all 81 cells.
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            canvas.drawRect(cell[mainRow][mainCol][subRow][subCol].rect, paint);
                        }
                    }
                }
            }

        } catch (Exception e) {
            addError("012", e);
        }
    }

    //*************************************************************************
    //رسم الأرقام
    private void drawCell(Canvas canvas) {
        try {

            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            TCell r = cell[mainRow][mainCol][subRow][subCol];
                            // Empty or not yet revealed cells show the blank tile. Otherwise error
                            // wins over selection, so a highlighted digit that is in conflict
                            // draws from bmpNum02.
                            if (r.num == -1 || r.isShow == false) {
                                canvas.drawBitmap(bmpBackNum, null, r.rect, null);
                            } else if (r.isError) {
                                canvas.drawBitmap(bmpNum02[r.num], null, r.rect, null);
                            } else if (r.isSelect) {
                                canvas.drawBitmap(bmpNum01[r.num], null, r.rect, null);
                            } else {
                                canvas.drawBitmap(bmpNum00[r.num], null, r.rect, null);
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            addError("016", e);
        }
    }

    //*************************************************************************
    //رسم الرسائل العلوية
    private void drawTimer(Canvas canvas) {
        try {

            // timePlay counts timer ticks, one per second of unpaused play.
            drawText(canvas, rectTimer, ArbDateTime.intToTime(timePlay), 1);

            // Pads the move count with leading zeros to five digits, so 37 shows as 00037; counts
            // of six or more digits print as they are.
            String c = Integer.toString(countPuzzle);
            while (c.length() < 5) c = "0" + c;

            drawText(canvas, rectCountPuzzle, c, 1);

        } catch (Exception e) {
            addError("016", e);
        }
    }

    //*************************************************************************
    //رسم الأزرار
    private void drawButtom(Canvas canvas) {
        try {

            // Number buttons 0 to 8 use the digit images, highlighted when their index equals
            // indexNumber. Of the wide buttons only 10 is drawn, using image 1 of its strip; 9 and
            // 11 get no image, though onDownEvent still reacts to touches in their rectangles.
            for (int i = 0; i < button.length; i++) {

                if (indexNumber == i) {
                    if (i >= 9) {
                        if (i == 10) {
                            canvas.drawBitmap(bmpBut01[i - 9], null, button[i].rect, null);
                        }
                    } else {
                        canvas.drawBitmap(bmpNum01[i], null, button[i].rect, null);
                    }
                } else {
                    if (i >= 9) {
                        if (i == 10) {
                            canvas.drawBitmap(bmpBut00[i - 9], null, button[i].rect, null);
                        }
                    } else {
                        canvas.drawBitmap(bmpNum00[i], null, button[i].rect, null);
                    }
                }
            }

        } catch (Exception e) {
            addError("016", e);
        }
    }

    //*************************************************************************
    //لمس الشاشة
    @Override
    public void onDownEvent(float px, float py) {
        super.onDownEvent(px, py);
        try {

            // A touch first tests the twelve buttons; a hit sets indexNumber and ends the event
            // without touching any cell value.
            for (int i = 0; i < button.length; i++) {
                if (Global.checkRect(button[i].rect, px, py)) {
                    indexNumber = i;

                    // Highlights every cell holding the chosen digit. Picking button 9, 10 or 11
                    // matches no cell, since num is always -1 or 0 to 8, so it clears all
                    // highlights.
                    for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                        for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                            for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                                for (int subCol = 0; subCol < cell[0].length; subCol++) {
                                    if (cell[mainRow][mainCol][subRow][subCol].num == indexNumber)
                                        cell[mainRow][mainCol][subRow][subCol].isSelect = true;
                                    else
                                        cell[mainRow][mainCol][subRow][subCol].isSelect = false;
                                }
                            }
                        }
                    }
                    return;
                }
            }

            // No button was hit, so look for the touched cell and apply the chosen button to it.
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            if (Global.checkRect(cell[mainRow][mainCol][subRow][subCol].rect, px, py)) {
                                // A digit is written only into an empty cell; touching a filled
                                // cell does nothing and the scan goes on. While indexNumber is
                                // still -1 no branch matches, so cell touches are ignored until a
                                // button is picked.
                                if (indexNumber >= 0 && indexNumber <= 8) {
                                    if (cell[mainRow][mainCol][subRow][subCol].num == -1) {
                                        // The new digit is not marked isSelect until a number
                                        // button is pressed again.
                                        countPuzzle++;
                                        cell[mainRow][mainCol][subRow][subCol].num = indexNumber;
                                        soundClick();
                                        checkGame();
                                        return;
                                    }
                                } else if (indexNumber == 9) {
                                    // Buttons 9, 10 and 11 all erase the touched cell, but a given
                                    // (isStart) is kept and a message shown instead. The click and
                                    // checkGame run in both cases, so errors are recomputed even
                                    // when nothing changed.
                                    if (cell[mainRow][mainCol][subRow][subCol].isStart)
                                        Global.showMes(Global.act, R.string.master_record_deleted);
                                    else
                                        cell[mainRow][mainCol][subRow][subCol].num = -1;

                                    soundClick();
                                    checkGame();
                                    return;
                                } else if (indexNumber == 10) {
                                    if (cell[mainRow][mainCol][subRow][subCol].isStart)
                                        Global.showMes(Global.act, R.string.master_record_deleted);
                                    else
                                        cell[mainRow][mainCol][subRow][subCol].num = -1;

                                    soundClick();
                                    checkGame();
                                    return;
                                } else if (indexNumber == 11) {
                                    if (cell[mainRow][mainCol][subRow][subCol].isStart)
                                        Global.showMes(Global.act, R.string.master_record_deleted);
                                    else
                                        cell[mainRow][mainCol][subRow][subCol].num = -1;

                                    soundClick();
                                    checkGame();
                                    return;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            addError("015", e);
        }
    }

    //*************************************************************************
    //التحقق من اللعبة
    private void checkGame() {
        // Recomputes isError for all 81 cells, then finishes the level only if no cell is in error
        // and none is empty.
        try {

            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            TCell r = cell[mainRow][mainCol][subRow][subCol];
                            r.isError = checkCell(mainRow, mainCol, subRow, subCol) == false;
                        }
                    }
                }
            }

            //مطابقة النتائج
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                // Any error stops here. Empty cells usually stop it too, because two -1 cells in
                // one unit fail checkCell.
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            TCell r = cell[mainRow][mainCol][subRow][subCol];
                            if (r.isError)
                                return;
                        }
                    }
                }
            }

            // This scan is still needed: when a single empty cell remains, no other -1 shares its
            // units, so checkCell passes it and only this loop keeps the level from ending.
            for (int mainRow = 0; mainRow < cell.length; mainRow++) {
                for (int mainCol = 0; mainCol < cell[0].length; mainCol++) {
                    for (int subRow = 0; subRow < cell[0][0].length; subRow++) {
                        for (int subCol = 0; subCol < cell[0].length; subCol++) {
                            TCell r = cell[mainRow][mainCol][subRow][subCol];
                            if (r.num == -1)
                                return;
                        }
                    }
                }
            }

            // Redraws so the last placed digit shows before the level transition.
            drawGame();
            showNextLevel();

        } catch (Exception e) {
            addError("024", e);
        }
    }

    //*************************************************************************
    //رسم اللعبة
    @Override
    public void drawLevel(Canvas canvas) {
        super.drawLevel(canvas);
        try {

            // The order sets the layering: debug outline, then cells (skipped during generation),
            // then the header once revealed, then the buttons, which are always drawn.
            if (ArbDeveloper.isDraw) drawPath(canvas);
            if (!isLoadPuzzle) drawCell(canvas);
            if (isShowTimer) drawTimer(canvas);
            drawButtom(canvas);


        } catch (Exception e) {
            addError("001", e);
        }
    }

    @Override
    public void showNextLevel(boolean isAnimate) {
        // The winner sound starts before the base class runs the transition.
        soundWinner();
        super.showNextLevel(isAnimate);
    }

    private void soundWinner() {
        Global.mag.playSound(arb.mhm.arbgameengine.R.raw.winner);
    }

    private void soundClick() {
        Global.mag.playSound(R.raw.sudoku_click);
    }

    //*************************************************************************
    //تحرير الذاكرة
    @Override
    public void destroy() {
        // Base cleanup runs first; then every bitmap loaded in startMath is freed, nulled and
        // logged under the asset name it was loaded with.
        super.destroy();

        Global.addProcess("Destroy", "Animation");
        try {

            for (int i = 0; i < bmpNum00.length; i++) {
                Global.freeBitmap(bmpNum00[i]);
                bmpNum00[i] = null;
            }
            bmpNum00 = null;
            ArbGlobalGame.addMesDestroy("num_00");

            for (int i = 0; i < bmpNum01.length; i++) {
                Global.freeBitmap(bmpNum01[i]);
                bmpNum01[i] = null;
            }
            bmpNum01 = null;
            ArbGlobalGame.addMesDestroy("num_01");

            for (int i = 0; i < bmpNum02.length; i++) {
                Global.freeBitmap(bmpNum02[i]);
                bmpNum02[i] = null;
            }
            bmpNum02 = null;
            ArbGlobalGame.addMesDestroy("num_02");

            for (int i = 0; i < bmpBut00.length; i++) {
                Global.freeBitmap(bmpBut00[i]);
                bmpBut00[i] = null;
            }
            bmpBut00 = null;
            ArbGlobalGame.addMesDestroy("but_00");

            for (int i = 0; i < bmpBut01.length; i++) {
                Global.freeBitmap(bmpBut01[i]);
                bmpBut01[i] = null;
            }
            bmpBut01 = null;
            ArbGlobalGame.addMesDestroy("but_01");

            Global.freeBitmap(bmpPlay);
            bmpPlay = null;
            ArbGlobalGame.addMesDestroy("back_play");

            Global.freeBitmap(bmpBackValue);
            bmpBackValue = null;
            ArbGlobalGame.addMesDestroy("back_value");

            Global.freeBitmap(bmpLogoAds);
            bmpLogoAds = null;
            ArbGlobalGame.addMesDestroy("logo_ads");

            Global.freeBitmap(bmpBackNum);
            bmpBackNum = null;
            ArbGlobalGame.addMesDestroy("back_num");

            // Clears the inherited isStartMath flag once the images are released.
            isStartMath = false;

        } catch (Exception e) {
            addError("020", e);
        }
    }

    //*************************************************************************
    //مؤقت لتحديث الوقت
    private void startTimer() {
        // Each tick uses a new one-shot Timer that fires after 1000 ms on the Timer's own thread,
        // cancels itself and schedules the next tick, so the chain continues until the page
        // changes.
        final Timer runTime = new Timer();
        runTime.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    runTime.cancel();
                    // Leaving the game page ends the chain and clears isEnableTimer so
                    // loadStartGameThread can start a new one.
                    if (Global.typePage != ArbGlobalGame.TypePage.Game) {
                        isEnableTimer = false;
                        return;
                    }
                    // Paused time and level scrolling are not counted, but the chain keeps ticking
                    // through them.
                    if (!Global.isPause && !Global.isScrollLevel)
                        timePlay++;

                    startTimer();

                } catch (Exception e) {
                    addError("020", e);
                }
            }
        }, 1000);
    }

    //*************************************************************************
    // خلية
    private class TCell {
        /**
         * Screen area of the cell, set once in startMath and used for drawing and touch tests.
         */
        public Rect rect = null;
        /**
         * -1 when empty, otherwise a digit 0 to 8.
         */
        public int num = -1;
        /**
         * Set by checkGame when checkCell finds a conflict; drawn only for non-empty cells.
         */
        public boolean isError = false;
        /**
         * Set when the cell holds the digit of the last number button pressed.
         */
        public boolean isSelect = false;
        /**
         * False until the reveal after generation reaches this cell; drawCell shows the blank tile
         * until then.
         */
        public boolean isShow = false;
        /**
         * True for givens placed by the generator; the erase buttons refuse to clear these cells.
         */
        public boolean isStart = false;
    }
}
