package com.obsalia.unblock;

import android.graphics.Rect;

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
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnblockShipTest {

    private Object[][] cells;

    @After
    public void stop() {
        Start.stop();
    }

    private void waitLevel(int level) throws Exception {
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && ArbGlobalGame.levelIndex == level
                && ArbGlobalGame.animation.isEndSetLevel && !ArbGlobalGame.isStopTouch, 20000);
        Field field = Animation.class.getDeclaredField("cell");
        field.setAccessible(true);
        cells = (Object[][]) field.get(ArbGlobalGame.animation);
    }

    private Rect rect(int row, int col) throws Exception {
        return (Rect) cells[row][col].getClass().getField("rect").get(cells[row][col]);
    }

    // The board as one letter a cell: the piece anchored there (P, H, h, V, v) or '.'
    private String board() throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object[] row : cells) {
            for (Object cell : row) {
                String type = cell.getClass().getField("type").get(cell).toString();
                text.append(type.equals("None") ? "." : type.equals("H3") || type.equals("V3")
                        ? type.substring(0, 1) : type.equals("Player") ? "P" : type.substring(0, 1).toLowerCase());
            }
            text.append('/');
        }
        return text.toString();
    }

    // Drags the piece at (row, col) by so many cells across and down
    private void drag(int row, int col, float across, float down) throws Exception {
        Rect rect = rect(row, col);
        Start.drag(rect.exactCenterX(), rect.exactCenterY(), rect.exactCenterX() + across * rect.width(),
                rect.exactCenterY() + down * rect.width(), 4);
        Start.pump(300);
    }

    // Plays the level from its board with the moves, each {row, col, across, down} of a piece, takes Next and
    // waits until its result is stored
    private void win(int level, String start, int[][] moves) throws Exception {
        waitLevel(level);
        assertEquals(start, board());
        for (int[] move : moves) {
            drag(move[0], move[1], move[2], move[3]);
        }
        Start.waitPanel();
        assertEquals(moves.length, ArbGlobalGame.scoreLevel);
        String stars = Integer.toString(ArbGlobalGame.starLevel), key = "level_" + (level - 1) + "_type0";
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        waitLevel(level + 1);
        Start.pumpUntil(() -> ArbSettingGame.getStr(key + "sl", "").equals(Integer.toString(moves.length)), 10000);
        assertEquals("false", ArbSettingGame.getStr(key + "il", ""));
        assertEquals(stars, ArbSettingGame.getStr(key + "sc", ""));
    }

    @Test
    public void levels3And41OpenTheirOwnBoardsAndTheShipMovedOutStoresTheResult() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "unblockship");
        // Levels 1 to 40 stored as won, under the keys that Next stores: the level page opens up to level 41
        Start.storeWon(40);
        Start.openLevel(3);
        win(3, "....../.h..vv/.P..../V.H.../..h..v/.h.h../", new int[][]{{1, 4, 0, -1}, {1, 5, 0, -1}, {2, 1, 3, 0}});
        // Back twice pauses level 4; the pause panel's menu leads back to Play
        ArbGlobalGame.act.onBackPressed();
        ArbGlobalGame.act.onBackPressed();
        Start.waitPanel();
        Start.tap(ArbGlobalGame.mag.rectLevelMenu);
        Start.waitMenu();
        Start.openLevel(41);
        win(41, "h.h.V./h.h..v/vP.v../.vv.h./....../h...h./", new int[][]{{3, 2, 0, 1}, {2, 3, 0, 2},
                {2, 1, 1, 0}, {3, 4, -2, 0}, {0, 4, 0, 2}, {1, 5, 0, 2}, {1, 2, 2, 0}, {1, 0, 2, 0}, {2, 0, 0, -1},
                {3, 1, 0, -2}, {3, 2, -2, 0}, {4, 2, 0, -1}, {4, 3, 0, -1}, {5, 4, -2, 0}, {2, 4, 0, 1}, {2, 2, 2, 0}});
    }

    @Test
    public void shipDraggedToTheExitWinsAndLevel2Opens() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "unblockship");
        Start.save(Start.screen(), "unblock_menu");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        waitLevel(1);
        assertEquals("....../....../P...../....../....../....../", board());
        Start.save(Start.screen(), "unblock_level1");
        // A tap off the board changes nothing
        Start.tap(540, rect(5, 0).bottom + 40);
        Start.pump(300);
        assertEquals("....../....../P...../....../....../....../", board());
        assertEquals(0, ArbGlobalGame.scoreLevel);
        drag(2, 0, 4, 0);
        Start.waitPanel();
        assertEquals(1, ArbGlobalGame.scoreLevel);
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        Start.save(Start.screen(), "unblock_win");
        int stars = ArbGlobalGame.starLevel;
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        waitLevel(2);
        // Next saves the result from a thread of its own, the score last
        Start.pumpUntil(() -> !ArbSettingGame.getStr("level_0_type0sl", "").isEmpty(), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals(Integer.toString(stars), ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals("1", ArbSettingGame.getStr("level_0_type0sl", ""));
        String start = "...H../.....V/P..v../....../h...../....../";
        assertEquals(start, board());
        Start.save(Start.screen(), "unblock_level2");
        // Refused: the long block up into the wide one, the ship into the wall; a tap on a block with room above,
        // or a drag of under half a cell, moves nothing
        drag(1, 5, 0, -1);
        Start.tap(rect(2, 3));
        Start.pump(300);
        drag(2, 3, 0, -0.3f);
        drag(2, 0, -2, 0);
        assertEquals(start, board());
        assertEquals(0, ArbGlobalGame.scoreLevel);
        // The ship stops at the first block; the blocks moved down snap to the nearest cell and clear its row
        drag(2, 0, 4, 0);
        drag(2, 3, 0, 1.4f);
        drag(1, 5, 0, 1.6f);
        assertEquals("...H../....../.P..../...v.V/h...../....../", board());
        drag(2, 1, 3, 0);
        Start.waitPanel();
        assertEquals(4, ArbGlobalGame.scoreLevel);
    }
}
