/*
 * Keeps the table state and rule helpers for a four-seat trick-taking card engine that runs in a
 * Trex mode or a Tarneeb mode. Cards is a 1-based array of 52 entries whose State field says which
 * seat holds each card, or that it sits in the center, in the Trex tricks row, in the last trick
 * or in the recycle pile; History records played cards in order, and IndexHistory counts them. A
 * game runs NewGame, then StartSettingGame, then NewPlayThread and NewPlay, which shuffle or
 * rebuild the deck, then CutCards and AfterCutCards, which deal it, then DeliveryCards, which
 * animates the deal, sorts and hands control to DoNewPlayManager. During a trick MoveCardToCenter
 * takes the card of the seat PlayNow names and MoveResult files the finished trick into History.
 * The many Get and Check helpers only scan Cards and History, and card-picking routines such as
 * GetAdvicePlay build on them.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbadmob.R;
import arb.mhm.arbgameengine.ArbGlobalGame;

import static com.obsalia.cardgameslibs.AnimBase.TAcgKindCard.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgLevelDraw.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlay.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgStatePlayer.*;
import static com.obsalia.cardgameslibs.AnimBase.TAcgTypePlay.*;

/**
 * Members used below but not declared here, such as Cards, History, HoldCard, the Ensure, Result
 * and ResultFinal counters, random, Setting and the sound and drawing calls, come from AnimBase or
 * further up.
 */
public class AnimManager extends AnimBase {
    /**
     * Current sub-game within the round; the code compares it with spTrex, spKing, spDiamonds and
     * spCollection to change move rules and suit choices.
     */
    public TAcgStatePlay StatePlay;
    /**
     * Size of Statistics; startManager creates every slot and StartSettingGame clears the Enable
     * flag of each one.
     */
    public final int sCountStatistics = 1000;
    public TAcgStatistics Statistics[];
    /**
     * Count of valid History entries, so History[1..IndexHistory] holds the current round; writes
     * go through setIndexHistory so its first-trick check runs.
     */
    public int IndexStatistics = 0;
    public int IndexHistory = 0;
    /**
     * The four bounds below give incStatePlayer and DecState their wrap points: the hand seats run
     * by ordinal from scEast up to scNorth, and the center states run from scCenterEast up to
     * scCenterNorth.
     */
    public final TAcgStatePlayer sMaxPlay = scNorth;
    public final TAcgStatePlayer sMinPlay = scEast;
    public final TAcgStatePlayer sMinCenterPlay = scCenterEast;
    public final TAcgStatePlayer sMaxCenterPlay = scCenterNorth;
    /**
     * Seat whose turn it is; MoveCardToCenter refuses cards of any other seat and moves it on with
     * incStatePlayer after each accepted move.
     */
    public TAcgStatePlayer PlayNow;
    /**
     * Seat the round is built around: CutCards hands the deck to the seat before it and the deal
     * starts from the seat after it; NewPlay moves it on one seat per round in Tarneeb only.
     */
    public TAcgStatePlayer PlayPartNow = scNormal;
    /**
     * Stores PlayPartNow as it stood in the first round of a game, set by SetStartPlayTricks only
     * while all four final results are still zero.
     */
    public TAcgStatePlayer StartPlayPart;
    /**
     * Skill thresholds that callers pass to CheckLevel; Level is compared against them.
     */
    public final int sLevel1 = 1;
    public final int sLevel2 = 2;
    public final int sLevel3 = 3;
    public final int sLevel4 = 4;
    public final int sLevel5 = 5;
    public TAcgTypePlay TypePlay;
    public TAcgStatePlayer FStartDrawPlay;
    public TAcgLevelDraw LevelDraw;
    /**
     * Number of cards with Number 1 held by each seat, refreshed by SetCount2Play when the first
     * Trex trick card is filed.
     */
    public int Count2East = 0;
    public int Count2North = 0;
    public int Count2South = 0;
    public int Count2West = 0;
    public boolean IsMulti = false;
    /**
     * In Tarneeb 63, ConvertNumberTarneeb uses the Ensure value directly, DeliveryCards animates
     * whole 13-card hands and StartSettingGame forces partnership play.
     */
    public boolean IsTarneeb63 = false;
    /**
     * Trump kind; kcNone means there is none, and most suit-choosing helpers leave this kind out
     * of their answer.
     */
    public TAcgKindCard MasterCard = TAcgKindCard.kcNone;
    public int Tarneeb41Rules = 0;
    /**
     * Starts at the top level, so CheckLevel returns true for any threshold up to 5 unless Level
     * is lowered.
     */
    public int Level = sLevel5;

    /**
     * Counts rounds started by NewPlay; each multiple of 8 shows an interstitial ad and the first
     * two rounds switch the ad view on.
     */
    public int indexAds = 0;
    /**
     * Set by setIndexHistory at the first Trex trick and cleared by NewPlay and StartSettingGame.
     */
    public boolean ShowCard2 = true;

    public String PathCard = "";

    /**
     * Stores each seat's count of Number 1 cards in the matching Count2 field; only cards still in
     * a hand are counted, because GetCard2 matches the exact seat state.
     */
    private void SetCount2Play() {
        Count2East = GetCard2(scEast);
        Count2South = GetCard2(scSouth);
        Count2West = GetCard2(scWest);
        Count2North = GetCard2(scNorth);
    }

    public AnimManager() {
        super();
    }

    /**
     * reloadCardsPlay runs before LevelDraw changes, so the hook still sees the level being left
     * when entering ldApportions.
     */
    public void setLevelDraw(TAcgLevelDraw pLevelDraw) {
        if (pLevelDraw == ldApportions) {
            reloadCardsPlay();
        }
        LevelDraw = pLevelDraw;
    }

    /**
     * Must run before any other method, since every scan below dereferences Cards, History and
     * HoldCard. The arrays have 53 slots so card positions can run 1..52; slot 0 is created too
     * but the loops never use it.
     */
    public void startManager() {
        try {
            // Mode flags are copied from Global here and copied again in StartSettingGame, so a
            // change in Global only takes effect at those two points.
            TypePlay = Global.typePlay;
            IsTarneeb63 = Global.isTarneeb63;

            HoldTypeTricks = new boolean[6];
            Statistics = new TAcgStatistics[sCountStatistics];
            History = new TAcgCard[53];
            HoldCard = new TAcgCard[53];
            Cards = new TAcgCard[53];

            for (int i = 0; i < sCountStatistics; i++) {
                Statistics[i] = new TAcgStatistics();
            }

            for (int i = 0; i < Cards.length; i++) {
                Cards[i] = new TAcgCard();
            }

            for (int i = 0; i < History.length; i++) {
                History[i] = new TAcgCard();
            }

            for (int i = 0; i < HoldCard.length; i++) {
                HoldCard[i] = new TAcgCard();
            }
        } catch (Exception ex) {
            Error("103", ex);
        }
    }

    /**
     * Maps a card kind to the play state with the same suit; any other kind, kcNone included,
     * gives spNone.
     */
    public TAcgStatePlay ConvertKindToStatePlay(TAcgKindCard pKind) {
        TAcgStatePlay result = spNone;

        if (pKind == TAcgKindCard.kcClub) {
            result = spClub;
        } else if (pKind == TAcgKindCard.kcDiamond) {
            result = spDiam;
        } else if (pKind == TAcgKindCard.kcSpades) {
            result = spSpades;
        } else if (pKind == TAcgKindCard.kcHearts) {
            result = spHearts;
        }

        return result;
    }

    /**
     * Every append to History passes through here as IndexHistory + 1, while NewSettingPlay passes
     * 0, which resets the count without running the check below.
     */
    public void setIndexHistory(int pIndex) {
        IndexHistory = pIndex;

        // At the first trick of Trex, count the twos to decide whether they are shown
        if ((pIndex == 1) && (TypePlay == tpTrex)) {
            // In partnership play the count covers the East and West seats together, including
            // cards they have just placed in the center; in single play it is the count of the
            // first seat, in East, South, West, North order, that holds any Number 1 card.
            int Count = 0;
            if (IsMulti) {
                for (int i = 1; i <= 52; i++) {
                    if ((Cards[i].State == scEast) || (Cards[i].State == scWest) ||
                            (Cards[i].State == scCenterEast) || (Cards[i].State == scCenterWest)) {
                        if (Cards[i].Number == 1) {
                            Count++;
                        }
                    }
                }
            } else {
                Count = GetCard2(scEast);
                if (Count == 0) {
                    Count = GetCard2(scSouth);
                }
                if (Count == 0) {
                    Count = GetCard2(scWest);
                }
                if (Count == 0) {
                    Count = GetCard2(scNorth);
                }
            }

            SetCount2Play();

            // The cards are shown only for a split holding: a count of 1, 2 or 3 gives true, while
            // 0 or all 4 gives false. For example East with two of them gives true, and East and
            // West holding none together gives false.
            ShowCard2 = (Count != 4) && (Count != 0);
        }
    }

