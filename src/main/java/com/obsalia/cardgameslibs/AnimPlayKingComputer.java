/*
 * Chooses which card a computer player plays in a trick where hearts, and the hearts numbered 12
 * and 13, drive most decisions. PlayKingComputer is the only public entry. It records the player
 * and asks GetOrderCenter for the seat in the current trick and the cards already played. It
 * rebuilds the per-kind tally array, counts the player's hearts and notes whether the hearts
 * numbered 12 and 13 are held, then hands off to one of four seat-specific rule chains. Each chain
 * runs a fixed sequence of helper queries, returns the first non-zero card index, logs a message
 * code naming the rule that fired, and returns -1 when every rule yields 0. All working values
 * live in instance fields shared by the chains, so they are valid only after PlayKingComputer has
 * filled them in the same call.
 */
package com.obsalia.cardgameslibs;

/**
 * Relies on state and helpers it inherits rather than declares: the Cards table (read here at
 * indices 1 to 52), IsMulti, Level, IndexHistory, PlayPartNow, and the card-query methods. By
 * convention, those queries return 0 when they find no card.
 */
public class AnimPlayKingComputer extends AnimPlayDiamondComputer {


    /**
     * Message codes passed to addMesProcess to trace which rule picked the card. Ki0015, Ki0034,
     * Ki0052, Ki0056 and Ki0101 each label two different return points, so a trace line with one
     * of those codes does not identify a single branch.
     */
    private final String sMesKi0001 = "Ki0001";
    private final String sMesKi0002 = "Ki0002";
    private final String sMesKi0003 = "Ki0003";
    private final String sMesKi0004 = "Ki0004";
    private final String sMesKi0006 = "Ki0006";
    private final String sMesKi0007 = "Ki0007";
    private final String sMesKi0008 = "Ki0008";
    private final String sMesKi0009 = "Ki0009";
    private final String sMesKi0010 = "Ki0010";
    private final String sMesKi0011 = "Ki0011";
    private final String sMesKi0012 = "Ki0012";
    private final String sMesKi0013 = "Ki0013";
    private final String sMesKi0014 = "Ki0014";
    private final String sMesKi0015 = "Ki0015";
    private final String sMesKi0016 = "Ki0016";
    private final String sMesKi0017 = "Ki0017";
    private final String sMesKi0018 = "Ki0018";
    private final String sMesKi0019 = "Ki0019";
    private final String sMesKi0020 = "Ki0020";
    private final String sMesKi0021 = "Ki0021";
    private final String sMesKi0023 = "Ki0023";
    private final String sMesKi0024 = "Ki0024";
    private final String sMesKi0025 = "Ki0025";
    private final String sMesKi0026 = "Ki0026";
    private final String sMesKi0027 = "Ki0027";
    private final String sMesKi0028 = "Ki0028";
    private final String sMesKi0029 = "Ki0029";
    private final String sMesKi0030 = "Ki0030";
    private final String sMesKi0031 = "Ki0031";
    private final String sMesKi0033 = "Ki0033";
    private final String sMesKi0034 = "Ki0034";
    private final String sMesKi0035 = "Ki0035";
    private final String sMesKi0036 = "Ki0036";
    private final String sMesKi0037 = "Ki0037";
    private final String sMesKi0038 = "Ki0038";
    private final String sMesKi0039 = "Ki0039";
    private final String sMesKi0040 = "Ki0040";
    private final String sMesKi0041 = "Ki0041";
    private final String sMesKi0043 = "Ki0043";
    private final String sMesKi0044 = "Ki0044";

    private final String sMesKi0047 = "Ki0047";
    private final String sMesKi0048 = "Ki0048";
    private final String sMesKi0049 = "Ki0049";
    private final String sMesKi0050 = "Ki0050";
    private final String sMesKi0051 = "Ki0051";
    private final String sMesKi0052 = "Ki0052";
    private final String sMesKi0053 = "Ki0053";
    private final String sMesKi0054 = "Ki0054";
    private final String sMesKi0055 = "Ki0055";
    private final String sMesKi0056 = "Ki0056";
    private final String sMesKi0057 = "Ki0057";
    private final String sMesKi0058 = "Ki0058";
    private final String sMesKi0059 = "Ki0059";
    private final String sMesKi0060 = "Ki0060";
    private final String sMesKi0061 = "Ki0061";
    private final String sMesKi0062 = "Ki0062";
    private final String sMesKi0063 = "Ki0063";
    private final String sMesKi0064 = "Ki0064";
    private final String sMesKi0065 = "Ki0065";
    private final String sMesKi0066 = "Ki0066";
    private final String sMesKi0067 = "Ki0067";
    private final String sMesKi0072 = "Ki0072";
    private final String sMesKi0073 = "Ki0073";
    private final String sMesKi0074 = "Ki0074";
    private final String sMesKi0075 = "Ki0075";
    private final String sMesKi0076 = "Ki0076";
    private final String sMesKi0077 = "Ki0077";
    private final String sMesKi0078 = "Ki0078";
    private final String sMesKi0079 = "Ki0079";
    private final String sMesKi0080 = "Ki0080";
    private final String sMesKi0081 = "Ki0081";
    private final String sMesKi0082 = "Ki0082";
    private final String sMesKi0083 = "Ki0083";
    private final String sMesKi0084 = "Ki0084";
    private final String sMesKi0085 = "Ki0085";
    private final String sMesKi0086 = "Ki0086";
    private final String sMesKi0087 = "Ki0087";
    private final String sMesKi0088 = "Ki0088";
    private final String sMesKi0089 = "Ki0089";
    private final String sMesKi0090 = "Ki0090";
    private final String sMesKi0092 = "Ki0092";
    private final String sMesKi0093 = "Ki0093";
    private final String sMesKi0094 = "Ki0094";
    private final String sMesKi0095 = "Ki0095";
    private final String sMesKi0096 = "Ki0096";
    private final String sMesKi0097 = "Ki0097";
    private final String sMesKi0098 = "Ki0098";
    private final String sMesKi0099 = "Ki0099";
    private final String sMesKi0100 = "Ki0100";
    private final String sMesKi0101 = "Ki0101";
    private final String sMesKi0102 = "Ki0102";
    private final String sMesKi0104 = "Ki0104";
    private final String sMesKi0105 = "Ki0105";
    private final String sMesKi0106 = "Ki0106";
    private final String sMesKi0107 = "Ki0107";
    private final String sMesKi0108 = "Ki0108";
    private final String sMesKi0109 = "Ki0109";


