/*
 * Runs a sliding-block puzzle on a six by six grid. startMath lays out the board and score panels,
 * afterLevelThread reads a level file into the grid, drawLevel paints each frame, and the touch
 * callbacks drag pieces and snap them to cells. Each piece is stored only as the type of its
 * top-left anchor cell, and the other cells it covers stay None, so its extent comes from getRect
 * and collisions from isTypeNone and checkCell. A drag is recorded in down on touch-down, drawn
 * offset by the finger delta on each move, and on release either moves the anchor and scores one
 * move or lets the piece snap back. When the player piece reaches the exit, animationOut runs a
 * slide off the right edge that ignores input and ends in showNextLevel.
 */
package com.obsalia.unblock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.R;
import arb.mhm.arbstandard.ArbConvert;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;

public class Animation extends ArbAnimationGame {

	// -----------------------------------------------------------------------------

	private TCell[][] cell;
	/**
	 * Drag state for the one piece being touched; isEnable stays false when a touch misses every
	 * piece, and upEvent clears it after each release.
	 */
	private TDown down;

	// -----------------------------------------------------------------------------

	private Bitmap bmpPlay;
	private Bitmap bmpOut;

	private Bitmap bmpBackValue;
	private Bitmap bmpLevelValues;
	private Bitmap bmpMoveValues;
	private Bitmap bmpLogoAds;

	private Bitmap bmpWoodPlayer;
	private Bitmap bmpWoodH2;
	private Bitmap bmpWoodH3;
	private Bitmap bmpWoodV2;
	private Bitmap bmpWoodV3;

	// -----------------------------------------------------------------------------

	private Rect rectPlay;
	/**
	 * Exit marker area to the right of the board; null until setOut finds a player piece.
	 */
	private Rect rectOut;
	private Rect rectBackValue;
	private Rect rectValue;
	private Rect rectLevelValues;
	private Rect rectLevelValuesText;
	private Rect rectMoveValues;
	private Rect rectMoveValuesText;
	private Rect rectLogoAds;

	/**
	 * Grid row of the player piece, found by setOut after a level loads; -1 means none was found,
	 * which turns off both the exit marker and the win check in checkEnd.
	 */
	private int rowOut = -1;
	/**
	 * Horizontal pixel offset of the exiting player piece; -1 means no exit slide is running, and
	 * while it is 0 or more every touch event is ignored.
	 */
	private int animationOut = -1;

	// -----------------------------------------------------------------------------

	private class TCell {

		/**
		 * Set by convertWood only on the top-left cell of each piece; the other cells a piece
		 * covers keep None.
		 */
		public TypeWood type = TypeWood.None;
		public Rect rect;
		/**
		 * Piece number read from the level file, -1 for an empty cell; cells with the same number
		 * in a straight run form one piece, and 0 marks the player.
		 */
		public int index = -1;

		public void clear() {
			type = TypeWood.None;
			index = -1;
		}

	}

	// ---------------------------------------------------------------------

	private class TDown {

		public boolean isEnable = false;
		public int row = -1;
		public int col = -1;

		public float x = -1;
		public float y = -1;

		/**
		 * Latest finger position; its difference from x and y is the drag offset applied in
		 * getWoodMove.
		 */
		public float moveX = -1;
		public float moveY = -1;

	}

	/**
	 * Piece kinds by orientation and length: H for a horizontal piece, V for a vertical one, 2 or
	 * 3 cells long; Player is a horizontal two-cell piece.
	 */
	private static enum TypeWood {
		None, Player, H2, H3, V2, V3
	}

	// -----------------------------------------------------------------------------

