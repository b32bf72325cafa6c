/*
 * Turns touch events during play on the South player's turn into moves. A press on a South card
 * records its index and point. Dragging past spaceDown pixels marks that card as moving and makes
 * drawMoveCard follow the finger, and releasing it inside rectCenterEvent calls playSouth. The
 * same handlers take taps on the color chooser, the speed button and the draw pile, and the
 * coordinate fields use -1 for unset.
 */
package com.obsalia.uno;

import android.graphics.Canvas;
import android.graphics.Rect;

public class AnimEvent extends AnimSelect {
    private int posIndex = -1; //index of click inside card
    private int moveIndex = -1; //index of card is moving
    /**
     * Point of the press that hit a card; -1 while no such press is pending.
     */
    private float downX = -1;
    private float downY = -1;
    /**
     * Last drag point; -1 until the drag has left the spaceDown square.
     */
    private float moveX = -1;
    private float moveY = -1;
    /**
     * Keeps onUpEvent from running its play step again while one release is being handled.
     */
    private boolean isUpCard = false;


    @Override
    public void onDownEvent(float fx, float fy) {
        super.onDownEvent(fx, fy);

        try {
            if (Global.isStopTouch) return;

            if (playerNow != StatePlayer.South) return;
            if (levelDraw == LevelDraw.Play) {

                // While the color chooser is open, a tap on button i sets the top recycle card's
                // kind to KindCard(i) and closes the chooser, which ends AnimPlay's wait. Every
                // tap returns here, so no card can be picked meanwhile.
                if (isShowSelect) {
                    for (int i = 0; i < rectSelectBut.length; i++) {
                        if (checkRect(rectSelectBut[i], fx, fy)) {
                            int index = getLastRecycleIndex();
                            cardPlay[index].kind = KindCard(i);

                            isShowSelect = false;
                            drawGame();
                        }
                    }
                    return;
                }

                for (int i = 0; i < cardPlay.length; i++) {
                    if (cardPlay[i].state == StatePlayer.South)
                        cardPlay[i].isMove = false;
                }


                if (checkCardView(fx, fy)) {
                    addMesProcess("posIndex: " + Integer.toString(posIndex));
                    downX = fx;
                    downY = fy;

                    drawGame();
                }

            }
        } catch (Exception e) {
            Error("016", e);
        }
    }

    @Override
    public void onMoveEvent(float fx, float fy) {
        super.onMoveEvent(fx, fy);
        if (Global.isStopTouch) return;

        if (playerNow != StatePlayer.South) return;
        if (levelDraw == LevelDraw.Play) {


            try {
                if ((downX != -1) && (downY != -1)) {

                    // The first move out of the spaceDown square starts the drag at the press
                    // point without redrawing; later moves update the point and redraw.
                    if ((moveX == -1) && (moveY == -1)) {
                        if (checkCardDownMove((int) fx, (int) fy)) {
                            moveX = downX;
                            moveY = downY;
                            moveIndex = posIndex;

                            if (moveIndex != -1) {
                                cardPlay[moveIndex].isMove = true;
                            }
                        }
                    } else {
                        moveX = fx;
                        moveY = fy;
                        drawGame();
                    }
                }
            } catch (Exception e) {
                Error("017", e);
            }
        }
    }

    @Override
    public void onUpEvent(float fx, float fy) {
        super.onUpEvent(fx, fy);
        if (Global.isStopTouch) return;

        if (playerNow != StatePlayer.South) return;
        if (levelDraw == LevelDraw.Play) {

            // Each tap on the speed button steps Setting.indexSpeed through 0, 1, 2, 3 and back to
            // 0, and saves it.
            if (checkRect(rectSpeed, fx, fy)) {
                Setting.indexSpeed++;
                if (Setting.indexSpeed > 3) Setting.indexSpeed = 0;
                Setting.setIndexSpeed(Setting.indexSpeed);
                drawGame();
                return;
            } else {
                // A release on the draw pile while isDrawSouth is set only clears that flag.
                if (isDrawSouth) {
                    if (checkRect(rectAbiderMain, fx, fy)) {
                        isDrawSouth = false;


                        return;
                    }
                }
            }
            if (moveIndex == -1) {
                moveX = -1;
                moveY = -1;
                downX = -1;
                downY = -1;
                return;
            }

            if (isUpCard) return;
            isUpCard = true;

            try {
                // Clearing moveX and moveY stops drawMoveCard. moveIndex is cleared below, so a
                // later tap that picks no card plays nothing.
                moveX = -1;
                moveY = -1;
                downX = -1;
                downY = -1;

                // Only a release inside rectCenterEvent plays the card; anywhere else it drops
                // back into the hand. isMove is cleared first either way.
                if (checkRect(rectCenterEvent, fx, fy)) {
                    cardPlay[moveIndex].isMove = false;
                    playSouth(moveIndex);
                } else {
                    cardPlay[moveIndex].isMove = false;
                }
                moveIndex = -1;
            } catch (Exception e) {
                Error("052", e);
            }

            isUpCard = false;
            drawGame();

        }
    }

