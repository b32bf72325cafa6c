/*
 * Runs the computer seats' turns in a card game whose cards have a colour and a num code from
 * Const. eventNextPlay moves playerNow to the next seat and hands off to nextPlayComputer. For any
 * seat but South, nextPlayComputer calls playComputer to choose and discard one card, then calls
 * eventNextPlay again, so back-to-back computer turns pile up on the call stack. The chain stops
 * when South is reached, a win is found or no card is played. playComputer picks its card from the
 * shared cardPlay array by a fixed priority list, judged against the last discarded card and the
 * next seat's hand size.
 */
package com.obsalia.uno;

public class AnimUno extends AnimEvent {

    /**
     * Message keys given to addMesProcess to log the steps of a computer turn.
     */
    private final String sMesUno0001 = "Uno0001";
    private final String sMesUno0002 = "Uno0002";
    private final String sMesUno0003 = "Uno0003";
    private final String sMesUno0004 = "Uno0004";
    private final String sMesUno0005 = "Uno0005";
    private final String sMesUno0006 = "Uno0006";
    private final String sMesUno0007 = "Uno0007";
    private final String sMesUno0008 = "Uno0008";
    private final String sMesUno0009 = "Uno0009";
    private final String sMesUno0010 = "Uno0010";

    private final String sMesUno0011 = "Uno0011";
    private final String sMesUno0012 = "Uno0012";
    private final String sMesUno0013 = "Uno0013";
    private final String sMesUno0014 = "Uno0014";
    private final String sMesUno0015 = "Uno0015";
    private final String sMesUno0016 = "Uno0016";
    private final String sMesUno0017 = "Uno0017";

    private final String sMesUno0019 = "Uno0019";
    private final String sMesUno0020 = "Uno0020";
    private final String sMesUno0021 = "Uno0021";
    private final String sMesUno0022 = "Uno0022";
    private final String sMesUno0023 = "Uno0023";
    private final String sMesUno0024 = "Uno0024";
    private final String sMesUno0025 = "Uno0025";
    private final String sMesUno0026 = "Uno0026";
    private final String sMesUno0027 = "Uno0027";
    private final String sMesUno0028 = "Uno0028";
    private final String sMesUno0029 = "Uno0029";
    private final String sMesUno0030 = "Uno0030";
    private final String sMesUno0031 = "Uno0031";
    private final String sMesUno0032 = "Uno0032";
    private final String sMesUno0033 = "Uno0033";
    private final String sMesUno0034 = "Uno0034";
    private final String sMesUno0035 = "Uno0035";
    private final String sMesUno0036 = "Uno0036";

    private final String sMesUno0037 = "Uno0037";
    private final String sMesUno0038 = "Uno0038";
    private final String sMesUno0039 = "Uno0039";
    private final String sMesUno0040 = "Uno0040";
    private final String sMesUno0041 = "Uno0041";
    private final String sMesUno0042 = "Uno0042";
    private final String sMesUno0043 = "Uno0043";
    private final String sMesUno0044 = "Uno0044";
    private final String sMesUno0045 = "Uno0045";
    private final String sMesUno0046 = "Uno0046";
    private final String sMesUno0047 = "Uno0047";
    private final String sMesUno0048 = "Uno0048";
    private final String sMesUno0049 = "Uno0049";

    /**
     * Keys 0050 to 0058 tag which fallback rule in playComputer chose the card, one key per rule,
     * in the order the rules run.
     */
    private final String sMesUno0050 = "Uno0050";
    private final String sMesUno0051 = "Uno0051";
    private final String sMesUno0052 = "Uno0052";
    private final String sMesUno0053 = "Uno0053";
    private final String sMesUno0054 = "Uno0054";
    private final String sMesUno0055 = "Uno0055";
    private final String sMesUno0056 = "Uno0056";
    private final String sMesUno0057 = "Uno0057";
    private final String sMesUno0058 = "Uno0058";
    private final String sMesUno0059 = "Uno0059";

    /**
     * resultPlayer runs whenever nextPlayComputer returns false after a win or when the computer
     * could not play. On South's turn nextPlayComputer runs it itself.
     */
    public void eventNextPlay() {
        // The seat moves on first, so checkPlayerIsPlayNow and nextPlayComputer both read the seat
        // whose turn is starting.
        playerNow = incPlayer(playerNow);

        checkPlayerIsPlayNow();

        // This is read before nextPlayComputer runs, because a successful computer play calls
        // eventNextPlay again and moves playerNow on. The flag stops the South case from calling
        // resultPlayer a second time.
        boolean isSouth = playerNow == AnimBase.StatePlayer.South;
        // Example: two computer seats play in nested calls, and the innermost call then reaches
        // South. That call returns false with isSouth true, and both outer levels got true, so
        // resultPlayer is not called again.
        if (!nextPlayComputer() && !isSouth) {
            resultPlayer();
        }
    }

