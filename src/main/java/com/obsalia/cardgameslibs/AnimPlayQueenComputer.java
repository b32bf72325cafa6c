/*
 * Chooses the card that the computer player whose state is passed to PlayQueenComputer plays next,
 * and returns its index into Cards, or -1 when no step finds a card. PlayQueenComputer records
 * that state and has GetOrderCenter fill the one-element center arrays. It then builds a fresh
 * per-kind summary in vKindAllCard and uses the value written into vOrder to pick one of four
 * routines: PlayQueen1 for 0, and PlayQueen2 to PlayQueen4 for 1 to 3. Each routine tries an
 * ordered list of candidate picks through inherited helpers, logs a step code through
 * addMesProcess and returns the first non-zero index. The routines share their working state in
 * instance fields, so they only work after PlayQueenComputer has set those fields on the same
 * call. Most steps treat the card numbered 11 with care: some hold it back, others play it on
 * purpose, depending on what lies in the center.
 */
package com.obsalia.cardgameslibs;

/**
 * Fields below are working storage for one call of PlayQueenComputer; each one the routines read
 * is written earlier on that same call, so nothing carries over between turns.
 */
public class AnimPlayQueenComputer extends AnimPlayCollectionComputer {
    /**
     * Kind being tried by the current step; it is overwritten at nearly every step,
     * GetMathRandomCard included, so after that method returns it holds whatever its last stage
     * set.
     */
    private AnimBase.TAcgKindCard selectedKind;
    /**
     * Second-choice kind used in PlayQueen1 when the preferred kind holds this player's card
     * numbered 11 or higher.
     */
    private AnimBase.TAcgKindCard alternateKind;
    /**
     * State of the player whose card is being chosen; CheckQueen, CheckBigQueen, IsCopartnerState
     * and every helper call match cards against it, so it must be set before any routine runs.
     */
    private AnimBase.TAcgStatePlayer uStateQueen;
    /**
     * Index into Cards of the center card returned by GetMaxCenter for the led kind; its Number
     * and State steer the follow choices in PlayQueen2 to PlayQueen4.
     */
    private int vHold;
    /**
     * Kind from GetStartCardKind, kept apart from selectedKind so it can be tested before it is
     * adopted.
     */
    private AnimBase.TAcgKindCard vHoldKind;
    /**
     * Candidate card index for the current step; the code treats 0 from a helper as no card found
     * and moves on to the next step.
     */
    private int vIndex;
    /**
     * Per-kind summary, rebuilt on each call; the shown loops read slots 1 to 4 only, and
     * Ord(vKindPlay) indexes it directly.
     */
    private AnimBase.TAcgResultCard[] vKindAllCard;
    /**
     * Kind of the card in vPlay1[0], or kcNone when that slot is 0; the follow routines limit most
     * of their picks to this kind.
     */
    private AnimBase.TAcgKindCard vKindPlay;
    private final String sMesQu0001 = "Qu0001";
    private final String sMesQu0002 = "Qu0002";
    private final String sMesQu0003 = "Qu0003";
    private final String sMesQu0005 = "Qu0005";
    private final String sMesQu0006 = "Qu0006";
    private final String sMesQu0007 = "Qu0007";
    private final String sMesQu0008 = "Qu0008";
    private final String sMesQu0009 = "Qu0009";
    private final String sMesQu0010 = "Qu0010";
    private final String sMesQu0011 = "Qu0011";
    private final String sMesQu0012 = "Qu0012";
    private final String sMesQu0013 = "Qu0013";
    private final String sMesQu0014 = "Qu0014";
    private final String sMesQu0015 = "Qu0015";
    private final String sMesQu0016 = "Qu0016";
    private final String sMesQu0017 = "Qu0017";
    private final String sMesQu0018 = "Qu0018";
    private final String sMesQu0019 = "Qu0019";
    private final String sMesQu0020 = "Qu0020";
    private final String sMesQu0021 = "Qu0021";
    private final String sMesQu0022 = "Qu0022";
    private final String sMesQu0023 = "Qu0023";
    private final String sMesQu0024 = "Qu0024";
    private final String sMesQu0025 = "Qu0025";
    private final String sMesQu0026 = "Qu0026";
    private final String sMesQu0027 = "Qu0027";
    private final String sMesQu0028 = "Qu0028";
    private final String sMesQu0030 = "Qu0030";
    private final String sMesQu0031 = "Qu0031";
    private final String sMesQu0032 = "Qu0032";
    private final String sMesQu0033 = "Qu0033";
    private final String sMesQu0034 = "Qu0034";
    private final String sMesQu0035 = "Qu0035";
    private final String sMesQu0039 = "Qu0039";
    private final String sMesQu0040 = "Qu0040";
    private final String sMesQu0041 = "Qu0041";
    private final String sMesQu0042 = "Qu0042";
    private final String sMesQu0043 = "Qu0043";
    private final String sMesQu0044 = "Qu0044";
    private final String sMesQu0045 = "Qu0045";
    private final String sMesQu0046 = "Qu0046";
    private final String sMesQu0047 = "Qu0047";
    private final String sMesQu0048 = "Qu0048";
    private final String sMesQu0049 = "Qu0049";
    private final String sMesQu0050 = "Qu0050";
    private final String sMesQu0051 = "Qu0051";
    private final String sMesQu0052 = "Qu0052";
    private final String sMesQu0053 = "Qu0053";
    private final String sMesQu0054 = "Qu0054";
    private final String sMesQu0055 = "Qu0055";
    private final String sMesQu0056 = "Qu0056";
    private final String sMesQu0057 = "Qu0057";
    private final String sMesQu0058 = "Qu0058";
    private final String sMesQu0059 = "Qu0059";
    private final String sMesQu0060 = "Qu0060";
    private final String sMesQu0061 = "Qu0061";
    private final String sMesQu0062 = "Qu0062";
    private final String sMesQu0063 = "Qu0063";
    private final String sMesQu0064 = "Qu0064";
    private final String sMesQu0065 = "Qu0065";
    private final String sMesQu0066 = "Qu0066";
    private final String sMesQu0067 = "Qu0067";
    private final String sMesQu0068 = "Qu0068";
    private final String sMesQu0069 = "Qu0069";
    private final String sMesQu0070 = "Qu0070";
    private final String sMesQu0071 = "Qu0071";
    private final String sMesQu0072 = "Qu0072";
    private final String sMesQu0073 = "Qu0073";
    private final String sMesQu0074 = "Qu0074";
    private final String sMesQu0075 = "Qu0075";
    private final String sMesQu0076 = "Qu0076";
    private final String sMesQu0077 = "Qu0077";
    private final String sMesQu0078 = "Qu0078";
    private final String sMesQu0079 = "Qu0079";
    private final String sMesQu0080 = "Qu0080";
    private final String sMesQu0081 = "Qu0081";
    private final String sMesQu0082 = "Qu0082";
    private final String sMesQu0083 = "Qu0083";
    private final String sMesQu0084 = "Qu0084";
    private final String sMesQu0085 = "Qu0085";
    private final String sMesQu0086 = "Qu0086";
    private final String sMesQu0087 = "Qu0087";
    private final String sMesQu0088 = "Qu0088";
    private final String sMesQu0089 = "Qu0089";
    private final String sMesQu0090 = "Qu0090";
    private final String sMesQu0091 = "Qu0091";
    /**
     * One-element arrays passed to GetOrderCenter so it can hand back several ints at once;
     * vOrder[0] selects the routine, and vPlay1[0] to vPlay4[0] are read as Cards indexes, with 0
     * meaning an empty slot.
     */
    private int[] vOrder = new int[1];
    private int[] vPlay1 = new int[1];
    private int[] vPlay2 = new int[1];
    private int[] vPlay3 = new int[1];
    private int[] vPlay4 = new int[1];

