/*
 * Picks the card index a computer player at state uStateDiamond plays, in a game where diamonds
 * are handled apart from the other kinds, building on the card, history and helper methods
 * inherited from AnimPlayQueenComputer. PlayDiamondComputer is the entry point. It stores the
 * player state, reads the centre order into single-element arrays, rebuilds per-kind counts and
 * hands off to one of four PlayDiamondN strategies according to vOrder[0]. Each strategy walks a
 * fixed list of rules and returns the first nonzero card index it finds, logging a Di tag that
 * names the rule, with GetMathRandomCard as the last resort shared by all four. The private
 * methods share uStateDiamond, vKindAllCard, vKindPlay and the scratch fields, so they only make
 * sense after PlayDiamondComputer has set them in the same call.
 */
package com.obsalia.cardgameslibs;

public class AnimPlayDiamondComputer extends AnimPlayQueenComputer {

    /**
     * Per-kind summary, rebuilt with five fresh entries on every PlayDiamondComputer call and
     * indexed with Ord(kind), as in vKindAllCard[Ord(vKindPlay)].Count.
     */
    private TAcgResultCard[] vKindAllCard;

    /**
     * Shared scratch value, often assigned inside conditions. It can hold a History index, a card
     * index or a count depending on the step, so read it only right after the assignment that set
     * it.
     */
    private int vIndex;

    /**
     * Player being decided for; set first thing in PlayDiamondComputer and passed to nearly every
     * helper.
     */
    private TAcgStatePlayer uStateDiamond;

    /**
     * vKindPlay is the kind of the first card in the centre, or kcNone when vPlay1[0] is 0;
     * selectedKind is the kind the current rule is trying.
     */
    private TAcgKindCard vKindPlay, selectedKind;

    /**
     * Single-element arrays used as out-parameters for GetOrderCenter; only element 0 is read.
     */
    private int[] vOrder, vPlay1, vPlay2, vPlay3, vPlay4;

    /**
     * In PlayDiamond3 and PlayDiamond4, holds the centre card index returned by
     * GetMaxCenter(vKindPlay).
     */
    private int vHold;

    /**
     * Written only in PlayDiamond1, where it keeps the kind GetStartCardKind reports for the
     * partner.
     */
    private TAcgKindCard vHoldKind;

    /**
     * Rule tags passed to addMesProcess so the log shows which rule produced the chosen card.
     */
    private final String sMesDi0001 = "Di0001";
    private final String sMesDi0002 = "Di0002";
    private final String sMesDi0003 = "Di0003";
    private final String sMesDi0004 = "Di0004";
    private final String sMesDi0005 = "Di0005";
    private final String sMesDi0006 = "Di0006";
    private final String sMesDi0007 = "Di0007";
    private final String sMesDi0008 = "Di0008";
    private final String sMesDi0009 = "Di0009";
    private final String sMesDi0010 = "Di0010";
    private final String sMesDi0011 = "Di0011";
    private final String sMesDi0012 = "Di0012";
    private final String sMesDi0013 = "Di0013";
    private final String sMesDi0014 = "Di0014";
    private final String sMesDi0015 = "Di0015";
    private final String sMesDi0016 = "Di0016";
    private final String sMesDi0017 = "Di0017";
    private final String sMesDi0018 = "Di0018";
    private final String sMesDi0019 = "Di0019";
    private final String sMesDi0020 = "Di0020";
    private final String sMesDi0021 = "Di0021";
    private final String sMesDi0022 = "Di0022";
    private final String sMesDi0023 = "Di0023";
    private final String sMesDi0024 = "Di0024";
    private final String sMesDi0025 = "Di0025";
    private final String sMesDi0026 = "Di0026";
    private final String sMesDi0027 = "Di0027";
    private final String sMesDi0028 = "Di0028";
    private final String sMesDi0029 = "Di0029";
    private final String sMesDi0030 = "Di0030";
    private final String sMesDi0031 = "Di0031";
    private final String sMesDi0032 = "Di0032";
    private final String sMesDi0033 = "Di0033";
    private final String sMesDi0034 = "Di0034";
    private final String sMesDi0035 = "Di0035";

    private final String sMesDi0036 = "Di0036";

    private final String sMesDi0037 = "Di0037";
    private final String sMesDi0038 = "Di0038";

    private final String sMesDi0039 = "Di0039";


