/*
 * Adds a tap-and-swap match-three mode on top of AnimationMove, active only while Global.isDown is
 * true; every override otherwise hands straight to the superclass. Touch events map the pointer to
 * a grid cell through mouseToCell and feed selectCubic, which remembers one selected cell. When a
 * neighbour is chosen next, selectCubic asks moveCubic to swap the two, and the swap is kept only
 * if checkMoveCubic finds a line of three. A kept swap runs checkCubic, which marks runs of three
 * or more in rows and columns for deletion and resets the hint; a refused swap plays a
 * swap-and-restore on a background thread. On each seconds event with auto-draw on, smartSearch
 * picks at most one hint cell per startSearch, and drawCubic overlays the selection and hint
 * frames.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;

public class AnimationDown extends AnimationMove {
    /**
     * Frames for a cell's level overlay; drawCubicBack shows frame level-1, so levels 1 to 7 use
     * the seven slots.
     */
    private Bitmap[] bmpLevel;
    /**
     * Selected cell, or -1 in both when none; searchRow and searchCol hold the current hint cell
     * the same way.
     */
    private int selectRow = -1, selectCol = -1,
            searchRow = -1, searchCol = -1;
    /**
     * True once smartSearch has run; startSearch clears it so the next seconds event searches
     * again. Starting true means no search runs before the first startSearch.
     */
    private boolean isSmartSearch = true;
    /**
     * Animation frames for the hint and selection outlines, indexed by Global.indexAnimation in
     * drawCubic.
     */
    private Bitmap[] bmpSearch, bmpSelect;

    @Override
    public void startMath() {
        if (!Global.isDown) {
            super.startMath();
            return;
        }
        // The three frame sets are loaded before super.startMath runs; if any load throws,
        // super.startMath is skipped and the error is reported as 087.
        try {
            bmpLevel = new Bitmap[7];
            bmpSearch = new Bitmap[4];
            bmpSelect = new Bitmap[4];
            getFileBitmap("search", bmpSearch, 2, 2);
            getFileBitmap("select", bmpSelect, 2, 2);
            getFileBitmap("back_level", bmpLevel, 4, 2);
            super.startMath();
        } catch (Exception e) {
            addError("087", e);
        }
    }

    @Override
    public void afterLevelThread(int level, boolean isWin) {
        if (!Global.isDown) {
            super.afterLevelThread(level, isWin);
            return;
        }
        // After the superclass handles the level result, checkCubic rescans the board for lines of
        // three.
        super.afterLevelThread(level, isWin);
        checkCubic();
    }

    @Override
    public void startSetting() {
        if (!Global.isDown) {
            super.startSetting();
            return;
        }
        // Drops the selection, and through startSearch the hint, so a new setting begins with
        // nothing highlighted.
        selectRow = -1;
        selectCol = -1;
        startSearch();
    }

    @Override
    public void startSearch() {
        if (!Global.isDown) {
            super.startSearch();
            return;
        }
        super.startSearch();
        // Clearing isSmartSearch re-arms smartSearch; the hint position is erased so drawCubic
        // stops outlining the old cell.
        isSmartSearch = false;
        searchRow = -1;
        searchCol = -1;
    }

    @Override
    public void drawCubicBack(Canvas canvas, int row, int col, Rect rect) {
        if (!Global.isDown) {
            super.drawCubicBack(canvas, row, col, rect);
            return;
        }
        super.drawCubicBack(canvas, row, col, rect);
        try {
            int l = playCubic[row][col].level;
            // A cell at level l of 1 or more draws bmpLevel[l-1] over the background; level 0 or
            // below adds nothing.
            if (l > 0)
                drawArray(canvas, rect, bmpLevel, l - 1);
        } catch (Exception e) {
            addError("096", e);
        }
    }

    // draw cubic
    @Override
    public void drawCubic(Canvas canvas, int row, int col, Rect rect) {
        if (!Global.isDown) {
            super.drawCubic(canvas, row, col, rect);
            return;
        }
        try {
            super.drawCubic(canvas, row, col, rect);
            // The selection frame is drawn before the hint frame, so on a cell that is both, the
            // hint outline lies on top; both use the shared Global.indexAnimation frame index.
            boolean isSearch = searchRow == row && searchCol == col;
            if (selectRow == row && selectCol == col)
                drawArray(canvas, rect, bmpSelect, Global.indexAnimation);
            if (isSearch)
                drawArray(canvas, rect, bmpSearch, Global.indexAnimation);
        } catch (Exception e) {
            addError("090", e);
        }
    }

    // select cubic
    private void selectCubic(int r, int c) {
        if (!Global.isDown)
            return;
        try {
            // Three cases: with nothing selected, the cell becomes the selection; when the new
            // cell is one step up, down, left or right of the selection, a swap is tried and the
            // selection is cleared whether it succeeds or not, with a refused swap also playing
            // moveErrorCubic; any other cell, including the selected one itself, just moves the
            // selection there.
            if (selectCol == -1 && selectRow == -1)
                focusCubic(r, c);
            else if ((selectCol == c - 1 && selectRow == r)
                    || (selectCol == c + 1 && selectRow == r)
                    || (selectCol == c && selectRow == r - 1)
                    || (selectCol == c && selectRow == r + 1)) {
                // Example: with (4,2) selected, a tap on (4,3) matches the adjacent case, so
                // moveCubic(4,2,4,3) is tried.
                if (moveCubic(selectRow, selectCol, r, c)) {
                    selectCol = -1;
                    selectRow = -1;
                } else {
                    moveErrorCubic(selectRow, selectCol, r, c);
                    selectCol = -1;
                    selectRow = -1;
                }
            } else
                focusCubic(r, c);
        } catch (Exception e) {
            addError("019", e);
        }
    }

    /**
     * Tests whether the piece now at (row1,col1), placed at (row2,col2), would complete a line of
     * three with two same-index, non-null cells: two below, two above or one each side in the
     * column, then two right, two left or one each side in the row. A neighbour whose row (column
     * tests) or column (row tests) equals the source's is skipped, since after the swap that spot
     * holds the other piece. Any exception is reported as 015 and counts as no match.
     */
    private boolean checkMoveCubic(int row1, int col1, int row2, int col2) {
        if (!Global.isDown)
            return false;
        try {
            int index = playCubic[row1][col1].index;
            // Example: moving index 5 from (3,2) right to (3,3), the two-right row test needs
            // (3,4) and (3,5) to be 5, and col2+1=4 differs from col1=2 so that pair is allowed.
            if (row2 + 2 < rowCount && row2 + 1 != row1 && row2 + 2 != row1
                    && !playCubic[row2 + 1][col2].isNull
                    && playCubic[row2 + 1][col2].index == index
                    && !playCubic[row2 + 2][col2].isNull
                    && playCubic[row2 + 2][col2].index == index)
                return true;
            if (row2 - 2 >= 0 && row2 - 1 != row1 && row2 - 2 != row1
                    && !playCubic[row2 - 1][col2].isNull
                    && playCubic[row2 - 1][col2].index == index
                    && !playCubic[row2 - 2][col2].isNull
                    && playCubic[row2 - 2][col2].index == index)
                return true;
            if (row2 - 1 >= 0 && row2 + 1 < rowCount && row2 - 1 != row1
                    && row2 + 1 != row1 && !playCubic[row2 - 1][col2].isNull
                    && playCubic[row2 - 1][col2].index == index
                    && !playCubic[row2 + 1][col2].isNull
                    && playCubic[row2 + 1][col2].index == index)
                return true;
            // The row tests mirror the column tests, bounded by Const.colCount instead of
            // rowCount.
            if (col2 + 2 < Const.colCount && col2 + 1 != col1 && col2 + 2 != col1
                    && !playCubic[row2][col2 + 1].isNull
                    && playCubic[row2][col2 + 1].index == index
                    && !playCubic[row2][col2 + 2].isNull
                    && playCubic[row2][col2 + 2].index == index)
                return true;
            if (col2 - 2 >= 0 && col2 - 1 != col1 && col2 - 2 != col1
                    && !playCubic[row2][col2 - 1].isNull
                    && playCubic[row2][col2 - 1].index == index
                    && !playCubic[row2][col2 - 2].isNull
                    && playCubic[row2][col2 - 2].index == index)
                return true;
            if (col2 - 1 >= 0 && col2 + 1 < Const.colCount && col2 - 1 != col1
                    && col2 + 1 != col1 && !playCubic[row2][col2 - 1].isNull
                    && playCubic[row2][col2 - 1].index == index
                    && !playCubic[row2][col2 + 1].isNull
                    && playCubic[row2][col2 + 1].index == index)
                return true;
        } catch (Exception e) {
            addError("015", e);
        }
        return false;
    }

    private boolean moveCubic(int row1, int col1, int row2, int col2) {
        if (!Global.isDown)
            return false;
        try {
            // The swap is accepted when either piece would form a line at the other's position:
            // first cell 1's piece at cell 2, then cell 2's piece at cell 1. Only index and bomb
            // are exchanged before checkCubic clears the new lines; a refused swap plays
            // soundMoveJewels and returns false, as does any exception, reported as 018.
            if (checkMoveCubic(row1, col1, row2, col2)) {
                int t = playCubic[row1][col1].index;
                TBombType b = playCubic[row1][col1].bomb;
                playCubic[row1][col1].index = playCubic[row2][col2].index;
                playCubic[row1][col1].bomb = playCubic[row2][col2].bomb;
                playCubic[row2][col2].index = t;
                playCubic[row2][col2].bomb = b;
                checkCubic();
                return true;
            } else if (checkMoveCubic(row2, col2, row1, col1)) {
                int t = playCubic[row1][col1].index;
                TBombType b = playCubic[row1][col1].bomb;
                playCubic[row1][col1].index = playCubic[row2][col2].index;
                playCubic[row1][col1].bomb = playCubic[row2][col2].bomb;
                playCubic[row2][col2].index = t;
                playCubic[row2][col2].bomb = b;
                checkCubic();
                return true;
            } else
                soundMoveJewels();
        } catch (Exception e) {
            addError("018", e);
        }
        return false;
    }

    private void moveErrorCubic(final int row1, final int col1, final int row2,
                                final int col2) {
        if (!Global.isDown)
            return;
        // On its own thread between startThread and endThread, the two indices are swapped, the
        // game redrawn, the indices restored and the game redrawn again, leaving the board as it
        // was. Unlike moveCubic, bombs are not touched; the parameters are final so the anonymous
        // thread can read them.
        new Thread() {
            @Override
            public void run() {
                try {
                    startThread();
                    int i1 = playCubic[row1][col1].index,
                            i2 = playCubic[row2][col2].index;
                    playCubic[row1][col1].index = i2;
                    playCubic[row2][col2].index = i1;
                    Global.mag.drawGame();
                    playCubic[row1][col1].index = i1;
                    playCubic[row2][col2].index = i2;
                    Global.mag.drawGame();
                    endThread();
                } catch (Exception e) {
                    ArbAnimationGame.addError("016", e);
                }
            }
        }.start();
    }

    private void focusCubic(int row, int col) {
        if (!Global.isDown)
            return;
        try {
            // The new selection is stored and the game redrawn at once so the selection frame
            // appears.
            selectCol = col;
            selectRow = row;
            Global.mag.drawGame();
        } catch (Exception e) {
            addError("003", e);
        }
    }

    @Override
    public void onSecondsEvent() {
        if (!Global.isDown) {
            super.onSecondsEvent();
            return;
        }
        // In down mode the superclass's seconds handling is not run; the only work is a hint
        // search, and only while Global.isAutoDraw is set.
        if (Global.isAutoDraw)
            smartSearch();
    }

    // looks for a pair that one move can extend to three and marks it
    private void smartSearch() {
        if (!Global.isDown)
            return;
        // The flag is set before the scan, so a search that finds nothing is not repeated until
        // startSearch clears it.
        if (isSmartSearch)
            return;
        isSmartSearch = true;
        try {
            // Row pass, bottom row first. index is the value of the current run and countTmp
            // counts cells after its first, so countTmp 1 means a pair; the pair is examined when
            // the cell at c breaks it, normally with the pair in columns c-2 and c-1.
            for (int r = rowCount - 1; r >= 0; r--) {
                int index = -1;
                int countTmp = 0;
                for (int c = 0; c < Const.colCount; c++) {
                    if (playCubic[r][c].index == index
                            && playCubic[r][c].index != -1
                            && !playCubic[r][c].isNull) {
                        countTmp++;
                    } else {
                        // Candidates are tried in order and the first match wins: the cell above
                        // or below column c (hint on (r,c)), the cell at c+1 (hint on it), the
                        // cells above or below column c-3 (hint on (r,c-3)), then the cell at c-4
                        // (hint on it). Example: a row reading X,B,B,Y,B breaks at c=3 with a B
                        // pair; if neither (r-1,3) nor (r+1,3) is B, then (r,4) is B and the hint
                        // goes to column 4.
                        if (countTmp == 1) {
                            boolean found = false;
                            if (r - 1 >= 0 && c >= 0 && r - 1 < rowCount
                                    && c < Const.colCount
                                    && !playCubic[r - 1][c].isNull
                                    && playCubic[r - 1][c].index == index) {
                                found = true;
                            }
                            if (!found) {
                                if (r + 1 >= 0 && c >= 0 && r + 1 < rowCount
                                        && c < Const.colCount
                                        && !playCubic[r + 1][c].isNull
                                        && playCubic[r + 1][c].index == index) {
                                    found = true;
                                }
                            }
                            int tmpC = c;
                            if (!found) {
                                tmpC = c + 1;
                                if (r >= 0 && tmpC >= 0 && r < rowCount
                                        && tmpC < Const.colCount
                                        && !playCubic[r][tmpC].isNull
                                        && playCubic[r][tmpC].index == index) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                tmpC = c - 3;
                                if (r - 1 >= 0 && tmpC >= 0 && r - 1 < rowCount
                                        && tmpC < Const.colCount
                                        && !playCubic[r - 1][tmpC].isNull
                                        && playCubic[r - 1][tmpC].index == index)
                                    found = true;
                            }
                            if (!found) {
                                if (r + 1 >= 0 && tmpC >= 0 && r + 1 < rowCount
                                        && tmpC < Const.colCount
                                        && !playCubic[r + 1][tmpC].isNull
                                        && playCubic[r + 1][tmpC].index == index) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                tmpC--;
                                if (r >= 0 && tmpC >= 0 && r < rowCount
                                        && tmpC < Const.colCount
                                        && !playCubic[r][tmpC].isNull
                                        && playCubic[r][tmpC].index == index)
                                    found = true;
                            }
                            // A hint on a null cell does not stop the scan; searchRow and
                            // searchCol hold it only until a later match overwrites them.
                            if (found) {
                                searchCol = tmpC;
                                searchRow = r;
                                if (!playCubic[searchRow][searchCol].isNull) {
                                    addMes("smartSearch: AA");
                                    return;
                                }
                            }
                        }
                        // A null cell neither starts a new run nor resets the count, so the open
                        // run and its count carry past it.
                        if (!playCubic[r][c].isNull) {
                            index = playCubic[r][c].index;
                            countTmp = 0;
                        }
                    }
                }
                // A pair ending at the last column can only be extended on the left: from above or
                // below column colCount-3, else from the same row at colCount-4.
                if (countTmp == 1) {
                    boolean found = false;
                    int tmpC = Const.colCount - 3;
                    if (r - 1 >= 0 && tmpC >= 0 && r - 1 < rowCount
                            && tmpC < Const.colCount
                            && !playCubic[r - 1][tmpC].isNull
                            && playCubic[r - 1][tmpC].index == index) {
                        found = true;
                    }
                    if (!found) {
                        if (r + 1 >= 0 && tmpC >= 0 && r + 1 < rowCount
                                && tmpC < Const.colCount
                                && !playCubic[r + 1][tmpC].isNull
                                && playCubic[r + 1][tmpC].index == index) {
                            found = true;
                        }
                    }
                    if (!found) {
                        tmpC--;
                        if (r >= 0 && tmpC >= 0 && r < rowCount
                                && tmpC < Const.colCount
                                && !playCubic[r][tmpC].isNull
                                && playCubic[r][tmpC].index == index) {
                            found = true;
                        }
                    }
                    if (found) {
                        searchCol = tmpC;
                        searchRow = r;
                        if (!playCubic[searchRow][searchCol].isNull)
                            return;
                    }
                }
            }
            // Column pass, left to right and top to bottom, mirrors the row pass with rows and
            // columns exchanged: pair at rows r-2 and r-1, candidates beside row r, below at r+1,
            // beside row r-3, then above at r-4.
            for (int c = 0; c < Const.colCount; c++) {
                int index = -1;
                int countTmp = 0;
                for (int r = 0; r < rowCount; r++) {
                    if (playCubic[r][c].index == index
                            && playCubic[r][c].index != -1
                            && !playCubic[r][c].isNull) {
                        countTmp++;
                    } else {
                        if (countTmp == 1) {
                            boolean found = false;
                            if (r >= 0 && c - 1 >= 0 && r < rowCount
                                    && c - 1 < Const.colCount
                                    && !playCubic[r][c - 1].isNull
                                    && playCubic[r][c - 1].index == index) {
                                found = true;
                            }
                            if (!found) {
                                if (r >= 0 && c + 1 >= 0 && r < rowCount
                                        && c + 1 < Const.colCount
                                        && !playCubic[r][c + 1].isNull
                                        && playCubic[r][c + 1].index == index) {
                                    found = true;
                                }
                            }
                            int tmpR = r;
                            if (!found) {
                                tmpR = r + 1;
                                if (tmpR >= 0 && c >= 0 && tmpR < rowCount
                                        && c < Const.colCount
                                        && !playCubic[tmpR][c].isNull
                                        && playCubic[tmpR][c].index == index) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                tmpR = r - 3;
                                if (tmpR >= 0 && c - 1 >= 0 && tmpR < rowCount
                                        && c - 1 < Const.colCount
                                        && !playCubic[tmpR][c - 1].isNull
                                        && playCubic[tmpR][c - 1].index == index)
                                    found = true;
                            }
                            if (!found)
                                if (tmpR >= 0 && c + 1 >= 0 && tmpR < rowCount
                                        && c + 1 < Const.colCount
                                        && !playCubic[tmpR][c + 1].isNull
                                        && playCubic[tmpR][c + 1].index == index)
                                    found = true;
                            if (!found) {
                                tmpR--;
                                if (tmpR >= 0 && c >= 0 && tmpR < rowCount
                                        && c < Const.colCount
                                        && !playCubic[tmpR][c].isNull
                                        && playCubic[tmpR][c].index == index)
                                    found = true;
                            }
                            if (found) {
                                searchCol = c;
                                searchRow = tmpR;
                                if (!playCubic[searchRow][searchCol].isNull)
                                    return;
                            }
                        }
                        if (!playCubic[r][c].isNull) {
                            index = playCubic[r][c].index;
                            countTmp = 0;
                        }
                    }
                }
                // For a pair ending at the bottom row, only the two cells beside row rowCount-3
                // are tried.
                if (countTmp == 1) {
                    boolean found = false;
                    int tmpR = rowCount - 3;
                    if (tmpR >= 0 && c - 1 >= 0 && tmpR < rowCount
                            && c - 1 < Const.colCount
                            && !playCubic[tmpR][c - 1].isNull
                            && playCubic[tmpR][c - 1].index == index) {
                        found = true;
                    }
                    if (!found)
                        if (tmpR >= 0 && c + 1 >= 0 && tmpR < rowCount
                                && c + 1 < Const.colCount
                                && !playCubic[tmpR][c + 1].isNull
                                && playCubic[tmpR][c + 1].index == index) {
                            found = true;
                        }
                    if (found) {
                        searchCol = c;
                        searchRow = tmpR;
                        if (!playCubic[searchRow][searchCol].isNull)
                            return;
                    }
                }
            }
        } catch (Exception e) {
            addError("024", e);
        }
    }

    @Override
    public void checkCubic() {
        if (!Global.isDown) {
            super.checkCubic();
            return;
        }
        // While isFullLevel is set nothing runs, not even the superclass check or
        // deleteCubicAnimation.
        if (isFullLevel)
            return;
        super.checkCubic();
        try {
            // Each board check restarts the hint search and clears every isDelete mark before new
            // marks are made.
            startSearch();
            for (int r = 0; r < rowCount; r++)
                for (int c = 0; c < Const.colCount; c++)
                    playCubic[r][c].isDelete = false;
            // Run scan along each row: i is the current run's index and count the cells after its
            // first; when cell c breaks a run of three or more, the count+1 cells from c-1 down to
            // c-count-1 go to deleteCubic. Example: equal indices in columns 2, 3 and 4 give count
            // 2 at c=5, deleting columns 4, 3 and 2.
            for (int r = 0; r < rowCount; r++) {
                int i = -1;
                int count = 0;
                for (int c = 0; c < Const.colCount; c++) {
                    if (!playCubic[r][c].isNull
                            && playCubic[r][c].index == i
                            && playCubic[r][c].index != -1) {
                        count++;
                    } else {
                        if (count >= 2)
                            for (int cc = 1; cc <= count + 1; cc++)
                                deleteCubic(r, c - cc);
                        i = playCubic[r][c].index;
                        count = 0;
                    }
                }
                // A run reaching the last column is deleted from colCount-1 back over count more
                // cells, again count+1 in all.
                if (count >= 2)
                    for (int cc = 0; cc <= count; cc++)
                        deleteCubic(r, Const.colCount - 1 - cc);
            }
            // The column scan repeats this top to bottom, so a cell in both a row run and a column
            // run is passed to deleteCubic twice.
            for (int c = 0; c < Const.colCount; c++) {
                int i = -1;
                int count = 0;
                for (int r = 0; r < rowCount; r++) {
                    if (!playCubic[r][c].isNull
                            && playCubic[r][c].index == i
                            && playCubic[r][c].index != -1) {
                        count++;
                    } else {
                        if (count >= 2)
                            for (int rr = 1; rr <= count + 1; rr++)
                                deleteCubic(r - rr, c);
                        i = playCubic[r][c].index;
                        count = 0;
                    }
                }
                if (count >= 2)
                    for (int rr = 0; rr <= count; rr++)
                        deleteCubic(rowCount - 1 - rr, c);
            }
        } catch (Exception e) {
            addError("014", e);
        }
        // Called after the try block, so the deletion animation starts even when a scan throws.
        deleteCubicAnimation();
    }

    @Override
    public void destroy() {
        if (!Global.isDown) {
            super.destroy();
            return;
        }
        super.destroy();
        Global.addProcess("Destroy", "Animation");
        try {
            // bmpSearch's length bounds the loop over both search and select, which startMath
            // allocates with four slots each.
            for (int i = 0; i < bmpSearch.length; i++) {
                Global.freeBitmap(bmpSearch[i]);
                bmpSearch[i] = null;
                Global.freeBitmap(bmpSelect[i]);
                bmpSelect[i] = null;
            }
            for (int i = 0; i < bmpLevel.length; i++) {
                Global.freeBitmap(bmpLevel[i]);
                bmpLevel[i] = null;
            }
            Global.addMesDestroy("search");
            Global.addMesDestroy("select");
            Global.addMesDestroy("back_level");
            bmpSearch = null;
            bmpSelect = null;
            bmpLevel = null;
        } catch (Exception e) {
            addError("013", e);
        }
    }

    // mouse operations
    public int mouseToCell(float x, float y) {
        if (!Global.isDown)
            return -1;
        // Cells are squares of side width laid out from x 0 and from rectPlay.top; only non-null
        // cells with an index other than -1 can be hit, and the strict comparisons leave border
        // pixels unmatched. Example: width 80, top 100, point (170,275) lies in c 2 (160 to 240)
        // and r 2 (260 to 340), giving encodeNumber(2,2); a point on no cell gives -1.
        for (int r = 0; r < rowCount; r++)
            for (int c = 0; c < Const.colCount; c++)
                if (!playCubic[r][c].isNull && playCubic[r][c].index != -1) {
                    int x1 = c * width,
                            y1 = rectPlay.top + r * width,
                            x2 = x1 + width,
                            y2 = y1 + width;
                    if (x1 < x && x2 > x && y1 < y && y2 > y)
                        return ArbGlobalGame.encodeNumber(r, c);
                }
        return -1;
    }

    @Override
    public void onDownEvent(float x, float y) {
        if (!Global.isDown) {
            super.onDownEvent(x, y);
            return;
        }
        super.onDownEvent(x, y);
        try {
            int i = mouseToCell(x, y);
            // The false decode is passed to selectCubic as the row and the true decode as the
            // column.
            selectCubic(ArbGlobalGame.decodeNumber(i, false),
                    ArbGlobalGame.decodeNumber(i, true));
        } catch (Exception e) {
            addError("097", e);
        }
    }

    @Override
    public void onMoveEvent(float x, float y) {
        if (!Global.isDown) {
            super.onMoveEvent(x, y);
            return;
        }
        super.onMoveEvent(x, y);
        try {
            // Every move event reruns selectCubic on the cell under the pointer, so dragging from
            // the selected cell into a neighbour tries the swap without lifting; staying on the
            // same cell just reselects it.
            int i = mouseToCell(x, y);
            selectCubic(ArbGlobalGame.decodeNumber(i, false),
                    ArbGlobalGame.decodeNumber(i, true));
        } catch (Exception e) {
            addError("098", e);
        }

    }

    @Override
    public void onUpEvent(float x, float y) {
        if (!Global.isDown) {
            super.onUpEvent(x, y);
            return;
        }
        super.onUpEvent(x, y);
        try {
            // The hint is cleared and re-armed first. If the down event or a move event already
            // swapped and cleared the selection, releasing over a cell selects that cell afresh.
            startSearch();
            int i = mouseToCell(x, y);
            selectCubic(ArbGlobalGame.decodeNumber(i, false),
                    ArbGlobalGame.decodeNumber(i, true));
        } catch (Exception e) {
            addError("020", e);
        }
    }
}
