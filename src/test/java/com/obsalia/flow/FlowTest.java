/*
 * Drives the Flow puzzle under Robolectric by sending touch gestures to the game's surface and
 * reading the grid back through reflection. startLevel1 and win open a level. draw turns a list of
 * cells into one gesture through touch, and touch and filled both reach cells through cells(),
 * which reads the live animation's grid. The tests then check how many cells are filled, the toast
 * shown, and the result that Next stores in ArbSettingGame.
 */
package com.obsalia.flow;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowTest {

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * A null screen skips the menu screenshot; otherwise the menu is pumped 500 ms and saved under
     * that name before level 1 opens.
     */
    private static void startLevel1(String screen) throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "Flow");
        if (screen != null) {
            Start.pump(500);
            Start.save(Start.screen(), screen);
        }
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        Start.waitLevel(1);
    }

    // A finger put down on the first cell, moved through the others in turn and lifted on the last; cells as {row, col}
    private static void draw(int[]... cells) throws Exception {
        // Every event shares one down time, so the game receives DOWN, the MOVEs and UP as a
        // single gesture.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(time, action, cells[i]);
        }
        // The gesture always ends with UP on the last cell, so a single cell gives DOWN then UP at
        // the same point.
        touch(time, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    // At the centre of the cell on the grid that shows
    private static void touch(long time, int action, int[] cell) throws Exception {
        Object at = cells()[cell[0]][cell[1]];
        Field full = at.getClass().getDeclaredField("rectFull");
        full.setAccessible(true);
        Rect rect = (Rect) full.get(at);
        MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, rect.exactCenterX(), rect.exactCenterY(), 0);
        ArbGlobalGame.surface.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Object[][] cells() throws Exception {
        // The grid is read from ArbGlobalGame.animation on each call, so after a level change it
        // is the new level's grid.
        Field field = Animation.class.getDeclaredField("cell");
        field.setAccessible(true);
        return (Object[][]) field.get(ArbGlobalGame.animation);
    }

    // Cells a line or a dot fills
    private static int filled() throws Exception {
        int count = 0;
        for (Object[] row : cells())
            for (Object cell : row) {
                // Counts each cell whose isEnable flag is set; on level 1 the six end dots count
                // before any line is drawn.
                Field enable = cell.getClass().getDeclaredField("isEnable");
                enable.setAccessible(true);
                count += enable.getBoolean(cell) ? 1 : 0;
            }
        return count;
    }

    /**
     * Level 1 is 4 x 4: LINE_1 runs along row 0 and down column 3, LINE_2 along row 1 and down
     * column 2, and with the third path below the three cover all 16 cells.
     */
    private static final int[][] LINE_1 = {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}};
    private static final int[][] LINE_2 = {{1, 0}, {1, 1}, {1, 2}, {2, 2}, {3, 2}};

    @Test
    public void joiningAllPairsWinsAndLevelTwoOpens() throws Exception {
        startLevel1("flow_menu");
        assertEquals(6, filled());
        Start.tap(540, 300);
        assertEquals(6, filled());
        assertEquals(0, ArbGlobalGame.scoreLevel);
        draw(LINE_1);
        draw(LINE_2);
        // The 6 dots, plus 5 new cells from LINE_1 and 3 from LINE_2, give 14; each line's two
        // ends are dots already counted.
        assertEquals(14, filled());
        Start.pump(200);
        Start.save(Start.screen(), "flow_level1");
        // This path fills the last two empty cells, (3, 0) and (3, 1), so all 16 are filled and
        // the level is won.
        draw(new int[]{2, 0}, new int[]{3, 0}, new int[]{3, 1}, new int[]{2, 1});
        Start.waitPanel();
        Start.save(Start.screen(), "flow_won");
        int score = ArbGlobalGame.scoreLevel, stars = ArbGlobalGame.starLevel;
        assertTrue(score >= 30 && score <= 300);
        assertTrue(stars >= 1);
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.waitLevel(2);
        // The result is stored after Next while level 2 opens, so the test pumps for up to 10 s
        // before reading the stars and score keys; index 0 in the key is level 1.
        Start.pumpUntil(() -> "false".equals(ArbSettingGame.getStr("level_0_type0il", "")), 10000);
        assertEquals(Integer.toString(stars), ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals(Integer.toString(score), ArbSettingGame.getStr("level_0_type0sl", ""));
        // flow_level_01 is 5 x 5 with four pairs
        assertEquals(5, cells().length);
        assertEquals(8, filled());
        Start.save(Start.screen(), "flow_level2");
    }

    @Test
    public void pairsJoinedWithCellsLeftEmptyDoNotWin() throws Exception {
        startLevel1(null);
        draw(LINE_1);
        draw(LINE_2);
        // (2, 0) and (2, 1) are the last pair's dots, side by side, so joining them leaves (3, 0)
        // and (3, 1) empty and the count stays at 14.
        draw(new int[]{2, 0}, new int[]{2, 1});
        Start.pump(300);
        assertEquals("Please fill the empty cells", ShadowToast.getTextOfLatestToast());
        assertFalse(ArbGlobalGame.isScrollLevel);
        assertEquals(14, filled());
    }

    // Each line of a known solution: the row and column of one dot, then the moves (Right, Left, Up, Down) to its partner
    private static final String[] LEVEL_3 = {"01LDD", "02RRDDD", "11RR", "30RURRDDR", "32DLL"};
    private static final String[] LEVEL_43 = {"00RRRDRRRRRDD", "04RRRR", "10RRDRDDDR", "21LDDDDDDRRRRURRUUUUL", "31RDDD",
            "41DD", "57DDDLL", "71RRURRUULUURRRDDRDDDD"};
    private static final int[][] STEP = {{0, 1}, {0, -1}, {-1, 0}, {1, 0}};

    // From the menu: opens the level, checks its grid, joins its pairs, and stores the result with Next
    private static void win(int level, int size, String... lines) throws Exception {
        Start.openLevel(level);
        Start.waitLevel(level);
        assertEquals(size, cells().length);
        assertEquals(lines.length * 2, filled());
        for (String line : lines) {
            // A line of n characters holds two start digits and n - 2 moves, so the path has n - 1
            // cells; "11RR" gives (1, 1), (1, 2), (1, 3).
            int[][] path = new int[line.length() - 1][];
            path[0] = new int[]{line.charAt(0) - '0', line.charAt(1) - '0'};
            for (int i = 1; i < path.length; i++) {
                // Move i sits at character i + 1, after the two digits; its place in "RLUD" picks
                // the STEP row added to the row and column.
                int[] step = STEP["RLUD".indexOf(line.charAt(i + 1))];
                path[i] = new int[]{path[i - 1][0] + step[0], path[i - 1][1] + step[1]};
            }
            draw(path);
        }
        Start.waitPanel();
        Start.save(Start.screen(), "flow_won" + level);
        int score = ArbGlobalGame.scoreLevel, stars = ArbGlobalGame.starLevel;
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.waitLevel(level + 1);
        // Keys use the level's zero-based index, so level 3 is stored under level_2_type0.
        String key = "level_" + (level - 1) + "_type0";
        Start.pumpUntil(() -> Integer.toString(score).equals(ArbSettingGame.getStr(key + "sl", "")), 10000);
        assertEquals(Integer.toString(stars), ArbSettingGame.getStr(key + "sc", ""));
        assertEquals("false", ArbSettingGame.getStr(key + "il", ""));
    }

    @Test
    public void levelsThreeAndFortyThreeOpenTheirOwnGridsAndAreWon() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "Flow");
        // Levels 1 to 42 stored as won, as Next stores them, so the level page opens them and level 43
        Start.storeWon(42);
        // flow_level_02: 5 x 5 with five pairs, where level 2 has four
        win(3, 5, LEVEL_3);
        // Back twice pauses level 4; the pause panel's menu leads back to the level page
        Start.pumpUntil(Start::isIdle, 20000);
        ArbGlobalGame.act.onBackPressed();
        ArbGlobalGame.act.onBackPressed();
        Start.waitPanel();
        Start.tap(ArbGlobalGame.mag.rectLevelMenu);
        Start.waitMenu();
        // flow_level_42: 9 x 9 with eight pairs
        win(43, 9, LEVEL_43);
    }
}
