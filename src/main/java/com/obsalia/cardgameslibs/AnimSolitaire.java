/*
 * Runs a seven-pile solitaire game on a grid of Card slots, card[pile][slot], where piles 0–6 are
 * the tableau columns, 7–10 build up one suit each from rank 1 to 13, and pile 11 (cardAbider)
 * holds the other 24 dealt cards, shown six at a time. startMathSolitaire allocates the grid and
 * must run before newGameSolitaire, which shuffles, deals and hands off to a background thread
 * that animates the deal. Touch events flow down, move, up: a press selects a card and saves the
 * board into the cardHeaped ring, a move past a small threshold starts a drag, and a release
 * either drops the dragged run on a target or, for a tap, tries an automatic move and shakes the
 * card if none fits. Drawing is split between drawLevelBackSolitaire, which rebuilds rects and
 * repaints bmpBack only when isReloadRect or isChangeCard is set, and drawLevelSolitaire, which
 * paints the dragged cards and the animation overlay on top. After each release the card count is
 * checked, and the last snapshot is restored if it is not 52.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.brameza.classic.R;

/**
 * Board changes set isChangeCard (repaint the cached bitmap) and, where positions change,
 * isReloadRect (recompute card rects). setRectDrawSolitaire clears isReloadRect and
 * drawAllCardSolitaire clears isChangeCard once they have used them.
 */
public class AnimSolitaire extends AnimTarneebSurmise {

    /**
     * Number of piles in card: 0–6 tableau, 7–10 foundations, 11 cardAbider.
     */
    private final int countType = 12;
    private final int countAbider = 24;
    private final int showAbider = 6;
    /**
     * Size of the undo ring: cardHeaped keeps this many board snapshots, and indexHeaped wraps at
     * it.
     */
    private final int countHeaped = 10;
    private final int countErrro = 10;
    /**
     * Slots per pile in card and cardHeaped, and also the total that the win check compares the
     * foundation count against.
     */
    private final int countCard = 52;

    /**
     * Pile and slot of the card picked by the last press, or -1; drawAllCardSolitaire highlights
     * it, and a successful automatic move resets both to -1.
     */
    private int rowSelect = -1;
    private int colSelect = -1;
    /**
     * Board as card[pile][slot]. An empty slot has num and type -1, so check() is false, and a
     * slot keeps its Rect after clear().
     */
    private Card[][] card;
    /**
     * Undo ring indexed [pile][slot][snapshot]; only slots 0–23 of each pile are saved and
     * restored.
     */
    private Card[][][] cardHeaped;
    /**
     * Ring slot written by the latest snapshot. addHeapedSolitaire advances it before writing, and
     * loadHeapedSolitaire steps it back after reading.
     */
    private int indexHeaped = 0;
    /**
     * playCard1 … playCard7 name the tableau pile indices 0 to 6 used while dealing.
     */
    private final int playCard1 = 0;
    private final int playCard2 = 1;
    private final int playCard3 = 2;
    private final int playCard4 = 3;
    private final int playCard5 = 4;
    private final int playCard6 = 5;
    private final int playCard7 = 6;
    /**
     * Pile index of the 24 cards not dealt to the tableau. Cards leave it one at a time, and
     * orderAbiderSolitaire closes the gaps they leave.
     */
    private final int cardAbider = 11;
    /**
     * When true, the next drawLevelBackSolitaire recomputes every card Rect before painting.
     */
    private boolean isReloadRect = true;
    /**
     * When true, the next drawLevelBackSolitaire repaints bmpBack from the board.
     */
    private boolean isChangeCard = true;
    /**
     * Whether the card-back button at rectAbider is drawn and answers taps;
     * clickCardAbiderSolitaire clears it once 7 or fewer cards are left in pile 11.
     */
    private boolean isViewAbider = true;
    /**
     * Set once every card outside pile 11 is face up; it shows the rectAutoComplete button and
     * makes a tap on it start the auto-complete thread.
     */
    private boolean isAutoComplete = false;

    /**
     * Foundation piles 7 to 10; rank r of a suit sits in slot r - 1.
     */
    private final int typeCard1 = 7;
    private final int typeCard2 = 8;
    private final int typeCard3 = 9;
    private final int typeCard4 = 10;

    /**
     * Countdown digit drawn after the deal (3, 2, 1); -1 hides it.
     */
    private int numAnimation = -1;
    /**
     * While true, the bmpAnimation overlay is stretched over the board.
     */
    private boolean isAnimation = false;
    private Rect rectAbider;
    private Rect rectAutoComplete;
    /**
     * Current drag point; -1 in both means no drag has started yet.
     */
    private float moveX;
    private float moveY;
    /**
     * Press point recorded by onDownEventSolitaire when a card was hit; -1 when no press is
     * active.
     */
    private float downX;
    private float downY;
    /**
     * Gap between columns (widthCard / 10) and the vertical step unit (heightCard / 5), both set
     * in startMathSolitaire.
     */
    private float distanceWidth;
    private float distanceHeight;
    /**
     * Pile and slot of the dragged card, copied from posType and posIndex when the drag starts.
     */
    private int moveType;
    private int moveIndex;
    /**
     * Result of the last hit test: pile and slot of the topmost face-up card under the point, or
     * -1.
     */
    private int posType;
    private int posIndex;
    /**
     * Result of the last empty-slot hit test: an empty pile whose slot 0 Rect contains the point,
     * with the slot always 0, or -1.
     */
    private int posTypeView;
    private int posIndexView;
    /**
     * Area below foundation 10 down to the bottom of rectMain, passed to inflateRect with negative
     * sixths of its size.
     */
    private Rect rectTime;
    /**
     * Keeps upCardViewSolitaire from entering again while a previous call is still inside it.
     */
    private boolean isUpCard;

    /**
     * Every drag and hit-test field starts at -1, the "none" value the event handlers test for.
     */
    public AnimSolitaire() {
        moveType = -1;
        moveIndex = -1;
        downX = -1;
        downY = -1;
        moveX = -1;
        moveY = -1;
        posType = -1;
        posIndex = -1;
        posTypeView = -1;
        posIndexView = -1;

        isUpCard = false;

    }

    /**
     * Must run after widthCard and heightCard are known and before newGameSolitaire. It allocates
     * 12×52 Card objects plus 10 snapshot copies of each, so later code finds no null slot. An
     * exception is logged under "200" and can leave the arrays null or partly filled.
     */
    public void startMathSolitaire() {
        try {
            card = new Card[countType][countCard];
            cardHeaped = new Card[countType][countCard][countHeaped];
            // widthCard is added to ints for the int Rect constructor elsewhere, so this is
            // integer division before the float store: a width of 95 gives 9, not 9.5.
            distanceWidth = widthCard / 10;
            distanceHeight = heightCard / 5;
            for (int t = 0; t < countType; t++) {
                for (int i = 0; i < countCard; i++) {
                    card[t][i] = new Card();
                    for (int aH = 0; aH < countHeaped; aH++) {
                        cardHeaped[t][i][aH] = new Card();
                    }
                }
            }
        } catch (Exception ex) {
            Global.addError("200", ex);
        }
    }