    /**
     * Returns true only when a computer seat discarded a card and no win followed; by then the
     * next turn has already run through eventNextPlay. False means it is South's turn, a win
     * happened or no card was played.
     */
    public boolean nextPlayComputer() {
        boolean isPlay=false;
        if (playerNow != AnimBase.StatePlayer.South) {
            addMesProcess(sMesUno0012);
            addMesProcess("State: " + getTextPlayer(playerNow));
            if (playComputer(playerNow)) {
                checkUno(playerNow);
                // A win returns false before eventNextPlay is reached, so the calling
                // eventNextPlay runs resultPlayer instead.
                if (checkWin())
                    return false;
                addMesProcess(sMesUno0013);
                eventNextPlay();
                isPlay=true;
            } else {
                addMesProcess(sMesUno0035);
            }
        } else {
            addMesProcess(sMesUno0014);
            resultPlayer();
        }

        return isPlay;
    }

    /**
     * Counts the cards in cardPlay that state holds in the given colour, skipping ChangeColor and
     * Add4 even after a colour has been written into their kind. Example: red 5, red 7 and a
     * red-tagged Add4 give 2.
     */
    private int getCountKind(AnimBase.StatePlayer state, AnimBase.KindCard kind) {
        int i, c;
        c = 0;
        for (i = 0; i < cardPlay.length; i++) {
            if (cardPlay[i].state == state) {
                if (cardPlay[i].kind == kind) {
                    if ((cardPlay[i].num != Const.cardChangeColor) && (cardPlay[i].num != Const.cardAdd4)) {
                        c++;
                    }
                }
            }
        }
        return c;
    }

    /**
     * Picks the colour held most often. A single largest count wins; on a tie, the first tied
     * colour in the order Red, Blue, Green, Yellow is returned. Example: red 2, blue 3, green 3,
     * yellow 0 has no unique maximum, so red fails the >= test and Blue passes. All counts at 0
     * give Red, since 0 >= 0.
     */
    private AnimBase.KindCard checkKind(AnimBase.StatePlayer state) {
        int r = getCountKind(state, AnimBase.KindCard.Red);
        int b = getCountKind(state, AnimBase.KindCard.Blue);
        int g = getCountKind(state, AnimBase.KindCard.Green);
        int y = getCountKind(state, AnimBase.KindCard.Yellow);

        if ((r > b)&&(r > g)&&(r > y))
            return AnimBase.KindCard.Red;
        else if ((b > r)&&(b > g)&&(b > y))
            return AnimBase.KindCard.Blue;
        else if ((g > r)&&(g > b)&&(g > y))
            return AnimBase.KindCard.Green;
        else if ((y > r)&&(y > b)&&(y > g))
            return AnimBase.KindCard.Yellow;
        else if ((r >= b)&&(r >= g)&&(r >= y))
            return AnimBase.KindCard.Red;
        else if ((b >= r)&&(b >= g)&&(b >= y))
            return AnimBase.KindCard.Blue;
        else if ((g >= r)&&(g >= b)&&(g >= y))
            return AnimBase.KindCard.Green;
        else if ((y >= r)&&(y >= b)&&(y >= g))
            return AnimBase.KindCard.Yellow;

        return AnimBase.KindCard.None;
    }

    /**
     * Chooses and discards one card for statePlay and returns true once the discard steps finish.
     * Each loop scans the whole of cardPlay and keeps the last match, so among equal candidates
     * the highest index is played. A later rule runs only while n is still -1. Any exception is
     * reported under code 117, and the method then returns false.
     */
    public boolean playComputer(AnimBase.StatePlayer statePlay) {
        int n = -1, i;
        AnimBase.CardPlay cardLast;
        AnimBase.StatePlayer statePlayN, statePlayP;
        int countN, countP;
        boolean isPlay=false;

        try {
            Global.addMes("playComputer: " + getTextPlayer(statePlay));

            // Every colour and number rule below compares against this card's kind and num.
            cardLast = getLastRecycle();
            statePlayN = incPlayer(statePlay);
            statePlayP = decPlayer(statePlay);
            countN = getCountPlayer(statePlayN);
            countP = getCountPlayer(statePlayP);

            Global.addMes(getTextPlayer(statePlayN) + "_Next: " + Integer.toString(countN));
            Global.addMes(getTextPlayer(statePlayP) + "_Prior: " + Integer.toString(countP));

            // When the next seat holds 3 cards or fewer, attacking cards are tried first: an Add2
            // of the matching colour, then any Add4, then a ChangePath of the matching colour.
            // Example: if the next seat holds 2 cards and this seat has an Add4, the Add4 is
            // played even when a plain matching number is also held.
            if (countN <= 3) {
                n = -1;
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardAdd2)) {
                        addMesProcess(sMesUno0001);
                        n = i;
                    }
                }

