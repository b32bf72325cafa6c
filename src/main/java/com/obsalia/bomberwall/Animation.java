/*
 * Runs a grid bomb game on an 11-row board of square cells. startMath sizes the grid, builds each
 * cell and loads the sprites. beforeLevelThread lays out walls and random bricks, and
 * afterLevelThread places enemies, hides the door, key and bonuses under bricks, and puts the
 * player in the top-left cell. Each frame, drawLevel walks the cells in row-major order: it counts
 * down bombs, flames, burial and blood marks, spreads explosions through setFireCell, then moves
 * and draws enemies and finally the player. Cell contents live in the cell array, while lives, the
 * bomb, fire and speed counts, the key flag and Global.refreshRate live in Global and are shared
 * with the engine base class; button A drops a bomb and button B detonates the bomb with the
 * shortest fuse.
 */
package com.obsalia.bomberwall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationEnemy;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.StateKey;

import com.brameza.classic.R;

/**
 * Extends the engine's enemy animation base, which supplies character, player, random, rectMain,
 * addError and the level lifecycle that the overrides below hook into.
 */
public class Animation extends ArbAnimationEnemy {
    /**
     * Second dimension of the cell array; only the first colCount columns are built and used.
     */
    private final int colMax = 100;
    /**
     * Indexes into the inherited character array. Ids 2 to 5 are filled as one block by loadBmp
     * from the enemy sheet, and ids 6 to 15 by loadBmp from the ico_games sheet, one sheet row per
     * id, so this order must match the row order of those images.
     */
    private final int fireID = 0;
    private final int playerID = 1;
    private final int enemy0ID = 2;
    private final int enemy1ID = 3;
    private final int enemy2ID = 4;
    private final int enemy3ID = 5;
    private final int bombID = 6;
    private final int bonusBombID = 7;
    private final int bonusFireID = 8;
    private final int bonusSpeedID = 9;
    private final int doorID = 10;
    private final int keyID = 11;
    private final int brickID = 12;
    private final int wallID = 13;
    private final int burialID = 14;
    private final int bloodID = 15;

    /**
     * Tile image drawn under every non-wall cell; it is loaded only when TypeGame.isTilesBack is
     * set and freed in destroy under the same flag.
     */
    private Bitmap bmpTilesBack;

    /**
     * HUD rectangles laid out in startInfo: each icon rect is followed by a value rect one step to
     * the right, and drawInfo paints icons and counts into them.
     */
    private Rect rectInfoPlayer;
    private Rect rectInfoBomb;
    private Rect rectInfoFire;
    private Rect rectInfoSpeed;
    private Rect rectInfoKeyDoor;
    private Rect rectInfoPlayerValue;
    private Rect rectInfoBombValue;
    private Rect rectInfoFireValue;
    private Rect rectInfoSpeedValue;

    /**
     * Content of one board cell. Only None lets enemies in. Fire, Burial and Blood are timed: the
     * countdown in drawLevel turns them back into None, or into the hidden item for Fire.
     */
    private enum TypeCell {
        None,
        Wall,
        Brick,
        Bomb,
        Fire,
        Door,
        Key,
        Burial,
        Blood,
        BonusBomb,
        BonusFire,
        BonusSpeed
    }

    /**
     * One square of the board; its pixel rect is fixed once startMath sets it.
     */
    private class TCell {
        public Rect rect;

        public TypeCell typeCell = TypeCell.None;
        /**
         * Countdown for timed contents: a bomb fuse starts at 6, a flame at 4, and burial and
         * blood marks at 10; drawLevel lowers it and acts at zero.
         */
        public int number = 0;

        /**
         * Item revealed when a flame on this cell ends; setRandomHide places it under a brick, and
         * the Fire branch of drawLevel moves it into typeCell.
         */
        public TypeCell hideCell = TypeCell.None;
        /**
         * Set true for every cell at the start of drawLevel; cells left false after the inherited
         * drawEnemy() call are skipped for that frame.
         */
        public boolean isDraw = false;
        /**
         * Counts qualifying frames between bomb fuse ticks and is compared against refreshEnemy.
         */
        public int indexMove1 = 0;

        /**
         * Leaves number, isDraw and rect as they were; every branch that later sets a timed
         * content also sets number itself.
         */
        public void clear() {
            typeCell = TypeCell.None;
            hideCell = TypeCell.None;
            indexMove1 = 0;
        }
    }

    /**
     * Board indexed [row][col] with 11 rows; only columns below colCount are built.
     */
    private TCell[][] cell;
    private int colCount = 0;
    /**
     * Side of one square cell in pixels: the main area height divided by 11.
     */
    private int distance = 0;
    /**
     * Pixel origin of the grid, chosen so that the leftover space is split between both sides.
     */
    private int startLeft = 0;
    private int startTop = 0;

    /**
     * Blink toggle for the start grace period: while the player's start counter is above zero,
     * drawPlayer flips it each frame and draws the player only when the new value is true.
     */
    private boolean isPlayerStart = true;
    /**
     * Half-step toggle for player movement: it flips on each frame the player can move, and the
     * grid position advances only on frames where it becomes true.
     */
    private boolean isMovePlay = false;

    /**
     * Cuts a sprite sheet of colCount rows and two columns. Row i becomes character idI + i, with
     * the left half as stander0 and the right half as stander1; for example, the enemy sheet
     * loaded with 4 rows at enemy0ID fills ids 2 to 5. A failure is reported through addError, and
     * the ids filled so far stay in place.
     */
    public void loadBmp(String name, int colCount, int idI) {
        try {
            Bitmap bitmap = getFileBmp(name);

            // Frame size comes from integer division, so remainder pixels at the right or bottom
            // edge of the sheet are ignored.
            int height = bitmap.getHeight() / colCount;
            int width = bitmap.getWidth() / 2;

            int n = 0;
            for (int i = 0; i < colCount; i++) {
                for (int j = 0; j < 2; j++) {
                    // n alternates 1, 2 within each row: the first column creates the character,
                    // and the second completes it and moves on to the next id.
                    n++;
                    if (n == 1) {
                        character[idI] = new ArbAnimationEnemy.TCharacter("", false);
                        character[idI].stander0 = Bitmap.createBitmap(bitmap, width * j, height * i, width, height);
                    }
                    else if (n == 2) {
                        character[idI].stander1 = Bitmap.createBitmap(bitmap, width * j, height * i, width, height);
                        n = 0;
                        idI++;
                    }
                }
            }
        }
        catch (Exception ex) {
            addError("015", ex);
        }
    }

