/*
 * Plays the four-in-a-line game under Robolectric by tapping screen points for columns and reading
 * the board through the animation's cell array. startLevel1 opens level 1 through the level page
 * or straight from the menu and returns the live AnimationEnd. discs counts occupied cells, and
 * waitDiscs pumps until that count is reached with the drop and computer-move flags clear, which
 * it reads through flag. Some tests write cell types directly to set up a position before a tap.
 */
package com.obsalia.fourline2;

import com.brameza.classic.Main;
import com.brameza.classic.Start;
import com.obsalia.fourline2.Animation.TypeCell;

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
public class FourInALineTest {

    // Column centres of the 7 x 154 px board, and a y on its bottom row
    private static final int[] COLUMN_X = {78, 232, 386, 540, 694, 848, 1002};
    private static final int BOARD_Y = 1511;

    @After
    public void stop() {
        Start.stop();
    }

    // Opens the game from its tile; Play (menu y 864) goes through the level page, Play2 (y 1120) straight to level 1
    private AnimationEnd startLevel1(int menuY, String screen) throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "FourInALine2");
        if (screen != null) {
            Start.pump(500);
            Start.save(Start.screen(), screen);
        }
        Start.tap(540, menuY);
        // Only the Play path passes through the level page, where the test waits for touch to be
        // allowed again before tapping (162, 544).
        if (menuY == 864) {
            Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Level && !ArbGlobalGame.isStopTouch, 10000);
            Start.tap(162, 544);
        }
        Start.waitLevel(1);
        return (AnimationEnd) ArbGlobalGame.animation;
    }

    /**
     * Reads a boolean field declared in Animation from the AnimationEnd instance and rethrows
     * reflection failures unchecked, so the check can sit inside the condition in waitDiscs.
     */
    private static boolean flag(AnimationEnd game, String name) {
        try {
            Field field = Animation.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(game);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int discs(AnimationEnd game) {
        int count = 0;
        // Counts each cell whose type is not None, whichever colour it holds.
        for (Animation.TCell[] row : game.cell)
            for (Animation.TCell c : row)
                count += c.type == TypeCell.None ? 0 : 1;
        return count;
    }

    // Waits until the board holds the discs and no disc falls and the computer does not think
    private static void waitDiscs(AnimationEnd game, int count) throws InterruptedException {
        Start.pumpUntil(() -> discs(game) == count && !flag(game, "isAnimPlay") && !flag(game, "isAutoPlay"), 10000);
    }

    @Test
    public void levelOneIsWonKeptAndLevelTwoOpens() throws Exception {
        AnimationEnd game = startLevel1(864, "fourline2_menu");
        assertEquals(0, ArbGlobalGame.levelID);
        // A tap above the board, at y 400, drops nothing and scores nothing.
        Start.tap(540, 400);
        Start.pump(300);
        assertEquals(0, discs(game));
        assertEquals(0, ArbGlobalGame.scoreLevel);
        // The computer answers 3, 3, 0; the fourth blue disc closes 1-4 on the bottom row
        int[] columns = {3, 1, 2, 4};
        // Each blue drop is followed by the computer's answer, so after drop i the board holds 2i
        // + 2 discs: 2, 4, then 6.
        for (int i = 0; i < 3; i++) {
            Start.tap(COLUMN_X[columns[i]], BOARD_Y);
            waitDiscs(game, 2 * i + 2);
            if (i == 0)
                Start.save(Start.screen(), "fourline2_level1");
        }
        // Row 5 is the bottom row; the computer's third answer went to column 0.
        assertEquals(TypeCell.Red, game.cell[5][0].type);
        Start.tap(COLUMN_X[4], BOARD_Y);
        Start.waitPanel();
        Start.save(Start.screen(), "fourline2_won");
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        assertTrue(ArbGlobalGame.scoreLevel >= 400);
        int score = ArbGlobalGame.scoreLevel, stars = ArbGlobalGame.starLevel;
        assertTrue(stars >= 1);
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.waitLevel(2);
        Start.pumpUntil(() -> "false".equals(ArbSettingGame.getStr("level_0_type0il", "")), 10000);
        assertEquals(Integer.toString(stars), ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals(Integer.toString(score), ArbSettingGame.getStr("level_0_type0sl", ""));
        // The object returned for level 1 is checked again here and holds no discs.
        assertEquals(0, discs(game));
        Start.save(Start.screen(), "fourline2_level2");
    }

    @Test
    public void play2LetsTheSecondPlayerDropRed() throws Exception {
        AnimationEnd game = startLevel1(1120, null);
        assertEquals(1, ArbGlobalGame.levelID);
        Start.tap(COLUMN_X[3], BOARD_Y);
        // With Play2 there is no computer answer: the test waits for one disc after the first tap
        // and two after the second, the second being red.
        waitDiscs(game, 1);
        Start.tap(COLUMN_X[6], BOARD_Y);
        waitDiscs(game, 2);
        Start.save(Start.screen(), "fourline2_play2");
        assertEquals(TypeCell.Blue, game.cell[5][3].type);
        assertEquals(TypeCell.Red, game.cell[5][6].type);
    }

    @Test
    public void aFullColumnRefusesTheDiscAndScoresNothing() throws Exception {
        AnimationEnd game = startLevel1(864, null);
        for (int row = 0; row < 6; row++)
            game.cell[row][0].type = row % 4 < 2 ? TypeCell.Red : TypeCell.Blue;
        Start.tap(COLUMN_X[0], BOARD_Y);
        Start.pump(300);
        assertEquals(6, discs(game));
        assertEquals(0, ArbGlobalGame.scoreLevel);
        // The turn stays with blue
        Start.tap(COLUMN_X[6], BOARD_Y);
        // Blue's disc in column 6 plus the computer's answer take the count from 6 to 8.
        waitDiscs(game, 8);
        assertEquals(TypeCell.Blue, game.cell[5][6].type);
    }

    @Test
    public void theComputerCompletesItsFourAndTheLevelIsLost() throws Exception {
        AnimationEnd game = startLevel1(864, null);
        // Red holds bottom-row columns 0 to 2 with blue above columns 0 and 1; after blue drops in
        // column 6, red completes four at [5][3].
        for (int col = 0; col < 3; col++)
            game.cell[5][col].type = TypeCell.Red;
        game.cell[4][0].type = TypeCell.Blue;
        game.cell[4][1].type = TypeCell.Blue;
        Start.tap(COLUMN_X[6], BOARD_Y);
        Start.waitPanel();
        Start.save(Start.screen(), "fourline2_lost");
        assertEquals(TypeCell.Red, game.cell[5][3].type);
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        assertTrue(ArbGlobalGame.mag.rectLevelReplay.width() > 0);
        // The level-1 key still reads as the default passed in, so the lost level stored no result
        // there.
        assertEquals("", ArbSettingGame.getStr("level_0_type0il", ""));
    }
}
