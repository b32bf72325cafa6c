/*
 * Robolectric tests that play Sudoku level 1 to a win and check that level 2 opens, then load
 * level 80, where every cell is blank, and solve it. waitLevel waits until a level is ready for
 * touch, then copies the engine's box-ordered cells into a plain 9 x 9 grid and takes the array of
 * digit buttons. Digits are 0 to 8 and -1 marks a blank. A move is a tap on a digit button
 * followed by a tap on a cell. blanks() computes each blank cell's answer from its row and column,
 * and the tests enter those answers to win.
 */
package com.obsalia.sudoku;

import android.graphics.Rect;

import com.brameza.classic.Main;
import com.brameza.classic.R;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SudokuTest {

    // The 81 cells by row and column of the whole grid
    private final Object[][] grid = new Object[9][9];
    /**
     * Indexed by digit, so buttons[d] picks digit d; the test taps buttons[10] as the eraser.
     */
    private Object[] buttons;

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * Returns the accessible Field of Animation itself, to be read later from the live animation
     * instance.
     */
    private static Field field(String name) throws Exception {
        Field field = Animation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * getField finds only public fields, inherited ones included, unlike the declared-field lookup
     * in field(String). Any failure becomes unchecked.
     */
    private static Object get(Object cell, String name) {
        try {
            return cell.getClass().getField(name).get(cell);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(Object cell) {
        return (Integer) get(cell, "num");
    }

    /**
     * Taps the cell's own rect, so no screen coordinates are hard-coded.
     */
    private static void tap(Object cell) {
        Start.tap((Rect) get(cell, "rect"));
    }

    /**
     * Ready means the Game page is showing the wanted level, setup has ended, the timer is shown
     * and touch is no longer blocked. The wait gives up after 20000 ms.
     */
    private void waitLevel(int level) throws Exception {
        Animation animation = (Animation) ArbGlobalGame.animation;
        Field shown = field("isShowTimer");
        Start.pumpUntil(() -> {
            try {
                // Reading isShowTimer can throw the checked IllegalAccessException, which the
                // lambda must wrap.
                return ArbGlobalGame.typePage == TypePage.Game && ArbGlobalGame.levelIndex == level
                        && animation.isEndSetLevel && shown.getBoolean(animation) && !ArbGlobalGame.isStopTouch;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 20000);
        // The engine holds cells as [band][box column][row in box][column in box]. For example i =
        // 40 (row 4, column 4) maps to cells[1][1][1][1], the centre of the middle box.
        Object[][][][] cells = (Object[][][][]) field("cell").get(animation);
        for (int i = 0; i < 81; i++)
            grid[i / 9][i % 9] = cells[i / 27][i % 9 / 3][i / 9 % 3][i % 3];
        // Re-read on every call, because a new level can hold new button objects.
        buttons = (Object[]) field("button").get(animation);
    }

    // Each blank cell as {row, col, the one digit that neither its row nor its column holds}
    private List<int[]> blanks() {
        List<int[]> blanks = new ArrayList<>();
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++)
                if (num(grid[r][c]) == -1) {
                    List<Integer> free = new ArrayList<>();
                    for (int d = 0; d < 9; d++) {
                        boolean used = false;
                        for (int k = 0; k < 9; k++)
                            used |= num(grid[r][k]) == d || num(grid[k][c]) == d;
                        if (!used)
                            free.add(d);
                    }
                    // -1 records a blank cell that has no candidate or more than one.
                    blanks.add(new int[]{r, c, free.size() == 1 ? free.get(0) : -1});
                }
        return blanks;
    }

    @Test
    public void digitsFillTheBlanksToWinAndLevel2Opens() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "sudoku");
        Start.save(Start.screen(), "sudoku_menu");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        waitLevel(1);
        List<int[]> blanks = blanks();
        // Level 1 has exactly two blank cells.
        assertEquals(2, blanks.size());
        Start.save(Start.screen(), "sudoku_level1");
        int[] first = blanks.get(0);
        Object blank = grid[first[0]][first[1]];
        // The given cell is the blank's right-hand neighbour, wrapping from column 8 to column 0;
        // if that is blank too, the cell below is used instead. A blank at (3,8) would first try
        // (3,0).
        Object given = grid[first[0]][(first[1] + 1) % 9];
        given = num(given) == -1 ? grid[(first[0] + 1) % 9][first[1]] : given;
        // Because it lies in the blank's row or column, this digit must clash when entered in the
        // blank.
        int kept = num(given);
        // No digit chosen yet: a tap on a blank changes nothing
        tap(blank);
        assertEquals(-1, num(blank));
        // A digit that its row or column holds fills the cell and shows the clash; the eraser empties it again
        tap(buttons[kept]);
        tap(blank);
        assertTrue((Boolean) get(blank, "isError"));
        tap(buttons[10]);
        tap(blank);
        assertEquals(-1, num(blank));
        // A given digit is not erased
        tap(given);
        // The 100 ms pump gives the toast time to appear before its text is read.
        Start.pump(100);
        assertEquals(kept, num(given));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.master_record_deleted),
                ShadowToast.getTextOfLatestToast());
        // Each blank gets the one digit its row and column leave free, and the win panel is
        // awaited only after the last cell is filled.
        for (int[] cell : blanks) {
            tap(buttons[cell[2]]);
            tap(grid[cell[0]][cell[1]]);
        }
        Start.waitPanel();
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "sudoku_win");
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        // The grid and buttons are mapped afresh for level 2.
        waitLevel(2);
        // Next saves the result from a thread of its own, the score last
        Start.pumpUntil(() -> !ArbSettingGame.getStr("level_0_type0sl", "").isEmpty(), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        // The stored score for level 1 is "0", while its stars are "3".
        assertEquals("0", ArbSettingGame.getStr("level_0_type0sl", ""));
        assertEquals(4, blanks().size());
        assertFalse(ArbGlobalGame.isScrollLevel);
        // The 1500 ms pump lets level 2 finish drawing before the screenshot.
        Start.pump(1500);
        Start.save(Start.screen(), "sudoku_level2");
    }

    @Test
    public void level80TheLastOnThePageLoadsWithEveryCellHiddenAndIsSolved() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "sudoku");
        // 79 levels open, as after they are played; the page then opens the next one, level 80
        ArbTypeGame.unLockLevel = 79;
        Start.openLevel(80);
        waitLevel(80);
        // All 81 cells start blank, so blanks() has no given digits to work from.
        assertEquals(81, blanks().size());
        // With no given digit any grid without a clash solves it: each row shifts by 3, each band by 1 more
        for (int d = 0; d < 9; d++) {
            // Each digit is chosen once and then placed in the nine cells the formula gives it.
            // Row 0 reads 0 to 8, row 1 starts at 3, row 3 at (9 + 1) mod 9 = 1, and column 0
            // reads 0,3,6,1,4,7,2,5,8 from top to bottom, so no digit repeats.
            tap(buttons[d]);
            for (int i = 0; i < 81; i++)
                if ((i / 9 * 3 + i / 27 + i % 9) % 9 == d)
                    tap(grid[i / 9][i % 9]);
        }
        Start.waitPanel();
        // Once the win panel shows, the animation's countPuzzle reads 81.
        assertEquals(81, field("countPuzzle").getInt(ArbGlobalGame.animation));
    }
}
