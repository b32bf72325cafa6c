/*
 * Chooses a card index for a computer player. PlayCollectionComputer reads the center order and
 * card indexes, builds per-kind statistics for the player and, by the order value vOrder[0] (0 to
 * 3), hands off to one of four strategy methods. Each strategy tries a fixed sequence of rules,
 * logs the message code of the first rule that yields a nonzero card index and returns it, or -1
 * when none does. The strategies share state through instance fields set by
 * PlayCollectionComputer, so they rely on it running first.
 */
package com.obsalia.cardgameslibs;

public class AnimPlayCollectionComputer extends AnimPlayTricksComputer {

	
	/**
	 * Player whose cards are searched; set on every PlayCollectionComputer call and read by all
	 * strategy methods.
	 */
	private TAcgStatePlayer uStateCollection;
	/**
	 * Five per-kind result slots, rebuilt each call, filled by GetPlayCardInfo and indexed by
	 * Ord(kind).
	 */
	private TAcgResultCard[] vKindAllCard;
	/**
	 * vIndex is the candidate of the current rule, where 0 means the rule found no card; vHold is
	 * the center card index from GetMaxCenter.
	 */
	private int vIndex, vHold;
	private TAcgKindCard vHoldKind, selectedKind;
	
	/**
	 * Kind of the card at vPlay1, or kcNone when vPlay1 is 0.
	 */
	private TAcgKindCard vKindPlay;
	
	/**
	 * Message codes written to the process log, one per rule, so the log shows which rule picked
	 * the card.
	 */
	private final String sMesCo0001 = "Co0001";
	private final String sMesCo0002 = "Co0002";
	private final String sMesCo0003 = "Co0003";
	private final String sMesCo0004 = "Co0004";
	private final String sMesCo0005 = "Co0005";
	
	private final String sMesCo0009 = "Co0009";
	private final String sMesCo0010 = "Co0010";
	
	private final String sMesCo0012 = "Co0012";
	private final String sMesCo0013 = "Co0013";
	private final String sMesCo0014 = "Co0014";
	private final String sMesCo0016 = "Co0016";
	private final String sMesCo0018 = "Co0018";
	private final String sMesCo0019 = "Co0019";
	private final String sMesCo0020 = "Co0020";
	private final String sMesCo0021 = "Co0021";
	private final String sMesCo0022 = "Co0022";
	private final String sMesCo0024 = "Co0024";
	private final String sMesCo0025 = "Co0025";
	private final String sMesCo0026 = "Co0026";
	private final String sMesCo0027 = "Co0027";
	private final String sMesCo0028 = "Co0028";
	private final String sMesCo0029 = "Co0029";
	private final String sMesCo0030 = "Co0030";
	private final String sMesCo0031 = "Co0031";
	private final String sMesCo0032 = "Co0032";
	private final String sMesCo0033 = "Co0033";
	
	/**
	 * One-element arrays passed to GetOrderCenter as out parameters and read right after it.
	 */
	private int[] vOrder = new int[1];
    private int[] vPlay1 = new int[1];
    private int[] vPlay2 = new int[1];
    private int[] vPlay3 = new int[1];
    private int[] vPlay4 = new int[1];
    

	
    /**
     * Returns GetMaxCard for the kind from GetCountSmartMin with false, or 0 when that kind is
     * kcNone; it also overwrites selectedKind.
     */
    private int GetMathRandomCard()
    {
        int result = 0;
        selectedKind = GetCountSmartMin(vKindAllCard, false);
        if (selectedKind != TAcgKindCard.kcNone)
        {
            result = GetMaxCard(uStateCollection, selectedKind);
        }
        return result;
    }
    
	/**
	 * True when aState, either directly or after ConvertCenterToState, equals the copartner of the
	 * current player.
	 */
	private boolean IsCopartnerState(TAcgStatePlayer aState)
    {
        return (CopartnerState(uStateCollection) == ConvertCenterToState(aState)) ||
               CopartnerState(uStateCollection) == aState;
    }
	