    /**
     * Resets game state, shuffles the values 1..52 and deals them, then starts the deal animation.
     * Only slots 0–23 of each pile are wiped, which covers every slot the deal writes.
     */
    public void newGameSolitaire() {
        isAutoComplete = false;
        indexHeaped = 0;
        // timePlay and scoreLevel restart with the game, and isAutoDraw is held false while the
        // board is rebuilt.
        Global.timePlay = 0;
        Global.isAutoDraw = false;
        try {
            Global.scoreLevel = 0;
            isViewAbider = true;
            for (int t = 0; t < 12; t++) {
                for (int i = 0; i < 24; i++) {
                    card[t][i].isView = false;
                    card[t][i].num = -1;
                    card[t][i].type = -1;
                    card[t][i].isAnim = true;
                }
            }
            // 1-13, 14-26, 27-39, 40-52: one suit each
            int ranMaxCard = 52;
            // Holds the shuffled order. A value v in 1..52 maps to suit (v - 1) / 13 and rank v -
            // 13 × suit, as the loop below computes.
            int[] ranCard = new int[53];
            for (int i = 0; i < ranMaxCard; i++) {
                ranCard[i] = -1;
            }
            // Draws values until cardTry reaches 52. Each draw is compared with the cardTry values
            // already kept and retried on a repeat, so every value 1..52 appears exactly once.
            int cardTry = 0;
            while (cardTry < ranMaxCard) {
                int cardRandom = random.nextInt(ranMaxCard) + 1;
                boolean isTentative = false;
                while (!isTentative) {
                    cardRandom = random.nextInt(ranMaxCard) + 1;
                    int index = 0;
                    // Linear search through the kept values; stopping with index == cardTry means
                    // no match was found.
                    while (index < cardTry && ranCard[index] != cardRandom) {
                        index++;
                    }
                    if (index == cardTry || ranCard[index] != cardRandom) {
                        ranCard[cardTry] = cardRandom;
                        cardTry++;
                        isTentative = true;
                    }
                }
            }
            // numCard is the slot within the current pile. It is incremented first and reset to 0
            // on the first card of each pile, and isView carries over until the next switch.
            int typeCard = 0, numCard = 0;
            boolean isView = false;
            for (int i = 0; i < ranMaxCard; i++) {
                int cardPlay = ranCard[i];
                int suitCard = 0;
                // Subtracts 13 per suit step, so 40 becomes rank 1 of suit 3, while 13 stays rank
                // 13 of suit 0.
                while (cardPlay > 13) {
                    cardPlay -= 13;
                    suitCard++;
                }
                numCard++;
                // The index switches deal piles 0..6 with 1..7 cards. A pile starts face down at
                // the index that resets numCard and turns face up on its last card; for example,
                // pile 2 gets i = 3 and 4 face down and i = 5 face up in slots 0–2. Pile 0's only
                // card is face up.
                if (i == 0) {
                    typeCard = playCard1;
                    numCard = 0;
                    isView = true;
                }
                if (i == 1) {
                    typeCard = playCard2;
                    numCard = 0;
                    isView = false;
                }
                if (i == 2) {
                    isView = true;
                }
                if (i == 3) {
                    typeCard = playCard3;
                    numCard = 0;
                    isView = false;
                }
                if (i == 5) {
                    isView = true;
                }
                if (i == 6) {
                    typeCard = playCard4;
                    numCard = 0;
                    isView = false;
                }
                if (i == 9) {
                    isView = true;
                }
                if (i == 10) {
                    typeCard = playCard5;
                    numCard = 0;
                    isView = false;
                }
                if (i == 14) {
                    isView = true;
                }
                if (i == 15) {
                    typeCard = playCard6;
                    numCard = 0;
                    isView = false;
                }
                if (i == 20) {
                    isView = true;
                }
                if (i == 21) {
                    typeCard = playCard7;
                    numCard = 0;
                    isView = false;
                }
                if (i == 27) {
                    isView = true;
                }
                // Indices 28..51 go to pile 11, slots 0..23. Slots 0..5 (i = 28..33) are face up
                // and the rest face down, matching showAbider.
                if (i == 28) {
                    typeCard = cardAbider;
                    numCard = 0;
                    isView = true;
                }
                if (i == 34) {
                    isView = false;
                }
                // value takes (type, num, isView), so the suit goes into type and the rank into
                // num.
                card[typeCard][numCard].value(suitCard, cardPlay, isView);
            }
        } catch (Exception ex) {
            Global.addError("003", ex);
        }
        // These flags are set after the try block, so the deal animation starts even when dealing
        // threw and was logged.
        isViewAbider = true;
        isReloadRect = true;
        Global.isAutoDraw = true;
        Global.timePlay = 0;
        handPlaySolitaire();
    }

    /**
     * Marks the cached board stale and asks Global.mag to redraw; the animation threads call it
     * after each visible step.
     */
    private void drawAndChangeSolitaire() {
        isChangeCard = true;
        Global.mag.draw();
    }

    /**
     * Runs the deal animation on its own thread, so newGameSolitaire returns at once. It deals row
     * by row from rectAbider, reveals pile 11's face-up cards, then counts down 3, 2, 1 before
     * handing control back.
     */
    private void handPlaySolitaire() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Rects must exist before they are used as flight targets.
                    setRectDrawSolitaire();
                    startThread();
                    isAnimation = true;
                    drawAndChangeSolitaire();
                    int typeStart = 0;
                    int typeEnd = 6;
                    // The row index is a slot number: pass k flies the slot-k card of every pile
                    // that has one at the same time, and piles with no card there leave a null in
                    // arrRectList. After a deal only rows 0..6 hold cards; later rows fail the
                    // isEnable check.
                    for (int index = 0; index < 13; index++) {
                        boolean isEnable = false;
                        Rect[] arrRectList = new Rect[7];
                        for (int t = typeStart; t <= typeEnd; t++) {
                            if (card[t][index].num != -1) {
                                arrRectList[t] = card[t][index].rect;
                                isEnable = true;
                            }
                        }
                        if (isEnable) {
                            moveAnimationCard(rectAbider, arrRectList, bmpBackHold);
                            drawAndChangeSolitaire();
                            sleep(50);
                            // Clearing isAnim lets drawAllCardSolitaire paint the landed cards;
                            // until then they are skipped, so they do not show before their flight
                            // ends.
                            for (int t = typeStart; t <= typeEnd; t++) {
                                card[t][index].isAnim = false;
                            }
                            // Wipes the flight frame so it is not left on top of the board.
                            bmpAnimation.eraseColor(0);
                            drawAndChangeSolitaire();
                            sleep(50);
                        }
                    }
                    for (int i = 0; i < countCard; i++) {
                        if (card[cardAbider][i].isView) {
                            Rect[] arrRectList = new Rect[1];
                            arrRectList[0] = card[cardAbider][i].rect;
                            // Pile-11 cards fly one at a time, each landing before the next
                            // starts.
                            moveAnimationCard(rectAbider, arrRectList, bmpBackHold);
                            card[cardAbider][i].isAnim = false;
                            drawAndChangeSolitaire();
                            bmpAnimation.eraseColor(0);
                            drawAndChangeSolitaire();
                        }
                    }
                    // Clears isAnim on every slot 0..23, so no card stays hidden even if its row
                    // was skipped.
                    for (int t = 0; t < 12; t++) {
                        for (int i = 0; i < 24; i++) {
                            card[t][i].isAnim = false;
                        }
                    }
                    // Steps numAnimation through 3, 2 and 1 with 200 ms each, skipping 0, and ends
                    // on -1, which drawAnimationSolitaire treats as no digit.
                    for (int i = 3; i >= -1; i--) {
                        if (i != 0) {
                            numAnimation = i;
                            drawAndChangeSolitaire();
                            sleep(200);
                        }
                    }
                    drawAndChangeSolitaire();
                    sleep(200);
                    isAnimation = false;
                    isChangeCard = true;
                    Global.mag.drawGame();

