/*
 * Runs a grid-based maze chase game on an Android canvas. startMath sizes a grid of TCell squares
 * to the play area and loads sprites. setLevel then fills every cell with cheese and carves one of
 * four mirrored wall layouts, and drawLevel runs one frame: cheese, then enemies, then the player,
 * then score popups. The player and enemies live in the inherited player array, found through
 * indexPlayer() and slots 1 to 4, and each sprite covers a 2×2 block of cells anchored at its row
 * and col. State is shared through Global fields (stateKey, timeEnemy, deathIndex, refreshRate,
 * scores) and the indexEnemy countdown, and startMath must run before setLevel or drawing, because
 * both index the cell array it allocates.
 */
package com.obsalia.chesseman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationEnemy;
import arb.mhm.arbgameengine.ArbGlobalGame;

import com.brameza.classic.R;

/**
 * Overrides the engine hooks for setup, level start, per-frame drawing, the info bar, background
 * and teardown. Static wall art is painted in setLevelBackground, while drawLevel repaints only
 * the moving parts.
 */
public class Animation extends ArbAnimationEnemy {

	/**
	 * One grid square: rect is its screen area set in startMath, and rectCheese caches the dot
	 * drawn at its top-left corner so it is built only once per level.
	 */
	private class TCell {

		public Rect rect;
		public Rect rectCheese;

		/**
		 * setLevel overwrites this with Cheese for every cell before a layout carves walls into
		 * it.
		 */
		public TypeCell typeCell = TypeCell.None;
		/**
		 * Set by hand by the layout methods; drawPlayer clears it together with the cheese when
		 * the cell is eaten.
		 */
		public boolean isCheeseBig = false;
		/**
		 * When set, setLevelBackground draws bmpWallLine here and skips the neighbour-based tile
		 * choice.
		 */
		public boolean isWallLine = false;

		/**
		 * scoreValue is the number drawTopAnimation shows over this cell after an enemy is eaten
		 * here; scoreShow counts the frames left to show it.
		 */
		public int scoreValue = 0;
		public int scoreShow = 0;
	}

	/**
	 * None and Cheese are both walkable for the player and enemies (checkCellBonus, checkCellEnemy
	 * and checkBackground treat them alike); only Wall blocks.
	 */
	public enum TypeCell {
		None, Wall, Cheese
	}

	/**
	 * Slots in the inherited character array, filled by loadCharacter in startMath; the
	 * five-argument drawEnemy swaps an enemy's own slot for the weak or end slot during the weak
	 * phase.
	 */
	private final int cheeseID = 1;
	private final int playerID = 2;
	private final int enemy0ID = 3;
	private final int enemy1ID = 4;
	private final int enemy2ID = 5;
	private final int enemy3ID = 6;
	private final int enemyWeakID = 7;
	private final int enemyEndID = 8;

	/**
	 * border, line and cheeseWidth are recomputed from the cell size in startMath; line is the
	 * stroke width of the frame drawn by drawRectangle.
	 */
	public int border = 0;
	public int line = 0;
	/**
	 * colCount starts at 36 but startMath replaces it with the number of square cells that fit
	 * across, while rowCount stays 32 and fixes the cell size.
	 */
	public int colCount = 36;
	public int rowCount = 32;
	public int cheeseWidth = 5;
	/**
	 * Indexed [row][col]; allocated 500×500 in startMath, but only rows below rowCount and columns
	 * below colCount get TCell objects, so every loop is bounded by those counts.
	 */
	public TCell cell[][];
	/**
	 * While positive, drawPlayer counts it down and blinks the player, and checkPlayerDeath
	 * ignores enemy contact.
	 */
	private int playerStart = 0;
	private boolean isPlayerStart = true;
	/**
	 * Flipped on each frame the player can move, so the player changes cell on every second such
	 * frame.
	 */
	private boolean isMovePlay = false;
	/**
	 * Set by setLevel so that the next drawCheese rebuilds every rectCheese; drawCheese clears it
	 * after that pass.
	 */
	private boolean isStartDrawCheese = true;
	private Bitmap[] deathPlayer;
	/**
	 * The direction the player is actually moving; Global.stateKey holds the requested one and is
	 * copied here only when its way is open.
	 */
	private ArbGlobalGame.StateKey statePlayer = ArbGlobalGame.StateKey.None;
	private Bitmap bmpWallHorizontalLine1T;
	private Bitmap bmpWallHorizontalLine1B;
	private Bitmap bmpWallHorizontalLine2;
	private Bitmap bmpWallVerticalLine1L;
	private Bitmap bmpWallVerticalLine1R;
	private Bitmap bmpWallVerticalLine2;
	private Bitmap bmpWallLeft;
	private Bitmap bmpWallRight;
	private Bitmap bmpWallTop;
	private Bitmap bmpWallBottom;
	private Bitmap bmpWallTopLeft;
	private Bitmap bmpWallTopRight;
	private Bitmap bmpWallBottomLeft;
	private Bitmap bmpWallBottomRight;
	private Bitmap bmpWallLine;
	public Rect rectInfoPlayer;
	public Rect rectInfoPlayerValue;
	public Rect rectInfoCheese;
	public Rect rectInfoCheeseValue;
	/**
	 * Weak-phase countdown: 0 means normal play, eating a big cheese sets it to Const.enemyWeak,
	 * and the five-argument drawEnemy lowers it once per enemy drawn.
	 */
	private int indexEnemy = 0;
	/**
	 * Enemies eaten in the current weak phase; lockEnemy scores 200 times this count, and eating a
	 * big cheese resets it to 0.
	 */
	private int indexScoreEnemy = 0;

	public Animation() {
	}

	@Override
	public void setPlayerStart() {
		super.setPlayerStart();
		Global.stateKey = ArbGlobalGame.StateKey.None;
		statePlayer = ArbGlobalGame.StateKey.None;

		int startCol = colCount / 2;
		if (startCol * 2 == colCount) {
			startCol -= 1;
		}

		int index = indexPlayer();
		if (index == -1) {
			player[0] = new TPlayer(TypePlayer.Player);
			index = 0;
		}

		player[index].row = 24;
		player[index].col = startCol;
		player[index].stateKey = ArbGlobalGame.StateKey.None;
	}

	/**
	 * Puts enemies in slots 1 to 4 on Const.rowCenter at offsets -4, -2, +2 and +4 from the centre
	 * column and locks them, creating any missing one. With colCount 36 the sprites sit on columns
	 * 13–14, 15–16, 19–20 and 21–22. Resetting timeEnemy restarts the release schedule in
	 * drawEnemy.
	 */
	public void setEnemyStart() {
		Global.timeEnemy = 0;
		int startCol = colCount / 2;
		if (startCol * 2 == colCount) {
			startCol -= 1;
		}

		if (player[1] == null) {
			player[1] = new TPlayer(TypePlayer.Enemy0);
		}
		player[1].row = Const.rowCenter;
		player[1].col = startCol - 4;
		player[1].isLock = true;

		if (player[2] == null) {
			player[2] = new TPlayer(TypePlayer.Enemy1);
		}
		player[2].row = Const.rowCenter;
		player[2].col = startCol - 2;
		player[2].isLock = true;

		if (player[3] == null) {
			player[3] = new TPlayer(TypePlayer.Enemy2);
		}
		player[3].row = Const.rowCenter;
		player[3].col = startCol + 2;
		player[3].isLock = true;

		if (player[4] == null) {
			player[4] = new TPlayer(TypePlayer.Enemy3);
		}
		player[4].row = Const.rowCenter;
		player[4].col = startCol + 4;
		player[4].isLock = true;
	}

	/**
	 * First half of a death: costs a life, switches to Const.refreshRateDeath and starts the death
	 * animation by setting deathIndex, which drawPlayer counts down. Any weak phase ends at once;
	 * enemies go back home while lives remain, otherwise showFailedLevel runs.
	 */
	private void deathPlayerOne() {
		soundDeath();
		Global.lifePlayerCount--;
		Global.refreshRate = Const.refreshRateDeath;
		Global.deathIndex = Const.deathCount;

		indexEnemy = 0;
		if (Global.lifePlayerCount > 0) {
			setEnemyStart();
		} else {
			showFailedLevel();
		}
	}

	/**
	 * Called by drawPlayer when the death animation reaches frame 0; restores the normal frame
	 * rate and returns the player to its start cell.
	 */
	private void deathPlayerTwo() {
		Global.refreshRate = Const.refreshRateStart;
		setPlayerStart();
	}