    /**
     * The player being decided for. It is set first in PlayKingComputer and read by every rule,
     * including IsCopartnerState, which compares against this player's partner.
     */
    private AnimBase.TAcgStatePlayer uStateKing;
    /**
     * Scratch kind reused by most rules. The private GetNotHaveCardEnemy also overwrites it, so
     * its value must not be relied on across helper calls.
     */
    private AnimBase.TAcgKindCard K;
    /**
     * These one-element arrays are out-parameters for GetOrderCenter. Slot 0 receives the Cards
     * index played at that position of the trick, and a vPlay1[0] of 0 is treated as no lead card.
     */
    private int[]        vPlay1 = new int[1];
    /**
     * Used only in PlayKing2, holding GetCountSmallCard for the led kind against the lead's
     * Number.
     */
    private int          vMin;
    private int[]        vPlay2 = new int[1];
    /**
     * Current candidate card index. Every rule stores its query result here and returns it only
     * when it is non-zero.
     */
    private int          vIndex;
    private int[]        vPlay3 = new int[1];
    private int[]        vPlay4 = new int[1];
    /**
     * Ord of kcHearts, cached once per call so the chains can index vKindAllCard directly.
     */
    private int          heartsOrdinal;
    /**
     * Number of hearts in this player's hand, counted in PlayKingComputer.
     */
    private int          vCountHeart;
    private int          vCount;
    /**
     * True when the hand holds the heart numbered 12. Many rules branch on it.
     */
    private boolean         vEnableKing;
    /**
     * True when the hand holds the heart numbered 13.
     */
    private boolean         vEnable13;
    /**
     * Kind of the first card in the center, or kcNone when vPlay1[0] is 0. PlayKing2, PlayKing3
     * and PlayKing4 follow or test against it.
     */
    private AnimBase.TAcgKindCard vKindPlay;
    /**
     * Kind read from GetStartCardKind for the partner or for PlayPartNow in PlayKing1's
     * multi-player branches.
     */
    private AnimBase.TAcgKindCard vHoldKind;
    /**
     * Cards index returned by GetMaxCenter. Its Number and State decide whether the top center
     * card is a 12 or 13 and whether it belongs to the partner.
     */
    private int          vHold;
    /**
     * Slot 0 receives the seat in the trick, from 0 to 3, which selects PlayKing1 to PlayKing4.
     */
    private int[]        vOrder = new int[1];
    /**
     * Five tallies indexed by Ord of a kind, recreated on every call and passed to the helper
     * queries. Count and HistoryPlayCount are read from it here.
     */
    private AnimBase.TAcgResultCard[] vKindAllCard;



    /**
     * Tries up to three kinds in turn. The first is the kind the two-argument GetNotHaveCardEnemy
     * reports; each later kind is reported by passing the failed kind back to the three-argument
     * overload. For each kind it asks GetMaxCard for the player's top card and stops at the first
     * non-zero index. It stops early when a kind comes back kcNone and returns 0 if all tries
     * fail. It overwrites the shared field K as it goes.
     */
    private int GetNotHaveCardEnemy(){
          int result = 0;
         K = GetNotHaveCardEnemy( vKindAllCard, uStateKing);
          if (K != AnimBase.TAcgKindCard.kcNone ) {
            result = GetMaxCard( uStateKing, K );
            if (result == 0) {
               K = GetNotHaveCardEnemy(vKindAllCard,uStateKing,K);
              if ( K != AnimBase.TAcgKindCard.kcNone ) {
                result = GetMaxCard( uStateKing, K );
                if (result == 0) {
                   K = GetNotHaveCardEnemy(vKindAllCard,uStateKing,K);
                  if ( K != AnimBase.TAcgKindCard.kcNone ) {
                     result = GetMaxCard( uStateKing, K );

                  }
                }
              }
            }
          }
          return result;
    }
    /**
     * Uses no random source: it is the last-resort chooser and walks a fixed order. First comes
     * the lowest card of the kind GetMinCountNotStartEnemy names, then the three-kind search
     * above, then the lowest card of GetCountSmartMin's kind, then the lowest card of a non-heart
     * kind in hand, and finally the lowest heart. It returns 0 only if all of these find nothing.
     */
    private int GetMathRandomCard()  {
           int result = 0;
            K =  GetMinCountNotStartEnemy( vKindAllCard, uStateKing );

            if (K != AnimBase.TAcgKindCard.kcNone) {
            result =  GetMinCard(uStateKing, K);
            }
            if (result == 0) {
            result = GetNotHaveCardEnemy();
            }
            if (result == 0) {
            K =  GetCountSmartMin( vKindAllCard, false );
            if (K != AnimBase.TAcgKindCard.kcNone) {
            result =  GetMinCard(uStateKing, K);
            }
            }
            if (result == 0) {
            AnimBase.TAcgKindCard vKind = AnimBase.TAcgKindCard.kcNone;
                int vi;
            // The loop keeps overwriting vKind, so the chosen kind belongs to the highest-indexed
            // non-heart card in hand, not the first one found. For example, held non-heart cards
            // at indices 5 and 40 of different kinds select the kind at index 40.
            for( vi = 1; vi <= 52; vi++ ) {
            if ((Cards[vi].State == uStateKing) && ( Cards[vi].Kind != AnimBase.TAcgKindCard.kcHearts ) ) {
            vKind =  Cards[vi].Kind;
            }
            }
            if (vKind != AnimBase.TAcgKindCard.kcNone) {

            result =  GetMinCard( uStateKing, vKind );
            }
            }
            if (result == 0) {
             // Hearts are tried last, so this chooser gives up a heart only when no other kind
             // yields a card.
             result = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts );
            }

