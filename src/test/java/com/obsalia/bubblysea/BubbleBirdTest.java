/*
 * Plays the bubble shooter through Main under Robolectric, starting from the menu's Play2 and Play
 * buttons. The ball grid and the two launcher balls are rewritten by reflection. One test clears
 * the first row down to a red pair, loads red and shoots it so three balls pop and the empty field
 * wins. It then checks the saved result and level two. The other test fills the grid and forces
 * the end of the timer period twice, then waits for the lost panel. The helpers read private
 * fields by name and write the public index field, where -1 marks an empty cell.
 */
package com.obsalia.bubblysea;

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

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleBirdTest {

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * Taps the given menu rect to start level one, then waits until it can be played.
     */
    private static void open(Rect play) throws Exception {
        Start.playLevelOne(play);
        waitPlay();
    }

    private static void waitPlay() throws InterruptedException {
        // Ready means the game page shows, touches are let in, no level panel scrolls and the
        // level setup has ended. Up to 20 seconds are allowed, then 300 ms more are pumped before
        // the test goes on.
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && !ArbGlobalGame.isStopTouch
                && !ArbGlobalGame.isScrollLevel && ((ArbAnimationGame) ArbGlobalGame.animation).isEndSetLevel, 20000);
        Start.pump(300);
    }

    @Test
    public void aShotMakesThreeThatPopAndTheEmptyFieldWins() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "BubbleBird");
        Start.save(Start.screen(), "bubblebird_menu");
        // Play2: the classic level 1 is one full row
        open(ArbGlobalGame.mag.rectPlay2Menu);
        assertEquals(Const.colCount, balls());
        Start.save(Start.screen(), "bubblebird_level1");

        // Two red balls are left at the top; red waits in the preview, green is loaded
        for (int c = 0; c < Const.colCount; c++) {
            set(cell(0, c), c == 4 || c == 5 ? 0 : -1);
        }
        set(next(0), 1);
        set(next(1), 0);
        // Refused: a tap below the launcher shoots nothing
        Start.tap(30, 1900);
        // Only the two middle cells of row 0 keep a ball, both colour 0. Next slot 0, the loaded
        // ball, is colour 1, and slot 1, the preview, is colour 0.
        Start.pump(300);
        // The loaded ball is still colour 1, so the tap near the bottom shot nothing.
        assertEquals(1, index(next(0)));
        // A tap on the preview loads red, and a tap above aims it at the pair
        Rect preview = (Rect) get(next(1), "rect");
        Start.tap(preview);
        // After the preview tap, the loaded ball is colour 0.
        assertEquals(0, index(next(0)));
        // The shot is aimed at the cell under the pair's left ball, so it lands next to both red
        // balls and makes three.
        Start.tap((Rect) get(cell(1, 4), "rect"));
        Start.pumpUntil(() -> ArbGlobalGame.mag.rectLevelNext != null && ArbGlobalGame.mag.rectLevelNext.width() > 0
                && !ArbGlobalGame.isStopTouch, 10000);
        // The n-th ball popped scores n * 10
        assertEquals(60, ArbGlobalGame.scoreLevel);
        // Three balls popped score 10 + 20 + 30 = 60, and the level ends with three stars.
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "bubblebird_win");

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        // This test reads the settings keys with type1, and the result is waited for by its score
        // key. The il key reads false once the score is there.
        Start.pumpUntil(() -> "60".equals(ArbSettingGame.getStr("level_0_type1sl", "")), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type1il", ""));
        waitPlay();
        assertEquals(2, ArbGlobalGame.levelIndex);
        // Level two starts with two full rows.
        assertEquals(2 * Const.colCount, balls());
        Start.save(Start.screen(), "bubblebird_level2");
    }

    @Test
    public void aRowArrivesEachPeriodAndBallsInTheLastRowLose() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "BubbleBird");
        // Play: the form level 1 is a wedge of 28 balls
        open(ArbGlobalGame.mag.rectPlayMenu);
        assertEquals(28, balls());
        // rowCount is a private field of the animation. Every row but the last gets colours by (r
        // + c) % 3: for example, (0, 0) gets 0, (0, 1) gets 1 and (1, 1) gets 2.
        int rows = (int) get(ArbGlobalGame.animation, "rowCount");
        for (int r = 0; r < rows - 1; r++) {
            for (int c = 0; c < Const.colCount; c++) {
                set(cell(r, c), (r + c) % 3);
            }
        }
        // The period ends: the rows move down one and the last row fills
        ArbGlobalGame.indexSeconds = Const.secondsCount - 1;
        // The counter is set one short of the period so the next tick ends it without a full wait.
        // The bottom-left cell gaining a ball shows the rows moved down.
        Start.pumpUntil(() -> index(cell(rows - 1, 0)) != -1, 5000);
        // The first shift does not lose, because the last row was still empty when the period
        // ended.
        assertEquals(false, ArbGlobalGame.isScrollLevel);
        // The next period finds balls in the last row
        ArbGlobalGame.indexSeconds = Const.secondsCount - 1;
        // The second shift finds the last row filled, and the level panel comes in with a
        // zero-width Next rect.
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && ArbGlobalGame.mag.rectLevelNext != null
                && ArbGlobalGame.mag.rectLevelNext.width() == 0 && !ArbGlobalGame.isStopTouch, 10000);
        Start.save(Start.screen(), "bubblebird_lost");
    }

    /**
     * Counts every grid cell whose index is not -1.
     */
    private static int balls() {
        int count = 0;
        Object[][] cells = (Object[][]) get(ArbGlobalGame.animation, "cell");
        for (Object[] row : cells) {
            for (Object c : row) {
                count += index(c) != -1 ? 1 : 0;
            }
        }
        return count;
    }

    private static Object cell(int row, int col) {
        return ((Object[][]) get(ArbGlobalGame.animation, "cell"))[row][col];
    }

    private static Object next(int i) {
        return ((Object[]) get(ArbGlobalGame.animation, "nextBall"))[i];
    }

    private static int index(Object cell) {
        return (int) get(cell, "index");
    }

    /**
     * index is public, so getField finds it on the cell's class or any superclass without
     * setAccessible.
     */
    private static void set(Object cell, int index) {
        try {
            cell.getClass().getField("index").setInt(cell, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField searches only the owner's own runtime class, so a field declared on a
     * superclass throws here.
     */
    private static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
