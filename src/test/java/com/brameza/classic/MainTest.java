/*
 * Tests the Main launcher activity under Robolectric. It checks that every tile shows a name and
 * description and starts its game activity with the expected asset, database and character prefix.
 * It also checks that taps within a second of a launch are ignored and that the last played games
 * persist into a new Main. The remaining tests cover the popup menu's four actions, the long-press
 * state dump and the press-Back-twice exit. The main looper's clock is advanced by hand with idle
 * and idleFor, so time-based windows come due only when a test moves the clock.
 */
package com.brameza.classic;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import arb.mhm.arbgameengine.ArbTypeGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Each row holds the tile name passed to Start.tile, the expected activity class, loadAsset
     * and dataBase. PetsPops and FunnyFruit share an activity and differ only in database, as do
     * the two WordSearch rows.
     */
    private final String[][] games = {
            {"FourInALine2", "com.obsalia.fourline2.ActivityFourInALine", "FourInALine", "FourInALine0"},
            {"TicTacToe2", "com.obsalia.tictactoe.ActivityTicTacToe", "TicTacToe", "TicTacToe0"},
            {"BomberWall", "com.obsalia.bomberwall.ActivityBomberWall", "BomberWall", "BomberWall0"},
            {"BubbleBird", "com.obsalia.bubblysea.ActivityBomberBalls", "BomberBalls", "BomberBalls0"},
            {"FlapSpace", "com.obsalia.floppybird.ActivityFloppyBird", "FloppyBird", "FloppyBird"},
            {"Marble", "com.obsalia.marble.ActivityMarble", "Marble", "Marble"},
            {"Sudoku", "com.obsalia.sudoku.ActivitySudoku", "Sudoku", "Sudoku"},
            {"Puzzle2048", "com.obsalia.puzzle2048.ActivityPuzzle2048", "Puzzle2048", "Puzzle2048"},
            {"UnblockShip", "com.obsalia.unblock.ActivityUnblockMyShip", "UnblockMyShip", "UnblockMyShip0"},
            {"FunnyFruit", "com.obsalia.funnyfruit2.ActivityFunnyFruit", "FunnyFruit", "FunnyFruit0"},
            {"PetsPops", "com.obsalia.funnyfruit2.ActivityFunnyFruit", "FunnyFruit", "FunnyFruit1"},
            {"BlockWall", "com.obsalia.blockwall.ActivityBlockWall", "BlockWall", "BlockWall0"},
            {"CheeseMan", "com.obsalia.chesseman.ActivityCheeseMan", "CheeseMan", "CheeseMan"},
            {"WordSearchEn", "com.obsalia.wordsearch2.ActivityWordSearch", "WordSearch", "WordSearch1"},
            {"WordSearchAr", "com.obsalia.wordsearch2.ActivityWordSearch", "WordSearch", "WordSearch0"},
            {"Flow", "com.obsalia.flow.ActivityFlow", "Flow", "Flow"},
            {"Uno", "com.obsalia.uno.ActivityUno", "Uno", "Uno"},
            {"Million", "com.obsalia.smartcontest.ActivityMillion", "Million", "Million"}};

    private Main startMain() {
        // setup runs the activity through create, start and resume, so its views are laid out and
        // clickable.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private void waitSecond() {
        // Just over one second, so the next tile tap falls outside the one-second launch window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
    }

    @Test
    public void showsEighteenTilesEachWithNameAndDescription() throws Exception {
        Main main = startMain();
        for (String[] game : games) {
            // Start.tile also matches the name with a trailing 2, as the layout ids allow.
            LinearLayout tile = main.findViewById(Start.tile(game[0]));
            assertEquals(View.VISIBLE, tile.getVisibility());
            // Child 1 of a tile is the layout holding the name and description text views.
            LinearLayout texts = (LinearLayout) tile.getChildAt(1);
            assertFalse(((TextView) texts.getChildAt(0)).getText().toString().isEmpty());
            assertFalse(((TextView) texts.getChildAt(1)).getText().toString().isEmpty());
        }
    }

    @Test
    public void eachTileStartsItsGameWithItsAssetAndDatabaseOncePerSecond() throws Exception {
        Main main = startMain();
        for (String[] game : games) {
            main.findViewById(Start.tile(game[0])).performClick();
            // getNextStartedActivity removes the intent it returns, so the null check below sees
            // only the second tap.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(game[1], intent.getComponent().getClassName());
            assertEquals(game[2], ArbTypeGame.loadAsset);
            assertEquals(game[3], ArbTypeGame.dataBase);
            // Only the Arabic word search switches to the _ar_ character prefix.
            assertEquals(game[0].equals("WordSearchAr") ? "character_ar_" : "character_", ArbTypeGame.defCharacter);
            // A second tap within the second launches nothing.
            main.findViewById(Start.tile("Flow")).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            // The clock is moved past the window so the next row's tap is not swallowed.
            waitSecond();
        }
    }

    @Test
    public void lastPlayedGamesAreRememberedAndStartAgain() throws Exception {
        Main main = startMain();
        // With nothing played yet, the last-played heading stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.layoutLastPlayText).getVisibility());
        main.findViewById(R.id.layoutSudoku).performClick();
        // Waiting lets the next tap launch and gives the launcher time to record the game.
        waitSecond();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLastPlay1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layoutLastPlay2).getVisibility());
        main.findViewById(R.id.layoutFourInALine2).performClick();
        waitSecond();

        // A new Main reads the remembered games: the most recent, Four in a Line, comes first and
        // Sudoku second.
        Main again = startMain();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutLastPlayImage).getVisibility());
        assertEquals("Four in a Line", ((TextView) again.findViewById(R.id.textLastPlay1)).getText().toString());
        assertEquals("Sudoku", ((TextView) again.findViewById(R.id.textLastPlay2)).getText().toString());
        assertEquals("Fill the grid so no digit repeats.",
                ((TextView) again.findViewById(R.id.textDescriptionLastPlay2)).getText().toString());
        // Tapping a remembered entry starts the same activity as its tile.
        again.findViewById(R.id.layoutLastPlay2).performClick();
        assertEquals("com.obsalia.sudoku.ActivitySudoku",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuImageOpensFourRowsThatDoWhatAppMenuSays() throws Exception {
        Main main = startMain();
        main.findViewById(R.id.imageMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Four items; only the first and last titles are checked, while all four actions are
        // tested below.
        assertEquals(4, menu.size());
        assertEquals("Rate the app", menu.getItem(0).getTitle().toString());
        assertEquals("Exit", menu.getItem(3).getTitle().toString());
        PopupMenu.OnMenuItemClickListener click = shadowOf(popup).getOnMenuItemClickListener();

        // Item 0 opens a VIEW intent at the store page for this package.
        click.onMenuItemClick(menu.getItem(0));
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.brameza.classic", rate.getDataString());

        // Item 1 wraps a SEND intent in a chooser.
        click.onMenuItemClick(menu.getItem(1));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Item 2 opens the studio's web page.
        click.onMenuItemClick(menu.getItem(2));
        assertEquals("http://www.studio.example/", shadowOf(main).getNextStartedActivity().getDataString());

        // Exit finishes the activity and ends the process; the exit is caught here.
        final int[] status = {-1};
        // The previous manager is kept and restored in finally, so later tests run without the
        // exit hook.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check is allowed, so only process exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The status is recorded, then the throw stops System.exit before it ends the test
                // JVM.
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            click.onMenuItemClick(menu.getItem(3));
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        // Exit was asked for with status 0 after the activity was finishing.
        assertEquals(0, status[0]);
    }

    @Test
    public void longPressOnMenuShowsTheEngineStateDump() {
        Main main = startMain();
        main.findViewById(R.id.imageMenu).performLongClick();
        // Idling runs the posted work, so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String text = shadowOf(dialog).getMessage().toString();
        // The message is the failure text, so a failing run shows the whole dump.
        assertTrue(text, text.contains(" : isAutoDraw") && text.contains("RefreshRate: ") && text.contains("StateKey : "));
    }

    @Test
    public void backShowsTheHintAndASecondBackWithinTwoSecondsLeaves() {
        Main main = startMain();
        main.onBackPressed();
        // Idling lets the posted toast show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Past two seconds the first press is forgotten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // The earlier press is past its window, so this press only starts a new one.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within two seconds finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
