/*
 * Builds and draws a four-seat card table on top of AnimPlay. startMath loads the bitmaps and
 * computes every layout rectangle from rectMain; newGame shuffles and deals on a background
 * thread; drawLevel paints one frame in layers each time it is called. startMath must run first,
 * because the later methods read the rectangles, bitmaps, bmpRotate and cardPlay array it creates.
 * Each card's state field says whether it sits in a hand, on the recycle pile or in the undealt
 * stock (None), and drawing places each card from that state rather than from stored coordinates.
 * destroy frees the loaded bitmaps and clears their fields.
 */
package com.obsalia.uno;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbInfo;

/**
 * Most fields used here (rectangles, bitmaps, cardPlay, playerNow, levelDraw, the text fields) are
 * inherited from AnimPlay; this class fills them in startMath and newGame2 and reads them back
 * while drawing.
 */
public class Animation extends AnimPlay {

    /**
     * Frame index into rectDrawSouth, from 0 to rectDrawSouth.length - 1. drawLevel advances it on
     * each frame while isDrawSouth is set and wraps it back to 0, so the arrow cycles through its
     * three positions.
     */
    private int intDrawSouth = 0;

    @Override
    public void startMath() {

        try {
            //Init the player names
            if (ArbInfo.isAutoArabic(Global.act)) {
                Animation.this.textEast = "حسام";
                Animation.this.textSouth = "عدنان";
                Animation.this.textWest = "نانسي";
                Animation.this.textNorth = "كمال";
            } else {
                Animation.this.textEast = "Husam";
                Animation.this.textSouth = "Adnan";
                Animation.this.textWest = "Nancy";
                Animation.this.textNorth = "Kamal";
            }

            //Init the bitmap
            bmpCard = new Bitmap[4][15];
            // bmpCard is read as bmpCard[kind][num] in drawCard and drawRecycle, so four kinds
            // with up to 15 faces each.
            getFileBitmap("cards", bmpCard);
            bmpCenterLeft = new Bitmap[4];
            getFileBitmap("center_left", bmpCenterLeft, 2, 2);
            bmpCenterRight = new Bitmap[4];
            getFileBitmap("center_right", bmpCenterRight, 2, 2);
            bmpSelect = new Bitmap[4];
            getFileBitmap("select", bmpSelect, 2, 2);
            bmpSpeed = new Bitmap[4];
            getFileBitmap("speed", bmpSpeed, 2, 2);

            //Init the ads
            bmpAds = getFileBmp("top_ads");
            // The ad strip spans the full width above the main area, from y = 0 down to
            // rectMain.top.
            rectAds = new Rect(0, 0, rectMain.width(), rectMain.top);

            bmpBack = getFileBmp("back_card");
            bmpBackSelect = getFileBmp("back_select");
            bmpUno = getFileBmp("uno");
            bmpArrow = getFileBmp("arrow");

            //Animation
            bmpAnimation = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
            // newGame2 writes 56 shuffled cards into slots 0 to 55, then one copy of each non-zero
            // card from slot 56 on. Const.countCard must cover both, or the copy loop there never
            // finds a free slot.
            cardPlay = new CardPlay[Const.countCard];
            for (int i = 0; i < cardPlay.length; i++) {
                cardPlay[i] = new CardPlay();
            }

            //Define the rectangle
            rectCard = new Rect[4][Const.countView];

            //Calc the size
            widthCard = (int) ((rectMain.width() / 7.5));
            // Card size comes from the play area alone. A 1500x900 area gives widthCard 200 and
            // heightCard 200, spaceDown 50, spaceLeft 66 and spaceRandom 20.
            heightCard = (int) (rectMain.height() / 4.5);
            spaceDown = heightCard / 4;
            spaceLeft = widthCard / 3;
            spaceRandom = heightCard / 10;
            // Integer division: with heightCard 200 on a 900-high area, (450 - 200) / 54 gives 4.
            distanceHeight = (rectMain.height() / 2) - heightCard;
            distanceHeight = distanceHeight / 54;



            //Set the cards
            int startPlayer = Ord(StatePlayer.East);
            int endPlayer = Ord(StatePlayer.North);
            int startCard = Ord(StatePlayer.East);
            int endCard = Ord(StatePlayer.West);
            for (int o = startPlayer; o <= endPlayer; o++) {
                int top = rectMain.top;
                int left = rectMain.left;
                // East and West form vertical columns starting at y = 0. North and South form
                // horizontal rows starting at x = 0, with North one spaceDown below rectMain.top
                // and South one spaceDown above rectMain.bottom. The East/West test comes first,
                // so it wins over the North and South branches.
                if (o == startCard || o == endCard) {
                    top = 0;
                } else if (o == endPlayer) {
                    top = rectMain.top + spaceDown;
                } else if (o == Ord(StatePlayer.South)) {
                    top = rectMain.bottom - (heightCard + spaceDown);
                }

                if (o == startCard) {
                    left = rectMain.left + (widthCard / 3);
                } else if (o == endCard) {
                    left = rectMain.right - widthCard - (widthCard / 3);
                } else if (o == Ord(StatePlayer.South) || o == endPlayer) {
                    left = 0;
                }

                // Slot 0 keeps the start position. Each later slot moves spaceDown down in a
                // column or spaceLeft right in a row, so the slots overlap like a fanned hand.
                for (int i = 0; i < rectCard[0].length; i++) {
                    if (i != 0) {
                        if (o == startCard || o == endCard) {
                            top += spaceDown;
                        }
                        if (o == Ord(StatePlayer.South) || o == endPlayer) {
                            left += spaceLeft;
                        }
                    }

                    rectCard[o][i] = new Rect(left, top, left + widthCard, top + heightCard);
                }

            }

            //Center the rectangle
            int rectWidth = rectCard[Ord(StatePlayer.South)][rectCard[0].length - 1].right;
            int rectHeight = rectCard[Ord(StatePlayer.East)][rectCard[0].length - 1].bottom;
            int padWidth = (rectMain.width() - rectWidth) / 2;
            int padHeight = (rectMain.height() - rectHeight) / 2;

            for (int i = 0; i < rectCard[0].length; i++) {
                rectCard[Ord(StatePlayer.South)][i].left += padWidth;
                rectCard[Ord(StatePlayer.South)][i].right += padWidth;
                rectCard[Ord(StatePlayer.North)][i].left += padWidth;
                rectCard[Ord(StatePlayer.North)][i].right += padWidth;
                rectCard[Ord(StatePlayer.East)][i].top += padHeight;
                rectCard[Ord(StatePlayer.East)][i].bottom += padHeight;
                rectCard[Ord(StatePlayer.West)][i].top += padHeight;
                rectCard[Ord(StatePlayer.West)][i].bottom += padHeight;
            }

            //Speed
            rectSpeed = new Rect(rectMain);
            // A square at the bottom-right corner of rectMain, with a side of one tenth of its
            // height: 90 px on a 900-high area.
            rectSpeed.left = rectSpeed.right - (rectMain.height() / 10);
            rectSpeed.top = rectSpeed.bottom - rectSpeed.width();

            //Center
            rectCenter = new Rect();
            // A single card-sized rectangle centred in rectMain, where the top recycle card is
            // drawn flat.
            rectCenter.left = (rectMain.left + (rectMain.width() / 2) - (widthCard / 2));
            rectCenter.top = (rectMain.top + (rectMain.height() / 2) - (heightCard / 2));
            rectCenter.right = (rectCenter.left + widthCard);
            rectCenter.bottom = (rectCenter.top + heightCard);

            //Center back
            rectCenterBack = new Rect(rectCenter);
            // Widens the shorter side of rectCenter by half the difference on each edge, making a
            // square around the card so that a rotated card still fits. inflateRect is then given
            // a third of that width.
            if (heightCard > widthCard) {
                rectCenterBack.left -= (heightCard - widthCard) / 2;
                rectCenterBack.right += (heightCard - widthCard) / 2;
            } else {
                rectCenterBack.top -= (widthCard - heightCard) / 2;
                rectCenterBack.bottom += (widthCard - heightCard) / 2;
            }
            inflateRect(rectCenterBack, rectCenterBack.width() / 3);

            // If the square's top comes within 5 px of the North row's bottom, inflateRect gets
            // the negated overlap. For example, a top of 100 against a limit of 130 gives -30.
            if (rectCenterBack.top < rectCard[Ord(StatePlayer.North)][0].bottom + 5) {
                int mess = (((rectCard[Ord(StatePlayer.North)][0].bottom + 5) - rectCenterBack.top) * -1);
                inflateRect(rectCenterBack, mess);
            }

            //Init the rotate center
            bmpRotate = Bitmap.createBitmap(rectCenterBack.width(), rectCenterBack.height(), Bitmap.Config.ARGB_8888);

            //Abider player
            int top = rectCenter.top;
            // inc is half the gap between the East column and rectCenterBack, so this card-sized
            // stock rectangle is centred in that gap at rectCenter's height.
            int inc = (rectCenterBack.left - rectCard[Ord(StatePlayer.East)][0].right) / 2;
            int left = rectCard[Ord(StatePlayer.East)][0].right + inc - (widthCard / 2);
            rectAbiderMain = new Rect(left, top, left + widthCard, top + heightCard);

            //East text
            left = rectCard[Ord(StatePlayer.East)][7].right;
            // Slot 7 is read here and below, so Const.countView must be at least 8. The East label
            // starts at that slot's right edge, is three spaceLeft wide, and runs one spaceDown
            // tall just under the North row.
            int right = rectCard[Ord(StatePlayer.East)][7].right + (spaceLeft * 3);
            top = rectCard[Ord(StatePlayer.North)][0].bottom;
            int bottom = rectCard[Ord(StatePlayer.North)][0].bottom + spaceDown;
            rectTextEast = new Rect(left, top, right, bottom);

            //West text
            left = rectCard[Ord(StatePlayer.West)][7].left;
            right = rectCard[Ord(StatePlayer.West)][7].left - (spaceLeft * 3);
            top = rectCard[Ord(StatePlayer.North)][0].bottom;
            bottom = rectCard[Ord(StatePlayer.North)][0].bottom + spaceDown;
            // For West, right is computed left of left, so the arguments are swapped to keep the
            // Rect's left below its right.
            rectTextWest = new Rect(right, top, left, bottom);

            //North text
            left = rectCard[Ord(StatePlayer.North)][7].left;
            right = rectCard[Ord(StatePlayer.North)][7].left + (spaceLeft * 3);
            top = rectMain.top;
            bottom = rectCard[Ord(StatePlayer.North)][7].top;
            rectTextNorth = new Rect(left, top, right, bottom);

            //South text
            left = rectCard[Ord(StatePlayer.North)][7].left;
            right = rectCard[Ord(StatePlayer.North)][7].left + (spaceLeft * 3);
            // The South label reuses the North label's x range and height, placed just above the
            // South row's slot 7.
            top = rectCard[Ord(StatePlayer.South)][7].top - rectTextNorth.height();
            bottom = rectCard[Ord(StatePlayer.South)][7].top;
            rectTextSouth = new Rect(left, top, right, bottom);

            //Edit all text play rect
            int vX = 0, vY = rectTextEast.height() / -10;
            // vY is a tenth of the label height, negated. The same value is passed for all four
            // labels, so they keep equal heights relative to each other.
            inflateRect(rectTextEast, vX, vY);
            inflateRect(rectTextWest, vX, vY);
            inflateRect(rectTextNorth, vX, vY);
            inflateRect(rectTextSouth, vX, vY);

            //Set rectSelectBack
            rectSelectBack = new Rect();
            // The colour-select panel is one card tall, starts at the East label's top and spans
            // the gap between the East and West columns.
            rectSelectBack.top = rectTextEast.top;
            rectSelectBack.bottom = rectSelectBack.top + heightCard;
            rectSelectBack.left = rectCard[Ord(StatePlayer.East)][0].right;
            rectSelectBack.right = rectCard[Ord(StatePlayer.West)][0].left;

            rectSelectText = new Rect(rectSelectBack);
            // The top third of the panel holds the prompt text, passed to inflateRect with a sixth
            // of its width and height, negated.
            rectSelectText.bottom = rectSelectText.top + (rectSelectText.height() / 3);
            inflateRect(rectSelectText, rectSelectText.width() / -6, rectSelectText.height() / -6);

            rectSelectBut = new Rect[4];
            // Four equal-width buttons sit side by side below the text strip, each a quarter of
            // the panel's width.
            int widthBut = rectSelectBack.width() / 4;
            rectSelectBut[0] = new Rect(rectSelectBack);
            rectSelectBut[0].top = rectSelectText.bottom;
            rectSelectBut[0].right = rectSelectBut[0].left + widthBut;

            rectSelectBut[1] = new Rect(rectSelectBut[0]);
            rectSelectBut[1].left = rectSelectBut[0].right;
            rectSelectBut[1].right = rectSelectBut[1].left + widthBut;

            rectSelectBut[2] = new Rect(rectSelectBut[1]);
            rectSelectBut[2].left = rectSelectBut[1].right;
            rectSelectBut[2].right = rectSelectBut[2].left + widthBut;

            rectSelectBut[3] = new Rect(rectSelectBut[2]);
            rectSelectBut[3].left = rectSelectBut[2].right;
            rectSelectBut[3].right = rectSelectBut[3].left + widthBut;

            //inflate
            int vx = 0, vy = 0;
            // Half the difference between the longer and shorter side is negated and applied only
            // to the longer side. For example, 100x60 gives vx = -20 and vy = 0, pulling each
            // button toward a square.
            if (rectSelectBut[0].width() > rectSelectBut[0].height()) {
                vx = (rectSelectBut[0].width() - rectSelectBut[0].height()) / -2;
                vy = 0;
            } else if (rectSelectBut[0].height() > rectSelectBut[0].width()) {
                vy = (rectSelectBut[0].height() - rectSelectBut[0].width()) / -2;
                vx = 0;
            }

            for (int i = 0; i < rectSelectBut.length; i++) {
                inflateRect(rectSelectBut[i], vx, vy);
                // An eighth of each button's width, negated, is then passed as a uniform margin.
                inflateRect(rectSelectBut[i], rectSelectBut[i].width() / -8);
            }

            //expand the back
            rectSelectBack.bottom += rectSelectBack.height() / 10;

            //Init the Uno
            rectUno = new Rect[4];
            //East
            rectUno[Ord(StatePlayer.East)] = new Rect(rectTextEast);
            // Each marker is a square whose side is its label's width. East and West hang down
            // from the label's top.
            rectUno[Ord(StatePlayer.East)].bottom = rectUno[Ord(StatePlayer.East)].top + rectUno[Ord(StatePlayer.East)].width();
            //West
            rectUno[Ord(StatePlayer.West)] = new Rect(rectTextWest);
            rectUno[Ord(StatePlayer.West)].bottom = rectUno[Ord(StatePlayer.West)].top + rectUno[Ord(StatePlayer.West)].width();
            //North
            rectUno[Ord(StatePlayer.North)] = new Rect(rectTextNorth);
            rectUno[Ord(StatePlayer.North)].top = rectCard[Ord(StatePlayer.North)][0].bottom - rectTextNorth.height();
            rectUno[Ord(StatePlayer.North)].bottom = rectUno[Ord(StatePlayer.North)].top + rectUno[Ord(StatePlayer.North)].width();
            //South
            rectUno[Ord(StatePlayer.South)] = new Rect(rectTextSouth);
            rectUno[Ord(StatePlayer.South)].top = rectUno[Ord(StatePlayer.South)].bottom - rectUno[Ord(StatePlayer.South)].width();
            // The South marker is taken from the West marker's left edge, so West must be set
            // before this step. The marker is moved so it ends there, keeping its square height as
            // the width.
            rectUno[Ord(StatePlayer.South)].right = rectUno[Ord(StatePlayer.West)].left;
            rectUno[Ord(StatePlayer.South)].left = rectUno[Ord(StatePlayer.South)].right - rectUno[Ord(StatePlayer.South)].height();

            //Init the draw south arrow
            rectDrawSouth = new Rect[3];
            // The first arrow frame is a square as wide as the stock card, ending at the top of
            // the South label.
            rectDrawSouth[0] = new Rect(rectAbiderMain);
            rectDrawSouth[0].bottom = rectTextSouth.top;
            rectDrawSouth[0].top = rectDrawSouth[0].bottom - rectAbiderMain.width();

            for (int i = 1; i < rectDrawSouth.length; i++) {
                rectDrawSouth[i] = new Rect(rectDrawSouth[i - 1]);
                // Each further frame is shifted down by a fiftieth of its width. Cycling the
                // frames in drawLevel makes the arrow bob.
                rectDrawSouth[i].top += (rectDrawSouth[i].width()) / 50;
                rectDrawSouth[i].bottom += (rectDrawSouth[i].width()) / 50;
            }

            //Set center event
            rectCenterEvent = new Rect();
            // The open table area bounded by the inner edges of the four hands' first slots.
            rectCenterEvent.top = rectCard[Ord(StatePlayer.North)][0].bottom;
            rectCenterEvent.bottom = rectCard[Ord(StatePlayer.South)][0].top;
            rectCenterEvent.left = rectCard[Ord(StatePlayer.East)][0].right;
            rectCenterEvent.right = rectCard[Ord(StatePlayer.West)][0].left;

            //Call super
            super.startMath();

        } catch (Exception e) {
            // Any failure in the layout, including a too-short countView for the slot-7 reads, is
            // reported with code 020 and stops before super.startMath() runs.
            addError("020", e);
        }

    }

