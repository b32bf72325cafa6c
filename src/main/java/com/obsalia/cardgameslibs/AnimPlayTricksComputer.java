/*
 * Chooses which card index a computer-controlled player lays in the tricks game.
 * PlayTricksComputer records whose hand is in play, gathers table and hand information through
 * inherited helpers, then calls Play, which runs an ordered chain of rules. Each rule picks a
 * kind, either one in which the player or the partner holds a card numbered 1, or the kind with
 * the most held cards numbered 4 or less. It then asks PlayKind for a matching card in hand, and
 * the first hit is logged with that rule's message code and returned. The result is an index into
 * Cards, or -1 when no rule finds a card or an exception occurs.
 */
package com.obsalia.cardgameslibs;

public class AnimPlayTricksComputer extends AnimTricksSurmise {
    /**
     * Kind chosen by the latest rule in Play, also passed back into GetCard2 as the point after
     * which the next kind search starts.
     */
    private AnimBase.TAcgKindCard trickKind;
    /**
     * State value marking cards in the hand being played for; set at the start of each
     * PlayTricksComputer call and read by the search helpers.
     */
    private AnimBase.TAcgStatePlayer uStateTricks;
    /**
     * Card index found by the latest PlayKind call in Play.
     */
    private int vIndex;

    /**
     * Per-kind results filled by GetPlayCardInfo, sized 4 + 1 so indices 0 to 4 exist.
     */
    private AnimBase.TAcgResultCard[] vKindAllCard;

    /**
     * Message codes given to addMesProcess, one per rule in Play, so the log shows which rule
     * chose the card.
     */
    private final String sMesTc0001 = "Tc0001";
    private final String sMesTc0002 = "Tc0002";
    private final String sMesTc0003 = "Tc0003";
    private final String sMesTc0004 = "Tc0004";
    private final String sMesTc0005 = "Tc0005";
    private final String sMesTc0006 = "Tc0006";
    private final String sMesTc0007 = "Tc0007";
    private final String sMesTc0008 = "Tc0008";
    private final String sMesTc0009 = "Tc0009";
    private final String sMesTc0010 = "Tc0010";
    private final String sMesTc0011 = "Tc0011";
    private final String sMesTc0012 = "Tc0012";
    private final String sMesTc0013 = "Tc0013";

    /**
     * Each is a one-element array because a called method can store an int into an array element,
     * which it cannot do through a plain int parameter.
     */
    private int[] vPlay1 = new int[1];
    private int[] vPlay2 = new int[1];
    private int[] vPlay3 = new int[1];
    private int[] vPlay4 = new int[1];
    private int[] vOrder = new int[1];

    /**
     * Finds a card in hand of the given kind: first one numbered one below a card of that kind
     * lying in state scTricks, else that kind's card numbered 10. Returns 0 when neither exists;
     * for example, with a 7 of the kind in scTricks and its 6 in hand, the 6's index comes back.
     */
    private int PlayKind(AnimBase.TAcgKindCard Kind) {
        // This local hides the field of the same name, so the search leaves the field untouched.
        int vIndex;  // retour
        int i;
        int k;
        vIndex = 0;
        // Every scTricks card is visited, but the vIndex == 0 guard keeps the first match, so the
        // lowest-indexed table card and then the lowest-indexed hand card win.
        for (k = 1; k <= 52; k++)
            if (Cards[k].State == AnimBase.TAcgStatePlayer.scTricks)
                for (i = 1; i <= 52; i++)
                    if (vIndex == 0)
                        if (i != k)
                            if (Cards[i].State == uStateTricks)
                                if (Cards[i].Kind == Cards[k].Kind)
                                    if (Cards[i].Kind == Kind)
                                        if (Cards[i].Number + 1 == Cards[k].Number)
                                            vIndex = i;

        // Fallback when no card sits one below a card on the table.
        if (vIndex == 0)
            for (i = 1; i <= 52; i++)
                if (vIndex == 0)
                    if (Cards[i].State == uStateTricks)
                        if (Cards[i].Kind == Kind)
                            if (Cards[i].Number == 10)
                                vIndex = i;

        return vIndex;
    }

