/*
 * Tests ArbViewGame by installing a Recorder as the global manager, then sending it touches and
 * frames and comparing what the Recorder was asked to do. Each touch goes through
 * dispatchTouchEvent. The page, panel, pause and keyboard flags in ArbGlobalGame and ArbTypeGame
 * decide which manager methods a touch reaches. The loop test starts the view's frame loop with
 * Resume and uses Start.pumpUntil to let it run until counters reach a target. setUp resets the
 * shared static state and tearDown stops the loop, so one test's settings and frames do not carry
 * into the next.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import arb.mhm.arbgameengine.ArbClassGame.TypeKeyboard;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game view's frame loop and its routing of touches, with a manager that records what it is
 * asked to do.
 */
@RunWith(RobolectricTestRunner.class)
public class ArbViewGameTest {

    /** Records the calls the view makes; draws nothing. */
    static class Recorder extends ArbManagerGame {
        /**
         * Handlers append to this list in the order the view calls them; calls() clears it before
         * each gesture.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Volatile because the view's frame loop bumps these counts while the test thread polls
         * them in pumpUntil conditions.
         */
        volatile int draws = 0, seconds = 0;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void draw() {
            draws++;
        }

        @Override
        public void onSecondsEvent() {
            seconds++;
        }

        /**
         * Left empty so that Resume starting the loop triggers nothing else in the manager.
         */
        @Override
        public void onResume() {
        }

        @Override
        public void upClick(int x, int y) {
            calls.add("upClick " + x + "," + y);
        }

        @Override
        public void drawLevel(float moveX) {
            calls.add("drawLevel " + (int) moveX);
        }

        @Override
        public void upLevel(float x) {
            calls.add("upLevel " + (int) x);
        }

        @Override
        public void clickMenuLevel(int x, int y) {
            calls.add("clickMenuLevel " + x + "," + y);
        }

        @Override
        public void onDownEvent(float x, float y) {
            calls.add("down " + (int) x + "," + (int) y);
        }

        @Override
        public void onMoveEvent(float x, float y) {
            calls.add("move " + (int) x + "," + (int) y);
        }

        @Override
        public void onUpEvent(float x, float y) {
            calls.add("up " + (int) x + "," + (int) y);
        }

        /**
         * Left empty, so taps routed here do not appear in the recorded calls.
         */
        @Override
        public void clickKey(int x, int y) {
        }

        @Override
        public void changeStateKey(ArbGlobalGame.StateKey key) {
            calls.add("key " + key);
        }
    }

    private ArbViewGame view;
    private Recorder mag;

    @Before
    public void setUp() {
        ArbTypeGame.startSetting();
        Context context = RuntimeEnvironment.getApplication();
        view = new ArbViewGame(context);
        mag = new Recorder(context);
        // The view dispatches through this static field, so the Recorder must be installed before
        // any touch or frame.
        ArbGlobalGame.mag = mag;
        // A move range of 50 px sets the outcomes below: a 100 px drag turns the level page while
        // a 20 px one is a tap, and a 120 px swipe gives two steps.
        ArbGlobalGame.rangeMoveHorizontal = 50;
        ArbGlobalGame.rangeMoveVertical = 50;
    }

    @After
    public void tearDown() {
        // Stops the frame loop so no frame touches the shared state of the next test.
        view.StopAll();
    }

    private void touch(int action, float x, float y) {
        // Down time 0 and meta state 0; only action and position matter to the view.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private List<String> calls(Runnable touches) {
        mag.calls.clear();
        touches.run();
        // A copy is returned so later clears of mag.calls do not empty the list being asserted.
        return new ArrayList<>(mag.calls);
    }