    /**
     * Strategy for order 0. When IndexHistory is 7 or more, GetAdvicePlay is tried first and kept
     * only if CheckHaveKindEnemy holds for that card's kind; then come the kind from
     * GetNotHaveCardCopartner, the copartner's start kind and the GetCountSmartMin kinds, each
     * giving the first nonzero index.
     */
    private int PlayCollection1()
    {
        addMesProcess("PlayCollection1---------------------------", true);
        if (IndexHistory >= 7)
        {
            vIndex = GetAdvicePlay(vKindAllCard, uStateCollection);
            if (vIndex != 0)
            {
                if (CheckHaveKindEnemy(vKindAllCard, uStateCollection, Cards[vIndex].Kind))
                {
                    addMesProcess(sMesCo0030, true);
                    return vIndex;
                }
            }
     
        }
		
		selectedKind = GetNotHaveCardCopartner(vKindAllCard, uStateCollection);
        if (selectedKind != TAcgKindCard.kcNone)
        {
            if (CheckKindInPlayer(vKindAllCard, uStateCollection, selectedKind))
            {
                vIndex = GetMinCard(uStateCollection, selectedKind);
                if (vIndex != 0)
                {
                    addMesProcess(sMesCo0001, true);
                    return vIndex;
                }
            }

        }
        
        vHoldKind = GetStartCardKind(CopartnerState(uStateCollection));
        if (vHoldKind != TAcgKindCard.kcNone)
        {
            selectedKind = vHoldKind;
            if (CheckKindInPlayer(vKindAllCard, uStateCollection, selectedKind))
            {
                vIndex = GetMinCard(uStateCollection, selectedKind);
                if (vIndex != 0)
                {
                    addMesProcess(sMesCo0002, true);
                    return vIndex;
                }
            }

        }
        
        selectedKind = GetCountSmartMin(vKindAllCard);
        if (selectedKind != TAcgKindCard.kcNone)
        {	
			
            if (CheckKindInPlayer(vKindAllCard, uStateCollection, selectedKind))
            {
                vIndex = GetMaxCard(uStateCollection, selectedKind);
                if (vIndex != 0)
                {
                    addMesProcess(sMesCo0026, true);
                    return vIndex;
                }
				
                vIndex = GetMinCard(uStateCollection, selectedKind);
                if (vIndex != 0)
                {
                    addMesProcess(sMesCo0027, true);
                    return vIndex;
                }
            }

            // Reached when CheckKindInPlayer fails for the kind or both lookups return 0; the
            // false flag may give a different kind, and only its min card is tried.
            selectedKind = GetCountSmartMin(vKindAllCard, false);
            if (selectedKind != TAcgKindCard.kcNone)
            {
                vIndex = GetMinCard(uStateCollection, selectedKind);
                if (vIndex != 0)
                {
                    addMesProcess(sMesCo0028, true);
                    return vIndex;
                }
            }
        }        
		
        // Outer repeat of the false-flag query, so it also runs when the first GetCountSmartMin
        // returned kcNone; here the max card is tried before the min.
        selectedKind = GetCountSmartMin(vKindAllCard, false);
        if (selectedKind != TAcgKindCard.kcNone)
        {
            vIndex = GetMaxCard(uStateCollection, selectedKind);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0003, true);
                return vIndex;
            }
            
