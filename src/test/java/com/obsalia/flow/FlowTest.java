package com.obsalia.flow;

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

    // Centres of the 242 px cells of level 1's 4 x 4 grid (flow_level_00)
    private static final int[] AT = {177, 419, 661, 903};
    private static final int[] Y = {597, 839, 1081, 1323};

    @After
    public void stop() {
        Start.stop();
    }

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
    private static void draw(int[]... cells) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(time, action, cells[i]);
        }
        touch(time, MotionEvent.ACTION_UP, cells[cells.length - 1]);
    }

    private static void touch(long time, int action, int[] cell) {
        MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, AT[cell[1]], Y[cell[0]], 0);
        ArbGlobalGame.surface.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Object[][] cells() throws Exception {
        Field field = Animation.class.getDeclaredField("cell");
        field.setAccessible(true);
        return (Object[][]) field.get(ArbGlobalGame.animation);
    }

    // Cells a line or a dot fills
    private static int filled() throws Exception {
        int count = 0;
        for (Object[] row : cells())
            for (Object cell : row) {
                Field enable = cell.getClass().getDeclaredField("isEnable");
                enable.setAccessible(true);
                count += enable.getBoolean(cell) ? 1 : 0;
            }
        return count;
    }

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
        assertEquals(14, filled());
        Start.pump(200);
        Start.save(Start.screen(), "flow_level1");
        draw(new int[]{2, 0}, new int[]{3, 0}, new int[]{3, 1}, new int[]{2, 1});
        Start.waitPanel();
        Start.save(Start.screen(), "flow_won");
        int score = ArbGlobalGame.scoreLevel, stars = ArbGlobalGame.starLevel;
        assertTrue(score >= 30 && score <= 300);
        assertTrue(stars >= 1);
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.waitLevel(2);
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
        draw(new int[]{2, 0}, new int[]{2, 1});
        Start.pump(300);
        assertEquals("Please fill the empty cells", ShadowToast.getTextOfLatestToast());
        assertFalse(ArbGlobalGame.isScroulLevel);
        assertEquals(14, filled());
    }
}