           return result;
    }
    /**
     * True when the given state belongs to the partner of uStateKing, either directly or after
     * ConvertCenterToState maps it. This lets it accept both a hand state such as PlayPartNow and
     * the State of a card lying in the center, as read through GetMaxCenter.
     */
    private boolean IsCopartnerState( AnimBase.TAcgStatePlayer uStatePlay )
    {

        boolean result = false;
                result = ( CopartnerState( uStateKing ) == ConvertCenterToState( uStatePlay ) );
                if ( !result ) {
                    result = CopartnerState( uStateKing ) == uStatePlay;
                }
                return result;
    }
    /**
     * Scans all 52 Cards entries without stopping early and reports whether the heart numbered 12
     * lies in the center, judged by CheckInCenter on its State. PlayKing4 uses it to decide
     * whether to drop the 13 and whether to play low.
     */
    private boolean CheckKingCenter() {

        boolean result = false;
        int vi;
        for( vi = 1; vi <= 52; ++vi ) {
            if (CheckInCenter( Cards[vi].State )) {
                if ((Cards[vi].Kind == AnimBase.TAcgKindCard.kcHearts) && (Cards[vi].Number == 12)) {
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * Rule chain for seat 0. The order is: the IndexHistory 0 opening, the partner-started-hearts
     * case, Level 1 advice, hearts over an opponent's non-heart start, the holder-of-12 lead, the
     * multi-player branches driven by the neighbours' and partner's start kinds, then the
     * non-multi heart plays and generic fallbacks. The first non-zero index wins, and -1 means
     * none did.
     */
    private int PlayKing1() {

            addMesProcess("PlayKing1" + "---------------------------", true);

        // Opening play when IndexHistory is 0. The holder of the 12 leads the top card of
        // GetCountSmartMin's kind. Otherwise a low heart is led if the 13 is absent, or if the 13
        // is held with at least three hearts, before falling back to the same smart-kind lead.
        if (IndexHistory == 0) {
            if (vEnableKing) {
                K = GetCountSmartMin( vKindAllCard, false );
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                  vIndex = GetMaxCard( uStateKing, K, true );
                  if (vIndex != 0) {
                      addMesProcess(sMesKi0001, true);
                    return vIndex;
                  }
                }
            }
            if (!vEnableKing) {
              // Example: holding the 13 with only two hearts gives vCountHeart 2, so this is
              // skipped and no heart is led by this rule.
              if (vEnable13 && (vCountHeart >= 3)) {
                vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
                if (vIndex != 0) {
                    addMesProcess(sMesKi0002, true);
                  return vIndex;
                }
              }
              if (!vEnable13) {
                vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
                if (vIndex != 0) {
                    addMesProcess(sMesKi0003, true);
                  return vIndex;
                }
              }
              K =  GetCountSmartMin( vKindAllCard, false );
              if ( K != AnimBase.TAcgKindCard.kcNone) {
                 vIndex = GetMaxCard( uStateKing, K, true );
                if (vIndex != 0) {
                    addMesProcess(sMesKi0004, true);
                  return vIndex;
                }
              }
            }
        }
        // Without the 12, this applies when PlayPartNow's start kind is hearts and, in a multi
        // game, PlayPartNow is the partner. With the 13 the player sheds the lowest card of the
        // smart kind; without it, the highest heart. The next try is the lowest card of the kind
        // GetMinCountNotStartEnemy names.
        if (!vEnableKing) {
            K = GetStartCardKind( PlayPartNow );
            if ( K != AnimBase.TAcgKindCard.kcNone)  {
              if (K == AnimBase.TAcgKindCard.kcHearts) {

                if (IsMulti) {
                  if (IsCopartnerState( PlayPartNow )) {
                    if (vEnable13) {
                        K = GetCountSmartMin( vKindAllCard, false );
                      if ( K != AnimBase.TAcgKindCard.kcNone) {
                          vIndex = GetMinCard( uStateKing, K, true);
                        if (vIndex != 0) {
                            addMesProcess(sMesKi0086, true);
                          return vIndex;
                        }
                      }
                    }
                    if (!vEnable13) {
                        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
                      if (vIndex != 0) {
                          addMesProcess(sMesKi0087, true);
                        return vIndex;
                      }
                    }
                    K =  GetMinCountNotStartEnemy( vKindAllCard, uStateKing );
                    if ( K != AnimBase.TAcgKindCard.kcNone) {
                          vIndex =  GetMinCard( uStateKing, K);
                      if (vIndex != 0) {
                          addMesProcess(sMesKi0088, true);
                        return vIndex;
                      }
                    }
                  }
                }
              }
            }
        }
        // At Level 1, once IndexHistory reaches 8, GetAdvicePlay's suggestion is taken unless it
        // is a heart. A heart suggestion is ignored and the chain continues.
        if (Level == 1) {
            if (IndexHistory >= 8) {
            vIndex = GetAdvicePlay( vKindAllCard, uStateKing );
            if ((vIndex != 0) && ( Cards[vIndex].Kind != AnimBase.TAcgKindCard.kcHearts)) {
                addMesProcess(sMesKi0096, true);
            return vIndex;
            }
            }
        }

        // This applies when PlayPartNow is neither the partner nor this player and its start kind
        // is a known non-heart kind. A heart below 12 is offered if the player holds neither the
        // 12 nor the 13, or if the hearts tally is at least 3.
        K = GetStartCardKind( PlayPartNow );

        if ((K != AnimBase.TAcgKindCard.kcNone)) {


            if ((K != AnimBase.TAcgKindCard.kcHearts)) {

              if (!IsCopartnerState( PlayPartNow )) {
                if (PlayPartNow != uStateKing)  {


                  // The count here comes from the shared vKindAllCard tally, not from vCountHeart.
                  // With the 13 held and a tally of 2, the whole block is skipped.
                  if ((!vEnable13 && !vEnableKing) || (vKindAllCard[Ord( AnimBase.TAcgKindCard.kcHearts)].Count >= 3)) {
                    if ((vIndex = GetMaxCard(uStateKing, AnimBase.TAcgKindCard.kcHearts)) != 0) {
                        // Both tries reject a heart numbered 12 or more, so this rule never gives
                        // up the 12 or 13. Example: if the highest heart is 13, the first try
                        // fails and a lowest heart of 4 is returned.
                        if ((Cards[vIndex].Number < 12)) {
                              addMesProcess(sMesKi0089, true);
                            return vIndex;
                        }
                    }
                    if ((vIndex = GetMinCard(uStateKing, AnimBase.TAcgKindCard.kcHearts, true)) != 0) {
                      if ((Cards[vIndex].Number < 12)) {
                          addMesProcess(sMesKi0090, true);
                        return vIndex;
                      }
                    }
                  }
                }
              }
            }
        }

        // The holder of the 12 leads the top card of GetCountSmartMin's kind, as in the opening
        // rule.
        if (vEnableKing) {
            K = GetCountSmartMin( vKindAllCard, false );
            if ( K != AnimBase.TAcgKindCard.kcNone) {
                 vIndex = GetMaxCard( uStateKing, K, true) ;
                if (vIndex != 0) {
                    addMesProcess(sMesKi0006, true);
                return vIndex;
                }
            }
        }

        // Multi-player path without the 12. It applies if both neighbours, DecState and
        // incStatePlayer of uStateKing, have a known non-heart start kind. The highest heart is
        // played when it is below 12, and also when it is the 13 held with more than two hearts.
        if (IsMulti && (!vEnableKing)) {

            K = GetStartCardKind( DecState( uStateKing )) ;
            if ( K != AnimBase.TAcgKindCard.kcNone) {
              if ( K != AnimBase.TAcgKindCard.kcHearts) {
                K = GetStartCardKind( incStatePlayer( uStateKing )) ;
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                  if ( K != AnimBase.TAcgKindCard.kcHearts) {
                      vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts) ;
                    if (vIndex != 0) {
                      if ( Cards[vIndex].Number < 12 ) {
                          addMesProcess(sMesKi0098, true);
                        return vIndex;
                      }
                      // Example: if the highest heart is 13 and vCountHeart is 3, the 13 is
                      // returned; with vCountHeart 2 the chain goes on.
                      if (vEnable13 && vCountHeart > 2) {
                          addMesProcess(sMesKi0099, true);
                        return vIndex;
                      }
                    }
                  }
                }
              }
            }



              // The partner's start kind decides next. A hearts start leads into the
              // heart-specific tries below; any other known kind leads into the copartner tries
              // further down. Both end in GetMathRandomCard.
              vHoldKind = GetStartCardKind( CopartnerState( uStateKing )) ;

            if ( vHoldKind != AnimBase.TAcgKindCard.kcNone)  {
                // Trace-only log of the partner's start kind ordinal.
                addMesProcess("-----"+ Ord( vHoldKind ),true);
              if ( vHoldKind == AnimBase.TAcgKindCard.kcHearts ) {
                  addMesProcess("----- TAcgKindCard.kcHearts",true);
                if (!vEnable13) {
                    vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts) ;
                  if (vIndex != 0) {
                      addMesProcess(sMesKi0007, true);
                    return vIndex;

                  }
                }
                if (vEnable13) {
                  // Example: GetCountKind giving 3 hearts makes 3 % 2 equal 1, which is below a
                  // vCountHeart of 2 or more, so the call with 11 as its fourth argument is tried.
                  // An even count gives 0, which is always below vCountHeart once the 13 is held.
                  if ((vCountHeart >= 3) || ((GetCountKind( uStateKing, AnimBase.TAcgKindCard.kcHearts ) % 2) < vCountHeart)) {
                      vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11) ;
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0008, true);
                      return vIndex;
                    }
                  }
                }
                K = GetCountSmartMin( vKindAllCard, false ) ;
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                  // The top card of the smart kind is played only when some enemy still holds that
                  // kind and CheckStartKindEnemy reports false for it.
                  if (CheckHaveKindEnemy( vKindAllCard, uStateKing, K)) {
                    if (!CheckStartKindEnemy( uStateKing, K)) {
                        vIndex = GetMaxCard( uStateKing, K) ;
                      if (vIndex != 0) {
                          addMesProcess(sMesKi0009, true);
                        return vIndex;
                      }
                    }
                  }
                }
                K = GetNotStartKindEnemy( vKindAllCard, uStateKing ) ;
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = GetMaxCard( uStateKing, K) ;
                  if ((vIndex != 0)) {
                    // The result is rejected only when it is a heart numbered 12 or more, so the
                    // 12 and 13 stay in hand.
                    if (( Cards[vIndex].Kind != AnimBase.TAcgKindCard.kcHearts) || ( Cards[vIndex].Number < 12 )) {
                        addMesProcess(sMesKi0107, true);
                      return vIndex;
                    }
                  }
                }
                K = GetHaveKindEnemy( vKindAllCard, uStateKing, AnimBase.TAcgKindCard.kcHearts ) ;
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                    vIndex = GetMaxCard( uStateKing, K) ;
                  if (vIndex != 0) {
                      addMesProcess(sMesKi0010, true);
                    return vIndex;
                  }
                }
                vIndex = GetMathRandomCard();
                if (vIndex != 0) {
                    addMesProcess(sMesKi0011, true);
                  return vIndex;
                }
              }

              // The partner started a non-heart kind. If CheckHaveKindCopartner says the partner
              // still has that kind, play its top card. Otherwise play low once HistoryPlayCount
              // for the kind reaches 2, high before that, and then the top card of GetCountMax's
              // kind.
              if ( vHoldKind != AnimBase.TAcgKindCard.kcHearts) {
                if (CheckHaveKindCopartner( vKindAllCard, uStateKing, vHoldKind)) {
                    vIndex = GetMaxCard( uStateKing, vHoldKind) ;
                  if (vIndex != 0) {
                    if ( Cards[vIndex].Kind != AnimBase.TAcgKindCard.kcHearts) {
                          addMesProcess(sMesKi0012, true);
                      return vIndex;
                    }
                  }
                }
                if (!CheckHaveKindCopartner( vKindAllCard, uStateKing, vHoldKind )) {
                  // Example: a HistoryPlayCount of 2 or more plays the lowest card of the
                  // partner's kind; 0 or 1 plays the highest.
                  if ( vKindAllCard[Ord( vHoldKind )].HistoryPlayCount >= 2 ) {
                      vIndex = GetMinCard( uStateKing, vHoldKind) ;
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0013, true);
                      return vIndex;
                    }
                  } else {
                      vIndex = GetMaxCard( uStateKing, vHoldKind ) ;
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0104, true);
                      return vIndex;
                    }
                  }
                    K = GetCountMax( vKindAllCard );
                    if ( K != AnimBase.TAcgKindCard.kcNone  )
                    {
                        vIndex = GetMaxCard( uStateKing, K) ;
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0085, true);
                    return vIndex;
                    }
                    }
                }
                // Still nothing: the lowest card of the kind GetNotHaveCardCopartner names. After
                // that, the same history-based low-or-high choice on the partner's start kind,
                // which is read again here.
                K = GetNotHaveCardCopartner( vKindAllCard, uStateKing, vHoldKind );
                if ( K != AnimBase.TAcgKindCard.kcNone) {
                      vIndex = GetMinCard( uStateKing, K ) ;
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0015, true);
                      return vIndex;
                    }
                }
                  K = GetStartCardKind( CopartnerState( uStateKing ));
                  if ((K != AnimBase.TAcgKindCard.kcNone))
                  {
                      if ( vKindAllCard[Ord( K )].HistoryPlayCount >= 2 )
                      {
                          vIndex = GetMinCard( uStateKing, K) ;
                          if (vIndex != 0) {
                          addMesProcess(sMesKi0015,true);
                          return vIndex;
                          }
                          }
                          else
                      {
                          vIndex = GetMaxCard( uStateKing, K) ;
                          if (vIndex != 0) {
                          addMesProcess(sMesKi0100, true);
                      return vIndex;
                      }
                      }
                      }
                vIndex = GetMathRandomCard();
                if (vIndex != 0) {
                    addMesProcess(sMesKi0014, true);
                  return vIndex;
                }
              }
            }

              // The partner's start kind is read again. With a known kind, the branch splits on
              // whether PlayPartNow is this player.
              vHoldKind = GetStartCardKind( CopartnerState( uStateKing )) ;

              if ( vHoldKind != AnimBase.TAcgKindCard.kcNone)  {
              // When PlayPartNow is this player: the holder of the 12 first tries the three-kind
              // search. Next comes the lowest card of a kind the partner lacks while an enemy
              // still has it, then the three-kind search for any holder.
              if (PlayPartNow == uStateKing)
              {

              if (vEnableKing) {
                  vIndex = GetNotHaveCardEnemy();
                  if (vIndex != 0)
                  {
                  addMesProcess(sMesKi0076, true);
                  return vIndex;

                  }
                  }
              K = GetNotHaveCardCopartner( vKindAllCard, uStateKing) ;
              if ( K != AnimBase.TAcgKindCard.kcNone)  {
                  if (CheckHaveKindEnemy(vKindAllCard, uStateKing, K))
                  {
                    vIndex = GetMinCard( uStateKing, K);
                      if (vIndex != 0)
                      {
                      addMesProcess(sMesKi0077, true);
                      return vIndex;
                      }
                      }
                  }

              vIndex = GetNotHaveCardEnemy();
              if (vIndex != 0)
              {
              addMesProcess(sMesKi0078, true);
              return vIndex;

              }
            }


            // When PlayPartNow is another player and both it and its partner started hearts: the
            // holder of the 12 plays the top of the smart kind, and the holder of the 13 a heart
            // under the count test. Then comes the lowest card of a kind the partner lacks, and
            // the top card of GetCountMax's kind.
            if (PlayPartNow != uStateKing)
            {
                vHoldKind = GetStartCardKind( PlayPartNow );
                 if ((vHoldKind != AnimBase.TAcgKindCard.kcNone))
            {
            if (vHoldKind == AnimBase.TAcgKindCard.kcHearts)
            {
            vHoldKind = GetStartCardKind(CopartnerState(PlayPartNow));
            if ((vHoldKind != AnimBase.TAcgKindCard.kcNone))
            {

            if (vHoldKind == AnimBase.TAcgKindCard.kcHearts)
            {
            if (vEnableKing)
            {

            K = GetCountSmartMin( vKindAllCard, false );
            if ( K != AnimBase.TAcgKindCard.kcNone)  {

            vIndex = GetMaxCard( uStateKing, K);
            if (vIndex != 0)  {

            addMesProcess(sMesKi0079, true);
            return vIndex;

            }
            }
            }
            // Example: with vCountHeart 1, only the 13, and a tally of 3, 3 % 2 equals 1, which is
            // not below 1, so this is skipped. A tally of 2 gives 0 < 1 and the call with 11 runs.
            if (vEnable13 && ((vCountHeart >= 3) || ((vKindAllCard[heartsOrdinal].Count % 2) < vCountHeart)))
            {
            vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11);
            if (vIndex != 0)  {
            addMesProcess(sMesKi0080, true);
            return vIndex;

            }
            }
            K = GetNotHaveCardCopartner( vKindAllCard, uStateKing);
            if ( K != AnimBase.TAcgKindCard.kcNone)  {
            vIndex = GetMinCard( uStateKing, K);
            if (vIndex != 0)  {
            addMesProcess(sMesKi0081, true);
            return vIndex;

            }
            }
            K = GetCountMax(vKindAllCard);
            if ( K != AnimBase.TAcgKindCard.kcNone)  {
            vIndex = GetMaxCard( uStateKing, K);
            if (vIndex != 0)  {

            addMesProcess(sMesKi0082, true);
            return vIndex;

            }
            }

            }
            }
            }
            }


            // The Level 2 advice and the fallback below sit inside the
            // PlayPartNow-is-another-player branch, so they run only there.
            if (CheckLevel(2)) {
                if (IndexHistory >= 8) {
            vIndex = GetAdvicePlay( vKindAllCard, uStateKing );
            if ((vIndex != 0) && ( Cards[vIndex].Kind != AnimBase.TAcgKindCard.kcHearts)) {
                addMesProcess(sMesKi0109, true);
                return vIndex;
                }
                }
            }

            vIndex = GetMathRandomCard();
            if (vIndex != 0)  {
                addMesProcess(sMesKi0083, true);
                return vIndex;

            }


            }

        }
        }
            // Non-multi path without the 12. The highest heart is played when the 13 is absent;
            // otherwise the call with 11 is tried, under the same count test used above.
            if (!IsMulti) {
              if (!vEnableKing) {
                if (!vEnable13) {
                  vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
                  if (vIndex != 0) {
                      addMesProcess(sMesKi0016, true);
                    return vIndex;
                  }
                }
                if (vEnable13) {
                  if ((vCountHeart >= 3) || ((vKindAllCard[heartsOrdinal].Count % 2) < vCountHeart)) {
                      vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11);
                    if (vIndex != 0) {
                        addMesProcess(sMesKi0017, true);
                      return vIndex;
                    }
                  }
                }
              }
            }
            // Uses the one-argument GetCountSmartMin. Any result other than hearts, kcNone
            // included, is tried high and then low.
            K = GetCountSmartMin( vKindAllCard );
              if (K != AnimBase.TAcgKindCard.kcHearts) {
                vIndex = GetMaxCard( uStateKing, K);
                if (vIndex != 0)  {
                    addMesProcess(sMesKi0092, true);
                  return vIndex;
                }
                vIndex = GetMinCard( uStateKing, K);
                if (vIndex != 0)  {
                    addMesProcess(sMesKi0093, true);
                  return vIndex;
                }
             }

            vIndex = GetMathRandomCard();
            if (vIndex != 0)  {
                addMesProcess(sMesKi0094, true);
              return vIndex;
            }


         // Every rule returned 0. PlayKingComputer passes -1 on unchanged.
         return -1;
    }
    /**
     * Rule chain for seat 1, where the card at vPlay1 fixes vKindPlay. A hearts lead gets its own
     * tries first. Then the led kind is followed where possible, and a player with no card of it
     * may drop a heart, depending on GetCountSmallCard and the tally for that kind. It returns -1
     * if all rules fail.
     */
    private int PlayKing2() {
        addMesProcess("PlayKing2" + "---------------------------", true);

         // Hearts led. Over a lead numbered 13, the holder of the 12 plays it. Otherwise the order
         // is: the call with 11, the lowest heart unless it is the 12, the highest heart, then the
         // three-kind search. If all fail, the general rules below still run.
         if (vKindPlay == AnimBase.TAcgKindCard.kcHearts)
         {
        if (vEnableKing)
        {
        if ( Cards[vPlay1[0]].Number == 13)
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0020, true);
        return vIndex;
        }
        }}
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0018, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        // A lowest heart numbered 12 is held back here and falls to the highest-heart try that
        // follows.
        if (( Cards[vIndex].Number != 12))
        {
        addMesProcess(sMesKi0021, true);
        return vIndex;
        }
        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0019, true);
        return vIndex;
        }
        vIndex = GetNotHaveCardEnemy();

        if (vIndex != 0)
        {
        addMesProcess(sMesKi0023, true);
        return vIndex;

        }
        }
        // When an enemy still holds the led kind: if CheckStartKindPlay holds for the next player
        // and the led kind, play the card GetMinOrderCard finds against the lead's Number.
        // Otherwise play the top card of that kind.
        if (CheckHaveKindEnemy( vKindAllCard, uStateKing, vKindPlay))
        {
        if (CheckStartKindPlay(incStatePlayer( uStateKing),  vKindPlay ))
        {
        vIndex = GetMinOrderCard( uStateKing, vKindPlay, Cards[vPlay1[0]].Number);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0105, true);
        return vIndex;
        }
        } else
        {
        vIndex = GetMaxCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0024, true);
        return vIndex;
        }
        }
        }
        // Generic follow order: GetAdvicePlayKind's choice, then GetMinOrderCard against the
        // lead's Number, then the highest and lowest cards of the led kind.
        vIndex = GetAdvicePlayKind( uStateKing, vKindPlay, Cards[vPlay1[0]].Number );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0097, true);
        return vIndex;
        }
        vIndex = GetMinOrderCard( uStateKing, vKindPlay, Cards[vPlay1[0]].Number);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0029, true);
        return vIndex;
        }
        vIndex = GetMaxCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0030, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0031, true);
        return vIndex;
        }
        // Reaching here means no card of the led kind was found. A holder of the 12 or 13 may now
        // drop a heart, with vMin from GetCountSmallCard for the led kind and lead Number and
        // vCount from the tally.
        if (vEnableKing || vEnable13)
        {
        vMin = GetCountSmallCard( vKindPlay, Cards[vPlay1[0]].Number);
        vCount = vKindAllCard[Ord( vKindPlay )].Count;
        // In a multi game, a vCount of 1 fires this test, and vCount 4 with vMin 3 fires the next
        // one. Outside multi games the first test always fires, so the second only repeats the
        // same call under another code.
        if (!IsMulti || (vCount == 1))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0025, true);
        return vIndex;
        }
        }
        if (!IsMulti || (vMin == vCount-1))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0026, true);
        return vIndex;
        }
        }
        // Next the call with 13 as its fourth argument. After that, a holder of the 12 sheds the
        // top card of GetCountSmartMin's kind.
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 13);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0027, true);
        return vIndex;
        }
        if (vEnableKing)
        {
        K = GetCountSmartMin( vKindAllCard, false);
        if (K != AnimBase.TAcgKindCard.kcNone)
        {
        vIndex = GetMaxCard( uStateKing, K);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0028, true);

        return vIndex;
        }
        }
        }
        }
        // Last resort for seat 1, before returning -1.
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0033, true);
        return vIndex;

        }

         return -1;
    }
    /**
     * Rule chain for seat 2. On a hearts lead it decides from the top heart already in the center.
     * Otherwise, when CheckHaveKindPlay says the next player has no hearts, it follows high, may
     * give up the 12 and sheds cards. Without that condition it follows the led kind and drops the
     * 12 or 13 only over a non-partner's top card.
     */
    private int PlayKing3() {

            addMesProcess("PlayKing3" + "---------------------------", true);
        if (vKindPlay == AnimBase.TAcgKindCard.kcHearts)
        {

        if (vEnableKing)
        {
        // The holder of both the 12 and the 13 drops the 13 on a hearts lead.
        if  (vEnable13 ) {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 13 );
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0041, true);

        return vIndex;

        }
        }
        }
        }

        if (vKindPlay == AnimBase.TAcgKindCard.kcHearts)
        {
        // vHold is GetMaxCenter's index for hearts. Over a 13, the holder of the 12 plays it, or
        // else the lowest heart or the fallback. Over a 12, the highest heart goes on a partner's
        // card in multi games, and the lowest heart otherwise.
        vHold = GetMaxCenter( vKindPlay );
        // The negated clause means that in a multi game a 13 played by the partner does not make
        // this player give up the 12.
        if ((vEnableKing && ( Cards[vHold].Number == 13 )) && !(IsMulti && (IsCopartnerState( Cards[vHold].State ))) )
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0034, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0034, true);
        return vIndex;
        }
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0043, true);
        return vIndex;

        }
        }
        if ( Cards[vHold].Number == 12 )
        {
        if (IsMulti && IsCopartnerState( Cards[vHold].State ))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0044, true);
        return vIndex;

        }
        }
        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0035, true);
        return vIndex;

        }
        }
        // If CheckCardKindPlay says the next player has no hearts, the call with 13 comes first.
        // Then follow the call with 11, the lowest heart, the highest heart and the three-kind
        // search.
        if (!CheckCardKindPlay( vKindAllCard, incStatePlayer( uStateKing ), AnimBase.TAcgKindCard.kcHearts))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 13);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0040, true);
        return vIndex;
        }
        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0036, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0037, true);
        return vIndex;

        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0038, true);
        return vIndex;
        }
        vIndex = GetNotHaveCardEnemy();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0039, true);

        return vIndex;
        }
        }

        // The led kind is followed high, then low. A holder of the 12 with no card of the led kind
        // gives the 12 on a non-partner top card; on a partner's top card, only under the Level 2
        // or Level 1 checks. Then the lowest and highest of the smart kind, the 13 if held, and
        // the fallback.
        if (!CheckHaveKindPlay( vKindAllCard, incStatePlayer( uStateKing ), AnimBase.TAcgKindCard.kcHearts))
        {
        vIndex = GetMaxCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0047, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0048, true);

        return vIndex;
        }
        if (vEnableKing)
        {
        vHold = GetMaxCenter( vKindPlay );

        if (IsCopartnerState( Cards[vHold].State ))
        {
        // The Level 2 case also needs GetCountSmallCard to be 0 and GetCountKind of the led kind
        // above zero. It further needs either the second card (vPlay2) to be off the led kind, or
        // the next player to still have that kind with IndexHistory of at least 6.
        if (CheckLevel(2) && GetCountSmallCard( vKindPlay, Cards[vHold].Number ) == 0)
        {
        if ( GetCountKind( uStateKing, vKindPlay ) > 0)
        {
        if ((Cards[vPlay2[0]].Kind != vKindPlay) || (CheckHaveKindPlay( vKindAllCard, incStatePlayer( uStateKing ), vKindPlay ) && (IndexHistory >= 6)))
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {

         addMesProcess(sMesKi0108, true);
         return vIndex;
        }
        }
        }
        }

        // At Level 1 only GetCountSmallCard being 0 is required before the 12 is played on the
        // partner's card.
        if (Level == 1)
        {
        if (GetCountSmallCard( vKindPlay, Cards[vHold].Number ) == 0)
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0084, true);

          return vIndex;
        }
        }
        }
        } else
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0095, true);

         return vIndex;
        }
        }
        }
        // The smart kind is tried low first and then high, the reverse of the order most other
        // rules use.
        K = GetCountSmartMin( vKindAllCard, false);
        vIndex = GetMinCard( uStateKing, K);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0101, true);
        return vIndex;
        }
        vIndex = GetMaxCard( uStateKing, K);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0101, true);
        return vIndex;
        }
        if (vEnable13)
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 13);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0102, true);
        return vIndex;
        }
        }
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0049, true);

        return vIndex;
        }
        }

        // General follow: the card GetMinOrderCard finds against the lead's Number, then the
        // highest and lowest of the led kind. A player with no card of the led kind then drops
        // hearts, with fourth argument 12 and then 13, only when the top center card of that kind
        // is not the partner's.
        vIndex = GetMinOrderCard( uStateKing, vKindPlay, Cards[vPlay1[0]].Number);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0053, true);
        return vIndex;
        }
        vIndex = GetMaxCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0054, true);

        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, vKindPlay );
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0055, true);
        return vIndex;
        }
        vHold = GetMaxCenter( vKindPlay );
        if (!IsCopartnerState( Cards[vHold].State ))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 12);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0050, true);
        return vIndex;
        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 13);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0051, true);
        return vIndex;
        }
        }
        // Final fallback, logged as Ki0052, the same code PlayKing4 uses for its own last try.
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0052, true);
        return vIndex;
        }
        return -1;
        }
    /**
     * Rule chain for seat 3, the last card of the trick. It mirrors PlayKing3's hearts handling
     * and adds CheckKingCenter tests: the 13 is dropped when the 12 is absent from the center, and
     * when the 12 is already there a low card of the led kind is played. It returns -1 if all
     * rules fail.
     */
    private int PlayKing4() {
            addMesProcess("PlayKing4" + "---------------------------", true);
        if (vKindPlay == AnimBase.TAcgKindCard.kcHearts)
        {

        // On a hearts lead, the 13 is dropped when both the 12 and the 13 are held, or when
        // CheckKingCenter finds no 12 in the center.
        if (vEnableKing && vEnable13)
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 13);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0056, true);

        return vIndex;
        }
        }

        if (!CheckKingCenter())
        {
        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 13);
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0056, true);
        return vIndex;
        }
        }
        }
        // Same decision as PlayKing3 based on the top heart in the center: the 12 goes over a
        // non-partner 13, and a partner's 12 gets the highest heart in multi games.
        if (vKindPlay == AnimBase.TAcgKindCard.kcHearts)
        {
        vHold = GetMaxCenter( vKindPlay );

        if (vEnableKing && ( Cards[vHold].Number == 13 ) && !(IsMulti && (IsCopartnerState( Cards[vHold].State ))))
        {

        vIndex = GetIndexCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, 12);
        if (vIndex != 0)
        {

          addMesProcess(sMesKi0057, true);
         return vIndex;
        }

        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0058, true);
        return vIndex;
        }
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0059, true);

        return vIndex;
        }
        }
        if ( Cards[vHold].Number == 12 )
        {
        if (IsMulti && IsCopartnerState( Cards[vHold].State ))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);

        if (vIndex != 0)
        {
          addMesProcess(sMesKi0060, true);

        return vIndex;

        }
        }
        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0061, true);
        return vIndex;
        }
        }

         // In this branch vKindPlay is hearts, so the lowest-of-led-kind try matches the
         // lowest-heart try after it.
         vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 11);

        if (vIndex != 0)
        {
        addMesProcess(sMesKi0062, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, vKindPlay);

        if (vIndex != 0)
        {
          addMesProcess(sMesKi0106, true);

         return vIndex;

        }

        vIndex = GetMinCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);

        if (vIndex != 0)
        {
          addMesProcess(sMesKi0063, true);

        return vIndex;

        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0064, true);
        return vIndex;
        }
        vIndex = GetNotHaveCardEnemy();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0065, true);
        return vIndex;
        }
        }

        // For any led kind, when the 12 is already in the center, play the lowest card of the led
        // kind, and if there is none, the fallback.
        if (CheckKingCenter())
        {
        vIndex = GetMinCard( uStateKing, vKindPlay);
        if (vIndex != 0)
        {
        addMesProcess(sMesKi0066, true);

        return vIndex;

        }

          vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
          addMesProcess(sMesKi0067, true);

        return vIndex;
        }
        }
        // Otherwise follow high, then low. A player with no card of the led kind drops hearts,
        // with fourth argument 12 and then 13, only when the top center card is not the partner's.
        vIndex = GetMaxCard( uStateKing, vKindPlay );

        if (vIndex != 0)
        {
        addMesProcess(sMesKi0072, true);
        return vIndex;
        }
        vIndex = GetMinCard( uStateKing, vKindPlay );

        if (vIndex != 0)
        {
        addMesProcess(sMesKi0073, true);
        return vIndex;
        }
        vHold = GetMaxCenter( vKindPlay );

        if (!IsCopartnerState( Cards[vHold].State ))
        {
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 12);

        if (vIndex != 0)
        {
        addMesProcess(sMesKi0074, true);
        return vIndex;
        }
        vIndex = GetMaxCard( uStateKing, AnimBase.TAcgKindCard.kcHearts, false, 13);

        if (vIndex != 0)
        {
         addMesProcess(sMesKi0075, true);
        return vIndex;
        }
        }
        // Shares the Ki0052 code with PlayKing3's last fallback.
        vIndex = GetMathRandomCard();

        if (vIndex != 0)
        {
         addMesProcess(sMesKi0052, true);
        return vIndex;
        }

        return -1;
        }


    /**
     * Returns the Cards index to play for uState, or -1 when no rule applies or an exception
     * occurs. It must run before any PlayKing chain, since it sets every field they read.
     */
    public int PlayKingComputer( AnimBase.TAcgStatePlayer uState )
    {

          int result;

         uStateKing = uState;
         addMesProcess("PlayKingComputer: "+ GetTextStateCard( uStateKing ));

            result = -1;

            try {
            // Fills vOrder[0] with the seat in the trick, and vPlay1 to vPlay4 with the center
            // card indices.
            GetOrderCenter( vOrder, vPlay1, vPlay2, vPlay3, vPlay4 );
            // Five fresh tallies are created on each call, so nothing carries over from the
            // previous decision. The helpers index them by Ord of a kind.
            vKindAllCard = new AnimBase.TAcgResultCard[5];
                int vi;
            for( vi = 0; vi < vKindAllCard.length; vi++ ) {
            vKindAllCard[vi] = new AnimBase.TAcgResultCard();
            }

        // A vPlay1[0] of 0 means no card has been led yet, so vKindPlay becomes kcNone.
        if ( vPlay1[0] != 0) {
        vKindPlay = Cards[vPlay1[0]].Kind;
        } else {
            vKindPlay = AnimBase.TAcgKindCard.kcNone;
        }
        heartsOrdinal = Ord( AnimBase.TAcgKindCard.kcHearts );
            vCountHeart = 0;
            vEnableKing = false;
            vEnable13 = false;
        // Cards is read at indices 1 to 52. Example: a hand holding hearts 3, 12 and 13 gives
        // vCountHeart 3, with both vEnableKing and vEnable13 true.
        for( vi = 1; vi <= 52; ++vi ) {
            if (Cards[vi].State == uStateKing) {

            if ( Cards[vi].Kind == AnimBase.TAcgKindCard.kcHearts ) {

            vCountHeart++;
            if (Cards[vi].Number == 13) vEnable13 = true;
            if (Cards[vi].Number == 12) vEnableKing = true;

            }
            }
        }


        // A vOrder[0] outside 0 to 3 leaves result at -1.
        if (vOrder[0] == 0) {result = PlayKing1();}
        else if (vOrder[0] == 1) {result = PlayKing2();}
        else if (vOrder[0] == 2) {result = PlayKing3();}
        else if (vOrder[0] == 3){result = PlayKing4();}

        } catch (Exception e) {
            // An exception in the setup or a chain is reported through Error with code 132. The
            // method still returns -1, because result is assigned only after a chain returns.
            Error("132", e);
        }

        return result;
    }




}