            vIndex = GetMinCard(uStateCollection, selectedKind);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0004, true);
                return vIndex;
            }

        }
        // Last resort; -1 follows when even this yields 0.
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0005, true);
            return vIndex;
        }

        return -1;
    }
    
    /**
     * Strategy for order 1; rules compare against the Number of the card at vPlay1 and its kind
     * vKindPlay.
     */
    private int PlayCollection2()
    {
        addMesProcess("PlayCollection2---------------------------", true);
        
        // Only when CheckKindSmall holds for vKindPlay against that number does GetMinOrderCard
        // pick a card relative to it.
        if (CheckKindSmall(vKindAllCard, uStateCollection, vKindPlay, Cards[vPlay1[0]].Number))
        {
            vIndex = GetMinOrderCard(uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0025, true);
                return vIndex;
            }
        
        }
		
        vIndex = GetAdvicePlayKind(uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0032, true);
            return vIndex;
        }
        
        // Retries GetMinOrderCard only when vKindPlay has a HistoryPlayCount above 1; with 0 or 1
        // the method goes straight to GetMaxCard.
        if (vKindAllCard[Ord(vKindPlay)].HistoryPlayCount > 1)
        {
            vIndex = GetMinOrderCard(uStateCollection, vKindPlay, Cards[vPlay1[0]].Number);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0031, true);
                return vIndex;
            }

        }
		
        // Max then min lookups stay within vKindPlay; only when both return 0 does the method
        // leave that kind.
        vIndex = GetMaxCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0009, true);
            return vIndex;
        }
        
        vIndex = GetMinCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0010, true);
            return vIndex;
        }
        
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0012, true);
            return vIndex;
        }

        return -1;
    }
	
    /**
     * Strategy for order 2. vHold is the center card from GetMaxCenter for vKindPlay; the two
     * rules aimed at it run only when IsCopartnerState is false for its State, otherwise the
     * method falls to max and min lookups in vKindPlay, then the GetCountSmartMin kind, then
     * GetMathRandomCard.
     */
    private int PlayCollection3()
    {
        addMesProcess("PlayCollection3---------------------------", true);
        vHold = GetMaxCenter(vKindPlay);
        if (!IsCopartnerState(Cards[vHold].State))
        {
            vIndex = GetMinOrderCard(uStateCollection, vKindPlay, Cards[vHold].Number);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0013, true);
                return vIndex;
            }
        }
		
        // Same copartner test; reached when GetMinOrderCard found nothing, and passes the center
        // card's own kind and number instead of vKindPlay.
        if (!IsCopartnerState(Cards[vHold].State))
        {
            vIndex = GetAdvicePlayKind(uStateCollection, Cards[vHold].Kind, Cards[vHold].Number);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0033, true);
                return vIndex;
            }
        }
		
        vIndex = GetMaxCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0014, true);
            return vIndex;
        }
        
        vIndex = GetMinCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0016, true);
            return vIndex;
        }
        selectedKind = GetCountSmartMin(vKindAllCard);
        if (selectedKind != TAcgKindCard.kcNone)
        {
            vIndex = GetMaxCard(uStateCollection, selectedKind);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0029, true);
                return vIndex;
            }
            
        }
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0018, true);
            return vIndex;
        }

        return -1;
    }

    /**
     * Strategy for order 3. The center-card rule here also requires IsMulti; without it the method
     * starts with GetMaxCard in vKindPlay.
     */
    private int PlayCollection4()
    {
        addMesProcess("PlayCollection4---------------------------", true);
        vHold = GetMaxCenter(vKindPlay);
        if (IsMulti && !IsCopartnerState(Cards[vHold].State))
        {
            vIndex = GetMinOrderCard(uStateCollection, vKindPlay, Cards[vHold].Number);
            if (vIndex != 0)
            {
                addMesProcess(sMesCo0019, true);
                return vIndex;
            }

        }
        
        vIndex = GetMaxCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0021, true);
            return vIndex;
        }
		
        vIndex = GetMinCard(uStateCollection, vKindPlay);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0022, true);
            return vIndex;
        }
		
        // When vKindPlay yields nothing, kcDiamond is tried by name before the general fallback.
        vIndex = GetMaxCard(uStateCollection, TAcgKindCard.kcDiamond);
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0020, true);
            return vIndex;
        }
		
        vIndex = GetMathRandomCard();
        if (vIndex != 0)
        {
            addMesProcess(sMesCo0024, true);
            return vIndex;
        }

        return -1;
    }

/**
 * Sets uStateCollection first because every strategy reads it, then fills the order arrays and
 * vKindAllCard before dispatching. Returns the chosen index, or -1 when no rule matched, vOrder[0]
 * is outside 0 to 3, or an exception was caught and logged with code 136.
 */
public int PlayCollectionComputer(TAcgStatePlayer aState)
{
	uStateCollection = aState;
   
	addMesProcess("PlayCollectionComputer: " + GetTextStateCard(uStateCollection));
	int result = -1;
	try
	{
		GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
	   
		// A new array each call, so statistics never carry over between calls; every slot is
		// constructed before GetPlayCardInfo fills it.
		vKindAllCard = new TAcgResultCard[5];
	   
		for(int i = 0; i < vKindAllCard.length; i++)
		{
			vKindAllCard[i] = new TAcgResultCard();
		}
		
		GetPlayCardInfo(vKindAllCard, uStateCollection);
		if (vPlay1[0] != 0)
		{
		   vKindPlay = Cards[vPlay1[0]].Kind;
		}
		else
		{
			vKindPlay = TAcgKindCard.kcNone;
		}

		// Any other value selects no strategy, leaving result at -1.
		if (vOrder[0] == 0)
		{
		   result = PlayCollection1();
		}
		else if (vOrder[0] == 1)
		{
		   result = PlayCollection2();
		}
		else if (vOrder[0] == 2)
		{
		   result = PlayCollection3();
		}
		else if (vOrder[0] == 3)
		{
		   result = PlayCollection4();
		}
	   
		addMesProcess("PlayCollectionComputer: " + Integer.toString(result));
	}
	catch(Exception e)
	{
		Error("136", e);
	}
   return result;
}

}