    /**
     * True when any of the four slots holds a card numbered 11; each slot is tested against 0
     * first, so an empty slot never counts and Cards is never looked up at index 0.
     */
    private boolean CheckQueenInCenter() {
        return (this.vPlay1[0] != 0 && Cards[this.vPlay1[0]].Number == 11) || (this.vPlay2[0] != 0 && Cards[this.vPlay2[0]].Number == 11) || ((this.vPlay3[0] != 0 && Cards[this.vPlay3[0]].Number == 11) || (this.vPlay4[0] != 0 && Cards[this.vPlay4[0]].Number == 11));
    }

    /**
     * Scans all 52 cards for one in state uStateQueen, of the given kind, numbered above 11. The
     * loop does not stop at the first match, but that only affects cost, not the answer. Unlike
     * GetBigQueen, it reads Cards directly rather than the vKindAllCard summary.
     */
    private boolean CheckBigQueen(AnimBase.TAcgKindCard kindCard) {
        boolean result = false;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == this.uStateQueen && Cards[i].Kind == kindCard && Cards[i].Number > 11) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Among kinds 1 to 4 whose summary has Card11 set, returns the one with the smallest Count.
     * Because the test is strictly less, a tie keeps the earlier kind. For example, with Card11
     * set for kinds 1, 3 and 4 and Counts 5, 2 and 2, kind 1 sets vMin to 5, kind 3 lowers it to
     * 2, and kind 4 does not beat 2, so kind 3 is returned. A Count of 14 or more can never be
     * chosen, and kcNone comes back when no kind qualifies.
     */
    private AnimBase.TAcgKindCard GetQueen() {
        AnimBase.TAcgKindCard Result = AnimBase.TAcgKindCard.kcNone;
        int vMin = 14;
        for (int i = 1; i <= 4; i++) {
            if (this.vKindAllCard[i].Card11 && this.vKindAllCard[i].Count < vMin) {
                vMin = this.vKindAllCard[i].Count;
                Result = TAcgKindCard(i);
            }
        }
        return Result;
    }

