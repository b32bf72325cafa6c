/*
 * Animates cards sliding across the table by drawing them into the offscreen bitmap bmpAnimation,
 * which drawAnimation paints over rectMain while isAnimationDraw is set. animationsStart deals the
 * hidden hands one card per turn. The two recycle methods slide one card, either from its slot to
 * the center or from the draw pile to its slot. All of them use the three-argument
 * moveAnimationCard, whose rectTo is where a card starts and whose rect entries are where it ends;
 * each caller clears isAnimationDraw in finally, so the overlay goes away even after an error.
 */
package com.obsalia.uno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimDraw extends AnimBase {
    /**
     * Subtracted from the steps per redraw in moveAnimationCard, so a larger value redraws more
     * often.
     */
    public int animationsMoveTime = 3;

    /**
     * Hides every card, then gives turns round-robin starting from the player after start. In each
     * turn, that player's first hidden card slides from the draw pile to its slot and becomes
     * visible.
     */
    public void animationsStart(StatePlayer start) {
        try {
            animationsMoveTime = Setting.animationsMoveTime();

            isAnimationDraw = true;
            soundCardDeal();
            for (int i = 0; i < cardPlay.length; i++) cardPlay[i].isVisible = false;
            StatePlayer state = incPlayer(start);

            boolean isOk = true;
            // Only slot 0 of these arrays is ever filled, since a turn moves at most one card.
            Rect[] rectAnimEvent = new Rect[7];
            int[] indexMove = new int[7];

            int counterMain = 0;
            StatePlayer idle = null;
            while (isOk) {
                isOk = false;
                for (int k = 0; k != 1; k++) {
                    for (int i = 0; i < rectAnimEvent.length; i++) {
                        rectAnimEvent[i] = null;
                    }

                    int count = 0;
                    boolean isRun = true;
                    for (int i = 0; i < cardPlay.length; i++) {
                        // isRun lets only the first hidden card of this player be animated. Any
                        // further hidden card sets isOk.
                        if (cardPlay[i].state == state && !cardPlay[i].isVisible) {
                            if (isRun) {
                                indexMove[count] = i;
                                rectAnimEvent[count] = getRectPlayer(i);
                                count++;
                                isRun = false;
                            } else isOk = true;
                        }
                    }
                    // For a player with no hidden card every entry is null, so the 25 steps and
                    // redraws still run with no card drawn.
                    moveAnimationCard(rectAnimEvent, bmpBack);
                    // idle marks the first player of a run of empty turns; any dealt card clears
                    // it.
                    if (count > 0) idle = null;
                    else if (idle == null) idle = state;

                    for (int i = 0; i < count; i++) {
                        cardPlay[indexMove[i]].isVisible = true;
                    }

                    state = incPlayer(state);
                    // Stops only after a full round in which no player had a hidden card.
                    if (state != idle) isOk = true;
                }

                counterMain++;
                // Past Const.maxErrorWhile turns it shows the failed level and returns, skipping
                // the reveal of all cards; finally still clears the overlay and redraws.
                if (counterMain > Const.maxErrorWhile) {
                    showFailedLevel(1);
                    return;
                }
            }

            for (int i = 0; i < cardPlay.length; i++) cardPlay[i].isVisible = true;
            RefreshDraw();

        } catch (Exception e) {
            Error("112", e);
        } finally {
            isAnimationDraw = false;
            SleepAnimations();
            RefreshDraw();
        }
    }

    /**
     * The overlay is drawn scaled into rectMain, so moveAnimationCard places cards relative to
     * rectMain's corner.
     */
    public void drawAnimation(Canvas canvas) {
        if (isAnimationDraw) {
            canvas.drawBitmap(bmpAnimation, null, rectMain, null);
        }
    }

    private void drawCard(Canvas canvas, Bitmap cardBitmap, Rect rect) {
        if (rect == null) return;

        canvas.drawBitmap(cardBitmap, null, rect, null);
    }

    public void moveAnimationCard(Rect rectTo, Rect rect, Bitmap bmpChange) {
        moveAnimationCard(rectTo, new Rect[]{new Rect(rect)}, bmpChange);
    }

    public void moveAnimationCard(Rect[] rect, Bitmap bmpChange) {
        moveAnimationCard(rectAbiderMain, rect, bmpChange);
    }

    /**
     * Slides each non-null card from rectTo's top-left to its entry's top-left over a fixed 25
     * steps, redrawing every max steps, then calls drawGame. Cards are drawn widthCard by
     * heightCard, and mes collects progress markers that are logged on an exception.
     */
    public void moveAnimationCard(Rect rectTo, Rect[] rect, Bitmap bmpChange) {
        if (rectTo == null) return;

        String mes = null;
        try {

            mes = "\n001";

            int[] rectStartX, rectStartY;
            rectStartX = new int[rect.length];
            rectStartY = new int[rect.length];

            for (int i = 0; i < rect.length; i++) {
                if (rect[i] != null) {
                    rectStartX[i] = rect[i].left;
                    rectStartY[i] = rect[i].top;
                }
            }

            mes = "\n001";
            mes += "\n002";

            int rectEndX = rectTo.left;
            int rectEndY = rectTo.top;

            int[] spaceXX = new int[rect.length];
            int[] spaceYY = new int[rect.length];

            for (int i = 0; i < rect.length; i++) {
                if (rect[i] != null) {
                    // Each card gets its own divisor from 5 to 19. Example: a 300-pixel gap with
                    // divisor 10 moves 30 per step and arrives at step 10; with 19 the step is 15
                    // after integer division, and it arrives at step 20. A gap shorter than the
                    // divisor gives step 0, so that axis stays at rectTo.
                    int kande = random.nextInt(15) + 5;
                    spaceXX[i] = (rectEndX - rectStartX[i]) / kande;
                    spaceYY[i] = (rectEndY - rectStartY[i]) / kande;
                }
            }
            mes += "\n003";


            // Indexed like rect, so rect may hold at most 21 entries; each position starts at
            // rectTo.
            int[] rectNowX = new int[20 + 1], rectNowY = new int[20 + 1];

            for (int i = 0; i < rect.length; i++) {
                if (rect[i] != null) {
                    rectNowX[i] = rectEndX;
                    rectNowY[i] = rectEndY;
                }
            }

            mes += "\n004";

            int counter = 0;

            // number of movement steps between two redraws
            int spdAnim = Global.speedCount / 5;
            int max = spdAnim - animationsMoveTime;
            if (max <= 0) max = 1;


            mes += "\n005";

            int counterSleep = 0;
            while (true) {
                if (counter >= 25) {
                    mes += "\n008";
                    drawGame();

                    return;
                }
                counter++;

                for (int i = 0; i < rect.length; i++) {
                    if (rect[i] != null) {
                        // The step's sign tells which side the target lies on; after each step the
                        // position is clamped to the target so it never overshoots.
                        if (spaceXX[i] >= 0) {
                            if (rectNowX[i] > rectStartX[i]) rectNowX[i] -= spaceXX[i];
                            if (rectNowX[i] < rectStartX[i]) rectNowX[i] = rectStartX[i];
                        } else {
                            if (rectNowX[i] < rectStartX[i]) rectNowX[i] -= spaceXX[i];
                            if (rectNowX[i] > rectStartX[i]) rectNowX[i] = rectStartX[i];
                        }

                        if (spaceYY[i] >= 0) {
                            if (rectNowY[i] > rectStartY[i]) rectNowY[i] -= spaceYY[i];
                            if (rectNowY[i] < rectStartY[i]) rectNowY[i] = rectStartY[i];
                        } else {
                            if (rectNowY[i] < rectStartY[i]) rectNowY[i] -= spaceYY[i];
                            if (rectNowY[i] > rectStartY[i]) rectNowY[i] = rectStartY[i];
                        }

                    }
                }

                counterSleep++;
                if (counterSleep >= max) {
                    counterSleep = 0;
                    mes += "\n006";
                    // Clears the overlay to transparent and redraws each card, shifting screen
                    // coordinates by rectMain's corner.
                    bmpAnimation.eraseColor(0);
                    Canvas canvas = new Canvas(bmpAnimation);
                    for (int i = 0; i < rect.length; i++) {
                        if (rect[i] != null) {
                            int dx = rectNowX[i] - rectMain.left;
                            int dy = rectNowY[i] - rectMain.top;

                            drawCard(canvas, bmpChange, new Rect(dx, dy, dx + widthCard, dy + heightCard));
                        }
                    }
                    mes += "\n007";
                    drawGame();
                }
            }
        } catch (Exception e) {
            addMes(mes);
            addError("113", e);
        }
    }

    /**
     * Runs the base recycle step, then slides the card from its player slot to rectCenter, face up
     * for South and back up otherwise, with isMove set during the slide.
     */
    @Override
    public void moveToRecycleDraw(int index) {
        super.moveToRecycleDraw(index);
        try {
            // Doubling lowers max in moveAnimationCard, so this slide redraws more often: with
            // speedCount / 5 of 8 and a setting of 3, a deal redraws every 5 steps and this slide
            // every 2.
            animationsMoveTime = Setting.animationsMoveTime() * 2;

            isAnimationDraw = true;

            cardPlay[index].isMove = true;

            if (cardPlay[index].state == StatePlayer.South)
                moveAnimationCard(getRectPlayer(index), rectCenter, bmpCard[cardPlay[index].kind()][cardPlay[index].num]);
            else moveAnimationCard(getRectPlayer(index), rectCenter, bmpBack);

            cardPlay[index].isMove = false;

        } catch (Exception e) {
            addError("056", e);
        } finally {
            isAnimationDraw = false;
        }
    }

    /**
     * Same as moveToRecycleDraw, but the card slides from the draw pile rectAbiderMain to the
     * player's slot.
     */
    @Override
    public void moveToRecyclePlayDraw(int index) {
        super.moveToRecyclePlayDraw(index);
        try {
            animationsMoveTime = Setting.animationsMoveTime() * 2;

            isAnimationDraw = true;

            cardPlay[index].isMove = true;

            if (cardPlay[index].state == StatePlayer.South)
                moveAnimationCard(rectAbiderMain, getRectPlayer(index), bmpCard[cardPlay[index].kind()][cardPlay[index].num]);
            else moveAnimationCard(rectAbiderMain, getRectPlayer(index), bmpBack);

            cardPlay[index].isMove = false;

        } catch (Exception e) {
            addError("056", e);
        } finally {
            isAnimationDraw = false;
        }
    }
}
