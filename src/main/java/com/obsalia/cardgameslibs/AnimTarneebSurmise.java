/*
 * Estimates how many tricks the computer seat should bid in Tarneeb from its per-suit hand
 * summary. SurmiseResultTarneeb fills a five-slot TAcgResultCard array through GetPlayCardInfo,
 * picks the trump suit, then scores trump length and the Card13 to Card10 flags, side suits
 * through GetResultCard, and short side suits. Partial strength is carried in the shared vHalf
 * flag: AddHalf returns 1 on every second call, so two halves make one trick. The estimate is then
 * either turned into a bid of at least 7 checked against GetMaxEnsure (IsTarneeb63 mode) or
 * clamped by vEnsureCopartner and the GetResultFinal score.
 */
package com.obsalia.cardgameslibs;

public class AnimTarneebSurmise extends AnimTarneebComputer {
    /**
     * Keys passed to addMesProcess to tag which scoring rule fired in the process log; the
     * numbering has gaps.
     */
    private final String sMesPro001 = "Pro001";
    private final String sMesPro002 = "Pro002";
    private final String sMesPro003 = "Pro003";
    private final String sMesPro004 = "Pro004";
    private final String sMesPro005 = "Pro005";
    private final String sMesPro006 = "Pro006";
    private final String sMesPro007 = "Pro007";
    private final String sMesPro008 = "Pro008";
    private final String sMesPro009 = "Pro009";
    private final String sMesPro010 = "Pro010";
    private final String sMesPro011 = "Pro011";
    private final String sMesPro012 = "Pro012";
    private final String sMesPro021 = "Pro021";
    private final String sMesPro022 = "Pro022";
    private final String sMesPro023 = "Pro023";
    private final String sMesPro024 = "Pro024";
    private final String sMesPro025 = "Pro025";
    private final String sMesPro026 = "Pro026";
    private final String sMesPro027 = "Pro027";
    private final String sMesPro028 = "Pro028";
    private final String sMesPro029 = "Pro029";
    private final String sMesPro030 = "Pro030";
    private final String sMesPro031 = "Pro031";
    private final String sMesPro035 = "Pro035";
    private final String sMesPro036 = "Pro036";

    /**
     * Per-suit summaries indexed by suit ordinal; slot 0 is allocated, but every loop here reads
     * only slots 1 to 4.
     */
    private TAcgResultCard[] vKindAllCard;
    private TAcgStatePlayer uStateTarneebSurmise;
    /**
     * Pending-half flag shared by AddHalf, GetResultCard and the scoring branches, so results
     * depend on the order in which halves are added.
     */
    private boolean vHalf;
    /**
     * Cached result of CopartnerEnsure for the current estimate, compared with 5, 7 and
     * GetMaxEnsure below.
     */
    private int vEnsureCopartner;
    /**
     * Ordinal of the chosen trump suit; indexes vKindAllCard and is skipped by every side-suit
     * loop.
     */
    private int trumpSuit;

    /**
     * Returns the Ensure value of the seat reached by applying incStatePlayer twice, EnsureEast if
     * no case matches, and 0 outside multi-player mode.
     */
    private int CopartnerEnsure(TAcgStatePlayer uStatePlayer) {
        if (IsMulti) {
            switch (incStatePlayer(incStatePlayer(uStatePlayer))) {
                case scNorth:
                    return EnsureNorth;
                case scWest:
                    return EnsureWest;
                case scSouth:
                    return EnsureSouth;
                case scEast:
                    return EnsureEast;
            }
            return EnsureEast;
        }
        return 0;
    }

    // رقم ترتيب اللعب
    private int OrderPlay() {
        TAcgStatePlayer uStatePlay;

        // Counts from the seat after PlayPartNow: 1 when the estimating seat comes right after it,
        // rising by one per advance; 5 means it was not met within four steps.
        uStatePlay = incStatePlayer(PlayPartNow);
        for (int i = 1; i <= 4; i++) {
            if (uStatePlay == uStateTarneebSurmise)
                return i;

            uStatePlay = incStatePlayer(uStatePlay);
        }

        return 5;
    }

    /**
     * From vHalf false, the first call returns 0 and leaves a half pending, the second returns 1
     * and clears it; a call made while a half is pending therefore rounds it up to a trick.
     */
    private int AddHalf() {
        if (vHalf) {
            vHalf = false;
            return 1;
        } else {
            vHalf = true;
            return 0;
        }
    }