    /**
     * Counts cards with Number 1 in the hand of pState; center, trick and recycled states never
     * match a hand seat, so played cards are left out.
     */
    private int GetCard2(TAcgStatePlayer pState) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == pState) {
                if (Cards[i].Number == 1) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * True for the four center states only, meaning a card placed in the current trick.
     */
    public boolean CheckInCenter(TAcgStatePlayer pState) {
        boolean result = false;

        if (pState == scCenterEast) {
            result = true;
        }
        if (pState == scCenterNorth) {
            result = true;
        }
        if (pState == scCenterWest) {
            result = true;
        }
        if (pState == scCenterSouth) {
            result = true;
        }

        return result;
    }

    /**
     * Turns a center state back into the seat that played it; any other state gives scNormal.
     */
    public TAcgStatePlayer ConvertCenterToState(TAcgStatePlayer state) {
        TAcgStatePlayer result = scNormal;

        if (state == scCenterEast) {
            result = scEast;
        }
        if (state == scCenterNorth) {
            result = scNorth;
        }
        if (state == scCenterWest) {
            result = scWest;
        }
        if (state == scCenterSouth) {
            result = scSouth;
        }

        return result;
    }

    /**
     * True only for the four hand seats, so cards in the center, the tricks row, the last trick or
     * the recycle pile count as out of play in every scan that uses it.
     */
    public boolean CheckInPlay(TAcgStatePlayer state) {
        boolean result = false;

        if (state == scEast) {
            result = true;
        }
        if (state == scNorth) {
            result = true;
        }
        if (state == scWest) {
            result = true;
        }
        if (state == scSouth) {
            result = true;
        }

        return result;
    }

    /**
     * Returns the stored Ensure value of a hand seat; any other state gives 0. GetEnsureState
     * below returns the same values.
     */
    public int GetResultEnsure(TAcgStatePlayer state) {
        int result = 0;
        if (state == scEast) {
            result = EnsureEast;
        }

        if (state == scSouth) {
            result = EnsureSouth;
        }
        if (state == scWest) {
            result = EnsureWest;
        }
        if (state == scNorth) {
            result = EnsureNorth;
        }
        return result;
    }

    /**
     * Returns the game-long final score of a hand seat, or 0 for any other state.
     */
    public int GetResultFinal(TAcgStatePlayer state) {
        int result = 0;
        if (state == scEast) {
            result = ResultFinalEast;
        }
        if (state == scSouth) {
            result = ResultFinalSouth;
        }
        if (state == scWest) {
            result = ResultFinalWest;
        }
        if (state == scNorth) {
            result = ResultFinalNorth;
        }
        return result;
    }

    /**
     * Largest of the four Ensure values; negative values are handled too, since it starts from
     * East's value rather than 0.
     */
    public int GetMaxEnsure() {
        int result = EnsureEast;

        if (result < EnsureSouth) {
            result = EnsureSouth;
        }

        if (result < EnsureWest) {
            result = EnsureWest;
        }

        if (result < EnsureNorth) {
            result = EnsureNorth;
        }

        return result;
    }

    /**
     * Turns a seat's Ensure value into points. In Tarneeb 63 the value is kept as it is, except
     * that 13 becomes 26. Otherwise 2 to 4 stay the same, 5 becomes 10, 6 to 8 are doubled, 9 to
     * 13 are tripled, and any other value is kept. So Ensure 7 gives 14 and Ensure 11 gives 33.
     */
    public int ConvertNumberTarneeb(TAcgStatePlayer state) {
        int result = 0;

        int rensure = GetResultEnsure(state);
        int rFinal = GetResultFinal(state);

        if (IsTarneeb63) {
            if (rensure == 13) {
                rensure = 26;
            }
            result = rensure;
        } else {
            result = 12;
            if (rensure == 2) {
                result = 2;
            } else if (rensure == 3) {
                result = 3;
            } else if (rensure == 4) {
                result = 4;
            } else if (rensure == 5) {
                result = 10;
            } else if (rensure == 6) {
                result = 12;
            } else if (rensure == 7) {
                result = 14;
            } else if (rensure == 8) {
                result = 16;
            } else if (rensure == 9) {
                result = 27;
            } else if (rensure == 10) {
                result = 30;
            } else if (rensure == 11) {
                result = 33;
            } else if (rensure == 12) {
                result = 36;
            } else if (rensure == 13) {
                result = 39;
            } else {
                result = rensure;
            }

            // Once the seat's final score reaches 30, the table no longer applies: Ensure 7 with a
            // final score of 31 gives 7 instead of 14.
            if (rFinal >= 30) {
                result = rensure;
            }
        }
        return result;
    }

    /**
     * Passes scNormal as the seat; in Trex tricks mode the seat comes from the card itself unless
     * pCard is -1.
     */
    public boolean MoveCardToCenter(int pCard) {
        return MoveCardToCenter(pCard, scNormal);
    }

    /**
     * Move check for the Trex tricks row. With pCard -1 it asks whether pState may pass: true only
     * when the seat holds no Number 10 card and no card one above or one below a tricks-row card
     * of the same kind. With a real card it asks whether that card may be placed: true when its
     * Number is 10, or when pState holds it and it sits next to a tricks-row card of its kind. A
     * message is shown whenever the answer is false.
     */
    public boolean CheckTricksCenter(TAcgStatePlayer pState, int pCard) {
        boolean result = false;
        int i;

        if (pCard == -1) {
            result = true;

            for (i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    for (int z = 1; z <= 52; z++) {
                        if (z != i) {
                            if (Cards[z].State == pState) {
                                if (Cards[z].Kind == Cards[i].Kind) {
                                    if ((Cards[z].Number + 1) == Cards[i].Number) {
                                        result = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            for (i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    for (int z = 1; z <= 52; z++) {
                        if (Cards[z].State == pState) {
                            if (Cards[z].Kind == Cards[i].Kind) {
                                if ((Cards[z].Number - 1) == Cards[i].Number) {
                                    result = false;
                                }
                            }
                        }
                    }
                }
            }

            // Any Number 10 card in the hand can always be placed, so holding one rules out a
            // pass.
            for (i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Number == 10) {
                        result = false;
                    }
                }
            }
        } else {
            // For example, with Hearts 10 in the tricks row, Hearts 9 or Hearts 11 held by pState
            // passes the checks below, while Hearts 12 does not.
            if (Cards[pCard].Number == 10) {
                result = true;
            }

            for (i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    if (pCard != i) {
                        if (Cards[pCard].State == pState) {
                            if (Cards[pCard].Kind == Cards[i].Kind) {
                                if ((Cards[pCard].Number + 1) == Cards[i].Number) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }

            for (i = 1; i <= 52; i++) {
                if (Cards[i].State == scTricks) {
                    if (pCard != i) {
                        if (Cards[pCard].State == pState) {
                            if (Cards[pCard].Kind == Cards[i].Kind) {
                                if ((Cards[pCard].Number - 1) == Cards[i].Number) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The message differs only for a refused pass in spTrex, where the player is told about
        // the card check instead of the general card message.
        if (!result) {
            if (StatePlay == spTrex) {
                if (pCard == -1) {
                    AcgShowMessage(TextPleaseMakeSureTheCard);
                } else {
                    AcgShowMessage(TextPleaseSureCards);
                }
            } else {
                AcgShowMessage(TextPleaseSureCards);
            }
        }
        return result;
    }

    /**
     * Plays pCard for the seat in PlayNow and returns whether the move was accepted; on false,
     * PlayNow is left unchanged. The one-element int arrays receive values from GetOrderCenter.
     */
    public boolean MoveCardToCenter(int pCard, TAcgStatePlayer pState) {
        boolean result = true;

        int[] IndexCard = new int[1];
        int[] IndexCard1 = new int[1];
        int[] IndexCard2 = new int[1];
        int[] IndexCard3 = new int[1];
        int[] IndexCard4 = new int[1];
        try {

            if (StatePlay == spTrex) {
                if (pCard != -1) {
                    // In Trex tricks mode the seat is taken from the card itself, so a card from
                    // another hand fails the PlayNow check.
                    pState = Cards[pCard].State;
                }

                if(pState != PlayNow){
                    result = false;
                } else{

                    if (!CheckTricksCenter(pState, pCard)) {
                        result = false;

                        addMesProcess("لا يوجد ورق لعب");
                    } else {

                        if (pCard != -1) {
                            // An accepted Trex card leaves the hand for the tricks row face up; a
                            // pass with -1 changes no card and only moves the turn on.
                            Cards[pCard].State = scTricks;
                            Cards[pCard].Hide = false;
                            Cards[pCard].Visible = true;
                        }
                        SoundCardPlace();

                        PlayNow = incStatePlayer(PlayNow);
                    }
                }
            } else {

                addMesProcess("Ma0013");

                // Normal tricks need a real card position, 1..52; -1 is rejected here and logged
                // with the value.
                if ((pCard <= 0) || (pCard > 52)) {
                    result = false;
                    addMesProcess("Mes010 - " + Integer.toString(pCard));
                } else{
                    // The card must belong to the seat whose turn it is, and CheckStateCenter
                    // makes sure that seat has not already placed a card in this trick.
                    if ((Cards[pCard].State != PlayNow) || (!CheckStateCenter(Cards[pCard].State))) {
                        result = false;
                    } else {
                        GetOrderCenter(IndexCard, IndexCard1, IndexCard2, IndexCard3, IndexCard4);

                        // IndexCard holds how many cards are already in the center, so 0 means
                        // this card leads and may be of any kind.
                        if(IndexCard[0] != 0){
                            if(Cards[IndexCard1[0]].Kind != Cards[pCard].Kind){
                                boolean HaveStart = false;
                                // Follow-suit rule: if the seat still holds any card of the kind
                                // led, found through the card with Order 1, a card of another kind
                                // is refused with a warning.
                                for(int z = 1; z <= 52; z++){
                                    if(Cards[pCard].State == Cards[z].State){
                                        if(Cards[IndexCard1[0]].Kind == Cards[z].Kind){
                                            HaveStart = true;
                                        }
                                    }
                                }

                                if(HaveStart){
                                    ShowWarning(Cards[IndexCard1[0]].Kind);
                                    // This return skips the turn change and the sound, so the same
                                    // seat must choose again.
                                    return false;
                                }
                            }
                        }

                        SoundCardPlace();

                        // Order records the position in the trick: with two cards already in the
                        // center the new card gets Order 3. MoveResult later copies it into
                        // History.
                        Cards[pCard].Order = (IndexCard[0] + 1);
                        Cards[pCard].State = ConvertStateToCenter(Cards[pCard].State);

                        Cards[pCard].Hide = false;

                        PlayNow = incStatePlayer(PlayNow);
                    }
                }
            }
        } catch (Exception ex) {
            result = false;
            Error("146", ex);
        }
        return result;
    }

    /**
     * Same search with no kind excluded.
     */
    public TAcgKindCard GetNotHaveCardCopartner(TAcgResultCard[] pResultPlay, TAcgStatePlayer state) {
        return GetNotHaveCardCopartner(pResultPlay, state, TAcgKindCard.kcNone);
    }

    /**
     * Returns the first kind, in kind order 1 to 4, that is neither pExcess nor the trump kind and
     * for which the partner seat of state has its History flag set. GetPlayCardInfo sets that flag
     * when the seat played another kind to a trick led with this kind. Gives kcNone when no kind
     * matches.
     */
    public TAcgKindCard GetNotHaveCardCopartner(TAcgResultCard[] pResultPlay, TAcgStatePlayer state, TAcgKindCard pExcess) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        for (int i = 1; i <= 4; i++) {
                if (CopartnerState(state) == scEast) {
                    if (Ord(pExcess) != i) {
                        if (TAcgKindCard(i) != MasterCard) {
                            if (pResultPlay[i].HistoryEast) {
                                return TAcgKindCard(i);
                            }
                        }
                    }
                }

                if (CopartnerState(state) == scSouth) {
                    if (Ord(pExcess) != i) {
                        if (TAcgKindCard(i) != MasterCard) {
                            if (pResultPlay[i].HistorySouth) {
                                return TAcgKindCard(i);
                            }
                        }
                    }
                }

                if (CopartnerState(state) == scWest) {
                    if (Ord(pExcess) != i) {
                        if (TAcgKindCard(i) != MasterCard) {
                            if (pResultPlay[i].HistoryWest) {
                                return TAcgKindCard(i);
                            }
                        }
                    }
                }

                if (CopartnerState(state) == scNorth) {
                    if (Ord(pExcess) != i) {
                        if (TAcgKindCard(i) != MasterCard) {
                            if (pResultPlay[i].HistoryNorth) {
                                return TAcgKindCard(i);
                            }
                        }
                    }
                }
        }
        return result;
    }

    /**
     * True when a seat next to state, either the one before it or the one after it, has led a
     * trick with kind during this round.
     */
    public boolean CheckStartKindEnemy(TAcgStatePlayer state, TAcgKindCard kind) {
        boolean result = false;
        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order == 1) {
                if ((incStatePlayer(History[i].State) == state) || (DecState(History[i].State) == state)) {
                    if (History[i].Kind == kind) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Position of the card of this kind and number in the hand of state, or 0 when that hand lacks
     * it.
     */
    public int GetIndexCard(TAcgStatePlayer state, TAcgKindCard kind, int pNumber) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == state) {
                if (Cards[i].Kind == kind) {
                    if (Cards[i].Number == pNumber) {
                        result = i;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Finds the lowest card of kind in the hand of state that is still above pNumber: MaxOrder
     * starts at 14 and shrinks to each match. For example, holding 4, 9 and 12 with pNumber 5
     * gives the position of the 9.
     */
    public int GetMaxOrderCard(TAcgStatePlayer state, TAcgKindCard kind, int pNumber) {
        int result = 0;
        int MaxOrder = 14;

        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == state) {
                if (Cards[i].Kind == kind) {
                    if (Cards[i].Number < MaxOrder) {
                        if (Cards[i].Number > pNumber) {
                            result = i;
                            MaxOrder = Cards[i].Number;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts cards of kind above pNumber that are still in the other three hands; cards of state
     * itself and cards already played are left out.
     */
    public int GetMaxCardCount(TAcgStatePlayer state, TAcgKindCard kind, int pNumber) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State != state) {
                if (CheckInPlay(Cards[i].State)) {
                    if (Cards[i].Kind == kind) {
                        if (Cards[i].Number > pNumber) {
                            result++;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Position of the highest center card of pKind, or 0 when no center card has that kind; Number
     * starts at 0 so any card beats it.
     */
    public int GetMaxCenter(TAcgKindCard pKind) {
        int result = 0;
        int Number = 0;
        try {
            for (int i = 1; i <= 52; i++) {
                if (CheckInCenter(Cards[i].State)) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number > Number) {
                            result = i;
                            Number = Cards[i].Number;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("153", ex);
        }
        return result;
    }

    /**
     * Same search with no kind excluded.
     */
    public TAcgKindCard GetHaveKindEnemy(TAcgResultCard[] pResultPlay, TAcgStatePlayer state) {
        return GetHaveKindEnemy(pResultPlay, state, TAcgKindCard.kcNone);
    }

    /**
     * First kind in order 1 to 4, other than Excess, for which neither opponent of state has a
     * History flag set, as tested by CheckHaveKindEnemy; kcNone when no kind qualifies.
     */
    public TAcgKindCard GetHaveKindEnemy(TAcgResultCard[] pResultPlay, TAcgStatePlayer state, TAcgKindCard Excess) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        for (int i = 1; i <= 4; i++) {
            if (TAcgKindCard(i) != Excess) {
                if (CheckHaveKindEnemy(pResultPlay, state, TAcgKindCard(i))) {
                    return TAcgKindCard(i);
                }
            }
        }
        return result;
    }

    /**
     * Marks every kind that an opponent of state has led in this round, then picks one that no
     * opponent led and that is not trump. The four tests run in order and each match overwrites
     * the last, so Hearts is preferred, then Spades, Diamonds and Club; kcNone when every kind was
     * led or is trump.
     */
    public TAcgKindCard GetNotStartKindEnemy(TAcgResultCard[] resultPlay, TAcgStatePlayer state) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        boolean KindClud = false;
        boolean KindDiamond = false;
        boolean KindSpades = false;
        boolean KindHearts = false;

        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order == 1) {
                if (CopartnerState(History[i].State) != state &&
                        History[i].State != state) {
                    if (History[i].Kind == kcClub) {
                        KindClud = true;
                    }
                    if (History[i].Kind == kcDiamond) {
                        KindDiamond = true;
                    }
                    if (History[i].Kind == kcSpades) {
                        KindSpades = true;
                    }
                    if (History[i].Kind == kcHearts) {
                        KindHearts = true;
                    }
                }
            }
        }

        if (!KindClud && (MasterCard != TAcgKindCard.kcClub)) {
            result = TAcgKindCard.kcClub;
        }

        if (!KindDiamond && (MasterCard != TAcgKindCard.kcDiamond)) {
            result = TAcgKindCard.kcDiamond;
        }

        if (!KindSpades && (MasterCard != TAcgKindCard.kcSpades)) {
            result = TAcgKindCard.kcSpades;
        }

        if (!KindHearts && (MasterCard != TAcgKindCard.kcHearts)) {
            result = TAcgKindCard.kcHearts;
        }

        return result;
    }

    /**
     * True once pState has led a non-trump kind and another card of that trick (its four History
     * entries) is MasterCard, as long as IsCopartner(pState) is false.
     */
    public boolean CheckTarneebPlay(TAcgStatePlayer pState) {
        boolean result = false;

        for (int i = 1; i <= IndexHistory; i++) {
            if (!result) {
                if (History[i].Order == 1) {
                    if (History[i].State == pState) {
                        if (History[i].Kind != MasterCard) {
                            // The trick of entry i is the block of four starting at ((i - 1) / 4)
                            // * 4 + 1; for i = 6 that is entries 5 to 8, and entries beyond
                            // IndexHistory are skipped.
                            for (int z = (((i - 1) / 4) * 4 + 1); z <= (((i - 1) / 4) * 4 + 4); z++) {
                                if ((z <= IndexHistory) && (!result)) {
                                    if (History[z].Kind == MasterCard) {
                                        if (!IsCopartner(pState)) {
                                            result = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts cards of pKind above pNumber across all four hands, including the asking seat.
     */
    public int GetCountBigCard(TAcgKindCard pKind, int pNumber) {
        int result = 0;

        for (int i = 1; i <= 52; i++) {
            if (CheckInPlay(Cards[i].State)) {
                if (Cards[i].Kind == pKind) {
                    if (Cards[i].Number > pNumber) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts the cards of pKind held by pState that no card of that kind outside the hand beats;
     * played and center cards count as outside too. Holding 13, 12 and 7 while an 11 is elsewhere
     * gives 2.
     */
    public int GetMaxNumberCount(TAcgStatePlayer pState, TAcgKindCard pKind) {
        int result = 0;

        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == pState) {
                if (Cards[i].Kind == pKind) {
                    boolean Confirm = true;
                    for (int z = 1; z <= 52; z++) {
                        if (Cards[z].State != pState) {
                            if (Cards[z].Kind == pKind) {
                                if (Cards[z].Number > Cards[i].Number) {
                                    Confirm = false;
                                }
                            }
                        }
                    }
                    if (Confirm) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Picks the non-trump kind in which pState holds the most such unbeaten cards; ties keep the
     * lower kind and a count of 0 gives kcNone.
     */
    public TAcgKindCard GetCountMaxKind(TAcgStatePlayer pState) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        int Count = 0;
        for (int i = 1; i <= 4; i++) {
            if (Ord(MasterCard) != i) {
                int tCount = GetMaxNumberCount(pState, TAcgKindCard(i));
                if (tCount > Count) {
                    result = TAcgKindCard(i);
                    Count = tCount;
                }
            }
        }
        return result;
    }

    /**
     * Partner is two seats on, since two steps of incStatePlayer in a four-seat ring reach the
     * seat across.
     */
    public TAcgStatePlayer CopartnerState(TAcgStatePlayer state) {
        return incStatePlayer(incStatePlayer(state));
    }

    public TAcgStatePlayer incStatePlayer(TAcgStatePlayer state) {
        return incStatePlayer(state, false);
    }

    /**
     * Adds one to the ordinal and wraps past the top bound to the bottom one, within the hand
     * seats by default or within the center states when Center is true; from scNorth the next seat
     * is scEast.
     */
    public TAcgStatePlayer incStatePlayer(TAcgStatePlayer state, boolean Center) {
        TAcgStatePlayer result = TAcgStatePlayer(Ord(state) + 1);

        if (!Center) {
            if (Ord(result) > Ord(sMaxPlay)) {
                result = sMinPlay;
            }
        }

        if (Center) {
            if (Ord(result) > Ord(sMaxCenterPlay)) {
                result = sMinCenterPlay;
            }
        }

        return result;
    }

    public TAcgStatePlayer NextState(TAcgStatePlayer state) {
        return incStatePlayer(state);
    }

    /**
     * Steps back one seat and wraps from scEast to scNorth; only the hand-seat range is handled.
     */
    public TAcgStatePlayer DecState(TAcgStatePlayer state) {
        TAcgStatePlayer result = TAcgStatePlayer(Ord(state) - 1);
        if (Ord(result) < Ord(sMinPlay)) {
            result = sMaxPlay;
        }
        return result;
    }

    /**
     * Counts the two opponents of state, the seats that are neither state nor its partner, whose
     * History flag for kind is not set. True only when both have no flag, meaning neither has
     * played another kind on a lead of kind. One flagged opponent gives false.
     */
    public boolean CheckHaveKindEnemy(TAcgResultCard[] pResultPlay, TAcgStatePlayer state,
                                      TAcgKindCard kind) {
        boolean result = false;
        int tCount = 0;

        int i = Ord(kind);

        if ((CopartnerState(state) != scEast) && (state != scEast)) {
            if (!pResultPlay[i].HistoryEast) {
                tCount++;
            }
        }

        if ((CopartnerState(state) != scSouth) && (state != scSouth)) {
            if (!pResultPlay[i].HistorySouth) {
                tCount++;
            }
        }

        if ((CopartnerState(state) != scWest) && (state != scWest)) {
            if (!pResultPlay[i].HistoryWest) {
                tCount++;
            }
        }

        if ((CopartnerState(state) != scNorth) && (state != scNorth)) {
            if (!pResultPlay[i].HistoryNorth) {
                tCount++;
            }
        }

        if (tCount == 2) {
            result = true;
        }

        return result;
    }

    /**
     * Counts cards of kind in the three hands other than state.
     */
    public int GetCountKind(TAcgStatePlayer state, TAcgKindCard kind) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (CheckInPlay(Cards[i].State)) {
                if (Cards[i].State != state) {
                    if (Cards[i].Kind == kind) {
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts cards of kind in all four hands.
     */
    private int GetCountKind(TAcgKindCard kind) {
        int result = 0;
        for (int i = 1; i <= 52; i++) {
            if (CheckInPlay(Cards[i].State)) {
                if (Cards[i].Kind == kind) {
                    result++;
                }
            }
        }
        return result;
    }

    public TAcgKindCard GetCountMin(TAcgResultCard[] pResultNotHave) {
        return GetCountMin(pResultNotHave, TAcgKindCard.kcNone);
    }

    public TAcgKindCard GetCountMin(TAcgResultCard[] pResultNotHave, TAcgKindCard Gift) {
        return GetCountMin(pResultNotHave, Gift, true);
    }

    /**
     * Picks the kind with the fewest cards in pResultNotHave[i].Count, skipping Gift and skipping
     * any kind whose count equals the total still in all hands. When NotZero is false a kind with
     * count 0 is skipped too. Ties go to the later kind because of <=, except in spCollection,
     * where a tie goes to the kind with the smaller BigSum. Count starts at 14, so any real count
     * of 0 to 13 can win.
     */
    public TAcgKindCard GetCountMin(TAcgResultCard[] pResultNotHave, TAcgKindCard Gift, boolean NotZero) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        int Count = 14;
        try {
            for (int i = 1; i <= 4; i++) {
                if (Ord(Gift) != i) {
                    if (pResultNotHave[i].Count <= Count) {
                        // With Count filled by GetPlayCardInfo for one seat, equality means that
                        // seat holds every card of the kind still in play.
                        if (pResultNotHave[i].Count != GetCountKind(TAcgKindCard(i))) {
                            if ((NotZero) || (pResultNotHave[i].Count != 0)) {
                                if ((pResultNotHave[i].Count == Count) &&
                                        (StatePlay == spCollection) &&
                                        (result != TAcgKindCard.kcNone)) {
                                    if ((pResultNotHave[i].BigSum < pResultNotHave[Ord(result)].BigSum)) {
                                        Count = pResultNotHave[i].Count;
                                        result = TAcgKindCard(i);
                                    }
                                } else {
                                    Count = pResultNotHave[i].Count;
                                    result = TAcgKindCard(i);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("152", ex);
        }
        return result;
    }

    /**
     * Decides whether pState should hold back for its partner; in single play the answer is always
     * false. It is true when the partner's converted Ensure plus final score reaches 41. Otherwise
     * it is true when the partner's Ensure is at least 5 and above its current Result, unless
     * pState's own Ensure is also at least 5. Any exception gives false.
     */
    public boolean IsCopartner(TAcgStatePlayer pState) {
        boolean result = false;
        try {
            if (!IsMulti) {
                result = false;
            } else{

                if((ConvertNumberTarneeb(CopartnerState(pState)) + GetResultFinal(CopartnerState(pState))) >= 41){
                    result = true;
                } else{
                    int rensure1;
                    int rensure2;

                    rensure1 = GetResultEnsure(CopartnerState(pState));
                    rensure2 = GetResultNow(CopartnerState(pState));

                    addMesProcess("Copartner: " + Integer.toString(rensure1), true);
                    addMesProcess("Now: " + Integer.toString(rensure2));

                    // Example: partner Ensure 7, Result 3, final 20 gives 14 + 20 = 34, under 41;
                    // 7 is at least 5 and above 3, so the result is true, but it becomes false if
                    // pState's own Ensure is 6.
                    result = ((rensure1 >= 5) && (rensure1 > rensure2));

                    rensure1 = GetResultEnsure(pState);

                    if((result) && (rensure1 >= 5)){
                        result = false;
                    }
                }
            }
        } catch (Exception ex) {
            result = false;
            Error("122", ex);
        }

        return result;
    }

    /**
     * Highest card of pKind with no cap other than 13 and no Strong rule.
     */
    public int GetMaxCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        return GetMaxCard(pState, pKind, false);
    }

    public int GetMaxCard(TAcgStatePlayer pState, TAcgKindCard pKind, Boolean Strong) {
        return GetMaxCard(pState, pKind, Strong, 13);
    }

    public int GetMaxCard(TAcgStatePlayer pState, TAcgKindCard pKind, int pMax) {
        return GetMaxCard(pState, pKind, false, pMax);
    }

    /**
     * Highest card of pKind held by pState with Number at most pMax, or 0. Strong changes the
     * result only when the scan meets cards in ascending order, as after OrderCards: a card is
     * kept only if it is more than one above the last one seen. So Strong returns the lowest card
     * of the top run of consecutive numbers. Holding 5, 9 and 10 gives the 9; holding 8, 9 and 10
     * gives the 8.
     */
    public int GetMaxCard(TAcgStatePlayer pState, TAcgKindCard pKind, Boolean Strong, int pMax) {
        int result = 0;
        int Number = -1;
        try {
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number > Number) {
                            if (Cards[i].Number <= pMax) {
                                if ((Cards[i].Number > (Number + 1)) || (!Strong)) {
                                    result = i;
                                }
                                Number = Cards[i].Number;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("156", ex);
        }
        return result;
    }

    /**
     * Finds the Strong maximum first, then the highest card of pKind below it. Holding 4, 8, 9 and
     * 12, the Strong maximum is the 12 and the result is the 9; it is 0 when no lower card exists.
     */
    public int GetMediumCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        int result = 0;

        int MaxCard = GetMaxCard(pState, pKind, true);
        if (MaxCard != 0) {
            MaxCard = Cards[MaxCard].Number;
            int Number = -1;
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number > Number) {
                            if (Cards[i].Number < MaxCard) {
                                result = i;
                                Number = Cards[i].Number;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Current Result value of a hand seat, the count IsCopartner compares with Ensure; 0 for any
     * other state.
     */
    public int GetResultNow(TAcgStatePlayer pState){
        int result = 0;
        switch (pState){
            case scEast:
                result = ResultEast;
                break;
            case scSouth:
                result = ResultSouth;
                break;
            case scWest:
                result = ResultWest;
                break;
            case scNorth:
                result = ResultNorth;
                break;
            default:
                result = 0;
        }
        return result;
    }

    /**
     * Kind with the largest count in pResultNotHave, leaving out trump in Tarneeb only. Count
     * starts at -1, so an eligible kind is returned even when all counts are 0; ties keep the
     * lower kind.
     */
    public TAcgKindCard GetCountMax(TAcgResultCard[] pResultNotHave) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        try {
            if (TypePlay == tpTarneeb) {
                int Count = -1;
                int IndexCard = 0;
                for (int i = 1; i <= 4; i++) {
                    if (Ord(MasterCard) != i) {
                        if (pResultNotHave[i].Count > Count) {
                            Count = pResultNotHave[i].Count;
                            IndexCard = i;
                        }
                    }
                }

                if (IndexCard != 0) {
                    result = TAcgKindCard(IndexCard);
                }
            } else {
                int Count = -1;
                int IndexCard = 0;
                for (int i = 1; i <= 4; i++) {
                    if (pResultNotHave[i].Count > Count) {
                        Count = pResultNotHave[i].Count;
                        IndexCard = i;
                    }
                }

                if (IndexCard != 0) {
                    result = TAcgKindCard(IndexCard);
                }
            }
        } catch (Exception ex) {
            Error("161", ex);
        }
        return result;
    }

    public TAcgKindCard GetCountSmartMin(TAcgResultCard[] pResultsference) {
        return GetCountSmartMin(pResultsference, true);
    }

    /**
     * In Tarneeb, if the other hands still hold trump, it picks the shortest non-trump kind;
     * otherwise it picks the longest kind. Element 1 carries the seat set by GetPlayCardInfo. In
     * Trex it picks the shortest kind, leaving out Hearts in spKing and Diamonds in spDiamonds.
     * Experienced becomes the NotZero flag of GetCountMin, and any other type of play gives
     * kcNone.
     */
    public TAcgKindCard GetCountSmartMin(TAcgResultCard[] pResultsference, boolean Experienced) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        try {
            if (TypePlay == tpTarneeb) {
                if (GetCountKind(pResultsference[1].State,MasterCard) > 0) {
                    result = GetCountMin(pResultsference, MasterCard, Experienced);
                } else {
                    result = GetCountMax(pResultsference);
                }
            } else if (TypePlay == tpTrex) {
                if(StatePlay == spKing){
                    result = GetCountMin(pResultsference, TAcgKindCard.kcHearts, Experienced);
                } else{
                    if(StatePlay == spDiamonds){
                        result = GetCountMin(pResultsference, TAcgKindCard.kcDiamond, Experienced);
                    } else{
                        result = GetCountMin(pResultsference, TAcgKindCard.kcNone, Experienced);
                    }
                }
            }

        } catch (Exception ex) {
            Error("157", ex);
        }

        return result;
    }

    public int GetMinCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        return GetMinCard(pState, pKind, false);
    }

    /**
     * Lowest card of pKind held by pState, or 0; Number starts at 14. With Strong, a card is kept
     * only if it is at least two below the lowest card seen so far.
     */
    public int GetMinCard(TAcgStatePlayer pState, TAcgKindCard pKind, boolean Strong) {
        int result = 0;
        int Number = 14;
        try {
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number < Number) {
                            if ((Cards[i].Number < (Number - 1)) || (!Strong)) {
                                result = i;
                            }
                            Number = Cards[i].Number;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("148", ex);
        }
        return result;
    }

    public int GetMinCard(TAcgStatePlayer pState, TAcgKindCard pKind, int pMin) {
        return GetMinCard(pState, pKind, false, pMin);
    }

    /**
     * As above, but only cards above pMin are considered; lower cards neither win nor move the
     * running minimum.
     */
    public int GetMinCard(TAcgStatePlayer pState, TAcgKindCard pKind, boolean Strong, int pMin) {
        int result = 0;
        int Number = 14;
        try {
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number < Number) {
                            if (Cards[i].Number > pMin) {
                                if ((Cards[i].Number < (Number - 1)) || (!Strong)) {
                                    result = i;
                                }
                                Number = Cards[i].Number;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("148", ex);
        }
        return result;
    }

    public int GetMinAnyCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        return GetMinAnyCard(pState, pKind, false);
    }

    /**
     * Lowest card of pState in any kind except pKind, across all remaining kinds.
     */
    public int GetMinAnyCard(TAcgStatePlayer pState, TAcgKindCard pKind, boolean Strong) {
        int result = 0;
        int Number = 14;
        try {
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == pState) {
                    if (Cards[i].Kind != pKind) {
                        if (Cards[i].Number < Number) {
                            if ((Cards[i].Number < (Number - 1)) || (!Strong)) {
                                result = i;
                            }
                            Number = Cards[i].Number;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("148", ex);
        }
        return result;
    }

    /**
     * Display name of a hand seat, taken from the names NewGame copies from Setting; any other
     * state gives an empty string.
     */
    public String GetTextPlayer(TAcgStatePlayer pState) {
        String result = "";
        switch (pState) {
            case scEast:
                result = textEast;
                break;
            case scSouth:
                result = textSouth;
                break;
            case scWest:
                result = textWest;
                break;
            case scNorth:
                result = textNorth;
                break;
        }

        return result;
    }

    /**
     * True when pState is a hand seat and its History flag for pKind is not set, so the seat has
     * not played another kind on a lead of pKind; other states give false.
     */
    public boolean CheckCardKindPlay(TAcgResultCard[] pResultPlay, TAcgStatePlayer pState,
                                     TAcgKindCard pKind) {
        boolean result = false;

        int i = Ord(pKind);

        if ((pState == scEast) && (!pResultPlay[i].HistoryEast)) {
            result = true;
        }

        if ((pState == scSouth) && (!pResultPlay[i].HistorySouth)) {
            result = true;
        }

        if ((pState == scWest) && (!pResultPlay[i].HistoryWest)) {
            result = true;
        }

        if ((pState == scNorth) && (!pResultPlay[i].HistoryNorth)) {
            result = true;
        }

        return result;
    }

    public void StartDrawPlay(TAcgStatePlayer pState) {
        FStartDrawPlay = pState;
    }

    /**
     * Runs once per game: TypePlay is checked on entry and set to tpNone after the winner is shown
     * and the pause ends, which makes CheckCloseGameManager true and stops AfterCutCards.
     */
    public void WinnerEnd(String pWinner) {
        if (TypePlay == tpNone) {
            return;
        }

        SoundWinner();

        ShowWinner(pWinner);

        SleepPlay();

        TypePlay = tpNone;
    }

    public void NewPlay() {
        NewPlay(false);
    }


    /**
     * Clears the per-round counters. setIndexHistory(0) empties History logically; the entries
     * stay in place until they are overwritten.
     */
    public void NewSettingPlay() {
        setIndexHistory(0);


        EnsureEast = 0;
        EnsureNorth = 0;
        EnsureSouth = 0;
        EnsureWest = 0;

        ResultEast = 0;
        ResultNorth = 0;
        ResultSouth = 0;
        ResultWest = 0;
    }

    /**
     * Starts a round on the calling thread. The steps are: reset state, move the leading seat on
     * in Tarneeb, build a deck, reshuffle until no card repeats, then cut with packets of 3.
     * UseRandom false rebuilds the deck from the last round's History through MoveHistoryCard
     * instead of shuffling.
     */
    public void NewPlay(boolean UseRandom) {
        try {

            if(IsMulti){
                Global.typePlayText = Global.act.getString(R.string.arb_partnership);
            } else{
                Global.typePlayText = Global.act.getString(R.string.arb_single);
            }

            StatePlay = spNone;
            ShowCard2 = false;
            addMesProcess("NewPlay");

            addMesProcess("Ma0003");

            // Setting ldNone here does not call reloadCardsPlay; only ldApportions does.
            setLevelDraw(ldNone);

            if (TypePlay == tpTarneeb){
                PlayPartNow = incStatePlayer(PlayPartNow);
            }
            PlayNow = PlayPartNow;

            NewSettingPlay();
            if (UseRandom) {
                RandomCard();
            } else {
                MoveHistoryCard();
            }

            // If the rebuilt deck has any repeated kind and number, it is thrown away and
            // shuffled; RandomCard always yields 52 different cards, so this loop ends after at
            // most one shuffle.
            while (!checkErrorCards()) {
                RandomCard();
            }

            CutCards(PlayPartNow, 3);

            indexAds++;
            addMes("indexAds: " + Integer.toString(indexAds));
            // Rounds 8, 16, 24 and so on show the interstitial. It is posted with runOnUiThread
            // because NewPlay normally runs on the worker thread from NewPlayThread, and Android
            // views may only be touched on the main thread.
            if (indexAds % 8 == 0) {
                addMes("showAdmobThread00");
                Global.act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Global.act.showAdsInterstitial("InGame");

                    }
                });
            }

            if (indexAds <= 2) {
                Global.act.setViewAds(true);
            }
        } catch (Exception ex) {
            Error("223", ex);
        }
    }

    /**
     * Runs NewPlay on a new thread, between startThread and endThread; NewPlay catches its own
     * errors, and the outer catch covers anything left.
     */
    public void NewPlayThread(final boolean UseRandom) {
        new Thread() {
            public void run() {
                startThread();

                try {
                    NewPlay(UseRandom);
                } catch (Exception ex) {
                    Error("224", ex);
                }
                endThread();
            }
        }.start();
    }

    /**
     * The arrays are one-element holders for results. vSum gets the number of center cards, and
     * vCard1 to vCard4 get the positions of the center cards with Order 1 to 4, or 0 when no card
     * has that order.
     */
    public void GetOrderCenter(int[] vSum, int[] vCard1, int[] vCard2, int[] vCard3, int[] vCard4) {
        vSum[0] = 0;
        vCard1[0] = 0;
        vCard2[0] = 0;
        vCard3[0] = 0;
        vCard4[0] = 0;

        for (int i = 1; i <= 52; i++) {
            if (CheckInCenter(Cards[i].State)) {
                vSum[0] = vSum[0] + 1;

                if (Cards[i].Order == 1) {
                    vCard1[0] = i;
                }

                if (Cards[i].Order == 2) {
                    vCard2[0] = i;
                }

                if (Cards[i].Order == 3) {
                    vCard3[0] = i;
                }

                if (Cards[i].Order == 4) {
                    vCard4[0] = i;
                }
            }
        }
    }

    public void MoveHistoryCard() {
        MoveHistoryCard(3);
    }

    /**
     * Rebuilds Cards from the 52 History entries in blocks 11-20, 41-52, 31-40, 1-10 and 21-30,
     * which together cover every entry once. The deck thus follows the last round's play order,
     * mixed by blocks. Each card comes back face up and visible, with Order 0, and keeps the seat
     * it was played from until CutCards reassigns every card.
     */
    public void MoveHistoryCard(int Level) {
        try {
            int iCard = 0;

            addMesProcess("Ma0005");

            for (int i = 11; i <= 20; i++) {
                iCard++;
                Cards[iCard].State = History[i].State;
                Cards[iCard].Kind = History[i].Kind;
                Cards[iCard].Number = History[i].Number;
                Cards[iCard].Hide = false;
                Cards[iCard].Visible = true;
                Cards[iCard].Order = 0;
            }

            for (int i = 41; i <= 52; i++) {
                iCard++;
                Cards[iCard].State = History[i].State;
                Cards[iCard].Kind = History[i].Kind;
                Cards[iCard].Number = History[i].Number;
                Cards[iCard].Hide = false;
                Cards[iCard].Visible = true;
                Cards[iCard].Order = 0;
            }

            for (int i = 31; i <= 40; i++) {
                iCard++;
                Cards[iCard].State = History[i].State;
                Cards[iCard].Kind = History[i].Kind;
                Cards[iCard].Number = History[i].Number;
                Cards[iCard].Hide = false;
                Cards[iCard].Visible = true;
                Cards[iCard].Order = 0;
            }


            for (int i = 1; i <= 10; i++) {
                iCard++;
                Cards[iCard].State = History[i].State;
                Cards[iCard].Kind = History[i].Kind;
                Cards[iCard].Number = History[i].Number;
                Cards[iCard].Hide = false;
                Cards[iCard].Visible = true;
                Cards[iCard].Order = 0;
            }

            for (int i = 21; i <= 30; i++) {
                iCard++;
                Cards[iCard].State = History[i].State;
                Cards[iCard].Kind = History[i].Kind;
                Cards[iCard].Number = History[i].Number;
                Cards[iCard].Hide = false;
                Cards[iCard].Visible = true;
                Cards[iCard].Order = 0;
            }
        } catch (Exception ex) {
            Error("105", ex);
        }
    }

    /**
     * Compares every pair of positions and returns false at the first two cards with the same kind
     * and number. An exception is logged and treated as a valid deck.
     */
    public boolean checkErrorCards() {
        for (int i = 1; i <= 52; i++) {
            for (int z = 1; z <= 52; z++) {
                try {


                    if (Cards[i].Kind == Cards[z].Kind) {
                        if (Cards[i].Number == Cards[z].Number) {
                            if (i != z) {
                                addMesProcess("Mes007 : " + Integer.toString(Cards[i].Number));
                                addMesProcess("Ma0002");
                                return false;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Error("106", ex);
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * A game counts as closed once TypePlay is tpNone, as WinnerEnd leaves it.
     */
    public boolean CheckCloseGameManager() {
        addMes("CheckCloseGameManager: " + GetTextTypePlay(TypePlay));
        return (TypePlay == tpNone);
    }

    public int GetEnsureState(TAcgStatePlayer pState) {
        int result = 0;
        if (pState == scEast) {
            result = EnsureEast;
        }

        if (pState == scSouth) {
            result = EnsureSouth;
        }
        if (pState == scWest) {
            result = EnsureWest;
        }
        if (pState == scNorth) {
            result = EnsureNorth;
        }
        return result;
    }

    /**
     * Writes the Ensure value of a hand seat; other states are ignored.
     */
    public void SetEnsureState(TAcgStatePlayer pState, int value) {
        if (pState == scEast) {
            EnsureEast = value;
        }

        if (pState == scSouth) {
            EnsureSouth = value;
        }
        if (pState == scWest) {
            EnsureWest = value;
        }
        if (pState == scNorth) {
            EnsureNorth = value;
        }
    }

    /**
     * Turns a hand seat into its center state; any other state gives scNormal.
     */
    public TAcgStatePlayer ConvertStateToCenter(TAcgStatePlayer pState) {
        TAcgStatePlayer result = scNormal;
        if (pState == scEast) {
            result = scCenterEast;
        } else if (pState == scNorth) {
            result = scCenterNorth;
        } else if (pState == scWest) {
            result = scCenterWest;
        } else if (pState == scSouth) {
            result = scCenterSouth;
        }

        return result;
    }

    /**
     * True when the seat has no card in the center yet. A state that is not a hand seat becomes
     * scNormal here, and the result then depends on whether any card is in that state.
     */
    public boolean CheckStateCenter(TAcgStatePlayer pState) {
        pState = ConvertStateToCenter(pState);

        boolean result = true;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == pState) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Files the finished trick. Cards of the previous trick go from scLast to the recycle pile,
     * then each center card is appended to History and becomes the new scLast card, with LastState
     * holding its seat.
     */
    public void MoveResult() {
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == scLast) {
                Cards[i].State = scRecycle;
            }
        }

        // The trick number is taken before appending, so it counts from 0: with IndexHistory 8
        // after two tricks, the cards of the third trick get NumPlay 2. GetPlayCardInfo uses this
        // value to group a trick's cards.
        int NumPlay = (IndexHistory / 4);
        for (int i = 1; i <= 52; i++) {
            if ((Cards[i].State == scCenterEast) || (Cards[i].State == scCenterSouth) ||
                    (Cards[i].State == scCenterWest) || (Cards[i].State == scCenterNorth)) {

                // Cards are appended in position order, not play order; the Order field copied
                // below keeps the play order.
                setIndexHistory(IndexHistory + 1);

                History[IndexHistory].State = ConvertCenterToState(Cards[i].State);
                History[IndexHistory].Kind = Cards[i].Kind;
                History[IndexHistory].Number = Cards[i].Number;
                History[IndexHistory].Hide = Cards[i].Hide;
                History[IndexHistory].Visible = Cards[i].Visible;
                History[IndexHistory].Order = Cards[i].Order;
                History[IndexHistory].NumPlay = NumPlay;

                Cards[i].LastState = ConvertCenterToState(Cards[i].State);
                Cards[i].State = scLast;
            }
        }
    }

    public void MovePositionMatrix() {
        MovePositionMatrix(false);
    }

    /**
     * Draws random values 1..52, skipping values already used, until all 52 are taken; each new
     * value fills the next position. A value r becomes kind Club plus (r - 1) / 13 and Number ((r
     * - 1) % 13) + 1; for example 27 gives Club plus 2 with Number 1.
     */
    public void RandomCard() {
        try {
            boolean[] IsCard = new boolean[53];
            for (int i = 1; i <= 52; i++) {
                IsCard[i] = false;
            }

            boolean ContinueRandom = true;
            int Index = 0;
            while (ContinueRandom) {
                int RndCard = random.nextInt(52) + 1;
                if (!IsCard[RndCard]) {
                    IsCard[RndCard] = true;

                    int vKind = Ord(kcClub);
                    while (RndCard > 13) {
                        RndCard = RndCard - 13;
                        vKind = vKind + 1;
                    }

                    Index++;

                    // New cards start with no seat and hidden from drawing; CutCards and the deal
                    // set both later.
                    Cards[Index].State = scNormal;
                    Cards[Index].Kind = TAcgKindCard(vKind);
                    Cards[Index].Number = RndCard;
                    Cards[Index].Hide = false;
                    Cards[Index].Visible = false;
                    Cards[Index].Order = 0;
                }
                // The full rescan after each draw keeps the loop going until no value is left
                // unused.
                ContinueRandom = false;
                for (int i = 1; i <= 52; i++) {
                    if (!IsCard[i]) {
                        ContinueRandom = true;
                    }
                }
            }
        } catch (Exception ex) {
            Error("107", ex);
        }
    }

    /**
     * Advances the generator a random number of steps, up to 999; the bound is drawn again on each
     * pass, so the real count varies.
     */
    public void RandomStart() {
        try {
            for (int i = 1; i < random.nextInt(1000); i++) {
                random.nextInt(i);
            }
        } catch (Exception ex) {
            Error("104", ex);
        }
    }

    /**
     * Hides every card outside South's hand, then runs three bubble passes with moveCard on each
     * out-of-order pair. The first sorts by Number, the second by kind, and the third moves
     * recycled cards behind all others. Swaps happen only on strict order, so each pass keeps the
     * order of the one before. The result is each kind in ascending Number, which GetMaxCard and
     * GetMinCard with Strong rely on.
     */
    public void OrderCards() {
        addMesProcess("Ma0010");
        try {
            int i;
            boolean KeepSorting = false;

            for (i = 1; i <= 52; i++) {
                if (Cards[i].State != scSouth) {
                    Cards[i].Hide = true;
                }
            }

            KeepSorting = true;
            while (KeepSorting) {
                KeepSorting = false;
                i = 1;
                while (i <= 51) {
                    if (Cards[i].Number > Cards[i + 1].Number) {
                        moveCard(i, i + 1);
                        KeepSorting = true;
                    }
                    i = i + 1;
                }
            }

            KeepSorting = true;
            while (KeepSorting) {
                KeepSorting = false;
                i = 1;
                while (i <= 51) {
                    if (Ord(Cards[i].Kind) > Ord(Cards[i + 1].Kind)) {
                        moveCard(i, i + 1);
                        KeepSorting = true;
                    }
                    i = i + 1;
                }
            }

            KeepSorting = true;
            while (KeepSorting) {
                KeepSorting = false;
                i = 1;
                while (i <= 51) {
                    if ((Cards[i].State == scRecycle) && (Cards[i + 1].State != scRecycle)) {
                        moveCard(i, i + 1);
                        KeepSorting = true;
                    }
                    i = i + 1;
                }
            }

            reloadCardsPlay();
        } catch (Exception ex) {
            Error("109", ex);
        }
    }

    /**
     * In the first Trex round of a game, when every final score is 0, the seat holding the Hearts
     * card with Number 6 starts the round and the first turn. In the first round of either mode
     * the starting seat is also kept in StartPlayPart.
     */
    public void SetStartPlayTricks() {
        if(TypePlay == tpTrex){
            if((ResultFinalEast == 0) && (ResultFinalSouth == 0) && (ResultFinalWest == 0) && (ResultFinalNorth == 0)){
                int Index = -1;
                for (int i = 1; i <= 52; i++){
                    if((Cards[i].Kind == TAcgKindCard.kcHearts) && (Cards[i].Number == 6)){
                        Index = i;
                    }
                }

                if(Index != -1){
                    PlayPartNow = Cards[Index].State;
                    PlayNow = PlayPartNow;
                    addMesProcess("Ma0023");
                }
            }
        }

        if ((ResultFinalEast == 0) && (ResultFinalSouth == 0) && (ResultFinalWest == 0) && (ResultFinalNorth == 0)) {
            StartPlayPart = PlayPartNow;
        }
    }

    public void MovePositionMatrix(boolean ShowAnimations) {
        DoPositionMatrix(ShowAnimations);
    }

    /**
     * Second half of a deal, called from AfterCutCards: it animates the hands, then sorts and
     * places them, picks the starting seat and hands over to the mode-specific start with Confirm
     * false and KeepScore -1.
     */
    public void DeliveryCards() {

        try {
            setLevelDraw(ldApportions);

            addMesProcess("Ma0004");

            NewSettingPlay();
            MovePositionMatrix();


            // Animation packets hold 3 cards, or whole 13-card hands in Tarneeb 63.
            int SeeX = 3;

            if (TypePlay == tpTarneeb) {
                if (IsTarneeb63) {
                    SeeX = 13;
                }
            }

            AnimationsStart(PlayPartNow, SeeX);
            // If anything moved LevelDraw off ldApportions while the animation ran, the deal stops
            // here without sorting or starting play.
            if (LevelDraw != ldApportions) {
                return;
            }

            setLevelDraw(ldSelect);

            OrderCards();

            MovePositionMatrix(true);

            SetStartPlayTricks();


            DoNewPlayManager(PlayNow, false, -1);
        } catch (Exception ex) {
            Error("110", ex);
        }
    }

    /**
     * Sends the start of play to the hook of the current mode; with TypePlay tpNone nothing
     * happens.
     */
    public void DoNewPlayManager(TAcgStatePlayer pStart, boolean Confirm, int KeepScore) {
        addMesProcess("Ma0024");

        if (TypePlay == tpTarneeb) {
            DoNewPlayTarneeb(pStart, Confirm, KeepScore);
        } else if (TypePlay == tpTrex) {
            DoNewPlayTricks(pStart, Confirm, KeepScore);
        }
    }

    public void AnimationsStart(TAcgStatePlayer vPlayPartNow, int vSeeX) {
        DoAnimationsStart(vPlayPartNow, vSeeX);
    }

    /**
     * Plays the deal as card-back animations, but only while LevelDraw is ldApportions; each inner
     * step checks again so a level change aborts midway. Cards are made invisible first and turn
     * visible as their packet lands.
     */
    @Override
    public void DoAnimationsStart(TAcgStatePlayer vPlayPartNow, int vSeeX) {
        super.DoAnimationsStart(vPlayPartNow, vSeeX);

        try {
            if (LevelDraw != ldApportions) {
                return;
            }

            if (Setting.isAnimations) {
                isAnimationDraw = true;

                int i = 0;
                int z = 0;
                int X = 0;
                TAcgStatePlayer Start;
                boolean Continue;

                for (i = 1; i <= 52; i++) {
                    Cards[i].Visible = false;
                }

                if (TypePlay == tpTarneeb) {



                    // In Tarneeb other than 63, one card per seat is animated first, starting at
                    // vPlayPartNow and stepping backward through the seats with DecState. Each
                    // seat gives up its highest-position card that is not yet visible.
                    if (!IsTarneeb63) {
                        Rect[] vRect = new Rect[4];
                        int[] vIndices = new int[4];

                        Start = vPlayPartNow;
                        i = 0;
                        while (i != 4) {
                            Continue = true;
                            z = 52;
                            while (z >= 1) {
                                if ((Continue) && (Cards[z].State == Start)) {
                                    if (!Cards[z].Visible) {
                                        Cards[z].Hide = false;
                                        vRect[i] = Cards[z].rectPlay;
                                        vIndices[i] = z;
                                        if (LevelDraw != ldApportions) {
                                            return;
                                        }
                                        Continue = false;
                                    }
                                }
                                z = z - 1;
                            }
                            Start = DecState(Start);
                            i = i + 1;
                        }

                        moveAnimationCard(vRect, bmpBackHold);

                        for(i = 0; i < 4; i++){
                            Cards[vIndices[i]].Visible = true;
                        }
                    }
                }

                if (LevelDraw != ldApportions) {
                    return;
                }

                // Packets then go round from the seat after vPlayPartNow. Each seat shows up to
                // vSeeX of its hidden cards per pass, and Continue asks for another pass when some
                // seat had more left. With 3-card packets and 13-card hands this takes five
                // passes: 3, 3, 3, 3 and then 1.
                Start = incStatePlayer(vPlayPartNow);
                Continue = true;
                Rect[] vRect = new Rect[13];
                int[] vIndices = new int[13];

                while (Continue) {
                    Continue = false;
                    i = 0;
                    while (i != 4) {

                        // Unused slots stay null so moveAnimationCard receives only this seat's
                        // packet; 13 slots cover the largest packet DeliveryCards passes.
                        for (int vi = 0; vi < 13; vi++) {
                            vRect[vi] = null;
                        }

                        X = 0;
                        z = 1;
                        int PosCard = 1;
                        while (z <= 52) {
                            if ((Cards[z].State == Start) && (!Cards[z].Visible)) {
                                if (X < vSeeX) {
                                    vIndices[PosCard-1] = z;
                                    vRect[PosCard-1] = Cards[z].rectPlay;
                                    PosCard++;
                                    X = X + 1;
                                    if (LevelDraw != ldApportions) {
                                        return;
                                    }
                                } else {
                                    Continue = true;
                                }
                            }
                            z = z + 1;
                        }

                        moveAnimationCard(vRect, bmpBackHold);

                        for(int vi = 0; vi < (PosCard-1); vi++){
                            Cards[vIndices[vi]].Visible = true;
                        }


                        Start = incStatePlayer(Start);

                        i = i + 1;
                    }

                }
                // Every card is made visible at the end, covering cards no packet reached.
                for (i = 1; i <= 52; i++) {
                    Cards[i].Visible = true;
                }
                RefreshDraw();

                isAnimationDraw = false;
            } else {
                // Without animations every card is shown at once, as the animated deal ends
                for (int i = 1; i <= 52; i++) {
                    Cards[i].Visible = true;
                }
                RefreshDraw();
            }

            SleepAnimations();
        } catch (Exception ex) {
            Error("111", ex);
        }
    }

    /**
     * Sends the chosen cut card to the hook of the current mode; with any other TypePlay nothing
     * happens.
     */
    public void DoSelectCutCardManager(int pCard) {
        addMesProcess("Ma0007");
        if (TypePlay == tpTarneeb) {
            DoSelectCutCardTarneeb(pCard);
        } else if (TypePlay == tpTrex) {
            DoSelectCutCardTrex(pCard);
        }
    }

    /**
     * Completes a cut at position vRandom, then deals and calls DeliveryCards. It does nothing
     * once the game is closed.
     */
    public void AfterCutCards(TAcgStatePlayer vPlayPartNow, int vSeeX, int vRandom) {
        addMesProcess("Ma0037");
        if (CheckCloseGameManager()) {
            addMesProcess("Ma0038");
            return;
        }

        addMesProcess("Ma0009");

        setLevelDraw(ldNone);

        int Index = 0;

        // The card just before the cut is passed on, and position 1 wraps round to 52.
        DoSelectCutCardManager(vRandom - 1 < 1 ? 52 : vRandom - 1);

        for (int i = 1; i <= 52; i++) {
            HoldCard[i].State = Cards[i].State;
            HoldCard[i].Kind = Cards[i].Kind;
            HoldCard[i].Number = Cards[i].Number;
            HoldCard[i].Hide = Cards[i].Hide;
            HoldCard[i].Visible = Cards[i].Visible;
            HoldCard[i].Order = Cards[i].Order;
        }

        // The deck is rotated so the cut card comes first: with vRandom 20, positions 1..33 take
        // old 20..52 and positions 34..52 take old 1..19. HoldCard holds the copy so no value is
        // read after being overwritten.
        for (int i = vRandom; i <= 52; i++) {
            Index++;
            Cards[Index].State = HoldCard[i].State;
            Cards[Index].Kind = HoldCard[i].Kind;
            Cards[Index].Number = HoldCard[i].Number;
            Cards[Index].Hide = HoldCard[i].Hide;
            Cards[Index].Visible = HoldCard[i].Visible;
            Cards[Index].Order = HoldCard[i].Order;
        }

        for (int i = 1; i <= (vRandom - 1); i++) {
            Index++;

            Cards[Index].State = HoldCard[i].State;
            Cards[Index].Kind = HoldCard[i].Kind;
            Cards[Index].Number = HoldCard[i].Number;
            Cards[Index].Hide = HoldCard[i].Hide;
            Cards[Index].Visible = HoldCard[i].Visible;
            Cards[Index].Order = HoldCard[i].Order;
        }

        int i = 1;
        int z = vSeeX;
        int X = 0;
        int Z = 0;

        // Deals the cards in position order, starting with the seat after vPlayPartNow. Z adds up
        // the full packets dealt, and once Z plus a packet would pass 13 the packet size drops to
        // what is left. With vSeeX 3, as NewPlay passes, each seat first gets 3 cards and Z
        // reaches 12. Then z becomes 1 and the other 40 cards go out one at a time, so every seat
        // ends with 13.
        TAcgStatePlayer Start = incStatePlayer(vPlayPartNow);

        while (i <= 52) {
            Cards[i].State = Start;
            X++;

            if (X == z) {
                if (z == vSeeX) {
                    Z = Z + z;
                }

                Start = incStatePlayer(Start);
                z = vSeeX;
                if ((Z + z) > 13) {
                    z = 13 - Z;
                }

                X = 0;
            }
            i = i + 1;
        }

        // East, West and North hands are drawn face down; South and any other state are face up.
        for (i = 1; i <= 52; i++) {
            if ((Cards[i].State == scEast) || (Cards[i].State == scWest) || (Cards[i].State == scNorth)) {
                Cards[i].Hide = true;
            } else {
                Cards[i].Hide = false;
            }
        }

        DoTypeDraw(ldPlay);

        DeliveryCards();
    }

    /**
     * Puts the whole deck in the hand of the seat before vPlayPartNow, face down and unselected,
     * and enters the cut view. When that seat is South or GetSocketState reports it, no position
     * is picked here and AfterCutCards is not called. For any other seat a random position is
     * chosen and the round carries on through AfterCutCards. DoSavePlay runs in both cases.
     */
    public void CutCards(final TAcgStatePlayer vPlayPartNow, final int vSeeX) {
        try {
            addMesProcess("Ma0006");

            for (int i = 1; i <= 52; i++) {
                Cards[i].State = DecState(vPlayPartNow);
                Cards[i].Hide = true;
                Cards[i].isSelect = false;
            }

            SoundCardDeal();

            setLevelDraw(ldCut);

            DoTypeDraw(ldCut);

            addMesProcess("PlayPartNow: " + GetTextStateCard(vPlayPartNow));

            int vRandom = 0;

            if ((DecState(vPlayPartNow) == scSouth) || (GetSocketState(DecState(vPlayPartNow)))) {

            } else {
                vRandom = random.nextInt(52) + 1;

                // With animations on, five random positions are highlighted in turn with a pause
                // between them, and the last one shown becomes the cut.
                if (Setting.isAnimations) {
                    int vPrevious = -1;
                    int z = 1;
                    while (z <= 5) {
                        vRandom = random.nextInt(52) + 1;

                        Cards[vRandom].isSelect = true;

                        if (vPrevious != -1) {
                            Cards[vPrevious].isSelect = false;
                        }

                        drawGame();
                        if (Setting.isAnimations) {
                            SleepCut();
                        }
                        z = z + 1;
                        vPrevious = vRandom;
                    }
                }
                addMesProcess("vRandom: " + Integer.toString(vRandom));

                DoSelectCard(vRandom);

                SleepPlay();

                AfterCutCards(vPlayPartNow, vSeeX, vRandom);
            }

            DoSavePlay();
        } catch (Exception ex) {
            Error("108", ex);
        }
    }

    /**
     * Fills pResultPlay[1..4], one entry per kind. Each entry gets pState's Count of the kind,
     * BigSum for Number 9 and above, BigNum for 11 and above and flags Card9 to Card13, plus
     * totals from this round's History. Only element 1 receives the seat, which GetCountSmartMin
     * reads, and the array needs at least five slots.
     */
    public void GetPlayCardInfo(TAcgResultCard[] pResultPlay, TAcgStatePlayer pState) {
        int HiseNum;

        try {
            for (int i = 1; i <= 4; i++) {
                pResultPlay[1].State = pState;

                pResultPlay[i].Count = 0;
                pResultPlay[i].BigSum = 0;
                pResultPlay[i].BigNum = 0;
                pResultPlay[i].Card13 = false;
                pResultPlay[i].Card12 = false;
                pResultPlay[i].Card11 = false;
                pResultPlay[i].Card10 = false;
                pResultPlay[i].Card9 = false;

                pResultPlay[i].HistoryEast = false;
                pResultPlay[i].HistorySouth = false;
                pResultPlay[i].HistoryWest = false;
                pResultPlay[i].HistoryNorth = false;

                pResultPlay[i].HistoryCardCount = 0;
                pResultPlay[i].HistoryPlayCount = 0;
            }

            for (int i = 1; i <= 4; i++) {
                TAcgKindCard Kind = TAcgKindCard(i);

                for (int Z = 1; Z <= 52; Z++) {
                    if (pState == Cards[Z].State) {
                        if (Kind == Cards[Z].Kind) {
                            pResultPlay[i].Count = pResultPlay[i].Count + 1;
                            if (Cards[Z].Number >= 9) {
                                pResultPlay[i].BigSum = pResultPlay[i].BigSum + 1;
                                if (Cards[Z].Number >= 11) {
                                    pResultPlay[i].BigNum = pResultPlay[i].BigNum + 1;
                                }

                                if (Cards[Z].Number == 13) {
                                    pResultPlay[i].Card13 = true;
                                } else if (Cards[Z].Number == 12) {
                                    pResultPlay[i].Card12 = true;
                                } else if (Cards[Z].Number == 11) {
                                    pResultPlay[i].Card11 = true;
                                } else if (Cards[Z].Number == 10) {
                                    pResultPlay[i].Card10 = true;
                                } else if (Cards[Z].Number == 9) {
                                    pResultPlay[i].Card9 = true;
                                }
                            }
                        }
                    }
                }

                // HistoryCardCount counts played cards of the kind and HistoryPlayCount counts
                // tricks led with it. For each such trick, any seat that played another kind in
                // it, matched by NumPlay, gets its flag set. For example, if East leads Hearts and
                // South plays a Club, HistorySouth is set for Hearts.
                for (int Y = 1; Y <= IndexHistory; Y++) {
                    if (History[Y].Kind == Kind) {
                        pResultPlay[i].HistoryCardCount = pResultPlay[i].HistoryCardCount + 1;
                    }
                    if (History[Y].Order == 1) {
                        if (History[Y].Kind == Kind) {
                            pResultPlay[i].HistoryPlayCount = pResultPlay[i].HistoryPlayCount + 1;

                            for (int X = 1; X <= IndexHistory; X++) {
                                HiseNum = History[Y].NumPlay;
                                if (HiseNum == History[X].NumPlay) {
                                    if (History[X].Kind != Kind) {
                                        if (History[X].State == scEast) {
                                            pResultPlay[i].HistoryEast = true;
                                        } else if (History[X].State == scSouth) {
                                            pResultPlay[i].HistorySouth = true;
                                        } else if (History[X].State == scWest) {
                                            pResultPlay[i].HistoryWest = true;
                                        } else if (History[X].State == scNorth) {
                                            pResultPlay[i].HistoryNorth = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("160", ex);
        }
    }

    /**
     * Files the lowest-position card still held by pState into History and recycles it; a seat
     * with an empty hand changes nothing.
     */
    private void SetCardPlay(TAcgStatePlayer pState) {
        boolean jDraw = true;
        for (int j = 1; j <= 52; j++) {
            if ((Cards[j].State == pState) && (jDraw)) {

                setIndexHistory(IndexHistory + 1);

                History[IndexHistory].State = ConvertCenterToState(Cards[j].State);
                History[IndexHistory].Kind = Cards[j].Kind;
                History[IndexHistory].Number = Cards[j].Number;
                History[IndexHistory].Hide = Cards[j].Hide;
                History[IndexHistory].Visible = Cards[j].Visible;
                History[IndexHistory].Order = Cards[j].Order;

                Cards[j].State = scRecycle;
                jDraw = false;
            }
        }
    }

    /**
     * Files the current trick first, then empties the hands into History in East, South, West,
     * North order, one card per seat per pass. Thirteen passes are enough for full hands.
     */
    public void EndCardPlay() {


        MoveResult();

        for (int i = 1; i <= 13; i++) {
            SetCardPlay(scEast);
            SetCardPlay(scSouth);
            SetCardPlay(scWest);
            SetCardPlay(scNorth);
        }
    }

    public TAcgKindCard GetNotHaveCardEnemy(TAcgResultCard[] pResultsference,
                                            TAcgStatePlayer open) {
        return GetNotHaveCardEnemy(pResultsference, open, TAcgKindCard.kcNone);
    }

    /**
     * Returns the first kind, in kind order 1 to 4, other than pExcess and the trump kind, for
     * which an opponent of open has its History flag set; within one kind the seats are tried
     * East, South, West, North. The trump here is MasterCard in Tarneeb, Hearts in Trex spKing and
     * none otherwise; the local variable hides the field on purpose of this scope.
     */
    public TAcgKindCard GetNotHaveCardEnemy(TAcgResultCard[] pResultsference,
                                            TAcgStatePlayer open,
                                            TAcgKindCard pExcess) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        TAcgKindCard MasterCard = TAcgKindCard.kcNone;
        if (TypePlay == tpTarneeb) {
            MasterCard = this.MasterCard;
        } else if (TypePlay == tpTrex) {
            if(StatePlay == spKing){
                MasterCard = TAcgKindCard.kcHearts;
            } else{
                MasterCard = TAcgKindCard.kcNone;
            }
        }

        for (int i = 1; i <= 4; i++) {
            if (CopartnerState(open) != scEast) {
                if (open != scEast) {
                    if ((Ord(pExcess) != i) && (TAcgKindCard(i) != MasterCard)) {
                        if (pResultsference[i].HistoryEast) {
                            return TAcgKindCard(i);
                        }
                    }
                }
            }

            if (CopartnerState(open) != scSouth) {
                if (open != scSouth) {
                    if ((Ord(pExcess) != i) && (TAcgKindCard(i) != MasterCard)) {
                        if (pResultsference[i].HistorySouth) {
                            return TAcgKindCard(i);
                        }
                    }
                }
            }

            if (CopartnerState(open) != scWest) {
                if (open != scWest) {
                    if ((Ord(pExcess) != i) && (TAcgKindCard(i) != MasterCard)) {
                        if (pResultsference[i].HistoryWest) {
                            return TAcgKindCard(i);
                        }
                    }
                }
            }

            if (CopartnerState(open) != scNorth) {
                if (open != scNorth) {
                    if ((Ord(pExcess) != i) && (TAcgKindCard(i) != MasterCard)) {
                        if (pResultsference[i].HistoryNorth) {
                            return TAcgKindCard(i);
                        }
                    }
                }
            }
        }
        return result;
    }

    public TAcgKindCard GetStartCardKind(TAcgStatePlayer open) {
        return GetStartCardKind(open, TAcgKindCard.kcNone);
    }

    /**
     * Kind of the first trick led by open in this round, skipping leads of pExcess; kcNone when
     * open has not led.
     */
    public TAcgKindCard GetStartCardKind(TAcgStatePlayer open, TAcgKindCard pExcess) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].State == open) {
                if (History[i].Order == 1) {
                    if (History[i].Kind != pExcess) {
                        result = History[i].Kind;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Card1 receives the first kind led by the seat before open. Card2 receives the first kind led
     * by the seat after open that differs from Card1. Each slot is left as it was when no such
     * lead exists.
     */
    private void GetStartGroupEnemy(TAcgResultCard[] pResultsference, TAcgStatePlayer open, TAcgKindCard[] Card1, TAcgKindCard[] Card2) {
        TAcgKindCard result = GetStartCardKind(DecState(open));
        if (result != TAcgKindCard.kcNone) {
            Card1[0] = result;
        }

        result = GetStartCardKind(incStatePlayer(open), Card1[0]);
        if (result != TAcgKindCard.kcNone) {
            Card2[0] = result;
        }
    }

    /**
     * Returns the first kind in the order Club, Diamond, Spades, Hearts that differs from both
     * neighbours' lead kinds and from the trump kind chosen as in GetNotHaveCardEnemy; kcNone when
     * all four are ruled out.
     */
    public TAcgKindCard GetMinCountNotStartEnemy(TAcgResultCard[] pResultsference,
                                                 TAcgStatePlayer open) {
        TAcgKindCard result = TAcgKindCard.kcNone;

        TAcgKindCard[] Card1 = new TAcgKindCard[1];
        TAcgKindCard[] Card2 = new TAcgKindCard[1];

        TAcgKindCard MasterCard = TAcgKindCard.kcNone;
        if (TypePlay == tpTarneeb) {
            MasterCard = this.MasterCard;
        } else if (TypePlay == tpTrex) {
            if(StatePlay == spKing){
                MasterCard = TAcgKindCard.kcHearts;
            } else{
                MasterCard = TAcgKindCard.kcNone;
            }
        }

        GetStartGroupEnemy(pResultsference, open, Card1, Card2);

        if ((TAcgKindCard.kcNone != Card1[0]) ||
                (TAcgKindCard.kcNone != Card2[0])) {

            if ((TAcgKindCard.kcClub != Card1[0]) &&
                    (TAcgKindCard.kcClub != Card2[0]) &&
                    (TAcgKindCard.kcClub != MasterCard)) {

                result = TAcgKindCard.kcClub;
            } else {
                if ((TAcgKindCard.kcDiamond != Card1[0]) &&
                        (TAcgKindCard.kcDiamond != Card2[0]) &&
                        (TAcgKindCard.kcDiamond != MasterCard)) {
                    result = TAcgKindCard.kcDiamond;
                } else {
                    if ((TAcgKindCard.kcSpades != Card1[0]) &&
                            (TAcgKindCard.kcSpades != Card2[0]) &&
                            (TAcgKindCard.kcSpades != MasterCard)) {
                        result = TAcgKindCard.kcSpades;
                    } else {
                        if ((TAcgKindCard.kcHearts != Card1[0]) &&
                                (TAcgKindCard.kcHearts != Card2[0]) &&
                                (TAcgKindCard.kcHearts != MasterCard)) {
                            result = TAcgKindCard.kcHearts;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Counts cards of Kind below Number across all four hands, including the asking seat.
     */
    public int GetCountSmallCard(TAcgKindCard Kind, int Number) {
        int result = 0;

        try {
            for (int i = 1; i <= 52; i++) {
                if (CheckInPlay(Cards[i].State)) {
                    if (Cards[i].Kind == Kind) {
                        if (Cards[i].Number < Number) {
                            result++;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Error("149", ex);
        }

        return result;
    }

    /**
     * True when seat open has a History flag set for any kind at all.
     */
    public boolean CheckHaveKindPlay(TAcgResultCard[] pResultsference, TAcgStatePlayer open,
                                     TAcgKindCard gift) {
        boolean result = false;
        for (int i = 1; i <= 4; i++) {
            if (open == scEast) {
                if (pResultsference[i].HistoryEast) {
                    result = true;
                }
            }
            if (open == scSouth) {
                if (pResultsference[i].HistorySouth) {
                    result = true;
                }
            }
            if (open == scWest) {
                if (pResultsference[i].HistoryWest) {
                    result = true;
                }
            }
            if (open == scNorth) {
                if (pResultsference[i].HistoryNorth) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Checks open and its partner: true only when neither has its History flag set for cardNull,
     * meaning neither has played another kind on a lead of it.
     */
    public boolean CheckHaveKindCopartner(TAcgResultCard[] pResultsference,
                                          TAcgStatePlayer open, TAcgKindCard cardNull) {

        boolean result = false;
        int tCount = 0;

        int i = Ord(cardNull);

        if ((CopartnerState(open) == scEast) || (open == scEast)) {
            if (!pResultsference[i].HistoryEast) {
                tCount++;
            }
        }

        if ((CopartnerState(open) == scSouth) || (open == scSouth)) {
            if (!pResultsference[i].HistorySouth) {
                tCount++;
            }
        }

        if ((CopartnerState(open) == scWest) || (open == scWest)) {
            if (!pResultsference[i].HistoryWest) {
                tCount++;
            }
        }

        if ((CopartnerState(open) == scNorth) || (open == scNorth)) {
            if (!pResultsference[i].HistoryNorth) {
                tCount++;
            }
        }

        if (tCount == 2) {
            result = true;
        }

        return result;
    }

    /**
     * True when Level meets the threshold; otherwise true with a 1-in-5 chance, since nextInt(5)
     * gives 0 to 4 and only 2 passes. Level 3 against a check of 4 is thus true about 20% of the
     * time.
     */
    public boolean CheckLevel(int pLevelCheck) {
        boolean result = false;

        if (Level >= pLevelCheck) {
            result = true;
        }

        if (!result) {
            if (random.nextInt(5) == 2) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True when state itself has led a trick with kind during this round.
     */
    public boolean CheckStartKindPlay(TAcgStatePlayer state, TAcgKindCard kind) {
        boolean result = false;
        for (int i = 1; i <= IndexHistory; i++) {
            if (History[i].Order == 1) {
                if (History[i].State == state) {
                    if (History[i].Kind == kind) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Searches down from pNum - 1 and returns the highest card of kind in the hand of state that
     * is below pNum, or 0. Holding 3 and 7 with pNum 9 gives the 7.
     */
    public int GetMinOrderCard(TAcgStatePlayer state, TAcgKindCard kind, int pNum) {
        int result = 0;
        for (int i = (pNum - 1); i > 0; i--) {
            try {
                for (int z = 1; z <= 52; z++) {
                    if (Cards[z].State == state) {
                        if (Cards[z].Kind == kind) {
                            if (Cards[z].Number == i) {
                                return z;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Error("154", ex);
                return 0;
            }
        }
        return result;
    }

    /**
     * Takes the remainder of the kind's remaining hand cards divided by 4, then walks those cards
     * in ascending Number. It counts how many of the lowest remainder-plus-one cards belong to
     * pState. With 6 cards left the remainder is 2; lowest cards 2 (own), 3 (other), 5 (own) give
     * 2.
     */
    private int GetCountSmallMyKindCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        int result = 0;

        int MinCard = 0;
        int tCard = 0;

        for (int i = 1; i <= 52; i++) {
            if (CheckInPlay(Cards[i].State)) {
                if (Cards[i].Kind == pKind) {
                    tCard++;
                }
            }
        }

        MinCard = tCard % 4;
        int SCN = 0;
        tCard = 0;
        for (int Number = 1; Number <= 13; Number++) {
            for (int z = 1; z <= 52; z++) {
                if (CheckInPlay(Cards[z].State)) {
                    if (Cards[z].Kind == pKind) {
                        if (Cards[z].Number == Number) {
                            if ((tCard + SCN) <= MinCard) {
                                if (Cards[z].State == pState) {
                                    tCard++;
                                    result = tCard;
                                } else {
                                    SCN++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * The limit here is the full remaining total, and the sum of counts is always below it before
     * each step, so the result is the number of remaining cards of pKind held by the other three
     * hands. With 6 left and 2 own, it gives 4.
     */
    private int GetCountSmallNotKindCard(TAcgStatePlayer pState, TAcgKindCard pKind) {
        int result = 0;
        int MaxCard = 0;
        int tCard = 0;

        for (int i = 1; i <= 52; i++) {
            if (CheckInPlay(Cards[i].State)) {
                if (Cards[i].Kind == pKind) {
                    tCard = tCard + 1;
                }
            }
        }

        MaxCard = tCard;
        int MCN = 0;
        tCard = 0;
        for (int Number = 1; Number <= 13; Number++) {
            for (int z = 1; z <= 52; z++) {
                if (CheckInPlay(Cards[z].State)) {
                    if (Cards[z].Kind == pKind) {
                        if (Cards[z].Number == Number) {
                            if ((tCard + MCN) <= MaxCard) {
                                if (Cards[z].State == pState) {
                                    MCN++;
                                } else {
                                    tCard++;
                                    result = tCard;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Weighs pState's share of the low cards of pKind. If it holds more of the lowest cards than
     * the others hold in all, it plays its highest card below pNumber; on a tie it does the same
     * only when it has more cards below pNumber than the others. If it holds fewer, it plays its
     * highest card of the kind. Otherwise, or on error, the result is 0.
     */
    public int GetAdvicePlayKind(TAcgStatePlayer pState, TAcgKindCard pKind, int pNumber) {
        int result = 0;
        int AIndex = 0;
        int BIndex = 0;
        try {
            for (int i = 1; i <= 52; i++) {
                if (CheckInPlay(Cards[i].State)) {
                    if (Cards[i].Kind == pKind) {
                        if (Cards[i].Number < pNumber) {
                            if (Cards[i].State == pState) {
                                AIndex++;
                            } else {
                                BIndex++;
                            }
                        }
                    }
                }
            }


            int TotalCard = GetCountSmallMyKindCard(pState, pKind);
            int TotalCard1 = GetCountSmallNotKindCard(pState, pKind);

            if (TotalCard > TotalCard1) {
                addMesProcess("Ma0031");
                result = GetMinOrderCard(pState, pKind, pNumber);
            }else{
                if(TotalCard == TotalCard1){
                    if (AIndex > BIndex) {
                        addMesProcess("Ma0032");
                        result = GetMinOrderCard(pState, pKind, pNumber);
                    }
                } else{
                    if (TotalCard < TotalCard1) {
                        addMesProcess("Ma0033");
                        result = GetMaxCard(pState, pKind);
                    }
                }
            }
        } catch (Exception ex) {
            Error("155", ex);
        }

        return result;
    }

    /**
     * Suggests a card position for pState to lead, or 0. The first loop lists up to two candidate
     * cards per kind where pState holds most of the lowest cards still in hands. The second loop
     * finds kinds whose lowest own card can still be undercut. A candidate is then chosen from
     * these counts, in the order of the branches below.
     */
    public int GetAdvicePlay(TAcgResultCard[] pResultPlay, TAcgStatePlayer pState) {
        int result = 0;
        try {
            TAcgKindCard[] cardNum = new TAcgKindCard[5];

            int[] cardIndex = new int[14];
            int cardCount = 0;
            for (int i = 1; i <= 4; i++) {
                int AIndex = 0;
                int BIndex = 0;
                int AICount = 0;
                for (int Number = 1; Number <= 13; Number++) {
                    for (int z = 1; z <= 52; z++) {
                        if (CheckInPlay(Cards[z].State)) {
                            if (Cards[z].Kind == TAcgKindCard(i)) {
                                if (Cards[z].Number == Number) {
                                    // The condition is tested before counting, so the five lowest
                                    // remaining cards are split between own and others, and every
                                    // later card held by another seat goes into AICount. Own cards
                                    // 2, 3, 5 against others' 4, 6 give AIndex 3 and BIndex 2.
                                    if ((AIndex + BIndex) <= 4) {
                                        if (Cards[z].State == pState) {
                                            AIndex++;
                                        } else {
                                            BIndex++;
                                        }
                                    } else {
                                        if (Cards[z].State != pState) {
                                            AICount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (AIndex > BIndex) {
                    // A kind gets a candidate only if another seat still holds some of it. A
                    // second candidate, the next own card above the first, needs the majority to
                    // hold after spending one card and more than four cards still held elsewhere.
                    if ((AICount + BIndex) > 0) {
                        cardCount++;
                        cardIndex[cardCount] = GetMinCard(pState, TAcgKindCard(i));
                        AIndex = AIndex - 1;
                        if ((AIndex > BIndex) && ((AICount + BIndex) > 4)) {
                            cardCount++;
                            cardIndex[cardCount] = GetMaxOrderCard(pState, TAcgKindCard(i),
                                    Cards[cardIndex[cardCount - 1]].Number);
                        }
                    }
                }
            }

            int CountNotKind = 0;

            for (int i = 1; i <= 4; i++) {
                int tCard = GetMinCard(pState, TAcgKindCard(i));
                if (tCard != 0) {
                    // tCard is pState's lowest card of the kind, so any lower card still in a hand
                    // belongs to another seat.
                    if (GetCountSmallCard(TAcgKindCard(i), Cards[tCard].Number) > 0) {
                        CountNotKind++;
                        cardNum[CountNotKind] = TAcgKindCard(i);
                    }
                }
            }

            // When no own low card can be undercut, the first candidate is preferred where pState
            // or its partner has a History flag for that kind. Next comes one matching the
            // partner's first lead, and otherwise the first candidate.
            if ((CountNotKind == 0) && (cardCount > 0)) {
                for (int i = 1; i <= cardCount; i++) {
                    if (!CheckHaveKindCopartner(pResultPlay, pState, Cards[cardIndex[i]].Kind)) {
                        addMesProcess("Ma0025");
                        return cardIndex[i];
                    }
                }

                for (int i = 1; i <= cardCount; i++) {
                    TAcgKindCard Start = GetStartCardKind(CopartnerState(pState));
                    if (Start != TAcgKindCard.kcNone) {
                        if (Start == Cards[cardIndex[i]].Kind) {
                            addMesProcess("Ma0026");
                            return cardIndex[i];
                        }
                    }
                }

                if (1 <= cardCount) {
                    addMesProcess("Ma0026");
                    return cardIndex[1];
                }
            }

            // With one kind that can be undercut its highest card is suggested, with two the
            // medium card of the second such kind; three or four such kinds, or no candidates,
            // leave the result at 0.
            if ((CountNotKind == 1) && (cardCount > 0)) {
                addMesProcess("Ma0027");
                result = GetMaxCard(pState, cardNum[1]);
            }

            if ((CountNotKind == 2) && (cardCount > 0)) {
                addMesProcess("Ma0028");
                result = GetMediumCard(pState, cardNum[2]);
            }
        } catch (Exception ex) {
            Error("150", ex);
        }
        return result;
    }

    /**
     * True when some other hand still holds pKind and at least one neighbour of pState, before or
     * after, has no History flag for it; false when no other hand holds the kind.
     */
    public boolean CheckKindInPlayer(TAcgResultCard[] NotHaveCard, TAcgStatePlayer pState,
                                     TAcgKindCard pKind) {
        boolean result = false;
        try {
            boolean CardKind = false;

            for (int i = 1; i <= 52; i++) {
                if ((Cards[i].Kind == pKind) && (Cards[i].State != pState)) {
                    if (CheckInPlay(Cards[i].State)) {
                        CardKind = true;
                    }
                }
            }

            result = CardKind;
            if (CardKind) {
                result = CheckCardKindPlay(NotHaveCard, DecState(pState), pKind) ||
                        CheckCardKindPlay(NotHaveCard, incStatePlayer(pState), pKind);
            }
        } catch (Exception ex) {
            Error("151", ex);
        }
        return result;
    }

    public TAcgKindCard GetCountSmartMax(TAcgResultCard[] pResultsference) {
        return GetCountSmartMax(pResultsference, true);
    }

    /**
     * Returns the largest kind exactly as GetCountMax does.
     */
    public TAcgKindCard GetCountSmartMax(TAcgResultCard[] pResultsference, boolean Experienced) {
        return GetCountMax(pResultsference);
    }

    /**
     * Returns the History index of the first card where pState followed another seat's lead with a
     * different kind. It looks at the four History entries of the lead's trick, and returns 0 if
     * none is found.
     */
    public int GetStartNotCardIndex(TAcgStatePlayer pState) {
        int result = 0;

        try {
            int i, Z;

            i = 1;
            while (i <= IndexHistory) {
                if ((History[i].Order == 1) && (History[i].State != pState)) {
                    // For a lead at entry 7 the trick covers entries 5 to 8; the first entry there
                    // from pState with a different kind is returned at once.
                    Z = ((i - 1) / 4) * 4 + 1;
                    while (Z <= (((i - 1) / 4) * 4 + 4)) {
                        if (Z <= IndexHistory) {
                            if (History[Z].State == pState) {
                                if (History[i].Kind != History[Z].Kind) {
                                    return Z;
                                }
                            }
                        }
                        Z = Z + 1;
                    }
                }
                i = i + 1;
            }
        } catch (Exception ex) {
            Error("147", ex);
        }
        return result;
    }

    /**
     * Counts cards of pKind in the hand of pState.
     */
    public int GetCountMyKind(TAcgStatePlayer pState, TAcgKindCard pKind) {
        int result = 0;

        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == pState) {
                if (Cards[i].Kind == pKind) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Counts own cards of pKind above pNumber + 2 and subtracts them from the Count in
     * pResultPlay. With the array filled for the same seat, true means at least two own cards at
     * or below pNumber + 2. For pNumber 5 and a hand of 3, 6, 7, 9, only the 9 is above 7, so 4 -
     * 1 = 3 gives true.
     */
    public boolean CheckKindSmall(TAcgResultCard[] pResultPlay, TAcgStatePlayer pState, TAcgKindCard pKind, int pNumber) {
        boolean result = false;

        int Check = 0;

        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == pState) {
                if (Cards[i].Kind == pKind) {
                    if (Cards[i].Number > (2+ pNumber)) {
                        Check++;
                    }
                }
            }
        }

        if((pResultPlay[Ord(pKind)].Count - Check) >= 2){
            result = true;
        }

        return result;
    }

    /**
     * Resets everything that lasts a whole game and must run after startManager, since it clears
     * objects created there. Partnership play comes from the engine level ID being 1 and is forced
     * on for Tarneeb 63.
     */
    public void StartSettingGame() {
        try {
            IsMulti = (ArbGlobalGame.levelID == 1);

            if(Global.isTarneeb63){
                IsMulti = true;
            }



            TypePlay = Global.typePlay;
            IsTarneeb63 = Global.isTarneeb63;

            setLevelDraw(ldNone);

            IndexStatistics = 0;

            for (int i = 1; i <= 52; i++) {
                Cards[i].clear();
            }

            for(int i = 0; i < sCountStatistics; i++){
                Statistics[i].Enable = false;
            }

            ShowCard2 = false;

            StartDrawPlay(scEast);

            addMesProcess("Ma0001");

            PlayNow = scNormal;

            ResultFinalEast = 0;
            ResultFinalSouth = 0;
            ResultFinalWest = 0;
            ResultFinalNorth = 0;

            int Index;

            // A random seat is drawn and then stepped back one, so in Tarneeb the step forward in
            // NewPlay lands the first round on the drawn seat; in Trex the stepped-back seat is
            // kept.
            Index = random.nextInt(4);

            if (Index == 0) {
                PlayPartNow = scEast;
            } else if (Index == 1) {
                PlayPartNow = scSouth;
            } else if (Index == 2) {
                PlayPartNow = scWest;
            } else {
                PlayPartNow = scNorth;
            }

            PlayPartNow = DecState(PlayPartNow);

            // The six HoldTypeTricks flags are cleared for Trex only.
            if (TypePlay == tpTrex) {
                for (int i = 0; i <= 5; i++) {
                    HoldTypeTricks[i] = false;
                }
            }
        } catch (Exception ex) {
            Error("101", ex);
        }
    }

    /**
     * Always false here, so in CutCards only a cut by South waits instead of picking a random
     * position.
     */
    public boolean GetSocketState(TAcgStatePlayer pState){
        return false;
    }

    public void PlaySouthThread(int vPlayEast, TAcgStatePlayer vStart) {

    }

    /**
     * Redraws the table through drawGame.
     */
    public void RefreshDraw() {
        drawGame();
    }

    /**
     * Starts a fresh game: clears the selection and the process log, resets settings and starts
     * the first round with a shuffled deck on a background thread. The seat names from Setting are
     * copied after that thread has started.
     */
    public void NewGame() {
        typeSelect = TAcgTypeSelect.tsNone;

        Global.messageProcess = "";

        addMesProcess("*****************NewGame*****************");

        StartSettingGame();
        NewPlayThread(true);

        Global.act.setViewAds(true);

        textEast = Setting.textEast;
        textNorth = Setting.textNorth;
        textWest = Setting.textWest;
        textSouth = Setting.textSouth;
    }

    public void DoNewPlayTarneeb(TAcgStatePlayer pStart, boolean Confirm, int KeepScore) {

    }

    public void DoNewPlayTricks(TAcgStatePlayer pStart, boolean Confirm, int KeepScore) {

    }

    public void DoSelectCutCardTarneeb(int pCard) {

    }

    public void DoSelectCutCardTrex(int pCard) {

    }

    public void moveAnimationCard(Rect pSource1, Rect pSource2, Bitmap pBitmap){

    }

    public void moveAnimationCard(Rect pSource, Rect[] pDest, Bitmap pBitmap){

    }

    public void moveAnimationCard(Rect[] pSource, Bitmap pBitmap){

    }

    public void reloadCardsPlay(){

    }
}
