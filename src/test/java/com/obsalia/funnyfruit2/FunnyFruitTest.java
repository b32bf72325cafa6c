/*
 * Exercises two modes of one matching game, one taking traced chains and one taking tapped groups,
 * by finding pieces on the live board and touching their centres. waitLevel stores the current
 * AnimationPet in the animation field; kind, board, alike, group, chain and trace all read it, so
 * it must run first. alike finds matching neighbours, group grows a region from them and chain
 * builds a three-piece path, and trace turns either into touch events. Both tests force the score
 * near the goal, win, and check Next's stored result with next; the second test then forces a loss
 * by time.
 */
package com.obsalia.funnyfruit2;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brameza.classic.Main;
import com.brameza.classic.R;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;
import arb.mhm.arbgameengine.ArbSettingGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyFruitTest {

    /**
     * Set by waitLevel once each level opens; null before that.
     */
    private AnimationPet animation;

    @After
    public void stop() {
        Start.stop();
    }

    // Main, the tile, the menu's Play, then level 1 on the level page
    private void startLevel1(String tile) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openGame(main, tile);
        Start.save(Start.screen(), tile + "_menu");
        Start.playLevelOne(ArbGlobalGame.mag.rectPlayMenu);
        waitLevel(1);
    }

    private void waitLevel(int level) throws Exception {
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && ArbGlobalGame.levelIndex == level
                && ArbGlobalGame.animation.isEndSetLevel && !ArbGlobalGame.isStopTouch, 20000);
        animation = (AnimationPet) ArbGlobalGame.animation;
    }

    private int kind(int[] cell) {
        return animation.playCubic[cell[0]][cell[1]].index;
    }

    private String board() {
        StringBuilder text = new StringBuilder();
        // Indexes are appended with no separator, so the string serves for equality checks and for
        // spotting a '-' from a negative index.
        for (int row = 0; row < animation.rowCount; row++)
            for (int col = 0; col < Const.colCount; col++)
                text.append(animation.playCubic[row][col].index);
        return text.toString();
    }

    // The pieces of the kind at cell that touch it, diagonals included, and are not in skip
    private List<int[]> alike(int[] cell, List<int[]> skip) {
        List<int[]> found = new ArrayList<>();
        // Scans the 3 x 3 block around cell within the board and drops cells already in skip; cell
        // itself comes back only if skip lacks it.
        for (int row = cell[0] - 1; row <= cell[0] + 1; row++)
            for (int col = cell[1] - 1; col <= cell[1] + 1; col++) {
                int[] next = {row, col};
                if (row >= 0 && row < animation.rowCount && col >= 0 && col < Const.colCount
                        && kind(next) == kind(cell) && skip.stream().noneMatch(c -> c[0] == next[0] && c[1] == next[1]))
                    found.add(next);
            }
        return found;
    }

    // A group of alike touching pieces, grown from each piece until it has size ones (or all, for 0)
    private List<int[]> group(int size) {
        for (int row = 0; row < animation.rowCount; row++)
            for (int col = 0; col < Const.colCount; col++) {
                List<int[]> cells = new ArrayList<>();
                cells.add(new int[]{row, col});
                // Breadth-first growth: cells is both the queue and the skip list, so no cell
                // enters twice, and size 0 never stops early, taking the whole region.
                for (int i = 0; i < cells.size() && (size == 0 || cells.size() < size); i++)
                    for (int[] next : alike(cells.get(i), cells))
                        if (size == 0 || cells.size() < size)
                            cells.add(next);
                // Even with size 0 at least three pieces are needed, so a lone piece or a pair
                // never counts; start cells are tried row by row.
                if (cells.size() >= Math.max(size, 3))
                    return cells;
            }
        throw new AssertionError("no group on " + board());
    }

    // A chain of three, each piece touching the one before it
    private List<int[]> chain() {
        for (int row = 0; row < animation.rowCount; row++)
            for (int col = 0; col < Const.colCount; col++) {
                List<int[]> cells = new ArrayList<>();
                cells.add(new int[]{row, col});
                // Each neighbour is tried as the second piece and removed again if it has no
                // further alike neighbour, so the third touches the second but need not touch the
                // first.
                for (int[] second : alike(cells.get(0), cells)) {
                    cells.add(second);
                    List<int[]> third = alike(second, cells);
                    if (!third.isEmpty()) {
                        cells.add(third.get(0));
                        return cells;
                    }
                    cells.remove(1);
                }
            }
        throw new AssertionError("no chain on " + board());
    }

    // A finger put down on the first piece, moved over each next one, lifted on the last
    private void trace(List<int[]> cells) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.size(); i++) {
            Rect rect = animation.playCubic[cells.get(i)[0]][cells.get(i)[1]].rect;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The last of several pieces gets its MOVE and then an UP at the same point; a path of
            // one piece gets only the DOWN here.
            for (int a : i == cells.size() - 1 && i > 0 ? new int[]{action, MotionEvent.ACTION_UP} : new int[]{action}) {
                MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), a, rect.exactCenterX(), rect.exactCenterY(), 0);
                ArbGlobalGame.surface.dispatchTouchEvent(event);
                event.recycle();
            }
        }
        // A single piece gets a full tap after its lone DOWN; petspops takes a group this way.
        if (cells.size() == 1)
            Start.tap(animation.playCubic[cells.get(0)[0]][cells.get(0)[1]].rect);
    }

    private void waitScore(int score) throws Exception {
        // The score alone is not enough: the board must also be refilled, with no '-' left in its
        // text, and touch allowed again.
        Start.pumpUntil(() -> ArbGlobalGame.scoreLevel == score && !ArbGlobalGame.isStopTouch && !board().contains("-"), 10000);
    }

    private void next(String base) throws Exception {
        assertTrue(ArbGlobalGame.mag.rectLevelNext.width() > 0);
        assertEquals(3, ArbGlobalGame.starLevel);
        int score = ArbGlobalGame.scoreLevel;
        Start.tap(ArbGlobalGame.mag.rectLevelNext);
        waitLevel(2);
        // Next saves the result from a thread of its own, the score last
        Start.pumpUntil(() -> !ArbSettingGame.getStr("level_0_type0sl", "").isEmpty(), 10000);
        assertEquals("false", ArbSettingGame.getStr("level_0_type0il", ""));
        assertEquals("3", ArbSettingGame.getStr("level_0_type0sc", ""));
        assertEquals(Integer.toString(score), ArbSettingGame.getStr("level_0_type0sl", ""));
        Start.save(Start.screen(), base + "_level2");
    }

    @Test
    public void funnyFruitTakesChainsOfThreeAndTheGoalWins() throws Exception {
        startLevel1("funnyfruit");
        assertTrue(Global.isFruit);
        Start.save(Start.screen(), "funnyfruit_level1");
        // A move onto a touching piece of another kind is refused, and a path of two takes nothing
        String before = board();
        List<int[]> cells = chain();
        List<int[]> path = new ArrayList<>(cells.subList(0, 1));
        int[] first = cells.get(0);
        // Within the board, only the first touching piece of another kind is added, so the path is
        // the first piece, that piece, then the chain's second; with no such neighbour the path is
        // just first and second.
        for (int row = Math.max(0, first[0] - 1); row <= Math.min(animation.rowCount - 1, first[0] + 1); row++)
            for (int col = Math.max(0, first[1] - 1); col <= Math.min(Const.colCount - 1, first[1] + 1); col++)
                if (path.size() == 1 && animation.playCubic[row][col].index != kind(first))
                    path.add(new int[]{row, col});
        path.add(cells.get(1));
        trace(path);
        Start.pump(300);
        assertEquals(before, board());
        assertEquals(0, ArbGlobalGame.scoreLevel);
        // Three alike pieces: each scores 5 and new ones fall in
        trace(cells);
        waitScore(15);
        // The jewel modes that play this sound on a refused swap have no tile; its sound still plays
        animation.soundMoveJewels();
        Start.pump(200);
        assertTrue(Start.played(R.raw.funnyfruit_move_jewels));
        // 4985 plus one more chain worth 3 x 5 reaches 5000, and the panel check below confirms
        // the win.
        ArbGlobalGame.scoreLevel = 4985;
        trace(chain());
        Start.waitPanel();
        assertTrue(ArbGlobalGame.scoreLevel >= 5000);
        Start.save(Start.screen(), "funnyfruit_win");
        next("funnyfruit");
    }

    @Test
    public void petsPopsTakesAWholeGroupAndTheTimeBarLoses() throws Exception {
        startLevel1("petspops");
        assertTrue(Global.isPet);
        // A tap off the board takes nothing
        String before = board();
        // The tap lands 20 px below the bottom row's rectangle.
        Start.tap(540, animation.playCubic[animation.rowCount - 1][0].rect.bottom + 20);
        Start.pump(300);
        assertEquals(before, board());
        List<int[]> whole = group(0);
        // Tapping one piece takes its whole group, so the score awaited is count x (count - 2) x
        // 5: a group of 4 gives 40, a group of 3 gives 15.
        trace(whole.subList(0, 1));
        int count = whole.size();
        waitScore(count * (count - 2) * 5);
        // 9985 plus at least the 15 from a three-piece group reaches 10000.
        ArbGlobalGame.scoreLevel = 10000 - 15;
        trace(group(3).subList(0, 1));
        Start.waitPanel();
        Start.save(Start.screen(), "petspops_win");
        next("petspops");
        // With the time forced to 6000, level 2 ends as a loss and Next has no width.
        ArbGlobalGame.timeLevel = 2 * 1500 + 3000;
        Start.waitPanel();
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "petspops_lost");
    }
}