	@Override
	public void startMath() {
		try {
			deathPlayer = new Bitmap[Const.deathCount];
			cell = new TCell[500][500];

			getFileBitmap("death", deathPlayer, 5, 2);

			bmpWallHorizontalLine1T = getFileBmp("wall_horizontal_line1_t");
			bmpWallHorizontalLine1B = getFileBmp("wall_horizontal_line1_b");
			bmpWallHorizontalLine2 = getFileBmp("wall_horizontal_line2");
			bmpWallVerticalLine1L = getFileBmp("wall_vertical_line1_l");
			bmpWallVerticalLine1R = getFileBmp("wall_vertical_line1_r");
			bmpWallVerticalLine2 = getFileBmp("wall_vertical_line2");
			bmpWallLeft = getFileBmp("wall_left");
			bmpWallRight = getFileBmp("wall_right");
			bmpWallTop = getFileBmp("wall_top");
			bmpWallBottom = getFileBmp("wall_bottom");
			bmpWallTopLeft = getFileBmp("wall_top_left");
			bmpWallTopRight = getFileBmp("wall_top_right");
			bmpWallBottomLeft = getFileBmp("wall_bottom_left");
			bmpWallBottomRight = getFileBmp("wall_bottom_right");
			bmpWallLine = getFileBmp("wall_line");

			loadCharacter(cheeseID, "cheese", 2);
			loadCharacter(playerID, "player", 2);
			loadCharacter(enemy0ID, "enemy0", 2);
			loadCharacter(enemy1ID, "enemy1", 2);
			loadCharacter(enemy2ID, "enemy2", 2);
			loadCharacter(enemy3ID, "enemy3", 2);
			loadCharacter(enemyWeakID, "enemy_weak", 2);
			loadCharacter(enemyEndID, "enemy_end", 2);

			int rectWidth = rectMain.height() / rowCount;
			colCount = rectMain.width() / rectWidth;
			cheeseWidth = rectWidth / 3;
			line = cheeseWidth / 2;
			border = rectWidth / 2;

			// The spare width and height are split on both sides so the grid is centred; the
			// vertical offset adds rectMain.top, the horizontal one starts from 0.
			int xx = (rectMain.width() - (colCount * rectWidth)) / 2;
			int yy = rectMain.top + (rectMain.height() - (rowCount * rectWidth)) / 2;
			int tempX = xx;
			int tempY = yy;

			// Filled column by column, so cell[row][col].rect lies col × rectWidth right of xx and
			// row × rectWidth below yy.
			for (int col = 0; col < colCount; col++) {
				tempY = yy;

				for (int row = 0; row < rowCount; row++) {
					cell[row][col] = new TCell();

					cell[row][col].rect = new Rect(tempX, tempY, tempX + rectWidth, tempY + rectWidth);

					tempY += rectWidth;
				}

				tempX += rectWidth;
			}

			super.startMath();

			addMes("ColCount: " + Integer.toString(colCount));

		} catch (Exception ex) {
			addError("002", ex);
		}
	}

	@Override
	public void setLevel(int level, boolean resetAll) {
		super.setLevel(level, resetAll);

		try {
			soundStartLevel();

			Global.refreshRate = Const.refreshRateStart;
			// drawPlayer's death branch runs only while deathIndex is positive, so -1 means no
			// death animation.
			Global.deathIndex = -1;

			indexEnemy = 0;
			isStartDrawCheese = true;

			// Without resetAll the cheese count and remaining lives carry over from the previous
			// level.
			if (resetAll) {
				Global.cheeseCount = 0;
				Global.lifePlayerCount = Const.lifePlayerCount;
			}

			// This refill also restores cheese eaten on earlier levels before the new walls go in.
			for (int col = 0; col < colCount; col++) {
				for (int row = 0; row < rowCount; row++) {
					if (cell[row][col] != null) {
						cell[row][col].typeCell = TypeCell.Cheese;
					}
				}
			}

			if (level <= 7) {
				setPartLevel0();
			} else if (level <= 14) {
				setPartLevel1();
			} else if (level <= 21) {
				setPartLevel2();
			} else {
				setPartLevel3();
			}

			// Row -1 hides slots 0 to 4, since drawPlayer and drawEnemy return early on it, until
			// setPlayerStart and setEnemyStart place them again.
			for (int i = 0; i <= 4; i++) {
				if (player[i] != null) {
					player[i].row = -1;
				}
			}

			addMes("colCount-1:  " + Integer.toString(colCount - 1));

			setPlayerStart();
			setEnemyStart();

			Global.act.setViewAds(true);

		} catch (Exception ex) {
			addError("004", ex);
		}
	}

	/**
	 * Carves the first layout in the left half; each cellFull call also mirrors onto the right
	 * half. For colCount 36, middelCol is 17, tempCol 14, tempCol1 14 / 2 + 3 = 10 and tempCol2 7.
	 * Calls with TypeCell.None reopen cells that earlier calls walled, near the edges on rows
	 * 10–11, 15 and 17–18, so the call order matters.
	 */
	private void setPartLevel0() {

		int middelCol = colCount / 2;
		if (middelCol * 2 == colCount) {
			middelCol -= 1;
		}
		int tempCol = middelCol - 3;
		int tempCol1 = tempCol / 2 + 3;
		int tempCol2 = tempCol1 - 3;

		cellFull(0, middelCol, 3, middelCol);

		cellFull(2, 2, 3, tempCol2);
		cellFull(2, tempCol1, 3, tempCol);

		cellFull(6, 2, 6, tempCol2);
		cellFull(6, tempCol2 + 6, 6, middelCol);
		cellFull(6, middelCol, 9, middelCol);
		cellFull(6, tempCol1, 13, tempCol1);

		cellFull(9, 1, 9, tempCol2);
		cellFull(9, tempCol1, 9, tempCol);
		cellFull(9, tempCol2, 12, tempCol2);

		cellFull(10, 0, 10, tempCol2 - 1, TypeCell.None);
		cellFull(11, 0, 11, tempCol2 - 1, TypeCell.None);

		cellFull(12, tempCol2 + 6, 12, middelCol);
		cellFull(12, tempCol2 + 6, 16, tempCol2 + 6);

		cellFull(13, 0, 13, tempCol2);

		cellFull(14, tempCol2 + 7, 15, middelCol, TypeCell.None);
		cellFull(15, 0, 15, tempCol2, TypeCell.None);

		cellFull(16, 0, 16, tempCol2);
		cellFull(16, tempCol1, 20, tempCol1);

		cellFull(17, tempCol2 + 6, 17, middelCol);
		cellFull(17, tempCol2, 20, tempCol2);
		cellFull(17, 0, 17, tempCol2 - 1, TypeCell.None);
		cellFull(18, 0, 18, tempCol2 - 1, TypeCell.None);

		cellFull(20, 1, 20, tempCol2);
		cellFull(20, tempCol2 + 6, 20, middelCol);
		cellFull(20, middelCol, 23, middelCol);

		cellFull(23, 2, 23, tempCol2);
		cellFull(23, tempCol1, 23, tempCol);
		cellFull(23, tempCol2, 26, tempCol2);

		cellFull(26, 1, 26, tempCol2 - 3);
		cellFull(26, tempCol2 + 6, 26, middelCol);
		cellFull(26, middelCol, 29, middelCol);
		cellFull(26, tempCol1, 29, tempCol1);

		cellFull(29, 2, 29, tempCol);

		// cellFull does not mirror these flags, so both sides are set by hand. Dots sit on cell
		// corners, so column 1 and column colCount-1 put them one cell in from each side (edges 1
		// and 35 for 36 columns).
		cell[5][1].isCheeseBig = true;
		cell[5][colCount - 1].isCheeseBig = true;
		cell[25][1].isCheeseBig = true;
		cell[25][colCount - 1].isCheeseBig = true;

		// Flags row 12 from tempCol to middelCol and the same number of columns right of
		// middelCol; for colCount 36 that is columns 14–17 and 18–21.
		int tempI = 0;
		for (int col = tempCol; col <= middelCol; col++) {
			tempI++;
			cell[12][col].isWallLine = true;
			cell[12][middelCol + tempI].isWallLine = true;
		}
	}

