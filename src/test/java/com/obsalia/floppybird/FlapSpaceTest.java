package com.obsalia.floppybird;

import com.brameza.classic.Main;
import com.brameza.classic.ScreenShadow;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbgameengine.ArbSettingGame;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlapSpaceTest {

    private Animation game;

    @After
    public void stop() {
        Start.stop();
    }

    private int field(String name) {
        return ReflectionHelpers.getField(game, name);
    }

    private void flap() {
        Start.tap(game.rectMain.centerX(), game.rectMain.centerY());
    }

    /**
     * Flaps whenever the falling bird nears the bottom of the next gap, until a panel shows. A
     * flap lifts the bird 378 px on level 1, so a flap at 80 px above the gap's bottom clears its
     * top (571 px higher). The test looks at each frame as it begins.
     */
    private void fly() throws Exception {
        ScreenShadow.onFrame = () -> {
            int width = field("widthWall");
            int left0 = field("indexWall");
            int wall0 = field("wallY0");
            int wall1 = field("wallY1");
            int gap = game.rectMain.height() * 7 / 18;
            if (wall0 != -1 && left0 + width > field("playerX")) gap = wall0 + field("heightSpaceWall");
            else if (wall1 != -1) gap = wall1 + field("heightSpaceWall");
            if (field("playerY") + field("heightNotPlayer") >= gap - 80 && field("countPlayer") >= 0) flap();
        };
        Start.pumpUntil(() -> field("wallPlayCount") >= 3 || ArbGlobalGame.isScrollLevel, 120000);
        Start.save(Start.screen(), "flapspace_play");
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel, 120000);
        ScreenShadow.onFrame = null;
    }

    @Test
    public void passingTheWallsWinsAndHittingAWallOrTheGroundLoses() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "flapspace");
        Start.save(Start.screen(), "flapspace_menu");
        // The walls' heights come from the game's own random: seeded, every run flies the same walls
        ((Animation) ArbGlobalGame.animation).random = new Random(1);
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && !ArbGlobalGame.isStopTouch, 20000);
        game = (Animation) ArbGlobalGame.animation;
        assertEquals(15, Const.wallEnd);
        Start.save(Start.screen(), "flapspace_ready");

        fly();
        assertEquals(15, field("wallPlayCount"));
        Start.pumpUntil(() -> ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch, 20000);
        assertTrue(ArbGlobalGame.scoreLevel > 0);
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "flapspace_won");

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        Start.pumpUntil(() -> game.holdLevel == 2 && !ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch
                && ArbSettingGame.getInt("level_0_type0sc", 0) == 3, 20000);
        assertFalse(ArbSettingGame.getBool("level_0_type0il", true));
        assertEquals(20, Const.wallEnd);
        Start.save(Start.screen(), "flapspace_level2");

        // Kept just over the ground, the bird meets the foot of the first wall
        int ground = game.rectMain.height() - game.rectMain.height() / 9 * 2;
        flap();
        ScreenShadow.onFrame = () -> {
            if (field("playerY") + field("widthPlayer") >= ground - 60 && field("countPlayer") >= 0) flap();
        };
        Start.pumpUntil(() -> (boolean) ReflectionHelpers.getField(game, "isDeath"), 60000);
        ScreenShadow.onFrame = null;
        assertNotNull(ReflectionHelpers.getField(game, "rectDeathHold"));
        // A tap while the bird falls does nothing
        int score = ArbGlobalGame.scoreLevel;
        flap();
        assertEquals(score, ArbGlobalGame.scoreLevel);
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && Start.isIdle(), 20000);
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "flapspace_lost");

        // Replayed, one flap and the fall to the ground loses too
        Start.tap(ArbGlobalGame.mag.rectLevelReplay);
        Start.pumpUntil(() -> !ArbGlobalGame.isScrollLevel && Start.isIdle() && (boolean) ReflectionHelpers.getField(game, "isStartTouch"), 20000);
        flap();
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && Start.isIdle(), 20000);
        assertNull(ReflectionHelpers.getField(game, "rectDeathHold"));
    }

    @Test
    public void aPointAfterDeathDoesNotWin() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "flapspace");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && !ArbGlobalGame.isStopTouch, 20000);
        game = (Animation) ArbGlobalGame.animation;
        flap();
        // One wall short of the end, the bird still rises into the upper pipe's underside just as
        // its right edge reaches the scoring strip; walls move 6 px a frame and the bird holds still
        int[] once = {0};
        ScreenShadow.onFrame = () -> {
            if (once[0]++ > 0) return;
            ReflectionHelpers.setField(game, "wallPlayCount", Const.wallEnd - 1);
            ReflectionHelpers.setField(game, "isWallValue0", true);
            ReflectionHelpers.setField(game, "countPlayer", -1);
            ReflectionHelpers.setField(game, "indexWall", field("playerX") + field("widthPlayer")
                    - field("widthWall") + field("checkWidth") / 2 + 6);
            ReflectionHelpers.setField(game, "wallY0", field("playerY") + 5);
        };
        // Dead, it falls through the gap past the strip and on to the ground
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && Start.isIdle(), 20000);
        ScreenShadow.onFrame = null;
        assertEquals(Const.wallEnd - 1, field("wallPlayCount"));
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
    }
}
