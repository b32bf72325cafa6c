package com.obsalia.marble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Random;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class MarbleTest {

    private Animation game;

    @After
    public void stop() {
        Start.stop();
    }

    private static int get(Object object, String name) {
        return ReflectionHelpers.getField(object, name);
    }

    private Object[] balls() {
        return ReflectionHelpers.getField(game, "balls");
    }

    private int loaded(int slot) {
        Object[] throwers = ReflectionHelpers.getField(game, "ballThrowers");
        return get(throwers[slot], "ball");
    }

    /** The ball at slot i, when it rolls on the track. */
    private boolean onTrack(int i) {
        Object ball = balls()[i];
        return get(ball, "index") != -1 && get(ball, "path") > 0 && get(ball, "path") < get(game, "pathEnd");
    }

    private int colour(int i) {
        return get(balls()[i], "ball");
    }

    /**
     * The level ended, or a shot can be taken: the chain's rear has rolled onto the track again, as
     * a player waits for it, since every ball put in pushes the rear back half a ball.
     */
    private boolean ready() {
        return ArbGlobalGame.isScrollLevel || !ArbGlobalGame.isStopTouch && !(boolean) ReflectionHelpers.getField(game, "isUpThrower")
                && get(game, "fastMoveBall") == 0
                && Arrays.stream(balls()).noneMatch(ball -> get(ball, "index") != -1 && get(ball, "path") <= 0);
    }

    /** The chain's ball to shoot at: one of two touching balls of the colour (any colour: -1), or -1. */
    private int pair(int colour) {
        for (int i = 0; i < balls().length - 1; i++) {
            if (onTrack(i) && onTrack(i + 1) && colour(i) == colour(i + 1) && (colour == -1 || colour(i) == colour)
                    && get(balls()[i + 1], "path") - get(balls()[i], "path") == get(game, "distanceBall")) return i;
        }
        return -1;
    }

    private int single(int colour) {
        for (int i = 0; i < balls().length; i++) {
            if (onTrack(i) && (colour == -1 || colour(i) == colour)) return i;
        }
        return -1;
    }

    /**
     * Shoots the loaded ball at the chain's ball i. A shot that comes in aslant meets first the
     * balls on its own side, so the aim moves along the track by that slant, a ball's width at most.
     */
    private void shoot(int i) {
        Object[] paths = ReflectionHelpers.getField(game, "paths");
        int path = get(balls()[i], "path"), end = get(game, "pathEnd") - 1;
        Object back = paths[Math.max(path - 5, 0)], ahead = paths[Math.min(path + 5, end)], at = paths[path];
        double ux = get(ahead, "x") - get(back, "x"), uy = get(ahead, "y") - get(back, "y");
        double dx = get(at, "x") - get(game, "throwerX"), dy = get(at, "y") - get(game, "throwerY");
        double u = Math.hypot(ux, uy), d = Math.hypot(dx, dy);
        double shift = get(game, "distanceBall") * (ux * dx + uy * dy) / (u * d) / u;
        Start.tap((float) (get(at, "x") + ux * shift), (float) (get(at, "y") + uy * shift));
    }

    /** Plays until the level ends, or until a chain has popped when untilPop. */
    private void play(boolean untilPop) throws InterruptedException {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            assertTrue("still playing", System.currentTimeMillis() < end);
            Start.pumpUntil(this::ready, 20000);
            if (ArbGlobalGame.isScrollLevel || untilPop && ArbGlobalGame.scoreLevel > 0) return;
            // A pair of the loaded colour pops at once; else the next ball's pair, after a swap
            int target = pair(loaded(0));
            if (target == -1 && pair(loaded(1)) != -1 || target == -1 && single(loaded(0)) == -1 && single(loaded(1)) != -1) {
                Start.tap(ReflectionHelpers.getField(game, "rectChangeBall"));
                continue;
            }
            if (target == -1) target = single(loaded(0));
            if (target == -1) target = single(-1);
            if (target != -1) shoot(target);
            else Start.pump(50);
        }
    }

    /** No thread runs the game's code: the shot's thread has ended. */
    private static boolean noGameThread() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(Animation.class.getName()));
    }

    /**
     * Opens the level (1 to 20) from the level page: its shooter and track start are those of its
     * own file, and the screen shows its own background.
     */
    private void openLevel(int level) throws Exception {
        Start.openLevel(level);
        Start.waitLevel(level);
        game = (Animation) ArbGlobalGame.animation;
        Start.pumpUntil(() -> ready() && single(-1) != -1, 20000);
        String name = String.format("%02d", level - 1);
        Bitmap back = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                .open("Marble/level_b_" + name + ".png"));
        assertEquals(back.getPixel(0, 0), Start.screen().getPixel(2, 2));
        BufferedReader file = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(R.raw.class.getField("marble_level_" + name).getInt(null))));
        Object start = ((Object[]) ReflectionHelpers.getField(game, "paths"))[0];
        for (int[] at : new int[][] {{get(game, "throwerX"), get(game, "throwerY")}, {get(start, "x"), get(start, "y")}}) {
            String[] point = file.readLine().replace(";", "").split("=");
            assertEquals(Integer.parseInt(point[0]) * game.rectMain.width() / back.getWidth(), at[0]);
            assertEquals(Integer.parseInt(point[1]) * game.rectMain.height() / back.getHeight(), at[1]);
        }
    }

    @Test
    public void clearingTheChainWinsAndTheChainAtTheEndLoses() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "marble");
        Start.save(Start.screen(), "marble_menu");
        ((Animation) ArbGlobalGame.animation).random = new Random(1);
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && !ArbGlobalGame.isStopTouch, 20000);
        game = (Animation) ArbGlobalGame.animation;
        Start.pumpUntil(() -> ready() && single(-1) != -1, 20000);
        Start.save(Start.screen(), "marble_play");

        // A tap on the shooter swaps the loaded and the next ball
        int first = loaded(0), second = loaded(1);
        Start.tap(ReflectionHelpers.getField(game, "rectChangeBall"));
        assertEquals(second, loaded(0));
        assertEquals(first, loaded(1));

        // A release straight above the shooter's centre only turns it: no shot
        Start.tap(get(game, "throwerX"), get(game, "throwerY") - 300);
        assertFalse(ReflectionHelpers.getField(game, "isUpThrower"));
        assertEquals(second, loaded(0));

        // A press that moves on the shooter's centre before its release swaps once
        Rect centre = ReflectionHelpers.getField(game, "rectChangeBall");
        Start.drag(centre.exactCenterX(), centre.exactCenterY(), centre.exactCenterX() + 1, centre.exactCenterY(), 3);
        assertEquals(first, loaded(0));

        // A shot from behind into a ball on a stretch run rightwards goes in after it: the ball is of
        // another colour, with two of the shot's colour ahead, and the three pop
        Object[] paths = ReflectionHelpers.getField(game, "paths");
        int target = 1;
        while (get(paths[get(balls()[target], "path")], "x") < get(game, "throwerX") + 4 * get(game, "distanceBall")) target++;
        for (int i = -1; i < 3; i++) ReflectionHelpers.setField(balls()[target + i], "ball", i > 0 ? first : (first + 2 + i) % 3);
        shoot(target);
        Start.pumpUntil(this::ready, 20000);
        assertTrue(ArbGlobalGame.scoreLevel >= 300);

        play(false);
        Start.pumpUntil(() -> ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch, 20000);
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        // Two chains of twenty popped, each ball of a run of three or more bringing at least 100
        assertTrue(ArbGlobalGame.scoreLevel >= 4000);
        Start.save(Start.screen(), "marble_won");
        int stars = ArbGlobalGame.starLevel;
        // The shot that popped the last ball has ended with the level
        assertTrue(noGameThread());

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.pumpUntil(() -> game.holdLevel == 2 && !ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbSettingGame.getInt("level_0_type0sc", 0) == stars, 20000);
        assertFalse(ArbSettingGame.getBool("level_0_type0il", true));
        Start.pumpUntil(() -> ready() && single(-1) != -1, 20000);
        Start.save(Start.screen(), "marble_level2");

        // Left alone, the chain rolls to the end of the track
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch, 120000);
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "marble_lost");
    }

    @Test
    public void level3AndLevel20PlayTheirOwnTracks() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "marble");
        // Levels 1 to 19 won, as Next stores them: the level page opens level 20
        Start.storeWon(19);
        ((Animation) ArbGlobalGame.animation).random = new Random(3);
        int track = 0;
        for (int level : new int[] {3, 20}) {
            openLevel(level);
            Start.save(Start.screen(), "marble_level" + level);
            assertNotEquals(track, get(game, "pathEnd"));
            track = get(game, "pathEnd");
            // A chain pops, then the chain left alone rolls to the end of the track
            play(true);
            assertTrue(ArbGlobalGame.scoreLevel >= 300);
            Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch, 120000);
            assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
            Start.tap(ArbGlobalGame.mag.rectLevelMenu);
            Start.waitMenu();
        }
    }
}