    /**
     * Sums trick estimates over the three side suits; it can flip vHalf, so calling it twice may
     * not give the same total.
     */
    private int GetResultCard() {
        int iValue;

        iValue = 0;
        for (int i = 1; i <= 4; i++) {
            if (trumpSuit == i)
                continue;

            // BigSum of 5 counts every card of the suit as a trick; otherwise BigNum picks the
            // rule.
            if (vKindAllCard[i].BigSum != 5) {
                if (vKindAllCard[i].BigNum == 3) {
                    // BigNum 3 is worth 3, or 5 when the suit holds more than five cards.
                    if (vKindAllCard[i].Count > 5) {
                        iValue += 5;
                        continue;
                    }

                    iValue += 3;
                } else {
                    // BigNum other than 2 or 3 scores only Card13.
                    if (vKindAllCard[i].BigNum != 2)
                    {
                        if (vKindAllCard[i].Card13)
                            iValue++;
                        continue;
                    }

                    // Example: BigNum 2 with Card13 and Card11 in a three-card suit adds 1 + 1 =
                    // 2.
                    if (vKindAllCard[i].Card13) {
                        iValue++;
                        if (vKindAllCard[i].Card12 || (vKindAllCard[i].Card11 && vKindAllCard[i].Count >= 3)) {
                            iValue++;
                        }
                        continue;
                    }

                    if ((vKindAllCard[i].Card12 && vKindAllCard[i].Card11) || (vKindAllCard[i].Card12 && vKindAllCard[i].Card10 && vKindAllCard[i].Count >= 4)) {
                        iValue++;
                        continue;
                    }

                    // Card11 in a suit of two or more is only a half, added through AddHalf.
                    if (vKindAllCard[i].Card11 && vKindAllCard[i].Count >= 2) {
                        iValue = iValue + AddHalf();
                    }
                }
            } else {
                iValue += vKindAllCard[i].Count;
            }
        }

        return iValue;
    }

    // نوع اللعب
    private TAcgKindCard GetKindPlay() {
        // Picks the longest suit; ties go to higher BigSum, then to the suit without Card13.
        // iValue starts at -1 so suit 1 always becomes the first candidate, keeping Ord(kcKing) a
        // usable index in the tie checks. On an exception the suit found so far is returned.
        TAcgKindCard kcKing;
        int iValue = -1;

        kcKing = TAcgKindCard.kcNone;

        try {
            for (int i = 1; i <= 4; i++) {
                if (iValue < vKindAllCard[i].Count) {
                    kcKing = TAcgKindCard(i);
                    iValue = vKindAllCard[i].Count;
                } else if (iValue == vKindAllCard[i].Count) {
                    if (vKindAllCard[Ord(kcKing)].BigSum < vKindAllCard[i].BigSum) {
                        kcKing = TAcgKindCard(i);
                        iValue = vKindAllCard[i].Count;
                    } else if (vKindAllCard[Ord(kcKing)].BigSum == vKindAllCard[i].BigSum)
                        if (vKindAllCard[Ord(kcKing)].Card13 && !vKindAllCard[i].Card13) {
                            kcKing = TAcgKindCard(i);
                            iValue = vKindAllCard[i].Count;
                        }
                }
            }

            // Records the chosen suit for this seat before it is returned.
            SetKindHoldPlay(uStateTarneebSurmise, kcKing);

        } catch (Exception e) {
            Error("128", e);
        }

        return kcKing;
    }