    /**
     * Same smallest-Count selection as GetQueen, but a kind qualifies when Card12 or Card13 is
     * set, so it finds the shortest kind holding a card above 11.
     */
    private AnimBase.TAcgKindCard GetBigQueen() {
        AnimBase.TAcgKindCard Result = AnimBase.TAcgKindCard.kcNone;
        int vMin = 14;
        for (int i = 1; i <= 4; i++) {
            if ((this.vKindAllCard[i].Card13 || this.vKindAllCard[i].Card12) && this.vKindAllCard[i].Count < vMin) {
                vMin = this.vKindAllCard[i].Count;
                Result = TAcgKindCard(i);
            }
        }
        return Result;
    }

    /**
     * Like CheckBigQueen but matches only Number 11: true when this player holds the card numbered
     * 11 of the given kind.
     */
    private boolean CheckQueen(AnimBase.TAcgKindCard kindCard) {
        boolean result = false;
        for (int i = 1; i <= 52; i++) {
            if (Cards[i].State == this.uStateQueen && Cards[i].Kind == kindCard && Cards[i].Number == 11) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Passes kcNone as the kind to skip.
     */
    private AnimBase.TAcgKindCard CheckNotBigQueen() {
        return CheckNotBigQueen(AnimBase.TAcgKindCard.kcNone);
    }

    /**
     * Returns the last kind from 1 to 4, other than exceptKind, whose BigNum is 0. A later match
     * overwrites an earlier one, so if kinds 2 and 4 both qualify the result is kind 4. Returns
     * kcNone when no kind qualifies.
     */
    private AnimBase.TAcgKindCard CheckNotBigQueen(AnimBase.TAcgKindCard exceptKind) {
        AnimBase.TAcgKindCard Result = AnimBase.TAcgKindCard.kcNone;
        for (int i = 1; i <= 4; i++) {
            if (TAcgKindCard(i) != exceptKind && this.vKindAllCard[i].BigNum == 0) {
                Result = TAcgKindCard(i);
            }
        }
        return Result;
    }

    /**
     * Passes kcNone as the kind to skip.
     */
    private AnimBase.TAcgKindCard CheckNotQueen() {
        return CheckNotQueen(AnimBase.TAcgKindCard.kcNone);
    }

    /**
     * Returns the last kind from 1 to 4, other than exceptKind, whose Card11 flag is clear; as in
     * CheckNotBigQueen, later kinds win, and kcNone means every kind is flagged.
     */
    private AnimBase.TAcgKindCard CheckNotQueen(AnimBase.TAcgKindCard exceptKind) {
        AnimBase.TAcgKindCard Result = AnimBase.TAcgKindCard.kcNone;
        for (int i = 1; i <= 4; i++) {
            if (TAcgKindCard(i) != exceptKind && !this.vKindAllCard[i].Card11) {
                Result = TAcgKindCard(i);
            }
        }
        return Result;
    }

    // Fallback choice: tries ever weaker kind selections, avoiding the queen while possible.
    private int GetMathRandomCard() {
        int vIndexQueen = 0;
        // Stage one: the kind from GetMinCountNotStartEnemy, used only if CheckKindInPlayer
        // confirms this player holds that kind, then its lowest card.
        this.selectedKind = GetMinCountNotStartEnemy(this.vKindAllCard, this.uStateQueen);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
            vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
        }
        // A candidate numbered 11 is dropped here, so the next stage runs instead.
        if (vIndexQueen != 0 && Cards[vIndexQueen].Number == 11) {
            vIndexQueen = 0;
        }
        if (vIndexQueen == 0) {
            this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
            }
            if (vIndexQueen != 0 && Cards[vIndexQueen].Number == 11) {
                vIndexQueen = 0;
            }
        }
        if (vIndexQueen == 0) {
            // Every matching card overwrites vIndexQueen, so the result comes from the kind of the
            // highest-indexed card that passes, not the first one found.
            for (int i = 1; i <= 52; i++) {
                if (Cards[i].State == this.uStateQueen && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, Cards[i].Kind) && GetCountBigCard(Cards[i].Kind, Cards[i].Number) > 0) {
                    vIndexQueen = GetMinCard(this.uStateQueen, Cards[i].Kind);
                }
            }
            if (vIndexQueen != 0 && Cards[vIndexQueen].Number == 11) {
                vIndexQueen = 0;
            }
        }
        if (vIndexQueen == 0) {
            for (int i2 = 1; i2 <= 52; i2++) {
                if (Cards[i2].State == this.uStateQueen && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, Cards[i2].Kind)) {
                    vIndexQueen = GetMinCard(this.uStateQueen, Cards[i2].Kind);
                }
            }
            if (vIndexQueen != 0 && Cards[vIndexQueen].Number == 11) {
                vIndexQueen = 0;
            }
        }
        // Stage five skips the CheckKindInPlayer test, so GetMinCard alone decides whether the
        // kind has a card.
        if (vIndexQueen == 0) {
            this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
            }
            if (vIndexQueen != 0 && Cards[vIndexQueen].Number == 11) {
                vIndexQueen = 0;
            }
        }
        // From here the stages repeat the first five in the same order but keep a card numbered 11
        // if that is what they find.
        if (vIndexQueen == 0) {
            this.selectedKind = GetMinCountNotStartEnemy(this.vKindAllCard, this.uStateQueen);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
            }
        }
        if (vIndexQueen == 0) {
            this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
            }
        }
        if (vIndexQueen == 0) {
            for (int i3 = 1; i3 <= 52; i3++) {
                if (Cards[i3].State == this.uStateQueen && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, Cards[i3].Kind) && GetCountBigCard(Cards[i3].Kind, Cards[i3].Number) > 0) {
                    vIndexQueen = GetMinCard(this.uStateQueen, Cards[i3].Kind);
                }
            }
        }
        if (vIndexQueen == 0) {
            for (int i4 = 1; i4 <= 52; i4++) {
                if (Cards[i4].State == this.uStateQueen && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, Cards[i4].Kind)) {
                    vIndexQueen = GetMinCard(this.uStateQueen, Cards[i4].Kind);
                }
            }
        }
        if (vIndexQueen == 0) {
            this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                vIndexQueen = GetMinCard(this.uStateQueen, this.selectedKind);
            }
        }
        // 0 only when all ten stages found nothing; callers then fall back to -1.
        return vIndexQueen;
    }

    /**
     * True when the partner of uStateQueen, as given by CopartnerState, matches sState either
     * after ConvertCenterToState or as it stands, so callers may pass the State of a center card
     * directly.
     */
    private boolean IsCopartnerState(AnimBase.TAcgStatePlayer sState) {
        boolean result = CopartnerState(this.uStateQueen) == ConvertCenterToState(sState);
        if (!result) {
            return CopartnerState(this.uStateQueen) == sState;
        }
        return result;
    }

    /**
     * Runs when vOrder[0] is 0; it never reads the center slots or vKindPlay, and picks freely
     * across kinds through eleven numbered stages, each logged before it runs.
     */
    private int PlayQueen1() {
        addMesProcess("PlayQueen1---------------------------", true);
        // First tries the kind from GetNotHaveCardCopartner, if this player holds it, and plays
        // its lowest card only when this player holds no card numbered 11 or higher in that kind.
        this.selectedKind = GetNotHaveCardCopartner(this.vKindAllCard, this.uStateQueen);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
            if (!CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind)) {
                this.vIndex = GetMinCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0006", true);
                    return this.vIndex;
                }
            }
            // Second try passes the first kind as the extra argument, then applies the same
            // 11-and-above guard.
            this.selectedKind = GetNotHaveCardCopartner(this.vKindAllCard, this.uStateQueen, this.selectedKind);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && !CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind)) {
                this.vIndex = GetMinCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0005", true);
                    return this.vIndex;
                }
            }
        }
        addMesProcess("PlayQueen1: 01");
        // Stage 01 looks at the kind GetStartCardKind reports for the partner's state, and goes on
        // only when CheckHaveKindEnemy is true and CheckStartKindEnemy is false for it.
        this.vHoldKind = GetStartCardKind(CopartnerState(this.uStateQueen));
        if (this.vHoldKind != AnimBase.TAcgKindCard.kcNone && CheckHaveKindEnemy(this.vKindAllCard, this.uStateQueen, this.vHoldKind) && !CheckStartKindEnemy(this.uStateQueen, this.vHoldKind)) {
            this.selectedKind = this.vHoldKind;
            if (!CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind) && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind) && CheckHaveKindEnemy(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                // Here the highest card of the kind is played rather than the lowest.
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0007", true);
                    return this.vIndex;
                }
            }
            // Asks again with the kind just tried as the extra argument; this second pick skips
            // the enemy checks.
            this.vHoldKind = GetStartCardKind(CopartnerState(this.uStateQueen), this.selectedKind);
            if (this.vHoldKind != AnimBase.TAcgKindCard.kcNone) {
                this.selectedKind = this.vHoldKind;
                if (!CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind) && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                    this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0008", true);
                        return this.vIndex;
                    }
                }
            }
        }
        addMesProcess("PlayQueen1: 02");
        // Stage 02 acts only when CheckStartKindEnemy flags the GetCountSmartMin kind; it then
        // moves to the GetCountMin kind given that one as the extra argument.
        this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
        if (CheckStartKindEnemy(this.uStateQueen, this.selectedKind)) {
            this.selectedKind = GetCountMin(this.vKindAllCard, this.selectedKind, false);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                if (!CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind)) {
                    this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0051", true);
                        return this.vIndex;
                    }
                }
                // When this player holds the card numbered 11 or higher in the chosen kind, the
                // step looks for another kind: first one with BigNum 0 via CheckNotBigQueen, then
                // one without Card11 via CheckNotQueen.
                if (CheckQueen(this.selectedKind) || CheckBigQueen(this.selectedKind)) {
                    this.alternateKind = CheckNotBigQueen();
                    if (this.alternateKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.alternateKind) && !CheckStartKindEnemy(this.uStateQueen, this.alternateKind)) {
                        this.vIndex = GetMaxCard(this.uStateQueen, this.alternateKind);
                        if (this.vIndex != 0) {
                            addMesProcess("Qu0052", true);
                            return this.vIndex;
                        }
                    }
                    this.alternateKind = CheckNotQueen();
                    if (this.alternateKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.alternateKind)) {
                        // GetMinOrderCard with 11 is tried before the plain lowest card of the
                        // alternate kind.
                        this.vIndex = GetMinOrderCard(this.uStateQueen, this.alternateKind, 11);
                        if (this.vIndex != 0) {
                            addMesProcess("Qu0053", true);
                            return this.vIndex;
                        }
                        this.vIndex = GetMinCard(this.uStateQueen, this.alternateKind);
                        if (this.vIndex != 0) {
                            addMesProcess("Qu0054", true);
                            return this.vIndex;
                        }
                    }
                }
            }
        }
        addMesProcess("PlayQueen1: 03");
        // Stage 03 repeats stage 02 for the GetCountSmartMin kind without first requiring
        // CheckStartKindEnemy, but it does require CheckHaveKindEnemy for each kind it plays.
        this.selectedKind = GetCountSmartMin(this.vKindAllCard, false);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            if (!CheckQueen(this.selectedKind) && !CheckBigQueen(this.selectedKind) && CheckHaveKindEnemy(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0001", true);
                    return this.vIndex;
                }
            }
            if (CheckQueen(this.selectedKind) || CheckBigQueen(this.selectedKind)) {
                this.alternateKind = CheckNotBigQueen();
                if (this.alternateKind != AnimBase.TAcgKindCard.kcNone && !CheckQueen(this.alternateKind) && !CheckBigQueen(this.alternateKind)
                        && CheckHaveKindEnemy(this.vKindAllCard, this.uStateQueen, this.alternateKind) && !CheckStartKindEnemy(this.uStateQueen, this.alternateKind)) {
                    this.vIndex = GetMaxCard(this.uStateQueen, this.alternateKind);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0002", true);
                        return this.vIndex;
                    }
                }
                this.alternateKind = CheckNotQueen();
                if (this.alternateKind != AnimBase.TAcgKindCard.kcNone && CheckHaveKindEnemy(this.vKindAllCard, this.uStateQueen, this.alternateKind)) {
                    this.vIndex = GetMinOrderCard(this.uStateQueen, this.alternateKind, 11);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0003", true);
                        return this.vIndex;
                    }
                    this.vIndex = GetMinCard(this.uStateQueen, this.alternateKind);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0046", true);
                        return this.vIndex;
                    }
                }
            }
        }
        addMesProcess("PlayQueen1: 04");
        // Stage 04 runs only when CheckLevel(2) is true; otherwise control goes straight to stage
        // 05.
        if (CheckLevel(2)) {
            addMesProcess("PlayQueen1: 040001");
            this.selectedKind = GetCountSmartMax(this.vKindAllCard, false);
            addMesProcess("PlayQueen1: 040002");
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                addMesProcess("PlayQueen1: 041");
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                // The highest card of the kind is kept only if its Number is below 11; otherwise
                // GetMinOrderCard with 11 is asked instead, and that second result is not
                // filtered.
                if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                    addMesProcess("Qu0087", true);
                    return this.vIndex;
                }
                addMesProcess("PlayQueen1: 042");
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0088", true);
                    return this.vIndex;
                }
            }
            addMesProcess("PlayQueen1: 043");
            // Repeats the pair of tries on the GetCountMin kind, passing the GetCountSmartMax kind
            // as the extra argument.
            this.selectedKind = GetCountMin(this.vKindAllCard, this.selectedKind);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone && CheckKindInPlayer(this.vKindAllCard, this.uStateQueen, this.selectedKind)) {
                addMesProcess("PlayQueen1: 044");
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                    addMesProcess("Qu0089", true);
                    return this.vIndex;
                }
                addMesProcess("PlayQueen1: 045");
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0090", true);
                    return this.vIndex;
                }
            }
            addMesProcess("PlayQueen1: 046");
        }
        addMesProcess("PlayQueen1: 05");
        // Stage 05 is the same max-below-11-then-GetMinOrderCard pair on the GetCountSmartMax
        // kind, but without the CheckKindInPlayer test.
        this.selectedKind = GetCountSmartMax(this.vKindAllCard, false);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                addMesProcess("Qu0047", true);
                return this.vIndex;
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
            if (this.vIndex != 0) {
                addMesProcess("Qu0048", true);
                return this.vIndex;
            }
        }
        addMesProcess("PlayQueen1: 06");
        // Stage 06 asks GetAdvicePlay only once IndexHistory is at least 5, and rejects its answer
        // if it is numbered 11.
        if (IndexHistory >= 5) {
            this.vIndex = GetAdvicePlay(this.vKindAllCard, this.uStateQueen);
            if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                addMesProcess("Qu0049", true);
                return this.vIndex;
            }
        }
        addMesProcess("PlayQueen1: 07");
        // Stages 07 to 09 apply the same pair of tries in turn to the GetCountMin kind, to the
        // next GetCountMin kind after it, and to the GetCountMax kind.
        this.selectedKind = GetCountMin(this.vKindAllCard);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                addMesProcess("Qu0075", true);
                return this.vIndex;
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
            if (this.vIndex != 0) {
                addMesProcess("Qu0076", true);
                return this.vIndex;
            }
        }
        addMesProcess("PlayQueen1: 08");
        this.selectedKind = GetCountMin(this.vKindAllCard, this.selectedKind);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                addMesProcess("Qu0077", true);
                return this.vIndex;
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
            if (this.vIndex != 0) {
                addMesProcess("Qu0078", true);
                return this.vIndex;
            }
        }
        addMesProcess("PlayQueen1: 09");
        this.selectedKind = GetCountMax(this.vKindAllCard);
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0 && Cards[this.vIndex].Number < 11) {
                addMesProcess("Qu0079", true);
                return this.vIndex;
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
            if (this.vIndex != 0) {
                addMesProcess("Qu0080", true);
                return this.vIndex;
            }
        }
        addMesProcess("PlayQueen1: 10");
        // Stage 10 falls back to GetMathRandomCard; -1 is returned only if that finds nothing too.
        this.vIndex = GetMathRandomCard();
        if (this.vIndex != 0) {
            addMesProcess("Qu0039", true);
            return this.vIndex;
        }
        addMesProcess("PlayQueen1: 11");
        return -1;
    }

    /**
     * Runs when vOrder[0] is 1 and reads Cards[vPlay1[0]] without a zero check, so it depends on
     * GetOrderCenter having filled vPlay1 for this order.
     */
    private int PlayQueen2() {
        addMesProcess("PlayQueen2---------------------------", true);
        // When the card in vPlay1 is numbered 11 or higher, the step first tries this player's own
        // card numbered 11 in vKindPlay, then GetMinOrderCard with the number of the vPlay1 card,
        // then the lowest card of that kind.
        if (Cards[this.vPlay1[0]].Number >= 11) {
            this.vIndex = GetIndexCard(this.uStateQueen, this.vKindPlay, 11);
            if (this.vIndex != 0) {
                addMesProcess("Qu0009", true);
                return this.vIndex;
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vPlay1[0]].Number);
            if (this.vIndex != 0) {
                addMesProcess("Qu0010", true);
                return this.vIndex;
            }
            this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
            if (this.vIndex != 0) {
                addMesProcess("Qu0011", true);
                return this.vIndex;
            }
        }
        // vHold is the center card GetMaxCenter returns for the led kind; its Number is the bound
        // passed to GetAdvicePlayKind.
        this.vHold = GetMaxCenter(this.vKindPlay);
        this.vIndex = GetAdvicePlayKind(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
        if (this.vIndex != 0) {
            // An advised card numbered 11 or higher is swapped, in order, for GetMinOrderCard with
            // the vHold number, GetMinOrderCard with 11, GetMaxOrderCard with 11, and the highest
            // card of the kind. An advised card below 11 is returned as it is.
            if (Cards[this.vIndex].Number >= 11) {
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0058", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0062", true);
                    return this.vIndex;
                }
                this.vIndex = GetMaxOrderCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0063", true);
                    return this.vIndex;
                }
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0060", true);
                    return this.vIndex;
                }
            }
            addMesProcess("Qu0059", true);
            return this.vIndex;
        }
        // When the lowest card of the led kind is the one numbered 11, the highest card of that
        // kind is played instead, so the 11 is not thrown away low.
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            if (Cards[this.vIndex].Number == 11) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0013", true);
                    return this.vIndex;
                }
            }
            addMesProcess("Qu0012", true);
            return this.vIndex;
        }
        // This time GetAdvicePlayKind is asked with the number of the vPlay1 card instead of the
        // vHold card.
        this.vIndex = GetAdvicePlayKind(this.uStateQueen, this.vKindPlay, Cards[this.vPlay1[0]].Number);
        if (this.vIndex != 0) {
            addMesProcess("Qu0050", true);
            return this.vIndex;
        }
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            addMesProcess("Qu0014", true);
            return this.vIndex;
        } else if (this.vKindAllCard[Ord(this.vKindPlay)].Count == 1) {
            this.selectedKind = GetQueen();
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0015", true);
                    return this.vIndex;
                }
            }
        }
        // Asks GetCountSmallCard about the led kind and the number of the vPlay1 card; for any
        // result that is not negative, it tries the card numbered 11 of the GetQueen kind.
        this.vIndex = GetCountSmallCard(this.vKindPlay, Cards[this.vPlay1[0]].Number);
        if (this.vIndex > 0 || this.vIndex == 0) {
            this.selectedKind = GetQueen();
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0016", true);
                    return this.vIndex;
                }
            }
        }
        // Next it plays the highest card of the shortest kind holding a card above 11, then falls
        // back to GetMathRandomCard, and finally returns -1.
        this.selectedKind = GetBigQueen();
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0) {
                addMesProcess("Qu0017", true);
                return this.vIndex;
            }
        }
        this.vIndex = GetMathRandomCard();
        if (this.vIndex != 0) {
            addMesProcess("Qu0018", true);
            return this.vIndex;
        }
        return -1;
    }

    /**
     * Runs when vOrder[0] is 2, following vKindPlay while weighing whether the best center card of
     * that kind belongs to the partner.
     */
    private int PlayQueen3() {
        addMesProcess("PlayQueen3---------------------------", true);
        // With a card numbered 11 already in the center and the best led-kind center card not the
        // partner's, it tries GetMinOrderCard against that card's number, then the lowest card of
        // the led kind.
        if (CheckQueenInCenter()) {
            this.vHold = GetMaxCenter(this.vKindPlay);
            if (!IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0084", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0085", true);
                    return this.vIndex;
                }
            }
        }
        this.vHold = GetMaxCenter(this.vKindPlay);
        // When the best led-kind center card is numbered 11 or higher, the branch depends on
        // IsMulti and on whose card it is.
        if (Cards[this.vHold].Number >= 11) {
            // Unless IsMulti is set and the partner holds that center card, this player's own card
            // numbered 11 in the led kind is played if it has one.
            if (!IsMulti || !IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0019", true);
                    return this.vIndex;
                }
            }
            // With IsMulti set and the partner holding the center card, each of the first three
            // tries rejects the card numbered 11; only the last, the lowest card, accepts whatever
            // it finds.
            if (IsMulti && IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0045", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0042", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0043", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0044", true);
                    return this.vIndex;
                }
            }
            // Reached when the tries above found nothing: GetMinOrderCard against the center card,
            // then the lowest led-kind card.
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
            if (this.vIndex != 0) {
                addMesProcess("Qu0020", true);
                return this.vIndex;
            }
            this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
            if (this.vIndex != 0) {
                addMesProcess("Qu0021", true);
                return this.vIndex;
            }
        }
        // General case: a GetMinOrderCard result numbered 11 is replaced by the highest led-kind
        // card when one exists; otherwise it is returned.
        this.vHold = GetMaxCenter(this.vKindPlay);
        this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
        if (this.vIndex != 0) {
            if (Cards[this.vIndex].Number == 11) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0022", true);
                    return this.vIndex;
                }
            }
            addMesProcess("Qu0023", true);
            return this.vIndex;
        }
        // The lowest card is accepted only if it is not numbered 11; otherwise the highest
        // led-kind card follows.
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
            addMesProcess("Qu0024", true);
            return this.vIndex;
        }
        this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            addMesProcess("Qu0091", true);
            return this.vIndex;
        }
        this.vHold = GetMaxCenter(this.vKindPlay);
        // Unless the partner holds the best center card, the card numbered 11 of the GetQueen kind
        // is played.
        if (!IsCopartnerState(Cards[this.vHold].State)) {
            this.selectedKind = GetQueen();
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0025", true);
                    return this.vIndex;
                }
            }
        }
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            if (this.vIndex == 11) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0086", true);
                    return this.vIndex;
                }
            } else {
                addMesProcess("Qu0074", true);
                return this.vIndex;
            }
        }
        // Then it plays the highest card of the GetBigQueen kind, then falls back to
        // GetMathRandomCard, and finally returns -1.
        this.selectedKind = GetBigQueen();
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0) {
                addMesProcess("Qu0026", true);
                return this.vIndex;
            }
        }
        this.vIndex = GetMathRandomCard();
        if (this.vIndex != 0) {
            addMesProcess("Qu0027", true);
            return this.vIndex;
        }
        return -1;
    }

    /**
     * Runs when vOrder[0] is 3. It follows the same outline as PlayQueen3, with different choices
     * once the partner or IsMulti is involved.
     */
    private int PlayQueen4() {
        addMesProcess("PlayQueen4---------------------------", true);
        if (CheckQueenInCenter()) {
            this.vHold = GetMaxCenter(this.vKindPlay);
            if (!IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0081", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0083", true);
                    return this.vIndex;
                }
            }
            // With a card numbered 11 in the center and the partner holding the best led-kind
            // card, this player plays its highest led-kind card.
            if (IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0082", true);
                    return this.vIndex;
                }
            }
        }
        this.vHold = GetMaxCenter(this.vKindPlay);
        // Best led-kind center card numbered 11 or higher; the partner checks below apply only
        // when IsMulti is set.
        if (Cards[this.vHold].Number >= 11) {
            if (!IsMulti || !IsCopartnerState(Cards[this.vHold].State)) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0028", true);
                    return this.vIndex;
                } else if (Cards[this.vHold].Number == 11) {
                    this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, 11);
                    if (this.vIndex != 0) {
                        addMesProcess("Qu0073", true);
                        return this.vIndex;
                    }
                }
            }
            this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
            if (this.vIndex != 0) {
                // With IsMulti set, the highest card is kept only if it is numbered above 11;
                // otherwise GetMinOrderCard with 11 is asked.
                if (IsMulti && Cards[this.vIndex].Number > 11) {
                    addMesProcess("Qu0064", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0065", true);
                    return this.vIndex;
                }
            }
            this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
            if (this.vIndex != 0) {
                // Without IsMulti, any GetMinOrderCard result is kept; with it, a result numbered
                // 11 is swapped for GetMinOrderCard with 11.
                if (!IsMulti || Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0040", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0041", true);
                    return this.vIndex;
                }
            }
            this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
            if (this.vIndex != 0) {
                addMesProcess("Qu0030", true);
                return this.vIndex;
            }
            // If the led kind gives nothing, the same pair of tries, each rejecting 11, is applied
            // to the GetCountMin kind, to the next GetCountMin kind after it, and to the
            // GetCountMax kind.
            this.selectedKind = GetCountMin(this.vKindAllCard);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0067", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0068", true);
                    return this.vIndex;
                }
            }
            this.selectedKind = GetCountMin(this.vKindAllCard, this.selectedKind);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0071", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0072", true);
                    return this.vIndex;
                }
            }
            this.selectedKind = GetCountMax(this.vKindAllCard);
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0069", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0070", true);
                    return this.vIndex;
                }
            }
        }
        // General case: GetAdvicePlayKind is given the vHold number. If it advises the card
        // numbered 11, the code tries in order GetMinOrderCard, a highest card other than 11, and
        // the lowest card; any other advice is returned as it is.
        this.vHold = GetMaxCenter(this.vKindPlay);
        this.vIndex = GetAdvicePlayKind(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
        if (this.vIndex != 0) {
            if (Cards[this.vIndex].Number == 11) {
                this.vIndex = GetMinOrderCard(this.uStateQueen, this.vKindPlay, Cards[this.vHold].Number);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0061", true);
                    return this.vIndex;
                }
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0 && Cards[this.vIndex].Number != 11) {
                    addMesProcess("Qu0056", true);
                    return this.vIndex;
                }
                this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0066", true);
                    return this.vIndex;
                }
            }
            addMesProcess("Qu0057", true);
            return this.vIndex;
        }
        // A lowest led-kind card numbered 11 gives way to the highest card of that kind when one
        // exists.
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            if (Cards[this.vIndex].Number == 11) {
                this.vIndex = GetMaxCard(this.uStateQueen, this.vKindPlay);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0031", true);
                    return this.vIndex;
                }
            }
            addMesProcess("Qu0055", true);
            return this.vIndex;
        }
        this.vIndex = GetMinCard(this.uStateQueen, this.vKindPlay);
        if (this.vIndex != 0) {
            addMesProcess("Qu0032", true);
            return this.vIndex;
        }
        // Unless the partner holds the best center card, the card numbered 11 of the GetQueen kind
        // is played; then it tries GetBigQueen, then GetMathRandomCard, and finally returns -1.
        this.vHold = GetMaxCenter(this.vKindPlay);
        if (!IsCopartnerState(Cards[this.vHold].State)) {
            this.selectedKind = GetQueen();
            if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
                this.vIndex = GetIndexCard(this.uStateQueen, this.selectedKind, 11);
                if (this.vIndex != 0) {
                    addMesProcess("Qu0033", true);
                    return this.vIndex;
                }
            }
        }
        this.selectedKind = GetBigQueen();
        if (this.selectedKind != AnimBase.TAcgKindCard.kcNone) {
            this.vIndex = GetMaxCard(this.uStateQueen, this.selectedKind);
            if (this.vIndex != 0) {
                addMesProcess("Qu0034", true);
                return this.vIndex;
            }
        }
        this.vIndex = GetMathRandomCard();
        if (this.vIndex != 0) {
            addMesProcess("Qu0035", true);
            return this.vIndex;
        }
        return -1;
    }

    /**
     * Entry point: returns the Cards index to play for sState, or -1. The order of steps matters:
     * uStateQueen must be set before any helper runs, and GetOrderCenter must fill the arrays
     * before vKindPlay is derived from vPlay1.
     */
    public int PlayQueenComputer(AnimBase.TAcgStatePlayer sState) {
        this.uStateQueen = sState;
        addMesProcess("PlayQueenComputer: " + GetTextStateCard(this.uStateQueen));
        int Result = -1;
        try {
            // Fills vOrder and the four slot arrays in place.
            GetOrderCenter(this.vOrder, this.vPlay1, this.vPlay2, this.vPlay3, this.vPlay4);
            // A new array of five fresh TAcgResultCard objects is built on each call, so
            // GetPlayCardInfo never sees last turn's summary.
            this.vKindAllCard = new AnimBase.TAcgResultCard[5];
            for (int i = 0; i < this.vKindAllCard.length; i++) {
                this.vKindAllCard[i] = new AnimBase.TAcgResultCard();
            }
            GetPlayCardInfo(this.vKindAllCard, this.uStateQueen);
            if (this.vPlay1[0] != 0) {
                this.vKindPlay = Cards[this.vPlay1[0]].Kind;
            } else {
                this.vKindPlay = AnimBase.TAcgKindCard.kcNone;
            }
            // For example, vOrder[0] = 2 runs PlayQueen3; any value outside 0 to 3 runs no routine
            // and leaves Result at -1.
            if (this.vOrder[0] == 0) {
                Result = PlayQueen1();
            } else if (this.vOrder[0] == 1) {
                Result = PlayQueen2();
            } else if (this.vOrder[0] == 2) {
                Result = PlayQueen3();
            } else if (this.vOrder[0] == 3) {
                Result = PlayQueen4();
            }
            addMesProcess("PlayQueenComputer: " + Integer.toString(Result));
            return Result;
        } catch (Exception e) {
            Error("137", e);
            return Result;
        }
    }
}