	/**
	 * Second layout, built like setPartLevel0 with two extra columns: tempCol3 = tempCol1 / 2 and
	 * tempCol4 = tempCol3 - 2, which are 5 and 3 for 36 columns.
	 */
	private void setPartLevel1() {
		int middelCol = colCount / 2;
		if (middelCol * 2 == colCount) {
			middelCol -= 1;
		}
		int tempCol = middelCol - 3;
		int tempCol1 = tempCol / 2 + 3;
		int tempCol2 = tempCol1 - 3;

		int tempCol3 = tempCol1 / 2;
		int tempCol4 = tempCol3 - 2;

		cellFull(0, middelCol, 3, middelCol);
		cellFull(0, tempCol1, 3, tempCol1);
		cellFull(2, 2, 3, tempCol4);
		cellFull(2, tempCol3 + 1, 3, tempCol2);
		cellFull(2, tempCol1 + 3, 3, tempCol);

		cellFull(6, 1, 6, tempCol4);
		cellFull(6, tempCol3 + 1, 13, tempCol3 + 1);

		// The end column tempCol1 - (tempCol3 + 4) + tempCol1 is as far past tempCol1 as the start
		// is before it: 10 - 9 + 10 = 11 for 36 columns. The next wall resumes six columns later,
		// at 17.
		cellFull(6, tempCol3 + 4, 6, tempCol1 - (tempCol3 + 4) + tempCol1);
		cellFull(6, tempCol1 - (tempCol3 + 4) + tempCol1 + 6, 6, middelCol);

		cellFull(6, tempCol1, 13, tempCol1);
		cellFull(6, middelCol, 9, middelCol);
		cellFull(6, tempCol1 - (tempCol3 + 4) + tempCol1 + 3, 9, tempCol1 - (tempCol3 + 4)
				+ tempCol1 + 3);

		cellFull(9, 2, 9, tempCol2);
		cellFull(9, tempCol1 + 3, 9, tempCol);
		cellFull(12, 0, 13, tempCol4);

		cellFull(12, tempCol1 + 3, 12, middelCol);
		cellFull(12, tempCol1 + 3, 16, tempCol1 + 3);
		cellFull(12, tempCol3 + 4, 20, tempCol2);

		cellFull(14, tempCol1 + 4, 15, middelCol, TypeCell.None);
		cellFull(15, 0, 15, tempCol4, TypeCell.None);

		cellFull(16, 0, 17, tempCol4);
		cellFull(16, tempCol1, 20, tempCol1);
		cellFull(16, tempCol3 + 1, 20, tempCol3 + 1);

		cellFull(17, tempCol1 + 3, 17, middelCol);
		cellFull(20, tempCol1 + 3, 20, middelCol);
		cellFull(20, middelCol, 23, middelCol);

		cellFull(20, 2, 20, tempCol3 + 1);

		cellFull(23, 2, 23, tempCol2);
		cellFull(23, tempCol1, 23, tempCol);
		cellFull(23, tempCol2, 26, tempCol2);

		cellFull(26, 1, 26, tempCol2 - 3);
		cellFull(26, tempCol1 + 3, 26, middelCol);
		cellFull(26, middelCol, 29, middelCol);
		cellFull(26, tempCol1, 29, tempCol1);

		cellFull(29, 2, 29, tempCol);

		cell[5][1].isCheeseBig = true;
		cell[5][colCount - 1].isCheeseBig = true;
		cell[25][1].isCheeseBig = true;
		cell[25][colCount - 1].isCheeseBig = true;

		int tempI = 0;
		for (int col = tempCol; col <= middelCol; col++) {
			tempI++;
			cell[12][col].isWallLine = true;
			cell[12][middelCol + tempI].isWallLine = true;
		}
	}

	/**
	 * Third layout: rows 0–20 match setPartLevel1, with the mirrored column named tempR (11 for 36
	 * columns) and tempR3 and tempR6 three and six past it. Rows 23–29 differ.
	 */
	private void setPartLevel2() {
		int middelCol = colCount / 2;
		if (middelCol * 2 == colCount) {
			middelCol -= 1;
		}
		int tempCol = middelCol - 3;
		int tempCol1 = tempCol / 2 + 3;
		int tempCol2 = tempCol1 - 3;

		int tempCol3 = tempCol1 / 2;
		int tempCol4 = tempCol3 - 2;

		cellFull(0, middelCol, 3, middelCol);
		cellFull(0, tempCol1, 3, tempCol1);
		cellFull(2, 2, 3, tempCol4);
		cellFull(2, tempCol3 + 1, 3, tempCol2);
		cellFull(2, tempCol1 + 3, 3, tempCol);

		cellFull(6, 1, 6, tempCol4);
		cellFull(6, tempCol3 + 1, 13, tempCol3 + 1);

		int tempR = tempCol1 + (tempCol1 - (tempCol3 + 4));
		cellFull(6, tempCol3 + 4, 6, tempR);
		cellFull(6, tempCol1, 13, tempCol1);

		int tempR3 = tempR + 3;
		cellFull(6, tempR3, 9, tempR3);

		int tempR6 = tempR + 6;
		cellFull(6, tempR6, 6, middelCol);
		cellFull(6, middelCol, 9, middelCol);

		cellFull(9, 2, 9, tempCol2);
		cellFull(9, tempCol1 + 3, 9, tempCol);
		cellFull(12, 0, 13, tempCol4);

		cellFull(12, tempCol1 + 3, 12, middelCol);
		cellFull(12, tempCol1 + 3, 16, tempCol1 + 3);
		cellFull(12, tempCol3 + 4, 20, tempCol2);

		cellFull(14, tempCol1 + 4, 15, middelCol, TypeCell.None);
		cellFull(15, 0, 15, tempCol4, TypeCell.None);

		cellFull(16, 0, 17, tempCol4);
		cellFull(16, tempCol1, 20, tempCol1);
		cellFull(16, tempCol3 + 1, 20, tempCol3 + 1);

		cellFull(17, tempCol1 + 3, 17, middelCol);
		cellFull(20, tempCol1 + 3, 20, middelCol);
		cellFull(20, middelCol, 23, middelCol);

		cellFull(20, 2, 20, tempCol3 + 1);

		cellFull(23, 1, 23, tempCol4);
		cellFull(23, tempCol4, 26, tempCol4);
		cellFull(23, tempCol3 + 1, 23, tempCol2);
		cellFull(23, tempCol1, 23, tempCol);
		cellFull(23, tempR3, 26, tempR3);

		cellFull(26, tempR6, 26, middelCol);
		cellFull(26, middelCol, 29, middelCol);
		cellFull(26, 2, 29, 2);
		cellFull(26, tempCol4, 26, tempR);

		cellFull(29, 2, 29, tempCol2);
		cellFull(29, tempCol1, 29, tempCol);

		cell[5][1].isCheeseBig = true;
		cell[5][colCount - 1].isCheeseBig = true;
		cell[25][1].isCheeseBig = true;
		cell[25][colCount - 1].isCheeseBig = true;

		int tempI = 0;
		for (int col = tempCol; col <= middelCol; col++) {
			tempI++;
			cell[12][col].isWallLine = true;
			cell[12][middelCol + tempI].isWallLine = true;
		}
	}

	/**
	 * Fourth layout, the same as setPartLevel2 except in row 26: the horizontal wall there starts
	 * at tempCol2 - 1, and an extra vertical wall runs down column tempCol3 + 1 to row 29.
	 */
	private void setPartLevel3() {
		int middelCol = colCount / 2;
		if (middelCol * 2 == colCount) {
			middelCol -= 1;
		}
		int tempCol = middelCol - 3;
		int tempCol1 = tempCol / 2 + 3;
		int tempCol2 = tempCol1 - 3;

		int tempCol3 = tempCol1 / 2;
		int tempCol4 = tempCol3 - 2;

		cellFull(0, middelCol, 3, middelCol);
		cellFull(0, tempCol1, 3, tempCol1);
		cellFull(2, 2, 3, tempCol4);
		cellFull(2, tempCol3 + 1, 3, tempCol2);
		cellFull(2, tempCol1 + 3, 3, tempCol);

		cellFull(6, 1, 6, tempCol4);
		cellFull(6, tempCol3 + 1, 13, tempCol3 + 1);

		int tempR = tempCol1 + (tempCol1 - (tempCol3 + 4));
		cellFull(6, tempCol3 + 4, 6, tempR);
		cellFull(6, tempCol1, 13, tempCol1);

		int tempR3 = tempR + 3;
		cellFull(6, tempR3, 9, tempR3);

		int tempR6 = tempR + 6;
		cellFull(6, tempR6, 6, middelCol);
		cellFull(6, middelCol, 9, middelCol);

		cellFull(9, 2, 9, tempCol2);
		cellFull(9, tempCol1 + 3, 9, tempCol);
		cellFull(12, 0, 13, tempCol4);

		cellFull(12, tempCol1 + 3, 12, middelCol);
		cellFull(12, tempCol1 + 3, 16, tempCol1 + 3);
		cellFull(12, tempCol3 + 4, 20, tempCol2);

		cellFull(14, tempCol1 + 4, 15, middelCol, TypeCell.None);
		cellFull(15, 0, 15, tempCol4, TypeCell.None);

		cellFull(16, 0, 17, tempCol4);
		cellFull(16, tempCol1, 20, tempCol1);
		cellFull(16, tempCol3 + 1, 20, tempCol3 + 1);

		cellFull(17, tempCol1 + 3, 17, middelCol);
		cellFull(20, tempCol1 + 3, 20, middelCol);
		cellFull(20, middelCol, 23, middelCol);

		cellFull(20, 2, 20, tempCol3 + 1);

		cellFull(23, 1, 23, tempCol4);
		cellFull(23, tempCol4, 26, tempCol4);
		cellFull(23, tempCol3 + 1, 23, tempCol2);
		cellFull(23, tempCol1, 23, tempCol);
		cellFull(23, tempR3, 26, tempR3);

		cellFull(26, tempR6, 26, middelCol);
		cellFull(26, middelCol, 29, middelCol);
		cellFull(26, 2, 29, 2);
		cellFull(26, tempCol2 - 1, 26, tempR);
		cellFull(26, tempCol3 + 1, 29, tempCol3 + 1);

		cellFull(29, 2, 29, tempCol2);
		cellFull(29, tempCol1, 29, tempCol);

		cell[5][1].isCheeseBig = true;
		cell[5][colCount - 1].isCheeseBig = true;
		cell[25][1].isCheeseBig = true;
		cell[25][colCount - 1].isCheeseBig = true;

		int tempI = 0;
		for (int col = tempCol; col <= middelCol; col++) {
			tempI++;
			cell[12][col].isWallLine = true;
			cell[12][middelCol + tempI].isWallLine = true;
		}
	}