    /**
     * Both are empty hooks: startTestPlayer returns its argument, so the random starting seat in
     * newGame2 is kept.
     */
    private void startTestCard() {
    }

    private StatePlayer startTestPlayer(StatePlayer p) {
        return p;
    }

    @Override
    public void newGame() {
        // The deal runs off the caller's thread. startThread and endThread bracket it, and
        // endThread runs whether newGame2 returns or throws an Exception.
        super.newGame();
        Global.messageProcess = "";
        try {

            (new Thread() {
                @Override
                public void run() {
                    startThread();
                    try {
                        newGame2();
                    } catch (Exception e) {
                        Error("224", e);
                    }
                    endThread();
                }
            }).start();

        } catch (Exception e) {
            addError("005", e);
        }
    }

    public void newGame2() {
        try {
            // Clears the marker, arrow, select and path flags, and holds levelDraw at None so
            // drawUno and drawSpeed skip the half-built deal.
            indexUno = -1;
            indexAnimUno = -1;
            isDrawSouth = false;
            isShowSelect = false;
            isPathLeft = false;
            levelDraw = LevelDraw.None;

            //Create cards
            boolean[] status = new boolean[56];
            int num;
            for (int z = 0; z < 56; z++) {
                status[z] = false;
            }
            int i = 0;
            boolean flag = true;
            // Rejection sampling: each draw of a number not yet used fills the next slot, so slots
            // 0 to 55 end up as a random permutation. The loop ends only once all 56 flags are
            // set.
            while (flag) {
                num = random.nextInt(56);
                if (!status[num]) {
                    status[num] = true;
                    int k = Ord(KindCard.Red);
                    // A value from 0 to 55 splits into a kind offset and a number from 0 to 13.
                    // For example, 31 loses 14 twice, giving kind Red + 2 and number 3.
                    while (num >= 14) {
                        num -= 14;
                        k++;
                    }
                    cardPlay[i].clear();
                    cardPlay[i].state = StatePlayer.None;
                    cardPlay[i].kind = KindCard(k);
                    cardPlay[i].num = num;
                    cardPlay[i].isVisible = false;
                    cardPlay[i].isHide = false;
                    i++;
                }

                flag = false;
                for (int z = 0; z < 56; z++) {
                    if (!status[z]) {
                        flag = true;
                        break;
                    }
                }
            }

            //Modify wild card
            for (i = 0; i < 56; i++) {
                // Every card numbered Const.cardAdd4 becomes kind Yellow. The Green and Yellow
                // ones are renumbered to Const.cardChangeColor first, so two of the four stay
                // cardAdd4 and two become change-colour cards.
                if (cardPlay[i].num == Const.cardAdd4) {
                    if ((cardPlay[i].kind == KindCard.Green) || (cardPlay[i].kind == KindCard.Yellow)) {
                        cardPlay[i].num = Const.cardChangeColor;
                    }
                    cardPlay[i].kind = KindCard.Yellow;
                }
            }

            //Copy every non-zero card once more into the remaining slots
            boolean[] status2 = new boolean[cardPlay.length];
            //Clear all status
            for (int z = 0; z < status2.length; z++) {
                status2[z] = false;
            }
            //Mark the first 56 cards as taken
            for (i = 0; i < 56; i++) {
                status2[i] = true;
            }
            //Move the card
            int pos = 56;
            // Each card with a non-zero number gets one copy, written to slot pos in ascending
            // order, so the copies follow the shuffled order of slots 0 to 55.
            for (i = 0; i < 56; i++) {//Cards (Usual)
                if (cardPlay[i].num != 0) { //Usual card

                    flag = true;
                    while (flag) {
                        // The random pick only has to land on an unmarked slot before the copy is
                        // written. Every copy therefore needs a free slot in cardPlay to exist.
                        int randomCard = random.nextInt(cardPlay.length);

                        if (!status2[randomCard]) {
                            status2[randomCard] = true;
                            cardPlay[pos].clear();
                            cardPlay[pos].state = StatePlayer.None;
                            cardPlay[pos].kind = cardPlay[i].kind;
                            cardPlay[pos].num = cardPlay[i].num;
                            cardPlay[pos].isVisible = false;
                            cardPlay[pos].isHide = false;
                            pos++;
                            flag = false;
                        }

                    }

                }
            }

            //Pick a random starting pile
            StatePlayer p = StatePlayer(random.nextInt(4));
            p = startTestPlayer(p);
            //Set the player
            p = incPlayer(p);
            playerNow = p;
            StatePlayer player = p;
            int cardSpace = 0;
            // Seven consecutive cards go to each seat in incPlayer order. The loop stops once
            // incPlayer returns to playerNow, and the cards after that keep state None as the
            // stock.
            for (i = 0; i < cardPlay.length; i++) {
                cardPlay[i].state = player;
                // Only South's cards are dealt face up.
                cardPlay[i].isHide = !(cardPlay[i].state == StatePlayer.South);
                cardSpace++;
                if (cardSpace == 7) {
                    cardSpace = 0;
                    p = incPlayer(p);
                    if (p == playerNow) {
                        break;
                    } else {
                        player = p;
                    }
                }
            }

            //Set the animation
            animationsStart(playerNow);

            //Draw the game
            drawGame();

            //Order card
            orderCards();

            //Start the test card
            startTestCard();

            //Show the ads
            setViewAdmob(true);

            //Start the recycle
            startRandomRecycle();

            //Start play
            levelDraw = LevelDraw.Play;
            // levelDraw is set to Play only after dealing, sorting and the first recycle card are
            // done. A computer seat that starts gets its move started at once.
            checkPlayerIsPlayNow();
            if (playerNow != StatePlayer.South) {
                nextPlayComputer();
            }
        } catch (Exception e) {
            Error("106", e);
        }
    }