    /**
     * Returns whether the point hits a visible South card that is not hidden, and stores its index
     * in posIndex; where slots overlap, the highest index wins.
     */
    private boolean checkCardView(float fx, float fy) {
        posIndex = -1;
        boolean isPos = false;
        try {
            for (int i = 0; i < cardPlay.length; i++) {
                if (cardPlay[i].state == StatePlayer.South)
                    if (cardPlay[i].isVisible) {
                        if (!cardPlay[i].isHide) {
                            if (checkRect(getRectPlayer(i), fx, fy)) {
                                posIndex = i;
                            }
                        }
                    }
            }
            if (posIndex != -1) isPos = true;
        } catch (Exception e) {
            Error("015", e);
        }

        return (isPos);
    }

    /**
     * Returns false while the point stays within spaceDown minus one pixels of the press on both
     * axes, covering every sign combination. Example: with spaceDown 5 and a press at (100, 100),
     * (104, 96) gives false and (105, 100) gives true.
     */
    private boolean checkCardDownMove(int fx, int fy) {
        int x = (int) downX;
        int y = (int) downY;
        if ((x == fx) && (y == fy)) return (false);

        for (int i = 0; i < spaceDown; i++) {
            for (int k = 0; k < spaceDown; k++) {
                if ((x == fx + i) && (y == fy)) return (false);
                if ((x == fx + i) && (y == fy + k)) return (false);
                if ((x == fx - i) && (y == fy)) return (false);
                if ((x == fx - i) && (y == fy - k)) return (false);
                if ((x == fx) && (y == fy + k)) return (false);
                if ((x == fx - i) && (y == fy + k)) return (false);
                if ((x == fx) && (y == fy - k)) return (false);
                if ((x == fx + i) && (y == fy - k)) return (false);
            }
        }

        return (true);
    }

    /**
     * Centers the dragged card horizontally on the finger and puts its top at the finger minus
     * half a card height plus half of distanceHeight. Example: moveX 300 and widthCard 80 put the
     * left edge at 260.
     */
    public void drawMoveCard(Canvas canvas) {
        if (moveIndex == -1) return;
        if ((moveX == -1) || (moveY == -1)) return;


        try {
            float fX = moveX;
            float fY = moveY;
            float space = distanceHeight / 2.0F;
            fY -= heightCard / 2;
            fX -= widthCard / 2;
            CardPlay cpy = cardPlay[moveIndex];
            if (cpy.isMove) {
                drawCardMove(canvas, cpy, new Rect((int) fX, (int) (fY + space), (int) fX + widthCard, (int) (fY + space) + heightCard));
            }
        } catch (Exception e) {
            Error("101", e);
        }
    }

    /**
     * Returns true only if it drew the card face; cards whose num or kind() is -1 are skipped.
     */
    private boolean drawCardMove(Canvas canvas, CardPlay cpy, Rect rect) {
        try {
            if (!cpy.isMove) return (false);
            if (cpy.num == -1) return (false);
            if (cpy.kind() == -1) return (false);

            if (rect == null) return (false);


            canvas.drawBitmap(bmpCard[cpy.kind()][cpy.num], null, rect, null);
            return (true);
        } catch (Exception e) {
            Error("007", e);
            return (false);
        }
    }

    public void addCardPlayerSouth() {
    }

    /**
     * Empty here; AnimPlay overrides it to play the card.
     */
    public void playSouth(int uIndex) {
    }
}