    private int PlayKindMax() {
        int vIndex;  // retour
        int i;
        int k;
        vIndex = 0;
        for (k = 1; k <= 52; k++)
            if (Cards[k].State == AnimBase.TAcgStatePlayer.scTricks)
                for (i = 1; i <= 52; i++) {
                }
        return vIndex;
    }

    /**
     * True when uState holds the card numbered 1 of the given kind; scanning continues after a
     * match, but the result cannot turn back to false.
     */
    private boolean CheckKind2(AnimBase.TAcgStatePlayer uState, AnimBase.TAcgKindCard Kind) {
        boolean CheckKind2;  // retour
        int i;
        CheckKind2 = false;
        for (i = 1; i <= 52; i++)
            if (Cards[i].State == uState)
                if (Cards[i].Kind == Kind)
                    if (Cards[i].Number == 1)
                        CheckKind2 = true;
        return CheckKind2;
    }

    private AnimBase.TAcgKindCard GetCard2(AnimBase.TAcgStatePlayer uState) {
        return GetCard2(uState, AnimBase.TAcgKindCard.kcNone);
    }

    /**
     * Returns the first kind with an ordinal above uStart's, up to 4, in which uState holds a card
     * numbered 1, or kcNone. Passing the previous result as uStart steps on: with 1s in kinds 2
     * and 4, the first call gives kind 2, and a call started from 2 gives kind 4.
     */
    private AnimBase.TAcgKindCard GetCard2(AnimBase.TAcgStatePlayer uState, AnimBase.TAcgKindCard uStart) {
        AnimBase.TAcgKindCard GetCard2;  // retour
        int k;
        GetCard2 = AnimBase.TAcgKindCard.kcNone;
        for (k = Ord(uStart) + 1; k <= 4; k++) {
            if (CheckKind2(uState, TAcgKindCard(k))) {
                GetCard2 = TAcgKindCard(k);
                break;
            }
        }
        return GetCard2;
    }

    /**
     * Counts the cards numbered 1 held in uState; Play compares this count between the player and
     * the partner.
     */
    private int GetCountCard1(AnimBase.TAcgStatePlayer uState) {
        int GetCountCard1;  // retour
        int i;
        GetCountCard1 = 0;
        for (i = 1; i <= 52; i++)
            if (Cards[i].State == uState)
                if (Cards[i].Number == 1)
                    GetCountCard1++;
        return GetCountCard1;
    }

    /**
     * Counts the player's own cards of the given kind numbered 4 or below.
     */
    private int GetCount4(AnimBase.TAcgKindCard uKindSearch) {
        int GetCount4;  // retour
        int i;
        GetCount4 = 0;
        for (i = 1; i <= 52; i++)
            if (Cards[i].State == uStateTricks)
                if (Cards[i].Kind == uKindSearch)
                    if (Cards[i].Number <= 4)
                        GetCount4++;
        return GetCount4;
    }

    /**
     * The strict comparison lets a tie keep the earlier kind and stops a zero count from winning,
     * so kcNone comes back when no kind has such a card. Counts 2, 3, 3, 0 for kinds 1 to 4 give
     * kind 2.
     */
    private AnimBase.TAcgKindCard GetCountKindMax4() {
        AnimBase.TAcgKindCard GetCountKindMax4;  // retour
        int vMax;
        int k;
        GetCountKindMax4 = AnimBase.TAcgKindCard.kcNone;
        vMax = 0;
        for (k = 1; k <= 4; k++)
            if (vMax < GetCount4(TAcgKindCard(k))) {
                vMax = GetCount4(TAcgKindCard(k));
                GetCountKindMax4 = TAcgKindCard(k);
            }
        return GetCountKindMax4;
    }