    /**
     * Redraws until it hits an undealt card numbered below 10. Dealt cards are forced to 11 to
     * fail the test. That card opens the recycle pile, so the stock must hold at least one such
     * card.
     */
    private void startRandomRecycle() {
        int value;

        int select;
        do {
            select = random.nextInt(cardPlay.length);
            value = cardPlay[select].num;
            if (cardPlay[select].state != StatePlayer.None) {
                value = 11;
            }
        } while (value >= 10);

        moveToRecycle(select);

        drawGame();
    }

    @Override
    public void setLevelBackground(Canvas c, int l) {
        super.setLevelBackground(c, l);
    }

    @Override
    public void drawLevel(Canvas c) {
        // Later calls paint over earlier ones: labels, the stock card and arrow, the pile, the
        // hands, moving cards, animation, the select panel, the marker and finally the speed icon.
        super.drawLevel(c);

        try {
            //Developer
            if (ArbDeveloper.isDraw) {
                drawDeveloper(c);
            }

            //Text play
            drawTextPlay(c);

            //Abider player
            c.drawBitmap(bmpBack, null, rectAbiderMain, null);
            // The frame index advances on each drawLevel call while isDrawSouth is set, and keeps
            // its value while the flag is off.
            if (isDrawSouth) {
                intDrawSouth++;
                if (intDrawSouth >= rectDrawSouth.length) {
                    intDrawSouth = 0;
                }
                c.drawBitmap(bmpArrow, null, rectDrawSouth[intDrawSouth], null);
            }
            //Recycle
            drawRecycle(c);
            //Player
            for (int i = 0; i < rectCard.length; i++) {
                // i runs over the four rows of rectCard, converted back to seats, so each hand is
                // drawn once.
                drawPlayer(c, StatePlayer(i));
            }
            //Move card
            drawMoveCard(c);
            //Animation
            drawAnimation(c);
            //Selected
            drawSelect(c);
            //Uno
            drawUno(c);
            //Speed
            drawSpeed(c);

        } catch (Exception e) {
            addError("011", e);
        }

    }

