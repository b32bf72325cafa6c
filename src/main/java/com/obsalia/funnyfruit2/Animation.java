/*
 * Lays out and runs the board of a tile-clearing game. It splits the screen into an ad strip, a
 * grid of square cells, an optional score/target row and a bottom progress strip.
 * beforeLevelThread resets the cells, gives them background layers and blocked places for the
 * level, then fills them through randomAll. Game code marks cells through deleteCubic(row, col),
 * which chains through bombs and thunder; deleteCubicAnimation plays a short fire sequence and
 * then starts the no-argument deleteCubic thread, which scores, drops, refills and calls
 * checkCubic. drawLevel paints the grid in layered passes plus a time-driven progress bar, and
 * isFullLevel holds off deletion, win and fail checks while a level is being built.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbDeveloper;

import com.brameza.classic.R;

public class Animation extends ArbAnimationGame {

    /**
     * One grid cell. index is the jewel image slot, with -1 meaning empty. isNull excludes the
     * cell from play, drawing and the win check. level counts background layers that must reach 0
     * to win. num is the score the cell will award, and thunder is a frame countdown for the
     * thunder sweep.
     */
    public class TPlayCubic {
	public Rect rect;
	public boolean isNull = false;
	public int index = -1;
	public boolean isDelete = false;
	public int level = 0;
	public TBombType bomb = TBombType.None;
	public int thunder = -1;
	public int num = 0;

	/**
	 * Resets only the cell's content, keeping rect, isNull, level and num, so the deletion thread
	 * can still read num for scoring right after this call.
	 */
	public void clear() {
	    index = -1;
	    isDelete = false;
	    bomb = TBombType.None;
	    thunder = -1;
	}

    }

    /**
     * Special kind carried by a cell: Bomb marks the eight neighbours when deleted, and Thunder
     * marks the whole row.
     */
    public static enum TBombType {
	None,
	Bomb,
	Fire,
	Thunder
    }

    /**
     * Jewel images. Their length (7) also caps how many kinds randomCubic can pick.
     */
    private Bitmap[] cubic;
    private Bitmap[] bmpThunder;
    private Bitmap[] bmpBomb;
    private Bitmap[] bmpBarFire;
    private Bitmap bmpPiston;
    private Bitmap bmpProgressbar;
    private Bitmap bmpBackProgress;
    private Bitmap bmpScoreValues;
    private Bitmap bmpTargetValues;
    private Bitmap bmpHoldProgress;
    private Bitmap[] bmpThunderV;
    private Bitmap[] bmpThunderH;

    public Rect rectPlay;
    public int width;
    /**
     * Fixed allocation height. Only the first rowCount rows are played, but cell rects are
     * computed for all of them.
     */
    public final int rowMax = 100;
    /**
     * Number of whole cell rows that fit between the ad strip and the rows reserved at the bottom.
     * It is set in startMath.
     */
    public int rowCount;

    private Rect rectPiston;
    private Rect rectProgressbar;
    private Rect rectBackProgress;
    private Rect rectScoreValues;
    private Rect rectTargetValues;
    private Rect rectValue;

    private Rect rectScoreValuesText;
    private Rect rectTargetValuesText;

    public TPlayCubic[][] playCubic;

    /**
     * True while a level is being built. deleteCubic, deleteCubicAnimation and checkLevel do
     * nothing while it is set, and the fail check waits for it to clear.
     */
    public boolean isFullLevel = false;

    /**
     * Score stamped into each cell that deleteCubic(row, col) marks. A value of 0 makes the
     * deletion thread award 25 instead.
     */
    public int numDeleteCubic = 0;

    // for Animation
    public int indexFire = 4;

    public Animation() {
    }

    @Override
    public void startMath() {

	try {

	    int sizeShow;

	    cubic = new Bitmap[7];
	    bmpThunder = new Bitmap[4];
	    bmpThunderH = new Bitmap[4];
	    bmpThunderV = new Bitmap[4];
	    bmpBomb = new Bitmap[4];
	    bmpBarFire = new Bitmap[4];

	    // Grid of rowMax by Const.colCount cells. Every cell object is created below before any
	    // rect is assigned.
	    playCubic = new TPlayCubic[rowMax][Const.colCount];

	    bmpAds = getFileBmp("top_ads");
	    bmpBackProgress = getFileBmp("back_progress");
	    bmpPiston = getFileBmp("piston");
	    bmpProgressbar = getFileBmp("progressbar");

	    getFileBitmap("thunder", bmpThunder, 2, 2);
	    getFileBitmap("bomb", bmpBomb, 2, 2);
	    getFileBitmap("bar_fire", bmpBarFire, 2, 2);
	    getFileBitmap("jewels", cubic, 4, 2);

	    // Horizontal and vertical thunder frames are both cut from the thunder_v sheet, four
	    // frames across.
	    getFileBitmap("thunder_v", bmpThunderH, 4, 1);
	    getFileBitmap("thunder_v", bmpThunderV, 4, 1);

	    for (int row = 0; row < rowMax; row++)
		for (int col = 0; col < Const.colCount; col++) {
		    playCubic[row][col] = new TPlayCubic();
		}

	    // Cell side in pixels, from integer division. For example, a 720 px main rect with 8
	    // columns gives 90 px cells.
	    width = rectMain.width() / Const.colCount;

	    // The ad strip is one pixel taller than the known ad height, or 1.3 cells when the height
	    // is 0. With 90 px cells that is 117 px.
	    sizeShow = Global.heightAds != 0 ? (Global.heightAds + 1) : (int) (width * 1.3);

	    rectAds = new Rect(0, 0, rectMain.width(), sizeShow);

	    // get row
	    rowCount = 0;
	    int top = rectAds.bottom;
	    int bottom = rectMain.height();

	    // Adds rows while the space left under top still exceeds the reserved bottom rows. For
	    // example, with height 1280, ad bottom 117, width 90 and buttomRow 3, the loop runs while
	    // top < 1010, giving rowCount 10 and top 1017.
	    while (top < bottom - width * TypeGame.buttomRow) {
		rowCount++;
		top += width;
	    }

	    // With three reserved rows, the first one becomes a strip split into a score half and a
	    // target half. The other space goes to the progress strip.
	    if (TypeGame.buttomRow == 3) {

		bmpScoreValues = getFileBmp("score_values");
		bmpTargetValues = getFileBmp("target_values");

		rectValue = new Rect(0, top, rectMain.width(), top + width);
		rectScoreValues = new Rect(rectValue.left, rectValue.top,
			rectValue.left + rectValue.width() / 2,
			rectValue.top + rectValue.height());
		rectTargetValues = new Rect(rectValue.left + rectValue.width()
			/ 2, rectValue.top, rectValue.right,
			rectValue.top + rectValue.height());

		rectScoreValuesText = new Rect(rectScoreValues);
		// Text insets are a fifth of the half-width, doubled on the inner side, with height/3.8
		// above and below. For a 360 px half, score text spans 72 to 216 px.
		int sideText = rectScoreValuesText.width() / 5;
		int topText = (int) (rectScoreValuesText.height() / 3.8);
		rectScoreValuesText.left += sideText;
		rectScoreValuesText.right -= sideText * 2;
		rectScoreValuesText.top += topText;
		rectScoreValuesText.bottom -= topText;

		rectTargetValuesText = new Rect(rectTargetValues);
		rectTargetValuesText.left += sideText * 2;
		rectTargetValuesText.right -= sideText;
		rectTargetValuesText.top += topText;
		rectTargetValuesText.bottom -= topText;

		top += width;

	    }

	    // The progress strip takes everything from top to the screen bottom, including leftover
	    // pixels. In the example above that is 1107 to 1280.
	    rectBackProgress = new Rect(0, top, rectMain.width(),
		    rectMain.height());

	    // Off-screen buffer the size of the progress strip. drawProgressbar redraws it only when
	    // the bar length or animation frame changes.
	    bmpHoldProgress = Bitmap.createBitmap(rectBackProgress.width(),
		    rectBackProgress.height(), Bitmap.Config.ARGB_8888);
	    Global.addMesCreate("bmpHoldProgress");

	    // Play area from the ad bottom down to the progress strip. Cell rects are stacked from its
	    // top.
	    rectPlay = new Rect(0, rectAds.bottom, rectMain.width(),
		    rectBackProgress.top);

	    // Piston square, half the strip height and inset by a quarter of that. Its coordinates are
	    // relative to bmpHoldProgress, not the screen: a 173 px strip gives 86 px at
	    // (43,43)-(129,129).
	    int sizePiston = rectBackProgress.height() / 2;
	    rectPiston = new Rect(sizePiston / 2, sizePiston / 2,
		    sizePiston / 2 + sizePiston, sizePiston / 2 + sizePiston);

	    // The bar shares the piston's vertical span. It starts at the piston's centre and ends one
	    // piston width before the right edge.
	    rectProgressbar = new Rect(rectPiston);
	    rectProgressbar.left += rectProgressbar.width() / 2;
	    rectProgressbar.right = rectMain.width() - rectPiston.width();

	    // Rows are laid out downward from rectPlay.top, so a higher row number sits lower on
	    // screen.
	    for (int row = 0; row < rowMax; row++) {
		for (int col = 0; col < Const.colCount; col++) {

		    int left = col * this.width;
		    top = rectPlay.top + row * this.width;

		    playCubic[row][col].rect = new Rect(left, top, left
			    + this.width, top + this.width);

		}
	    }

	    super.startMath();

	} catch (Exception err) {

	    // Errors are logged with a code and not rethrown, so a failure here leaves later fields
	    // unset.
	    addError("080", err);

	}

    }

    @Override
    public void beforeLevelThread(int levelID, boolean isSaveState) {
	// Builds a level in order: reset cells, assign background layers, block places, then
	// randomAll, which fills the board and clears isFullLevel. Setting isFullLevel first keeps
	// deletion and the win check idle during the fill.
	super.beforeLevelThread(levelID, isSaveState);

	try {

	    startSetting();

	    setLevelBackground(levelID);

	    isFullLevel = true;

	    // Only the rowCount rows in play are reset. isDelete and thunder are left as they are.
	    for (int col = 0; col < Const.colCount; col++)
		for (int row = 0; row < rowCount; row++) {

		    playCubic[row][col].isNull = false;
		    playCubic[row][col].index = -1;
		    playCubic[row][col].bomb = TBombType.None;
		    playCubic[row][col].num = 0;

		}

	    setBackLevel(levelID);
	    setPlaceLevel(levelID);

	    randomAll();

	} catch (Exception err) {

	    addError("004", err);

	}

    }

    @Override
    public void afterLevelThread(int level, boolean isSave) {
	super.afterLevelThread(level, isSave);

	try {

	    Global.act.setViewAds(true);

	} catch (Exception err) {

	    addError("004", err);

	}

    }

    /**
     * Gives every cell colorIndex + 1 layers and adds one more layer to the outer backMax rows and
     * columns. Non-classic levels are first divided by 8, with a minimum of 1.
     */
    private void setBackLevel(int level) {

	if (!TypeGame.isGameClassic) {
	    level /= 8;
	    if (level <= 0)
		level = 1;
	}

	// Every four levels add a layer. For classic level 7, colorIndex is 1, so all cells get level
	// 2, and backMax = 7 - 5 = 2 outer rings get level 3.
	int colorIndex = (level - 1) / 4;
	int mistakenColor = 1;

	for (int col = 0; col < Const.colCount; col++) {
	    for (int row = 0; row < rowCount; row++) {
		playCubic[row][col].level = colorIndex + mistakenColor;
	    }
	}

	int backMax = level - (colorIndex * 4 + 1); // rings around the border
	int rowCheck = 0;
	int rowCheckBottom = rowCount - 1;

	// Rows and columns are ringed in separate loops, so corners are set twice with the same value.
	// backMax is at most 3 here.
	for (int i = 0; i < backMax; i++) {

	    for (int col = 0; col < Const.colCount; col++) {

		playCubic[rowCheck][col].level = colorIndex + 2;

		playCubic[rowCheckBottom][col].level = colorIndex + 2;

	    }

	    rowCheck++;
	    rowCheckBottom--;
	}

	int colCheck = 0;
	int colCheckRight = Const.colCount - 1;

	for (int i = 0; i < backMax; i++) {

	    for (int row = 0; row < rowCount; row++) {

		playCubic[row][colCheck].level = colorIndex + 2;

		playCubic[row][colCheckRight].level = colorIndex + 2;

	    }

	    colCheck++;
	    colCheckRight--;

	}

    }

    /**
     * Marks blocked cells for non-classic modes only. Levels wrap into 1..12, so 13 becomes 1 and
     * 24 becomes 12; levels 10 to 12 block nothing.
     */
    private void setPlaceLevel(int level) {

	if (TypeGame.isGameClassic) {

	    return;

	}

	while (level > 12) {

	    level -= 12;

	}

	// ######
	// ###
	// ###
	// ######
	if (level == 1 || level == 2 || level == 3 || level == 4) {

	    // Levels 1 to 4 block a band at the top and bottom. For rowCount 10, startTop is 2, so
	    // rows 0-1 and 8-9 are blocked; levels 2 and 4 halve that to rows 0 and 9.
	    int startTop = rowCount / 4;

	    if (level == 2 || level == 4)
		startTop /= 2;

	    int endTop = startTop - 1;
	    int startBottom = rowCount - startTop;

	    // top
	    for (int col = 0; col < Const.colCount; col++) {

		for (int row = 0; row <= endTop; row++) {

		    playCubic[row][col].isNull = true;

		}

	    }

	    // bottom
	    for (int col = 0; col < Const.colCount; col++) {

		for (int row = startBottom; row < rowCount; row++) {

		    playCubic[row][col].isNull = true;

		}

	    }

	    int startLeft = 0;
	    int startRight = Const.colCount - 1;

	    // Levels 3 and 4 keep the side columns. Setting startLeft to -1 and startRight to colCount
	    // makes the +1/-1 offsets below land on the first and last columns. Levels 1 and 2 block
	    // both edge columns instead, so those offsets land one column further in.
	    if (level == 3 || level == 4) {

		startLeft = -1;
		startRight = Const.colCount;

	    } else {

		// left
		for (int row = 0; row < rowCount; row++)
		    playCubic[row][0].isNull = true;

		// right
		for (int row = 0; row < rowCount; row++) {

		    // startRight is the last column here, so this loop blocks only that column.
		    for (int col = startRight; col < Const.colCount; col++) {

			playCubic[row][col].isNull = true;

		    }

		}

	    }

	    // right && left ballans
	    playCubic[startTop][startLeft + 1].isNull = true;
	    playCubic[startTop][startRight - 1].isNull = true;

	    // right && left bottom 1
	    playCubic[startBottom - 1][startLeft + 1].isNull = true;
	    playCubic[startBottom - 1][startRight - 1].isNull = true;

	    // startTop - -1 is startTop + 1, so levels 2 and 4 deepen each notch by one more row at
	    // top and bottom.
	    if (level == 2 || level == 4) {

		// right && left ballans
		playCubic[startTop - -1][startLeft + 1].isNull = true;
		playCubic[startTop - -1][startRight - 1].isNull = true;

		// right && left bottom 1
		playCubic[startBottom - 2][startLeft + 1].isNull = true;
		playCubic[startBottom - 2][startRight - 1].isNull = true;

	    }

	}

	// ######
	// ##
	// ## ##
	// ######
	if (level == 5 || level == 6 || level == 7) {

	    // Levels 5 to 7 cut notches into columns 1 and colCount-2, one row deep for level 5, two
	    // for 6 and three for 7. Levels 6 and 7 halve startTop.
	    int startTop = rowCount / 4;

	    if (level == 6 || level == 7)
		startTop /= 2;

	    int endTop = startTop - 1;
	    int startBottom = rowCount - startTop;

	    // Level 7 keeps its top and bottom rows open, and only its notches are blocked.
	    if (level != 7) {

		// top
		for (int col = 0; col < Const.colCount; col++) {

		    for (int row = 0; row <= endTop; row++) {

			playCubic[row][col].isNull = true;

		    }

		}

		// bottom
		for (int col = 0; col < Const.colCount; col++) {

		    for (int row = startBottom; row < rowCount; row++) {

			playCubic[row][col].isNull = true;

		    }

		}

	    }

	    // left && right
	    int startLeft = 1;
	    int startRight = Const.colCount - 2;

	    // left && right ballans
	    playCubic[startTop - 0][startLeft].isNull = true;
	    playCubic[startTop - 0][startRight].isNull = true;

	    // left && right bottom 1
	    playCubic[startBottom - 1][startLeft].isNull = true;
	    playCubic[startBottom - 1][startRight].isNull = true;

	    if (level >= 6) {

		// left && right ballans
		playCubic[startTop + 1][startLeft].isNull = true;
		playCubic[startTop + 1][startRight].isNull = true;

		// left && right bottom 2
		playCubic[startBottom - 2][startLeft].isNull = true;
		playCubic[startBottom - 2][startRight].isNull = true;

	    }

	    if (level >= 7) {

		// left && right ballans
		playCubic[startTop + 2][startLeft].isNull = true;
		playCubic[startTop + 2][startRight].isNull = true;

		// left && right bottom 3
		playCubic[startBottom - 3][startLeft].isNull = true;
		playCubic[startBottom - 3][startRight].isNull = true;

	    }

	}

	// ###
	// ###
	if (level == 8 || level == 9) {

	    // Levels 8 and 9 block a centred rectangle. For rowCount 10 and 8 columns, level 8
	    // (oneLevel 2) blocks rows 3-6 by columns 2-5, and level 9 blocks rows 4-5 by columns 3-4.
	    int centerRow = rowCount / 2;
	    int oneLevel = (10 - level);
	    int startTop = centerRow;
	    startTop -= oneLevel;
	    int endBottom = rowCount - (startTop + 1);

	    int startLeft = Const.colCount / 2;
	    startLeft -= oneLevel;
	    int endRight = Const.colCount - (startLeft + 1);

	    for (int col = startLeft; col <= endRight; col++) {

		for (int row = startTop; row <= endBottom; row++) {

		    playCubic[row][col].isNull = true;

		}

	    }

	}

    }

    /**
     * Drops the board in one row at a time. Each pass shifts jewel indexes down one row and puts
     * fresh jewels in row 0, redrawing after every pass. After rowCount passes every row, blocked
     * cells included, holds a jewel with no bombs.
     */
    private void randomAll() {

	try {

	    for (int row = 0; row < rowCount; row++) {

		// Copies from the bottom up so that no row reads a value already overwritten in this pass.
		for (int i = row; i > 0; i--) {

		    for (int col = 0; col < Const.colCount; col++) {

			playCubic[i][col].index = playCubic[i - 1][col].index;

		    }

		}

		for (int col = 0; col < Const.colCount; col++) {

		    randomCubic(0, col, false);

		}

		Global.mag.drawGame();

	    }

	    isFullLevel = false;

	} catch (Exception err) {

	    addError("004", err);

	}

    }

    /**
     * Picks one of 5 jewels, 6 above level 10 and 7 above level 20, capped at the image count, and
     * clears any bomb on the cell.
     */
    private void randomCubic(int row, int col, boolean addClassic) {

	try {

	    int ballMax = 5;
	    if (Global.levelIndex > 10)
		ballMax = 6;
	    if (Global.levelIndex > 20)
		ballMax = 7;

	    if (ballMax > cubic.length)
		ballMax = cubic.length;

	    int rand = random.nextInt(ballMax);

	    playCubic[row][col].index = rand;
	    playCubic[row][col].bomb = TBombType.None;

	    if (addClassic) {
		// With addClassic, one draw in Global.getRandomCount() becomes a Bomb and another a
		// Thunder. For a count of 30, a draw of 15 gives Bomb and 10 gives Thunder. Bomb is
		// checked first when half and third coincide.
		int rand2 = random.nextInt(Global.getRandomCount());
		int randBomb = Global.getRandomCount() / 2;
		int randThunder = Global.getRandomCount() / 3;
		if (rand2 == randBomb) {
		    playCubic[row][col].bomb = TBombType.Bomb;
		} else if (rand2 == randThunder) {
		    playCubic[row][col].bomb = TBombType.Thunder;
		}
	    }

	} catch (Exception err) {

	    addError("081", err);

	}

    }

    /**
     * Hook that beforeLevelThread runs before the level is laid out. It is empty here.
     */
    public void startSetting() {
    }

    public void startSearch() {
    }

    /**
     * Reports a win when every playable cell within rowCount has level 0, then calls
     * showNextLevel. It always returns false while the board is being built.
     */
    public boolean checkLevel() {

	boolean result = false;

	try {

	    if (isFullLevel) { // Creating the map
		result = false;
		return result;
	    }

	    boolean isTrue = true;

	    for (int row = 0; row < rowCount; row++) {

		for (int col = 0; col < Const.colCount; col++) {

		    if (playCubic[row][col].isNull)
			continue;

		    if (playCubic[row][col].level > 0) {

			isTrue = false;
			break;

		    }

		}

		// Leaves the outer loop as soon as one cell still has layers.
		if (!isTrue)
			break;

	    }

	    if (isTrue) {// WIN

		showNextLevel();
		result = true;

	    } else {

		result = false;

	    }

	} catch (Exception err) {

	    addError("005", err);

	}

	return result;

    }

    /**
     * Runs the clearing step on its own thread between startThread and endThread. It scores and
     * clears the marked cells, checks for a win, resets the marks, lets jewels fall and refills
     * the board, then calls checkCubic if anything changed. On a win it returns before the marks
     * are reset.
     */
    public void deleteCubic() {

	if (isFullLevel) { // Creating the map
	    return;
	}

	new Thread() {

	    public void run() {

		try {

		    startThread();

		    if (Global.isAutoDraw) {
			addMes("isAutoDraw: " + Boolean.toString(Global.isAutoDraw));
		    }

		    int numDraw = 0;
		    boolean isAddDraw = false;
		    for (int row = 0; row < rowCount; row++) {

			for (int col = 0; col < Const.colCount; col++) {

			    if (playCubic[row][col].isDelete) {

				if (playCubic[row][col].level > 0) {
				    // level back
				    playCubic[row][col].level--;
				}

				// clear keeps num, so the score below still reads the value stamped by
				// deleteCubic(row, col).
				playCubic[row][col].clear();
				isAddDraw = true;

				numDraw++;
				// A pop sound plays on every third cleared cell, so 7 clears give pops at the 3rd
				// and 6th.
				if (numDraw % 3 == 0)
				    soundPOP();

				if (playCubic[row][col].num > 0)
				    addScoreValue(playCubic[row][col].num);
				else
				    addScoreValue(25);

			    }

			}

		    }

		    if (checkLevel())
			    return;

		    for (int row = 0; row < rowCount; row++) {

			for (int col = 0; col < Const.colCount; col++) {

			    playCubic[row][col].isDelete = false;
			    playCubic[row][col].num = 0;

			}

		    }

		    // start col
		    for (int col = 0; col < Const.colCount; col++) {

			// Gravity per column: each empty slot found from the bottom pulls everything above it
			// down one row and takes a new jewel at row 0. The scan repeats while any real jewel
			// moved. Blocked cells are treated like any other cell here.
			boolean isContinue = true;// Check the order of items for landing on
			while (isContinue) {
			    isContinue = false;

			    // start row
			    for (int row = rowCount - 1; row > 0; row--) {

				// Bomb types move with the jewels, while num is zeroed along the path.
				if (playCubic[row][col].index == -1) {

				    for (int i = row; i > 0; i--) {

					if (playCubic[i - 1][col].index != -1) {

					    isContinue = true;

					}

					playCubic[i][col].index = playCubic[i - 1][col].index;
					playCubic[i][col].bomb = playCubic[i - 1][col].bomb;
					playCubic[i][col].num = 0;

				    }

				    randomCubic(0, col, true);
				    Global.mag.drawGame();

				}

			    }

			    if (isContinue)
				    isAddDraw = true;

			}

		    }

		    // Checked last time
		    for (int row = 0; row < rowCount; row++) {

			for (int col = 0; col < Const.colCount; col++) {

			    // Final pass gives a jewel, possibly a bomb, to any cell still empty, including
			    // row 0, which the gravity scan skips.
			    if (playCubic[row][col].index == -1) {

				randomCubic(row, col, true);

			    }

			}

		    }

		    Global.mag.drawGame();

		    // checkCubic is reached only when cells were cleared or moved. It is empty in this
		    // class.
		    if (isAddDraw) {

			checkCubic();

		    }

		    endThread();

		} catch (Exception e2) {

		    addError("006", e2);

		}

	    }

	}.start();

    }

    /**
     * Hook run at the end of a clearing step when the board changed. It is empty here.
     */
    public void checkCubic() {

    }

    /**
     * Marks one cell for the next clearing step and spreads through specials. Out-of-range,
     * blocked or empty cells are ignored, and a cell already marked is simply marked again.
     */
    public void deleteCubic(int row, int col) {

	try {

	    if (row < 0 || row >= rowCount)
		return;
	    if (col < 0 || col >= Const.colCount)
		return;

	    if (playCubic[row][col].isNull)
		return;
	    if (playCubic[row][col].index == -1)
		return;

	    playCubic[row][col].isDelete = true;
	    playCubic[row][col].num = numDeleteCubic;

	    // Each special is reset to None before it spreads. This keeps two adjacent bombs from
	    // recursing into each other without end.
	    if (playCubic[row][col].bomb == TBombType.Bomb) {

		// The name top holds row + 1, which is the row drawn below, and bottom holds the row
		// above. Together the calls reach all eight neighbours.
		playCubic[row][col].bomb = TBombType.None;

		int top = row + 1;
		int bottom = row - 1;
		int left = col - 1;
		int right = col + 1;

		checkAndDelete(top, col);

		checkAndDelete(bottom, col);

		checkAndDelete(row, left);
		checkAndDelete(top, left);
		checkAndDelete(bottom, left);

		checkAndDelete(row, right);
		checkAndDelete(top, right);
		checkAndDelete(bottom, right);

		soundBomb();

	    } else if (playCubic[row][col].bomb == TBombType.Thunder) {

		playCubic[row][col].bomb = TBombType.None;

		// The thunder countdown is set on the row's last-column cell, which drawCubic paints as a
		// horizontal sweep across the screen.
		int lastCol = Const.colCount;
		lastCol--;
		playCubic[row][lastCol].thunder = 4;

		for (int c = 0; c < Const.colCount; c++) {
		    checkAndDelete(row, c);
		}

		soundThunder();

	    }

	} catch (Exception err) {

	    addError("008", err);

	}

    }

    /**
     * Bounds-checks the target before delegating, though deleteCubic(row, col) repeats the same
     * checks.
     */
    private void checkAndDelete(int row, int col) {

	try {

	    if (row < 0 || row >= rowCount)
		return;
	    if (col < 0 || col >= Const.colCount)
		return;

	    deleteCubic(row, col);

	} catch (Exception err) {

	    addError("008", err);

	}

    }

    /**
     * Shows fire frames 0 to 3, redrawing and pausing Const.sleepFire between each. It then starts
     * the deletion thread.
     */
    public void deleteCubicAnimation() {

	if (isFullLevel) { // Creating the map
	    return;
	}

	new Thread() {

	    public void run() {

		try {

		    startThread();

		    // do anim
		    for (int i = 0; i < 4; i++) {

			indexFire = i;
			Global.mag.drawGame();
			if (Const.sleepFire > 0)
				sleep(Const.sleepFire);

		    }

		    // endThread runs before deleteCubic, so the deletion thread's own
		    // startThread/endThread pair is separate from this one.
		    indexFire = -1;
		    endThread();

		    deleteCubic();

		} catch (Exception e2) {

		    addError("007", e2);

		}

	    }

	}.start();

    }

    /**
     * Draws frame i scaled to fill rect. An out-of-range index such as -1, or a null frame, draws
     * nothing.
     */
    public void drawArray(Canvas g, Rect rect, Bitmap[] ball, int i) {

	if (i < 0 || i >= ball.length)
	    return;

	Bitmap bmp = ball[i];

	if (bmp == null) {
	    return;
	}

	g.drawBitmap(bmp, null, rect, null);
    }

    public void drawJewel(Canvas g, int id, Rect rect, int row, int col) {

	drawArray(g, rect, cubic, id);

    }

    /**
     * Passes a copy because drawCubic may widen the rect for thunder, which must not alter the
     * cell's stored rect.
     */
    private void drawCubic(Canvas g, int row, int col) {

	try {

	    Rect rect = new Rect(playCubic[row][col].rect);

	    drawCubic(g, row, col, rect);

	} catch (Exception err) {

	    addError("084", err);

	}

    }

    /**
     * Shows the pending score as "+num", such as "+25", only while num is positive. The text is
     * drawn in a copy of the rect passed to inflateRect with minus a quarter of its width.
     */
    public void drawCubicText(Canvas g, int row, int col, Rect rect) {

	if (playCubic[row][col].num > 0) {

	    Rect rectText = new Rect(rect);
	    inflateRect(rectText, rectText.width() / -4);
	    drawText(g, rectText, "+" + Integer.toString(playCubic[row][col].num),
		    1);

	}

    }

    /**
     * Paints the jewel, then any bomb or thunder overlay at the shared animation frame, then the
     * thunder sweep. The rect may be changed, so callers pass a copy.
     */
    public void drawCubic(Canvas g, int row, int col, Rect rect) {

	try {

	    int id = playCubic[row][col].index;

	    // A cell stamped with a score hides its jewel until num is reset.
	    if (playCubic[row][col].num <= 0) {

		if (id != -1)
			drawJewel(g, id, rect, row, col);

	    }

	    if (playCubic[row][col].bomb == TBombType.Bomb)
		drawArray(g, rect, bmpBomb, Global.indexAnimation);

	    if (playCubic[row][col].bomb == TBombType.Thunder)
		drawArray(g, rect, bmpThunder, Global.indexAnimation);

	    // Each draw lowers thunder by one, so a countdown of 4 shows frames 3, 2, 1 and 0 over
	    // four draws and then stops.
	    if (playCubic[row][col].thunder > 0) {

		int lastCol = Const.colCount;
		lastCol--;

		// The last-column cell spans the full screen width as a horizontal bolt, and any other
		// cell spans the full height as a vertical bolt.
		if (col == lastCol) {

		    rect.left = 0;
		    rect.right = rectMain.width();

		    playCubic[row][col].thunder--;
		    drawArray(g, rect, bmpThunderH, playCubic[row][col].thunder);

		    addMes("drawArray: " + "ThunderH");

		} else {

		    rect.top = 0;
		    rect.bottom = rectMain.height();

		    playCubic[row][col].thunder--;
		    drawArray(g, rect, bmpThunderV, playCubic[row][col].thunder);

		    addMes("drawArray: " + "ThunderV");

		}

	    }

	} catch (Exception err) {

	    addError("084", err);

	}

    }

    private void drawCubicBack(Canvas g, int row, int col) {

	try {

	    drawCubicBack(g, row, col, new Rect(playCubic[row][col].rect));

	} catch (Exception err) {

	    addError("084", err);

	}

    }

    public void drawCubicBack(Canvas g, int row, int col, Rect rect) {
    }

    private void drawCubicSplit(Canvas g, int row, int col) {

	try {

	    drawCubicSplit(g, row, col, new Rect(playCubic[row][col].rect));

	} catch (Exception err) {

	    addError("084", err);

	}

    }

    public void drawCubicSplit(Canvas g, int row, int col, Rect rect) {
    }

    /**
     * Cache keys for bmpHoldProgress. Starting at -1 forces the first draw to build the buffer.
     */
    private int holdIndexBar = -1;
    private int holdAnimation = -1;

    /**
     * The bar shrinks with elapsed level time. Once ArbGlobalGame.timeLevel reaches the level's
     * limit, only the empty strip is drawn and showFailedLevel is called on each draw.
     */
    private void drawProgressbar(Canvas g) {

	try {

	    // The limit is levelIndex * 1500 + 3000, and the divisor is 50 more than that. For level
	    // 2, the bar runs while timeLevel < 6000, and at 3025 a 500 px bar has lost 250 px.
	    int time = Global.levelIndex * 3000 / 2;
	    if (ArbGlobalGame.timeLevel < time + 3000) {

		time += 3050;
		int ratioProgressbar = ArbGlobalGame.timeLevel * rectProgressbar.width() / time;

		// The buffer is rebuilt only when the bar length or fire frame changed. Otherwise the
		// cached image is blitted.
		if (holdIndexBar != ratioProgressbar
			|| holdAnimation != Global.indexAnimation) {

		    // re new hold gamescreen
		    Canvas bmpCanvas = new Canvas(bmpHoldProgress);

		    Rect rect = new Rect(0, 0, bmpHoldProgress.getWidth(),
			    bmpHoldProgress.getHeight());
		    bmpCanvas.drawBitmap(bmpBackProgress, null, rect, null);

		    Rect rectProgGrow = new Rect(rectProgressbar);
		    rectProgGrow.right -= ratioProgressbar;

		    Rect src = new Rect(0, 0, bmpProgressbar.getWidth(),
			    bmpProgressbar.getHeight());
		    // The image source is cropped in the same proportion as the bar, so the graphic is cut
		    // rather than squeezed.
		    int ratio = bmpProgressbar.getWidth() * ratioProgressbar
			    / rectProgressbar.width();
		    src.right -= ratio;

		    bmpCanvas.drawBitmap(bmpProgressbar, src, rectProgGrow, null);

		    // The fire sprite is one piston wide and sits on the bar's shrinking end, extending
		    // half a piston past it.
		    Rect pisAnim = new Rect(rectPiston);
		    ratio = rectPiston.width() / 2;
		    pisAnim.right = rectProgGrow.right + ratio;
		    pisAnim.left = pisAnim.right - rectPiston.width();

		    // add fire
		    bmpCanvas.drawBitmap(bmpBarFire[Global.indexAnimation], null,
			    pisAnim, null);

		    // add piston
		    bmpCanvas.drawBitmap(bmpPiston, null, rectPiston, null);

		    holdIndexBar = ratioProgressbar;
		    holdAnimation = Global.indexAnimation;
		}

		// Coordinates inside the buffer start at its own origin, so the whole buffer is placed
		// over rectBackProgress.
		g.drawBitmap(bmpHoldProgress, null, rectBackProgress, null);

	    } else {

		// back progress
		g.drawBitmap(bmpBackProgress, null, rectBackProgress, null);

		// The fail check is held off while the level is still being filled.
		if (!isFullLevel) //Does not show up when initially constructed
		    showFailedLevel();

	    }

	} catch (Exception er) {

	    addError("095", er);

	}

    }

    /**
     * Shows the current score and a target of levelIndex * Const.scoreLevel, but only when the
     * score row exists.
     */
    private void drawValue(Canvas g) {

	if (TypeGame.buttomRow != 3)
	    return;

	drawText(g, rectScoreValuesText, "", Global.scoreLevel, 7, 1);
	drawText(g, rectTargetValuesText, "", Global.levelIndex * Const.scoreLevel, 7, 1);

    }

    /**
     * Paints the static parts over the base background: the ad strip and, with three reserved
     * rows, the score and target frames.
     */
    @Override
    public void setLevelBackground(Canvas g, int level) {
	super.setLevelBackground(g, level);

	// top ads
	g.drawBitmap(bmpAds, null, rectAds, null);

	if (TypeGame.buttomRow == 3) {

	    g.drawBitmap(bmpScoreValues, null, rectScoreValues, null);
	    g.drawBitmap(bmpTargetValues, null, rectTargetValues, null);

	}

    }

    /**
     * Draws whole-grid passes in order, backs then jewels then splits, so each layer covers the
     * previous one across all cells. The progress strip and values follow. Blocked cells are
     * skipped unless ArbDeveloper.isDraw is on.
     */
    @Override
    public void drawLevel(Canvas g) {
	super.drawLevel(g);

	try {

	    for (int row = 0; row < rowCount; row++)
		for (int col = 0; col < Const.colCount; col++) {

		    if (!playCubic[row][col].isNull) {

			drawCubicBack(g, row, col);

		    } else if (ArbDeveloper.isDraw) {

			// In developer drawing mode, blocked cells are filled black and their back is drawn in
			// a smaller rect.
			Paint p = new Paint();
			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL_AND_STROKE);

			g.drawRect(playCubic[row][col].rect, p); // for develop

			Rect rect = new Rect(playCubic[row][col].rect);
			inflateRect(rect, rect.width() / -8);

			drawCubicBack(g, row, col, rect); // for developer

		    }

		}

	    for (int row = 0; row < rowCount; row++)
		for (int col = 0; col < Const.colCount; col++) {

		    if (playCubic[row][col].isNull) {
			if (!ArbDeveloper.isDraw)
				continue;
		    }

		    drawCubic(g, row, col);

		}

	    for (int row = 0; row < rowCount; row++)
		for (int col = 0; col < Const.colCount; col++) {

		    if (playCubic[row][col].isNull) {
			if (!ArbDeveloper.isDraw)
				continue;
		    }

		    drawCubicSplit(g, row, col);

		}

	    // Draw Progress bar
	    drawProgressbar(g);

	    drawValue(g);

	} catch (Exception err) {

	    addError("082", err);

	}

    }

    // for sound only

    private void soundPOP() {
	// The pop sound also triggers a vibration.
	Global.mag.playSound(R.raw.funnyfruit_pop);
	Global.act.vibrate();
    }

    public void soundMoveJewels() {
	Global.mag.playSound(R.raw.funnyfruit_move_jewels);
    }

    public void soundBomb() {

	Global.mag.playSound(R.raw.funnyfruit_bomb);
    }

    public void soundThunder() {
	Global.mag.playSound(R.raw.funnyfruit_thunder);
    }

    // free memory
    @Override
    public void destroy() {
	// Frees every bitmap, drops the arrays and the cell grid, and resets isStartMath. After this,
	// startMath has to run again before the cells can be used.
	super.destroy();
	Global.addProcess("Destroy", "Animation");

	try {

	    Global.freeBitmap(bmpAds);
	    bmpAds = null;
	    Global.addMesDestroy("top_ads");

	    Global.freeBitmap(bmpBackProgress);
	    bmpBackProgress = null;
	    Global.addMesDestroy("back_progress");

	    Global.freeBitmap(bmpPiston);
	    bmpPiston = null;
	    Global.addMesDestroy("piston");

	    Global.freeBitmap(bmpHoldProgress);
	    bmpHoldProgress = null;
	    Global.addMesDestroy("bmpHoldProgress");

	    Global.freeBitmap(bmpProgressbar);
	    bmpProgressbar = null;
	    Global.addMesDestroy("progressbar");

	    // bmpBomb
	    for (int i = 0; i < bmpBomb.length; i++) {

		// One loop frees all five frame arrays, since each was created with four slots.
		Global.freeBitmap(bmpBomb[i]);
		bmpBomb[i] = null;

		// bmpThunder
		Global.freeBitmap(bmpThunder[i]);
		bmpThunder[i] = null;

		// bmpBarFire
		Global.freeBitmap(bmpBarFire[i]);
		bmpBarFire[i] = null;

		// bmpThunderV
		Global.freeBitmap(bmpThunderV[i]);
		bmpThunderV[i] = null;

		// bmpThunderH
		Global.freeBitmap(bmpThunderH[i]);
		bmpThunderH[i] = null;
	    }

	    for (int i = 0; i < cubic.length; i++) {

		Global.freeBitmap(cubic[i]);
		cubic[i] = null;

	    }

	    Global.addMesDestroy("bomb");
	    Global.addMesDestroy("thunder");
	    Global.addMesDestroy("bar_fire");
	    Global.addMesDestroy("thunder_v");
	    Global.addMesDestroy("thunder_v");
	    Global.addMesDestroy("jewels");

	    // Score and target images are loaded only with three reserved rows, so they are freed
	    // under the same test.
	    if (TypeGame.buttomRow == 3) {

		Global.freeBitmap(bmpScoreValues);
		bmpScoreValues = null;
		Global.addMesDestroy("score_values");

		Global.freeBitmap(bmpTargetValues);
		bmpTargetValues = null;
		Global.addMesDestroy("target_values");

	    }

	    // The cell grid is dropped as well, and startMath rebuilds it.
	    cubic = null;
	    bmpThunder = null;
	    bmpBomb = null;
	    playCubic = null;
	    bmpBarFire = null;
	    bmpThunderV = null;
	    bmpThunderH = null;

	    isStartMath = false;

	} catch (Exception e) {

	    addError("013", e);

	}

    }
}
