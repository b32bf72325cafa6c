package com.obsalia.smartcontest;

import android.graphics.Rect;

import com.brameza.classic.Main;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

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

    @After
    public void stop() {
        Start.stop();
    }

    @Test
    public void categoryOpensTheQuestionScreenAndWithdrawingAtOnceLoses() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "million");
        Start.save(Start.screen(), "million_menu");
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Part && !ArbGlobalGame.isStopTouch
                && ReflectionHelpers.getField(ArbGlobalGame.mag, "rectParts") != null, 20000);
        Start.save(Start.screen(), "million_parts");

        Rect[] parts = ReflectionHelpers.getField(ArbGlobalGame.mag, "rectParts");
        Start.tap(parts[1]);
        assertEquals(TypePage.Game, ArbGlobalGame.typePage);
        assertEquals(Global.TAcgTypePlay.tpSport, Global.typePlay);
        Animation animation = (Animation) ArbGlobalGame.animation;
        // The clock starts once the question's sound has ended
        Start.pumpUntil(() -> (int) ReflectionHelpers.getField(animation, "indexClocks") > 0, 20000);
        Start.save(Start.screen(), "million_question");

        // A tap on the question box picks nothing
        Start.tap(ReflectionHelpers.getField(animation, "rectQuestion"));
        assertEquals(-1, (int) ReflectionHelpers.getField(animation, "selectAnswers"));

        // The first tap on the withdrawal bar only arms it; the second, at the first question, loses
        Rect withdrawal = ReflectionHelpers.getField(animation, "rectWithdrawal");
        Start.tap(withdrawal);
        Start.pump(300);
        assertFalse(ArbGlobalGame.isScrollLevel);
        Start.tap(withdrawal);
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel && Start.isIdle(), 20000);
        assertTrue(ArbGlobalGame.mag.rectLevelReplay.width() > 0);
        assertEquals(0, ArbGlobalGame.mag.rectLevelNext.width());
        Start.save(Start.screen(), "million_lost");
    }
}