    /**
     * Rules run in a fixed order and the first card found is returned, so moving a block changes
     * which rule wins. A zero from PlayKind means no card, and the next rule is tried.
     */
    private int Play() {
        // With IndexHistory at 0 only the player's own holdings are consulted; if nothing is
        // found, the second block is skipped and -1 results.
        if (IndexHistory == 0) {
            if (GetCountCard1(uStateTricks) == 0) {
                trickKind = GetCountKindMax4();
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0001, true);
                        return vIndex;
                    }
                }
            }
            // When the player holds 1s, the kinds of at most two of them are tried before the kind
            // with the most low cards.
            if (GetCountCard1(uStateTricks) > 0) {
                trickKind = GetCard2(uStateTricks);
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0002, true);
                        return vIndex;
                    }
                }
                // Steps to the next kind holding a 1, after the one just tried.
                trickKind = GetCard2(uStateTricks, trickKind);
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0003, true);
                        return vIndex;
                    }
                }
                trickKind = GetCountKindMax4();
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0004, true);
                        return vIndex;
                    }
                }
            }
        }
        // With IndexHistory nonzero, the partner's holdings, reached through CopartnerState, also
        // steer the choice.
        if (IndexHistory != 0) {
            // A player without 1s whose partner holds exactly one tries that 1's kind first.
            if (GetCountCard1(uStateTricks) == 0)
                if (GetCountCard1(CopartnerState(uStateTricks)) == 1) {
                    trickKind = GetCard2(CopartnerState(uStateTricks));
                    if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                        vIndex = PlayKind(trickKind);
                        if (vIndex != 0) {
                            addMesProcess(sMesTc0012, true);
                            return vIndex;
                        }
                    }
                }
            // The player's own chain, in the same order as the first block, runs only when the
            // player holds no more 1s than the partner.
            if (GetCountCard1(uStateTricks) <= GetCountCard1(CopartnerState(uStateTricks))) {
                if (GetCountCard1(uStateTricks) == 0) {
                    trickKind = GetCountKindMax4();
                    if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                        vIndex = PlayKind(trickKind);
                        if (vIndex != 0) {
                            addMesProcess(sMesTc0005, true);
                            return vIndex;
                        }
                    }
                }
                if (GetCountCard1(uStateTricks) > 0) {
                    trickKind = GetCard2(uStateTricks);
                    if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                        vIndex = PlayKind(trickKind);
                        if (vIndex != 0) {
                            addMesProcess(sMesTc0006, true);
                            return vIndex;
                        }
                    }
                    trickKind = GetCard2(uStateTricks, trickKind);
                    if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                        vIndex = PlayKind(trickKind);
                        if (vIndex != 0) {
                            addMesProcess(sMesTc0007, true);
                            return vIndex;
                        }
                    }
                    trickKind = GetCountKindMax4();
                    if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                        vIndex = PlayKind(trickKind);
                        if (vIndex != 0) {
                            addMesProcess(sMesTc0008, true);
                            return vIndex;
                        }
                    }
                }
            }
            if (GetCountCard1(CopartnerState(uStateTricks)) == 0) {
                vIndex = PlayKindMax();
                if (vIndex != 0) {
                    addMesProcess(sMesTc0013, true);
                    return vIndex;
                }
            }
            // Otherwise the partner's kinds holding a 1 are tried, then the player's kind with the
            // most low cards.
            if (GetCountCard1(CopartnerState(uStateTricks)) > 0) {
                trickKind = GetCard2(CopartnerState(uStateTricks));
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0009, true);
                        return vIndex;
                    }
                }
                trickKind = GetCard2(CopartnerState(uStateTricks), trickKind);
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0010, true);
                        return vIndex;
                    }
                }
                trickKind = GetCountKindMax4();
                if (trickKind != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = PlayKind(trickKind);
                    if (vIndex != 0) {
                        addMesProcess(sMesTc0011, true);
                        return vIndex;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Entry point; uStateTricks names whose hand to play from. Any exception is reported through
     * Error with code 135 and turned into -1.
     */
    public int PlayTricksComputer(AnimBase.TAcgStatePlayer uStateTricks) {
        int PlayTricksComputer;  // retour
        try {
            // Stored first because the search helpers read the field, not a parameter.
            this.uStateTricks = uStateTricks;
            GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
            // New result slots on each call, each element constructed so GetPlayCardInfo gets no
            // null entries.
            vKindAllCard = new AnimBase.TAcgResultCard[4 + 1];
            for (int i = 0; i < vKindAllCard.length; i++) {
                vKindAllCard[i] = new AnimBase.TAcgResultCard();
            }
            GetPlayCardInfo(vKindAllCard, this.uStateTricks);
            return Play();
        } catch (Exception ex) {
            Error("135", ex);
            PlayTricksComputer = -1;
            return PlayTricksComputer;
        }
    }
}
