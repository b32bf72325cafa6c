/*
 * Plays a South card on a background thread. moveCardSouth checks the card and recycles it. The
 * thread then calls checkUno, redraws, waits for a color choice after a wild card, finishes the
 * recycle and passes the turn. checkWin is tested between steps so a win stops the sequence, and
 * finally always calls endThread to pair with startThread.
 */
package com.obsalia.uno;

public class AnimPlay extends AnimUno {

    @Override
    public void playSouth(final int uIndex) {
        super.playSouth(uIndex);

        Thread thd = new Thread() {
            @Override
            public void run() {
                startThread();
                try {
                    if (!checkWin()) {
                        if (!moveCardSouth(uIndex)) return;
                        checkUno(playerNow);
                        if (!checkWin()) {
                            soundCardPlace();


                            drawGame();
                            sleepPlay();
                            if (!checkWin()) {
                                // The chooser closes on a tap handled in AnimEvent.onDownEvent;
                                // meanwhile the thread polls with Global.sleepThread(1), calling
                                // endThread before the wait and startThread after it.
                                if (isShowSelect) {
                                    endThread();
                                    while (isShowSelect) {
                                        Global.sleepThread(1);
                                    }
                                    startThread();
                                }
                                if (!checkWin()) {
                                    moveToRecycleAfter(uIndex);
                                    if (!checkWin()) {
                                        eventNextPlay();
                                        if (checkWin()) return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                    Error("220", e);
                } finally {
                    endThread();
                }

            }
        };
        thd.start();
    }

    /**
     * Returns false without changes if the index is outside 0 to Const.countCard, if the card is
     * not playerNow's, or if it matches the top recycle card by neither kind nor num and is not
     * Add4 or ChangeColor. Example: on kind 1 num 5, kind 2 num 5 passes and kind 2 num 7 logs
     * sMes003.
     */
    public boolean moveCardSouth(int uIndex) {
        try {
            if ((uIndex >= 0) && (uIndex < Const.countCard)) {

            } else {
                addMesProcess("sMes001 - " + Integer.toString(uIndex));
                return(false);
            }

            if (cardPlay[uIndex].state != playerNow) {
                addMesProcess("sMes002 - " + Integer.toString(uIndex));
                return(false);
            }

            CardPlay cr = getLastRecycle();
            if (cr.kind == cardPlay[uIndex].kind || cr.num == cardPlay[uIndex].num || cardPlay[uIndex].num == Const.cardAdd4 || cardPlay[uIndex].num == Const.cardChangeColor) {

            } else {
                addMesProcess("sMes003 - " + Integer.toString(uIndex));
                addMesProcess(getTextKind(cr.kind)+":"+Integer.toString(cr.num));
                addMesProcess(getTextKind(cardPlay[uIndex].kind)+":"+Integer.toString(cardPlay[uIndex].num));
                return(false);
            }

            int recIndex = moveToRecycle(uIndex);
            // A wild card first takes the previous top card's kind and opens the chooser, whose
            // tap then overwrites that kind.
            if ((cardPlay[uIndex].num == Const.cardAdd4) || (cardPlay[uIndex].num == Const.cardChangeColor)) {
                cardPlay[recIndex].kind = cr.kind;
                isShowSelect = true;
            }
            return(true);
        } catch (Exception e) {
            Error("146", e);
            return(false);
        }
    }
}
