package com.brameza.classic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;
import com.obsalia.cardgameslibs.ActivityCardGames;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric: starts Main the way Android does and, given -Dgame=<tile>
 * (the tile's id without "layout", any case, e.g. tictactoe), taps that tile, starts the Activity
 * that Main asked for, pumps the main looper until the game shows its menu, and saves the screen
 * to target/<name>.png. Given -Dcards=0..3 it opens that card game instead (see openCards).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The sounds given to MediaPlayer since the game started. */
    public static final List<DataSource> sounds = new CopyOnWriteArrayList<>();

    @Test
    public void run() throws Exception {
        String cards = System.getProperty("cards", "");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        if (!cards.isEmpty()) {
            openCards(main, Integer.parseInt(cards));
            pump(500);
            save(screen(), "cards" + cards);
            stop();
            return;
        }
        String game = System.getProperty("game", "");
        if (game.isEmpty()) {
            save(viewBitmap(main.getWindow().getDecorView()), "main");
            return;
        }
        openGame(main, game);
        pump(500);
        save(screen(), game);
        stop();
    }

    /** Stops the game's frame loop, as closing the game does, so no frame runs after a test. */
    public static void stop() {
        ScreenShadow.onFrame = null;
        if (ArbGlobalGame.surface != null) {
            ArbGlobalGame.surface.StopAll();
        }
        // A page or panel thread still running ends by itself; it is let end here, so that it
        // changes nothing in the next test, also after a test that failed half way
        try {
            pumpUntil(Start::isIdle, 10000);
        } catch (AssertionError | InterruptedException ignored) {
        }
    }

    /** Taps the tile on Main and waits until the game shows its menu. */
    public static Activity openGame(Main main, String tile) throws Exception {
        Activity activity = startGame(main, tile(tile));
        waitMenu();
        return activity;
    }

    /**
     * Opens a card game as the README shows (0 Tarneeb 41, 1 Trex, 2 Tarneeb 63, 3 Solitaire),
     * and waits for its menu.
     */
    public static Activity openCards(Activity caller, int type) throws Exception {
        String[] folders = {"Tarneeb41", "Trex", "Tarneeb63", "Solitaire"};
        ActivityCardGames.typeCardGames = type;
        ArbTypeGame.loadAsset = folders[type];
        ArbTypeGame.dataBase = folders[type];
        giveMediaInfo();
        caller.startActivity(new Intent(caller, ActivityCardGames.class));
        Activity activity = start(shadowOf(caller).getNextStartedActivity());
        // The menu's last button, so that a flag left by an earlier game does not end the wait
        pumpUntil(() -> ArbGlobalGame.mag.rectExitMenu != null, 60000);
        waitMenu();
        return activity;
    }

    public static void waitMenu() throws InterruptedException {
        pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Menu && isIdle()
                && ArbGlobalGame.mag.rectPlayMenu != null, 60000);
    }

    /**
     * No page or panel is being drawn by a thread of its own. Such a thread takes isAutoDraw and
     * touch away and gives them back when it ends; a page that starts one clears isKeyButton
     * first, so the check holds also before that thread has begun.
     */
    public static boolean isIdle() {
        return ArbGlobalGame.isAutoDraw && !ArbGlobalGame.isStopTouch && ArbGlobalGame.isKeyButton;
    }

    /** The id of the tile whose name, without "layout", is the given one in any case. */
    public static int tile(String name) throws Exception {
        for (Field f : R.id.class.getFields()) {
            if (f.getName().equalsIgnoreCase("layout" + name) || f.getName().equalsIgnoreCase("layout" + name + "2")) {
                return f.getInt(null);
            }
        }
        throw new IllegalArgumentException("no tile " + name);
    }

    /** Taps the tile and starts the Activity that Main asked for. */
    public static Activity startGame(Main main, int tileId) {
        giveMediaInfo();
        main.findViewById(tileId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return start(intent);
    }

    /**
     * Robolectric's MediaPlayer refuses a data source it has no media info for, so every sound is
     * given that of a short clip: it plays, and reports its completion once the clock has passed
     * its length. Each source is kept in sounds, named by its place in the package.
     */
    private static void giveMediaInfo() {
        sounds.clear();
        DataSource.setFileDescriptorTransform((fd, offset) -> "package@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** Whether the game has given MediaPlayer this raw sound since it started. */
    public static boolean played(int rawId) {
        AssetFileDescriptor sound = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(rawId);
        return sounds.contains(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The host turns, as a device does, for an Activity that asks for landscape
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RuntimeEnvironment.setQualifiers("+land");
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, and lets the engine's threads run, until the condition holds. The
     * looper's clock follows the real one, so delayed posts (sound completions, the Back window)
     * come due as on a device.
     */
    public static void pumpUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long start = System.currentTimeMillis(), end = start + timeoutMs, last = start;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                throw new AssertionError("timed out waiting; page " + ArbGlobalGame.typePage + ", isAutoDraw "
                        + ArbGlobalGame.isAutoDraw + ", isStopTouch " + ArbGlobalGame.isStopTouch + ", isScrollLevel "
                        + ArbGlobalGame.isScrollLevel);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        pumpUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    /** A touch on the game view: down, the moves towards (x1, y1) in steps, then up. */
    public static void drag(float x0, float y0, float x1, float y1, int steps) {
        long time = android.os.SystemClock.uptimeMillis();
        touch(time, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            touch(time, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(time, MotionEvent.ACTION_UP, x1, y1);
    }

    public static void tap(float x, float y) {
        drag(x, y, x, y, 0);
    }

    public static void tap(Rect rect) {
        tap(rect.exactCenterX(), rect.exactCenterY());
    }

    /** Taps a Play button on the game's menu and, on the level page that it opens, level 1. */
    public static void playLevelOne(Rect play) throws InterruptedException {
        tap(play);
        pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level && !ArbGlobalGame.isStopTouch
                && ArbGlobalGame.mag.rectLevel != null, 20000);
        tap(ArbGlobalGame.mag.rectLevel[0]);
    }

    /** From the game's menu: Play, then on the level page the level's page button and the level's own button. */
    public static void openLevel(int level) throws InterruptedException {
        tap(ArbGlobalGame.mag.rectPlayMenu);
        pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Level && isIdle()
                && ArbGlobalGame.mag.rectLevel != null, 20000);
        int perPage = ArbGlobalGame.levelCountPage();
        int page = (level - 1) / perPage;
        tap(ArbGlobalGame.mag.rectLevelButton[page]);
        pumpUntil(() -> ArbGlobalGame.indexPageLevel == page && isIdle(), 20000);
        tap(ArbGlobalGame.mag.rectLevel[(level - 1) % perPage]);
    }

    /** Stores levels 1 to count as won, under the keys that Next stores, so the level page opens them and the next. */
    public static void storeWon(int count) {
        ArbSettingGame.setStr("save_version", "1.0.0.1");
        for (int i = 0; i < count; i++) {
            ArbSettingGame.setBool("level_" + i + "_type0il", false);
            ArbSettingGame.setInt("level_" + i + "_type0sc", 1);
        }
    }

    /** Waits until the level has been set up and is played. */
    public static void waitLevel(int level) throws InterruptedException {
        pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && ArbGlobalGame.levelIndex == level
                && ArbGlobalGame.animation.isEndSetLevel, 20000);
    }

    /** Waits until the win or lose panel shows and takes touches. */
    public static void waitPanel() throws InterruptedException {
        pumpUntil(() -> ArbGlobalGame.isScrollLevel && !ArbGlobalGame.isStopTouch, 20000);
    }

    private static void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        ArbGlobalGame.surface.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A copy of what the game view's screen shows, taken between frames (mag.draw holds the holder). */
    public static Bitmap screen() {
        ScreenShadow shadow = Shadow.extract(ArbGlobalGame.surface);
        synchronized (ArbGlobalGame.holder) {
            return shadow.screen.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    public static Bitmap viewBitmap(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    public static void save(Bitmap bmp, String name) throws Exception {
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
