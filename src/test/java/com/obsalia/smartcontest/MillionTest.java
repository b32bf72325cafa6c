package com.obsalia.smartcontest;

import android.graphics.Rect;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Million runs as far as it goes without its question bank, which stays hidden: the menu, the
 * category page, the question screen and a withdrawal at the first question, which loses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class MillionTest {

    /** The game waits for each sound to end; here each one "plays" for 100 ms of looper time. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void stop() {
        Start.stop();
    }

    private static void play(BooleanSupplier condition) throws InterruptedException {
        Start.pumpUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, 30000);
    }

    private static void tap(Rect rect) {
        Start.tap(rect.centerX(), rect.centerY());
    }

    @Test
    public void categoryOpensTheQuestionScreenAndWithdrawingAtOnceLoses() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "million");
        Start.save(Start.screen(), "million_menu");
        tap(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Part && !ArbGlobalGame.isStopTouch
                && ReflectionHelpers.getField(ArbGlobalGame.mag, "rectParts") != null, 20000);
        Start.save(Start.screen(), "million_parts");

        Rect[] parts = ReflectionHelpers.getField(ArbGlobalGame.mag, "rectParts");
        tap(parts[1]);
        assertEquals(TypePage.Game, ArbGlobalGame.typePage);
        assertEquals(Global.TAcgTypePlay.tpSport, Global.typePlay);
        Animation animation = (Animation) ArbGlobalGame.animation;
        play(() -> (int) ReflectionHelpers.getField(animation, "indexClocks") > 0);
        Start.save(Start.screen(), "million_question");

        // A tap on the question box picks nothing
        tap(ReflectionHelpers.getField(animation, "rectQuestion"));
        assertEquals(-1, (int) ReflectionHelpers.getField(animation, "selectAnswers"));

        // The first tap on the withdrawal bar only arms it; the second, at the first question, loses
        Rect withdrawal = ReflectionHelpers.getField(animation, "rectWithdrawal");
        tap(withdrawal);
        Start.pump(300);
        assertFalse(ArbGlobalGame.isScroulLevel);
        tap(withdrawal);
        play(() -> ArbGlobalGame.isScroulLevel && ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch);
        assertTrue(ArbGlobalGame.mag.rectLevelReplay.width() > 0);
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "million_lost");
    }
}