    /**
     * Sizes the grid from rectMain, loads all sprites and builds each cell's rectangle; this must
     * run before any level method, because they all index cell and colCount. Example: a 1000 by
     * 440 area gives distance 40, colCount 24 (left runs from 0 to 920 while staying below 960),
     * startLeft 20, and startTop equal to rectMain.top.
     */
    public void startMath() {
        try {
            int left;
            int top;

            cell = new TCell[11][colMax];

            distance = rectMain.height() / 11;
            colCount = 0;
            // Counts how many cells fit while keeping left below width minus one cell, so a width
            // that is an exact multiple of distance still loses one column: 960 wide at distance
            // 40 gives 23 columns, not 24.
            for (left = 0; left < rectMain.width() - distance; left += distance) {
                colCount++;
            }

            startTop = rectMain.top + (rectMain.height() - (distance * 11)) / 2;
            startLeft = (rectMain.width() - (colCount * distance)) / 2;

            if (TypeGame.isTilesBack) {
                bmpTilesBack = getFileBmp("tiles_back");
            }

            // The player and fire sprites use inherited loaders, while the enemy and item sheets
            // are cut by loadBmp into the id blocks declared above.
            loadCharacter(playerID, "player", 2);
            loadBmp("enemy", 4, enemy0ID);
            loadBmp("ico_games", 10, bombID);
            loadStander(fireID, "fire", 4);

            left = startLeft;
            top = startTop;
            // Lays the cells out row by row from the grid origin, each rect one distance-sized
            // square.
            for (int i =0; i < 11;i ++) {
                for (int j = 0; j < colCount; j++) {
                    cell[i][j] = new TCell();
                    cell[i][j].rect = new Rect(left, top, left + distance, top + distance);
                    left += distance;
                }
                left = startLeft;
                top += distance;
            }

            super.startMath();

            addMes("ColCount: " + Integer.toString(colCount));
        }
        catch (Exception ex) {
            addError("002", ex);
        }
    }

    /**
     * Puts an enemy of the given type in player slot id, on a random empty cell whose row and
     * column are both above 5, away from the player's top-left start. It creates the slot's object
     * on first use and resets its direction and step state. It keeps drawing random cells until
     * one qualifies.
     */
    private void setRandomEnemy(TypePlayer typePlayer, int id) {
        boolean next = true;

        while (next) {
            int col = random.nextInt(colCount);
            int row = random.nextInt(11);

            if (cell[row][col].typeCell == TypeCell.None && col> 5 && row > 5) {
                next = false;

                if (player[id] == null) {
                    player[id] = new TPlayer(typePlayer);
                }
                player[id].type = typePlayer;
                player[id].row = row;
                player[id].col = col;
                player[id].stateKey = StateKey.None;
                player[id].isMove = false;
                player[id].indexMove = 0;
            }
        }
    }

    /**
     * Spawns an extra enemy in the first null player slot; a slot is null only if it has never
     * been used. id 1, 2 and 3 pick Enemy1 to Enemy3, and any other id picks Enemy0. Nothing
     * happens when every slot is taken or the target cell is not None.
     */
    private void setEnemyLast(int id, int row, int col) {
        int k = -1;

        // Only the first null slot is recorded; later nulls are ignored once k is set.
        for (int i =0; i < player.length; i++) {
            if (k == -1 && player[i] == null) {
                k = i;
            }
        }

        if (k != -1 && cell[row][col].typeCell == TypeCell.None) {
            TypePlayer typePlayer = TypePlayer.Enemy0;
            if (id == 1) {
                typePlayer = TypePlayer.Enemy1;
            }
            else if (id == 2) {
                typePlayer = TypePlayer.Enemy2;
            }
            else if (id == 3) {
                typePlayer = TypePlayer.Enemy3;
            }

            if (player[k] == null) {
                player[k] = new TPlayer(typePlayer);
            }

            player[k].type = typePlayer;
            player[k].row = row;
            player[k].col = col;
            player[k].stateKey = StateKey.None;
            player[k].isMove = false;
            player[k].indexMove = 0;
        }
    }

    /**
     * Hides typeCell under a random brick that hides nothing yet and whose row is below rowMin and
     * column below colMin. It keeps drawing random cells until such a brick turns up, so enough
     * unused bricks must exist in that region.
     */
    private void setRandomHide(TypeCell typeCell, int rowMin, int colMin) {
        boolean next = true;

        while (next) {
            int col = random.nextInt(colCount);
            int row = random.nextInt(11);

            if (cell[row][col].typeCell == TypeCell.Brick && cell[row][col].hideCell == TypeCell.None && row < rowMin && col < colMin) {
                next = false;
                cell[row][col].hideCell = typeCell;
            }
        }
    }

    /**
     * Places the player in the top-left cell with 25 frames of start grace, during which
     * checkPlayerDeath ignores it and drawPlayer blinks it. If indexPlayer finds no player, slot 0
     * is created as the player.
     */
    public void setPlayerStart() {
        super.setPlayerStart();

        int id = indexPlayer();
        if (id == -1) {
            player[0] = new TPlayer(TypePlayer.Player);
            id = 0;
        }
        player[id].row = 0;
        player[id].col = 0;
        player[id].start = 25;
    }

    /**
     * Builds the fixed layout of a level: it clears every cell, places walls, scatters bricks, and
     * marks every existing player slot, the player's included, as type None, so enemies from the
     * previous level are neither moved nor drawn until afterLevelThread assigns new ones. A new
     * game also resets lives and the bomb, fire and speed counts.
     */
    public void beforeLevelThread(int levelIndex, boolean isNewGame) {
        super.beforeLevelThread(levelIndex, isNewGame);

        try {
            soundStartLevel();
            Global.isKeyDoor = false;
            if (isNewGame) {
                Global.fireCount = 1;
                Global.bombCount = 1;
                Global.speedCount = 1;
                Global.lifePlayerCount = Const.lifePlayerCount;
            }

            // Reapplies the speed pacing for the counts now in force, whether they were just reset
            // or carried over from the last level.
            refreshSpeedCount();

            // Removes the contents and hidden items left by the previous level.
            for (int i =0; i < 11; i++) {
                for (int j = 0; j < colCount; j++) {
                    cell[i][j].clear();
                }
            }

            //Wall
            for (int i =0; i < 10; i+= 2) {
                // i steps through 0, 2, 4, 6, 8 and j through 0, 2, and so on, so walls land on
                // rows 1, 3, 5, 7, 9 and on odd columns; with colCount 24, j stops at 22 and the
                // last wall column is 23. Row 0 and column 0 stay free of walls.
                for (int j = 0; j < colCount - 1; j+= 2) {
                    cell[i + 1][j + 1].typeCell = TypeCell.Wall;
                }
            }

            // The division happens before the multiplication, so each level adds (colCount * 11) /
            // 100 bricks, and a grid under 10 columns gets no per-level growth. Example with
            // colCount 24: 264 cells give 2 bricks per level, so level 5 gets 10 plus the base 264
            // / 5 = 52, for 62 bricks.
            int brickCount = (colCount * 11) / 100 * levelIndex;
            int n = 0;
            // The base share shrinks on later levels: a fifth of all cells up to level 20, a tenth
            // up to level 40, and a twentieth beyond that.
            if (levelIndex > 40) {
                brickCount += ((colCount * 11) / 20);
            }
            else if (levelIndex > 20) {
                brickCount += ((colCount * 11) / 10);
            }
            else {
                brickCount += ((colCount * 11) / 5);
            }

            // Caps the bricks at half the cells; with 24 columns, level 60 would give 120 + 13 =
            // 133 and is cut to 132.
            n = (colCount * 11) / 2;
            if (brickCount > n) {
                brickCount = n;
            }

            n = 0;
            // Retries random cells until brickCount empty cells have become bricks; walls and
            // existing bricks are skipped.
            while (n < brickCount) {
                int col = random.nextInt(colCount);
                int row = random.nextInt(11);

                if (cell[row][col].typeCell == TypeCell.None) {
                    cell[row][col].typeCell = TypeCell.Brick;
                    n++;
                }
            }

            for (int i = 0; i < player.length; i++) {
                if (player[i] != null) {
                    player[i].type = TypePlayer.None;
                }
            }
            // Empties the start cell and its right and lower neighbours after the bricks are
            // placed, so the player can step out of the corner and drop a bomb there.
            cell[0][0].typeCell = TypeCell.None;
            cell[1][0].typeCell = TypeCell.None;
            cell[0][1].typeCell = TypeCell.None;
        }
        catch (Exception ex) {
            addError("004", ex);
        }
    }