	@Override
	public void startMath() {
		try {
			// Rows are the first index and columns the second everywhere in the class.
			cell = (TCell[][]) Array.newInstance(TCell.class, 6, 6);

			down = new TDown();

			bmpPlay = getFileBmp("back_play");

			bmpBackValue = getFileBmp("back_value");
			bmpLogoAds = getFileBmp("logo_ads");

			bmpWoodPlayer = getFileBmp("player");
			bmpWoodH2 = getFileBmp("wood_h_02");
			bmpWoodH3 = getFileBmp("wood_h_03");
			bmpWoodV2 = getFileBmp("wood_v_02");
			bmpWoodV3 = getFileBmp("wood_v_03");

			bmpOut = getFileBmp("out");

			// The board is a square inset by a 25th of the screen width on each side and centred
			// vertically; for a 1000x1600 screen Spc is 40, R is 960, H becomes (1600 - 920) / 2 =
			// 340, and rectPlay is (40, 340, 960, 1260).
			int Spc = rectMain.width() / 25;
			int R = rectMain.width() - Spc;
			int H = R - Spc;
			H = (rectMain.height() - H) / 2;
			rectPlay = new Rect(Spc, H, R, H + R - Spc);

			// # ---------------------------------------

			double div = H;
			// The logo strip on top and the score strip at the bottom each take two thirds of the
			// gap above the board, 226 pixels in that example.
			div = div / 1.5;
			H = (int) div;

			// # ---------------------------------------

			rectLogoAds = new Rect(0, 0, rectMain.width(), H);

			// # ---------------------------------------

			rectBackValue = new Rect(0, rectMain.height() - H,
					rectMain.width(), rectMain.height());

			// # ---------------------------------------

			int W = rectPlay.width() / cell.length;
			// Cell size is the board size over 6, 153 pixels in that example; each cell rect uses
			// W for both width and height, so cells stay square and getRect can extend vertical
			// pieces by the width.
			H = rectPlay.height() / cell[0].length;

			// # ---------------------------------------

			for (int i = 0; i < cell.length; i++) {
				for (int j = 0; j < cell[0].length; j++) {
					int l = rectPlay.left + j * W;
					int t = rectPlay.top + i * H;
					cell[i][j] = new TCell();
					cell[i][j].rect = new Rect(l, t, l + W, t + W);
				}
			}

			// # ---------------------------------------

			bmpLevelValues = getFileBmp("level_values");
			bmpMoveValues = getFileBmp("move_values");

			// rectValue is the score strip passed to inflateRect with minus a tenth of its width
			// and minus a quarter of its height, then split into a left half for the level number
			// and a right half for the move count.
			rectValue = new Rect(rectBackValue);

			W = rectBackValue.width() / 10;
			H = rectBackValue.height() / 4;

			inflateRect(rectValue, -W, -H);

			// W and H swap roles here: W holds the top and H the left edge of rectValue.
			W = rectValue.top;
			H = rectValue.left;

			rectLevelValues = new Rect(H, W, H + rectValue.width() / 2,
					W + rectValue.height());

			H = rectValue.left + rectValue.width() / 2;

			rectMoveValues = new Rect(H, W, rectValue.right, W
					+ rectValue.height());

			// # ---------------------------------------

			if (TypeGame.isTextTop) {
				// In this layout each text box loses a fifth of the level box width on both sides
				// and the lower 1/2.5 of its height, so digits sit in the upper part; the W and H
				// taken from the level box are applied to the move box too.
				W = (rectLevelValuesText = new Rect(rectLevelValues)).width() / 5;
				H = rectLevelValuesText.height();

				div = H;
				div = div / 2.5;
				H = (int) div;

				rectLevelValuesText.left += W;
				rectLevelValuesText.right -= W;
				rectLevelValuesText.bottom -= H;

				rectMoveValuesText = new Rect(rectMoveValues);

				rectMoveValuesText.left += W;
				rectMoveValuesText.right -= W;
				rectMoveValuesText.bottom -= H;
			} else {
				// Here both text boxes are inset by height/3.8 at top and bottom, and sideways by
				// width/4.8 on the outer edge and twice that on the inner edge where the two boxes
				// meet.
				W = (rectLevelValuesText = new Rect(rectLevelValues)).width();

				double div1 = W;
				double div2 = rectLevelValuesText.height();

				div1 = div1 / 4.8;
				W = (int) div1;

				div2 = div2 / 3.8;
				H = (int) div2;

				rectLevelValuesText.left += W;
				rectLevelValuesText.right -= W * 2;
				rectLevelValuesText.top += H;
				rectLevelValuesText.bottom -= H;

				rectMoveValuesText = new Rect(rectMoveValues);

				rectMoveValuesText.left += W * 2;
				rectMoveValuesText.right -= W;
				rectMoveValuesText.top += H;
				rectMoveValuesText.bottom -= H;
			}

			// # ---------------------------------------

			super.startMath();
		} catch (Exception e) {
			// Any failure during layout is reported under code 002, and super.startMath is then
			// skipped.
			addError("002", e);
		}
	}

	// --------------------------------------------------------------------------

	@Override
	public void setLevelBackground(Canvas canvas, int indexLevel) {
		super.setLevelBackground(canvas, indexLevel);

		try {
			// Board, score strip, logo and the two score boxes are stretched to their rects;
			// pieces, the exit marker and the numbers are drawn later in drawLevel.
			canvas.drawBitmap(bmpPlay, null, rectPlay, null);

			canvas.drawBitmap(bmpBackValue, null, rectBackValue, null);
			canvas.drawBitmap(bmpLogoAds, null, rectLogoAds, null);

			canvas.drawBitmap(bmpLevelValues, null, rectLevelValues, null);
			canvas.drawBitmap(bmpMoveValues, null, rectMoveValues, null);
		} catch (Exception e) {
			addError("008", e);
		}
	}

