/*
 * Robolectric tests of Tic Tac Toe opened from Main. They cover the splash and the menu's button
 * colours, options that survive closing and reopening the game, the level page's locks and paging,
 * winning level 1 with its stored result, losing and replaying, and pausing, resuming and exiting.
 * The helpers work as a chain: open starts the game, startLevelOne taps into level 1 and waits for
 * the player's turn, move taps a cell and waits for the computer's reply or the end of the level,
 * and board() renders the cells as text for the assertions. isHumanTurn and board() read private
 * Animation fields by reflection. Start.stop runs after every test, because the engine's state is
 * static in ArbGlobalGame.
 */
package com.obsalia.tictactoe;

import android.app.Activity;
import android.graphics.Color;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tic Tac Toe from Main's tile, on the 1080 x 1920 screen. The computer (X) opens level 1 on the
 * top edge; the board's cells are centred at x 234, 539, 844 and y 654, 959, 1264.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicTacToeTest {

    /**
     * Centres of the three cells in screen pixels: cellX by column and cellY by row.
     */
    private static final int[] cellX = {234, 539, 844};
    private static final int[] cellY = {654, 959, 1264};

    /**
     * Kept so a test can reopen the game from the same Main and check that Main itself stays open
     * after Exit.
     */
    private Main main;

    @After
    public void stop() {
        Start.stop();
    }

    private Activity open() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Returns the game's own activity, which is separate from Main.
        return Start.openGame(main, "tictactoe");
    }

    /**
     * Waits until the given page is showing and Start reports idle, with a 20000 ms limit.
     */
    private static void waitIdle(TypePage page) throws InterruptedException {
        Start.pumpUntil(() -> ArbGlobalGame.typePage == page && Start.isIdle(), 20000);
    }

    /**
     * Unlike the other helpers, it lets reflection errors propagate, so its callers declare
     * Exception.
     */
    private static Object field(String name) throws Exception {
        Field field = Animation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ArbGlobalGame.animation);
    }

    /** The level has been set up and waits for the player's tap. */
    private static boolean isHumanTurn() {
        try {
            // The player's turn means setup has ended, touch is free, isUpEvent is set and isPlay2
            // is not. Any exception counts as false, so a poll made before these fields can be
            // read just keeps waiting.
            return ArbGlobalGame.animation.isEndSetLevel && !ArbGlobalGame.isStopTouch
                    && (boolean) field("isUpEvent") && !(boolean) field("isPlay2");
        } catch (Exception ex) {
            return false;
        }
    }

    /** The board row by row, "." empty, "O" the player's mark and "X" the computer's. */
    private static String board() throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object[] row : (Object[][]) field("cell")) {
            for (Object cell : row) {
                // getField sees only public fields, so typeCell must be public on the cell's
                // class.
                Field type = cell.getClass().getField("typeCell");
                type.setAccessible(true);
                text.append(type.get(cell) == Animation.TypeCell.None ? "." : type.get(cell) == Animation.TypeCell.X ? "X" : "O");
            }
            // Each row but the last is followed by "/", found by identity against the third row of
            // a fresh read. A lone X in the top middle gives ".X./.../...".
            text.append(row == ((Object[][]) field("cell"))[2] ? "" : "/");
        }
        return text.toString();
    }

    private static void startLevelOne() throws Exception {
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        waitIdle(TypePage.Level);
        // After the level page is idle, a tap at this fixed point starts the level. The method
        // returns only once the player may move.
        Start.tap(162, 544);
        Start.pumpUntil(TicTacToeTest::isHumanTurn, 20000);
    }

    private static void move(int row, int col) throws Exception {
        Start.tap(cellX[col], cellY[row]);
        // Stops on either outcome: the computer has answered and the player may tap again, or the
        // level has ended and its panel is scrolling in.
        Start.pumpUntil(() -> isHumanTurn() || ArbGlobalGame.isScrollLevel, 20000);
    }

    // The menu buttons' colours in the game's own but_menu sheet
    private static final int play = 0xFF43A047, play2 = 0xFFFB8C00, options = 0xFF1E88E5, exit = 0xFFE53935;
    // The engine's splash picture
    private static final int splash = 0xFFF2A541;

    @Test
    public void opensWithItsSplashThenTheMenuOfPlayPlay2OptionsAndExit() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        // startGame with Main's tile is used here instead of openGame, so the splash can be
        // observed before the menu.
        Start.startGame(main, Start.tile("tictactoe"));
        // Once the splash picture has come in, the wait frames (white) turn below it
        Start.pumpUntil(() -> ArbGlobalGame.isShowSplash && Start.screen().getPixel(499, 1577) == Color.WHITE, 20000);
        Start.save(Start.screen(), "tictactoe_splash");
        // The point (118, 960) must show the splash picture's colour.
        assertEquals(splash, Start.screen().getPixel(118, 960));
        Start.waitMenu();
        Start.save(Start.screen(), "tictactoe_menu");
        Rect[] buttons = {ArbGlobalGame.mag.rectPlayMenu, ArbGlobalGame.mag.rectPlay2Menu,
                ArbGlobalGame.mag.rectOptionMenu, ArbGlobalGame.mag.rectExitMenu};
        int[] colours = {play, play2, options, exit};
        for (int i = 0; i < buttons.length; i++) {
            // Samples each button one sixteenth of its width in from the left edge at its vertical
            // centre; a 320 px button is sampled 20 px in. Comparing hex strings makes a failure
            // print readable colours.
            int x = buttons[i].left + buttons[i].width() / 16;
            assertEquals(Integer.toHexString(colours[i]), Integer.toHexString(Start.screen().getPixel(x, buttons[i].centerY())));
        }
        // No store: its place is empty and Exit follows Options
        assertEquals(0, ArbGlobalGame.mag.rectStoreMenu.height());
    }

    @Test
    public void optionsSwitchWithATapAndAreKeptAfterBackWhenTheGameOpensAgain() throws Exception {
        Activity game = open();
        Start.tap(ArbGlobalGame.mag.rectOptionMenu);
        waitIdle(TypePage.Option);
        Rect[] rows = ArbGlobalGame.mag.rectOptions;
        boolean music = ArbSettingGame.isBackgroundMusic, sound = ArbSettingGame.isPlaySound, vibrator = ArbSettingGame.isVibrator;
        // Rows 2, 3 and 4 toggle music, sound and vibration, each with a single tap.
        Start.tap(rows[2]);
        Start.tap(rows[3]);
        Start.tap(rows[4]);
        assertEquals(!music, ArbSettingGame.isBackgroundMusic);
        assertEquals(!sound, ArbSettingGame.isPlaySound);
        assertEquals(!vibrator, ArbSettingGame.isVibrator);
        // Two more taps on row 3 flip sound back and then away again, so all three settings leave
        // the screen inverted.
        Start.tap(rows[3]);
        assertEquals(sound, ArbSettingGame.isPlaySound);
        Start.tap(rows[3]);
        Start.save(Start.screen(), "tictactoe_options");
        // Back, the button at the top right of the keys half
        Start.tap(ArbGlobalGame.mag.rectOptions[17]);
        waitIdle(TypePage.Menu);
        Start.tap(ArbGlobalGame.mag.rectExitMenu);
        // Exit finishes the game activity. The 1000 ms pump lets that settle before the game is
        // reopened from the same Main.
        Start.pumpUntil(game::isFinishing, 20000);
        Start.pump(1000);

        Start.openGame(main, "tictactoe");
        // The three settings are still inverted after reopening, so they were kept past the game
        // closing.
        assertEquals(!music, ArbSettingGame.isBackgroundMusic);
        assertEquals(!sound, ArbSettingGame.isPlaySound);
        assertEquals(!vibrator, ArbSettingGame.isVibrator);
    }

    @Test
    public void playOpensTheLevelPageWithOnlyLevelOneOpenAndADragTurnsItsPage() throws Exception {
        open();
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        waitIdle(TypePage.Level);
        Start.save(Start.screen(), "tictactoe_levels");
        assertFalse(ArbGlobalGame.mag.infoLevel[0].isLock);
        // Every level after the first starts locked.
        for (int i = 1; i < ArbGlobalGame.mag.infoLevel.length; i++) {
            assertTrue(ArbGlobalGame.mag.infoLevel[i].isLock);
        }
        // Level 2 is locked: its tap starts nothing
        Start.tap(ArbGlobalGame.mag.rectLevel[1]);
        assertEquals(TypePage.Level, ArbGlobalGame.typePage);

        // A right-to-left drag across the page turns to level page 1, and the reverse drag returns
        // to page 0. Each is awaited until idle.
        Start.drag(900, 1100, 200, 1100, 7);
        Start.pumpUntil(() -> ArbGlobalGame.indexPageLevel == 1 && Start.isIdle(), 20000);
        Start.drag(200, 1100, 900, 1100, 7);
        Start.pumpUntil(() -> ArbGlobalGame.indexPageLevel == 0 && Start.isIdle(), 20000);
        assertEquals(TypePage.Level, ArbGlobalGame.typePage);
    }

    @Test
    public void levelOneIsWonAndNextStoresItsResultAndOpensLevelTwo() throws Exception {
        open();
        startLevelOne();
        Start.save(Start.screen(), "tictactoe_level1");
        // The computer has already put X in the top middle.
        assertEquals(".X./.../...", board());
        // A tap on the computer's mark changes nothing
        Start.tap(cellX[1], cellY[0]);
        assertEquals(".X./.../...", board());
        assertTrue(isHumanTurn());

        // The player's O marks at (0,2), (1,1) and (2,0) fill the anti-diagonal, and the final
        // board confirms the computer's replies in between.
        move(0, 2);
        move(2, 2);
        move(2, 0);
        move(1, 1);
        assertEquals("XXO/.OX/OXO", board());
        // Waits for the win panel to be scrolled in, touchable, and showing Next.
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbGlobalGame.mag.rectLevelNext.width() > 0, 20000);
        Start.save(Start.screen(), "tictactoe_won");
        assertEquals(3, ArbGlobalGame.starLevel);

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        // Next opens level 2; its stored stars are polled separately, because they may arrive
        // after the level is ready.
        Start.pumpUntil(() -> ArbGlobalGame.levelIndex == 2 && isHumanTurn(), 20000);
        Start.pumpUntil(() -> ArbSettingGame.getStr("level_0_type0sc", "").equals("3"), 20000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("0", ArbSettingGame.getStr("level_0_type0sl", ""));
        // Level 2 begins with the player, on an empty board
        assertEquals(".../.../...", board());
        Start.save(Start.screen(), "tictactoe_level2");

        // Back twice pauses; the pause panel's menu leads to the level page, where level 2 is open
        ArbGlobalGame.act.onBackPressed();
        ArbGlobalGame.act.onBackPressed();
        Start.waitPanel();
        Start.tap(ArbGlobalGame.mag.rectLevelMenu);
        waitIdle(TypePage.Menu);
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        waitIdle(TypePage.Level);
        Start.save(Start.screen(), "tictactoe_levels_after");
        // Level 1 now shows 3 stars and level 2 is open, while level 3 stays locked.
        assertEquals(3, ArbGlobalGame.mag.infoLevel[0].starCount);
        assertFalse(ArbGlobalGame.mag.infoLevel[1].isLock);
        assertTrue(ArbGlobalGame.mag.infoLevel[2].isLock);
    }

    @Test
    public void aLostLevelShowsItsPanelWhoseReplayStartsItAgain() throws Exception {
        open();
        startLevelOne();
        // With O at (2,0) and (1,2), the computer completes the top row, so the level is lost.
        move(2, 0);
        move(1, 2);
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbGlobalGame.mag.rectLevelReplay.width() > 0, 20000);
        assertEquals("XXX/..O/O..", board());
        Start.save(Start.screen(), "tictactoe_lost");
        // The lost panel shows Replay, while Next keeps a zero-width rectangle.
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());

        Start.tap(ArbGlobalGame.mag.rectLevelReplay);
        Start.pumpUntil(() -> !ArbGlobalGame.isScrollLevel && isHumanTurn(), 20000);
        // Replay restarts the same level rather than moving on.
        assertEquals(1, ArbGlobalGame.levelIndex);
    }

    @Test
    public void backInPlayPausesAndPlayResumesAndExitFromTheMenuLeavesTheGame() throws Exception {
        Activity game = open();
        startLevelOne();
        game.onBackPressed();
        game.onBackPressed();
        // The pause panel is awaited until its Play button has width, which separates it from the
        // win and loss panels.
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbGlobalGame.mag.rectLevelPlay.width() > 0, 20000);
        Start.save(Start.screen(), "tictactoe_paused");

        Start.tap(ArbGlobalGame.mag.rectLevelPlay);
        Start.pumpUntil(() -> !ArbGlobalGame.isScrollLevel, 20000);
        move(0, 2);
        assertEquals(TypePage.Game, ArbGlobalGame.typePage);
        // After the resume the player's O at (0,2) is answered by an X at the top left.
        assertEquals("XXO/.../...", board());

        game.onBackPressed();
        game.onBackPressed();
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbGlobalGame.mag.rectLevelMenu.width() > 0, 20000);
        Start.tap(ArbGlobalGame.mag.rectLevelMenu);
        waitIdle(TypePage.Menu);
        Start.tap(ArbGlobalGame.mag.rectExitMenu);
        Start.pumpUntil(game::isFinishing, 20000);
        // Exit finishes only the game activity; Main stays open.
        assertFalse(main.isFinishing());
    }
}