    /**
     * Populates the level laid out by beforeLevelThread: enemies first, then the hidden door, key
     * and bonuses, then the player start.
     */
    public void afterLevelThread(int levelIndex, boolean isNewGame) {
        super.afterLevelThread(levelIndex, isNewGame);

        try {
            // Each pass calls setRandomEnemy with slots 1 to 4, so the extra passes added by
            // levelIndex / 15 re-place the same four slots rather than adding enemies. Level 1
            // gets only Enemy0, level 2 adds Enemy1, and level 4 onward has all four types.
            int k = Global.levelIndex / 15;

            if (k < 0) {
                k = 0;
            }

            for (int i = 0; i <= k; i++) {
                if (Global.levelIndex >= 1) {
                    setRandomEnemy(TypePlayer.Enemy0, 1);
                }
                if (Global.levelIndex >= 2) {
                    setRandomEnemy(TypePlayer.Enemy1, 2);
                }
                if (Global.levelIndex >= 3) {
                    setRandomEnemy(TypePlayer.Enemy2, 3);
                }
                if (Global.levelIndex >= 4) {
                    setRandomEnemy(TypePlayer.Enemy3, 4);
                }

            }

            cell[0][0].typeCell = TypeCell.None;
            cell[1][0].typeCell = TypeCell.None;
            cell[0][1].typeCell = TypeCell.None;

            // Hidden items go under bricks whose row and column are both below max(levelIndex,
            // 10): rows 0 to 9 and columns 0 to 9 up to level 10, while level 15 allows every row
            // and columns 0 to 14.
            k = Global.levelIndex;
            if (k < 10) {
                k = 10;
            }
            // Five distinct bricks are needed, one per item, because setRandomHide skips bricks
            // that already hide something.
            setRandomHide(TypeCell.Door, k, k);
            setRandomHide(TypeCell.Key, k, k);
            setRandomHide(TypeCell.BonusBomb, k, k);
            setRandomHide(TypeCell.BonusFire, k, k);
            setRandomHide(TypeCell.BonusSpeed, k, k);

            setPlayerStart();
        }
        catch (Exception ex) {
            addError("004", ex);
        }
    }