                    // endThread's result decides whether ads are shown again. endThread is also
                    // called after the try block, so it runs on the exception path too.
                    if (endThread()) {
                        Global.act.setViewAds(true);
                    }
                } catch (Exception ex) {
                    Global.addError("201", ex);
                }
                endThread();
            }
        };
        thread.start();
    }

    /**
     * Stretches a bitmap into rect; a failure is logged as "006" and drawing goes on.
     */
    private void drawCardSolitaire(Canvas cs, Bitmap bmp, Rect rect) {
        try {
            cs.drawBitmap(bmp, null, rect, null);
        } catch (Exception ex) {
            Global.addError("006", ex);
        }
    }

    /**
     * Draws a card only while it is being dragged (isMove). The next method skips such cards, so a
     * dragged run disappears from its pile and appears under the finger instead. Returns false for
     * an empty card, a missing bitmap or a null rect.
     */
    private boolean drawCardSolitaireMove(Canvas cs, Card card, Rect rect) {
        try {
            if (!card.isMove) {
                return false;
            }
            if (!card.check()) {
                return false;
            }
            // bmpCard is indexed [suit][convertNumber(rank - 1)]: rank 1 gives column 12, rank 2
            // column 0, and rank 13 column 11.
            if (bmpCard[card.type][convertNumber(card.num - 1)] == null) {
                return false;
            }
            if (rect == null) {
                return false;
            }
            cs.drawBitmap(bmpCard[card.type][convertNumber(card.num - 1)], null, rect, null);
            return true;
        } catch (Exception ex) {
            Global.addError("202", ex);
        }
        return false;
    }

    /**
     * Same checks as the drag version, but only for cards not being dragged. Used for foundation
     * piles, where every card is painted into slot 0's Rect and the highest rank ends on top.
     */
    private boolean drawCardSolitaire(Canvas cs, Card card, Rect rect) {
        try {
            if (card.isMove) {
                return false;
            }
            if (!card.check()) {
                return false;
            }
            if (bmpCard[card.type][convertNumber(card.num - 1)] == null) {
                return false;
            }
            if (rect == null) {
                return false;
            }
            cs.drawBitmap(bmpCard[card.type][convertNumber(card.num - 1)], null, rect, null);
            return true;
        } catch (Exception ex) {
            Global.addError("203", ex);
        }
        return false;
    }

    /**
     * Draws a tableau or pile-11 card in its own rect, with optional selection glow and shake
     * offset. With isSelect, bmpLight is drawn first, grown by width/spaceRandom and
     * height/spaceRandom on every side so it shows as a halo, and bmpBackGray is drawn over the
     * card afterwards.
     */
    private boolean drawCardSolitaire(Canvas cs, Card card, boolean isSelect, int indexError) {
        try {
            if (card.isMove) {
                return false;
            }
            if (!card.check()) {
                return false;
            }
            if (bmpCard[card.type][convertNumber(card.num - 1)] == null) {
                return false;
            }
            if (card.rect == null) {
                return false;
            }
            if (isSelect) {
                Rect sizeB = new Rect(card.rect);
                sizeB.left -= card.rect.width() / spaceRandom;
                sizeB.right += card.rect.width() / spaceRandom;
                sizeB.top -= card.rect.height() / spaceRandom;
                sizeB.bottom += card.rect.height() / spaceRandom;
                cs.drawBitmap(bmpLight, null, sizeB, null);
            }
            // Error values 1, 2 and 3 shift the card one step left, down or up; 0 and -1 take the
            // else branch and draw the card in place. errorSmartCardSolitaire sets these values to
            // make the card jitter.
            if (indexError > 0) {
                Rect sizeB = new Rect(card.rect);
                if (indexError == 0) {
                    sizeB.left += card.rect.width() / spaceRandom;
                    sizeB.right += card.rect.width() / spaceRandom;
                } else if (indexError == 1) {
                    sizeB.left -= card.rect.width() / spaceRandom;
                    sizeB.right -= card.rect.width() / spaceRandom;
                } else if (indexError == 2) {
                    sizeB.top += card.rect.height() / spaceRandom;
                    sizeB.bottom += card.rect.height() / spaceRandom;
                } else if (indexError == 3) {
                    sizeB.top -= card.rect.height() / spaceRandom;
                    sizeB.bottom -= card.rect.height() / spaceRandom;
                }
                cs.drawBitmap(bmpCard[card.type][convertNumber(card.num - 1)], null, sizeB, null);
                if (isSelect) {
                    cs.drawBitmap(bmpBackGray, null, sizeB, null);
                }
            } else {
                cs.drawBitmap(bmpCard[card.type][convertNumber(card.num - 1)], null, card.rect, null);
                if (isSelect) {
                    cs.drawBitmap(bmpBackGray, null, card.rect, null);
                }
            }
            return true;
        } catch (Exception ex) {
            Global.addError("204", ex);
        }
        return false;
    }

    /**
     * Lays out the screen in columns from the left: foundations 7–10 stacked vertically, then the
     * seven tableau piles, then pile 11 with rectAbider at the bottom of its column, and
     * rectAutoComplete centred near the bottom. It clears isReloadRect and sets isChangeCard so
     * the next paint uses the new positions.
     */
    private void setRectDrawSolitaire() {
        try {
            float posX = widthCard / 3;
            float posY = rectMain.top + distanceHeight;
            for (int t = 7; t <= 10; t++) {
                int px = (int) posX;
                int py = (int) posY;
                card[t][0].rect = new Rect(px, py, px + widthCard, py + heightCard);
                posY += heightCard + (distanceHeight / 2);
                // Slots 1–12 share slot 0's Rect object, so every foundation card is drawn and
                // hit-tested in one place.
                for (int i = 1; i < 13; i++) {
                    card[t][i].rect = card[t][0].rect;
                }
            }
            rectTime = new Rect(card[10][0].rect);
            rectTime.top = rectTime.bottom;
            rectTime.bottom = rectMain.bottom;
            inflateRect(rectTime, (rectTime.width() / 6) * -1, (rectTime.height() / 6) * -1);

            // The tableau starts one card width plus a third to the right of the foundations.
            posX += widthCard + (widthCard / 3);
            posY = rectMain.top + (distanceHeight / 2);
            for (int t = 0; t <= 6; t++) {
                float sy = posY;
                // Each card steps down distanceHeight / 2, and a face-up card adds distanceHeight
                // more below it, so face-down cards show a thin edge and face-up cards a wider
                // one. With heightCard 100 the steps are 10 and 30 pixels. Empty slots keep their
                // old Rect.
                for (int i = 0; i < 24; i++) {
                    if (card[t][i].num == -1) {
                        continue;
                    }
                    sy += (distanceHeight / 2);
                    int px = (int) posX;
                    int py = (int) sy;
                    card[t][i].rect = new Rect(px, py, px + widthCard, py + heightCard);
                    if (card[t][i].isView) {
                        sy += distanceHeight;
                    }
                }
                posX += widthCard + distanceWidth;
            }
            posX += widthCard / 3;
            posY = rectMain.top + (distanceHeight / 2);
            // Face-up pile-11 cards are stacked 2.5 × distanceHeight apart, for example 50 pixels
            // with heightCard 100.
            for (int i = 0; i < 24; i++) {
                if (card[cardAbider][i].isView) {
                    int px = (int) posX;
                    int py = (int) posY;
                    card[cardAbider][i].rect = new Rect(px, py, px + widthCard, py + heightCard);
                    posY += (distanceHeight / 2) * 5;
                }
            }
            // rectAbider sits one card height plus distanceHeight above the bottom of rectMain, in
            // the pile-11 column.
            posY = rectMain.top + (rectMain.height() - (heightCard + distanceHeight));
            rectAbider = new Rect((int) posX, (int) posY, (int) (posX + widthCard), (int) (posY + heightCard));
            // The auto-complete button is three cards wide and half a card tall, centred on
            // rectMain's width and starting halfway down rectAbider.
            posX = (int) ((rectMain.width() / 2) - (widthCard * 1.5));
            posY = rectAbider.top + (heightCard / 2);
            rectAutoComplete = new Rect((int) posX, (int) posY, (int) (posX + (widthCard * 3)), (int) (posY + (heightCard / 2)));
            isReloadRect = false;
            isChangeCard = true;
        } catch (Exception ex) {
            Global.addError("205", ex);
        }
    }

    /**
     * Returns true once the point is at least spaceDown pixels from the press point on either
     * axis. The nested loops test all eight sign combinations of t1 and t2, so anything strictly
     * inside that square still counts as pressing. With spaceDown 5, a move of 4 pixels returns
     * false and a move of 5 returns true.
     */
    private boolean checkCardDownMoveSolitaire(int x, int y) {
        int dx = (int) downX;
        int dy = (int) downY;
        if (dx == x && dy == y) {
            return false;
        }
        for (int t1 = 0; t1 < spaceDown; t1++) {
            for (int t2 = 0; t2 < spaceDown; t2++) {
                if (dx == x + t1 && dy == y) {
                    return false;
                }
                if (dx == x + t1 && dy == y + t2) {
                    return false;
                }
                if (dx == x - t1 && dy == y) {
                    return false;
                }
                if (dx == x - t1 && dy == y - t2) {
                    return false;
                }
                if (dx == x - t1 && dy == y + t2) {
                    return false;
                }
                if (dx == x && dy == y + t2) {
                    return false;
                }
                if (dx == x + t1 && dy == y + t2) {
                    return false;
                }
                if (dx == x && dy == y - t2) {
                    return false;
                }
                if (dx == x + t1 && dy == y - t2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Paints the dragged run under the finger; all four drag fields must be set. The names are
     * crossed: sx holds the y position and sy the x position, which centres the first card on the
     * touch point.
     */
    private void drawMoveCardSolitaire(Canvas cs) {
        if (moveType == -1) {
            return;
        }
        if (moveIndex == -1) {
            return;
        }
        if (moveX == -1) {
            return;
        }
        if (moveY == -1) {
            return;
        }
        try {
            float posY = distanceHeight / 2;
            float sx = moveY - (heightCard / 2);
            float sy = moveX - (widthCard / 2);
            for (int i = moveIndex; i < countCard; i++) {
                if (moveType != -1) {
                    Card cardM = card[moveType][i];
                    if (cardM.isMove && cardM.check() && cardM.isView) {
                        // Each dragged card moves down distanceHeight / 2 before drawing and
                        // distanceHeight after, the same 1.5 × distanceHeight spacing that face-up
                        // cards have in a pile.
                        sx += posY;
                        int px = (int) sy;
                        int py = (int) sx;
                        drawCardSolitaireMove(cs, cardM, new Rect(px, py, px + widthCard, py + heightCard));
                        sx += posY * 2;
                    }
                }
            }
        } catch (Exception ex) {
            Global.addError("206", ex);
        }
    }

    /**
     * Repaints the whole board into bmpBack in layers: background, foundations, tableau, face-up
     * pile-11 cards, then the rectAbider back and the auto-complete button. Cards still flagged
     * isAnim are skipped. It clears isChangeCard, so it runs again only after a change marks the
     * board stale.
     */
    private void drawAllCardSolitaire() {
        Canvas cs = new Canvas(bmpBack);
        try {
            int typeStart, typeEnd, index;
            cs.drawBitmap(Global.mag.bmpBackground, null, rectMain, null);

            typeStart = 7;
            typeEnd = 10;
            for (int t = typeStart; t <= typeEnd; t++) {
                index = 0;
                for (int i = index; i < 13; i++) {
                    // Drawing each filled slot into slot 0's rect in rank order leaves the highest
                    // rank visible; an empty foundation shows bmpNull at slot 0.
                    if (card[t][i].isAnim) {
                        continue;
                    }
                    if (card[t][i].check()) {
                        drawCardSolitaire(cs, card[t][i], card[t][0].rect);
                    } else if (i == 0) {
                        drawCardSolitaire(cs, bmpNull, card[t][i].rect);
                    }
                }
            }
            typeStart = 0;
            typeEnd = 6;
            for (int t = typeStart; t <= typeEnd; t++) {
                index = 0;
                // selection and error mark carry over to the cards below in the same pile
                boolean isSelect = false;
                int indexError = -1;
                for (int i = index; i < 24; i++) {
                    if (card[t][i].isAnim) {
                        continue;
                    }
                    if (card[t][i].num == -1) {
                        continue;
                    }
                    if (card[t][i].isView) {
                        if (rowSelect == t && colSelect == i) {
                            isSelect = true;
                        }
                        if (card[t][i].error != -1) {
                            indexError = card[t][i].error;
                        }
                        drawCardSolitaire(cs, card[t][i], isSelect, indexError);
                    } else {
                        // Face-down cards are drawn as the card back and never highlighted.
                        drawCardSolitaire(cs, bmpBackHold, card[t][i].rect);
                    }
                }
            }

            index = 0;
            // Each pile-11 card gets its own highlight and shake state, unlike the tableau, where
            // these carry over.
            for (int i = index; i < 52; i++) {
                if (card[cardAbider][i].isView && !card[cardAbider][i].isAnim) {
                    boolean isSelect = false;
                    if (rowSelect == cardAbider && colSelect == i) {
                        isSelect = true;
                    }
                    int indexError = -1;
                    if (card[cardAbider][i].error != -1) {
                        indexError = card[cardAbider][i].error;
                    }
                    drawCardSolitaire(cs, card[cardAbider][i], isSelect, indexError);
                }
            }
            // The card back stands for the pile-11 button; it is hidden once
            // clickCardAbiderSolitaire has shown all remaining cards.
            if (isViewAbider) {
                drawCardSolitaire(cs, bmpBackHold, rectAbider);
            }

            if (isAutoComplete) {
                drawCardSolitaire(cs, bmpAutoComplete, rectAutoComplete);
            }
            isChangeCard = false;
        } catch (Exception ex) {
            Global.addError("207", ex);
        }
    }

    /**
     * Background pass that does the costly work only when flagged: recomputing rects after a
     * layout change and repainting bmpBack after a board change.
     */
    public void drawLevelBackSolitaire() {
        try {
            if (isReloadRect) {
                setRectDrawSolitaire();
            }
            if (isChangeCard) {
                drawAllCardSolitaire();
            }
            drawBackground();
            drawLevel();
        } catch (Exception ex) {
            Global.addError("208", ex);
        }
    }

    /**
     * The countdown digit is drawn in a box two cards wide and two tall, centred on the middle of
     * rectMain's width and height. bmpAnimation is then stretched over rectMain while isAnimation
     * holds.
     */
    private void drawAnimationSolitaire(Canvas cs) {
        if (numAnimation != -1) {
            int x = (rectMain.width() / 2) - widthCard;
            int y = (rectMain.height() / 2) - heightCard;
            Rect drawRect = new Rect(x, y, x + (widthCard * 2), y + (heightCard * 2));
            drawText(cs, drawRect, Integer.toString(numAnimation), 1);
        }
        if (isAnimation) {
            cs.drawBitmap(bmpAnimation, null, rectMain, null);
        }
    }

    /**
     * Foreground pass drawn over the cached board.
     */
    public void drawLevelSolitaire(Canvas cs) {
        try {
            // draw the cards being dragged
            drawMoveCardSolitaire(cs);

            // draw the solitaire animation
            drawAnimationSolitaire(cs);
        } catch (Exception ex) {
            Global.addError("209", ex);
        }
    }

    /*
     * Mandatory Methods 
     * ------------------------------------------
     * clickCardAbiderSolitaire
     * checkRectSolitaire
     * checkRectSolitaireHide
     * moveCardListSolitaire
     * moveCardListTouchSolitaire
     * moveCardSolitaire
     * checkMoveCardSolitaire
     * correctCardViewSolitaire
     * moveCardPlaySolitaire
     * moveCardPlaySolitaireTouch
     * checkCardViewSolitaire
     * addHeapedSolitaire
     * isCorrectCardSolitaire
     * loadHeapedSolitaire
     * errorSmartCardSolitaire
     * upCardViewSolitaire
     * orderAbiderSolitaire
     * checkAutoCompleteSolitaire
     * clickAutoCompleteSolitaire
     * checkWinnerSolitaire
     * convertNumber
     */
    private void clickCardAbiderSolitaire() {
        // Advances the face-up window of pile 11 by showAbider cards. The loop records the last
        // face-up index (indexViewStart) and the last face-down index (indexViewEnd) among filled
        // slots. With 24 cards and slots 0–5 showing, the next window starts at 6 and is capped at
        // 11. When the face-down cards all lie before the window, as with 18–23 showing (start 24,
        // end 17), the pile is compacted and slots 0–5 show again. With 7 or fewer cards, all are
        // shown and the button is hidden.
        Global.isAutoDraw = false;
        int countView = 0, indexViewStart = 0, indexViewEnd = 0;
        for (int i = 0; i < 52; i++) {
            if (!card[cardAbider][i].check()) {
                continue;
            }
            countView++;
            if (card[cardAbider][i].isView) {
                indexViewStart = i;
            } else {
                indexViewEnd = i;
            }
        }
        if (countView > 7) {
            // hide 
            for (int i = 0; i < 52; i++) {
                if (card[cardAbider][i].check()) {
                    card[cardAbider][i].isView = false;
                }
            }
            // view
            indexViewStart++;
            // indexViewEnd < indexViewStart means no face-down card follows the current window, so
            // the window wraps back to the front.
            if (indexViewEnd < indexViewStart || indexViewStart <= 0) {
                orderAbiderSolitaire();
                for (int i = 0; i <= 5; i++) {
                    if (card[cardAbider][i].check()) {
                        card[cardAbider][i].isView = true;
                    }
                }
            } else {
                if (indexViewEnd - indexViewStart >= showAbider) {
                    indexViewEnd = indexViewStart + (showAbider - 1);
                }
                for (int i = indexViewStart; i <= indexViewEnd; i++) {
                    if (card[cardAbider][i].check()) {
                        card[cardAbider][i].isView = true;
                    }
                }
            }
            isViewAbider = true;
        } else {
            // restart abider
            for (int i = 0; i < 52; i++) {
                if (card[cardAbider][i].check()) {
                    card[cardAbider][i].isView = true;
                }
            }
            isViewAbider = false;
        }
        isChangeCard = true;
        isReloadRect = true;
        Global.isAutoDraw = true;
    }

    /**
     * Hit test for a filled card: the point must lie strictly inside the rect, so a touch exactly
     * on an edge misses.
     */
    private boolean checkRectSolitaire(Card cRect, float x, float y) {
        if (!cRect.check()) {
            return false;
        }
        if (cRect.rect == null) {
            return false;
        }
        if (cRect.rect.left < x && cRect.rect.right > x) {
            if (cRect.rect.top < y && cRect.rect.bottom > y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same strict test without requiring a card, used to find empty slot-0 drop targets.
     */
    private boolean checkRectSolitaireHide(Card cRect, float x, float y) {
        if (cRect.rect == null) {
            return false;
        }
        if (cRect.rect.left < x && cRect.rect.right > x) {
            if (cRect.rect.top < y && cRect.rect.bottom > y) {
                return true;
            }
        }
        return false;
    }

    /*
     * return:  true -> move card to draw List
     * return:  false -> not support move card to draw List
     */
    private boolean moveCardListSolitaire(int t, int i) {
        // Foundation rule: rank r sits in slot r - 1. An ace takes slot 0 of the first empty
        // foundation. Any other card goes to slot num - 1 of a foundation whose slot num - 2 holds
        // the same suit; a 5 lands in slot 4 over a 4 in slot 3. From a tableau pile only its last
        // card may go (i == 23 or the next slot is empty); from pile 11 any card may.
        if (card[t][i].num == 1) {
            for (int a = typeCard1; a <= typeCard4; a++) {
                if (!card[a][0].check()) {
                    card[a][0].num = card[t][i].num;
                    card[a][0].type = card[t][i].type;
                    card[a][0].isView = true;
                    // clear() empties the source slot but leaves the card beneath it face down;
                    // upCardViewSolitaire turns that card face up.
                    card[t][i].clear();
                    return true;
                }
            }
        } else {
            // numCheck is the target slot for this rank, and numCheck - 1 holds the rank below;
            // for a 2 that is slot 0, where the ace sits.
            int numCheck = card[t][i].num - 1;
            for (int a = typeCard1; a <= typeCard4; a++) {
                if (card[a][numCheck - 1].check() && card[a][numCheck - 1].type == card[t][i].type) {
                    boolean isCorrect = false;
                    if (t == cardAbider) {
                        isCorrect = true;
                    }
                    // In a tableau pile the slot after i must be empty; the arrays are 52 wide, so
                    // i + 1 stays in range.
                    if (i == 23 || !card[t][i + 1].check()) {
                        isCorrect = true;
                    }
                    if (isCorrect && !card[a][numCheck].check()) {
                        card[a][numCheck].num = card[t][i].num;
                        card[a][numCheck].type = card[t][i].type;
                        card[a][numCheck].isView = true;
                        card[t][i].clear();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * return:  true -> move card to draw List
     * return:  false -> not support move card to draw List
     */
    private boolean moveCardListTouchSolitaire(int moveType, int pMoveIndex, int posType, int posIndex) {
        // Drop onto one chosen foundation pile, posType. trackSub collects a step code per branch,
        // so on an exception the last step reached is logged with error "200".
        String trackSub = "00";
        try {
            trackSub += "_01";
            if (card[moveType][pMoveIndex].num == 1) {
                trackSub += "_02";
                if (!card[posType][0].check()) {
                    trackSub += "_03";
                    card[posType][0].num = card[moveType][pMoveIndex].num;
                    card[posType][0].type = card[moveType][pMoveIndex].type;
                    card[posType][0].isView = true;
                    card[moveType][pMoveIndex].clear();
                    return true;
                }
            } else {
                trackSub += "_04";
                int numCheck = card[moveType][pMoveIndex].num - 1;
                // A card with no rank (num -1) gives numCheck -2 and is rejected here.
                if (numCheck <= 0) {
                    return false;
                }
                // The chosen pile must already hold the rank below in the same suit; dropping a 3
                // needs a 2 of that suit in slot 1.
                if (card[posType][numCheck - 1].check() && card[posType][numCheck - 1].type == card[moveType][pMoveIndex].type) {
                    trackSub += "_05";
                    boolean isCorrect = false;
                    if (moveType == cardAbider) {
                        isCorrect = true;
                    }
                    if (pMoveIndex == 23 || !card[moveType][pMoveIndex + 1].check()) {
                        isCorrect = true;
                    }
                    if (isCorrect) {
                        trackSub += "_06";
                        card[posType][numCheck].num = card[moveType][pMoveIndex].num;
                        card[posType][numCheck].type = card[moveType][pMoveIndex].type;
                        card[posType][numCheck].isView = true;
                        card[moveType][pMoveIndex].clear();
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Global.addMes(trackSub);
            Global.addError("200", ex);
        }
        return false;
    }

    /**
     * Copies cards into posType starting at posIndex and clears their source slots. From pile 11
     * only the single card moves; from any other pile every face-up card from pMoveIndex through
     * slot 23 moves in order into consecutive target slots, for example slots 3–5 of one pile onto
     * slots 6–8 of another.
     */
    private void moveCardSolitaire(int posType, int posIndex, int moveType, int pMoveIndex) {
        if (moveType == cardAbider) {
            card[posType][posIndex].num = card[moveType][pMoveIndex].num;
            card[posType][posIndex].type = card[moveType][pMoveIndex].type;
            card[posType][posIndex].isView = card[moveType][pMoveIndex].isView;
            card[moveType][pMoveIndex].clear();
        } else {
            for (int i = pMoveIndex; i < 24; i++) {
                if (card[moveType][i].check() && card[moveType][i].isView) {
                    card[posType][posIndex].num = card[moveType][i].num;
                    card[posType][posIndex].type = card[moveType][i].type;
                    card[posType][posIndex].isView = card[moveType][i].isView;
                    card[moveType][i].clear();
                    posIndex++;
                }
            }
        }
    }

    /**
     * Marks which cards are being dragged. Every isMove flag on the board is cleared first, then
     * set to the isMove argument for the one pile-11 card, or for each face-up card from i to slot
     * 23 of another pile. Passing false therefore ends a drag.
     */
    private void checkMoveCardSolitaire(int t, int i, boolean isMove) {
        for (int l = 0; l < 12; l++) {
            for (int r = 0; r < 52; r++) {
                card[l][r].isMove = false;
            }
        }
        if (t == cardAbider) {
            card[t][i].isMove = isMove;
        } else {
            for (int r = i; r < 24; r++) {
                if (card[t][r].check() && card[t][r].isView) {
                    card[t][r].isMove = isMove;
                }
            }
        }
        isChangeCard = true;
    }

    /**
     * After a drop, any tableau pile left with no face-up card gets its last filled slot turned
     * face up.
     */
    private void correctCardViewSolitaire() {
        int indexView;
        for (int t = 0; t <= 6; t++) {
            indexView = 0;
            boolean isView = false;
            for (int i = 0; i < 24; i++) {
                if (card[t][i].check()) {
                    if (card[t][i].isView) {
                        isView = true;
                    }
                    indexView = i;
                }
            }
            if (!isView) {
                card[t][indexView].isView = true;
            }
        }
    }

    /*
     * return:  true -> move card to draw List
     * return:  false -> not support move card to draw List
     */
    private boolean moveCardPlaySolitaire(int type, int index) {
        // Automatic move onto the tableau. A king goes to slot 0 of the first empty pile in order
        // 0–6. Any other card goes onto the first pile whose last face-up card is one rank higher
        // with a suit that checkTypeSolitaire accepts, and the run below it moves along; a 7 of
        // suit 1 can land on an 8 of suit 0 or 2.
        if (card[type][index].num == 13) {
            for (int t = 0; t <= 6; t++) {
                if (!card[t][0].check()) {
                    moveCardSolitaire(t, 0, type, index);
                    return true;
                }
            }
        } else {
            for (int t = 0; t <= 6; t++) {
                // only the last visible card of each pile is compared
                boolean isTrue = true;
                for (int i = 23; i >= 0; i--) {
                    if (!isTrue) {
                        continue;
                    }
                    if (card[t][i].check() && card[t][i].isView) {
                        if (card[t][i].num - 1 == card[type][index].num) {
                            if (checkTypeSolitaire(card[t][i].type, card[type][index].type)) {
                                moveCardSolitaire(t, i + 1, type, index);
                                return true;
                            }
                        }
                        // Once the last face-up card of the pile has been compared, isTrue skips
                        // the rest of the scan.
                        isTrue = false;
                    }
                }
            }
        }
        return false;
    }

    /*
     * return:  true -> move card to draw List
     * return:  false -> not support move card to draw List
     */
    private boolean moveCardPlaySolitaireTouch(int moveType, int pMoveIndex, int posType, int posIndex) {
        // trackSub collects a step code per branch, so on an exception the last step reached is
        // logged with error "211".
        String trackSub = "00";
        try {
            trackSub += "_01";
            // Drop variant: a king needs posIndex 0 on an empty pile. Any other card needs the
            // card at posIndex, the last of its pile, to be one rank higher with a matching suit,
            // and the run is placed from posIndex + 1.
            if (card[moveType][pMoveIndex].num == 13) {
                trackSub += "_02";
                if (posIndex == 0 && !card[posType][0].check()) {
                    trackSub += "_03";
                    moveCardSolitaire(posType, 0, moveType, pMoveIndex);
                    return true;
                }
            } else {
                trackSub += "_04";
                if (card[posType][posIndex].num - 1 == card[moveType][pMoveIndex].num && !card[posType][posIndex + 1].check()) {
                    trackSub += "_05";
                    if (checkTypeSolitaire(card[posType][posIndex].type, card[moveType][pMoveIndex].type)) {
                        trackSub += "_06";
                        moveCardSolitaire(posType, posIndex + 1, moveType, pMoveIndex);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            Global.addMes(trackSub);
            Global.addError("211", ex);
        }
        return false;
    }

    /**
     * Tap behaviour: a foundation move is tried before a tableau move, so a card that fits both
     * goes to its foundation.
     */
    private boolean moveSmartCardSolitaire(int posType, int posIndex) {
        if (moveCardListSolitaire(posType, posIndex)) {
            return true;
        }
        if (moveCardPlaySolitaire(posType, posIndex)) {
            return true;
        }
        return false;
    }

    /**
     * Hit test that fills posType/posIndex with the face-up card under the point, and
     * posTypeView/posIndexView with an empty pile whose slot 0 contains it. Later matches
     * overwrite earlier ones, so among overlapping cards the higher slot, the one drawn on top,
     * wins; on a foundation that is the highest rank, since all its slots share one Rect. Returns
     * true only when a card was hit.
     */
    private boolean checkCardViewSolitaire(float x, float y, boolean isClearSelect) {
        posType = -1;
        posIndex = -1;
        posTypeView = -1;
        posIndexView = -1;
        boolean isCheck = false;
        try {
            for (int t = 0; t < 12; t++) {
                for (int i = 0; i < 52; i++) {
                    if (!card[t][i].check()) {
                        continue;
                    }
                    if (!card[t][i].isView) {
                        continue;
                    }
                    if (!checkRectSolitaire(card[t][i], x, y)) {
                        continue;
                    }
                    posType = t;
                    posIndex = i;
                    // Only presses move the selection; releases pass false and keep it.
                    if (isClearSelect) {
                        rowSelect = posType;
                        colSelect = posIndex;
                    }
                }
            }
            // Empty slot 0s are where a king or an ace is dropped; their Rect stays from the last
            // layout because clear() keeps it.
            for (int t = 0; t < 12; t++) {
                if (card[t][0].check()) {
                    continue;
                }
                if (!checkRectSolitaireHide(card[t][0], x, y)) {
                    continue;
                }
                posTypeView = t;
                posIndexView = 0;
            }
            if (posType != -1) {
                return true;
            }
            return isCheck;
        } catch (Exception ex) {
            Global.addError("212", ex);
        }
        return false;
    }

    /**
     * Saves the board to the next ring slot. The ring has 10 slots, so after slot 9 it wraps to 0
     * and the oldest snapshot is overwritten. Rect values are copied into the snapshot's own Rect,
     * and a null source Rect leaves the old values in place.
     */
    private void addHeapedSolitaire() {
        try {
            indexHeaped++;
            if (indexHeaped >= countHeaped || indexHeaped < 0) {
                indexHeaped = 0;
            }
            for (int t = 0; t < 12; t++) {
                for (int i = 0; i < 24; i++) {
                    cardHeaped[t][i][indexHeaped].num = card[t][i].num;
                    cardHeaped[t][i][indexHeaped].type = card[t][i].type;
                    cardHeaped[t][i][indexHeaped].isView = card[t][i].isView;
                    cardHeaped[t][i][indexHeaped].isMove = card[t][i].isMove;

                    // The snapshot gets its own Rect once, and later saves write into it instead
                    // of sharing the live card's Rect.
                    if (cardHeaped[t][i][indexHeaped].rect == null) {
                        cardHeaped[t][i][indexHeaped].rect = new Rect();
                    }
                    if (card[t][i].rect != null) {
                        cardHeaped[t][i][indexHeaped].rect.left = card[t][i].rect.left;
                        cardHeaped[t][i][indexHeaped].rect.top = card[t][i].rect.top;
                        cardHeaped[t][i][indexHeaped].rect.right = card[t][i].rect.right;
                        cardHeaped[t][i][indexHeaped].rect.bottom = card[t][i].rect.bottom;
                    }
                }
            }
        } catch (Exception ex) {
            Global.addError("213", ex);
        }
    }

    /**
     * Integrity check: counts slots 0–23 of all 12 piles that hold a card, and the board passes
     * only with exactly 52. A card duplicated or lost during a move makes this false and triggers
     * a restore.
     */
    private boolean isCorrectCardSolitaire() {
        boolean isCorrect = false;
        int countCard = 0;
        for (int t = 0; t < 12; t++) {
            for (int i = 0; i < 24; i++) {
                if (card[t][i].num != -1 && card[t][i].type != -1) {
                    countCard++;
                }
            }
        }
        if (countCard == 52) {
            isCorrect = true;
        }
        return isCorrect;
    }

    /**
     * This restores the slot written by the latest addHeapedSolitaire call, then the ring index
     * steps back, and 0 wraps to countHeaped - 1 (9). Each restored card gets
     * a new Rect, so it shares no Rect with the snapshot.
     */
    private void loadHeapedSolitaire() {
        Global.addMes("***********loadHeapedSolitaire");
        for (int t = 0; t < 12; t++) {
            for (int i = 0; i < 24; i++) {
                card[t][i].num = cardHeaped[t][i][indexHeaped].num;
                card[t][i].type = cardHeaped[t][i][indexHeaped].type;
                card[t][i].isView = cardHeaped[t][i][indexHeaped].isView;
                // isAnim and error are not part of the snapshot, so they keep their current
                // values.
                card[t][i].isMove = cardHeaped[t][i][indexHeaped].isMove;
                card[t][i].rect = new Rect(cardHeaped[t][i][indexHeaped].rect);
            }
        }
        indexHeaped--;
        if (indexHeaped < 0) {
            indexHeaped = countHeaped - 1;
        }

        Global.showMes(Global.act, "Load.......");
    }

    /**
     * Plays the error sound and jitters the card by giving it 10 random error values (0–3) in a
     * row, redrawing after each, then clears the error and redraws. The loop changes the card only
     * while downX is -1, which upCardViewSolitaire sets before calling here.
     */
    private void errorSmartCardSolitaire(int posType, int posIndex) {
        soundErrorCardSolitaire();
        int tryNum = 10;
        for (int countTry = 0; countTry < tryNum; countTry++) {
            if (downX == -1) {
                card[posType][posIndex].error = random.nextInt(4);
                isChangeCard = true;
                Global.mag.drawGame();
            }
        }
        card[posType][posIndex].error = -1;
        isChangeCard = true;
        Global.mag.drawGame();
    }

    /**
     * Handles a finger release. If a drag is in progress and the release is not over the dragged
     * card itself, the run is dropped on the card or empty pile under the point, checked by the
     * Touch move rules. Otherwise a tap on a card tries moveSmartCardSolitaire and shakes the card
     * when nothing fits. Both paths end with the integrity check.
     */
    private void upCardViewSolitaire(float x, float y) {
        if (isUpCard) {
            return;
        }
        isUpCard = true;
        String trackSub = "00";
        try {
            trackSub += "_01";
            // The isMove flags are cleared first so the later redraw paints the cards back in
            // their piles.
            if (moveType != -1) {
                checkMoveCardSolitaire(moveType, moveIndex, false);
            }
            moveX = -1;
            moveY = -1;
            downX = -1;
            downY = -1;
            boolean isSmart;
            trackSub += "_02";
            isSmart = checkCardViewSolitaire(x, y, false);
            trackSub += "_03";
            if (moveType != -1) {
                // Releasing over the dragged card counts as a tap: isSmart keeps the hit-test
                // result and the automatic move below runs.
                if (!(moveType == posType && moveIndex == posIndex)) {
                    trackSub += "_0A2";
                    isSmart = false;
                    // No card under the point: fall back to an empty pile, so a king can be
                    // dropped on an empty column or an ace on an empty foundation.
                    if (posType == -1 && posIndex == -1) {
                        trackSub += "_0A3";
                        // not smart move
                        if (posTypeView >= 7 && posTypeView <= 10) {
                            moveCardListTouchSolitaire(moveType, moveIndex, posTypeView, posIndexView);
                        } else if (posTypeView >= 0 && posTypeView <= 6) {
                            moveCardPlaySolitaireTouch(moveType, moveIndex, posTypeView, posIndexView);
                        }

                    } else {
                        trackSub += "_0B3";
                        // not smart move
                        if (posType >= 7 && posType <= 10) {
                            moveCardListTouchSolitaire(moveType, moveIndex, posType, posIndex);
                        } else if (posType >= 0 && posType <= 6) {
                            // Dropping onto another card of the same tableau pile is ignored.
                            if (moveType != posType) {
                                moveCardPlaySolitaireTouch(moveType, moveIndex, posType, posIndex);
                            }
                        }
                    }
                    trackSub += "_04";
                    // A card taken from pile 11 leaves a gap, closed by compacting the pile.
                    if (cardAbider == moveType) {
                        orderAbiderSolitaire();
                    }
                    trackSub += "_05";
                    moveType = -1;
                    moveIndex = -1;
                    trackSub += "_06";
                    // Turns up the card that a dragged run uncovered.
                    correctCardViewSolitaire();
                    trackSub += "_07";
                    isReloadRect = true;
                    Global.isAutoDraw = true;
                    soundCardPlaceSolitaire();
                    trackSub += "_08";
                    // Both checks run whether or not the drop was accepted.
                    checkAutoCompleteSolitaire();
                    checkWinnerSolitaire();
                    trackSub += "_09";
                }
                moveType = -1;
                moveIndex = -1;
            }
            if (isSmart) {
                trackSub += "_10";
                boolean isEnableSmart = moveSmartCardSolitaire(posType, posIndex);
                trackSub += "_11";
                if (isEnableSmart) {
                    trackSub += "_12";
                    if (posType >= 0 && 6 >= posType) {
                        // Reveals the card that lay under the moved one, since the move methods
                        // leave it face down.
                        if (posIndex > 0) {
                            card[posType][posIndex - 1].isView = true;
                        }
                    }
                    if (cardAbider == posType) {
                        orderAbiderSolitaire();
                    }
                    trackSub += "_13";
                    isReloadRect = true;
                    Global.isAutoDraw = true;
                    soundCardPlaceSolitaire();
                    trackSub += "_14";
                    addMes("isEnableSmart: false");
                    trackSub += "_15";
                    checkAutoCompleteSolitaire();
                    checkWinnerSolitaire();
                    trackSub += "_16";
                    rowSelect = -1;
                    colSelect = -1;
                } else {
                    errorSmartCardSolitaire(posType, posIndex);
                }
            }
        } catch (Exception ex) {
            Global.addMes(trackSub);
            Global.addError("214", ex);
        }
        // Runs after every release, including failed ones: if a move left anything other than 52
        // cards on the board, the snapshot taken on the press is restored.
        if (!isCorrectCardSolitaire()) {
            loadHeapedSolitaire();
        }
        isUpCard = false;
    }

    /**
     * Closes gaps in pile 11: for each empty slot i among 0–23, every later slot shifts down one
     * and slot 23 is cleared. Only isView, num and type move; Rects are recomputed on the next
     * layout.
     */
    private void orderAbiderSolitaire() {
        for (int i = 0; i < 24; i++) {
            if (!card[cardAbider][i].check()) {
                // order
                int tmpIndex = i;
                for (int r = i; r < 23; r++) {
                    tmpIndex = r;
                    card[cardAbider][tmpIndex].isView = card[cardAbider][tmpIndex + 1].isView;
                    card[cardAbider][tmpIndex].num = card[cardAbider][tmpIndex + 1].num;
                    card[cardAbider][tmpIndex].type = card[cardAbider][tmpIndex + 1].type;
                }
                card[cardAbider][23].clear();
            }
        }
    }

    /**
     * Win check: counts filled slots 0–12 of foundations 7–10. 4 × 13 = 52 means every card is on
     * a foundation, and showWinLevel is called.
     */
    private void checkWinnerSolitaire() {
        int defCount = 13;
        int fristPlay = 7;
        int endPlay = 10;
        int count = 0;
        for (int t = fristPlay; t <= endPlay; t++) {
            for (int i = 0; i < defCount; i++) {
                if (card[t][i].check()) {
                    count++;
                }
            }
        }
        if (count == countCard) {
            showWinLevel(false);
        }
    }

    /**
     * Same strict-inside test on a plain Rect, used for the rectAbider and auto-complete buttons;
     * the Rect must not be null.
     */
    private boolean checkRectSolitaire(Rect rect, float x, float y) {
        if (rect.left < x && rect.right > x) {
            if (rect.top < y && rect.bottom > y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one card to a foundation with a flight from its own Rect, or from rectAbider when it
     * has none, to the foundation's slot 0 Rect. It then writes the card into slot posIndex and
     * clears the source; the source is made face up first.
     */
    private void moveAutoCardSolitaire2Solitaire(int moveType, int pMoveIndex, int posType, int posIndex) {
        Card cFind = card[moveType][pMoveIndex];
        Bitmap bmp = bmpCard[cFind.type][convertNumber(cFind.num - 1)];
        card[moveType][pMoveIndex].isView = true;
        if (card[moveType][pMoveIndex].rect != null) {
            moveAnimationCard(card[moveType][pMoveIndex].rect, card[posType][0].rect, bmp);
        } else {
            moveAnimationCard(rectAbider, card[posType][0].rect, bmp);
        }
        card[posType][posIndex].num = cFind.num;
        card[posType][posIndex].type = cFind.type;
        card[posType][posIndex].isView = true;
        card[moveType][pMoveIndex].clear();
    }

    /**
     * Same foundation rule as moveCardListSolitaire, but each move is animated; used by
     * auto-complete.
     */
    private boolean moveAutoCardSolitaire(int type, int i) {
        if (card[type][i].num == 1) {
            for (int a = typeCard1; a <= typeCard4; a++) {
                if (!card[a][0].check()) {
                    moveAutoCardSolitaire2Solitaire(type, i, a, 0);
                    return true;
                }
            }
        } else {
            int numCheck = card[type][i].num - 1;
            for (int a = typeCard1; a <= typeCard4; a++) {
                if (card[a][numCheck - 1].check() && card[a][numCheck - 1].type == card[type][i].type) {
                    boolean isCorrect = false;
                    if (type == cardAbider) {
                        isCorrect = true;
                    }
                    if (i == 23 || !card[type][i + 1].check()) {
                        isCorrect = true;
                    }
                    if (isCorrect && !card[a][numCheck].check()) {
                        moveAutoCardSolitaire2Solitaire(type, i, a, numCheck);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Enables auto-complete once no card outside pile 11 is face down; pile-11 cards may still be
     * hidden. The flag is cleared only when auto-complete finishes or a new game starts.
     */
    private void checkAutoCompleteSolitaire() {
        boolean isCorrect = true;
        for (int t = 0; t < 12; t++) {
            if (t != cardAbider) {
                for (int i = 0; i < 52; i++) {
                    if (card[t][i].check() && !card[t][i].isView) {
                        isCorrect = false;
                    }
                }
            }
        }
        if (isCorrect) {
            isAutoComplete = true;
        }
    }

    /**
     * Runs auto-complete on its own thread. It sweeps piles 0–6 and 11 slot by slot, sending every
     * card that fits to a foundation, and repeats until a full sweep moves nothing. A 3 scanned
     * before its 2 is placed stays put on that sweep and goes on the next one.
     */
    private void clickAutoCompleteSolitaire() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Global.addMes("Start: AutoComplete");
                    startThread();
                    isAnimation = true;
                    boolean isContinue = true;
                    while (isContinue) {
                        isContinue = false;
                        for (int t = 0; t < 12; t++) {
                            if (t == 7 || t == 8 || t == 9 || t == 10) {
                                continue;
                            }
                            for (int i = 0; i < 52; i++) {
                                if (!card[t][i].check()) {
                                    continue;
                                }
                                if (moveAutoCardSolitaire(t, i)) {
                                    Global.addMes("t: " + Integer.toString(t) + "___i: " + Integer.toString(i));
                                    isContinue = true;
                                }
                            }
                        }
                    }
                    // After the sweeps, it clears the button, redraws and runs the win check so a
                    // finished board is reported.
                    sleep(200);
                    isAnimation = false;
                    isChangeCard = true;
                    isAnimation = false;
                    if (endThread()) {
                        Global.act.setViewAds(true);
                    }
                    Global.addMes("End: AutoComplete");
                    isAutoComplete = false;
                    checkWinnerSolitaire();
                    Global.mag.drawGame();
                } catch (Exception ex) {
                    Global.addError("215", ex);
                }
            }
        };
        thread.start();
    }

    /*
     *  Sounds Methods 
     *  ------------------------------------------
     *  soundWinnerSolitaire
     */
    private void soundCardPlaceSolitaire() {
        // Each sound method plays one raw resource through Global.mag.
        Global.mag.playSound(R.raw.cardgames_card_place);
    }

    public void soundWinnerSolitaire() {
        // The winner sound comes from another package's R class.
        Global.mag.playSound(arb.mhm.arbgameengine.R.raw.winner);
    }

    private void soundErrorCardSolitaire() {
        Global.mag.playSound(R.raw.cardgames_error_card);
    }

    /*
     * On Methods 
     * ------------------------------------------
     * onDownEventSolitaire
     * onMoveEventSolitaire
     * onUpEventSolitaire
     */
    public void onDownEventSolitaire(float x, float y) { // start event
        // On a press, nothing happens here unless a face-up card is hit. The selection then moves
        // to that card, the board is saved only if it is intact, so a restore never brings back a
        // broken board, and the press point is kept for drag detection.
        super.onDownEvent(x, y);
        try {
            if (checkCardViewSolitaire(x, y, true)) {
                if (isCorrectCardSolitaire()) {
                    addHeapedSolitaire();
                }
                downX = x;
                downY = y;
                isChangeCard = true;
                Global.mag.drawGame();
            }
        } catch (Exception ex) {
            Global.addError("216", ex);
        }
    }

    /**
     * A drag starts only after a press on a card (downX set) and a move past the spaceDown
     * threshold. On that first move the drag point is set to the press point and the pressed card,
     * from posType/posIndex, becomes the dragged card; later moves just follow the finger and
     * redraw.
     */
    public void onMoveEventSolitaire(float x, float y) {
        super.onMoveEvent(x, y);
        try {
            if (downX != -1 && downY != -1) {
                if (moveX != -1 || moveY != -1) {
                    moveX = x;
                    moveY = y;
                    Global.mag.drawGame();
                } else if (checkCardDownMoveSolitaire((int) x, (int) y)) {
                    addMes("-----------------onDownEventSolitaire");
                    addMes("downX: " + Float.toString(downX));
                    addMes("downY: " + Float.toString(downY));
                    addMes("-----------------onMoveEventSolitaire");
                    addMes("moveX: " + Float.toString(x));
                    addMes("moveY: " + Float.toString(y));
                    moveX = downX;
                    moveY = downY;
                    moveType = posType;
                    moveIndex = posIndex;
                    checkMoveCardSolitaire(moveType, moveIndex, true);
                }
            }
        } catch (Exception ex) {
            Global.addError("217", ex);
        }
    }

    /**
     * A tap on rectAbider cycles pile 11 and still falls through to release handling; a tap on the
     * auto-complete button starts it instead of release handling.
     */
    public void onUpEventSolitaire(float x, float y) {
        if (isViewAbider && checkRectSolitaire(rectAbider, x, y)) {
            clickCardAbiderSolitaire();
        }
        if (isAutoComplete && checkRectSolitaire(rectAutoComplete, x, y)) {
            clickAutoCompleteSolitaire();
        } else {
            upCardViewSolitaire(x, y);
        }
        Global.mag.drawGame();
    }

    /**
     * Suit rule for tableau stacking: returns true exactly when the two suits differ in parity,
     * for suits 0–3. Suit 1 pairs with 0 and 2, 0 with 1 and 3, 3 with 0 and 2, and 2 with 1 and
     * 3.
     */
    private boolean checkTypeSolitaire(int typeA, int typeB) {
        if (typeA == 1 || typeA == 2) {
            if (typeA - 1 == typeB) {
                return true;
            } else if (typeA + 1 == typeB) {
                return true;
            }
        } else if (typeA == 0 && (typeB == 1 || typeB == 3)) {
            return true;
        } else if (typeA == 3 && (typeB == 0 || typeB == 2)) {
            return true;
        }
        return false;
    }

    /**
     * Maps rank - 1 to a bitmap column: 0 (an ace) becomes 12 and every other value drops by one,
     * so ranks 2–13 use columns 0–11.
     */
    private int convertNumber(int number) {
        if (number == 0) {
            return 12;
        }
        return number - 1;
    }

    /**
     * Per-slot card state. num is the rank 1–13 and type the suit 0–3, both -1 when empty. isView
     * means face up, isMove marks a dragged card, isAnim hides a card until the deal animation
     * lands it, and error holds the shake offset or -1.
     */
    private class Card {

        private int num = -1;
        private int type = -1;
        private Rect rect;
        private boolean isView = false;
        private boolean isMove = false;
        private boolean isAnim = true;
        private int error = -1;

        private void value(int type, int num, boolean isView) {
            this.type = type;
            this.num = num;
            this.isView = isView;
        }

        /**
         * A slot holds a card only when both suit and rank are set.
         */
        private boolean check() {
            if (type > -1 && num > 0) {
                return true;
            }
            return false;
        }

        /**
         * Keeps rect, isMove, isAnim and error, so an emptied slot still has a position for hit
         * tests.
         */
        private void clear() {
            num = -1;
            type = -1;
            isView = false;
        }
    }
}