    @Test
    public void touchesGoWhereThePageSendsThemAndNowhereWhileTouchIsStopped() {
        ArbGlobalGame.typePage = TypePage.Menu;
        // On the menu page only the lift is reported, as a click at the lift point.
        assertEquals(Arrays.asList("upClick 100,200"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 100, 200);
            touch(MotionEvent.ACTION_UP, 100, 200);
        }));
        ArbGlobalGame.isStopTouch = true;
        // With isStopTouch set, every touch is dropped before it reaches the manager.
        assertEquals(Arrays.asList(), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 100, 200);
            touch(MotionEvent.ACTION_UP, 100, 200);
        }));
        ArbGlobalGame.isStopTouch = false;

        // The level page follows a drag and turns the page past the move range; a short one is a tap
        ArbGlobalGame.typePage = TypePage.Level;
        // drawLevel gets the down x minus the current x: 500 - 400 = 100, which is past the 50 px
        // range, so the up turns the page with upLevel 100.
        assertEquals(Arrays.asList("drawLevel 100", "upLevel 100"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 500, 900);
            touch(MotionEvent.ACTION_MOVE, 400, 900);
            touch(MotionEvent.ACTION_UP, 400, 900);
        }));
        // Here 500 - 520 = -20, within the range, so the lift becomes upClick at 520,900 rather
        // than upLevel.
        assertEquals(Arrays.asList("drawLevel -20", "upClick 520,900"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 500, 900);
            touch(MotionEvent.ACTION_MOVE, 520, 900);
            touch(MotionEvent.ACTION_UP, 520, 900);
        }));

        // A shown panel takes the taps of the game page
        ArbGlobalGame.typePage = TypePage.Game;
        ArbGlobalGame.isScrollLevel = true;
        assertEquals(Arrays.asList("clickMenuLevel 30,40"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 30, 40);
            touch(MotionEvent.ACTION_UP, 30, 40);
        }));

        // In play: the game's events, and with TouchMove a step per range moved, or A for a tap
        ArbGlobalGame.isScrollLevel = false;
        ArbTypeGame.typeKeyboard = TypeKeyboard.TouchMove;
        // A tap with TouchMove ends as key A, and lifting the finger resets the key to None.
        assertEquals(Arrays.asList("down 10,10", "up 10,10", "key A", "key None"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 10, 10);
            touch(MotionEvent.ACTION_UP, 10, 10);
        }));
        // 120 px of movement holds two whole 50 px ranges, so Right is sent twice; the remaining
        // 20 px sends nothing.
        assertEquals(Arrays.asList("down 10,10", "move 130,10", "key Right", "key Right", "up 130,10", "key None"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 10, 10);
            touch(MotionEvent.ACTION_MOVE, 130, 10);
            touch(MotionEvent.ACTION_UP, 130, 10);
        }));
        ArbTypeGame.typeKeyboard = TypeKeyboard.None;
        // With no keyboard type, only the raw down, move and up events reach the manager.
        assertEquals(Arrays.asList("down 10,10", "move 130,10", "up 130,10"), calls(() -> {
            touch(MotionEvent.ACTION_DOWN, 10, 10);
            touch(MotionEvent.ACTION_MOVE, 130, 10);
            touch(MotionEvent.ACTION_UP, 130, 10);
        }));
    }

    /** Waits, letting the loop run, until it has drawn count more frames. */
    private void frames(int count) throws InterruptedException {
        // The target is counted from the current total, so the call waits for new frames only.
        int end = mag.draws + count;
        Start.pumpUntil(() -> mag.draws >= end, 10000);
    }

    @Test
    public void theLoopDrawsWhileAutoDrawAndCountsTimeAndSecondsOnlyWhileALevelIsPlayed() throws InterruptedException {
        ArbGlobalGame.refreshRate = 2;
        ArbGlobalGame.typePage = TypePage.Menu;
        ArbGlobalGame.timeLevel = 0;
        ArbGlobalGame.indexSeconds = 0;
        // Starts the frame loop that calls draw and advances the level time.
        view.Resume();
        frames(5);
        // Five frames on the menu page leave the level time untouched.
        assertEquals(0, ArbGlobalGame.timeLevel);

        ArbGlobalGame.typePage = TypePage.Game;
        Start.pumpUntil(() -> ArbGlobalGame.timeLevel >= 25, 10000);
        ArbGlobalGame.isPause = true;
        // Two frames pass before sampling, so the loop has seen the pause before the time is read.
        frames(2);
        int time = ArbGlobalGame.timeLevel;
        frames(5);
        assertEquals(time, ArbGlobalGame.timeLevel);
        ArbGlobalGame.isPause = false;
        ArbGlobalGame.isScrollLevel = true;
        frames(2);
        time = ArbGlobalGame.timeLevel;
        frames(5);
        assertEquals(time, ArbGlobalGame.timeLevel);

        // Without automatic drawing the time still runs, and no frame is drawn
        ArbGlobalGame.isScrollLevel = false;
        ArbGlobalGame.isAutoDraw = false;
        int draws = mag.draws;
        Start.pumpUntil(() -> ArbGlobalGame.timeLevel >= 45, 10000);
        // The loop is stopped before comparing, so neither count can change during the asserts.
        view.StopAll();
        assertEquals(draws, mag.draws);
        // One seconds event each secondsCount ticks of play
        assertEquals(ArbGlobalGame.timeLevel, mag.seconds * ArbConstGame.secondsCount + ArbGlobalGame.indexSeconds);
        assertTrue(mag.seconds >= 4);
    }
}