    public void drawDeveloper(Canvas c) {
        try {
            //Card
            for (int i = 0; i < rectCard.length; i++) {
                for (int j = 0; j < rectCard[0].length; j++) {
                    if (j % 2 == 0) {
                        drawColor(c, rectCard[i][j], Color.RED);
                    } else {
                        drawColor(c, rectCard[i][j], Color.BLUE);
                    }
                }
            }
            //Uno
            for (int i = 0; i < rectUno.length; i++) {
                drawColor(c, rectUno[i], Color.GREEN);
            }
        } catch (Exception e) {
            addError("057", e);
        }
    }

    public void drawRecycle(Canvas c) {
        try {
            int top = 0, inc = 0;
            // top is the highest ord among pile cards. It starts at 0, so an empty pile draws
            // nothing above ord 0.
            for (int i = 0; i < cardPlay.length; i++) {
                //The top
                if (cardPlay[i].state == StatePlayer.Recycle) {
                    if (top < cardPlay[i].ord) {
                        top = cardPlay[i].ord;
                    }
                }
            }
            // Only the three highest ords are drawn, oldest first. inc counts ords rather than
            // cards found, so a missing ord leaves its angle unused. For example, top 5 draws ord
            // 3 at 45 degrees, ord 4 at 315 and ord 5 flat.
            for (int i = top - 2; i <= top; i++) {
                inc++;
                for (int j = 0; j < cardPlay.length; j++) {

                    if (cardPlay[j].isVisible) {
                        if (cardPlay[j].state == StatePlayer.Recycle) {
                            if (cardPlay[j].ord == i) {
                                if (ArbDeveloper.isDraw) {
                                    drawColor(c, rectCenter, Color.RED);
                                    drawColor(c, rectCenterBack, Color.RED);
                                }

                                if (inc == 1) {
                                    drawRecycle(c, j, 45);
                                } else if (inc == 2) {
                                    drawRecycle(c, j, 315);
                                } else {
                                    c.drawBitmap(bmpCard[(cardPlay[j].kind())][cardPlay[j].num], null, rectCenter, null);

                                    // The flat top card gets a coloured overlay chosen by its
                                    // kind, from the left or right set depending on isPathLeft.
                                    if (isPathLeft) {
                                        c.drawBitmap(bmpCenterLeft[Ord(cardPlay[j].kind)], null, rectCenterBack, null);
                                    } else {
                                        c.drawBitmap(bmpCenterRight[Ord(cardPlay[j].kind)], null, rectCenterBack, null);
                                    }
                                }
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            addError("019", e);
        }
    }

    public void drawRecycle(Canvas c, int i, int angle) {
        try {
            // bmpRotate is shared and cleared on each call, so each rotated card is drawn to c
            // before the next call reuses the bitmap.
            bmpRotate.eraseColor(0);
            // The card is centred in the square buffer so that rotating it keeps it inside and
            // centred on rectCenterBack.
            int left = (bmpRotate.getWidth() - widthCard) / 2;
            int top = (bmpRotate.getHeight() - heightCard) / 2;
            Rect rect = new Rect(left, top, left + widthCard, top + heightCard);
            Canvas rotate = new Canvas(bmpRotate);
            rotate.drawBitmap(bmpCard[cardPlay[i].kind()][cardPlay[i].num], null, rect, null);
            c.drawBitmap(rotateBmp(bmpRotate, angle, true), null, rectCenterBack, null);
        } catch (Exception e) {
            addError("054", e);
        }
    }

    public void drawUno(Canvas c) {
        try {
            // indexUno picks the seat's marker rectangle, and indexAnimUno is a frame countdown.
            if (levelDraw != LevelDraw.Play) return;

            if (indexUno < 0) return;
            if (indexAnimUno < 0) return;

            // The marker draws once per frame while the countdown is at least 0. A start value of
            // 2 shows it for three frames (2, 1 and 0) before it reaches -1.
            indexAnimUno--;
            c.drawBitmap(bmpUno, null, rectUno[indexUno], null);

        } catch (Exception e) {
            addError("053", e);
        }
    }

    public void drawSpeed(Canvas c) {
        try {
            if (levelDraw != LevelDraw.Play) return;

            // Setting.indexSpeed selects one of the four speed bitmaps, so it must stay from 0 to
            // 3.
            c.drawBitmap(bmpSpeed[Setting.indexSpeed], null, rectSpeed, null);

        } catch (Exception e) {
            addError("053", e);
        }
    }

    public void drawPlayer(Canvas c, StatePlayer p) {
        try {
            int x = 0, eq = 0;
            int o = Ord(p);
            //Get the count player
            for (int i = 0; i < cardPlay.length; i++) {
                if (cardPlay[i].state == p) {
                    x++;
                }
            }
            //Calc the index
            x = rectCard[o].length - x;
            eq = Math.max(0, x / 2);

            for (int i = 0; i < cardPlay.length; i++) {
                if (cardPlay[i].state == p) {
                    if (ArbDeveloper.isDraw && eq < rectCard[o].length) {
                        drawColor(c, rectCard[o][eq], Color.GREEN);
                    }
                    // A hand larger than the slot count makes x negative and eq start at 0. Cards
                    // past the last slot are then counted but not drawn.
                    if (eq < rectCard[o].length) {
                        drawCard(c, cardPlay[i], rectCard[o][eq]);
                    }
                    eq++;
                }
            }
        } catch (Exception e) {
            addError("058", e);
        }
    }

    private boolean drawCard(Canvas c, CardPlay card, Rect rect) {
        try {

            // Moving cards are skipped here because drawMoveCard paints them. The method returns
            // true only when a bitmap was drawn.
            if (card.isMove) {
                return false;
            }

            if (card.num == -1 || card.kind() == -1) return false;

            if (!card.isVisible) {
                return false;
            }

            if (rect == null) {
                return false;
            }

            if (card.isHide) {
                c.drawBitmap(bmpBack, null, rect, null);
            } else {
                //Get the bmp;
                c.drawBitmap(bmpCard[(card.kind())][card.num], null, rect, null);
            }

            return true;

        } catch (Exception e) {
            Error("008", e);
            return false;
        }
    }

    private void drawTextPlay(Canvas canvas) {
        try {
            // The seat whose turn it is gets style 2 and every other label gets style 1.
            if (playerNow == StatePlayer.East) {
                drawText(canvas, rectTextEast, textEast, 2);
            } else {
                drawText(canvas, rectTextEast, textEast, 1);
            }
            if (playerNow == StatePlayer.West) {
                drawText(canvas, rectTextWest, textWest, 2);
            } else {
                drawText(canvas, rectTextWest, textWest, 1);
            }
            if (playerNow == StatePlayer.North) {
                drawText(canvas, rectTextNorth, textNorth, 2);
            } else {
                drawText(canvas, rectTextNorth, textNorth, 1);
            }
            if (playerNow == StatePlayer.South) {
                drawText(canvas, rectTextSouth, textSouth, 2);
            } else {
                drawText(canvas, rectTextSouth, textSouth, 1);
            }
        } catch (Exception e) {
            Error("020", e);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Global.addMes("Destroy: Animation");

        try {

            //bmpCard
            for (int i = 0; i < bmpCard.length; i++) {
                for (int j = 0; j < bmpCard[i].length; j++) {
                    Global.freeBitmap(bmpCard[i][j]);
                    bmpCard[i][j] = null;
                }
            }
            Global.addMesDestroy("cards");
            //bmpCenterLeft
            for (int i = 0; i < bmpCenterLeft.length; i++) {
                Global.freeBitmap(bmpCenterLeft[i]);
                bmpCenterLeft[i] = null;

            }
            Global.addMesDestroy("center_left");
            //bmpCenterRight
            for (int i = 0; i < bmpCenterRight.length; i++) {
                Global.freeBitmap(bmpCenterRight[i]);
                bmpCenterRight[i] = null;

            }
            Global.addMesDestroy("center_right");
            //Select
            for (int i = 0; i < bmpSelect.length; i++) {
                Global.freeBitmap(bmpSelect[i]);
                bmpSelect[i] = null;

            }
            Global.addMesDestroy("select");
            //Speed
            for (int i = 0; i < bmpSpeed.length; i++) {
                Global.freeBitmap(bmpSpeed[i]);
                bmpSpeed[i] = null;

            }
            Global.addMesDestroy("speed");

            Global.freeBitmap(bmpAds);
            bmpAds = null;
            Global.addMesDestroy("top_ads");

            Global.freeBitmap(bmpBack);
            bmpBack = null;
            Global.addMesDestroy("back_card");

            Global.freeBitmap(bmpBackSelect);
            bmpBackSelect = null;
            Global.addMesDestroy("back_select");

            Global.freeBitmap(bmpUno);
            bmpUno = null;
            Global.addMesDestroy("uno");

            Global.freeBitmap(bmpArrow);
            bmpArrow = null;
            Global.addMesDestroy("arrow");

            //Anim
            Global.freeBitmap(bmpAnimation);
            bmpAnimation = null;
            Global.addMesDestroy("animation");

        } catch (Exception e) {
            addError("103", e);
        }
    }
}
