/*
 * Plays level one of the bomb-and-wall game through the real activity under Robolectric. The
 * player is driven only by key events, and the board's cells are read and rewritten by reflection.
 * Each test opens the game from Main in openLevelOne. startLevel then clears every non-wall cell
 * and removes every non-player sprite, so bricks, hidden keys, doors and enemies come from the
 * test alone. The tests walk, drop and fire bombs, then wait on global flags for the win panel,
 * lost lives or the lost panel. The win test also checks the saved result and that level two
 * opens.
 */
package com.obsalia.bomberwall;

import android.app.Activity;
import android.view.KeyEvent;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import arb.mhm.arbgameengine.ArbAnimationEnemy;
import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Fixes the screen size, density and landscape orientation for every test and screenshot in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class BomberWallTest {

    /**
     * The game's activity, as openGame returns it. Key events are dispatched to it the way a
     * hardware key press reaches it.
     */
    private Activity activity;

    @Before
    public void openLevelOne() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        activity = Start.openGame(main, "BomberWall");
    }

    @After
    public void stop() {
        Start.stop();
    }

    /**
     * save is true only for the test that keeps a menu screenshot. The board reset below runs
     * either way.
     */
    private void startLevel(boolean save) throws Exception {
        if (save) {
            Start.save(Start.screen(), "bomberwall_menu");
        }
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        waitPlay();
        // Board: walls stay, the rest is cleared; no enemy unless a test sets one
        for (Object[] row : cells()) {
            for (Object c : row) {
                // Null cells are skipped and walls keep both fields. Every other cell gets type
                // None and hidden content None, so no brick, key or door is left from the level.
                if (c != null && !get(c, "typeCell").toString().equals("Wall")) {
                    set(c, "typeCell", "None");
                    set(c, "hideCell", "None");
                }
            }
        }
        ArbAnimationEnemy animation = (ArbAnimationEnemy) ArbGlobalGame.animation;
        // Only slots holding the Player type survive. Nulling the rest removes every enemy the
        // level spawned, so a life is lost only to an enemy or blast a test sets up.
        for (int i = 0; i < animation.player.length; i++) {
            if (animation.player[i] != null && animation.player[i].type != ArbAnimationEnemy.TypePlayer.Player) {
                animation.player[i] = null;
            }
        }
    }

    private static void waitPlay() throws InterruptedException {
        // Play counts as ready only when all of these hold: the game page shows, touches are let
        // in, the level setup has ended, no level panel scrolls and the player's start counter is
        // at or below zero. The wait lasts up to 20 seconds.
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && !ArbGlobalGame.isStopTouch
                && ((ArbAnimationGame) ArbGlobalGame.animation).isEndSetLevel && !ArbGlobalGame.isScrollLevel
                && player().start <= 0, 20000);
    }

    @Test
    public void keyThenDoorWinsAndLevelTwoOpens() throws Exception {
        startLevel(true);
        // The brick at (0, 2) hides the key and the one at (2, 0) hides the door. Each has a plain
        // brick beside it at (0, 3) and (3, 0).
        brick(0, 2, "Key");
        brick(0, 3, null);
        brick(2, 0, "Door");
        brick(3, 0, null);
        Start.pump(300);
        Start.save(Start.screen(), "bomberwall_level1");

        // Refused: the edge, and a second bomb while only one may lie
        walk(ArbSettingGame.joystickLeft, 0, 0);
        // The first A drops a bomb at (0, 1). The player then steps back to (0, 0) and presses A
        // again while that bomb still lies.
        walk(ArbSettingGame.joystickRight, 0, 1);
        press(ArbSettingGame.joystickA);
        walk(ArbSettingGame.joystickLeft, 0, 0);
        press(ArbSettingGame.joystickA);
        // The cell where the second A was pressed must still be None, so no second bomb was
        // placed.
        assertEquals("None", type(0, 0));
        // (1, 0) is out of the row and column of the bomb at (0, 1) when B fires it.
        walk(ArbSettingGame.joystickBottom, 1, 0);
        // B sets the bomb off: the brick at (0, 2) burns and shows the key
        press(ArbSettingGame.joystickB);
        Start.pumpUntil(() -> type(0, 2).equals("Key") && type(0, 0).equals("None"), 5000);
        walk(ArbSettingGame.joystickTop, 0, 0);
        walk(ArbSettingGame.joystickRight, 0, 2);
        // Stepping onto the uncovered key at (0, 2) sets the key flag.
        assertTrue(Global.isKeyDoor);
        walk(ArbSettingGame.joystickLeft, 0, 0);
        walk(ArbSettingGame.joystickBottom, 1, 0);
        // A second bomb is dropped at (1, 0) and fired from (0, 2), so the blast reaches the door
        // brick just below at (2, 0).
        press(ArbSettingGame.joystickA);
        walk(ArbSettingGame.joystickTop, 0, 0);
        walk(ArbSettingGame.joystickRight, 0, 2);
        press(ArbSettingGame.joystickB);
        Start.pumpUntil(() -> type(2, 0).equals("Door") && type(0, 0).equals("None") && type(1, 0).equals("None"), 5000);
        walk(ArbSettingGame.joystickLeft, 0, 0);
        // The down key is held, not pressed, and released only once the win panel is up. This lets
        // the player keep walking down past (1, 0) to the uncovered door.
        key(KeyEvent.ACTION_DOWN, ArbSettingGame.joystickBottom);
        Start.pumpUntil(() -> ArbGlobalGame.mag.rectLevelNext != null && ArbGlobalGame.mag.rectLevelNext.width() > 0
                && !ArbGlobalGame.isStopTouch, 10000);
        key(KeyEvent.ACTION_UP, ArbSettingGame.joystickBottom);
        // Two bricks at 25, and four empty cells burnt at 10
        assertEquals(90, ArbGlobalGame.scoreLevel);
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "bomberwall_win");

        // Next stores the result in settings. The score key is waited for first, then the other
        // two keys are read.
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.pumpUntil(() -> "90".equals(ArbSettingGame.getStr("level_0_type0sl", "")), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        waitPlay();
        assertEquals(2, ArbGlobalGame.levelIndex);
        Start.save(Start.screen(), "bomberwall_level2");
    }

    @Test
    public void enemyAndBlastCostLivesThenTheLevelIsLost() throws Exception {
        startLevel(false);
        // Three lives at the start. Each step below must cost exactly one.
        assertEquals(3, Global.lifePlayerCount);
        // An enemy walks into the player
        ArbAnimationEnemy animation = (ArbAnimationEnemy) ArbGlobalGame.animation;
        // The enemy sprite is built as an inner object of this animation and put in slot 5. It
        // stands at (0, 1) and faces left, toward the player at (0, 0).
        ArbAnimationEnemy.TPlayer enemy = animation.new TPlayer(ArbAnimationEnemy.TypePlayer.Enemy0);
        enemy.row = 0;
        enemy.col = 1;
        enemy.stateKey = ArbGlobalGame.StateKey.Left;
        animation.player[5] = enemy;
        Start.pumpUntil(() -> Global.lifePlayerCount == 2, 5000);
        // Removed once the first life is lost, so only the blasts below cost the remaining two.
        animation.player[5] = null;
        // Then the player's own blast, twice
        for (int lives = 1; lives >= 0; lives--) {
            waitPlay();
            press(ArbSettingGame.joystickA);
            press(ArbSettingGame.joystickB);
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable.
            int left = lives;
            Start.pumpUntil(() -> Global.lifePlayerCount == left, 5000);
        }
        // With no life left, the level panel scrolls in with a zero-width Next rect, which marks a
        // loss rather than a win.
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && ArbGlobalGame.mag.rectLevelNext != null
                && ArbGlobalGame.mag.rectLevelNext.width() == 0 && !ArbGlobalGame.isStopTouch, 10000);
        Start.save(Start.screen(), "bomberwall_lost");
    }

    @Test
    public void deathOnTheDoorKeepsTheDoor() throws Exception {
        startLevel(false);
        set(cells()[0][1], "typeCell", "Door");
        // The door was set as the cell's own type, not as hidden content, so the player can step
        // onto it without the key.
        brick(0, 2, null);
        // A bomb at the start, then onto the door without the key, and the blast
        press(ArbSettingGame.joystickA);
        walk(ArbSettingGame.joystickRight, 0, 1);
        press(ArbSettingGame.joystickB);
        Start.pumpUntil(() -> Global.lifePlayerCount == 2, 5000);
        // The player's death on the door must leave that cell a door.
        assertEquals("Door", type(0, 1));
    }

    // Walks with a held key until the player stands on (row, col); a refused step leaves it there
    private void walk(int code, int row, int col) throws Exception {
        key(KeyEvent.ACTION_DOWN, code);
        Start.pump(300);
        // Each state is read fresh on every poll, because player() looks the sprite up again each
        // time.
        Start.pumpUntil(() -> player().row == row && player().col == col, 5000);
        Start.pump(300);
        key(KeyEvent.ACTION_UP, code);
        Start.pump(200);
        // A step past an edge or into a block leaves the player where it was. A caller checks a
        // refusal by passing the cell the player already stands on.
        assertEquals(row, player().row);
        assertEquals(col, player().col);
    }

    private void press(int code) throws InterruptedException {
        // Down and up are sent back to back with no pump between them. The 200 ms after lets the
        // game act on the press.
        key(KeyEvent.ACTION_DOWN, code);
        key(KeyEvent.ACTION_UP, code);
        Start.pump(200);
    }

    private void key(int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    private static ArbAnimationEnemy.TPlayer player() {
        ArbAnimationEnemy animation = (ArbAnimationEnemy) ArbGlobalGame.animation;
        // indexPlayer gives the slot of the player sprite in the same array that startLevel
        // filters.
        return animation.player[animation.indexPlayer()];
    }

    private static Object[][] cells() {
        try {
            // The board is a private field declared on the game's Animation class, read from the
            // current animation. Reflection failures become unchecked exceptions, so the pumpUntil
            // lambdas can call this.
            Field f = Animation.class.getDeclaredField("cell");
            f.setAccessible(true);
            return (Object[][]) f.get(ArbGlobalGame.animation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String type(int row, int col) {
        return get(cells()[row][col], "typeCell").toString();
    }

    private static void brick(int row, int col, String hide) {
        Object c = cells()[row][col];
        set(c, "typeCell", "Brick");
        if (hide != null) {
            set(c, "hideCell", hide);
        }
    }

    private static Object get(Object cell, String name) {
        try {
            // getDeclaredField searches only the cell's own runtime class, not its superclasses.
            Field f = cell.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(cell);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void set(Object cell, String name, String value) {
        try {
            Field f = cell.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The name is turned into a constant of the field's own enum type, so a name that type
            // lacks throws IllegalArgumentException.
            f.set(cell, Enum.valueOf((Class<Enum>) f.getType(), value));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
