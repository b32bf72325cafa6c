/*
 * Drives four card games through Main under Robolectric: by type index, 0 is Tarneeb 41, 1 Trex, 2
 * Tarneeb 63 and 3 Solitaire. Some tests play by taps and drags on the game view; others set card
 * fields and call the game's methods directly. start opens a type, seeds the game's Random and
 * taps Play. drive then plays South's part until a condition holds, recording the bids, the trumps
 * and one refused off-suit play for later checks against the scores. Tests that call the game
 * logic directly first wait at South's cut. Reflection helpers read private fields through a named
 * declaring class and write the solitaire card's fields.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.function.BooleanSupplier;

import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbgameengine.ArbManagerGame;
import arb.mhm.arbgameengine.ArbSettingGame;
import arb.mhm.arbgameengine.ArbTypeGame;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgTypeSelect.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The card games opened as the README starts them, played by taps and drags on the game view.
 * The computer players' random is seeded, so each deal and each computer move is the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class CardGamesTest {

    // Tarneeb 41 points of a bid below 30, by bid
    private static final int[] POINTS41 = {0, 0, 2, 3, 4, 10, 12, 14, 16, 27, 30, 33, 36, 39};

    /**
     * The animation under test, set by start. Every helper below reads it.
     */
    private Animation game;
    // South's first card that may follow the led suit is first tried off suit
    private boolean tryOffSuit;
    /**
     * The toast text shown when South's off-suit card was refused, and the suit led at that
     * moment.
     */
    private String refused;
    private AnimBase.TAcgKindCard refusedLed;
    /**
     * Set once drive has tapped the deck at the cut.
     */
    private boolean cut;
    // The bids and trumps as South's first turn to play finds them
    private int[] bids;
    private AnimBase.TAcgKindCard trumps;

    @After
    public void tearDown() {
        Start.stop();
        // As a new process has it: the seeded deals draw the cut with animations on
        Setting.isAnimations = true;
    }

    @Test
    public void eachTypeOpensToItsMenuWithItsTitle() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Each logo is copied into its own bitmap, so the comparison below does not read the
        // manager's field after later opens.
        Bitmap[] logos = new Bitmap[4];
        AnimBase.TAcgTypePlay[] plays = {AnimBase.TAcgTypePlay.tpTarneeb, AnimBase.TAcgTypePlay.tpTrex,
                AnimBase.TAcgTypePlay.tpTarneeb, AnimBase.TAcgTypePlay.tpSolitaire};
        // Trex after Tarneeb 63, whose flag would make Trex's Play a partners' game
        for (int type : new int[]{0, 2, 1, 3}) {
            // Types open in the order 0, 2, 1, 3, and each is stopped before the next one opens.
            Start.openCards(main, type);
            logos[type] = ArbGlobalGame.mag.bmpLogo.copy(Bitmap.Config.ARGB_8888, false);
            assertEquals(plays[type], Global.typePlay);
            assertEquals(type == 2, Global.isTarneeb63);
            // Tarneeb 41 and Trex offer partners as the second Play
            assertEquals(type <= 1, ArbTypeGame.isMenuPlay2);
            Start.save(Start.screen(), "cards_menu" + type);
            Start.stop();
        }
        // Every logo must differ from every other, which takes six pairwise comparisons for four
        // types.
        for (int type = 1; type < 4; type++) {
            for (int other = 0; other < type; other++) {
                assertFalse(logos[type].sameAs(logos[other]));
            }
        }
    }

    @Test
    public void animationsOptionSwitchesAndIsReadBackOnTheNextOpen() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openCards(main, 1);
        Start.tap(ArbGlobalGame.mag.rectOptionMenu);
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option && Start.isIdle(), 10000);
        Rect[] rows = ArbGlobalGame.mag.rectOptions;
        // The Animations row index is a private field of the game's own manager class. The Exit
        // row index is declared on the engine's base manager, hence the two owner classes.
        Start.tap(rows[(Integer) get(Mang.class, ArbGlobalGame.mag, "optionsAnimationsID")]);
        Start.pump(300);
        Start.save(Start.screen(), "cards_options");
        // Animations start on, so one tap turns them off.
        assertFalse(Setting.isAnimations);
        // The page's Back button saves the options and goes to the menu
        Start.tap(rows[(Integer) get(ArbManagerGame.class, ArbGlobalGame.mag, "optionsExitID")]);
        Start.waitMenu();
        Start.stop();
        // As a new process starts
        Setting.isAnimations = true;
        Start.openCards(main, 1);
        assertFalse(Setting.isAnimations);
    }

    @Test
    public void tarneeb41HandIsCutDealtBidPlayedAndScored() throws Exception {
        start(0, 7);
        // South's first chance to follow the led suit is spent on an off-suit drag, and the
        // refusal is recorded.
        tryOffSuit = true;
        drive(() -> game.IndexStatistics == 1, 90000);
        Start.save(Start.screen(), "cards_tarneeb41");
        assertTrue(cut);
        String led = game.GetTextKindCard(refusedLed);
        // The toast holds the play-a text and the led suit, a line break, then the must-follow
        // text and the suit again.
        assertEquals(string(arb.mhm.arbadmob.R.string.arb_play_a) + " " + led + "\n"
                + string(arb.mhm.arbadmob.R.string.arb_you_must_play_led) + " " + led, refused);
        AnimBase.TAcgStatistics hand = game.Statistics[1];
        int[] score = {hand.East, hand.South, hand.West, hand.North};
        int[] total = {game.ResultFinalEast, game.ResultFinalSouth, game.ResultFinalWest, game.ResultFinalNorth};
        // The four bids together come to at least 11.
        assertTrue(bids[0] + bids[1] + bids[2] + bids[3] >= 11);
        for (int seat = 0; seat < 4; seat++) {
            // Each seat scores plus or minus its bid's table points. For example, a bid of 5 gives
            // 10. After one hand, each match total equals that seat's hand score.
            assertEquals(POINTS41[bids[seat]], Math.abs(score[seat]));
            assertEquals(score[seat], total[seat]);
        }
    }

    @Test
    public void withAnimationsOffATarneeb41HandIsDealtShownPlayedAndScoredFromItsTricks() throws Exception {
        // Turned off before start so the deal runs without animations. tearDown turns it back on.
        Setting.isAnimations = false;
        start(0, 7);
        drive(this::southsTurn, 60000);
        int shown = 0;
        // Cards are indexed from 1 to 52. When South first plays, all 13 of South's cards must be
        // shown.
        for (int i = 1; i <= 52; i++) {
            shown += game.Cards[i].State == scSouth && game.Cards[i].Visible ? 1 : 0;
        }
        assertEquals(13, shown);
        drive(() -> game.IndexStatistics == 1, 90000);
        // The hand's tricks as History keeps them, four cards each: the highest trump takes the
        // trick, else the highest card of the led suit
        int[] tricks = new int[5];
        // History keeps four cards per trick: trick t holds indices 4t + 1 to 4t + 4.
        for (int t = 0; t < 13; t++) {
            AnimBase.TAcgCard best = null;
            for (int i = 4 * t + 1; i <= 4 * t + 4; i++) {
                // The card with Order 1 was led, and it starts as the best.
                best = game.History[i].Order == 1 ? game.History[i] : best;
            }
            for (int i = 4 * t + 1; i <= 4 * t + 4; i++) {
                AnimBase.TAcgCard c = game.History[i];
                // A card of the best card's suit wins if it is higher; a card of another suit wins
                // only if it is a trump. So a trump beats a led card, and a higher trump then
                // beats that trump.
                if (c.Kind == best.Kind ? c.Number > best.Number : c.Kind == trumps) {
                    best = c;
                }
            }
            // tricks is indexed by the taker's State ordinal. The check below reads tricks[seat +
            // 1] for East, South, West and North in turn.
            tricks[best.State.ordinal()]++;
        }
        AnimBase.TAcgStatistics hand = game.Statistics[1];
        int[] score = {hand.East, hand.South, hand.West, hand.North};
        for (int seat = 0; seat < 4; seat++) {
            int points = POINTS41[bids[seat]];
            // A seat that took at least its bid gains its table points, else loses them. For
            // example, a bid of 4 with 3 tricks gives -4.
            assertEquals(tricks[seat + 1] >= bids[seat] ? points : -points, score[seat]);
        }
    }

    @Test
    public void tarneeb63HandIsBidWithTrumpsChosenPlayedAndScored() throws Exception {
        start(2, 1);
        drive(() -> game.IndexStatistics == 1, 90000);
        Start.save(Start.screen(), "cards_tarneeb63");
        // South outbid the others, who are cleared, and named clubs
        assertEquals(8, bids[1]);
        assertEquals(0, bids[0] + bids[2] + bids[3]);
        assertEquals(kcClub, trumps);
        AnimBase.TAcgStatistics hand = game.Statistics[1];
        assertEquals(0, hand.North);
        if (hand.South < 0) {
            // Failed: fewer than 8 tricks for South and North, so East and West took at least 6
            assertEquals(-8, hand.South);
            assertTrue(hand.East + hand.West >= 6);
        } else {
            assertEquals(8, hand.South);
        }
        // After one hand, the match totals equal the hand's scores.
        assertEquals(hand.South, game.ResultFinalSouth);
        assertEquals(hand.East, game.ResultFinalEast);
    }

    @Test
    public void trexContractIsChosenPlayedAndKept() throws Exception {
        start(1, 1);
        drive(() -> game.IndexStatistics == 1, 60000);
        AnimBase.TAcgStatistics hand = game.Statistics[1];
        // With seed 1 and drive's choices, the first contract chosen is the king of hearts.
        assertEquals(AnimBase.TAcgStatePlay.spKing, hand.StatePlay);
        int[] score = {hand.East, hand.South, hand.West, hand.North};
        int taker = 0;
        for (int seat = 0; seat < 4; seat++) {
            // In this contract one seat loses 75 and the other three score 0. The sum of -75 shows
            // that exactly one seat took the king.
            assertTrue(score[seat] == 0 || score[seat] == -75);
            taker += score[seat];
        }
        assertEquals(-75, taker);
        assertEquals(-75, game.ResultFinalEast + game.ResultFinalSouth + game.ResultFinalWest + game.ResultFinalNorth);
        // The king contract is marked as played.
        assertTrue(game.HoldTypeTricks[game.Ord(AnimBase.TAcgTypeTricks.ttKing)]);
    }

    @Test
    public void statisticsListTheHandsAndPlayersNamesAreKept() throws Exception {
        start(1, 1);
        drive(() -> game.IndexStatistics == 1 && southsTurn(), 60000);
        Start.save(Start.screen(), "cards_trex");

        Start.tap(rect("rectStatisticsClick"));
        Start.pump(800);
        Dialog statistics = ShadowDialog.getLatestDialog();
        ListView list = statistics.findViewById(R.id.listStatistics);
        // Three rows: row 0 holds the final totals, with empty number and player. Row 2 holds hand
        // 1, with South's name and the king-of-hearts text.
        assertEquals(3, list.getAdapter().getCount());
        Start.save(Start.viewBitmap(statistics.getWindow().getDecorView()), "cards_statistics");
        assertRow(list, 0, "", "", string(arb.mhm.arbadmob.R.string.arb_final), game.ResultFinalSouth);
        assertRow(list, 2, "1", game.textSouth, game.HeartKingText, game.Statistics[1].South);
        statistics.dismiss();

        Start.tap(rect("rectTextEast"));
        Start.pump(300);
        Dialog names = ShadowDialog.getLatestDialog();
        // The name tap opens a new dialog, not the statistics one again.
        assertNotEquals(statistics, names);
        assertEquals(game.textEast, ((TextView) names.findViewById(R.id.textEast)).getText().toString());
        ((EditText) names.findViewById(R.id.editEast)).setText("Rana");
        Start.save(Start.viewBitmap(names.getWindow().getDecorView()), "cards_names");
        // Dismissing the names dialog stores the edited East name both in the game and in
        // settings.
        names.dismiss();
        Start.pump(100);
        assertEquals("Rana", game.textEast);
        assertEquals("Rana", ArbSettingGame.getStr("textEast", ""));
    }

    @Test
    public void solitaireDealsMovesAllowedCardsAndTurnsTheStock() throws Exception {
        start(3, 7);
        Start.pumpUntil(this::solitaireDealt, 20000);
        Start.pump(500);
        Start.save(Start.screen(), "cards_solitaire");
        int up = 0;
        int placed = 0;
        // Piles 0 to 6 are the tableau, 7 onward take foundation cards, and 11 is the stock, as
        // the moves below use them. Face-up cards are counted only on the tableau.
        for (int t = 0; t < 12; t++) {
            for (Object card : pile(t)) {
                if ((Integer) get(CARD, card, "num") != -1) {
                    placed++;
                    up += t < 7 && (Boolean) get(CARD, card, "isView") ? 1 : 0;
                }
            }
        }
        assertEquals(52, placed);
        // All 52 cards are placed, and 7 of the tableau cards are face up.
        assertEquals(7, up);

        // A card dropped on a card one higher of the other colour moves there
        int[] move = tableauMove(true);
        // tableauMove returns {from pile, from slot, to pile, to slot}.
        Rect from = (Rect) get(CARD, pile(move[0])[move[1]], "rect");
        Rect to = (Rect) get(CARD, pile(move[2])[move[3]], "rect");
        int num = (Integer) get(CARD, pile(move[0])[move[1]], "num");
        Start.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 10);
        Start.pump(300);
        // The moved card lands in the slot after the target's last card, and its old slot becomes
        // empty, with num -1.
        assertEquals(num, (int) (Integer) get(CARD, pile(move[2])[move[3] + 1], "num"));
        assertEquals(-1, (int) (Integer) get(CARD, pile(move[0])[move[1]], "num"));

        // One dropped elsewhere goes back
        move = tableauMove(false);
        from = (Rect) get(CARD, pile(move[0])[move[1]], "rect");
        to = (Rect) get(CARD, pile(move[2])[move[3]], "rect");
        num = (Integer) get(CARD, pile(move[0])[move[1]], "num");
        Start.drag(from.centerX(), from.centerY(), to.centerX(), to.centerY(), 10);
        Start.pump(300);
        // The refused card is back in its own slot, and the slot past the target stays empty.
        assertEquals(num, (int) (Integer) get(CARD, pile(move[0])[move[1]], "num"));
        assertEquals(-1, (int) (Integer) get(CARD, pile(move[2])[move[3] + 1], "num"));

        // A tap on the stock shows its next six cards
        Object[] stock = pile(11);
        // rectAbider is the stock's tap area, a private field of the solitaire class.
        Start.tap((Rect) get(AnimSolitaire.class, game, "rectAbider"));
        Start.pump(300);
        // Of the stock's first twelve slots, 0 to 5 stay face down and 6 to 11 turn face up.
        for (int i = 0; i < 12; i++) {
            assertEquals(i >= 6, (boolean) (Boolean) get(CARD, stock[i], "isView"));
        }
    }

    @Test
    public void aCardMustFollowTheLedSuit() throws Exception {
        idleTarneeb();
        clearTable();
        // West has led the 5 of hearts with Order 1. South holds card 2, the 9 of hearts, and card
        // 3, the 12 of clubs.
        deal(1, scCenterWest, kcHearts, 5, 1);
        deal(2, scSouth, kcHearts, 9, 0);
        deal(3, scSouth, kcClub, 12, 0);
        game.PlayNow = scSouth;
        // The club is refused while South holds a heart. The card stays with South, it is still
        // South's turn, and the toast ends with the hearts name.
        assertFalse(game.MoveCardToCenter(3, scSouth));
        Start.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(game.GetTextKindCard(kcHearts)));
        assertEquals(scSouth, game.Cards[3].State);
        assertEquals(scSouth, game.PlayNow);
        assertTrue(game.MoveCardToCenter(2, scSouth));
        assertEquals(scCenterSouth, game.Cards[2].State);
        // South's card is the second played in the trick, so it gets Order 2, and the turn passes
        // to the next seat.
        assertEquals(2, game.Cards[2].Order);
        assertEquals(game.incStatePlayer(scSouth), game.PlayNow);

        // Without the led suit any card may be played
        deal(2, scRecycle, kcHearts, 9, 0);
        game.PlayNow = scSouth;
        assertTrue(game.MoveCardToCenter(3, scSouth));
    }

    @Test
    public void theTrickGoesToTheHighestTrumpElseToTheHighestOfTheLedSuit() throws Exception {
        idleTarneeb();
        // MathResult is private, so it is fetched from each game class by name and invoked on the
        // same game object.
        Method tarneeb = AnimTarneeb.class.getDeclaredMethod("MathResult");
        tarneeb.setAccessible(true);
        // East leads the 5 of hearts. South plays the 12 of hearts, West the 13 of clubs and North
        // the 2 of spades.
        trick(kcHearts, 5, kcHearts, 12, kcClub, 13, kcSpades, 2);
        game.MasterCard = kcSpades;
        // With spades as trumps, North's 2 of spades takes the trick. North counts 1 and plays
        // next.
        assertTrue((Boolean) tarneeb.invoke(game));
        assertEquals(1, game.ResultNorth);
        assertEquals(scNorth, game.PlayNow);

        trick(kcHearts, 5, kcHearts, 12, kcClub, 13, kcSpades, 2);
        // With diamonds as trumps, no trump was played, so South's 12, the highest heart, takes
        // the trick.
        game.MasterCard = kcDiamond;
        tarneeb.invoke(game);
        assertEquals(1, game.ResultSouth);
        assertEquals(scSouth, game.PlayNow);

        // Trex's queens go to the taker of the trick, which has no trumps
        Method trex = AnimTricks.class.getDeclaredMethod("MathResult");
        trex.setAccessible(true);
        trick(kcHearts, 5, kcHearts, 11, kcHearts, 12, kcClub, 11);
        game.StatePlay = AnimBase.TAcgStatePlay.spQueen;
        assertTrue((Boolean) trex.invoke(game));
        // West's 12 is the highest heart, so West takes the trick and plays next. Under the queens
        // contract, ResultWest counts 2 for this trick.
        assertEquals(2, game.ResultWest);
        assertEquals(scWest, game.PlayNow);
    }

    @Test
    public void bidsRefuseGreyedButtonsAndScoreByTheTable() throws Exception {
        idleTarneeb();
        // Off the cut, so that no tap cuts the deck
        game.LevelDraw = ldSelect;
        // Tarneeb 41 at 35 points: bid 2 is greyed
        assertEquals(3, bid(false, 35, 0, rects("rectIndexPlay41")[0], rects("rectIndexPlay41")[1]));
        // Tarneeb 63 above a bid of 9: bid 8 is greyed, and pass gives -1
        game.IsTarneeb63 = true;
        // With a highest bid of 9, button 1 (bid 8) is refused and button 7 (pass) returns -1.
        assertEquals(-1, bid(true, 0, 9, rects("rectIndexPlay63")[1], rects("rectIndexPlay63")[7]));

        game.IsTarneeb63 = false;
        game.ResultFinalSouth = 0;
        // Below 30 points, each bid converts through the table. For example, 9 becomes 27, the
        // same value POINTS41 holds.
        int[][] points = {{5, 10}, {6, 12}, {9, 27}, {13, 39}};
        for (int[] p : points) {
            game.EnsureSouth = p[0];
            assertEquals(p[1], game.ConvertNumberTarneeb(scSouth));
        }
        // From 30 points on, and in Tarneeb 63 but for 13, the bid itself counts
        game.ResultFinalSouth = 30;
        game.EnsureSouth = 9;
        assertEquals(9, game.ConvertNumberTarneeb(scSouth));
        game.IsTarneeb63 = true;
        assertEquals(9, game.ConvertNumberTarneeb(scSouth));
        game.EnsureSouth = 13;
        // In Tarneeb 63, a bid of 13 counts double, giving 26.
        assertEquals(26, game.ConvertNumberTarneeb(scSouth));
    }

    @Test
    public void tarneebMatchIsWonAt41AndTheLastHandCountsOnce() throws Exception {
        idleTarneeb();
        clearTable();
        trick(kcHearts, 5, kcHearts, 12, kcClub, 13, kcSpades, 2);
        game.MasterCard = kcDiamond;
        game.PlayNow = scNorth;
        game.EnsureEast = 3;
        game.EnsureSouth = 3;
        game.EnsureWest = 3;
        game.EnsureNorth = 2;
        game.ResultEast = 4;
        game.ResultSouth = 2;
        game.ResultWest = 3;
        game.ResultNorth = 3;
        game.ResultFinalSouth = 40;
        // South's 12 is the highest heart with no diamond played, so South takes this last trick:
        // 3 tricks against a bid of 3. From 40, and past 30 where the bid itself counts, South
        // reaches 43. East's 4 tricks against a bid of 3 give 3 table points.
        game.ResultPlayerTarneeb();
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel, 5000);
        Start.pump(1500);
        Start.save(Start.screen(), "cards_winner");
        // The winner's name shows as the level text, and the play type resets to none.
        assertEquals(game.textSouth, ArbGlobalGame.textLevel);
        assertEquals(AnimBase.TAcgTypePlay.tpNone, game.TypePlay);
        assertEquals(1, game.IndexStatistics);
        assertEquals(43, game.ResultFinalSouth);
        assertEquals(3, game.ResultFinalEast);
    }

    @Test
    public void trexMatchEndsAfterTheLastKingdomAndItsHandCountsOnce() throws Exception {
        start(1, 1);
        // Drives until South is asked for a Trex contract. The choice is then cleared so that the
        // test sets up the last hand itself.
        drive(() -> game.typeSelect == tsTrex, 20000);
        game.typeSelect = tsNone;
        clearTable();
        // The last contract of the last kingdom: the king of hearts goes to West
        trick(kcHearts, 5, kcHearts, 11, kcHearts, 12, kcClub, 11);
        // Contracts 1 to 5 are marked as played.
        for (int i = 1; i <= 5; i++) {
            game.HoldTypeTricks[i] = true;
        }
        game.StatePlay = AnimBase.TAcgStatePlay.spKing;
        game.StartPlayPart = game.incStatePlayer(game.PlayPartNow);
        game.ResultFinalEast = 100;
        game.ResultFinalWest = 120;
        game.ResultPlayerTricks();
        Start.pumpUntil(() -> ArbGlobalGame.isScrollLevel, 5000);
        assertEquals(game.textEast, ArbGlobalGame.textLevel);
        assertEquals(1, game.IndexStatistics);
        // West starts at 120 and takes the king, losing 75, which leaves 45. East, at 100, has the
        // top total and is named the winner.
        assertEquals(45, game.ResultFinalWest);
    }

    @Test
    public void solitaireTakesRunsDownInOtherColoursAndFoundationsUpInOneSuit() throws Exception {
        start(3, 7);
        Start.pumpUntil(this::solitaireDealt, 20000);
        // Both methods are private and found by name on the solitaire class.
        Method tableau = method("moveCardPlaySolitaireTouch");
        Method foundation = method("moveCardListTouchSolitaire");
        for (int t = 0; t < 12; t++) {
            for (Object card : pile(t)) {
                put(card, -1, -1);
            }
        }
        // club 0, diamond 1, spade 2, heart 3
        put(pile(0)[0], 10, 2);
        put(pile(1)[0], 9, 3);
        put(pile(2)[0], 9, 0);
        put(pile(3)[0], 13, 1);
        put(pile(11)[0], 1, 1);
        put(pile(11)[1], 2, 3);
        put(pile(11)[2], 2, 1);
        // Arguments are (from pile, slot, to pile, slot). The 9 of clubs may not go on the 10 of
        // spades, both black, but the 9 of hearts may, landing in slot 1.
        assertFalse((Boolean) tableau.invoke(game, 2, 0, 0, 0));
        assertTrue((Boolean) tableau.invoke(game, 1, 0, 0, 0));
        assertEquals(9, (int) (Integer) get(CARD, pile(0)[1], "num"));
        // A king only onto an empty pile
        assertFalse((Boolean) tableau.invoke(game, 3, 0, 2, 0));
        // Pile 1 emptied when its 9 moved, so the king of diamonds may now go there.
        assertTrue((Boolean) tableau.invoke(game, 3, 0, 1, 0));
        // An ace starts a foundation, which then takes the two of its suit only
        assertFalse((Boolean) foundation.invoke(game, 11, 1, 7, 0));
        // The ace of diamonds in stock slot 0 starts foundation 7. After that, the 2 of hearts is
        // refused and the 2 of diamonds is taken.
        assertTrue((Boolean) foundation.invoke(game, 11, 0, 7, 0));
        assertFalse((Boolean) foundation.invoke(game, 11, 1, 7, 0));
        assertTrue((Boolean) foundation.invoke(game, 11, 2, 7, 0));
        assertEquals(2, (int) (Integer) get(CARD, pile(7)[1], "num"));
    }

    @Test
    public void solitaireKeepsEveryCardOnACoveredDropAndAPilePastThirteen() throws Exception {
        start(3, 7);
        Start.pumpUntil(this::solitaireDealt, 20000);
        for (int t = 0; t < 12; t++) {
            for (Object card : pile(t)) {
                put(card, -1, -1);
            }
        }
        // Pile 0 runs K..7 face up in slots 6 to 12, red king first (club 0, diamond 1, spade 2, heart 3)
        for (int i = 0; i < 7; i++) {
            // (i + 1) % 2 alternates colour down the run: i = 0 gives type 1, a red king, and i =
            // 1 gives type 0, a black queen.
            put(pile(0)[6 + i], 13 - i, (i + 1) % 2);
        }
        put(pile(1)[0], 8, 2);
        put(pile(2)[0], 5, 3);
        put(pile(3)[0], 6, 2);
        // The other 42 cards: six face down in pile 0, four (the last face up) in each of piles 4 to 6, 24 in the stock
        int n = 0;
        for (int type = 0; type < 4; type++) {
            for (int num = 1; num <= 13; num++) {
                if (placed(num, type)) {
                    continue;
                }
                // n picks the slot. 0 to 5 go in pile 0. 6 to 17 go four to a pile in piles 4 to
                // 6; for example, n = 9 is pile 4, slot 3. From 18 on, cards go in the stock. Face
                // up are slot 3 of piles 4 to 6 and stock slots 0 to 5 (n from 18 to 23).
                Object card = n < 6 ? pile(0)[n] : n < 18 ? pile(4 + (n - 6) / 4)[(n - 6) % 4] : pile(11)[n - 18];
                put(card, num, type);
                set(card, "isView", n < 6 ? false : n < 18 ? (n - 6) % 4 == 3 : n < 24);
                n++;
            }
        }
        Field reload = AnimSolitaire.class.getDeclaredField("isReloadRect");
        reload.setAccessible(true);
        // Set true after the direct edits, before pumping and reading the card rects that the
        // drags below use.
        reload.set(game, true);
        Start.pump(300);

        // The 8 of spades dropped on the strip the covered 9 of diamonds shows is refused
        Rect from = (Rect) get(CARD, pile(1)[0], "rect");
        Rect nine = (Rect) get(CARD, pile(0)[10], "rect");
        Rect eight = (Rect) get(CARD, pile(0)[11], "rect");
        // The drag ends at the 9's x, halfway between the 9's top and the 8's top.
        Start.drag(from.centerX(), from.centerY(), nine.centerX(), (nine.top + eight.top) / 2, 10);
        Start.pump(300);
        // Nothing moved: the 8 of clubs still sits in slot 11, and the 8 of spades stays in pile
        // 1.
        assertEquals(8, (int) (Integer) get(CARD, pile(0)[11], "num"));
        assertEquals(0, (int) (Integer) get(CARD, pile(0)[11], "type"));
        assertEquals(8, (int) (Integer) get(CARD, pile(1)[0], "num"));

        // The 6 of spades goes on the 7 in slot 12, then the 5 of hearts on it in slot 14
        Start.tap((Rect) get(CARD, pile(3)[0], "rect"));
        Start.pump(300);
        Start.tap((Rect) get(CARD, pile(2)[0], "rect"));
        Start.pump(300);
        // Each tap moves its card onto the run's end: the 6 to slot 13 after the 7, then the 5 to
        // slot 14.
        assertEquals(6, (int) (Integer) get(CARD, pile(0)[13], "num"));
        assertEquals(5, (int) (Integer) get(CARD, pile(0)[14], "num"));
        assertEquals(-1, (int) (Integer) get(CARD, pile(2)[0], "num"));
    }

    // The game's own solitaire card class
    private static final Class<?> CARD = cardClass();

    /**
     * Finds the nested class by its simple name. CARD is set when the test class is initialized,
     * so if the class is missing, every test fails.
     */
    private static Class<?> cardClass() {
        for (Class<?> c : AnimSolitaire.class.getDeclaredClasses()) {
            if (c.getSimpleName().equals("Card")) {
                return c;
            }
        }
        throw new IllegalStateException();
    }

    /** Opens the type as the README starts it, with its random seeded and fast play, and taps Play. */
    private void start(int type, long seed) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Start.openCards(main, type);
        game = (Animation) ArbGlobalGame.animation;
        // The seed replaces the game's Random after opening but before Play deals, so the deal and
        // every computer move repeat.
        game.random = new Random(seed);
        Setting.indexSpeed = 2;
        Start.tap(ArbGlobalGame.mag.rectPlayMenu);
        // Waits until the game page shows and the card array exists.
        Start.pumpUntil(() -> ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game && game.Cards != null, 10000);
    }

    /** A Tarneeb 41 game waiting for South to cut, so that no game thread runs. */
    private void idleTarneeb() throws Exception {
        start(0, 7);
        // At the cut, West is the current player, as drive also reads it.
        Start.pumpUntil(() -> game.LevelDraw == ldCut && game.PlayNow == scWest && !ArbGlobalGame.isStopTouch, 20000);
    }

    private boolean southsTurn() {
        // South may play when the game is in play, South is to play, no choice is being asked and
        // touches are let in.
        return game.LevelDraw == ldPlay && game.PlayNow == scSouth && game.typeSelect == tsNone
                && !ArbGlobalGame.isStopTouch;
    }

    /** Plays South's part, as a player would, until the game reaches the state. */
    private void drive(BooleanSupplier done, long ms) throws Exception {
        // Wall-clock deadline. The assertion below fails, naming the stage and player, once it
        // passes.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            Start.pump(50);
            // The game thread sets its state before it lets touches in: read in this order, the
            // state that is waited for is never stepped past
            boolean idle = !ArbGlobalGame.isStopTouch;
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("stuck at " + game.LevelDraw + " " + game.PlayNow, System.currentTimeMillis() < end);
            if (!idle) {
                continue;
            }
            if (game.LevelDraw == ldCut && game.PlayNow == scWest) {
                // South cuts: the uncovered edge of a card in the fan
                Rect card = game.Cards[30].rectCut;
                // Card 30's cut rect is tapped 5 px inside its left edge.
                Start.tap(card.left + 5, card.centerY());
                cut = true;
            } else if (game.typeSelect == tsPlay && game.IsTarneeb63) {
                // One above the highest bid, else pass
                int max = game.maxEnsureHold;
                // Button i bids i + 7, and button 7 passes. For a highest bid from 7 to 12, button
                // max - 6 bids max + 1; at 13 or more, pass is tapped; below 7, button 0 bids 7.
                Start.tap(rects("rectIndexPlay63")[max >= 13 ? 7 : Math.max(0, max - 6)]);
            } else if (game.typeSelect == tsPlay) {
                // Button 1 bids 3, as the bid test reads it.
                Start.tap(rects("rectIndexPlay41")[1]);
            } else if (game.typeSelect == tsTarneeb) {
                // The first trump button.
                Start.tap(rects("rectIndexTarneeb")[0]);
            } else if (game.typeSelect == tsTrex) {
                // The king of hearts, once it is played the queens
                Rect[][] contracts = (Rect[][]) get(Animation.class, game, "rectIndexTricks");
                Start.tap(contracts[game.HoldTypeTricks[game.Ord(AnimBase.TAcgTypeTricks.ttKing)] ? 1 : 0][0]);
            } else if (southsTurn()) {
                playSouth();
            } else {
                continue;
            }
            Start.pump(300);
        }
    }

    private void playSouth() throws Exception {
        // The bids and trumps are taken at South's first play, once bidding has ended.
        if (bids == null) {
            bids = new int[]{game.EnsureEast, game.EnsureSouth, game.EnsureWest, game.EnsureNorth};
            trumps = game.MasterCard;
        }
        AnimBase.TAcgKindCard led = null;
        for (int i = 1; i <= 52; i++) {
            // The led card is the centre card with Order 1. led stays null when South leads.
            if (game.Cards[i].isCenter() && game.Cards[i].Order == 1) {
                led = game.Cards[i].Kind;
            }
        }
        int follow = -1;
        int other = -1;
        // follow ends as South's last card of the led suit, and other as South's last card of any
        // other suit.
        for (int i = 1; i <= 52; i++) {
            if (game.Cards[i].State == scSouth) {
                if (game.Cards[i].Kind == led) {
                    follow = i;
                } else {
                    other = i;
                }
            }
        }
        // Runs only once, and only when South holds both kinds.
        if (tryOffSuit && follow != -1 && other != -1) {
            tryOffSuit = false;
            int toasts = ShadowToast.shownToastCount();
            dragToCentre(other);
            Start.pumpUntil(() -> ShadowToast.shownToastCount() > toasts, 5000);
            refused = ShadowToast.getTextOfLatestToast();
            refusedLed = led;
            assertEquals(scSouth, game.Cards[other].State);
            assertEquals(scSouth, game.PlayNow);
            // Touches are let in again before the legal play below.
            Start.pumpUntil(() -> !ArbGlobalGame.isStopTouch, 5000);
        }
        dragToCentre(follow != -1 ? follow : other);
    }

    private void dragToCentre(int card) throws Exception {
        // The left sixth of a card in the fanned hand is not covered by the next one
        Rect from = game.Cards[card].rectPlay;
        Rect to = rect("rectPlayCenter");
        Start.drag(from.left + from.width() / 6, from.centerY(), to.centerX(), to.centerY(), 10);
    }

    private int bid(boolean is63, int resultFinal, int maxEnsure, Rect refused, Rect taken) throws Exception {
        int[] got = new int[1];
        // SelectIndexPlay blocks until a button is chosen, so it runs on its own thread while this
        // thread pumps and taps. got carries its answer out of the lambda.
        Thread ask = new Thread(() -> got[0] = game.SelectIndexPlay(is63, resultFinal, "", maxEnsure));
        ask.start();
        Start.pumpUntil(() -> game.typeSelect == tsPlay && !ArbGlobalGame.isStopTouch, 5000);
        Start.tap(refused);
        Start.pump(100);
        // The greyed tap leaves the choice open.
        assertEquals(tsPlay, game.typeSelect);
        Start.tap(taken);
        Start.pumpUntil(() -> !ask.isAlive(), 5000);
        return got[0];
    }

    /** A trick in the centre led by East, then South, West and North. */
    private void trick(AnimBase.TAcgKindCard k1, int n1, AnimBase.TAcgKindCard k2, int n2,
                       AnimBase.TAcgKindCard k3, int n3, AnimBase.TAcgKindCard k4, int n4) {
        // Trick counts are zeroed so that each result read after scoring comes from this trick
        // alone.
        game.ResultEast = game.ResultSouth = game.ResultWest = game.ResultNorth = 0;
        // Cards 49 to 52 are overwritten, and Order gives the play order from 1 to 4.
        deal(49, scCenterEast, k1, n1, 1);
        deal(50, scCenterSouth, k2, n2, 2);
        deal(51, scCenterWest, k3, n3, 3);
        deal(52, scCenterNorth, k4, n4, 4);
    }

    private void deal(int i, AnimBase.TAcgStatePlayer state, AnimBase.TAcgKindCard kind, int number, int order) {
        game.Cards[i].State = state;
        game.Cards[i].Kind = kind;
        game.Cards[i].Number = number;
        game.Cards[i].Order = order;
        game.Cards[i].Visible = true;
    }

    /** Every card out of play. */
    private void clearTable() {
        for (int i = 1; i <= 52; i++) {
            // scRecycle marks a card as out of play, so it is in no hand and not in the centre.
            game.Cards[i].State = scRecycle;
        }
    }

    private boolean solitaireDealt() {
        Object[][] card = (Object[][]) get(AnimSolitaire.class, game, "card");
        // Dealt once pile 6, slot 6 holds a card that is not animating, the game is not animating
        // and no animation index is pending.
        return card != null && card[6][6] != null && !(Boolean) get(CARD, card[6][6], "isAnim")
                && !(Boolean) get(AnimSolitaire.class, game, "isAnimation")
                && (Integer) get(AnimSolitaire.class, game, "numAnimation") == -1;
    }

    private Object[] pile(int t) throws Exception {
        return ((Object[][]) get(AnimSolitaire.class, game, "card"))[t];
    }

    private boolean placed(int num, int type) throws Exception {
        for (int t = 0; t < 12; t++) {
            for (Object card : pile(t)) {
                if ((Integer) get(CARD, card, "num") == num && (Integer) get(CARD, card, "type") == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A num of -1 empties the slot and turns it face down.
     */
    private void put(Object card, int num, int type) throws Exception {
        set(card, "num", num);
        set(card, "type", type);
        set(card, "isView", num != -1);
    }

    /** A face-up last card of a pile and another pile's last card that it may (or may not) go on. */
    private int[] tableauMove(boolean allowed) throws Exception {
        // Scans ordered pairs of tableau piles and returns the first whose last cards fit the
        // wanted rule. The rule is that the target is one higher and of the other colour, where an
        // odd type is red.
        for (int a = 0; a < 7; a++) {
            for (int b = 0; b < 7; b++) {
                int i = last(a);
                int j = last(b);
                if (a == b || i < 0 || j < 0) {
                    continue;
                }
                int na = (Integer) get(CARD, pile(a)[i], "num");
                int nb = (Integer) get(CARD, pile(b)[j], "num");
                boolean red = (Integer) get(CARD, pile(a)[i], "type") % 2 == 1;
                boolean redB = (Integer) get(CARD, pile(b)[j], "type") % 2 == 1;
                if (allowed == (nb == na + 1 && red != redB)) {
                    return new int[]{a, i, b, j};
                }
            }
        }
        throw new AssertionError("no such move");
    }

    /**
     * Slot of the last filled card (num not -1) in the pile's first 13 slots, or -1 if none is
     * filled.
     */
    private int last(int t) throws Exception {
        int last = -1;
        for (int i = 0; i < 13; i++) {
            if ((Integer) get(CARD, pile(t)[i], "num") != -1) {
                last = i;
            }
        }
        return last;
    }

    private void assertRow(ListView list, int position, String number, String player, String type, int south) {
        // Builds the row through the adapter with no recycled view.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(number, ((TextView) row.findViewById(R.id.textNumber)).getText().toString());
        assertEquals(player, ((TextView) row.findViewById(R.id.textPlayer)).getText().toString());
        assertEquals(type, ((TextView) row.findViewById(R.id.textType)).getText().toString());
        assertEquals(Integer.toString(south), ((TextView) row.findViewById(R.id.textSouth)).getText().toString());
    }

    private static String string(int id) {
        return ArbGlobalGame.act.getString(id);
    }

    private Rect rect(String name) throws Exception {
        return (Rect) get(Animation.class, game, name);
    }

    private Rect[] rects(String name) throws Exception {
        return (Rect[]) get(Animation.class, game, name);
    }

    private Method method(String name) {
        for (Method m : AnimSolitaire.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /**
     * Reads through the given declaring class, so a field declared on a superclass is reached by
     * naming that class.
     */
    private static Object get(Class<?> owner, Object object, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes only fields declared on the solitaire card class.
     */
    private static void set(Object object, String name, Object value) throws Exception {
        Field f = CARD.getDeclaredField(name);
        f.setAccessible(true);
        f.set(object, value);
    }
}
