package com.obsalia.blockwall;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockWallTest {

    private Object[][] board;
    private int rows;
    private Field index, isPlay;

    @After
    public void stop() {
        Start.stop();
    }

    private static float cell() {
        return ArbGlobalGame.rangeMoveHorizontal;
    }

    // A swipe from the board's middle by so many cells across and down
    private static void swipe(float across, float down) {
        Start.drag(540, 900, 540 + across * cell(), 900 + down * cell(), 2);
    }

    private void waitLevel(int level) throws Exception {
        Start.waitLevel(level);
        Animation animation = (Animation) ArbGlobalGame.animation;
        board = (Object[][]) field("playCubic").get(animation);
        rows = field("rowCount").getInt(animation);
        index = board[0][0].getClass().getField("index");
        isPlay = board[0][0].getClass().getField("isPlay");
        Start.pumpUntil(() -> piece().size() > 0, 5000);
    }

    private static Field field(String name) throws Exception {
        Field field = Animation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // Main, the tile, the menu's Play (or Play2), then level 1 on the level page
    private void startLevel1(boolean play2, String screen) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "blockwall");
        Start.save(Start.screen(), screen);
        Start.playLevelOne(play2 ? ArbGlobalGame.mag.rectPlay2Menu : ArbGlobalGame.mag.rectPlayMenu);
        waitLevel(1);
    }

    private int at(int i, int j) throws Exception {
        return index.getInt(board[i][j]);
    }

    // The falling piece's cells as {row, col}, bottom row first
    private List<int[]> piece() {
        List<int[]> cells = new ArrayList<>();
        try {
            for (int i = 0; i < rows; i++)
                for (int j = 0; j < Const.colCount; j++)
                    if (isPlay.getBoolean(board[i][j]) && at(i, j) != -1)
                        cells.add(new int[]{i, j});
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return cells;
    }

    // The falling piece's width and height in cells
    private String size() {
        int[] min = {rows, Const.colCount}, max = {-1, -1};
        for (int[] cell : piece())
            for (int k = 0; k < 2; k++) {
                min[k] = Math.min(min[k], cell[k]);
                max[k] = Math.max(max[k], cell[k]);
            }
        return (max[1] - min[1] + 1) + "x" + (max[0] - min[0] + 1);
    }

    /**
     * With the fall held, empties the settled cells and fills row 0 but for the columns under the
     * piece's bottom row moved by shift; for a tower, fills columns 3 to 9 up to under the piece instead.
     */
    private void build(int shift, boolean tower) throws Exception {
        Global.isPause = true;
        Start.pump(50);
        List<int[]> cells = piece();
        int low = cells.get(0)[0];
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < Const.colCount; j++)
                if (!isPlay.getBoolean(board[i][j]))
                    index.setInt(board[i][j], tower ? (i < low && j >= 3 && j <= 9 ? 1 : -1) : (i == 0 ? 1 : -1));
        for (int[] cell : cells)
            if (cell[0] == low && !tower)
                index.setInt(board[0][cell[1] + shift], -1);
        Global.isPause = false;
    }

    @Test
    public void playFillsTheBottomRowToWinAndATopRowBlockLoses() throws Exception {
        startLevel1(false, "blockwall_menu");
        assertTrue(Global.isPixel);
        Start.save(Start.screen(), "blockwall_level1");
        int size = piece().size();
        // A swipe far past the left wall: the steps beyond it are refused
        swipe(-12, 0);
        assertEquals(size, piece().size());
        assertTrue(piece().stream().anyMatch(cell -> cell[1] == 0));
        // One cell right and down into the gap fills the bottom row
        build(1, false);
        swipe(1.1f, 2.2f);
        Start.waitPanel();
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        assertEquals(1005, ArbGlobalGame.scoreLevel);
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "blockwall_win");
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        waitLevel(2);
        // Next saves the result from a thread of its own, the score last
        Start.pumpUntil(() -> !ArbSettingGame.getStr("level_0_type0sl", "").isEmpty(), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals("1005", ArbSettingGame.getStr("level_0_type0sl", ""));
        Start.save(Start.screen(), "blockwall_level2");
        // A tower under the piece: the blocks settle up to the top row and the level is lost
        build(0, true);
        Start.waitPanel();
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "blockwall_lost");
    }

    @Test
    public void play2ClearsLinesAndItsTenthWins() throws Exception {
        startLevel1(true, "blockwall_menu2");
        assertFalse(Global.isPixel);
        // A tap turns the piece a quarter
        String size = size();
        Start.tap(540, 900);
        assertEquals(4, piece().size());
        assertEquals(size.charAt(2) + "x" + size.charAt(0), size());
        build(0, false);
        index.setInt(board[1][12], 2);
        swipe(0, 2.2f);
        // The full row goes, the rows above drop, and play goes on
        Start.pumpUntil(() -> Global.linesValue == 1 && piece().size() > 0, 10000);
        assertEquals(2, at(0, 12));
        assertEquals(-1, at(1, 12));
        assertEquals(105, ArbGlobalGame.scoreLevel);
        assertFalse(ArbGlobalGame.isScrollLevel);
        Global.linesValue = 9;
        build(0, false);
        swipe(0, 2.2f);
        Start.waitPanel();
        assertEquals(10, Global.linesValue);
        assertEquals(1110, ArbGlobalGame.scoreLevel);
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
    }
}