    /**
     * Scales the whole bitmap into rect; null source and paint arguments draw the full image with
     * the default paint.
     */
    private void drawAnimation(Canvas canvas, Bitmap bitmap, Rect rect) {
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * Draws the standing frames of character id with no offset.
     */
    private void drawAnimation(Canvas canvas, int id, Rect rect) {
        drawAnimation(canvas, id, rect, StateKey.None, false);
    }

    /**
     * Splits the animation counter into two phases: indexAnimation 0 or 1 picks the first frame of
     * a two-frame set, and any other value picks the second.
     */
    private boolean isWay2() {
        return Global.indexAnimation == 0 || Global.indexAnimation == 1;
    }

    /**
     * Draws character id in rect. With no direction, it cycles one, two or four standing frames
     * depending on which are loaded; otherwise it picks the two-frame set for the direction. When
     * isRightLeft is set, the picture is shifted half a cell against the direction of travel,
     * because drawPlayer has already moved the player into the new cell; a Left step therefore
     * sits half a cell to the right, between the old and new cells.
     */
    private void drawAnimation(Canvas canvas, int id, Rect rect, StateKey stateKey, boolean isRightLeft) {
        if (character[id] == null || rect == null) { return; }

        try {
            boolean isWay2 = isWay2();

            if (stateKey == StateKey.None) {
                if (character[id].stander1 == null) {
                    drawAnimation(canvas, character[id].stander0, rect);
                }
                else if (character[id].stander2 == null) {
                    if (isWay2) {
                        drawAnimation(canvas, character[id].stander0, rect);
                    }
                    else {
                        drawAnimation(canvas, character[id].stander1, rect);
                    }
                }
                else {
                    // With stander2 present, each indexAnimation value from 0 to 3 selects its own
                    // standing frame, and any other value draws nothing.
                    if (Global.indexAnimation == 0) {
                        drawAnimation(canvas, character[id].stander0, rect);
                    }
                    else if (Global.indexAnimation == 1) {
                        drawAnimation(canvas, character[id].stander1, rect);
                    }
                    else if (Global.indexAnimation == 2) {
                        drawAnimation(canvas, character[id].stander2, rect);
                    }
                    else if (Global.indexAnimation == 3) {
                        drawAnimation(canvas, character[id].stander3, rect);
                    }
                }
                return;
            }

            // Works on a copy, so the cell's own rect is never shifted.
            Rect rect2 = new Rect(rect.left, rect.top, rect.right, rect.bottom);

            int w1= rect.width() / 2;
            int h1 = rect.height() / 2;
            if (stateKey == StateKey.Left) {
                if (isRightLeft) {
                    rect2.left += w1;
                    rect2.right += w1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[id].left0, rect2);
                }
                else {
                    drawAnimation(canvas, character[id].left1, rect2);
                }
            }
            else if (stateKey == StateKey.Right) {
                if (isRightLeft) {
                    rect2.left -= w1;
                    rect2.right -= w1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[id].right0, rect2);
                }
                else {
                    drawAnimation(canvas, character[id].right1, rect2);
                }
            }
            else if (stateKey == StateKey.Up) {
                if (isRightLeft) {
                    rect2.top += h1;
                    rect2.bottom += h1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[id].up0, rect2);
                }
                else {
                    drawAnimation(canvas, character[id].up1, rect2);
                }
            }
            else if (stateKey == StateKey.Down) {
                if (isRightLeft) {
                    rect2.top -= h1;
                    rect2.bottom -= h1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[id].down0, rect2);
                }
                else {
                    drawAnimation(canvas, character[id].down1, rect2);
                }
            }
        }
        catch (Exception ex) {
            addError("005", ex);
        }
    }

    /**
     * An enemy may enter only an in-bounds cell holding nothing; bricks, walls, bombs, flames,
     * items and marks all block it.
     */
    private boolean checkCellEnemy(int row, int col) {
        try {
            if (row < 0 || col < 0 || row >= 11 || col >= colCount) {
                return false;
            }

            return cell[row][col].typeCell == TypeCell.None;
        }
        catch (Exception ex) {
            addError("006", ex);
        }

        return false;
    }

    /**
     * Cells the player may walk into: empty cells, any bonus, the key, the door, a flame or a
     * burial mark. Bricks, walls, bombs and blood block it. A flame can be entered, and the Fire
     * branch of drawLevel then calls checkPlayerDeath on that cell.
     */
    private boolean checkCellBonus(int row, int col) {
        try {
            if (row < 0 || col < 0 || row >= 11 || col >= colCount) {
                return false;
            }

            if (
                    cell[row][col].typeCell == TypeCell.None ||
                            cell[row][col].typeCell == TypeCell.BonusBomb ||
                            cell[row][col].typeCell == TypeCell.BonusFire ||
                            cell[row][col].typeCell == TypeCell.BonusSpeed ||
                            cell[row][col].typeCell == TypeCell.Key ||
                            cell[row][col].typeCell == TypeCell.Door ||
                            cell[row][col].typeCell == TypeCell.Fire ||
                            cell[row][col].typeCell == TypeCell.Burial
                    ) {
                return true;
            }
        }
        catch (Exception ex) {
            addError("011", ex);
        }
        return false;
    }

    /**
     * Each death costs a life and resets the bomb, fire and speed counts to 1. A row or col of -1,
     * or a door cell, skips the burial mark; otherwise the cell becomes a Burial shown for 10
     * frames, replacing whatever was there.
     */
    private void deathPlayer(int row, int col) {
        Global.act.vibrate();
        Global.lifePlayerCount--;

        Global.fireCount = 1;
        Global.bombCount = 1;
        Global.speedCount = 1;
        // Pacing drops back to the slowest speed tier together with the reset count.
        refreshSpeedCount();

        // setPlayerStart moves the player to the corner with fresh grace frames before the burial
        // mark is written, so the mark lands on the row and col passed in, not on the new
        // position.
        if (Global.lifePlayerCount > 0) {
            setPlayerStart();
        }
        else {
            showFailedLevel();
        }

        if (row != -1 && col != -1 && cell[row][col].typeCell != TypeCell.Door) {
            cell[row][col].clear();
            cell[row][col].typeCell = TypeCell.Burial;
            cell[row][col].number = 10;
        }
    }

    /**
     * Moves and draws the player from Global.stateKey each frame. A move takes two frames: on the
     * first, isMovePlay turns true, the grid position advances one cell, and the sprite is drawn
     * half a cell back toward the old cell; on the next, it turns false and the sprite sits
     * centred. Pickups, the door exit and the death test run on the current cell on every frame
     * the way ahead is open.
     */
    private void drawPlayer(Canvas canvas) {
        try {
            boolean _isNext = false;
            StateKey stateKey = Global.stateKey;

            int id = indexPlayer();
            if (id == -1) {
                return;
            }

            int row = player[id].row;
            int col = player[id].col;
            int start = player[id].start;

            // Only the neighbour in the pressed direction is tested, and checkCellBonus decides
            // whether it can be entered.
            if (stateKey == StateKey.Left) {
                _isNext = checkCellBonus(row, col - 1);
            }
            else if (stateKey == StateKey.Right) {
                _isNext = checkCellBonus(row, col + 1);
            }
            else if (stateKey == StateKey.Up) {
                _isNext = checkCellBonus(row - 1, col);
            }
            else if (stateKey == StateKey.Down) {
                _isNext = checkCellBonus(row + 1, col);
            }
            else if (stateKey == StateKey.UpLeft) {
                if (checkCellBonus(row, col - 1)) {
                    _isNext = true;
                    stateKey = StateKey.Left;
                }
                else if (checkCellBonus(row - 1, col)) {
                    _isNext = true;
                    stateKey = StateKey.Up;
                }
            }
            else if (stateKey == StateKey.UpRight) {
                if (checkCellBonus(row, col + 1)) {
                    _isNext = true;
                    stateKey = StateKey.Right;
                }
                else if (checkCellBonus(row - 1, col)) {
                    _isNext = true;
                    stateKey = StateKey.Up;
                }
            }
            else if (stateKey == StateKey.DownLeft) {
                if (checkCellBonus(row + 1, col)) {
                    _isNext = true;
                    stateKey = StateKey.Down;
                }
                else if (checkCellBonus(row, col - 1)) {
                    _isNext = true;
                    stateKey = StateKey.Left;
                }
            }
            else if (stateKey == StateKey.DownRight) {
                if (checkCellBonus(row + 1, col)) {
                    _isNext = true;
                    stateKey = StateKey.Down;
                }
                else if (checkCellBonus(row, col + 1)) {
                    _isNext = true;
                    stateKey = StateKey.Right;
                }
            }

            // While the grace counter runs, isExistCell alternates each frame, so the player is
            // drawn on every other frame for 25 frames; after that it stays true.
            boolean isExistCell = true;
            if ( start > 0) {
                player[id].start--;
                isExistCell = !isPlayerStart;
                isPlayerStart = isExistCell;
            }

            if (_isNext) {
                isMovePlay = !isMovePlay;
                if (isMovePlay) {
                    if (stateKey == StateKey.Right) {
                        col++;
                    }
                    else if (stateKey == StateKey.Left) {
                        col--;
                    }
                    else if (stateKey == StateKey.Up) {
                        row--;
                    }
                    else if (stateKey == StateKey.Down) {
                        row++;
                    }

                    player[id].row = row;
                    player[id].col = col;
                }

                // Each bonus is taken once: its count rises and the cell empties, so staying on
                // the cell does not repeat the gain. Bonus speed also reruns refreshSpeedCount, so
                // the pacing changes at once.
                if (cell[row][col].typeCell == TypeCell.BonusBomb) {
                    Global.bombCount++;
                    cell[row][col].typeCell = TypeCell.None;
                }
                if (cell[row][col].typeCell == TypeCell.BonusFire) {
                    Global.fireCount++;
                    cell[row][col].typeCell = TypeCell.None;
                }
                if (cell[row][col].typeCell == TypeCell.BonusSpeed) {
                    Global.speedCount++;
                    refreshSpeedCount();
                    cell[row][col].typeCell = TypeCell.None;
                }
                if (cell[row][col].typeCell == TypeCell.Key) {
                    Global.isKeyDoor = true;
                    cell[row][col].typeCell = TypeCell.None;
                }
                // The door ends the level only after the key has been picked up; beforeLevelThread
                // clears that flag for every level.
                if (Global.isKeyDoor && cell[row][col].typeCell == TypeCell.Door) {
                    showNextLevel();
                }

                // checkDeathPlayer is the inherited test for the cell the player stands on; a true
                // result costs a life here.
                if (checkDeathPlayer(row, col)) {
                    deathPlayer(row, col);
                }

                if (isExistCell) {
                    drawAnimation(canvas, playerID, cell[row][col].rect, stateKey, isMovePlay);
                }
            }
            else {
                // A blocked diagonal still turns the sprite, making it face Up or Down.
                if (stateKey == StateKey.UpLeft || stateKey == StateKey.UpRight) {
                    stateKey = StateKey.Up;
                }
                else if (stateKey == StateKey.DownLeft || stateKey == StateKey.DownRight) {
                    stateKey = StateKey.Down;
                }
                if (isExistCell) {
                    drawAnimation(canvas, playerID, cell[row][col].rect, stateKey, false);
                }
            }
        }
        catch (Exception ex) {
            addError("012", ex);
        }
    }

    private void checkEndKey(StateKey stateKey) {
        if (stateKey == StateKey.Left) {

        }
    }

    /**
     * Set by refreshSpeedCount to 1, 2 or 4. When Global.refreshRate differs from
     * Const.refreshRate, an enemy step waits for this many qualifying frames; bomb fuses also use
     * it unless Global.refreshRate is 100.
     */
    private int refreshEnemy = 0;

    /**
     * Uses the same frame choice as drawAnimation, but every direction uses the standing frames
     * and the half-cell shift goes forward: an enemy's grid position changes only when its step
     * completes, so mid-step it is drawn half a cell ahead of its current cell.
     */
    private void drawEnemy(Canvas canvas, int characterID, Rect rectContact, StateKey stateKey, boolean isRightLeft) {
        if (character[characterID] == null) { return; }

        try {
            boolean isWay2 = isWay2();

            if (stateKey == StateKey.None) {
                if (character[characterID].stander1 == null) {
                    drawAnimation(canvas, character[characterID].stander0, rectContact);
                }
                else if (character[characterID].stander2 == null) {
                    if (isWay2) {
                        drawAnimation(canvas, character[characterID].stander0, rectContact);
                    }
                    else {
                        drawAnimation(canvas, character[characterID].stander1, rectContact);
                    }
                }
                else {
                    if (Global.indexAnimation == 0) {
                        drawAnimation(canvas, character[characterID].stander0, rectContact);
                    }
                    else if (Global.indexAnimation == 1) {
                        drawAnimation(canvas, character[characterID].stander1, rectContact);
                    }
                    else if (Global.indexAnimation == 2) {
                        drawAnimation(canvas, character[characterID].stander2, rectContact);
                    }
                    else if (Global.indexAnimation == 3) {
                        drawAnimation(canvas, character[characterID].stander3, rectContact);
                    }
                }
                return;
            }

            Rect rect2 = new Rect(rectContact.left, rectContact.top, rectContact.right, rectContact.bottom);

            int w1= rectContact.width() / 2;
            int h1 = rectContact.height() / 2;
            if (stateKey == StateKey.Left) {
                if (isRightLeft) {
                    rect2.left -= w1;
                    rect2.right -= w1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[characterID].stander0, rect2);
                }
                else {
                    drawAnimation(canvas, character[characterID].stander1, rect2);
                }
            }
            else if (stateKey == StateKey.Right) {
                if (isRightLeft) {
                    rect2.left += w1;
                    rect2.right += w1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[characterID].stander0, rect2);
                }
                else {
                    drawAnimation(canvas, character[characterID].stander1, rect2);
                }
            }
            else if (stateKey == StateKey.Up) {
                if (isRightLeft) {
                    rect2.top -= h1;
                    rect2.bottom -= h1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[characterID].stander0, rect2);
                }
                else {
                    drawAnimation(canvas, character[characterID].stander1, rect2);
                }
            }
            else if (stateKey == StateKey.Down) {
                if (isRightLeft) {
                    rect2.top += h1;
                    rect2.bottom += h1;
                }
                if (isWay2) {
                    drawAnimation(canvas, character[characterID].stander0, rect2);
                }
                else {
                    drawAnimation(canvas, character[characterID].stander1, rect2);
                }
            }
        }
        catch (Exception ex) {
            addError("010", ex);
        }
    }

    /**
     * Draws one of four directions at random and returns it only when that neighbour is open to
     * enemies. A blocked draw gives None rather than a retry; for example, drawing 2 with a brick
     * on the right yields None.
     */
    private StateKey getRandomStateKey(int row, int col) {
        StateKey stateKey;
        int m = random.nextInt(4);

        if (m == 0 && checkCellEnemy(row, col - 1)) {
            stateKey = StateKey.Left;
        }
        else if (m == 1 && checkCellEnemy(row - 1, col)) {
            stateKey = StateKey.Up;
        }
        else if (m == 2 && checkCellEnemy(row, col + 1)) {
            stateKey = StateKey.Right;
        }
        else if (m == 3 && checkCellEnemy(row + 1, col)) {
            stateKey = StateKey.Down;
        }
        else {
            stateKey = StateKey.None;
        }
        return  stateKey;
    }

    /**
     * Advances and draws the enemy in player slot id; slots whose type is not an enemy return at
     * once. isIgnore is true only on frames where indexAnimation is 1 or 3, and only those frames
     * make progress on a step; other frames redraw the enemy where it is.
     */
    private void drawEnemy(Canvas canvas, int id, boolean isIgnore) {
        StateKey stateKey;
        int row;
        int col;

        int characterID;

        col = player[id].col;
        row = player[id].row;

        if (player[id].type == TypePlayer.Enemy0) {
            characterID = enemy0ID;
        }
        else if (player[id].type == TypePlayer.Enemy1) {
            characterID = enemy1ID;
        }
        else if (player[id].type == TypePlayer.Enemy2) {
            characterID = enemy2ID;
        }
        else if (player[id].type == TypePlayer.Enemy3) {
            characterID = enemy3ID;
        }
        else {
            return;
        }

        try {
            stateKey = player[id].stateKey;
            boolean isRightLeft = player[id].isMove;

            boolean isNext = false;

            if (stateKey == StateKey.Left) {
                isNext = checkCellEnemy(row, col - 1);
            }
            else if (stateKey == StateKey.Right) {
                isNext = checkCellEnemy(row, col + 1);
            }
            else if (stateKey == StateKey.Up) {
                isNext = checkCellEnemy(row - 1, col);
            }
            else if (stateKey == StateKey.Down) {
                isNext = checkCellEnemy(row + 1, col);
            }

            if (isNext) {
                if (isIgnore) {
                    player[id].indexMove++;
                    // When Global.refreshRate differs from Const.refreshRate, indexMove counts
                    // qualifying frames and the step goes on only once it reaches refreshEnemy;
                    // with refreshEnemy 2, the first qualifying frame only redraws and the second
                    // proceeds.
                    if (Global.refreshRate != Const.refreshRate && player[id].indexMove < refreshEnemy) {
                        drawEnemy(canvas, characterID, cell[row][col].rect, stateKey, isRightLeft);
                        return;
                    }

                    // A step has two halves: the first flip sets isMove, and the enemy is drawn
                    // half a cell ahead; the second flip completes the step by moving row and col.
                    isRightLeft = !isRightLeft;
                    player[id].indexMove = 0;

                    if (!isRightLeft) {
                        if (stateKey == StateKey.Right) {
                            col++;
                        }
                        else if (stateKey == StateKey.Left) {
                            col--;
                        }
                        else if (stateKey == StateKey.Up) {
                            row--;
                        }
                        else if (stateKey == StateKey.Down) {
                            row++;
                        }

                        // A new random direction is taken only if it turns 90 degrees; a draw on
                        // the same axis, forward or back, keeps the current heading, so an enemy
                        // never reverses while the way ahead is open.
                        StateKey _stateKey = getRandomStateKey(row, col);
                        if (_stateKey != StateKey.None) {
                            if ((stateKey == StateKey.Down || stateKey == StateKey.Up) && (_stateKey == StateKey.Down || _stateKey == StateKey.Up)) {
                            }
                            else if ((stateKey == StateKey.Left || stateKey == StateKey.Right) && (_stateKey == StateKey.Left || _stateKey == StateKey.Right)) {
                            }
                            else  {
                                stateKey = _stateKey;
                            }
                        }

                        // An enemy entering the player's cell kills the player unless the start
                        // grace counter is still running.
                        checkPlayerDeath(row, col);
                        player[id].stateKey = stateKey;
                        player[id].isMove = false;
                        player[id].row = row;
                        player[id].col = col;
                    }
                    else {
                        player[id].isMove = isRightLeft;
                    }
                }

                if (cell[row][col] == null || cell[row][col].rect == null) {
                    return;
                }

                drawEnemy(canvas, characterID, cell[row][col].rect, stateKey, isRightLeft);
            }
            else {
                // Blocked: the enemy picks a random open direction, keeps its old one if the draw
                // fails, and waits in place this frame.
                stateKey = getRandomStateKey(row, col);

                if (stateKey == StateKey.None) {
                    stateKey = player[id].stateKey;
                }
                player[id].stateKey = stateKey;

                drawEnemy(canvas, characterID, cell[row][col].rect, stateKey, false);
            }
        }
        catch (Exception ex) {
            addError("009", ex);
        }
    }

    /**
     * Applies one flame cell of an explosion and returns true only when the flame may go past it.
     * A player here dies and the flame stops. A bomb gets fuse 0 and stops it. Fire and wall stop
     * it. The door releases enemies, and a key is left as it is. A brick burns and stops it,
     * scoring 25. An enemy leaves blood, scoring 25. Anything else becomes flame for 10 points and
     * lets it continue.
     */
    private boolean setFireCell(int row, int col) {
        if (row < 0 || col < 0 || row >= 11 || col >= colCount) { return false; }

        if (checkPlayerDeath(row, col)) {
            return false;
        }

        // A bomb reached by the flame gets fuse 0 and is left for drawLevel to explode when the
        // scan next reaches that cell, which chains explosions.
        if (cell[row][col].typeCell == TypeCell.Bomb) { cell[row][col].number = 0; }
        else
        if (
                cell[row][col].typeCell == TypeCell.Fire ||
                        cell[row][col].typeCell == TypeCell.Wall
                ) { return false; }
        else

        if (cell[row][col].typeCell == TypeCell.Door) {
            // Burning the door releases up to four enemies into open neighbours. k is both the
            // count and the id passed to setEnemyLast, so they come as Enemy1, Enemy2, Enemy3 and
            // then Enemy0. loop caps the attempts at 100 when few neighbours are open.
            int k = 0;
            int loop = 0;

            //Enemy
            while (k < 4) {
                loop++;
                if (loop > 100) {
                    break;
                }

                int m = random.nextInt(4);
                if (m == 0 && checkCellEnemy(row + 1, col)) {
                    k++;
                    setEnemyLast(k, row + 1, col);
                }
                if (m == 1 && checkCellEnemy(row - 1, col)) {
                    k++;
                    setEnemyLast(k, row - 1, col);
                }
                if (m == 2 && checkCellEnemy(row, col + 1)) {
                    k++;
                    setEnemyLast(k, row, col + 1);
                }
                if (m == 3 && checkCellEnemy(row, col - 1)) {
                    k++;
                    setEnemyLast(k, row, col - 1);
                }
            }
        }
        else
        if (cell[row][col].typeCell == TypeCell.Key) {
        }
        else
        if (cell[row][col].typeCell == TypeCell.Brick) {
            // The brick's hideCell is kept, so when drawLevel next checks this cell it swaps in
            // the hidden item instead of showing flame.
            cell[row][col].typeCell = TypeCell.Fire;
            cell[row][col].number = 4;
            addScoreValue(25);
            return false;
        }
        else
        if (clearEnemy(row, col) > 0) {
            cell[row][col].typeCell = TypeCell.Blood;
            cell[row][col].number = 10;
            addScoreValue(25);
            return false;
        }
        else {
            // An open cell becomes flame for 4 frames; this also replaces any uncovered bonus,
            // burial mark or blood mark lying here.
            cell[row][col].typeCell = TypeCell.Fire;
            cell[row][col].number = 4;
            addScoreValue(10);
            return true;
        }

        return false;
    }

    /**
     * Kills the player when it stands on row and col and its start grace counter has run out.
     * Returns whether that happened, which setFireCell uses to stop the flame there.
     */
    private boolean checkPlayerDeath(int row, int col) {
        int id = indexPlayer();
        if (id == -1) {
            return false;
        }
        int pRow = player[id].row;
        int pCol = player[id].col;

        if (player[id].start <= 0 && row == pRow && col == pCol) {
            deathPlayer(pRow, pCol);
            return true;
        }
        return  false;
    }

    @Override
    public void eventKeyMove() {
        super. eventKeyMove();
    }

    /**
     * Drops a bomb with fuse 6 on the player's cell, but only when that cell is empty and fewer
     * than Global.bombCount bombs are on the board. Example: with bombCount 1 and one bomb already
     * ticking, the press is ignored.
     */
    private void setBomb() {
        try {
            int id = indexPlayer();
            if (id == -1) {
                return;
            }

            int row = player[id].row;
            int col = player[id].col;

            if (
                        cell[row][col].typeCell == TypeCell.None
                    ) {

                // Live bombs are counted by scanning the whole board on each press.
                int ret = 0;
                for (int i =0; i < 11; i++) {
                    for (int j = 0; j < colCount; j++) {
                        if (cell[i][j].typeCell == TypeCell.Bomb) {
                            ret++;
                        }
                    }
                }
                if (ret >= Global.bombCount) {
                    return;
                }

                cell[row][col].typeCell = TypeCell.Bomb;
                cell[row][col].number = 6;
            }

        }
        catch (Exception ex) {
            addError("007", ex);
        }
    }

    /**
     * Detonates early the bomb with the lowest fuse by setting its fuse to 0, leaving the
     * explosion to drawLevel. minNumber starts at 7, above the starting fuse of 6, so any bomb
     * qualifies; on a tie the first bomb in row-major order wins, because the test is strict.
     */
    private void setFire() {
        try {
            int minNumber = 7;
            int row = -1;
            int col = -1;

            for (int i =0; i < 11; i++) {
                for (int j = 0; j < colCount; j++) {
                    if (cell[i][j].typeCell == TypeCell.Bomb && cell[i][j].number < minNumber) {
                        minNumber = cell[i][j].number;
                        row = i;
                        col = j;
                    }
                }
            }
            if (row != -1 && col != -1) {
                cell[row][col].number = 0;
            }
        }
        catch (Exception ex) {
            addError("008", ex);
        }
    }

    /**
     * Button A drops a bomb, and button B triggers the bomb with the shortest fuse.
     */
    @Override
    public void eventKeyButton(StateKey stateKey) {
        super.eventKeyButton(stateKey);

        if (stateKey == StateKey.A) {
            setBomb();
        }
        else if (stateKey == StateKey.B) {
            setFire();
        }
    }

    /**
     * Lays out the HUD row inside Global.mag.rectInfo, using its height h as the unit. Each icon
     * is h wide and inset by h/10 at top and bottom, its value box sits h to the right, and the
     * next icon starts 1.5h after that value box. Example with h 50: the player icon spans x 50 to
     * 100, its value 100 to 150, and the bomb icon 175 to 225.
     */
    public void startInfo() {
        super.startInfo();

        try {
            int top = Global.mag.rectInfo.height() / 10;
            int left = Global.mag.rectInfo.height();

            rectInfoPlayer = new Rect(left, Global.mag.rectInfo.top + top, left * 2, Global.mag.rectInfo.top + left - top);
            rectInfoPlayerValue = new Rect(rectInfoPlayer);
            rectInfoPlayerValue.left = rectInfoPlayerValue.left + left;
            rectInfoPlayerValue.right = rectInfoPlayerValue.right + left;

            rectInfoBomb = new Rect(rectInfoPlayerValue);
            rectInfoBomb.left = (int)(rectInfoBomb.left + (left * 1.5)) ;
            rectInfoBomb.right = (int)(rectInfoBomb.right + (left * 1.5));

            rectInfoBombValue = new Rect(rectInfoBomb);
            rectInfoBombValue.left = rectInfoBombValue.left + left;
            rectInfoBombValue.right = rectInfoBombValue.right + left;

            rectInfoFire = new Rect(rectInfoBombValue);
            rectInfoFire.left = (int)(rectInfoFire.left + (left * 1.5)) ;
            rectInfoFire.right = (int)(rectInfoFire.right + (left * 1.5));

            rectInfoFireValue = new Rect(rectInfoFire);
            rectInfoFireValue.left = rectInfoFireValue.left + left;
            rectInfoFireValue.right = rectInfoFireValue.right + left;

            rectInfoSpeed = new Rect(rectInfoFireValue);
            rectInfoSpeed.left = (int)(rectInfoSpeed.left + (left * 1.5)) ;
            rectInfoSpeed.right = (int)(rectInfoSpeed.right + (left * 1.5));

            rectInfoSpeedValue = new Rect(rectInfoSpeed);
            rectInfoSpeedValue.left = rectInfoSpeedValue.left + left;
            rectInfoSpeedValue.right = rectInfoSpeedValue.right + left;

            rectInfoKeyDoor = new Rect(rectInfoSpeedValue);
            rectInfoKeyDoor.left = (int)(rectInfoKeyDoor.left + (left * 1.5)) ;
            rectInfoKeyDoor.right = (int)(rectInfoKeyDoor.right + (left * 1.5));
        }
        catch (Exception ex) {
            addError("014", ex);
        }
    }

    /**
     * Paints lives and the bomb, fire and speed counts beside their icons, plus the key icon once
     * the key is held; it draws nothing of its own while any of those sprites is missing.
     */
    public void drawInfo(Canvas canvas) {
        super.drawInfo(canvas);

        try {
            if (
                    character[playerID] == null ||
                            character[bonusBombID] == null ||
                            character[bonusFireID] == null ||
                            character[bonusSpeedID] == null ||
                            character[keyID] == null) { return; }

            canvas.drawBitmap(character[playerID].stander0, null, rectInfoPlayer, null);
            drawText(canvas, rectInfoPlayerValue, Integer.toString(Global.lifePlayerCount), 1);

            canvas.drawBitmap(character[bonusBombID].stander0, null, rectInfoBomb, null);
            drawText(canvas, rectInfoBombValue, Integer.toString(Global.bombCount), 1);

            canvas.drawBitmap(character[bonusFireID].stander0, null, rectInfoFire, null);
            drawText(canvas, rectInfoFireValue, Integer.toString(Global.fireCount), 1);

            canvas.drawBitmap(character[bonusSpeedID].stander0, null, rectInfoSpeed, null);
            drawText(canvas, rectInfoSpeedValue, Integer.toString(Global.speedCount), 1);

            if (Global.isKeyDoor) {
                canvas.drawBitmap(character[keyID].stander0, null, rectInfoKeyDoor, null);
            }
        }
        catch (Exception ex) {
            addError("003", ex);
        }
    }

    /**
     * Maps the speed count to pacing: 1 or less restores Const.refreshRate with refreshEnemy 1; 2
     * gives refresh rate 75 and refreshEnemy 2; 3 or 4 give 50 and 2; 5 or more give 25 and 4.
     */
    private void refreshSpeedCount() {
        Global.addMes("-----------------speedCount: " + Global.speedCount);
        if (Global.speedCount <= 1) {
            Global.refreshRate = Const.refreshRate;
            refreshEnemy = 1;
        }
        else if (Global.speedCount == 2) {
            Global.refreshRate = 75;
            refreshEnemy = 2;
        }
        else if (Global.speedCount == 3 || Global.speedCount == 4) {
            Global.refreshRate = 50;
            refreshEnemy = 2;
        }
        else if (Global.speedCount >= 5) {
            Global.refreshRate = 25;
            refreshEnemy = 4;
        }
    }

    /**
     * All sounds except the win sound come from this app's raw resources; the win sound comes from
     * the engine library's.
     */
    private void soundExplosion() {
        Global.mag.playSound(R.raw.bomberwall_explosion);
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

    public void showFailedLevel() {
        super.showFailedLevel();
        soundFaildLevel();
    }

    public void showNextLevel(boolean isNewGame) {
        super.showNextLevel(isNewGame);
        soundWinLevel();
    }

    /**
     * Draws the static layer: walls, and, when enabled, a solid fill with the tile image on every
     * other cell. drawLevel never draws walls, and no code here changes a wall cell after
     * beforeLevelThread.
     */
    public void setLevelBackground(Canvas canvas, int levelIndex) {
        super.setLevelBackground(canvas, levelIndex);

        if (TypeGame.isTilesBack) {
            canvas.drawColor(0xFF792525);
        }

        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < colCount; j++) {
                if (cell[i][j].typeCell == TypeCell.Wall) {
                    drawAnimation(canvas, wallID, cell[i][j].rect);
                }
                else if (TypeGame.isTilesBack) {
                    canvas.drawBitmap(bmpTilesBack, null, cell[i][j].rect, null);
                }
            }
        }
    }

    /**
     * Updates and draws the moving layer each frame. Cells are scanned in row-major order, and
     * each content type has its own test, so a change made earlier in the same visit is handled
     * later in it: a bomb whose fuse hits 0 turns None, setFireCell makes it Fire, and the Fire
     * test below draws that flame at once. Enemies are drawn after the cells, and the player last.
     */
    public void drawLevel(Canvas canvas) {
        super.drawLevel(canvas);
        try {
            for (int i = 0; i < 11; i++) {
                for (int j = 0; j < colCount; j++) {
                    cell[i][j].isDraw = true;
                }
            }

            // Inherited enemy pass; cells whose isDraw it leaves false are skipped below.
            drawEnemy();

            for (int i = 0; i < 11; i++) {
                for (int j = 0; j < colCount; j++) {
                    if (!cell[i][j].isDraw) {
                        continue;
                    }

                    if (cell[i][j].typeCell == TypeCell.Brick) {
                        drawAnimation(canvas, brickID, cell[i][j].rect);
                    }
                    if (cell[i][j].typeCell == TypeCell.Door) {
                        drawAnimation(canvas, doorID, cell[i][j].rect);
                    }
                    if (cell[i][j].typeCell == TypeCell.Key) {
                        drawAnimation(canvas, keyID, cell[i][j].rect);
                    }
                    // Burial and blood marks show for as many frames as number holds, then the
                    // cell empties; a mark found at 0 empties at once.
                    if (cell[i][j].typeCell == TypeCell.Burial) {
                        if (cell[i][j].number > 0) {
                            drawAnimation(canvas, burialID, cell[i][j].rect);
                            cell[i][j].number--;

                            if (cell[i][j].number == 0) {
                                cell[i][j].typeCell = TypeCell.None;
                            }
                        }
                        else {
                            cell[i][j].typeCell = TypeCell.None;
                        }
                    }
                    if (cell[i][j].typeCell == TypeCell.Blood) {
                        if (cell[i][j].number > 0) {
                            drawAnimation(canvas, bloodID, cell[i][j].rect);
                            cell[i][j].number--;

                            if (cell[i][j].number == 0) {
                                cell[i][j].typeCell = TypeCell.None;
                            }
                        }
                        else {
                            cell[i][j].typeCell = TypeCell.None;
                        }
                    }
                    if (cell[i][j].typeCell == TypeCell.BonusBomb) {
                        drawAnimation(canvas, bonusBombID, cell[i][j].rect);
                    }
                    if (cell[i][j].typeCell == TypeCell.BonusFire) {
                        drawAnimation(canvas, bonusFireID, cell[i][j].rect);
                    }
                    if (cell[i][j].typeCell == TypeCell.BonusSpeed) {
                        drawAnimation(canvas, bonusSpeedID, cell[i][j].rect);
                    }
                    if (cell[i][j].typeCell == TypeCell.Bomb) {
                        if (cell[i][j].number > 0) {
                            drawAnimation(canvas, bombID, cell[i][j].rect);

                            // The remaining fuse is printed inside a copy of the cell, shrunk
                            // through inflateRect by a third of its width.
                            Rect rect2 = new Rect(cell[i][j].rect);
                            inflateRect(rect2, (rect2.width() / 3) * -1);

                            // The fuse ticks only on frames where ArbGlobalGame.indexSeconds is 0:
                            // on every such frame when Global.refreshRate is 100, otherwise once
                            // every refreshEnemy of them. With speed count 5, refreshEnemy 4 makes
                            // each tick take four such frames.
                            if (ArbGlobalGame.indexSeconds == 0) {
                                cell[i][j].indexMove1++;
                                if (Global.refreshRate == 100 || cell[i][j].indexMove1 >= refreshEnemy) {
                                    cell[i][j].indexMove1 = 0;
                                    cell[i][j].number--;
                                }
                            }
                            drawText(canvas, rect2, Integer.toString(cell[i][j].number), 1);
                        }
                        else if (cell[i][j].number == 0) {
                            cell[i][j].typeCell = TypeCell.None;
                            // The explosion burns the centre first, then four arms of up to
                            // fireCount cells each; setting k to 1000 ends an arm as soon as
                            // setFireCell reports that the flame stops. Example with fireCount 2
                            // and a brick directly above: the up arm burns the brick and ends
                            // there.
                            setFireCell(i, j);

                            int k = 0;
                            for (k =1; k <=Global.fireCount; k++) {
                                if (!setFireCell(i - k, j)) {
                                    k = 1000;
                                }
                            }
                            k = 0;
                            for (k =1; k <=Global.fireCount; k++) {
                                if (!setFireCell(i + k, j)) {
                                    k = 1000;
                                }
                            }
                            k = 0;
                            for (k =1; k <=Global.fireCount; k++) {
                                if (!setFireCell(i, j + k)) {
                                    k = 1000;
                                }
                            }
                            k = 0;
                            for (k =1; k <=Global.fireCount; k++) {
                                if (!setFireCell(i, j - k)) {
                                    k = 1000;
                                }
                            }

                            soundExplosion();
                        }

                    }
                    // A flame shows for its 4 frames and kills a player standing in it on each of
                    // them. When it runs out, or at once when it covers a hidden item, the cell
                    // takes the hidden item, or None when there is none.
                    if (cell[i][j].typeCell == TypeCell.Fire) {
                        if (cell[i][j].number > 0 && cell[i][j].hideCell == TypeCell.None) {
                            drawAnimation(canvas, fireID, cell[i][j].rect);
                            cell[i][j].number--;

                            checkPlayerDeath(i, j);
                        }
                        else if (cell[i][j].number == 0 || cell[i][j].hideCell != TypeCell.None) {
                            cell[i][j].typeCell = cell[i][j].hideCell;
                            cell[i][j].hideCell = TypeCell.None;
                            cell[i][j].number = 0;
                        }
                    }
                }
            }

            // Each enemy slot with isDraw set is drawn once and has its flag cleared; steps make
            // progress only on frames where indexAnimation is 1 or 3.
            for (int id = 0; id < player.length; id++) {
                if (player[id] != null) {
                    if (player[id].isDraw) {
                        if (player[id].type == TypePlayer.Enemy0 || player[id].type == TypePlayer.Enemy1 || player[id].type == TypePlayer.Enemy2 || player[id].type == TypePlayer.Enemy3) {
                            player[id].isDraw = false;
                            drawEnemy(canvas, id, Global.indexAnimation == 1 || Global.indexAnimation == 3);
                        }
                    }
                }
            }

            // The player goes last, so it is drawn over the cells and enemies.
            drawPlayer(canvas);
        }
        catch (Exception ex) {
            addError("001", ex);
        }
    }

    /**
     * Frees the tile image under the same flag that loaded it, drops the grid and clears
     * isStartMath; startMath must run again before any level method touches cell.
     */
    public void destroy() {
        super.destroy();
        Global.addMes("Destroy: Animation");

        try {
            if (TypeGame.isTilesBack) {
                Global.freeBitmap(bmpTilesBack);
                bmpTilesBack = null;
            }

            cell = null;

            isStartMath = false;
        }
        catch (Exception ex) {
            addError("013", ex);
        }
    }
}
