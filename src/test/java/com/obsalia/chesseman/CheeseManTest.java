/*
 * A Robolectric test that plays the CheeseMan game through the shared Start helpers and reads and
 * writes the engine's static globals directly. Setup builds the activity, opens the game, starts
 * level one, waits for play and then takes the level's Animation and its runner, in that order.
 * One test cuts the cheese down to a single route, swipes along it and checks the win, the score
 * and the saved record. The other puts a ghost beside the runner again and again until no lives
 * remain and the level is lost.
 */
package com.obsalia.chesseman;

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
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class CheeseManTest {

    private Animation animation;
    /**
     * The player at indexPlayer(); the lambdas below read its row and col live as frames are
     * pumped.
     */
    private ArbAnimationEnemy.TPlayer runner;

    @Before
    public void openLevelOne() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, "CheeseMan");
        Start.save(Start.screen(), "cheeseman_menu");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        // The level's cells and players are read only after waitPlay sees isEndSetLevel.
        waitPlay();
        animation = (Animation) ArbGlobalGame.animation;
        runner = animation.player[animation.indexPlayer()];
        // The ghosts stay in their house
        Global.timeEnemy = -100000;
    }

    @After
    public void stop() {
        Start.stop();
    }

    private static void waitPlay() throws InterruptedException {
        // Waits up to 20000 ms for the game page with touch allowed, no level scroll and the level
        // set, then pumps 300 ms more.
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && !ArbGlobalGame.isStopTouch
                && !ArbGlobalGame.isScrollLevel && ArbGlobalGame.animation.isEndSetLevel, 20000);
        Start.pump(300);
    }

    @Test
    public void swipesEatTheLastCheeseAndLevelTwoOpens() throws Exception {
        Start.save(Start.screen(), "cheeseman_level1");
        // Cheese is left only on the runner's way: right along rows 23 to 25, from two columns
        // past it to the long corridor 15 columns on, then up that corridor to the top
        int row = runner.row, col = runner.col;
        // The route below is built from this start row.
        assertEquals(24, row);
        Object[][] cells = animation.cell;
        // The cells are handled as Object here, so typeCell is read and written by reflection.
        Field type = cells[0][0].getClass().getField("typeCell");
        for (int r = 0; r < animation.rowCount; r++) {
            for (int c = 0; c < animation.colCount; c++) {
                // With start column c, a cell stays only if r ≤ 25 and column ≤ c+16, and it lies
                // either in column c+15 or c+16 or in rows 23 to 25 from c+2. So (24, c+1) is
                // cleared, (10, c+15) stays and (26, c+15) is cleared.
                boolean way = r <= row + 1 && c <= col + 16 && (c >= col + 15 || r >= row - 1 && c >= col + 2);
                if (!way && type.get(cells[r][c]) == Animation.TypeCell.Cheese) {
                    type.set(cells[r][c], Animation.TypeCell.None);
                }
            }
        }
        // Refused: the wall above the start
        Start.drag(960, 700, 960, 300, 4);
        Start.pump(500);
        // An unchanged position shows the swipe was refused.
        assertEquals(row, runner.row);
        assertEquals(col, runner.col);

        Start.drag(700, 540, 1300, 540, 4);
        Start.pumpUntil(() -> runner.col == col + 15, 5000);
        Start.drag(960, 700, 960, 300, 4);
        // A win shows a next-level rect with a width above 0; the loss test waits for width 0.
        Start.pumpUntil(() -> ArbGlobalGame.mag.rectLevelNext != null && ArbGlobalGame.mag.rectLevelNext.width() > 0
                && !ArbGlobalGame.isStopTouch, 10000);
        // One point a cheese: every cell the runner's corner entered, bar its first step
        String score = Integer.toString(14 + row - runner.row);
        assertEquals(score, Integer.toString(ArbGlobalGame.scoreLevel));
        assertEquals(3, ArbGlobalGame.starLevel);
        Start.save(Start.screen(), "cheeseman_win");

        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        // Pumps until the stored level_0_type0sl value equals the score text.
        Start.pumpUntil(() -> score.equals(ArbSettingGame.getStr("level_0_type0sl", "")), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        waitPlay();
        assertEquals(2, ArbGlobalGame.levelIndex);
        Start.save(Start.screen(), "cheeseman_level2");
    }

    @Test
    public void eachGhostCostsALifeAndTheLastLosesTheLevel() throws Exception {
        // Five passes, expecting lifePlayerCount to fall to 4, 3, 2, 1 and then 0.
        for (int lives = 4; lives >= 0; lives--) {
            // A ghost two columns right of the runner, heading left in the start corridor
            Global.timeEnemy = -100000;
            ArbAnimationEnemy.TPlayer ghost = animation.player[1];
            ghost.col = runner.col + 2;
            ghost.row = runner.row;
            ghost.isLock = false;
            ghost.isMove = false;
            ghost.stateKey = ArbGlobalGame.StateKey.Left;
            // An effectively final copy for the lambda.
            int left = lives;
            Start.pumpUntil(() -> Global.lifePlayerCount == left, 5000);
            if (lives > 0) {
                // Before the next ghost is placed, the death sequence ends and the runner is back
                // on row 24.
                Start.pumpUntil(() -> Global.deathIndex <= 0, 5000);
                assertEquals(24, runner.row);
            }
        }
        // The lost level shows a zero-width next-level rect once the level scroll opens.
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && ArbGlobalGame.mag.rectLevelNext != null
                && ArbGlobalGame.mag.rectLevelNext.width() == 0 && !ArbGlobalGame.isStopTouch, 10000);
        Start.save(Start.screen(), "cheeseman_lost");
    }
}