	// ----------------------------------------------------------------------------

	@Override
	public void beforeLevelThread(int tempLevel, boolean isWin) {
		super.beforeLevelThread(tempLevel, isWin);

		try {
			// Resets the move count, ends any exit slide and empties every cell's type and index,
			// so a level file that is not found leaves a blank board.
			Global.scoreLevel = 0;
			animationOut = -1;
			rowOut = -1;

			for (int col = 0; col < cell[0].length; col++) {
				for (int row = 0; row < cell.length; row++) {
					cell[row][col].clear();
				}
			}

			holdLevel = tempLevel;
			ArbGlobalGame.indexSeconds = 0;
		} catch (Exception e) {
			addError("004", e);
		}
	}

	// -----------------------------------------------------------------------------

	@Override
	public void afterLevelThread(int indexLevel, boolean isWin) {
		super.afterLevelThread(indexLevel, isWin);

		// Level files are looked up by indexLevel minus one.
		int tempLevel = (indexLevel - 1);

		loadFileLevel(tempLevel);

		Global.isPause = false;
		Global.isAnimation = true;

		Global.act.setViewAds(true);
	}

	// ------------------------------------------------------------------------------

	private void setWood(int row, int col, int length, int index,
			boolean isVertical) {

		// Called by convertWood when a run ends: row or col is the index just past the run and
		// length is the run size minus one, so the anchor lies length + 1 cells back; 1 gives a
		// two-cell piece two back, 2 a three-cell piece three back, and longer runs set nothing.
		if (isVertical) {
			if (length == 1) {
				cell[row - 2][col].type = TypeWood.V2;
			} else if (length == 2) {
				cell[row - 3][col].type = TypeWood.V3;
			}
		} else {
			if (length == 1) {
				// Only a horizontal two-cell run numbered 0 becomes the player; a vertical run
				// numbered 0 becomes an ordinary V2.
				if (index == 0) {
					cell[row][col - 2].type = TypeWood.Player;
				} else {
					cell[row][col - 2].type = TypeWood.H2;
				}
			} else if (length == 2) {
				cell[row][col - 3].type = TypeWood.H3;
			}
		}
	}

	// ------------------------------------------------------------------------------

	private void convertWood() {
		int row;
		int col;
		int index;
		int length;

		for (col = 0; col < cell[0].length; col++) {
			for (row = 0; row < cell.length; row++) {
				cell[row][col].type = TypeWood.None;
			}
		}

		// Each row is scanned for runs of equal numbers other than -1, with length counting
		// repeats after the first cell; for a row 5,5,-1,7,7,7 the -1 at column 2 closes a run of
		// length 1 and sets column 0 to H2, and the row end closes the 7 run with length 2 and
		// sets column 3 to H3. Single cells set nothing.
		for (row = 0; row < cell.length; row++) {
			index = -1;
			length = 0;

			for (col = 0; col < cell[0].length; col++) {
				if (index == cell[row][col].index) {
					length++;
				}

				// A run is closed when the number changes, before index moves on to the new number
				// below.
				if (cell[row][col].index != index && length > 0 && index != -1) {
					setWood(row, col, length, index, false);
				}

				if (cell[row][col].index != -1 && cell[row][col].index != index) {
					index = cell[row][col].index;
					length = 0;
				}

				if (cell[row][col].index == -1) {
					index = -1;
					length = 0;
				}
			}

			// After the loop col equals the row width, so a run touching the right edge is closed
			// here with the same anchor arithmetic.
			if (length > 0 && index != -1) {
				setWood(row, col, length, index, false);
			}
		}

		// The same scan runs down each column for vertical pieces; a horizontal piece appears here
		// only as single cells and sets nothing.
		for (col = 0; col < cell[0].length; col++) {
			index = -1;
			length = 0;

			for (row = 0; row < cell.length; row++) {
				if (index == cell[row][col].index) {
					length++;
				}

				if (cell[row][col].index != index && length > 0 && index != -1) {
					setWood(row, col, length, index, true);
				}

				if (cell[row][col].index != -1 && cell[row][col].index != index) {
					index = cell[row][col].index;
					length = 0;
				}

				if (cell[row][col].index == -1) {
					index = -1;
					length = 0;
				}
			}

			if (length > 0 && index != -1) {
				setWood(row, col, length, index, true);
			}
		}
	}

	// --------------------------------------------------------------------------------