	/**
	 * Strokes rect in white with the width line from startMath; setLevelBackground uses it to
	 * frame the whole grid.
	 */
	public void drawRectangle(Canvas canvas, Rect rect) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE); // Line
			paint.setStrokeWidth(line); // Width

			canvas.drawRect(rect, paint);

		} catch (Exception ex) {
			addError("005", ex);
		}
	}

	/**
	 * Shorthand that fills the block with walls.
	 */
	public void cellFull(int row1, int col1, int row2, int col2) {
		cellFull(row1, col1, row2, col2, TypeCell.Wall);
	}

	/**
	 * Sets rows row1..row2 and columns col1..col2 (both ends inclusive) to typeCell, then writes
	 * the same rows in the mirrored columns colCount-1-col2 to colCount-1-col1. For colCount 36,
	 * (2, 2, 3, 7) also fills columns 28–33. Indices outside the built grid throw and are logged
	 * with code 006, and cells written before the throw stay changed.
	 */
	public void cellFull(int row1, int col1, int row2, int col2, TypeCell typeCell) {
		try {
			for (int col = col1; col <= col2; col++) {
				for (int row = row1; row <= row2; row++) {
					cell[row][col].typeCell = typeCell;
				}
			}

			// For colCount 35, midelCol is 17, so (0, 17, 3, 17) is not mirrored, while (0, 16, 3,
			// 17) mirrors onto columns 17–18.
			boolean isEven = colCount == colCount / 2 * 2;
			int midelCol = colCount / 2;
			boolean canAddColBack = false;

			// mirror onto the right half, except the middle column of an odd grid
			if (isEven) {
				canAddColBack = true;
			} else if (col1 != col2 || col1 != midelCol) {
				canAddColBack = true;
			}

			if (canAddColBack) {
				int tempCol1 = colCount - 1 - col2;
				int tempCol2 = colCount - 1 - col1;

				for (int col = tempCol1; col <= tempCol2; col++) {
					for (int row = row1; row <= row2; row++) {
						cell[row][col].typeCell = typeCell;
					}
				}
			}

		} catch (Exception ex) {
			addError("006", ex);
		}
	}

	/**
	 * True only for a cheese cell inside the grid; because cells past an edge fail, drawCheese
	 * never draws a dot in row 0 or column 0.
	 */
	private boolean checkRectWall(int row, int col) {
		if (row >= 0 && row < rowCount && col >= 0 && col < colCount) {
			return cell[row][col].typeCell == TypeCell.Cheese;
		}
		return false;
	}

	/**
	 * Draws a dot at the top-left corner of each cell whose own, left, upper and upper-left cells
	 * all hold cheese, so eating any of those four hides the dot. With _result 6 the dot is the
	 * 6×6 square from 3 left of and above the corner to 3 right of and below it. A big cheese gets
	 * a rect enlarged by inflateRect and the cheese bitmap instead.
	 */
	private void drawCheese(Canvas canvas, int _result) {
		try {
			Paint paint = new Paint();
			paint.setColor(-1098);

			boolean canDraw = false;

			for (int col = 0; col < colCount; col++) {
				for (int row = 0; row < rowCount; row++) {
					if (checkRectWall(row, col))
						if (checkRectWall(row, col - 1))
							if (checkRectWall(row - 1, col))
								if (checkRectWall(row - 1, col - 1)) {

									if (isStartDrawCheese) {
										cell[row][col].rectCheese = new Rect(cell[row][col].rect);

										cell[row][col].rectCheese.right = cell[row][col].rectCheese.left
												+ (_result / 2);
										cell[row][col].rectCheese.bottom = cell[row][col].rectCheese.top
												+ (_result / 2);

										cell[row][col].rectCheese.left -= _result / 2;
										cell[row][col].rectCheese.top -= _result / 2;

										if (cell[row][col].isCheeseBig) {
											inflateRect(cell[row][col].rectCheese, _result * 2);
										}
									}

									if (cell[row][col].isCheeseBig) {
										canvas.drawBitmap(character[cheeseID].stander0, null,
												cell[row][col].rectCheese, null);
									} else {
										canvas.drawRect(cell[row][col].rectCheese, paint);
									}

									canDraw = true;
								}
				}
			}

			isStartDrawCheese = false;

			// canDraw stays false only when no dot qualified anywhere in the grid; once
			// isEndSetLevel is set this calls showNextLevel().
			if (canDraw == false) {
				if (isEndSetLevel) {
					showNextLevel();
				}
			}

		} catch (Exception ex) {
			addError("007", ex);
		}
	}

	/**
	 * A hit means the enemy's anchor cell is exactly the player's; sprites that overlap at an
	 * offset do not count. Hits are ignored while playerStart is positive. With _deathFull set, a
	 * hit also starts the death through deathPlayerOne.
	 */
	private boolean checkPlayerDeath(int _rowEnemy, int _colEnemy, boolean _deathFull) {
		int index = indexPlayer();

		if (index == -1) {
			return false;
		}

		int row = player[index].row;
		int col = player[index].col;

		if (playerStart <= 0) {
			if (_rowEnemy == row) {
				if (_colEnemy == col) {
					if (_deathFull) {
						deathPlayerOne();
					}
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Releases the first locked slot in array order by moving it to Const.rowOpenDoor. If slot 0
	 * is on that row, nothing is released and timeEnemy drops by 10, so a release due at tick T is
	 * tried again ten frames later when the count reaches T again.
	 */
	private void unLockEnemy() {

		if (player[0].row == Const.rowOpenDoor) {
			Global.timeEnemy -= 10;
			return;
		}

		for (int i = 0; i < player.length; i++) {
			if (player[i] != null) {
				if (player[i].isLock) {
					player[i].row = Const.rowOpenDoor;
					player[i].isLock = false;
					break;
				}
			}
		}
	}

	/**
	 * Advances timeEnemy once per frame and releases one enemy at openLockTime1, plus at times 2,
	 * 3 and 4 once levelIndex is above 2, 4 and 6. lockEnemy and setEnemyStart reset timeEnemy to
	 * 0, so the schedule restarts after an enemy is eaten or a life is lost.
	 */
	private void drawEnemy(Canvas canvas) {
		try {
			Global.timeEnemy++;
			// release one locked enemy at fixed times
			if (Global.timeEnemy == Const.openLockTime1 ||
					(Global.timeEnemy == Const.openLockTime2 && Global.levelIndex > 2) ||
					(Global.timeEnemy == Const.openLockTime3 && Global.levelIndex > 4) ||
					(Global.timeEnemy == Const.openLockTime4 && Global.levelIndex > 6)) {
				unLockEnemy();
			}

			// After the inherited no-argument drawEnemy, only slots whose isDraw flag is set are
			// drawn; clearing the flag keeps each one to a single draw per frame.
			drawEnemy();

			for (int i = 0; i < player.length; i++) {
				if (player[i] != null) {
					if (player[i].isDraw) {
						if (player[i].type == TypePlayer.Enemy0
								|| player[i].type == TypePlayer.Enemy1
								|| player[i].type == TypePlayer.Enemy2
								|| player[i].type == TypePlayer.Enemy3) {
							player[i].isDraw = false;

							// animation is true only on indexAnimation 1 and 3, and the
							// three-argument drawEnemy moves an enemy only then, taking two such
							// ticks per cell.
							if (Global.indexAnimation == 1 || Global.indexAnimation == 3) {
								drawEnemy(canvas, i, true);
							} else {
								drawEnemy(canvas, i, false);
							}
						}
					}
				}
			}

		} catch (Exception ex) {
			addError("015", ex);
		}
	}

	/**
	 * Draws the popups set by lockEnemy: the cell's scoreValue as text in a box widened by one
	 * cell sideways and half a cell up and down. The counter then drops by one, so a popup lasts
	 * Const.scoreShowNumber frames. Exceptions are logged with code 014.
	 */
	public void drawTopAnimation(Canvas canvas) {
		try {
			for (int col = 0; col < colCount; col++) {
				for (int row = 0; row < rowCount; row++) {
					if (cell[row][col].scoreShow > 0) {
						Rect rect = new Rect(cell[row][col].rect);

						int w = rect.width();
						int h = rect.height() / 2;

						if (row > 0)
							rect.top -= h;
						if (row < rowCount - 1)
							rect.bottom += h;
						if (col > 0)
							rect.left -= w;
						else if (col < rowCount - 1)
							rect.right += w;

						drawText(canvas, rect, Integer.toString(cell[row][col].scoreValue), 1);
						cell[row][col].scoreShow--;
					}
				}
			}

		} catch (Exception ex) {
			addError("014", ex);
		}
	}

	@Override
	public void drawLevel(Canvas canvas) {
		super.drawLevel(canvas);

		try {
			drawCheese(canvas, cheeseWidth);

			drawEnemy(canvas);

			drawPlayer(canvas);

			drawTopAnimation(canvas);

		} catch (Exception ex) {
			addError("001", ex);
		}
	}

	/**
	 * True for indexAnimation 0 and 1; two-frame sprites use it to switch frames every second
	 * animation step.
	 */
	public boolean isWay2() {
		return Global.indexAnimation == 0 || Global.indexAnimation == 1;
	}

	/**
	 * Covers a 2×2 block of cells by growing rect right and down by its width, which assumes
	 * square cells: a 20-pixel cell at (40, 60) draws over 40–80 by 60–100.
	 */
	public void drawAnimation(Canvas canvas, Bitmap bmp, Rect rect) {
		Rect drawRect = new Rect(rect);
		int w = rect.width();
		drawRect.right += w;
		drawRect.bottom += w;
		canvas.drawBitmap(bmp, null, drawRect, null);
	}

	/**
	 * Shortcut for a standing sprite drawn without a direction or offset.
	 */
	public void drawAnimation(Canvas canvas, int indexCharacter, Rect rect) {
		drawAnimation(canvas, indexCharacter, rect, ArbGlobalGame.StateKey.None, false);
	}

	/**
	 * Picks the player's frame. With no direction it uses one, two or four standing frames,
	 * depending on whether stander1 and stander2 are loaded. With a direction it alternates that
	 * side's two frames through isWay2. When animation is set the sprite is shifted half a cell
	 * back against its direction, so on the frame the player has just changed cell it appears
	 * halfway between the old and new cells.
	 */
	public void drawAnimation(Canvas canvas, int indexCharacter, Rect rect,
			ArbGlobalGame.StateKey stateKey, boolean animation) {
		if (character[indexCharacter] == null)
			return;
		if (rect == null)
			return;

		try {
			boolean isWay2 = isWay2();

			if (stateKey == ArbGlobalGame.StateKey.None) {
				if (character[indexCharacter].stander1 == null) {
					drawAnimation(canvas, character[indexCharacter].stander0, rect);
				} else if (character[indexCharacter].stander2 == null) {
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].stander0, rect);
					} else {
						drawAnimation(canvas, character[indexCharacter].stander1, rect);
					}
				} else {
					if (Global.indexAnimation == 0) {
						drawAnimation(canvas, character[indexCharacter].stander0, rect);
					} else if (Global.indexAnimation == 1) {
						drawAnimation(canvas, character[indexCharacter].stander1, rect);
					} else if (Global.indexAnimation == 2) {
						drawAnimation(canvas, character[indexCharacter].stander2, rect);
					} else if (Global.indexAnimation == 3) {
						drawAnimation(canvas, character[indexCharacter].stander3, rect);
					}
				}
			} else {
				Rect rect2 = new Rect(rect.left, rect.top, rect.right, rect.bottom);
				int w = rect.width() / 2;
				int h = rect.height() / 2;

				if (stateKey == ArbGlobalGame.StateKey.Left) {
					if (animation) {
						rect2.left += w;
						rect2.right += w;
					}
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].left0, rect2);
					} else {
						drawAnimation(canvas, character[indexCharacter].left1, rect2);
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Right) {
					if (animation) {
						rect2.left -= w;
						rect2.right -= w;
					}
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].right0, rect2);
					} else {
						drawAnimation(canvas, character[indexCharacter].right1, rect2);
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Up) {
					if (animation) {
						rect2.top += h;
						rect2.bottom += h;
					}
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].up0, rect2);
					} else {
						drawAnimation(canvas, character[indexCharacter].up1, rect2);
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Down) {
					if (animation) {
						rect2.top -= h;
						rect2.bottom -= h;
					}
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].down0, rect2);
					} else {
						drawAnimation(canvas, character[indexCharacter].down1, rect2);
					}
				}
			}

		} catch (Exception ex) {
			addError("005", ex);
		}
	}

	/**
	 * True for an open cell (cheese or empty) inside the grid; any cell past an edge counts as
	 * blocked. Exceptions are logged with code 011 and count as blocked.
	 */
	public boolean checkCellBonus(int row, int col) {
		if (row < 0 || col < 0 || row >= rowCount || col >= colCount)
			return false;
		try {
			if (cell[row][col].typeCell == TypeCell.None
					|| cell[row][col].typeCell == TypeCell.Cheese)
				return true;

		} catch (Exception ex) {
			addError("011", ex);
		}
		return false;
	}

	/**
	 * Per-frame player step: death animation, tunnel wrap, turning, moving, eating, enemy contact,
	 * then drawing. A direction is open when the two cells just beyond the 2×2 sprite on that side
	 * are walkable. Left tests (row, col-1) and (row+1, col-1), Right tests col+2, Up tests row-1
	 * across col and col+1, and Down tests row+2.
	 */
	public void drawPlayer(Canvas canvas) {
		try {
			int index = indexPlayer();

			if (index == -1)
				return;

			int row = player[index].row;
			int col = player[index].col;

			if (row == -1 || col == -1)
				return;

			// While deathIndex is positive it counts down and one death frame is shown per call at
			// the player's cell, with no movement; reaching 0 hands over to deathPlayerTwo.
			if (Global.deathIndex > 0) {
				Global.deathIndex--;

				drawAnimation(canvas, deathPlayer[Global.deathIndex], cell[row][col].rect);

				if (Global.deathIndex == 0) {
					deathPlayerTwo();
				}

				return;
			}

			// Next line
			if (row == 14) {
				// On row 14 the player wraps between col colCount-2, where the sprite covers the
				// last two columns, and col 0.
				if (col == colCount - 2) {
					player[index].col = 0;
					col = 0;
				} else if (col == 0) {
					col = colCount - 2;
					player[index].col = col;
				}
			}

			// A request replaces statePlayer only when its way is open. Global.stateKey is not
			// cleared here, so a turn pressed early is retried every frame and taken once the
			// player reaches the opening.
			switch (Global.stateKey) {
			case Left:
				if (checkCellBonus(row, col - 1) && checkCellBonus(row + 1, col - 1))
					statePlayer = Global.stateKey;
				break;
			case Right:
				if (checkCellBonus(row, col + 2) && checkCellBonus(row + 1, col + 2))
					statePlayer = Global.stateKey;
				break;
			case Up:
				if (checkCellBonus(row - 1, col) && checkCellBonus(row - 1, col + 1))
					statePlayer = Global.stateKey;
				break;
			case Down:
				if (checkCellBonus(row + 2, col) && checkCellBonus(row + 2, col + 1))
					statePlayer = Global.stateKey;
				break;
			default:
				break;
			}

			// The current direction is tested again because it may now face a wall; the player
			// then stays put but is still drawn.
			boolean moveOK = false;
			switch (statePlayer) {
			case Left:
				if (checkCellBonus(row, col - 1) && checkCellBonus(row + 1, col - 1))
					moveOK = true;
				break;
			case Right:
				if (checkCellBonus(row, col + 2) && checkCellBonus(row + 1, col + 2))
					moveOK = true;
				break;
			case Up:
				if (checkCellBonus(row - 1, col) && checkCellBonus(row - 1, col + 1))
					moveOK = true;
				break;
			case Down:
				if (checkCellBonus(row + 2, col) && checkCellBonus(row + 2, col + 1))
					moveOK = true;
				break;
			default:
				break;
			}

			// isDraw alternates while playerStart counts down, giving a blink; once it is 0 the
			// player is always drawn.
			boolean isDraw = false;
			if (playerStart > 0) {
				playerStart--;
				isDraw = !isPlayerStart;
				isPlayerStart = isDraw;
			} else {
				isDraw = true;
			}

			// isMovePlay flips on each frame the way is open. On one frame the cell changes and
			// the sprite is drawn half a cell back; on the next it is drawn unshifted at the new
			// cell, giving half-cell steps.
			if (moveOK) {
				isMovePlay = !isMovePlay;

				if (isMovePlay) {
					switch (statePlayer) {
					case Right:
						col += 1;
						break;
					case Left:
						col -= 1;
						break;
					case Up:
						row -= 1;
						break;
					case Down:
						row += 1;
						break;
					default:
						break;
					}
					player[index].row = row;
					player[index].col = col;
				}

				// Eats either cheese in the anchor cell or a big cheese in the diagonal cell
				// (row+1, col+1). A big cheese also starts the weak phase, resets the eaten-enemy
				// count and adds 5, so it is worth 6 in total. Both kinds add one to cheeseCount.
				// On a frame without a step, the cell was already cleared, so nothing is counted
				// twice.
				if (cell[row][col].typeCell == TypeCell.Cheese
						|| (cell[row + 1][col + 1].typeCell == TypeCell.Cheese && cell[row + 1][col + 1].isCheeseBig)) {
					if ((cell[row][col].isCheeseBig && cell[row][col].typeCell == TypeCell.Cheese)
							|| (cell[row + 1][col + 1].typeCell == TypeCell.Cheese && cell[row + 1][col + 1].isCheeseBig)) {
						indexEnemy = Const.enemyWeak;
						musicGhost();
						Global.scoreValue += 5;
						Global.scoreLevel += 5;
						indexScoreEnemy = 0;
						Global.act.vibrate();
					}
					Global.cheeseCount++;
					Global.scoreValue += 1;
					Global.scoreLevel += 1;
					soundEat();

					// Clearing any of the four cells around a dot's corner makes drawCheese skip
					// that dot from now on.
					if (cell[row][col].typeCell == TypeCell.Cheese) {
						cell[row][col].typeCell = TypeCell.None;
						cell[row][col].isCheeseBig = false;
					}

					if (cell[row + 1][col + 1].typeCell == TypeCell.Cheese
							&& cell[row + 1][col + 1].isCheeseBig) {
						cell[row + 1][col + 1].typeCell = TypeCell.None;
						cell[row + 1][col + 1].isCheeseBig = false;
					}
				}

				// checkDeathPlayer and indexEnemy(row, col) are inherited. In normal play a hit
				// kills the player; in the weak phase the slot returned by indexEnemy, unless it
				// is -1, is sent home through lockEnemy.
				if (checkDeathPlayer(row, col)) {
					if (indexEnemy == 0) {
						deathPlayerOne();
					} else {
						int i = indexEnemy(row, col);
						if (i != -1) {
							lockEnemy(i);
						}
					}
				}

				if (isDraw) {
					drawAnimation(canvas, playerID, cell[row][col].rect, statePlayer, isMovePlay);
				}
			} else {
				if (isDraw) {
					drawAnimation(canvas, playerID, cell[row][col].rect, statePlayer, false);
				}
			}

		} catch (Exception ex) {
			addError("012", ex);
		}
	}

	@Override
	public void startInfo() {
		super.startInfo();

		try {
			int h = ArbGlobalGame.mag.rectInfo.height() / 10;
			int w = Global.mag.rectInfo.height();
			rectInfoPlayer = new Rect(w, rectMain.top + h, w * 2, rectMain.top + w - h);
			rectInfoPlayer.left += w;
			rectInfoPlayer.right += w;

			rectInfoPlayerValue = new Rect(rectInfoPlayer);
			rectInfoPlayerValue.left += w;
			rectInfoPlayerValue.right += w;

			rectInfoCheese = new Rect(rectInfoPlayerValue);
			rectInfoCheese.left += w * 2;
			rectInfoCheese.right += w * 2;

			rectInfoCheeseValue = new Rect(rectInfoCheese);
			rectInfoCheeseValue.left += w;
			rectInfoCheeseValue.right += w;

		} catch (Exception ex) {
			addError("013", ex);
		}
	}

	@Override
	public void drawInfo(Canvas canvas) {
		super.drawInfo(canvas);

		try {
			if (character[playerID] == null)
				return;

			canvas.drawBitmap(character[playerID].right0, null, rectInfoPlayer, null);
			drawText(canvas, rectInfoPlayerValue, Integer.toString(Global.lifePlayerCount), 1);

			canvas.drawBitmap(character[cheeseID].stander0, null, rectInfoCheese, null);
			drawText(canvas, rectInfoCheeseValue, Integer.toString(Global.cheeseCount), 1);

		} catch (Exception ex) {
			addError("003", ex);
		}
	}

	/**
	 * Same test as checkCellBonus, used for enemy moves and by getRandomStateKey; enemies cross
	 * cheese without eating it.
	 */
	public boolean checkCellEnemy(int row, int col) {
		if (row < 0 || col < 0 || row >= rowCount || col >= colCount)
			return false;
		try {
			if (cell[row][col].typeCell == TypeCell.None
					|| cell[row][col].typeCell == TypeCell.Cheese)
				return true;

		} catch (Exception ex) {
			addError("006", ex);
		}
		return false;
	}

	/**
	 * Draws one enemy and also steps the weak-phase countdown once per call, so with four enemies
	 * drawn the phase ends up to four times sooner than the frame count alone. Above
	 * Const.enemyEnd the weak sprite replaces the enemy's own; from there down to 2 the end sprite
	 * shows; on reaching 1 the phase ends with indexEnemy 0 and background music restarted.
	 * Missing direction frames fall back to stander0 or stander1.
	 */
	private void drawEnemy(Canvas canvas, int indexCharacter, Rect rect,
			ArbGlobalGame.StateKey stateKey, boolean animation) {
		if (indexEnemy > 0) {
			indexEnemy--;
		}
		if (indexEnemy > Const.enemyEnd) {
			indexCharacter = enemyWeakID;
		} else if (indexEnemy > 1) {
			indexCharacter = enemyEndID;
		} else if (indexEnemy == 1) {
			indexEnemy = 0;
			Global.mag.musicBack();
		}

		if (character[indexCharacter] == null)
			return;

		try {
			boolean isWay2 = isWay2();

			if (stateKey == ArbGlobalGame.StateKey.None) {
				if (character[indexCharacter].stander1 == null) {
					drawAnimation(canvas, character[indexCharacter].stander0, rect);
				} else if (character[indexCharacter].stander2 == null) {
					if (isWay2) {
						drawAnimation(canvas, character[indexCharacter].stander0, rect);
					} else {
						drawAnimation(canvas, character[indexCharacter].stander1, rect);
					}
				} else {
					if (Global.indexAnimation == 0) {
						drawAnimation(canvas, character[indexCharacter].stander0, rect);
					} else if (Global.indexAnimation == 1) {
						drawAnimation(canvas, character[indexCharacter].stander1, rect);
					} else if (Global.indexAnimation == 2) {
						drawAnimation(canvas, character[indexCharacter].stander2, rect);
					} else if (Global.indexAnimation == 3) {
						drawAnimation(canvas, character[indexCharacter].stander3, rect);
					}
				}
			} else {
				Rect rect2 = new Rect(rect.left, rect.top, rect.right, rect.bottom);
				int w = rect.width() / 2;
				int h = rect.height() / 2;

				// Unlike the player version, the shift here is half a cell forward along the
				// direction, because enemies draw the half-step before they change cell.
				if (stateKey == ArbGlobalGame.StateKey.Left) {
					if (animation) {
						rect2.left -= w;
						rect2.right -= w;
					}

					if (isWay2) {
						if (character[indexCharacter].left0 == null) {
							drawAnimation(canvas, character[indexCharacter].stander0, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].left0, rect2);
						}
					} else {
						if (character[indexCharacter].left1 == null) {
							drawAnimation(canvas, character[indexCharacter].stander1, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].left1, rect2);
						}
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Right) {
					if (animation) {
						rect2.left += w;
						rect2.right += w;
					}
					if (isWay2) {
						if (character[indexCharacter].right0 == null) {
							drawAnimation(canvas, character[indexCharacter].stander0, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].right0, rect2);
						}
					} else {
						if (character[indexCharacter].right1 == null) {
							drawAnimation(canvas, character[indexCharacter].stander1, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].right1, rect2);
						}
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Up) {
					if (animation) {
						rect2.top -= h;
						rect2.bottom -= h;
					}
					if (isWay2) {
						if (character[indexCharacter].up0 == null) {
							drawAnimation(canvas, character[indexCharacter].stander0, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].up0, rect2);
						}
					} else {
						if (character[indexCharacter].up1 == null) {
							drawAnimation(canvas, character[indexCharacter].stander1, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].up1, rect2);
						}
					}
				} else if (stateKey == ArbGlobalGame.StateKey.Down) {
					if (animation) {
						rect2.top += h;
						rect2.bottom += h;
					}
					if (isWay2) {
						if (character[indexCharacter].down0 == null) {
							drawAnimation(canvas, character[indexCharacter].stander0, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].down0, rect2);
						}
					} else {
						if (character[indexCharacter].down1 == null) {
							drawAnimation(canvas, character[indexCharacter].stander1, rect2);
						} else {
							drawAnimation(canvas, character[indexCharacter].down1, rect2);
						}
					}
				}
			}

		} catch (Exception ex) {
			addError("010", ex);
		}
	}

	/**
	 * Sends an eaten enemy home. It scores 200 times the number eaten so far in this weak phase
	 * (200, 400, 600, 800 for successive enemies), shows that value over the enemy's cell, then
	 * locks the enemy on Const.rowCenter in the centre column. Resetting timeEnemy restarts the
	 * release schedule.
	 */
	private void lockEnemy(int index) {
		Global.timeEnemy = 0;

		int startCol = colCount / 2;
		if (startCol * 2 == colCount) {
			startCol -= 1;
		}

		int row = player[index].row;
		int col = player[index].col;

		indexScoreEnemy++;
		cell[row][col].scoreValue = indexScoreEnemy * 200;
		cell[row][col].scoreShow = Const.scoreShowNumber;
		Global.scoreValue += indexScoreEnemy * 200;
		Global.scoreLevel += indexScoreEnemy * 200;

		player[index].isLock = true;
		player[index].row = Const.rowCenter;
		player[index].col = startCol;

		Global.act.vibrate();
	}

	/**
	 * Moves and draws the enemy in slot index; slots with row or col -1, or whose type is none of
	 * the four enemies, are skipped. With animation false the enemy is only drawn. With animation
	 * set and the way open, isMove flips: on true it is drawn half a cell ahead, and on false it
	 * advances a cell, may turn and is checked against the player. A blocked enemy picks a new
	 * random direction, or keeps its old one if none is found.
	 */
	public void drawEnemy(Canvas canvas, int index, boolean animation) {
		int col = player[index].col;
		int row = player[index].row;

		if (row == -1 || col == -1) {
			return;
		}

		int indexCharacter = enemy0ID;
		if (player[index].type == TypePlayer.Enemy0) {
			indexCharacter = enemy0ID;
		} else if (player[index].type == TypePlayer.Enemy1) {
			indexCharacter = enemy1ID;
		} else if (player[index].type == TypePlayer.Enemy2) {
			indexCharacter = enemy2ID;
		} else if (player[index].type == TypePlayer.Enemy3) {
			indexCharacter = enemy3ID;
		} else {
			return;
		}

		try {
			ArbGlobalGame.StateKey key = player[index].stateKey;
			boolean isMove = player[index].isMove;
			boolean moveOK;

			// Same way-ahead rule as the player: the two cells just beyond the 2×2 sprite on the
			// side it faces.
			switch (key) {
			case Left:
				if (checkCellEnemy(row, col - 1) && checkCellBonus(row + 1, col - 1))
					moveOK = true;
				else
					moveOK = false;
				break;
			case Right:
				if (checkCellEnemy(row, col + 2) && checkCellBonus(row + 1, col + 2))
					moveOK = true;
				else
					moveOK = false;
				break;
			case Up:
				if (checkCellEnemy(row - 1, col) && checkCellBonus(row - 1, col + 1))
					moveOK = true;
				else
					moveOK = false;
				break;
			case Down:
				if (checkCellEnemy(row + 2, col) && checkCellBonus(row + 2, col + 1))
					moveOK = true;
				else
					moveOK = false;
				break;
			default:
				moveOK = false;
			}

			if (moveOK) {
				if (animation) {
					isMove = !isMove;

					if (!isMove) {
						switch (key) {
						case Right:
							col += 1;
							break;
						case Left:
							col -= 1;
							break;
						case Up:
							row -= 1;
							break;
						case Down:
							row += 1;
							break;
						default:
							break;
						}

						// only turn onto the other axis, never reverse on the same one
						ArbGlobalGame.StateKey randomKey = getRandomStateKey(row, col, key);
						// Asked after every cell step, so an enemy may turn at any junction, not
						// only when blocked.
						if (randomKey != ArbGlobalGame.StateKey.None) {
							if (!(key == ArbGlobalGame.StateKey.Down ||
									key == ArbGlobalGame.StateKey.Up)
									|| !(randomKey == ArbGlobalGame.StateKey.Down ||
											randomKey == ArbGlobalGame.StateKey.Up)) {
								if (!(key == ArbGlobalGame.StateKey.Left ||
										key == ArbGlobalGame.StateKey.Right)
										|| !(randomKey == ArbGlobalGame.StateKey.Left ||
												randomKey == ArbGlobalGame.StateKey.Right)) {

									key = randomKey;
								}
							}
						}

						// The new cell is tested before it is stored. In normal play a hit kills
						// the player and returns without saving the step, and deathPlayerOne then
						// resets all enemies if lives remain. In the weak phase the enemy is sent
						// home instead.
						if (indexEnemy == 0) {
							if (checkPlayerDeath(row, col, true)) {
								return;
							}
						} else {
							if (checkPlayerDeath(row, col, false)) {
								lockEnemy(index);
								return;
							}
						}

						player[index].stateKey = key;
						player[index].isMove = false;
						player[index].row = row;
						player[index].col = col;
					} else {
						player[index].isMove = isMove;
					}
				}

				if (cell[row][col] != null && cell[row][col].rect != null) {
					drawEnemy(canvas, indexCharacter, cell[row][col].rect, key, isMove);
				}
			} else {
				// When blocked, only the new direction is stored; the enemy tries it on its next
				// animated call.
				key = getRandomStateKey(row, col, key);
				if (key == ArbGlobalGame.StateKey.None) {
					key = player[index].stateKey;
				}

				player[index].stateKey = key;
				drawEnemy(canvas, indexCharacter, cell[row][col].rect, key, false);
			}

		} catch (Exception ex) {
			addError("009", ex);
		}
	}

	/**
	 * Picks a direction for an enemy at (_row, _col), biased by the player's position. Up to ten
	 * times a random 0–3 chooses one test: 0 is up if the player's row is smaller, 1 down if
	 * larger, 2 right if the player's col is larger, 3 left if smaller, each only when the two
	 * cells that way are walkable. In normal play it returns that direction, in the weak phase the
	 * opposite one, unless the result equals _key. For example, with the player on row 10 and the
	 * enemy on row 14, a 0 with (13, _col) and (13, _col+1) open returns Up.
	 */
	public ArbGlobalGame.StateKey getRandomStateKey(int _row, int _col, ArbGlobalGame.StateKey _key) {
		int index = indexPlayer();

		if (index == -1) {
			return ArbGlobalGame.StateKey.None;
		}

		boolean isKey;
		int row = player[index].row;
		int col = player[index].col;

		for (int i = 0; i < 10; i++) {
			isKey = false;

			int keyRandom = random.nextInt(4);

			if (keyRandom == 0) {
				if (row < _row)
					if (checkCellEnemy(_row - 1, _col))
						if (checkCellEnemy(_row - 1, _col + 1)) {
							if (indexEnemy == 0) {
								if (_key != ArbGlobalGame.StateKey.Up)
									return ArbGlobalGame.StateKey.Up;
							} else {
								if (_key != ArbGlobalGame.StateKey.Down)
									return ArbGlobalGame.StateKey.Down;
							}
							isKey = true;
						}
			}

			if (!isKey) {
				if (keyRandom == 1) {
					if (row > _row)
						if (checkCellEnemy(_row + 2, _col))
							if (checkCellEnemy(_row + 2, _col + 1)) {
								if (indexEnemy == 0) {
									if (_key != ArbGlobalGame.StateKey.Down)
										return ArbGlobalGame.StateKey.Down;
								} else {
									if (_key != ArbGlobalGame.StateKey.Up)
										return ArbGlobalGame.StateKey.Up;
								}
								isKey = true;
							}
				}
			}

			if (!isKey) {
				if (keyRandom == 2) {
					if (col > _col)
						if (checkCellEnemy(_row, _col + 2))
							if (checkCellEnemy(_row + 1, _col + 2)) {
								if (indexEnemy == 0) {
									if (_key != ArbGlobalGame.StateKey.Right)
										return ArbGlobalGame.StateKey.Right;
								} else {
									if (_key != ArbGlobalGame.StateKey.Left)
										return ArbGlobalGame.StateKey.Left;
								}
								isKey = true;
							}
				}
			}

			if (!isKey) {
				if (keyRandom == 3) {
					if (col < _col)
						if (checkCellEnemy(_row, _col - 1))
							if (checkCellEnemy(_row + 1, _col - 1)) {
								if (indexEnemy == 0) {
									if (_key != ArbGlobalGame.StateKey.Left)
										return ArbGlobalGame.StateKey.Left;
								} else {
									if (_key != ArbGlobalGame.StateKey.Right)
										return ArbGlobalGame.StateKey.Right;
								}
							}
				}
			}
		}

		// Unbiased fallback after ten failed tries: 0 Left, 1 Up, 2 Right, 3 Down, returned only
		// if walkable, else None.
		int keyRandom = random.nextInt(4);

		if (keyRandom == 0)
			if (checkCellEnemy(_row, _col - 1))
				if (checkCellEnemy(_row + 1, _col - 1)) {
					return ArbGlobalGame.StateKey.Left;
				}

		if (keyRandom == 1)
			if (checkCellEnemy(_row - 1, _col))
				if (checkCellEnemy(_row - 1, _col + 1)) {
					return ArbGlobalGame.StateKey.Up;
				}

		if (keyRandom == 2)
			if (checkCellEnemy(_row, _col + 2))
				if (checkCellEnemy(_row + 1, _col + 2)) {
					return ArbGlobalGame.StateKey.Right;
				}

		if (keyRandom == 3)
			if (checkCellEnemy(_row + 2, _col))
				if (checkCellEnemy(_row + 2, _col + 1)) {
					return ArbGlobalGame.StateKey.Down;
				}

		return ArbGlobalGame.StateKey.None;
	}

	private void soundEat() {
		Global.mag.playSound(R.raw.cheese_man_eat);
	}

	private void soundDeath() {
		Global.mag.playSound(arb.mhm.arbgameengine.R.raw.death);
	}

	/**
	 * Uses playSampleMusic rather than playSound; the five-argument drawEnemy calls musicBack when
	 * the weak phase ends.
	 */
	public void musicGhost() {
		Global.mag.playSampleMusic(R.raw.cheese_man_ghost);
	}

	/**
	 * Same open-cell test as checkCellBonus without the try block; setLevelBackground uses it, so
	 * cells past the edge count as wall when choosing tiles.
	 */
	public boolean checkBackground(int row, int col) {
		if (row < 0 || col < 0 || row >= rowCount || col >= colCount)
			return false;

		if (cell[row][col].typeCell == TypeCell.None)
			return true;
		else if (cell[row][col].typeCell == TypeCell.Cheese)
			return true;

		return false;
	}

	@Override
	public void setLevelBackground(Canvas canvas, int _result) {
		super.setLevelBackground(canvas, _result);
		try {
			drawRectangle(canvas, new Rect(cell[0][0].rect.left, cell[0][0].rect.top,
					cell[rowCount - 1][colCount - 1].rect.right,
					cell[rowCount - 1][colCount - 1].rect.bottom));

			for (int col = 0; col < colCount; col++) {
				for (int row = 0; row < rowCount; row++) {
					if (cell[row][col].typeCell == TypeCell.Wall) {
						Paint paint = new Paint();
						paint.setColor(Color.WHITE);

						Rect rect = new Rect(cell[row][col].rect);

						if (cell[row][col].isWallLine) {
							canvas.drawBitmap(bmpWallLine, null, rect, null);
						} else {
							// An open left column (three cells) plus open cells above and below
							// gives the left edge; continue skips the later tests, so a lone wall
							// cell surrounded by open cells also ends up here.
							if (checkBackground(row, col - 1)) {
								if (checkBackground(row + 1, col - 1)) {
									if (checkBackground(row - 1, col - 1)) {
										if (checkBackground(row + 1, col)) {
											if (checkBackground(row - 1, col)) {

												canvas.drawBitmap(bmpWallLeft, null, rect, null);

												continue;
											}
										}
									}
								}
							}

							if (checkBackground(row, col + 1)) {
								if (checkBackground(row + 1, col + 1)) {
									if (checkBackground(row - 1, col + 1)) {

										if (checkBackground(row + 1, col)) {
											if (checkBackground(row - 1, col)) {

												canvas.drawBitmap(bmpWallRight, null, rect, null);

												continue;
											}
										}
									}
								}
							}

							if (checkBackground(row - 1, col) && checkBackground(row - 1, col + 1)
									&& checkBackground(row - 1, col - 1)
									&& checkBackground(row, col + 1)
									&& checkBackground(row, col - 1)) {

								canvas.drawBitmap(bmpWallTop, null, rect, null);

							} else if (checkBackground(row + 1, col)
									&& checkBackground(row + 1, col + 1)
									&& checkBackground(row + 1, col - 1)
									&& checkBackground(row, col + 1)
									&& checkBackground(row, col - 1)) {

								canvas.drawBitmap(bmpWallBottom, null, rect, null);

							} else if (checkBackground(row, col - 1)
									&& checkBackground(row + 1, col - 1)
									&& checkBackground(row - 1, col - 1)
									&& !checkBackground(row + 1, col)
									&& checkBackground(row - 1, col)) {

								canvas.drawBitmap(bmpWallTopLeft, null, rect, null);

							} else if (checkBackground(row, col + 1)
									&& checkBackground(row + 1, col + 1)
									&& checkBackground(row - 1, col + 1)
									&& !checkBackground(row + 1, col)
									&& checkBackground(row - 1, col)) {

								canvas.drawBitmap(bmpWallTopRight, null, rect, null);

							} else if (checkBackground(row, col - 1)
									&& checkBackground(row + 1, col - 1)
									&& checkBackground(row - 1, col - 1)
									&& checkBackground(row + 1, col)
									&& !checkBackground(row - 1, col)) {

								canvas.drawBitmap(bmpWallBottomLeft, null, rect, null);

							} else if (checkBackground(row, col + 1)
									&& checkBackground(row + 1, col + 1)
									&& checkBackground(row - 1, col + 1)
									&& checkBackground(row + 1, col)
									&& !checkBackground(row - 1, col)) {

								canvas.drawBitmap(bmpWallBottomRight, null, rect, null);

							} else if (checkBackground(row, col - 1) && checkBackground(row, col + 1)) {
								canvas.drawBitmap(bmpWallVerticalLine2, null, rect, null);
							} else if (checkBackground(row - 1, col) && checkBackground(row + 1, col)) {
								canvas.drawBitmap(bmpWallHorizontalLine2, null, rect, null);
							} else if (checkBackground(row, col - 1)) {
								canvas.drawBitmap(bmpWallVerticalLine1L, null, rect, null);
							} else if (checkBackground(row, col + 1)) {
								canvas.drawBitmap(bmpWallVerticalLine1R, null, rect, null);
							} else if (checkBackground(row - 1, col)) {
								canvas.drawBitmap(bmpWallHorizontalLine1T, null, rect, null);
							} else if (checkBackground(row + 1, col)) {
								canvas.drawBitmap(bmpWallHorizontalLine1B, null, rect, null);
							} else {
								canvas.drawBitmap(bmpWallLine, null, rect, null);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			addError("008", ex);
		}
	}

	private void soundStartLevel() {
		Global.mag.playSound(R.raw.start_level);
	}

	private void soundFaildLevel() {
		Global.mag.playSound(R.raw.faild_level);
	}

	private void soundWinLevel() {
		Global.mag.playSound(arb.mhm.arbgameengine.R.raw.win_level);
	}

	@Override
	public void showFailedLevel() {
		super.showFailedLevel();
		soundFaildLevel();
	}

	@Override
	public void showNextLevel(boolean resetLevel) {
		super.showNextLevel(resetLevel);
		soundWinLevel();
	}

	@Override
	public void destroy() {
		super.destroy();

		Global.addMes("Destroy: Animation");

		try {
			for (int i = 0; i <= 9; i++)
				Global.freeBitmap(deathPlayer[i]);

			Global.freeBitmap(bmpWallHorizontalLine1T);
			bmpWallHorizontalLine1T = null;
			Global.addMesDestroy("wall_horizontal_line1_t");

			Global.freeBitmap(bmpWallHorizontalLine1B);
			bmpWallHorizontalLine1B = null;
			Global.addMesDestroy("wall_horizontal_line1_b");

			Global.freeBitmap(bmpWallHorizontalLine2);
			bmpWallHorizontalLine2 = null;
			Global.addMesDestroy("wall_horizontal_line2");

			Global.freeBitmap(bmpWallVerticalLine1L);
			bmpWallVerticalLine1L = null;
			Global.addMesDestroy("wall_vertical_line1_l");

			Global.freeBitmap(bmpWallVerticalLine1R);
			bmpWallVerticalLine1R = null;
			Global.addMesDestroy("wall_vertical_line1_r");

			Global.freeBitmap(bmpWallVerticalLine2);
			bmpWallVerticalLine2 = null;
			Global.addMesDestroy("wall_vertical_line2");

			Global.freeBitmap(bmpWallLeft);
			bmpWallLeft = null;
			Global.addMesDestroy("wall_left");

			Global.freeBitmap(bmpWallRight);
			bmpWallRight = null;
			Global.addMesDestroy("wall_right");

			Global.freeBitmap(bmpWallTop);
			bmpWallTop = null;
			Global.addMesDestroy("wall_top");

			Global.freeBitmap(bmpWallBottom);
			bmpWallBottom = null;
			Global.addMesDestroy("wall_bottom");

			Global.freeBitmap(bmpWallTopLeft);
			bmpWallTopLeft = null;
			Global.addMesDestroy("wall_top_left");

			Global.freeBitmap(bmpWallTopRight);
			bmpWallTopRight = null;
			Global.addMesDestroy("wall_top_right");

			Global.freeBitmap(bmpWallBottomLeft);
			bmpWallBottomLeft = null;
			Global.addMesDestroy("wall_bottom_left");

			Global.freeBitmap(bmpWallBottomRight);
			bmpWallBottomRight = null;
			Global.addMesDestroy("wall_bottom_right");

			Global.freeBitmap(bmpWallLine);
			bmpWallLine = null;
			Global.addMesDestroy("wall_line");

			deathPlayer = null;
			cell = null;
			isStartMath = false;

		} catch (Exception ex) {
			addError("013", ex);
		}
	}
}