    // عدد اللعبات
    @Override
    public int SurmiseResultTarneeb(TAcgStatePlayer uStateTarneebSurmise) {
        int iValue = -1;

        // The base estimate runs first; its result is not used here.
        super.SurmiseResultTarneeb(uStateTarneebSurmise);
        this.uStateTarneebSurmise = uStateTarneebSurmise;

        try {
            addMesProcess("SurmiseResult");
            addMesProcess(GetTextPlayer(this.uStateTarneebSurmise) + "---------------------------------");

            vEnsureCopartner = CopartnerEnsure(this.uStateTarneebSurmise);

            // A fresh array each call, so no counts carry over from an earlier seat.
            vKindAllCard = new TAcgResultCard[5];

            for (int i = 0; i < vKindAllCard.length; i++) {
                vKindAllCard[i] = new TAcgResultCard();
            }

            GetPlayCardInfo(vKindAllCard, this.uStateTarneebSurmise);

            // In 63 mode the seat picks its own trump; otherwise the MasterCard suit is used.
            if (IsTarneeb63)
                trumpSuit = Ord(GetKindPlay());
            else
                trumpSuit = Ord(MasterCard);

            // Starts each estimate with no half pending.
            vHalf = false;

            // Five or more trumps are needed for the main estimate; fewer yields 0, which sends
            // the hand to the honor count below.
            if (vKindAllCard[trumpSuit].Count >= 5) {
                // Weaker trump holdings (BigSum under 4, BigNum not 3) are scored by BigNum and
                // Card13/Card10; stronger ones go to the else branch.
                if (vKindAllCard[trumpSuit].BigSum < 4 && vKindAllCard[trumpSuit].BigNum != 3) {

                    // Example: BigNum 2 with Count 6 gives 2 + (6 - 4) = 4 before side suits are
                    // added.
                    if (vKindAllCard[trumpSuit].BigNum == 2) {
                        addMesProcess(sMesPro002);
                        iValue = vKindAllCard[trumpSuit].BigNum;
                        if (vKindAllCard[trumpSuit].Count - (vKindAllCard[trumpSuit].BigNum + 2) > 0)
                            iValue = iValue + (vKindAllCard[trumpSuit].Count - (vKindAllCard[trumpSuit].BigNum + 2));
                        iValue = iValue + GetResultCard();
                    } else if (vKindAllCard[trumpSuit].BigNum == 2) {
                        addMesProcess(sMesPro002);
                        iValue = vKindAllCard[trumpSuit].BigNum;
                        if (vKindAllCard[trumpSuit].Count - (vKindAllCard[trumpSuit].BigNum + 2) > 0)
                            iValue = iValue + (vKindAllCard[trumpSuit].Count - (vKindAllCard[trumpSuit].BigNum + 2));
                        iValue = iValue + GetResultCard();
                    } else if (vKindAllCard[trumpSuit].BigNum == 1 && vKindAllCard[trumpSuit].Card13 && vKindAllCard[trumpSuit].Card10) {
                        addMesProcess(sMesPro003, true);
                        iValue = (vKindAllCard[trumpSuit].BigNum + 1) + GetResultCard();
                        if (iValue == 4)
                            iValue = 5;
                    } else if (vKindAllCard[trumpSuit].BigNum == 1 && vKindAllCard[trumpSuit].Card13) {
                        // One plus side suits; a 3, or a 2 with a half pending, jumps to 5,
                        // anything else gains 1.
                        addMesProcess(sMesPro004);
                        iValue = (vKindAllCard[trumpSuit].BigNum + GetResultCard());
                        if (iValue == 3 || (iValue == 2 && vHalf)) {
                            iValue = 5;
                        } else {
                            iValue++;
                        }
                    } else {
                        addMesProcess(sMesPro005);
                        iValue = GetResultCard() + vKindAllCard[trumpSuit].BigSum;
                        // With a half pending, AddHalf returns 1 here and clears it, rounding the
                        // half up.
                        if (vHalf) {
                            iValue = iValue + AddHalf();
                        }
                    }
                } else {
                    // BigSum 5 counts the whole suit; BigNum 3 counts Count minus one plus a half,
                    // e.g. Count 6 gives 5 + AddHalf before side suits.
                    addMesProcess(sMesPro001);
                    if (vKindAllCard[trumpSuit].BigSum == 5) {
                        iValue = vKindAllCard[trumpSuit].Count;
                    } else {
                        iValue = 0;
                        if (vKindAllCard[trumpSuit].BigNum == 3)
                            iValue = vKindAllCard[trumpSuit].Count - 1;

                        iValue = iValue + AddHalf();
                    }
                    iValue = iValue + GetResultCard();
                }

                // Low non-zero estimates of 1 to 3 get another half.
                if (iValue != 0 && iValue <= 3) {
                    addMesProcess(sMesPro006);
                    iValue = iValue + AddHalf();
                }

                // Estimates of 1 to 4 gain from short side suits. iValue grows inside the loop, so
                // the iValue >= 5 test sees earlier bonuses: from 4 with 7 trumps and two voids,
                // the first void adds 2 (6), the second adds 1 (7), then the cap gives 5.
                if (iValue != 0 && iValue < 5) {
                    addMesProcess(sMesPro007);

                    addMesProcess("Before: " + Integer.toString(iValue));

                    for (int i = 1; i <= 4; i++) {
                        if (trumpSuit == i)
                            continue;

                        if (vKindAllCard[i].Count == 0) {
                            addMesProcess(sMesPro008);
                            if (vKindAllCard[trumpSuit].Count <= 7 && iValue >= 5) {
                                iValue++;
                                addMesProcess(sMesPro022, true);
                            } else {
                                iValue = iValue + 2;
                                addMesProcess(sMesPro021, true);
                            }
                        } else if (vKindAllCard[i].Count == 1) {
                            addMesProcess(sMesPro009);
                            if (vKindAllCard[trumpSuit].Count <= 7 && iValue >= 5) {
                                iValue = iValue + AddHalf();
                                addMesProcess(sMesPro024, true);
                            } else {
                                iValue++;

                                addMesProcess(sMesPro023, true);
                            }
                        } else if (vKindAllCard[i].Count == 2) {
                            addMesProcess(sMesPro010, true);
                            iValue = iValue + AddHalf();
                        }
                    }

                    // The distribution bonus never lifts the estimate above 5.
                    if (iValue > 5)
                        iValue = 5;

                    addMesProcess("After: " + Integer.toString(iValue));
                }
            } else
                iValue = 0;

            // Fallback honor-based count, reached when the main estimate was 0 or the hand had
            // under five trumps.
            if (iValue == 0) {
                addMesProcess("Not Play card", true);
                addMesProcess(sMesPro031, true);

                addMesProcess("Before: " + Integer.toString(iValue), true);

                iValue = 0;
                // Only the trump suit passes the test inside this loop, so it scores trumps alone,
                // from 4 for all of Card13 to Card10 down to 1.
                for (int i = 1; i <= 4; i++) {
                    if (trumpSuit == i) {
                        if (vKindAllCard[i].Card13 && vKindAllCard[i].Card12 && vKindAllCard[i].Card11 && vKindAllCard[i].Card10)
                            iValue = iValue + 4;
                        else if (vKindAllCard[i].Card13 && vKindAllCard[i].Card12 && vKindAllCard[i].Card11)
                            iValue = iValue + 3;
                        else if ((vKindAllCard[i].Card13 && vKindAllCard[i].Card12) || (vKindAllCard[i].Card13 && vKindAllCard[i].Card11) ||
                                (vKindAllCard[i].Card12 && vKindAllCard[i].Card10 && vKindAllCard[i].Count >= 3)) {
                            iValue = iValue + 2;
                        } else if (vKindAllCard[i].Card13)
                            iValue++;
                        else if (vKindAllCard[i].Card12 && vKindAllCard[i].Card11 && vKindAllCard[i].Count >= 3)
                            iValue = iValue + 2;
                        else if (vKindAllCard[i].Card12 ||
                                (vKindAllCard[i].Card11 && vKindAllCard[i].Count >= 3) || vKindAllCard[i].BigSum >= 3 || vKindAllCard[i].BigNum >= 2)
                            iValue++;
                    }
                }

                // A 2 with more than five trumps becomes 3.
                if (vKindAllCard[trumpSuit].Count > 5 && iValue == 2)
                    iValue++;

                addMesProcess("Center: " + Integer.toString(iValue), true);

                // Each side suit adds 2, 1 or a half according to its Card13/Card12 flags and
                // length.
                for (int i = 1; i <= 4; i++) {
                    if (trumpSuit == i)
                        continue;

                    if ((vKindAllCard[i].BigNum == 3 && vKindAllCard[i].Count <= 4) || (vKindAllCard[i].Card13 && vKindAllCard[i].Card12 && vKindAllCard[trumpSuit].Count >= 4) ||
                            (vKindAllCard[i].Card13 && vKindAllCard[i].Card12 && vKindAllCard[i].Count <= 3)) {
                        iValue = iValue + 2;
                    } else if (vKindAllCard[i].Card13 || (vKindAllCard[i].Card12 && vKindAllCard[i].Count == 3)) {
                        iValue++;
                    } else if (vKindAllCard[i].Card12 && vKindAllCard[i].Count == 4) {
                        iValue = iValue + AddHalf();
                    }
                }

                addMesProcess("After: " + Integer.toString(iValue), true);
            }

// لعبات الطرنيب 63
            if (IsTarneeb63) {
                // Bid is the trick estimate plus 2, raised to 7 with six or more trumps; e.g.
                // iValue 4 with 6 trumps gives 6, then 7.
                int nTarneebValue = iValue + 2;

                if (nTarneebValue < 7 && vKindAllCard[trumpSuit].Count >= 6)
                    nTarneebValue = 7;

                int nTimMax = GetMaxEnsure();
                int nTarneebResult = 0;

                // Cases in order: a GetMaxEnsure of 7 or 8 that differs from vEnsureCopartner and
                // equals our value is topped by one; a 7 or 8 while vEnsureCopartner is a
                // different value of at least 7 is topped by one; a 7 equal to vEnsureCopartner is
                // raised only when OrderPlay is not 4; a vEnsureCopartner of 7 with our value at
                // most 8 leaves 0; otherwise our own value is bid.
                if (nTimMax >= 7 && nTimMax <= 8 && vEnsureCopartner != nTimMax && nTimMax == nTarneebValue)
                    nTarneebResult = nTarneebValue + 1;
                else if (nTimMax >= 7 && nTimMax <= 8 && vEnsureCopartner >= 7 && vEnsureCopartner != nTimMax && nTarneebValue >= 7)
                    nTarneebResult = nTimMax + 1;
                else if (nTimMax == 7 && vEnsureCopartner == nTimMax && nTarneebValue >= 7) {
                    if (OrderPlay() != 4)
                        nTarneebResult = vEnsureCopartner + 1;
                } else if (vEnsureCopartner == 7 && nTarneebValue <= 8) {
                    addMesProcess(sMesPro035, true);
                } else {
                    if (vEnsureCopartner == 7 && nTarneebValue > 8) {
                        addMesProcess(sMesPro036, true);
                    }
                    nTarneebResult = nTarneebValue;
                }

                // With GetMaxEnsure at 0 and this seat fourth in OrderPlay, bids above 7 drop to
                // 7.
                if (nTarneebResult > 7 && nTimMax == 0 && OrderPlay() == 4)
                    nTarneebResult = 7;

                // Only a bid of at least 7 that exceeds GetMaxEnsure is returned; anything else
                // becomes -1.
                if (nTarneebResult >= 7 && nTarneebResult > nTimMax)
                    iValue = nTarneebResult;
                else
                    iValue = -1;

            } else {
                // Side suits plus trump length: each trump beyond four adds one, no trumps caps at
                // 2, one to three trumps caps at 3; e.g. GetResultCard 3 with 6 trumps gives 5.
                // vHalf is not reset here, so a half left pending earlier still counts.
                if (iValue == 0) {
                    addMesProcess(sMesPro011, true);

                    addMesProcess("Before: " + Integer.toString(iValue), true);

                    iValue = GetResultCard();

                    if (vKindAllCard[trumpSuit].Count >= 4) {
                        iValue = iValue + (vKindAllCard[trumpSuit].Count - 4);
                        addMesProcess(sMesPro025, true);
                    } else if (vKindAllCard[trumpSuit].Count == 0 && iValue > 2) {
                        addMesProcess(sMesPro026, true);

                        iValue = 2;
                    } else if (vKindAllCard[trumpSuit].Count <= 3 && iValue > 3) {
                        addMesProcess(sMesPro027, true);

                        iValue = 3;
                    }

                    addMesProcess("After: " + Integer.toString(iValue), true);
                }

                // An estimate of 4 or 8 with a half still pending is rounded up by one.
                if (iValue != 0 && (iValue == 4 || iValue == 8) && vHalf) {
                    addMesProcess(sMesPro012, true);

                    iValue = iValue + 1;
                }

                // vEnsureCopartner above 5 turns any estimate up to 5 into 3; exactly 5 caps
                // estimates above 5 at 5 and turns 4 or 5 into 3.
                if (IsMulti) {
                    if (vEnsureCopartner > 5 && iValue <= 5) {
                        addMesProcess(sMesPro028, true);
                        iValue = 3;
                    } else if (vEnsureCopartner == 5 && iValue > 5) {
                        addMesProcess(sMesPro029, true);
                        iValue = 5;
                    } else if (vEnsureCopartner == 5 && iValue > 3) {
                        addMesProcess(sMesPro030, true);
                        iValue = 3;
                    }
                }

                // The returned estimate is never below 2.
                if (iValue <= 2)
                    iValue = 2;

                // GetResultFinal overrides everything above: 40 or more gives 4, 30 to 39 gives 3.
                if (GetResultFinal(this.uStateTarneebSurmise) >= 40)
                    iValue = 4;
                else if (GetResultFinal(this.uStateTarneebSurmise) >= 30)
                    iValue = 3;
            }

        } catch (Exception e) {
            // Any failure returns -1, the same value 63 mode uses for a rejected bid.
            Error("009", e);
            iValue = -1;
        }

        addMesProcess("SurmiseResult: " + Integer.toString(iValue));
        return iValue;
    }
}