                if (n == -1) {
                    for (i = 0; i < cardPlay.length; i++) {
                        if ((cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardAdd4)) {
                            addMesProcess(sMesUno0002);
                            n = i;
                        }
                    }
                }

                if (n == -1) {
                    for (i = 0; i < cardPlay.length; i++) {
                        if ((cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardAdd4) && (cardPlay[i].num == Const.cardStop)) {
                            addMesProcess(sMesUno0002);
                            n = i;
                        }
                    }
                }

                if (n == -1) {
                    for (i = 0; i < cardPlay.length; i++) {
                        if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardChangePath)) {
                            addMesProcess(sMesUno0003);
                            n = i;
                        }
                    }
                }
            } else {
                n = -1;
            }

            // In the normal order a plain number card of the matching colour comes first, so
            // action and wild cards are held back while a number can be played.
            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    // isNum rejects the five action codes, so only plain number values pass here.
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && isNum(cardPlay[i].num)) {
                        addMesProcess(sMesUno0050);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardStop)) {
                        addMesProcess(sMesUno0051);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    // This rule matches on num alone, so a card of another colour with the same
                    // value as cardLast is accepted, such as a blue 7 on a red 7.
                    if ((cardPlay[i].num == cardLast.num) && (cardPlay[i].state == statePlay)) {
                        addMesProcess(sMesUno0052);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardChangePath)) {
                        addMesProcess(sMesUno0053);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardAdd2)) {
                        addMesProcess(sMesUno0054);
                        n = i;
                    }
                }
            }

            // Wild cards are tried only after every coloured match has failed, with ChangeColor
            // tried before Add4.
            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardChangeColor)) {
                        addMesProcess(sMesUno0055);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].state == statePlay) && (cardPlay[i].num == Const.cardAdd4)) {
                        addMesProcess(sMesUno0056);
                        n = i;
                    }
                }
            }

            if (n == -1) {
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].kind == cardLast.kind) && (cardPlay[i].state == statePlay)) {
                        addMesProcess(sMesUno0057);
                        n = i;
                    }
                }
            }

            // As a last resort, any card held by statePlay is taken, so n stays -1 only when the
            // seat holds no card in cardPlay.
            if (n == -1){
                addMesProcess("---------------------------------Not Found: Card");
                for (i = 0; i < cardPlay.length; i++) {
                    if ((cardPlay[i].state == statePlay)) {
                        addMesProcess(sMesUno0058);
                        n = i;
                    }
                }
            }

            if (n != -1) {
                // A wild card takes the colour from checkKind before it is moved, so the discarded
                // card carries the most common colour in the hand.
                if ((cardPlay[n].num == Const.cardChangeColor)||(cardPlay[n].num == Const.cardAdd4)) {
                    AnimBase.KindCard k = checkKind(statePlay);
                    if (k != AnimBase.KindCard.None) {
                        addMesProcess("changeColor: "+getTextKind(k));
                        cardPlay[n].kind = k;
                    }
                }
                addMesProcess("--Last--" + getTextKind(cardLast.kind) + ": " + Integer.toString(cardLast.num));
                addMesProcess("--------" + getTextKind(cardPlay[n].kind) + ": " + Integer.toString(cardPlay[n].num));
                // The sound, the move, the redraw and the pause run in this order before
                // moveToRecycleAfter receives the same index n, so n must still point at the
                // played card.
                soundCardPlace();
                moveToRecycle(n);
                drawGame();
                sleepPlay();
                moveToRecycleAfter(n);
                isPlay=true;
            }else{
                // This logs -1 when no card was chosen; isPlay stays false and nextPlayComputer
                // logs its own message.
                addMesProcess(Integer.toString(n));
            }
        } catch (Exception ex) {
            // The literal 117 is the same string as Meg.Error117.
            Error("117", ex);
        }

        return isPlay;
    }

    /**
     * Treats every value other than the five action codes 10 to 14 as a number card; for example,
     * 7 gives true and 12 gives false.
     */
    private boolean isNum(int n) {
        if (n == Const.cardChangePath) return false;
        if (n == Const.cardAdd2) return false;
        if (n == Const.cardStop) return false;
        if (n == Const.cardAdd4) return false;
        if (n == Const.cardChangeColor) return false;

        return true;
    }

}