    /**
     * Allocates the out-parameter arrays with length 1, so GetOrderCenter can write element 0
     * before anything is read.
     */
    public AnimPlayDiamondComputer() {
        vIndex = 0;
        vHold = 0;
        vOrder = new int[1];
        vPlay1 = new int[1]; vPlay2 = new int[1]; vPlay3 = new int[1]; vPlay4 = new int[1];
    }


    // Резервный выбор карты, когда остальные правила не сработали
    private int GetMathRandomCard() {
        // Tries up to seven sources in order and stops at the first nonzero index. The first three
        // skip diamonds, the fourth and fifth accept any kind, and the last two ask for diamonds
        // directly. It returns 0 when every source fails.
        int Result = 0;

        selectedKind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
        if(selectedKind != TAcgKindCard.kcNone && selectedKind != TAcgKindCard.kcDiamond && CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind)) {
            Result = GetMinCard(uStateDiamond, selectedKind);
            // The suffix from 00 to 06 records which step of the cascade chose the card.
            addMesProcess(sMesDi0005 + " _ 00", true);
        }

        if(Result == 0) {
            selectedKind = GetCountSmartMin(vKindAllCard, false);
            if(selectedKind != TAcgKindCard.kcNone && selectedKind != TAcgKindCard.kcDiamond && CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind)) {
                Result = GetMinCard(uStateDiamond, selectedKind);
                addMesProcess(sMesDi0005 + " _ 01", true);
            }
        }

        if(Result == 0) {
            selectedKind = GetCountSmartMax(vKindAllCard, false);
            if(selectedKind != TAcgKindCard.kcNone && selectedKind != TAcgKindCard.kcDiamond && CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind)) {
                Result = GetMinCard(uStateDiamond, selectedKind);
                addMesProcess(sMesDi0005 + " _ 02", true);
            }
        }

        // Repeats the first step without the diamond exclusion, so a diamond can be picked here
        // when it is the kind GetMinCountNotStartEnemy returns.
        if (Result == 0) {
            selectedKind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            if (selectedKind != TAcgKindCard.kcNone && Result == 0 && CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind)) {
                Result = GetMinCard(uStateDiamond, selectedKind);
                addMesProcess(sMesDi0005 + " _ 03", true);
            }
        }

        if (Result == 0) {
            selectedKind = GetCountSmartMin(vKindAllCard, false);
            if (selectedKind != TAcgKindCard.kcNone && CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind)) {
                Result = GetMinCard(uStateDiamond, selectedKind);
                addMesProcess(sMesDi0005 + " _ 04", true);
            }
        }

        if(Result == 0) {
            Result = GetMinAnyCard(uStateDiamond, TAcgKindCard.kcDiamond);
            // Steps 05 and 06 log their tag even when they also return 0.
            addMesProcess(sMesDi0005 + " _ 05", true);
        }

        if(Result == 0) {
            Result = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond);
            addMesProcess(sMesDi0005 + " _ 06", true);
        }

        return Result;
    }


    // Проверка: принадлежит ли указанное состояние партнёру
    private boolean IsCopartnerState(TAcgStatePlayer uState) {
        // Compares the partner of uStateDiamond against both ConvertCenterToState(uState) and
        // uState itself, so a state in either form is recognised.
        boolean Result = (CopartnerState(uStateDiamond) == ConvertCenterToState(uState));
        if(!Result)
           Result = (CopartnerState(uStateDiamond) == uState);

        return Result;
    }


    private int PlayDiamond1() {
        try {

            // Only when this player is PlayPartNow. vIndex first takes the History index from
            // GetStartNotCardIndex for the partner, then is overwritten with our lowest card of
            // that non-diamond kind. That card is played when GetCountSmallCard reports at most
            // one diamond below its number.
            if((uStateDiamond == PlayPartNow) &&
               ((vIndex = GetStartNotCardIndex(CopartnerState(uStateDiamond))) != 0) &&
               (History[vIndex].Kind != TAcgKindCard.kcDiamond) &&
               ((vIndex = GetMinCard(uStateDiamond, History[vIndex].Kind)) != 0) &&
               (GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) <= 1)) {
               addMesProcess(sMesDi0036, true);
               return vIndex;
            }

            CheckLevel(2);
            // From the sixth history entry at level 2, a non-diamond advice card is played if
            // CheckKindInPlayer holds for its kind. Otherwise the lowest card of the kind from
            // GetCountMin is played, as long as it is not a diamond.
            if(CheckLevel(2) && (IndexHistory >= 6) && ((vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond)) != 0) && (Cards[vIndex].Kind != TAcgKindCard.kcDiamond)) {
               if(CheckKindInPlayer(vKindAllCard, uStateDiamond, Cards[vIndex].Kind)) {
                  addMesProcess(sMesDi0037, true);
                  return vIndex;
               }
               else if(((selectedKind = GetCountMin(vKindAllCard, Cards[vIndex].Kind, false)) != TAcgKindCard.kcNone)) {
                  if(((vIndex = GetMinCard(uStateDiamond, selectedKind)) != 0) && (Cards[vIndex].Kind != TAcgKindCard.kcDiamond)) {
                     addMesProcess(sMesDi0038, true);
                     return vIndex;
                  }
               }
            }

            // From the eighth history entry, a non-diamond advice card is accepted with no level
            // check.
            if ((IndexHistory >= 8) && ((vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond)) != 0) && (Cards[vIndex].Kind != TAcgKindCard.kcDiamond)) {
                addMesProcess(sMesDi0032, true);
                return vIndex;
            }

            // When the partner is PlayPartNow and an enemy holds diamonds, our lowest diamond is
            // led if its number is at most 5, or if at most one smaller diamond is counted.
            if(IsCopartnerState(PlayPartNow) && (CheckHaveKindEnemy(vKindAllCard, uStateDiamond, TAcgKindCard.kcDiamond))) {
               if((vIndex = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond)) != 0) {
                  if(Cards[vIndex].Number <= 5) {
                     addMesProcess(sMesDi0033, true);
                     return vIndex;
                  }
                  else if(GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) <= 1) {
                     addMesProcess(sMesDi0034, true);
                     return vIndex;
                  }
               }
            }

            // Leads the highest card of the kind GetNotHaveCardCopartner returns, provided
            // CheckKindInPlayer passes for it.
            selectedKind = GetNotHaveCardCopartner(vKindAllCard, uStateDiamond);
            if((selectedKind != TAcgKindCard.kcNone) && (CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind))) {
               vIndex = GetMaxCard(uStateDiamond, selectedKind);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0001, true);
                  return vIndex;
               }
            }

            selectedKind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            vHoldKind = TAcgKindCard.kcNone;
            // If the partner started a kind and an enemy holds it, a diamond is led low only when
            // we are PlayPartNow, and any other kind is led high. If no enemy holds it, the advice
            // card is played with no diamond check.
            if((vHoldKind = GetStartCardKind(CopartnerState(uStateDiamond))) != TAcgKindCard.kcNone) {
               selectedKind = vHoldKind;
               if(CheckHaveKindEnemy(vKindAllCard, uStateDiamond, selectedKind)) {
                  if ((selectedKind == TAcgKindCard.kcDiamond) && (uStateDiamond == PlayPartNow)) {
                     vIndex = GetMinCard(uStateDiamond, selectedKind);
                     if (vIndex != 0) {
                        addMesProcess(sMesDi0027, true);
                        return vIndex;
                     }
                  }

                  if ((selectedKind != TAcgKindCard.kcDiamond) && ((vIndex = GetMaxCard(uStateDiamond, selectedKind)) != 0) && (CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind))) {
                     addMesProcess(sMesDi0002, true);
                     return vIndex;
                  }
               }
               else {
                  if ((vIndex = GetAdvicePlay(vKindAllCard, uStateDiamond)) != 0) {
                     addMesProcess(sMesDi0031, true);
                     return vIndex;
                  }
               }
            }

            // Non-diamond kind with the fewest cards that no enemy started: the highest card is
            // tried first, then the lowest.
            selectedKind = GetMinCountNotStartEnemy(vKindAllCard, uStateDiamond);
            if((selectedKind != TAcgKindCard.kcNone) && (selectedKind != TAcgKindCard.kcDiamond) && (CheckKindInPlayer(vKindAllCard, uStateDiamond, selectedKind))) {
               vIndex = GetMaxCard(uStateDiamond, selectedKind);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0025, true);
                  return vIndex;
               }

               vIndex = GetMinCard(uStateDiamond, selectedKind);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0026, true);
                  return vIndex;
               }
            }

            // Проверяем самую маленькую масть
            if(((selectedKind = GetCountSmartMin(vKindAllCard, false)) != TAcgKindCard.kcNone) && (!CheckStartKindEnemy(uStateDiamond, selectedKind)) ) {
               addMesProcess("SmartMin");
               if (CheckHaveKindEnemy(vKindAllCard, uStateDiamond, selectedKind)) {
                  if((vIndex = GetMaxCard(uStateDiamond, selectedKind)) != 0) {
                     addMesProcess(sMesDi0003, true);
                     return vIndex;
                  }

                  if((vIndex = GetMinCard(uStateDiamond, selectedKind)) != 0) {
                     addMesProcess(sMesDi0004, true);
                     return vIndex;
                  }
               }
            }


            // Играем единственную бубну, если есть старшие бубны
            if(CheckLevel(2) && (GetCountMyKind(uStateDiamond, TAcgKindCard.kcDiamond) == 1)) {
               vIndex = GetMinCard(uStateDiamond, TAcgKindCard.kcDiamond);
               if(vIndex != 0) {
                  // A nonzero count from GetCountBigCard(kcDiamond, number) is required, so the
                  // single diamond is not led when no higher diamond is counted.
                  if(GetCountBigCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) > 0) {
                     addMesProcess(sMesDi0039, true);
                     return vIndex;
                  }
               }
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                addMesProcess(sMesDi0005, true);
                return vIndex;
            }
        }
        catch (Exception e) {
            Error("139", e);
        }

        // Reached when every rule gave 0 or an exception was logged, so callers get -1 rather than
        // 0.
        return -1;
    }



    private int PlayDiamond2() {
        try {
            // Reads the first centre card without a zero check; this path is chosen only when
            // vOrder[0] is 1. If a diamond was led, order cards relative to its number are tried
            // before any other diamond.
            if (Cards[vPlay1[0]].Kind == TAcgKindCard.kcDiamond) {
                vIndex = GetMinOrderCard(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0006, true);
                    return vIndex;
                }

                vIndex = GetMaxOrderCard(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0008, true);
                    return vIndex;
                }

                vIndex = GetMinCard(uStateDiamond, vKindPlay);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0007, true);
                    return vIndex;
                }
            }

            // The advice step runs before the plain highest and lowest of the led kind, so it
            // takes priority over them.
            if((vIndex = GetAdvicePlayKind(uStateDiamond, vKindPlay, Cards[vPlay1[0]].Number)) != 0) {
               addMesProcess(sMesDi0035, true);
               return vIndex;
            }

            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0009, true);
                return vIndex;
            }

            vIndex = GetMinCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0010, true);
                return vIndex;
            }

            // GetMaxCard and GetMinCard of the led kind both gave 0 by this point, so answering
            // the lead is no longer possible here.
            if(vKindAllCard[Ord(vKindPlay)].Count == 1) {
               vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0011, true);
                  return vIndex;
               }
            }

            // Бьём старшей бубной, если остаток от деления числа карт масти на 2 меньше числа младших карт
            vIndex = GetCountSmallCard(vKindPlay, Cards[vPlay1[0]].Number);
            // For example, with 5 cards of the kind counted, 5 % 2 = 1, so two or more smaller
            // cards trigger the highest diamond. With 4 cards counted, the remainder is 0 and any
            // positive count triggers it. vIndex holds the count here before being reused as a
            // card index.
            if((vKindAllCard[Ord(vKindPlay)].Count % 2) < vIndex) {
               vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0011, true);
                  return vIndex;
               }
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                addMesProcess(sMesDi0012, true);
                return vIndex;
            }
        }
        catch (Exception e) {
            Error("141", e);
        }

        return -1;
    }



    private int PlayDiamond3() {
        try {
            // Finds the top card in the centre for the led kind. If it is a diamond played by
            // someone other than the partner, an order card relative to its number is tried first.
            vHold = GetMaxCenter(vKindPlay);
            if((!IsCopartnerState(Cards[vHold].State)) && (Cards[vHold].Kind == TAcgKindCard.kcDiamond)) {
               vIndex = GetMinOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0013, true);
                  return vIndex;
               }
            }

            // Applies to any diamond on top, the partner's included.
            if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                vIndex = GetMaxOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0014, true);
                    return vIndex;
                }
            }

            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0015, true);
                return vIndex;
            }

            vIndex = GetMinCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0016, true);
                return vIndex;
            }

            vHold = GetMaxCenter(vKindPlay);
            // Without IsMulti the highest diamond is tried whatever the top card's owner is. With
            // IsMulti it is tried only when the top card is not the partner's.
            if (!IsMulti || !IsCopartnerState(Cards[vHold].State)) {
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0017, true);
                    return vIndex;
                }
            }

            // Бить партнёра бубной, если у него нет младших карт или младших бубен больше трёх
            vHold = GetMaxCenter(vKindPlay);
            // Reached when IsMulti is set and the partner holds the top card, or when the
            // GetMaxCard call above gave 0.
            if(IsCopartnerState(Cards[vHold].State)) {
               if(GetCountSmallCard(Cards[vHold].Kind, Cards[vHold].Number) == 0) {
                  vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                  if(vIndex != 0) {
                     addMesProcess(sMesDi0028, true);
                     return vIndex;
                  }
               }

               vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
               // For example, if GetCountSmallCard counts 4 diamonds below our highest, 4 > 3 and
               // the partner's card is beaten; with 3 it is not.
               if((vIndex != 0) && (GetCountSmallCard(TAcgKindCard.kcDiamond, Cards[vIndex].Number) > 3)) {
                  addMesProcess(sMesDi0029, true);
                  return vIndex;
               }
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                addMesProcess(sMesDi0018, true);
                return vIndex;
            }
        }
        catch (Exception e) {
            // Logged with its own code, so a failure can be traced to this strategy.
            Error("140", e);
        }

        return -1;
    }



    private int PlayDiamond4() {
        try {
            // Same opening as PlayDiamond3, but when a diamond is on top the fallback at the next
            // step is the plain highest diamond rather than an order card.
            vHold = GetMaxCenter(vKindPlay);
            if((!IsCopartnerState(Cards[vHold].State)) && (Cards[vHold].Kind == TAcgKindCard.kcDiamond)) {
               vIndex = GetMinOrderCard(uStateDiamond, TAcgKindCard.kcDiamond, Cards[vHold].Number);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0019, true);
                  return vIndex;
               }
            }

            if (Cards[vHold].Kind == TAcgKindCard.kcDiamond) {
                vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
                if (vIndex != 0) {
                    addMesProcess(sMesDi0020, true);
                    return vIndex;
                }
            }

            vIndex = GetMaxCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0021, true);
                return vIndex;
            }

            vIndex = GetMinCard(uStateDiamond, vKindPlay);
            if (vIndex != 0) {
                addMesProcess(sMesDi0022, true);
                return vIndex;
            }

            vHold = GetMaxCenter(vKindPlay);
            // Unlike PlayDiamond3, there is no IsMulti check: the highest diamond is tried only
            // when the top card is not the partner's.
            if(!IsCopartnerState(Cards[vHold].State)) {
               vIndex = GetMaxCard(uStateDiamond, TAcgKindCard.kcDiamond);
               if(vIndex != 0) {
                  addMesProcess(sMesDi0023, true);
                  return vIndex;
               }
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0) {
                addMesProcess(sMesDi0024, true);
                return vIndex;
            }
        }
        catch (Exception e) {
            Error("142", e);
        }

        return -1;
    }



    public int PlayDiamondComputer(TAcgStatePlayer State) {
        uStateDiamond = State;
        // uStateDiamond must be set before any helper runs, since every PlayDiamondN and
        // IsCopartnerState read it.
        addMesProcess("PlayDiamondComputer: " + GetTextStateCard(uStateDiamond));
        // Breadcrumbs appended before each stage, so the log written in the catch block shows how
        // far the call got.
        String MesError = "";
        int Result = -1;
        try {
            MesError += "0:";
            GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);

            MesError += "1:";
            // Five entries are created, each holding a fresh TAcgResultCard before GetPlayCardInfo
            // fills them.
            vKindAllCard = new TAcgResultCard[5];
            for (int i = 0; i < vKindAllCard.length; i++) {
               vKindAllCard[i] = new TAcgResultCard();
            }

            MesError += "2:";
            GetPlayCardInfo(vKindAllCard, uStateDiamond);

            // An empty first slot leaves vKindPlay as kcNone, which PlayDiamond1 does not read.
            if (vPlay1[0] != 0) vKindPlay = Cards[vPlay1[0]].Kind;
            else vKindPlay = TAcgKindCard.kcNone;

            MesError += "3:";
            // Values 0 to 3 select PlayDiamond1 to PlayDiamond4. Any other value leaves Result at
            // -1.
            if (vOrder[0] == 0) {
                Result = PlayDiamond1();
            }
            else if (vOrder[0] == 1) {
                Result = PlayDiamond2();
            }
            else if (vOrder[0] == 2) {
               Result = PlayDiamond3();
            }
            else if (vOrder[0] == 3) {
               Result = PlayDiamond4();
            }
        }
        catch (Exception e) {
            addMesProcess(MesError);
            Error("138", e);
        }

        // Always either a nonzero card index from one of the strategies or -1.
        return Result;
    }
}
