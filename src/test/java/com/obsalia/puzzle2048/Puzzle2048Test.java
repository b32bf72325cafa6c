/*
 * Robolectric tests that open the 2048 puzzle, start level one and then reach into the engine's
 * Animation by reflection to read or overwrite the num of each of its 4 x 4 cells. Each test puts
 * a known board in place, swipes with a drag or a D-pad key, and waits until the move thread has
 * ended and a new tile has appeared. It then checks the cells, the level score, the stars, the
 * stored results and which buttons the result panel offers. The engine's state is static in
 * ArbGlobalGame, so Start.stop runs after every test.
 */
package com.obsalia.puzzle2048;

import android.app.Activity;
import android.view.KeyEvent;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Puzzle2048Test {

    // Centres of the four 242 px board columns and rows
    private static final int[] AT = {177, 419, 661, 903};
    /**
     * Set by startLevel1, so the key test can dispatch key events to the game's own activity.
     */
    private Activity activity;

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * A null screen skips the menu screenshot; otherwise the 500 ms pump lets the menu draw before
     * it is saved.
     */
    private void startLevel1(String screen) throws Exception {
        activity = Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "Puzzle2048");
        if (screen != null) {
            Start.pump(500);
            Start.save(Start.screen(), screen);
        }
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        Start.waitLevel(1);
    }

    /**
     * getDeclaredField sees only fields declared in type itself, not inherited ones. Reflection
     * failures become unchecked, so the board helpers need no throws clause.
     */
    private static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[][] cells() {
        // The cast and field name tie these helpers to this package's Animation, so the game
        // opened must be the 2048 one.
        return (Object[][]) field(Animation.class, ArbGlobalGame.animation, "cell");
    }

    /**
     * Each cell is read through its own runtime class, because the test never names the cell type.
     * The 4 x 4 copy is indexed [row][column].
     */
    private static int[][] board() {
        Object[][] cells = cells();
        int[][] nums = new int[4][4];
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++)
                nums[r][c] = (Integer) field(cells[r][c].getClass(), cells[r][c], "num");
        return nums;
    }

    /**
     * Writes straight into the live cells, so the next drawn frame shows the new board without any
     * move being made.
     */
    private static void setBoard(int[][] nums) throws Exception {
        Object[][] cells = cells();
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++) {
                Field num = cells[r][c].getClass().getDeclaredField("num");
                num.setAccessible(true);
                num.setInt(cells[r][c], nums[r][c]);
            }
    }

    private static int tiles() {
        int count = 0;
        for (int[] row : board())
            for (int num : row)
                count += num == 0 ? 0 : 1;
        return count;
    }

    /**
     * A merge only joins equal values, so the total rises only when a tile is spawned; waitSpawn
     * relies on this.
     */
    private static int sum() {
        int sum = 0;
        for (int[] row : board())
            for (int num : row)
                sum += num;
        return sum;
    }

    // Waits until the move thread has spawned its tile on a board whose values added up to sum, and ended
    private static void waitSpawn(int sum) throws InterruptedException {
        // Both parts are needed: the sum rises as soon as the tile is placed, but isMoveNum stays
        // true until the move thread is done. The wait gives up after 10000 ms.
        Start.pumpUntil(() -> sum() > sum && !(Boolean) field(Animation.class, ArbGlobalGame.animation, "isMoveNum"), 10000);
    }

    @Test
    public void aSwipeReachingTheGoalWinsAndLevelTwoOpens() throws Exception {
        startLevel1("puzzle2048_menu");
        // A new level starts with two tiles.
        assertEquals(2, tiles());
        int[][] start = board();
        // A tap at the centre of cell (1,1) has no direction, so after 300 ms the board must be
        // unchanged.
        Start.tap(AT[1], AT[1]);
        Start.pump(300);
        assertArrayEquals(start, board());
        // The random board is set to one move before the goal
        setBoard(new int[][]{{1024, 1024, 0, 0}, {2, 0, 0, 2}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        Start.pump(300);
        Start.save(Start.screen(), "puzzle2048_level1");
        // Drags leftward from column 3 to column 0 along row 2's centre. Row 0 {1024,1024} becomes
        // 2048 at [0][0] and row 1 {2,0,0,2} becomes 4 at [1][0], so the score is 2048 + 4 = 2052.
        Start.drag(AT[3], AT[2], AT[0], AT[2], 6);
        Start.waitPanel();
        Start.save(Start.screen(), "puzzle2048_won");
        assertEquals(2048, board()[0][0]);
        assertEquals(4, board()[1][0]);
        assertEquals(2052, ArbGlobalGame.scoreLevel);
        // The stars are read before Next, to compare with the value Next stores.
        int stars = ArbGlobalGame.starLevel;
        assertTrue(stars >= 1);
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.waitLevel(2);
        // Polls until the stored flag reads "false" and only then checks the stored stars, score
        // and best score.
        Start.pumpUntil(() -> "false".equals(ArbSettingGame.getStr("level_0_type0il", "")), 10000);
        assertEquals(Integer.toString(stars), ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals("2052", ArbSettingGame.getStr("level_0_type0sl", ""));
        assertEquals(2052, ArbSettingGame.getInt("scoreBest", 0));
        // Level two starts again from two tiles.
        assertEquals(2, tiles());
        Start.save(Start.screen(), "puzzle2048_level2");
    }

    @Test
    public void aDirectionKeyMovesOnceAndOneTileAppears() throws Exception {
        startLevel1(null);
        setBoard(new int[][]{{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // The key is held down across the whole wait and released afterwards. The 400 ms pump
        // after the release shows that one press gives exactly one move.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        waitSpawn(4);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        Start.pump(400);
        // {2,2} merges into a single 4 at [0][0], and the one spawned tile makes two tiles.
        assertEquals(2, tiles());
        assertEquals(4, board()[0][0]);
        assertEquals(4, ArbGlobalGame.scoreLevel);
    }

    @Test
    public void rightAndDownMergeThePairNearestTheWall() throws Exception {
        startLevel1(null);
        setBoard(new int[][]{{2, 2, 2, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // Swiping {2,2,2,0} right merges columns 2 and 3 into a 4 at [0][3] and leaves a 2 at
        // [0][2]. The spawned tile cannot land there, since both cells are then filled.
        Start.drag(AT[0], AT[2], AT[3], AT[2], 6);
        waitSpawn(6);
        assertEquals(2, board()[0][2]);
        assertEquals(4, board()[0][3]);
        setBoard(new int[][]{{2, 0, 0, 0}, {2, 0, 0, 0}, {2, 0, 0, 0}, {0, 0, 0, 0}});
        // The same rule applies downward: rows 1 and 2 of column 0 merge into a 4 at [3][0], and
        // row 0's 2 slides to [2][0].
        Start.drag(AT[2], AT[0], AT[2], AT[3], 6);
        waitSpawn(6);
        assertEquals(2, board()[2][0]);
        assertEquals(4, board()[3][0]);
    }

    @Test
    public void aFullBoardWithNoMergeIsLost() throws Exception {
        startLevel1(null);
        // A full board of alternating 2s and 4s has no equal neighbours, so the left swipe moves
        // nothing and the game is lost.
        setBoard(new int[][]{{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 2}});
        Start.drag(AT[3], AT[2], AT[0], AT[2], 6);
        Start.waitPanel();
        Start.save(Start.screen(), "puzzle2048_lost");
        // The lost panel shows Replay, while Next keeps a zero-width rectangle.
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        assertTrue(ArbGlobalGame.mag.rectLevelReplay.width() > 0);
    }
}
