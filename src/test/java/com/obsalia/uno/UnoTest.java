package com.obsalia.uno;

import android.graphics.Rect;

import com.brameza.classic.Main;
import com.brameza.classic.R;
import com.brameza.classic.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Random;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;

import static com.obsalia.uno.AnimBase.StatePlayer.South;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class UnoTest {

    private Animation game;

    @After
    public void stop() {
        Start.stop();
    }

    /** Drags the card by its uncovered left edge (the next card of the hand lies over the rest). */
    private void drop(int card) {
        Rect from = game.getRectPlayer(card);
        Start.drag(from.left + game.spaceLeft / 2, from.centerY(), game.rectCenterEvent.centerX(), game.rectCenterEvent.centerY(), 5);
    }

    /** South's move is awaited: a card to play, the pile to tap or a colour to choose; or the end. */
    private boolean southsTurn() {
        return ArbGlobalGame.isScrollLevel || !ArbGlobalGame.isStopTouch && game.playerNow == South
                && (game.isShowSelect || game.isDrawSouth || game.checkPlayerIsPlay(South));
    }

    private boolean fits(AnimBase.CardPlay card) {
        AnimBase.CardPlay top = game.getLastRecycle();
        return card.kind == top.kind || card.num == top.num || card.num >= Const.cardAdd4;
    }

    /** South keeps its wild cards for last and plays an action card before a number. */
    private static int rank(AnimBase.CardPlay card) {
        return card.num >= Const.cardAdd4 ? 0 : card.num >= Const.cardChangePath ? 2 : 1;
    }

    /** Opens Uno from its tile, deals with the game's dice fixed, and waits for South's turn. */
    private void deal() throws Exception {
        Start.openGame(Robolectric.buildActivity(Main.class).setup().get(), "uno");
        Start.save(Start.screen(), "uno_menu");
        game = (Animation) ArbGlobalGame.animation;
        game.random = new Random(3);
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == TypePage.Game && game.levelDraw == AnimBase.LevelDraw.Play, 20000);
        waitSouth();
    }

    /** Waits until South's turn holds: the game's thread has finished its moves. */
    private void waitSouth() throws InterruptedException {
        do {
            Start.pumpUntil(this::southsTurn, 30000);
            Start.pump(100);
        } while (!southsTurn());
    }

    private int card(int num) {
        for (int i = 0; ; i++) {
            if (game.cardPlay[i].num == num) return i;
        }
    }

    @Test
    public void actionCardsActOnTheNextSeat() throws Exception {
        deal();
        // A reverse turns the round: the seat after South comes before it
        AnimBase.StatePlayer next = game.incPlayer(South);
        game.moveToRecycleAfter(card(Const.cardChangePath));
        assertSame(next, game.decPlayer(South));
        assertSame(South, game.playerNow);

        // A skip passes the turn over the next seat
        next = game.incPlayer(South);
        game.moveToRecycleAfter(card(Const.cardStop));
        assertSame(next, game.playerNow);

        // +2 and +4 give the next seat its cards
        game.playerNow = South;
        int count = game.getCountPlayer(next);
        game.moveToRecycleAfter(card(Const.cardAdd2));
        assertEquals(count + 2, game.getCountPlayer(next));
        game.moveToRecycleAfter(card(Const.cardAdd4));
        assertEquals(count + 6, game.getCountPlayer(next));
        assertSame(South, game.playerNow);
    }

    @Test
    public void aTapOnACardLeavesLaterDragsFree() throws Exception {
        deal();
        int count = game.getCountPlayer(South), play = -1;
        for (int i = 0; i < game.cardPlay.length; i++) {
            if (game.cardPlay[i].state == South && fits(game.cardPlay[i])) play = i;
        }
        // A tap on a card, then a drag over the empty table, and the card still plays
        Rect card = game.getRectPlayer(play);
        Start.tap(card.left + game.spaceLeft / 2, card.centerY());
        int x = (game.rectCenterBack.right + game.rectCenterEvent.right) / 2;
        Start.drag(x, game.rectCenterEvent.centerY(), x, game.rectCenterEvent.top, 5);
        drop(play);
        Start.pumpUntil(() -> game.getCountPlayer(South) < count, 5000);
    }

    @Test
    public void playedCardsGoBackWithTheirColour() throws Exception {
        deal();
        // A wild card played red and then covered goes back to the pile as a plain wild card
        int wild = card(Const.cardChangeColor);
        game.moveToRecycle(wild);
        game.cardPlay[wild].kind = AnimBase.KindCard.Red;
        game.moveToRecycle(card(Const.cardStop));
        game.checkCardNone(game.cardPlay.length);
        for (AnimBase.CardPlay card : game.cardPlay) {
            assertNotSame(AnimBase.KindCard.None, card.kind);
            if (card.num >= Const.cardAdd4 && card.state != AnimBase.StatePlayer.Recycle) assertSame(AnimBase.KindCard.Yellow, card.kind);
        }
    }

    @Test
    public void southPlaysAHandToTheEnd() throws Exception {
        deal();
        assertTrue(Start.played(R.raw.uno_deal));
        boolean refused = false, drawn = false, wild = false;
        while (true) {
            waitSouth();
            if (ArbGlobalGame.isScrollLevel) break;
            int count = game.getCountPlayer(South);
            if (game.isShowSelect) {
                Start.save(Start.screen(), "uno_colour");
                int[] colours = new int[4];
                int colour = 0;
                for (AnimBase.CardPlay card : game.cardPlay) {
                    if (card.state == South && card.num < Const.cardAdd4 && ++colours[card.kind()] > colours[colour]) colour = card.kind();
                }
                int wildOrd = game.getLastRecycle().ord;
                Start.tap(game.rectSelectBut[colour]);
                Start.pumpUntil(() -> !game.isShowSelect, 5000);
                for (AnimBase.CardPlay card : game.cardPlay) {
                    if (card.state == AnimBase.StatePlayer.Recycle && card.ord == wildOrd) assertSame(game.KindCard(colour), card.kind);
                }
                wild = true;
            } else if (game.isDrawSouth) {
                Start.tap(game.rectAbiderMain);
                Start.pumpUntil(() -> game.getCountPlayer(South) > count || ArbGlobalGame.isScrollLevel, 5000);
                drawn = true;
            } else {
                // A tap on the empty table right of the pile plays nothing
                Start.tap((game.rectCenterBack.right + game.rectCenterEvent.right) / 2, game.rectCenterEvent.centerY());
                Start.pump(300);
                assertEquals(count, game.getCountPlayer(South));
                int play = -1, wrong = -1;
                for (int i = 0; i < game.cardPlay.length; i++) {
                    if (game.cardPlay[i].state == South) {
                        if (!fits(game.cardPlay[i])) wrong = i;
                        else if (play == -1 || rank(game.cardPlay[i]) > rank(game.cardPlay[play])) play = i;
                    }
                }
                if (!refused) assertEquals(7, count);
                if (!refused && wrong != -1) {
                    AnimBase.CardPlay card = game.cardPlay[wrong];
                    drop(wrong);
                    Start.pump(500);
                    assertSame(South, card.state);
                    assertEquals(count, game.getCountPlayer(South));
                    refused = true;
                    Start.save(Start.screen(), "uno_play");
                }
                drop(play);
                Start.pumpUntil(() -> game.getCountPlayer(South) < count, 5000);
            }
        }
        Start.pumpUntil(() -> ArbGlobalGame.isKeyButton && !ArbGlobalGame.isStopTouch, 20000);
        Start.save(Start.screen(), "uno_end");
        assertTrue(refused && drawn && wild);
        assertEquals(0, game.getCountPlayer(South));
        assertEquals(game.textSouth, ArbGlobalGame.textLevel);
    }
}