	private void loadFileLevel(int tempLevel) {
		String tempStr = getFileName(tempLevel, Const.maxFileLevel);

		// When getFileName yields "00" for a positive level, the highest file number is used
		// instead.
		if (tempStr.equals("00") && tempLevel > 0) {
			tempStr = Integer.toString(Const.maxFileLevel);
		}

		tempStr = "unblock_level_" + tempStr;

		int id;

		// A zero id is treated as no file, and the grid is left as it is.
		id = ArbFile.getRawID(Global.act, tempStr);

		// ---------------------

		if (id == 0) {
			return;
		}

		InputStream inputStream = Global.act.getResources().openRawResource(id);
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));

		try {
			String line = null;
			int row = 0;
			int col = 0;

			// One number per line fills the grid row by row, six per row, with -1, the empty-cell
			// value, passed to StrToInt as the fallback; more than 36 lines index past the grid
			// and end in the catch under code 003 before convertWood runs.
			while ((line = bufferedReader.readLine()) != null) {
				cell[row][col].index = ArbConvert.StrToInt(line, -1);
				col++;

				if (col >= cell[0].length) {
					row++;
					col = 0;
				}
			}

			// convertWood must run before setOut, since setOut searches for the Player type that
			// convertWood assigns.
			convertWood();

			setOut();
		} catch (Exception e) {
			addError("003", e);
		} finally {
			// The reader is closed whether or not parsing fails, which also closes the raw
			// resource stream beneath it.
			try {
				bufferedReader.close();
			} catch (Exception e) {
				addError("003", e);
			}
		}
	}

	// -------------------------------------------------------------------------------------

	private void setOut() {
		try {
			for (int row = 0; row < cell.length; row++) {
				for (int col = 0; col < cell[0].length; col++) {
					if (cell[row][col].type == TypeWood.Player) {
						// The exit marker starts two pixels right of the last cell in the player's
						// row, runs to the screen edge, and extends a 20th of a cell above and
						// below, 7 pixels for a 153-pixel cell. Only the first player anchor in
						// row-major order is used.
						rectOut = new Rect(cell[row][cell[0].length - 1].rect);
						int H = rectOut.height() / 20;
						rectOut.top -= H;
						rectOut.left = rectOut.right + 2;
						rectOut.right = rectMain.right;
						rectOut.bottom += H;

						rowOut = row;
						return;
					}
				}
			}
		} catch (Exception e) {
			addError("014", e);
		}
	}

	// ----------------------------------------------------------------------------------------

	private boolean isTypeNone(int row, int col, boolean isVertical) {
		// True when the cell is not an anchor and no piece crossing the scanned line covers it:
		// for a vertical line it checks horizontal pieces reaching in from the left, for a
		// horizontal line vertical pieces reaching down from above. Pieces lying along the line
		// are found by the caller through their own anchor cells.
		if (cell[row][col].type != TypeWood.None) {
			return false;
		}

		if (isVertical) {
			if (col >= 1 && cell[row][col - 1].type == TypeWood.H2) {
				return false;
			}

			if (col >= 1 && cell[row][col - 1].type == TypeWood.Player) {
				return false;
			}

			if (col >= 1 && cell[row][col - 1].type == TypeWood.H3) {
				return false;
			}

			// A three-cell piece anchored two cells back still covers this cell.
			if (col >= 2 && cell[row][col - 2].type == TypeWood.H3) {
				return false;
			}
		} else {
			if (row >= 1 && cell[row - 1][col].type == TypeWood.V2) {
				return false;
			}

			if (row >= 1 && cell[row - 1][col].type == TypeWood.V3) {
				return false;
			}

			if (row >= 2 && cell[row - 2][col].type == TypeWood.V3) {
				return false;
			}
		}

		return true;
	}

	// ----------------------------------------------------------------------------------

	private void getWoodMove(Rect rect, int row, int col) {
		int i;

		// Shifts rect in place by the finger delta along the piece's axis only, clamps it inside
		// the board, then stops it against the nearest blocking cell on either side. Both drawing
		// and dropping use it, so a piece lands where it was last shown.
		if (cell[row][col].type == TypeWood.Player
				|| cell[row][col].type == TypeWood.H2
				|| cell[row][col].type == TypeWood.H3) {

			rect.left += (down.moveX - down.x);
			rect.right += (down.moveX - down.x);

			if (rect.left < rectPlay.left) {
				int tempW = (rectPlay.left - rect.left);
				rect.left += tempW;
				rect.right += tempW;
			}

			if (rect.right > rectPlay.right) {
				int tempW = (rect.right - rectPlay.right);
				rect.left -= tempW;
				rect.right -= tempW;
			}

			// Scans left from the nearest cell; a blocked cell whose right edge reaches rect.left
			// pushes rect back to that edge, and the method returns so the right-side check is
			// skipped.
			for (i = (col - 1); i >= 0; i--) {
				if (!isTypeNone(row, i, false)
						&& rect.left <= getRect(cell[row][i]).right) {
					int tempW = (getRect(cell[row][i]).right - rect.left);
					rect.left += tempW;
					rect.right += tempW;
					return;
				}
			}

			// Scanning right starts at col + 1, the piece's own second cell, which has type None
			// and is skipped; the first cell of another piece, or one crossed by a vertical piece,
			// sets the right limit.
			for (i = (col + 1); i < cell[0].length; i++) {
				if (!isTypeNone(row, i, false)
						&& rect.right >= getRect(cell[row][i]).left) {
					int tempW = (rect.right - getRect(cell[row][i]).left);
					rect.left -= tempW;
					rect.right -= tempW;
					break;
				}
			}
		}

		if (cell[row][col].type == TypeWood.V2
				|| cell[row][col].type == TypeWood.V3) {
			rect.top += (down.moveY - down.y);
			rect.bottom += (down.moveY - down.y);

			if (rect.top < rectPlay.top) {
				int tempH = (rectPlay.top - rect.top);
				rect.top += tempH;
				rect.bottom += tempH;
			}

			if (rect.bottom > rectPlay.bottom) {
				int tempH = (rect.bottom - rectPlay.bottom);
				rect.top -= tempH;
				rect.bottom -= tempH;
			}

			// Vertical pieces follow the same steps with top and bottom, scanning up and then down
			// the column.
			for (i = (row - 1); i >= 0; i--) {
				if (!isTypeNone(i, col, true)
						&& rect.top <= getRect(cell[i][col]).bottom) {
					int tempH = (getRect(cell[i][col]).bottom - rect.top);
					rect.top += tempH;
					rect.bottom += tempH;
					return;
				}
			}

			for (i = (row + 1); i < cell.length; i++) {
				if (!isTypeNone(i, col, true)
						&& rect.bottom >= getRect(cell[i][col]).top) {
					int tempH = (rect.bottom - getRect(cell[i][col]).top);
					rect.top -= tempH;
					rect.bottom -= tempH;
					break;
				}
			}
		}
	}

	// ----------------------------------------------------------------------------------

	private void drawWood(Canvas canvas, Bitmap bmp, Rect rect, int row, int col) {
		// Only the anchor being dragged is drawn offset; every other piece is drawn at its grid
		// rect.
		if (down.isEnable) {
			if (down.row == row && down.col == col) {
				getWoodMove(rect, row, col);
			}
		}

		canvas.drawBitmap(bmp, null, rect, null);
	}

	// ---------------------------------------------------------------------------------

	private Rect getRect(TCell cell) {
		// Returns a copy that callers can shift; for an anchor the rect grows by one cell for
		// two-cell pieces and by two for three-cell ones, to the right or downward. A None cell,
		// including a covered non-anchor cell, returns just its own cell.
		Rect rect = new Rect(cell.rect);

		if (cell.type == TypeWood.Player) {
			rect.right += rect.width();
		} else if (cell.type == TypeWood.H2) {
			rect.right += rect.width();
		} else if (cell.type == TypeWood.H3) {
			rect.right += rect.width() * 2;
		} else if (cell.type == TypeWood.V2) {
			rect.bottom += rect.width();
		} else if (cell.type == TypeWood.V3) {
			rect.bottom += rect.width() * 2;
		}

		return rect;
	}

	// ----------------------------------------------------------------------------------

	private void drawOut(Canvas canvas) {
		if (rowOut == -1) {
			return;
		}

		try {
			if (rectOut != null) {
				canvas.drawBitmap(bmpOut, null, rectOut, null);
			}
		} catch (Exception e) {
			addError("013", e);
		}
	}

	// ----------------------------------------------------------------------------------

	private void drawWood(Canvas canvas) {
		try {
			Bitmap tempBmp;

			for (int row = 0; row < cell.length; row++) {
				for (int col = 0; col < cell[0].length; col++) {
					if (cell[row][col].type == TypeWood.None) {
						continue;
					}

					tempBmp = null;

					if (cell[row][col].type == TypeWood.Player) {
						tempBmp = bmpWoodPlayer;

						// During the exit slide animationOut grows by a 25th of the piece width
						// each frame, so the piece moves that far per frame, 12 pixels for a
						// 306-pixel two-cell piece; once its left edge passes the screen's right
						// edge the slide ends and the next level is shown.
						if (animationOut != -1) {
							Rect rect = new Rect(getRect(cell[row][col]));

							animationOut += (rect.width() / 25);
							rect.left += animationOut;
							rect.right += animationOut;

							drawWood(canvas, tempBmp, rect, row, col);

							if (rect.left > rectMain.right) {
								animationOut = -1;
								showNextLevel();
							}

							// Skips the normal draw below so the piece is not drawn a second time
							// at its grid position.
							continue;
						}
					} else if (cell[row][col].type == TypeWood.H2) {
						tempBmp = bmpWoodH2;
					} else if (cell[row][col].type == TypeWood.H3) {
						tempBmp = bmpWoodH3;
					} else if (cell[row][col].type == TypeWood.V2) {
						tempBmp = bmpWoodV2;
					} else if (cell[row][col].type == TypeWood.V3) {
						tempBmp = bmpWoodV3;
					}

					if (tempBmp != null) {
						drawWood(canvas, tempBmp, getRect(cell[row][col]), row,
								col);
					}
				}
			}
		} catch (Exception e) {
			addError("013", e);
		}
	}

	// --------------------------------------------------------------------------------------

	private void drawPath(Canvas canvas) {
		try {
			Paint paint = new Paint();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(255, 85, 109, 111));
			canvas.drawRect(rectPlay, paint);

			// # ---------------------------------------
			
			int index=0;

			// Debug colouring: index rises once per column and once per cell, red on multiples of
			// 3, otherwise green on even and blue on odd; the extra step per column shifts the
			// pattern, so column 0 reads green, red, green, blue, red, blue and column 1 starts at
			// 9 with red.
			for (int col = 0; col < cell[0].length; col++) {	
				index++;
				
				for (int row = 0; row < cell.length; row++) {			
					index++;
										
					if(index%3==0){
						paint.setColor(Color.RED);
					} else if(index%2==0){
						paint.setColor(Color.GREEN);
					} else {
						paint.setColor(Color.BLUE);
					}					
					
					canvas.drawRect(cell[row][col].rect, paint);
				}
			}
		} catch (Exception e) {
			addError("012", e);
		}
	}

	// -------------------------------------------------------------------------------------------

	@Override
	public void drawLevel(Canvas canvas) {
		super.drawLevel(canvas);

		try {			
			// The exit marker goes first, then the debug grid when ArbDeveloper.isDraw is set,
			// then the pieces on top, then the level and move numbers.
			drawOut(canvas);

			if (ArbDeveloper.isDraw) {
				drawPath(canvas);
			}

			drawWood(canvas);

			// ---------------------

			drawText(canvas, rectLevelValuesText, "", Global.levelIndex, 5, 1);
			drawText(canvas, rectMoveValuesText, "", Global.scoreLevel, 5, 1);
		} catch (Exception e) {
			addError("001", e);
		}
	}

	// --------------------------------------------------------------------------------------------

	private int getCell(float X, float Y) {
		try {
			// Returns the encoded row and column of the first anchor in row-major order whose
			// whole piece area, sized as in getRect, contains the point, or -1 when none does or
			// an exception is caught.
			for (int row = 0; row < cell.length; row++) {
				for (int col = 0; col < cell[0].length; col++) {
					if (cell[row][col].type == TypeWood.Player) {
						Rect rect = new Rect(cell[row][col].rect);
						rect.right += rect.width();

						if (Global.checkRect(rect, X, Y)) {
							return Global.encodeNumber(row, col);
						}
					} else if (cell[row][col].type == TypeWood.H2) {
						Rect rect = new Rect(cell[row][col].rect);
						rect.right += rect.width();

						if (Global.checkRect(rect, X, Y)) {
							return Global.encodeNumber(row, col);
						}
					} else if (cell[row][col].type == TypeWood.H3) {
						Rect rect = new Rect(cell[row][col].rect);
						rect.right += rect.width() * 2;

						if (Global.checkRect(rect, X, Y)) {
							return Global.encodeNumber(row, col);
						}
					} else if (cell[row][col].type == TypeWood.V2) {
						Rect rect = new Rect(cell[row][col].rect);
						rect.bottom += rect.width();

						if (Global.checkRect(rect, X, Y)) {
							return Global.encodeNumber(row, col);
						}
					} else if (cell[row][col].type == TypeWood.V3) {
						Rect rect = new Rect(cell[row][col].rect);
						rect.bottom += rect.width() * 2;

						if (Global.checkRect(rect, X, Y)) {
							return Global.encodeNumber(row, col);
						}
					}
				}
			}
		} catch (Exception e) {
			addError("013", e);
		}

		return -1;
	}

	// ------------------------------------------------------------------------------------------------

	private boolean checkCell(int exceptRow, int exceptCol, int row, int col) {
		try {
			// Returns false when any piece other than the one anchored at exceptRow, exceptCol
			// covers the cell row, col; the dragged piece is excepted so it may move onto cells it
			// already covers. Only that one target cell is tested.
			for (int tempRow = 0; tempRow < cell.length; tempRow++) {
				for (int tempCol = 0; tempCol < cell[0].length; tempCol++) {
					if (tempRow == exceptRow && tempCol == exceptCol) {
						continue;
					}

					if (cell[tempRow][tempCol].type == TypeWood.Player) {
						if (tempRow == row && tempCol == col) {
							return false;
						}

						if (tempRow == row && (tempCol + 1) == col) {
							return false;
						}
					} else if (cell[tempRow][tempCol].type == TypeWood.H2) {
						if (tempRow == row && tempCol == col) {
							return false;
						}

						if (tempRow == row && (tempCol + 1) == col) {
							return false;
						}
					} else if (cell[tempRow][tempCol].type == TypeWood.H3) {
						if (tempRow == row && tempCol == col) {
							return false;
						}

						if (tempRow == row && (tempCol + 1) == col) {
							return false;
						}

						if (tempRow == row && (tempCol + 2) == col) {
							return false;
						}
					} else if (cell[tempRow][tempCol].type == TypeWood.V2) {
						if (tempRow == row && tempCol == col) {
							return false;
						}

						if ((tempRow + 1) == row && tempCol == col) {
							return false;
						}
					} else if (cell[tempRow][tempCol].type == TypeWood.V3) {
						if (tempRow == row && tempCol == col) {
							return false;
						}

						if ((tempRow + 1) == row && tempCol == col) {
							return false;
						}

						if ((tempRow + 2) == row && tempCol == col) {
							return false;
						}
					}
				}
			}
		} catch (Exception e) {
			addError("013", e);
		}

		return true;
	}

	// ---------------------------------------------------------------------------------------------

	private void downEvent(float X, float Y) {
		int index = getCell(X, Y);

		if (index != -1) {
			down.row = Global.decodeNumber(index, false);
			down.col = Global.decodeNumber(index, true);
			// Start and current points are equal, so the first redraw shows no offset.
			down.x = X;
			down.y = Y;
			down.moveX = X;
			down.moveY = Y;
			down.isEnable = true;

			addMes("-----downEvent");
			addMes("row: " + Integer.toString(down.row));
			addMes("col: " + Integer.toString(down.col));

			return;
		}

		// A touch outside every piece leaves no drag, so the following move events do nothing and
		// the release only redraws.
		down.isEnable = false;
	}

	// --------------------------------------------------------------------------------------

	private void moveEvent(float X, float Y) {
		if (down.isEnable) {
			down.moveX = X;
			down.moveY = Y;
			// The redraw applies the new offset through drawWood and getWoodMove.
			Global.mag.drawGame();
		}
	}

	// --------------------------------------------------------------------------------------

	private void checkEnd() {
		if (rowOut == -1) {
			return;
		}

		// The player piece is two cells long, so an anchor in the second-to-last column means it
		// touches the right edge of the exit row; the slide then starts from offset 0 and 100
		// redraws are requested to run it.
		if (cell[rowOut][cell[0].length - 2].type == TypeWood.Player) {
			animationOut = 0;
			
			for (int i = 0; i < 100; i++) {
				Global.mag.drawGame();
			}
		}
	}

	// ---------------------------------------------------------------------------------------

	@Override
	public void addScoreValue(int Value) {
		// Each completed move adds to both the running total and the current level's count.
		ArbGlobalGame.scoreValue += Value;
		ArbGlobalGame.scoreLevel += Value;
	}

	// ---------------------------------------------------------------------------------------

	private void upEvent(float X, float Y) {
		// A release with no drag, or with an anchor that no longer holds a piece, only redraws the
		// board unchanged.
		if (!down.isEnable || cell[down.row][down.col].type == TypeWood.None) {
			down.isEnable = false;
			Global.mag.drawGame();

			addMes("-----OK000000");

			return;
		}

		addMes("--------------upEvent");

		// The drop position is computed exactly as it was last drawn, then rounded to a cell
		// below.
		Rect rectWood = getRect(cell[down.row][down.col]);

		getWoodMove(rectWood, down.row, down.col);

		for (int row = 0; row < cell.length; row++) {
			for (int col = 0; col < cell[0].length; col++) {
				// Candidate cells are empty and not crossed by a vertical piece, or are the
				// piece's own anchor; a horizontal piece considers only cells in its own row whose
				// span contains the dropped left edge.
				if (isTypeNone(row, col, false)
						|| (row == down.row && col == down.col)) {
					if (cell[down.row][down.col].type == TypeWood.Player
							|| cell[down.row][down.col].type == TypeWood.H2
							|| cell[down.row][down.col].type == TypeWood.H3) {
						if (row == down.row) {
							if (rectWood.left >= cell[row][col].rect.left
									&& rectWood.left < cell[row][col].rect.right) {
								// If the left edge lies in the right half of the candidate and the
								// next cell is None, the anchor goes one column further, which
								// rounds the drop up.
								int tempCol = col + 1;

								if (tempCol < cell[0].length) {
									if (cell[row][tempCol].type == TypeWood.None) {

										int tempW = cell[row][col].rect
												.width() / 2;

										if (rectWood.left >= cell[row][col].rect.left
												+ tempW
												&& rectWood.left <= cell[row][col].rect.right) {
											addMes("-----OK1");

											if (checkCell(down.row,
													down.col, row, tempCol)) {
												cell[row][tempCol].type = cell[down.row][down.col].type;
												cell[down.row][down.col].type = TypeWood.None;
												down.isEnable = false;
												Global.mag.drawGame();

												addScoreValue(1);

												checkEnd();

												return;
											}
										}
									}
								}

								// Otherwise the anchor moves to the candidate unless it is the
								// origin; a candidate just left of the origin also needs the left
								// edge past its centre. With 153-pixel cells and the origin at
								// column 3, column 2 spans 346 to 499 with centre 422: a 50-pixel
								// drag left gives 449 and the piece stays, a 100-pixel drag gives
								// 399 and it moves to column 2.
								if ((row != down.row || col != down.col)
										&& (tempCol != down.col || rectWood.left < cell[row][col].rect.centerX())) {
									addMes("-----OK2");

									if (checkCell(down.row, down.col, row,
											col)) {
										// Only the type moves to the new anchor; index keeps the
										// values read from the level file.
										cell[row][col].type = cell[down.row][down.col].type;
										cell[down.row][down.col].type = TypeWood.None;
										down.isEnable = false;
										Global.mag.drawGame();

										addScoreValue(1);

										checkEnd();

										return;
									}
								}
							}
						}
					}
				}

				// Vertical pieces use the same rounding with top edges, centerY and the next row
				// down; cells are square, so half the width serves as half the height.
				if (isTypeNone(row, col, true)
						|| (row == down.row && col == down.col)) {
					if (cell[down.row][down.col].type == TypeWood.V2
							|| cell[down.row][down.col].type == TypeWood.V3) {
						if (down.col == col) {
							if (rectWood.top >= cell[row][col].rect.top
									&& rectWood.top < cell[row][col].rect.bottom) {

								int tempRow = row + 1;

								if (tempRow < cell.length) {
									if (cell[tempRow][col].type == TypeWood.None) {

										int tempH = cell[row][col].rect
												.width() / 2;

										if (rectWood.top >= cell[row][col].rect.top
												+ tempH
												&& rectWood.top <= cell[row][col].rect.bottom) {
											addMes("-----OK5");

											if (checkCell(down.row,
													down.col, tempRow, col)) {
												cell[tempRow][col].type = cell[down.row][down.col].type;
												cell[down.row][down.col].type = TypeWood.None;
												down.isEnable = false;
												Global.mag.drawGame();

												addScoreValue(1);

												checkEnd();

												return;
											}
										}
									}
								}

								if ((row != down.row || col != down.col)
										&& (tempRow != down.row || rectWood.top < cell[row][col].rect.centerY())) {
									addMes("-----OK6");

									if (checkCell(down.row, down.col, row,
											col)) {
										cell[row][col].type = cell[down.row][down.col].type;
										cell[down.row][down.col].type = TypeWood.None;
										down.isEnable = false;
										Global.mag.drawGame();

										addScoreValue(1);

										checkEnd();

										return;
									}
								}
							}
						}
					}
				}
			}
		}

		// No candidate accepted the drop, so the drag ends and the piece is redrawn at its old
		// anchor.
		down.isEnable = false;
		Global.mag.drawGame();

		addMes("-----OK000000");
	}

	// -----------------------------------------------------------------------------

	@Override
	public void onDownEvent(float X, float Y) {
		// Touches are ignored while the exit slide runs, so the player piece cannot be dragged
		// mid-animation.
		if (animationOut != -1) {
			return;
		}

		super.onDownEvent(X, Y);
		downEvent(X, Y);
	}

	// -------------------------------------------------------------------------------

	@Override
	public void onMoveEvent(float X, float Y) {
		if (animationOut != -1) {
			return;
		}

		super.onMoveEvent(X, Y);
		moveEvent(X, Y);
	}

	// ----------------------------------------------------------------------------------

	@Override
	public void onUpEvent(float X, float Y) {
		if (animationOut != -1) {
			return;
		}
		
		super.onUpEvent(X, Y);
		upEvent(X, Y);
	}

	// ---------------------------------------------------------------------------------

	@Override
	public void showNextLevel(boolean isWin) {
		// The winner sound plays before the base class moves on to the next level.
		soundWinner();
		super.showNextLevel(isWin);
	}

	// ---------------------------------------------------------------------------------

	private void soundWinner() {
		Global.mag.playSound(R.raw.winner);
	}

}

// -----------------------------------------------------------------------------------
