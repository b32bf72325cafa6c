/*
 * Chooses and plays one card for a computer seat in a four-seat trick game, building on
 * AnimTarneeb. PlayComputerTarneeb is the entry point: it records the seat, reads the center cards
 * and the trick order through GetOrderCenter, and builds per-kind summaries with GetPlayCardInfo.
 * It then hands off to Play1, Play2, Play3 or Play4 according to vOrder[0]. Each PlayN walks a
 * fixed priority list of candidate picks, returns the first nonzero card index and tags the branch
 * taken through addMesProcess, or returns -1 when nothing fits. The PlayN methods and helpers read
 * instance fields that PlayComputerTarneeb sets first, so they only make sense when called from
 * it, and the chosen index goes to MoveCardToCenter.
 */
package com.obsalia.cardgameslibs;

public class AnimTarneebComputer extends AnimTarneeb {
 	/**
 	 * Kind picked by the lead heuristics in Play1; each branch that uses it reassigns it, so it
 	 * carries no meaning between calls.
 	 */
 	private TAcgKindCard selectedKind;
	
	/**
	 * Two candidate kinds: vKind01 comes from GetCountSmartMin with false and vKind02 from the
	 * one-argument form; when the two match, the medium card of the kind is led, and when they
	 * differ, the top card is.
	 */
	private TAcgKindCard vKind01,vKind02;
	
    /**
     * Seat the computer plays for this turn; PlayComputerTarneeb sets it before any PlayN runs,
     * and every helper below reads it.
     */
    private AnimBase.TAcgStatePlayer uStateTarneebComputer;
	
	/**
	 * Candidate card index into Cards, shared by all PlayN methods: a picker returning 0 found no
	 * card, and -1 means no choice was made.
	 */
	private int vIndex;
    /**
     * vHold keeps the index of the center card the PlayN methods compare against; vHoldCount is
     * the running minimum left behind by GetMinCountEnemy.
     */
    private int vHold, vHoldCount;
    /**
     * Kind returned by GetStartCardKind in Play1, checked against kcNone and MasterCard before
     * use.
     */
    private TAcgKindCard vHoldKind;
    /**
     * Kind of the card at vPlay1[0], or kcNone when nothing has been led yet.
     */
    private TAcgKindCard vKindPlay;
    /**
     * Ord of vKindPlay, used to index vKindAllCard for the led kind.
     */
    private int vKindPlayIndex;
    /**
     * Per-kind summaries of length 5 filled by GetPlayCardInfo and indexed through Ord of a kind;
     * the loops in this class use indexes 1 to 4.
     */
    private AnimBase.TAcgResultCard vKindAllCard[];
    /**
     * Ord(MasterCard), cached so that vKindAllCard[tar] reads the MasterCard-kind summary and
     * GetMinCountEnemy can skip that kind.
     */
    private int tar;

	
	///////////////////////////////////////////////////////////////////////////////////
	// Resource String Compute Mes
	
	private final String sMesCr0001 = "Cr0001";
	/**
	 * Message keys passed to addMesProcess with true, so the log shows which branch of the PlayN
	 * methods picked the card; several branches share some keys.
	 */
	private final String sMesCr0002 = "Cr0002";
	private final String sMesCr0003 = "Cr0003";
	private final String sMesCr0004 = "Cr0004";
	private final String sMesCr0005 = "Cr0005";
	private final String sMesCr0006 = "Cr0006";
	private final String sMesCr0007 = "Cr0007";
	private final String sMesCr0008 = "Cr0008";
	private final String sMesCr0009 = "Cr0009";
	private final String sMesCr0010 = "Cr0010";
	private final String sMesCr0011 = "Cr0011";
	private final String sMesCr0012 = "Cr0012";
	private final String sMesCr0013 = "Cr0013";
	private final String sMesCr0014 = "Cr0014";
	private final String sMesCr0015 = "Cr0015";
	private final String sMesCr0016 = "Cr0016";
	private final String sMesCr0017 = "Cr0017";
	private final String sMesCr0018 = "Cr0018";
	private final String sMesCr0019 = "Cr0019";
	private final String sMesCr0020 = "Cr0020";
	private final String sMesCr0021 = "Cr0021";
	private final String sMesCr0022 = "Cr0022";
	private final String sMesCr0023 = "Cr0023";
	private final String sMesCr0024 = "Cr0024";
	private final String sMesCr0025 = "Cr0025";
	private final String sMesCr0026 = "Cr0026";
	private final String sMesCr0027 = "Cr0027";
	private final String sMesCr0028 = "Cr0028";
	private final String sMesCr0029= "Cr0029";
	private final String sMesCr0030 = "Cr0030";
	private final String sMesCr0031 = "Cr0031";
	private final String sMesCr0032 = "Cr0032";
	private final String sMesCr0033 = "Cr0033";
	private final String sMesCr0034 = "Cr0034";
	private final String sMesCr0035 = "Cr0035";
	private final String sMesCr0036 = "Cr0036";
	private final String sMesCr0038 = "Cr0038";
	private final String sMesCr0039 = "Cr0039";
	private final String sMesCr0040 = "Cr0040";
	private final String sMesCr0041= "Cr0041";
	private final String sMesCr0042 = "Cr0042";
	private final String sMesCr0043 = "Cr0043";
	private final String sMesCr0044 = "Cr0044";
	private final String sMesCr0045 = "Cr0045";
	private final String sMesCr0046 = "Cr0046";
	private final String sMesCr0047 = "Cr0047";
	private final String sMesCr0048 = "Cr0048";
	private final String sMesCr0049 = "Cr0049";
	private final String sMesCr0050 = "Cr0050";
	private final String sMesCr0051 = "Cr0051";
	private final String sMesCr0052 = "Cr0052";
	private final String sMesCr0053 = "Cr0053";
	private final String sMesCr0054 = "Cr0054";
	private final String sMesCr0055 = "Cr0055";
	private final String sMesCr0056 = "Cr0056";
	private final String sMesCr0057 = "Cr0057";
	private final String sMesCr0058 = "Cr0058";
	private final String sMesCr0059 = "Cr0059";
	private final String sMesCr0060 = "Cr0060";
	private final String sMesCr0061 = "Cr0061";
	private final String sMesCr0062 = "Cr0062";
	private final String sMesCr0063 = "Cr0063";
	private final String sMesCr0064 = "Cr0064";
	private final String sMesCr0065 = "Cr0065";
	private final String sMesCr0066 = "Cr0066";
	private final String sMesCr0067 = "Cr0067";
	private final String sMesCr0068 = "Cr0068";
	private final String sMesCr0069 = "Cr0069";
	private final String sMesCr0070 = "Cr0070";
	private final String sMesCr0071 = "Cr0071";
	private final String sMesCr0072 = "Cr0072";
	private final String sMesCr0073 = "Cr0073";
	private final String sMesCr0074 = "Cr0074";
	private final String sMesCr0075 = "Cr0075";
	private final String sMesCr0076 = "Cr0076";
	private final String sMesCr0077 = "Cr0077";
	private final String sMesCr0078 = "Cr0078";
	private final String sMesCr0079 = "Cr0079";
	private final String sMesCr0080 = "Cr0080";
	private final String sMesCr0081 = "Cr0081";
	private final String sMesCr0082 = "Cr0082";
	private final String sMesCr0083 = "Cr0083";
	private final String sMesCr0084 = "Cr0084";
	private final String sMesCr0085 = "Cr0085";
	private final String sMesCr0086 = "Cr0086";
	private final String sMesCr0087 = "Cr0087";
	private final String sMesCr0088 = "Cr0088";
	private final String sMesCr0089 = "Cr0089";
	private final String sMesCr0090 = "Cr0090";
	private final String sMesCr0091 = "Cr0091";
	private final String sMesCr0092= "Cr0092";
	private final String sMesCr0093 = "Cr0093";
	private final String sMesCr0094 = "Cr0094";
	private final String sMesCr0095 = "Cr0095";
	private final String sMesCr0096 = "Cr0096";
	private final String sMesCr0097 = "Cr0097";
	private final String sMesCr0098 = "Cr0098";
	private final String sMesCr0099 = "Cr0099";
	private final String sMesCr0100 = "Cr0100";
	private final String sMesCr0101 = "Cr0101";
	private final String sMesCr0102 = "Cr0102";
	private final String sMesCr0103 = "Cr0103";
	private final String sMesCr0104 = "Cr0104";
	private final String sMesCr0105 = "Cr0105";
	private final String sMesCr0106 = "Cr0106";
	private final String sMesCr0107 = "Cr0107";
	private final String sMesCr0108 = "Cr0108";
	private final String sMesCr0109 = "Cr0109";
	private final String sMesCr0110 = "Cr0110";
	private final String sMesCr0111 = "Cr0111";
	private final String sMesCr0112 = "Cr0112";
	private final String sMesCr0113 = "Cr0113";
	private final String sMesCr0114 = "Cr0114";
	private final String sMesCr0115 = "Cr0115";
	private final String sMesCr0116 = "Cr0116";
	private final String sMesCr0117= "Cr0117";
	private final String sMesCr0118 = "Cr0118";
	private final String sMesCr0120 = "Cr0120";
	private final String sMesCr0121= "Cr0121";
	private final String sMesCr0122= "Cr0122";
	private final String sMesCr0123 = "Cr0123";
	private final String sMesCr0124= "Cr0124";
	private final String sMesCr0125 = "Cr0125";  
	private final String sMesCr0126 = "Cr0126";
	private final String sMesCr0127 = "Cr0127";
	private final String sMesCr0128= "Cr0128";
	private final String sMesCr0129 = "Cr0129";
	private final String sMesCr0130 = "Cr0130";
	private final String sMesCr0131 = "Cr0131";
	private final String sMesCr0132 = "Cr0132";
	private final String sMesCr0133 = "Cr0133";
	private final String sMesCr0134 = "Cr0134";
	private final String sMesCr0135 = "Cr0135";
	private final String sMesCr0136 = "Cr0136";
	private final String sMesCr0137 = "Cr0137";
	private final String sMesCr0138 = "Cr0138";
	private final String sMesCr0139 = "Cr0139";
	private final String sMesCr0140 = "Cr0140";
	private final String sMesCr0141 = "Cr0141";
	private final String sMesCr0142 = "Cr0142";

			
	///////////////////////////////////////////////////////////////////////////////////
	// CheckOrderPlay
    
    private TAcgKindCard GetMinCountEnemy() {
    	// The default form keeps kinds whose Count is 0 as candidates.
    	return GetMinCountEnemy(true);
    }
    
	/**
	 * Scans kinds 1 to 4, skipping the MasterCard kind, and keeps a kind when at least one seat
	 * that is neither this player nor its partner has a false History flag for it. Among those it
	 * returns the kind with the smallest Count, keeping the lower ordinal on ties, or kcNone. With
	 * bCheck false, kinds with Count 0 are passed over: for Counts 3, 1 and 0 it returns the kind
	 * with 1 instead of 0. vHoldCount is left at the chosen Count, or 14 if nothing qualified.
	 */
	private TAcgKindCard GetMinCountEnemy(boolean bCheck) {
		TAcgKindCard iKind = TAcgKindCard.kcNone;
		// Starts at 14, so the first qualifying kind with a Count of 13 or less replaces it on the
		// first compare.
		vHoldCount = 14;
		for ( int i=1; i<=4; i++) {
			if ( tar != i) {
				// Each line pairs one seat with its History flag; a seat counts only when it is
				// neither the partner nor this player.
				if (( (CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scEast) && (uStateTarneebComputer != TAcgStatePlayer.scEast) && (vKindAllCard[i].HistoryEast == false)) ||
		    		( (CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scSouth) && (uStateTarneebComputer != TAcgStatePlayer.scSouth) && (vKindAllCard[i].HistorySouth == false)) ||
		    		( (CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scWest) && (uStateTarneebComputer != TAcgStatePlayer.scWest) &&  (vKindAllCard[i].HistoryWest == false)) ||
		    		((CopartnerState(uStateTarneebComputer) != TAcgStatePlayer.scNorth) && (uStateTarneebComputer != TAcgStatePlayer.scNorth) && (vKindAllCard[i].HistoryNorth == false))){
					if ( vKindAllCard[i].Count < vHoldCount) {
						if ( bCheck == true || vKindAllCard[i].Count != 0) {
							vHoldCount= vKindAllCard[i].Count;
							iKind = TAcgKindCard(i);
						}
					}
				}
			}
		}
		return iKind;
	}
		
	/**
	 * Counts how many of the seats just before and just after this player (DecState and
	 * incStatePlayer) have a true History flag for iKind. Each of the four seat checks adds at
	 * most 1. Callers compare the result with 0 and 2; for example, both neighbours flagged gives
	 * 2.
	 */
	private int GetHaveNumber(TAcgKindCard iKind) {
    	int oi = 0;
    	int j = Ord(iKind);
    	if ( vKindAllCard[j].HistoryEast == true) {
			if (( DecState(uStateTarneebComputer) == TAcgStatePlayer.scEast) || ( incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scEast)) {
				oi++;
			}
		}
		if ( vKindAllCard[j].HistorySouth == true) {
			if (( DecState(uStateTarneebComputer) == TAcgStatePlayer.scSouth) || ( incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scSouth)) {
				oi++;
			}
		}
		if ( vKindAllCard[j].HistoryWest == true) {
			if (( DecState(uStateTarneebComputer) == TAcgStatePlayer.scWest) || ( incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scWest)) {
				oi++;
			}
		}
		if ( vKindAllCard[j].HistoryNorth == true) {
			if (( DecState(uStateTarneebComputer) == TAcgStatePlayer.scNorth) || ( incStatePlayer(uStateTarneebComputer) == TAcgStatePlayer.scNorth)) {
				oi++;
			}
		}
		
		return oi; 

    }
    
    /**
     * Returns the index of the highest-numbered MasterCard-kind card now in the center, or 0 when
     * there is none; on equal Numbers the lower index stays, because the compare is strict.
     */
    private int GetMaxCenterTarneeb() {
        int index = 0;
        int iTmpNumber = 0;
        for ( int i=1; i<=52; i++) {
            if ( CheckInCenter(Cards[i].State) == true) {
                if ( Cards[i].Kind == MasterCard) {
                    if ( Cards[i].Number > iTmpNumber ) {
                        iTmpNumber = Cards[i].Number;
                        index = i;
                    }
                }
            }
        }
        return index;
    }
    
 	/**
 	 * Fallback pick used at the end of most PlayN chains. If vKindAllCard shows a positive Count
 	 * for the MasterCard kind, the kind comes from GetCountSmartMin with false; otherwise it comes
 	 * from GetCountMax, and GetMinCard of that kind is tried. If that gives 0, the lowest-index
 	 * card in this hand that is not of the MasterCard kind is taken. Returns 0 when neither step
 	 * finds a card, and callers then move on.
 	 */
 	private int GetMathRandomCard() {	
    	int iRet = 0;
		int iIndex = Ord(MasterCard);
		TAcgKindCard kc;
		if ( vKindAllCard[iIndex].Count > 0) {
			kc = GetCountSmartMin(vKindAllCard, false); 
		} else {
			kc = GetCountMax(vKindAllCard);
		}
		if ( kc != TAcgKindCard.kcNone) {
			iRet = GetMinCard(uStateTarneebComputer, kc);
		}
		if ( iRet == 0) {
			for ( int i=1; i<=52; i++) {
				if ( (Cards[i].State == uStateTarneebComputer) && (Cards[i].Kind != MasterCard)) {
					iRet = i;
					addMesProcess(sMesCr0140, true);
					break;
				}
			}
		}
		return iRet;
	}
	
	/**
	 * True when CheckCardKindPlay reports the MasterCard kind for the partner's seat; this gates
	 * the partner stage in Play1.
	 */
	private boolean CheckTarneebInCopartner() {
		return CheckCardKindPlay(vKindAllCard, CopartnerState(uStateTarneebComputer), MasterCard);
    }
    
    /**
     * Matches the partner's seat either directly or after ConvertCenterToState, so callers can
     * pass a seat or the State of a card lying in the center.
     */
    private boolean IsCopartnerState(TAcgStatePlayer iState) {
    	boolean bReturn = false;
    	if ( (CopartnerState(uStateTarneebComputer) == ConvertCenterToState(iState)) || (CopartnerState(uStateTarneebComputer) == iState)) {
    		bReturn = true;
    	}
    	return bReturn;   
    }
    
    /**
     * True when GetResultEnsure for this seat is at least 5 and above GetResultNow: 7 and 3 gives
     * true, 5 and 5 gives false. An exception is logged through Error and yields false.
     */
    private boolean IsPlayMe() {
    	int iResultEnsure;
		int iResultNow;
		boolean bReturn = false;
		try {
			
			iResultEnsure = GetResultEnsure(uStateTarneebComputer);
			iResultNow = GetResultNow(uStateTarneebComputer);
			if ( (iResultEnsure >= 5) && (iResultEnsure > iResultNow)) {
				bReturn = true;
			}
		}
		catch(Exception e)
		{
			Error("123", e);
		}
		return  bReturn;
    }
    
   	/**
   	 * Same test for NextState's seat, but with the opposite compare: GetResultEnsure at least 5
   	 * and below GetResultNow, so 6 and 8 gives true. It has no catch, so an exception reaches the
   	 * caller's handler.
   	 */
   	private  boolean IsPlayNext() {
		int iResultEnsure =  GetResultEnsure(NextState(uStateTarneebComputer));
		int iResultNow = GetResultNow(NextState(uStateTarneebComputer));
		return ( (iResultEnsure >= 5) && (iResultEnsure < iResultNow));		
	}
	   
	/**
	 * Mirror of IsPlayNext for the seat before this one (DecState).
	 */
	private boolean IsPlayPrior( ) {
		int iResultEnsure =  GetResultEnsure(DecState(uStateTarneebComputer));
		int iResultNow = GetResultNow(DecState(uStateTarneebComputer));
		
		return ((iResultEnsure >= 5) && (iResultEnsure < iResultNow));
	}

	    
    	    
	/**
	 * Chooses a card to lead. Four stages run in order: one for IndexHistory 0, one when
	 * IsCopartner holds and the partner shows the MasterCard kind, one when IsMulti and IsPlayMe
	 * hold, and a final IsMulti stage. Inside each stage the candidates are tried top to bottom
	 * and the first nonzero index is returned; a stage whose picks all give 0 falls through to the
	 * next. Returns -1 when no stage picks a card or an exception is caught.
	 */
	private int Play1() {
		    	
    	TAcgKindCard iKind;
    	
    	addMesProcess("Play1---------------------------", true);
    	    	
    	try
    	{
	    	// This stage ends with the fallback pick; only a 0 from that lets control reach the
	    	// stages below.
	    	if ( IndexHistory == 0) {   
	    		addMesProcess("Play 1",true);
		    	//play for me
		    	//1 big
		    	if (( IsPlayMe() == true) && ( IsCopartner(uStateTarneebComputer) == true)) {
		    		addMesProcess("Big 5 > ",true);
			    	if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard,true)) != 0) {
			    		addMesProcess(sMesCr0001,true);
			    		return vIndex;
			    	}
		    	}
		    	//gaurness 2
		    	if (IsPlayMe() == true) {
		    		addMesProcess("\u0636\u0645\u0627\u0646 \u0627\u0643\u062b\u0631 \u0645\u0646 \u062e\u0645\u0633\u0629",true);
		    		// The four MasterCard-kind checks differ by Count and top cards. With Count 6,
		    		// Card13 true, Card12 false and Card11 true, the first two fail and the third
		    		// leads the top card. With Count 6 and Card13 false, only the fourth applies
		    		// and the medium card is led.
		    		if ( ( vKindAllCard[tar].Count >= 5) && ( vKindAllCard[tar].Card13 == true) && ( vKindAllCard[tar].Card12 == true))   {
		    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard,true)) != 0) {
		    				addMesProcess(sMesCr0001,true);
		    				return vIndex;
		    			}
		    		}
		    		if ( ( vKindAllCard[tar].Count > 5) && ( vKindAllCard[tar].Card13 == true) && ( vKindAllCard[tar].Card12 == true)) {
		    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0) {
		    				addMesProcess(sMesCr0002,true);
		    				return vIndex;
		    			}
			    	}
		    		if ( ( vKindAllCard[tar].Count > 5) && ( vKindAllCard[tar].Card13 == true) && (( vKindAllCard[tar].Card12 == true) || ( vKindAllCard[tar].Card11 == true))) {
			    		if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0) {
			    			addMesProcess(sMesCr0003,true);
			    			return vIndex;
			    		}
			    	}
		    		if ( ( vKindAllCard[tar].Count > 5) && ((vKindAllCard[tar].Card13 == false) || (vKindAllCard[tar].Card12 == false))) {
			    		if ( (vIndex = GetMediumCard(uStateTarneebComputer, MasterCard)) != 0) {
			    			addMesProcess(sMesCr0004,true);
			    			return vIndex;
			    		}
			    	}
		    		addMesProcess("?? ???? ??? ?????",true);
		    		// If vKind01 has Card13, only GetMaxCard is tried for it, with no other pick
		    		// from that kind. Otherwise the top card is led when the two candidates differ
		    		// and the medium card when they are equal.
		    		vKind02 = GetCountSmartMin(vKindAllCard); 
			    	vKind01 = GetCountSmartMin(vKindAllCard, false); 
			    	if ( vKind01 != TAcgKindCard.kcNone) { 
			    		selectedKind = vKind01; 
			    		if ( (vKindAllCard[Ord(selectedKind)].Card13 == true) ) {
			    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, selectedKind)) != 0) {
			    				addMesProcess(sMesCr0005,true);
			    				return vIndex;
			    			}
			    		}
			    		else  {
			    			if ( vKind01 != vKind02) { 
			    				vIndex = GetMaxCard(uStateTarneebComputer, selectedKind); 
			    			} else {
			    				vIndex = GetMediumCard(uStateTarneebComputer, selectedKind); 
			    			}
			    			if ( vIndex != 0) {
			    				addMesProcess(sMesCr0006,true);
			    				return vIndex;
			    			}
			    		}
			    	}
			    }
		    	//safe
		    	if ((  IsCopartner(uStateTarneebComputer) == true) && ( IsPlayNext() == true)) {
		    		if ( (vIndex = GetMinCard(uStateTarneebComputer, MasterCard, true)) != 0) {
		    			if ( Cards[vIndex].Number != 13) {
		    				addMesProcess(sMesCr0007,true);
		    				return vIndex;
		    			}
		    		}
		    	}
		    	addMesProcess("Play1: 03");
		    	//play  second
		    	
		    	if ( IsMulti == true) { 
		    		
		    		if ( IsCopartner(uStateTarneebComputer) == true) { 
						// The && short-circuits, so GetMaxCard runs only when GetCountMax found a
						// kind; selectedKind is overwritten either way.
						if ( (( selectedKind = GetCountMax(vKindAllCard)) != TAcgKindCard.kcNone) &&
				    		 ((vIndex = GetMaxCard(uStateTarneebComputer, selectedKind,true)) != 0)) { 
			    				addMesProcess(sMesCr0008,true);
					    		return vIndex; 
		    		    } 
					}
					if ( IsPlayNext() == true) {
						vKind02 = GetCountSmartMin(vKindAllCard); 
						vKind01 = GetCountSmartMin(vKindAllCard, false); 
						if ( vKind01 != TAcgKindCard.kcNone) { 
							selectedKind = vKind01;
							// Unlike the first-trick version above, a failed Card13 attempt here
							// falls through to the max-or-medium choice, and any pick with Number
							// 13 is rejected.
							if ( (vKindAllCard[Ord(selectedKind)].Card13 == true) ) { 
								if ( (vIndex = GetMediumCard(uStateTarneebComputer, selectedKind)) != 0) {
							      if ( Cards[vIndex].Number != 13) { 
							    	addMesProcess(sMesCr0009,true); 
								        return vIndex; 
						          }
					            }
							}
							if ( vKind01 != vKind02) { 
								vIndex = GetMaxCard(uStateTarneebComputer, selectedKind); 
						    } else { 
						 		vIndex = GetMediumCard(uStateTarneebComputer, selectedKind); 
						    }
					     	if ( vIndex != 0) { 
						 		if ( Cards[vIndex].Number != 13) { 
						     		addMesProcess(sMesCr0010,true);
						     		return vIndex; 
						    	}
					    	}
						}
					}
				}
				//Secury Play
				addMesProcess("??? ??? ???",true);
				// Same kind selection without the IsMulti condition, and with no Number 13 guard
				// on either pick.
				vKind02 = GetCountSmartMin(vKindAllCard); 
				vKind01 = GetCountSmartMin(vKindAllCard, false); 
				if ( vKind01 != TAcgKindCard.kcNone)  { 
		    		selectedKind = vKind01; 
		    		if ( (vKindAllCard[Ord(selectedKind)].Card13 == true) ) {
		    			if ( (vIndex = GetMediumCard(uStateTarneebComputer, selectedKind)) != 0) {
		    				addMesProcess(sMesCr0010,true);
		    				return vIndex;
		    			}
		    		}
		    		if ( vKind01 != vKind02) { 
	    				vIndex = GetMaxCard(uStateTarneebComputer, selectedKind); 
	    			} else {
	    				vIndex = GetMediumCard(uStateTarneebComputer, selectedKind); 
	    			}
	    			if ( vIndex != 0) {
	    				addMesProcess(sMesCr0011,true);
	    				return vIndex;
	    			}
		    	}
				//Play Random Kind
				if ( (vIndex = GetMathRandomCard()) != 0) {
					addMesProcess(sMesCr0012,true);
					return vIndex;
				}
	    	}
	    	
			//////////////////////////////////////////
			//Security CopartnerNot now 5
    		if ( (IsCopartner(uStateTarneebComputer) == true) && ( CheckTarneebInCopartner() == true)) {
    			    		
    			// Starts from the kind GetNotHaveCardCopartner gives. When the seat before this
    			// one (DecState) shows that kind, its lowest card is led. If the hand has none, a
    			// second kind from the three-argument overload, given the first kind, is tried.
    			iKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer);
    			addMesProcess("k0: " + Integer.toString(Ord(iKind)),true); 
    			if ( iKind != TAcgKindCard.kcNone) {
    				//check east
    				if ( CheckCardKindPlay(vKindAllCard, DecState(uStateTarneebComputer), iKind) == true) {
    					addMesProcess("k1: " + Integer.toString(Ord(iKind)),true); 
    					if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) {
    						addMesProcess(sMesCr0077,true);
    						return vIndex;
    					} else {
    						iKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer, iKind);
    						if  ( iKind != TAcgKindCard.kcNone) {
    							addMesProcess("k2: " + Integer.toString(Ord(iKind)),true);
    							if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) {
    								addMesProcess(sMesCr0078,true);
    								return vIndex;
    							}
    						}
    					}
    				}
    			} 
    			//check list start
    			vHoldKind = GetStartCardKind(CopartnerState(uStateTarneebComputer), MasterCard);
    			if ((vHoldKind != TAcgKindCard.kcNone) && (vHoldKind != MasterCard)) {
    				iKind = vHoldKind;
    				addMesProcess("k3: " + Integer.toString(Ord(iKind)),true);
    				if ( iKind != TAcgKindCard.kcNone) {  
    					// random.nextInt(2) returns 0 or 1, so the top and medium cards of the
    					// kind are each tried about half the time, with the lowest card as the
    					// shared fallback.
    					if ( random.nextInt(2) == 1) {  
	    					if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) {
	    						addMesProcess(sMesCr0079,true);
	    						return vIndex;
	    					}	    						
    					} else {
	    					if ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0) {
	    						addMesProcess(sMesCr0079,true);
	    						return vIndex;
	    					}
    					}
    					if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) {
    						addMesProcess(sMesCr0080,true);
    						return vIndex;
    					}
    				}
    			}
    			if ( (( iKind = GetCountSmartMin(vKindAllCard, false)) != TAcgKindCard.kcNone) ) {
    				if ( ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0)) {
    					addMesProcess(sMesCr0122,true);
    					return vIndex;
    				}
    				if ( ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0)) {
    					addMesProcess(sMesCr0130,true);
    					return vIndex;
    				}
    			}

    			// Falls through MasterCard-kind picks from high to low: the top card unless it is
    			// a 13, then the medium card unless it is a 13, then the lowest card whatever its
    			// Number.
    			if ( ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0)
    					&& (Cards[vIndex].Number != 13)) {
    				addMesProcess(sMesCr0088,true);
    				return vIndex;
    			} else {
    				if ( (vIndex = GetMediumCard(uStateTarneebComputer, MasterCard)) != 0
    					&& (Cards[vIndex].Number != 13)) {
    				addMesProcess(sMesCr0089,true);
    				return vIndex;
    				} else {
	    				if ( ( (vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) 
	    				) {
	    					addMesProcess(sMesCr0090,true);
	    					return vIndex;
    					}
    				} 
    			}
    			
    			
    		}
	    	   
	    	//safe 
	    	//play 3 vs mans
	    	if ( (IsMulti == true) && (IsPlayMe() == true)) { 
	    		
	    		addMesProcess("????? ??? ??? ????",true); 
	    		// With no MasterCard-kind HistoryPlayCount yet and CheckTarneebPlay true, the top
	    		// MasterCard-kind card is led only when GetCountBigCard finds nothing above its
	    		// Number; otherwise the medium one is led.
	    		if ( (vKindAllCard[tar].HistoryPlayCount == 0) && 
	    		( CheckTarneebPlay(uStateTarneebComputer) == true)) {
	    			vIndex = GetMaxCard(uStateTarneebComputer, MasterCard); 
	    			if ( (vIndex != 0) && (GetCountBigCard(MasterCard, Cards[vIndex].Number) == 0)) {  
	    				addMesProcess(sMesCr0137,true); 
	    				return vIndex; 
	    			} 
	    			vIndex = GetMediumCard(uStateTarneebComputer, MasterCard); 
	    			if ( (vIndex != 0) ) { 
	    				addMesProcess(sMesCr0138,true); 
	    				return vIndex;  
	    			}  
	    		} 
	    		// iCount and GetHaveNumber choose between the two top-card leads: iCount 3 with
	    		// one neighbour flagged matches the first, iCount 2 with both flagged matches the
	    		// second, and iCount 2 with one flagged matches neither.
	    		int iCount = GetMaxNumberCount(uStateTarneebComputer,MasterCard); 
	    		if ( (iCount > 2) && (GetHaveNumber(MasterCard) > 0)) { 
	    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0) {   
		    			addMesProcess(sMesCr0081,true); 
		    			return vIndex; 
		    		} 
	    		}
	    		if ( (iCount > 1) && (GetHaveNumber(MasterCard) == 2)) { 
	    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, MasterCard))!= 0) { 
	    				addMesProcess(sMesCr0082,true); 
	    				return vIndex; 
	    			} 
	    		} 
	    		
	    		// Leads the top card of GetCountMaxKind's kind when GetMaxNumberCount for that
	    		// kind exceeds 2 and no neighbour is flagged for the MasterCard kind.
	    		if ( (( iKind = GetCountMaxKind(uStateTarneebComputer)) != TAcgKindCard.kcNone) 
	    			&& (GetMaxNumberCount(uStateTarneebComputer, iKind) > 2) && (GetHaveNumber(MasterCard) == 0)) { 
	                if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) { 
	    			    addMesProcess(sMesCr0083,true); 
	    			    return vIndex; 
	    		    } 
	    	    }  
	    	    
	    	    // Next comes the top card of GetMinCountEnemy's kind, and last the top card of
	    	    // GetCountSmartMin's kind.
	    	    if ( (( iKind = GetMinCountEnemy()) != TAcgKindCard.kcNone) )  { 
	                if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) { 
	    			    addMesProcess(sMesCr0118,true); 
	    			    return vIndex; 
	    		    } 
	    	    } 
	    	
	    	
	    		iKind = GetCountSmartMin(vKindAllCard, false);
	    		if ( (iKind != TAcgKindCard.kcNone) )  {
	    			 if ( ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0)) {
	    				    addMesProcess(sMesCr0084,true);
			    			return vIndex;
	    			 }
	    		}
	    	
	    	
	    	}
	    	    	
	    	//max
	    	
	    	if ( (IsMulti == true)) { 
	    		//Security CopartnerNot now 5  
		    	iKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer); 
		    	// Final stage, run only when IsMulti is true. It starts like the partner stage
		    	// above, but leads GetNotHaveCardCopartner's kind without the DecState check.
		    	addMesProcess("k0: " + Integer.toString(Ord(iKind)),true);  
		    	if ( iKind != TAcgKindCard.kcNone) { 
		    		
	    			if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) {  
	    					addMesProcess(sMesCr0093,true); 
	    					return vIndex;
	    			} else {
	    					iKind = GetNotHaveCardCopartner(vKindAllCard, uStateTarneebComputer, iKind);  
		    				if  ( iKind != TAcgKindCard.kcNone) { 
		    					addMesProcess("k2: " + Integer.toString(Ord(iKind)),true); 
		    					if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) { 
		    						addMesProcess(sMesCr0094,true); 
		    						return vIndex; 
		    				} 
			    		} 
			    	}  
				}  
			    //check list start 
				vHoldKind = GetStartCardKind(CopartnerState(uStateTarneebComputer));
				
				// The kind from the one-argument GetStartCardKind is used only when
				// CheckHaveKindEnemy returns true for it; the coin flip between top and medium
				// card works as in the partner stage.
				if (( vHoldKind != TAcgKindCard.kcNone) &&
					(CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer, vHoldKind) == true)) {
					addMesProcess("??? ???? ????? ??????",true);
					iKind = vHoldKind;
					addMesProcess("k3: " + Integer.toString(Ord(iKind)),true);
					if ( iKind != TAcgKindCard.kcNone) {  
						if ( random.nextInt(2) == 1) {  
	    					if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) {
	    						addMesProcess(sMesCr0095,true);
	    						return vIndex;
	    					}	    						
    					} else {
	    					if ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0) {
	    						addMesProcess(sMesCr0095,true);
	    						return vIndex;
	    					}
    					}
						if ( (vIndex = GetMinCard(uStateTarneebComputer, iKind)) != 0) {
    						addMesProcess(sMesCr0096,true);
    						return vIndex;
    					}
					}
				}  			
				// Unlike the similar check in the stage above, GetHaveNumber here is asked about
				// the chosen kind itself and must return 2.
				if ( ( iKind = GetCountMaxKind(uStateTarneebComputer)) != TAcgKindCard.kcNone
						&& (GetMaxNumberCount(uStateTarneebComputer, iKind) > 2) && (GetHaveNumber(iKind) == 2)
					) { 
	                if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) { 
	    			    addMesProcess(sMesCr0085,true); 
	    			    return vIndex; 
	    		    } 
	    	    }  
	    	    
				// For GetCountSmartMin's kind, when CheckStartKindEnemy is false, up to three
				// medium leads are tried. The first is the kind itself, if CheckHaveKindEnemy
				// holds and it is not MasterCard. The second is a kind from GetCountMin given the
				// first, under the same checks. The third is GetNotStartKindEnemy's kind.
				iKind = GetCountSmartMin(vKindAllCard, false);  
	    		if ( (iKind != TAcgKindCard.kcNone) && (CheckStartKindEnemy(uStateTarneebComputer, iKind)) == false)  {
	    			if ( CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer, iKind) == true) { 
	    			     if ( iKind != MasterCard) {
		    			    if ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0) {
		    			    	addMesProcess(sMesCr0086,true);
		    			    	return vIndex;
		    			    }
	    			     }
	    			}  
	    			iKind = GetCountMin(vKindAllCard, iKind, false);
	    			if ( CheckHaveKindEnemy(vKindAllCard, uStateTarneebComputer, iKind) == true &&
	    				    ( CheckStartKindEnemy(uStateTarneebComputer, iKind)) == false) { 
	    			     if ( iKind != MasterCard) {
		    			    if ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0) {
		    			    	addMesProcess(sMesCr0133,true);
		    			    	return vIndex;
		    			    }
	    			     }
	    			}  
	    			if ( ( iKind = GetNotStartKindEnemy(vKindAllCard, uStateTarneebComputer)) != TAcgKindCard.kcNone)  { 
	    			    if ( (vIndex = GetMediumCard(uStateTarneebComputer, iKind)) != 0) { 
	    				    addMesProcess(sMesCr0139,true); 
	    				    return vIndex; 
	    			    } 
	    			}
	    		} 
	    	    // Top card of the kind GetHaveKindEnemy returns for MasterCard, then the fallback
	    	    // pick.
	    	    if ( ( iKind = GetHaveKindEnemy(vKindAllCard, uStateTarneebComputer, MasterCard)) != TAcgKindCard.kcNone)  { 
	    		    if ( (vIndex = GetMaxCard(uStateTarneebComputer, iKind)) != 0) { 
	    			    addMesProcess(sMesCr0136,true); 
	    			    return vIndex; 
	    		    } 
	    		} 

				if ( (vIndex = GetMathRandomCard()) != 0) {  
					addMesProcess(sMesCr0087,true); 
					return vIndex; 
				} 
			} 
	    	
    	} catch ( Exception e) {
    		Error("118", e); 
    		
    	}
		// Reached when every stage gave 0 or an exception was logged; PlayComputerTarneeb then
		// applies its own fallback.
		return -1;
	}
	
	/**
	 * Chooses a card when this seat plays second, with the led card at vPlay1[0]. A first block
	 * runs while HistoryCardCount for the led kind is 0. Later blocks compare against the highest
	 * MasterCard-kind center card from GetMaxCenterTarneeb, or failing that the highest led-kind
	 * center card from GetMaxCenter, and store its index in vHold. Each block returns its first
	 * nonzero pick; -1 comes back when none fits or an exception is logged.
	 */
	private int Play2() {
		try
		{
			addMesProcess("Play2---------------------------", true);
			
			if (vKindAllCard[vKindPlayIndex].HistoryCardCount == 0) {
				addMesProcess("Not Play Card Never",true);
		    	if ( IsPlayMe() == true) {
		    		addMesProcess("Bif > 5",true);
			    	if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay, true)) != 0) {
			    		addMesProcess("S : " + Integer.toString(Cards[vIndex].Number),true);
			    		// When the top card beats the led card and is a 13, a lower 11 may be
			    		// played instead. If the led Number is below 11, Card11 is set and Count
			    		// is 2, GetIndexCard's 11 is played. So led 9 gives the 11, and led 12
			    		// gives the 13.
			    		if (( Cards[vPlay1[0]].Number < Cards[vIndex].Number) && (Cards[vIndex].Number == 13)) {
		    				if ( (Cards[vPlay1[0]].Number < 11) && (vKindAllCard[vKindPlayIndex].Card11 == true) && (vKindAllCard[vKindPlayIndex].Count == 2) ) {
		    					if ( (vIndex = GetIndexCard(uStateTarneebComputer, vKindPlay, 11)) != 0) {
		    						addMesProcess(sMesCr0126,true);
		    						return vIndex;
		    					}
		    				}
		    				addMesProcess(sMesCr0014,true);
		    				return vIndex;
			    		}
		    			//Bigger 
		    			if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) { 
		    				addMesProcess(sMesCr0015,true); 
		    				return vIndex;
		    			} 
			    	}
			    		// Reached only when the picks above returned 0: a top card that beats the
			    		// led card is played, otherwise the lowest one.
			    		if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay, true)) != 0) {
		    				if ( Cards[vPlay1[0]].Number < Cards[vIndex].Number) {
		    					addMesProcess(sMesCr0013,true);
		    					return vIndex;
		    				} else {
		    					if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
					    			addMesProcess(sMesCr0114,true);
					    			return vIndex;
				    			}
		    				}
		    			}
		    		}
		    	
			
			    //save once
			   	if (( IsCopartner(uStateTarneebComputer) == true) && ( IsPlayMe() == false) &&
		    		( IsPlayPrior() == true)) {
			    	addMesProcess("??? ??? ?? 5 ??? ?? ?????? ??????? 5",true);
				    // GetMaxOrderCard is called before the Number test, so vIndex is set even when
				    // the led Number is below 11 and the else branch runs. Inside the else branch,
				    // a led Number of 11 or more also allows the lowest MasterCard-kind card and
				    // the fallback pick before the remaining tries.
				    if ( (( vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number)) != 0) &&
				    	(Cards[vPlay1[0]].Number >= 11)) {
				    	addMesProcess(sMesCr0016,true);
				    	return vIndex;
				    } else {
				    	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
				    		addMesProcess(sMesCr0017,true);
				    		return vIndex;
				    	}
				    	if (Cards[vPlay1[0]].Number >= 11) {
				    		if ( (vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
					    		addMesProcess(sMesCr0018,true);
					    		return vIndex;
				    		}
				    		if ( (vIndex = GetMathRandomCard()) != 0) {
		    					addMesProcess(sMesCr0019,true);
		    					return vIndex;
		    				}		
				    	}
				    	if ( (( vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number)) != 0)) {
				    		addMesProcess(sMesCr0020,true);
				    		return vIndex; 
				    	}  
				    	 
				    	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
				    		addMesProcess(sMesCr0020,true);
				    		return vIndex;
				    	} 
				    	if ( (vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
				    		addMesProcess(sMesCr0020,true);
				    		return vIndex;
				    	}			    	
				    	if ( (vIndex = GetMathRandomCard()) != 0) {
		    				addMesProcess(sMesCr0021,true);
		    				return vIndex;
		    			}		
				    }
		    	}
			   	// Under IsCopartner, the lowest led-kind card is played before any attempt to win
			   	// the trick.
			   	if (( IsCopartner(uStateTarneebComputer) == true)) {
		    		if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    			addMesProcess(sMesCr0022,true);
		    			return vIndex;
			    	}
		    	}
		    	//play for me
	    		addMesProcess("Big Card",true);
			    if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
			    	    if ( Cards[vIndex].Number > Cards[vPlay1[0]].Number) {
					
			    		    addMesProcess(sMesCr0023,true);
			    		    return vIndex;
			    	    }
			    }
			    //safe
		    	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    		addMesProcess(sMesCr0098,true);
		    		return vIndex;
		    	}
		    	// Reached only when the hand gave no led-kind card; a positive GetMaxCardCount
		    	// above the led Number then plays the lowest MasterCard-kind card.
		    	if (GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number) > 0) {			    	
		    	    if ( (vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
			            addMesProcess(sMesCr0099,true);
			            return vIndex;
		            }
		    	}
								
		    }
		    //play for 2
		    	    			  	 
	    	addMesProcess("Play 2",true);
				    
	    	if ( IsCopartner(uStateTarneebComputer) == true) { 
	    		addMesProcess("Play to play 2",true);
	    	}
	    	//check center Tarneeb
			addMesProcess("Play Now",true);
			// If a MasterCard-kind card lies in the center it becomes vHold, and this block ends
			// the choice unless every pick in it gives 0.
			if (( vIndex = GetMaxCenterTarneeb()) != 0) {
				vHold = vIndex;
				// With IsPlayMe true and a MasterCard lead, the top card is played only when
				// GetCountBigCard finds nothing above vHold's Number and the card beats it.
				// Otherwise the order is the lowest led-kind card, a MasterCard-kind card above
				// vHold's Number from GetMaxOrderCard, then the fallback.
				if ( IsPlayMe() == true) {
					if ( vKindPlay == MasterCard)  {
						if ( GetCountBigCard(vKindPlay, Cards[vHold].Number) == 0) {
							if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
								if ( Cards[vIndex].Number > Cards[vHold].Number) {
									addMesProcess(sMesCr0132,true);
								    return vIndex;
						    	}
					    	}
					    			    		
						}
					}
	    			if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    				addMesProcess(sMesCr0063,true);
	    				return vIndex;
	    			} 
	    			if ( (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0)) {
	    				addMesProcess(sMesCr0131,true); 
	    				return vIndex; 
	    			}  
	    			
		    		if ( (vIndex = GetMathRandomCard()) != 0) {
		    			addMesProcess(sMesCr0064,true);
		    			return vIndex;
		    		}				   
	    		}
	    		if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    				addMesProcess(sMesCr0065,true);
	    				return vIndex;
	    			}
	    			if ( (vIndex = GetMathRandomCard()) != 0) {
		    			addMesProcess(sMesCr0066,true);
		    			return vIndex;
		    		}
	    	} 
		    //check center Kind
			if ( (vIndex = GetMaxCenter(vKindPlay)) != 0) {
				vHold = vIndex;
				if ( IsPlayMe() == true) {
					if (( vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
    	               	if ( Cards[vIndex].Number > Cards[vHold].Number) {        			
    	               		addMesProcess(sMesCr0067,true);
    	               		return vIndex;
    	               	}
    	            }	    			
	    			    
						    		
	    			if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    			addMesProcess(sMesCr0068,true);
		    			return vIndex;
		    		} 
	    			if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    				addMesProcess(sMesCr0069,true);
	    				return vIndex;
	    			} 
	    			if ( (vIndex = GetMathRandomCard()) != 0) {
	    					addMesProcess(sMesCr0070,true);
	    					return vIndex;
	    			}     		 
	    				   
	    		}  
	    		// When GetMaxCardCount above the led Number is at most 1, the order is a top card
	    		// that beats the led card, then the lowest led-kind card. Last comes the lowest
	    		// MasterCard-kind card, played only if GetCountBigCard reports a higher card for
	    		// its Number.
	    		if ( GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vPlay1[0]].Number) <= 1) {					
	    		 	if (( vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    		 		if ( Cards[vPlay1[0]].Number < Cards[vIndex].Number) {
	    		 			addMesProcess(sMesCr0102,true);	
	    		 			return vIndex;
	    		 		}
	    		 	} 
	    		 	if ((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    		 			addMesProcess(sMesCr0103,true);
	    		 			return vIndex;
	    		 	} 
	    		 	if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    		 		if ( GetCountBigCard(MasterCard, Cards[vIndex].Number) > 0) { 
	    		 			addMesProcess(sMesCr0104,true);
	    		 			return vIndex;
	    		 		}
	    		 	}
	    		}
	    		if ((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    				addMesProcess(sMesCr0071,true);
	    				return vIndex;
	    		} 
	    		// Without IsCopartner, the lowest MasterCard-kind card is tried before the
	    		// fallback pick.
	    		if ( IsCopartner(uStateTarneebComputer) == false) {
		    		if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
		    				addMesProcess(sMesCr0117,true);
		    				return vIndex;
		    		} 
	    		}
	    		if ( (vIndex = GetMathRandomCard()) != 0) {
	    				addMesProcess(sMesCr0072,true);
	    				return vIndex;
	    			}
	    		// These run only when the fallback pick above gave 0.
	    		if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	                if ( Cards[vIndex].Number > Cards[vHold].Number) {        			
	               		addMesProcess(sMesCr0073,true);
	               		return vIndex;
	               	}
	            }		    			
				    			    
							    		
	    		if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    			addMesProcess(sMesCr0074,true);
	    			return vIndex;
	    		} 
	    			if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    				addMesProcess(sMesCr0075,true);
	    				return vIndex;
	    			} 
		    	if ( (vIndex = GetMathRandomCard()) != 0) {
		    			addMesProcess(sMesCr0076,true);
		    			return vIndex;
		    	}     		 
	    	} 
		}
	    catch(Exception e)
		{
			Error("119", e);
		}
		
		return -1;
	}

	/**
	 * Chooses a card when this seat plays third, with vPlay1[0] and vPlay2[0] as the first two
	 * center cards. An early block handles a MasterCard-kind lead under IsCopartner. Then the
	 * highest MasterCard-kind center card, or failing that the highest led-kind center card,
	 * becomes vHold and drives the picks, and IsCopartnerState on vHold's State tells a
	 * partner-held card from another seat's. If neither center scan finds a card, -1 is returned.
	 */
	private int Play3() {
		 
		
		try
		{
		
			addMesProcess("Play3---------------------------", true);
			if ( IsCopartner(uStateTarneebComputer) == true) {
				addMesProcess("Play to Play",true);
				// The top card is played when its Number is below the led card's. Failing that, a
				// top card of 11 or more that beats the led card by at least 2 and also beats the
				// second card is played: led 9, second 10, top 12 qualifies.
				if ( vKindPlay == MasterCard) {
					if (( vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
						if ( Cards[vPlay1[0]].Number > Cards[vIndex].Number) {
							addMesProcess(sMesCr0100,true);
							return vIndex;
						}
					}  
					// vIndex still holds the GetMaxCard result from the test above.
					if ( vIndex != 0) {
						if (( Cards[vIndex].Number >= 11) &&
							( Cards[vPlay1[0]].Number + 1 < Cards[vIndex].Number) && 
							( Cards[vPlay2[0]].Number < Cards[vIndex].Number)) {
							addMesProcess(sMesCr0101,true);
							return vIndex;
						} 
					}
				}
			}
			addMesProcess("Play Now",true);
			if (( vIndex = GetMaxCenterTarneeb()) != 0) {
				vHold = vIndex;
					
				// Partner-held top MasterCard-kind card in the center, with IsMulti.
				if ( (IsMulti == true) && (IsCopartnerState(Cards[vIndex].State) == true)) {
					if ( IsPlayMe() == true) {
						// When CheckCardKindPlay shows neither the led kind nor the MasterCard
						// kind for incStatePlayer's seat, the top led-kind card is played if its
						// Number exceeds vHold's.
						if ((CheckCardKindPlay(vKindAllCard, incStatePlayer(uStateTarneebComputer), vKindPlay) == false) &&
							(CheckCardKindPlay(vKindAllCard, incStatePlayer(uStateTarneebComputer), MasterCard) == false)) { 
							if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
								if ( Cards[vHold].Number < Cards[vIndex].Number) {
									addMesProcess(sMesCr0092,true);
									return vIndex;
								}
							}
						}
						// Otherwise the top card is played only if it exceeds vHold's Number by at
						// least 2.
						if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
							if ( Cards[vIndex].Number > Cards[vHold].Number + 1) {        			
								addMesProcess(sMesCr0097,true);
								return vIndex;
							}
						}	    			
				
						if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
							addMesProcess(sMesCr0024,true);
							return vIndex;
						} 
						if ( (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0)) {
							addMesProcess(sMesCr0025,true); 
							return vIndex; 
						}  
										    			   
						if ( (vIndex = GetMathRandomCard()) != 0) {
							addMesProcess(sMesCr0026,true);
							return vIndex;
						}
					} 						    			
					if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
						addMesProcess(sMesCr0027,true);
						return vIndex;
					}	    			
					if ( (vIndex = GetMathRandomCard()) != 0) {
		    			addMesProcess(sMesCr0028,true);
		    			return vIndex;
					}
	    		}
	    		//Play to me
	    		if ( (IsPlayMe() == true) && (vKindPlay == MasterCard)) {
	    			if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	                   if ( Cards[vHold].Number < Cards[vIndex].Number) {
	                	   addMesProcess(sMesCr0105,true);
	                	   return vIndex;
	                   }
	               	}
	    			if ((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    				addMesProcess(sMesCr0106,true);
	    				return vIndex;
	    			} 
		    	}
	    		//Security
	    		if ( IsCopartnerState(Cards[vHold].State) == false) {
					if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) {
	    				if ( Cards[vIndex].Number > Cards[vHold].Number) {
	    					if ( GetCountBigCard(vKindPlay, Cards[vIndex].Number) == 0) {
	    						addMesProcess(sMesCr0134,true);
		    					return vIndex;
	    					}
	    				}
	    			}
	    	
	    			if ((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    				if ( Cards[vIndex].Number > Cards[vHold].Number) {
	    					addMesProcess(sMesCr0135,true);
		    				return vIndex;
	    				}
	    			} 
	    		}
		    	
	    		if ((vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) { 
	    				addMesProcess(sMesCr0029,true);  
	    				return vIndex; 
	    		}  
	    	
	    		if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0) {  
    				addMesProcess(sMesCr0030,true);   
    				return vIndex;  
	    		} 
	    	
    			if ( (vIndex = GetMathRandomCard()) != 0) { 
        			addMesProcess(sMesCr0031,true); 
        			return vIndex; 
			    } 
			} 
			
			
	    	//play for 2
	    	
	    	//check center Kind
	    	if ( ( vIndex = GetMaxCenter(vKindPlay)) != 0) {
	    		vHold = vIndex;
				
	    		// Everything down to the second GetMathRandomCard call below sits inside this
	    		// partner check. The four tries after it run when this check fails or all its
	    		// picks give 0.
	    		if ( (IsMulti == true) && (IsCopartnerState(Cards[vIndex].State) == true)) {
					if ( IsPlayMe() == true) {
						if ((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
							if ( Cards[vIndex].Number > Cards[vHold].Number) {
								addMesProcess(sMesCr0032,true);
								return vIndex;
							}
						}
	    			
	    				if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    					addMesProcess(sMesCr0033,true);
	    					return vIndex;
	    				} 
	    				if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    					addMesProcess(sMesCr0034,true);
	    					return vIndex;
	    				} 
	    				if ( (vIndex = GetMathRandomCard()) != 0) {
	    					addMesProcess(sMesCr0035,true);
	    					return vIndex;
	    				} 
	    		}  
	    		// Reached when IsPlayMe is false or its picks gave 0. vIndex first holds the
	    		// GetMaxCardCount result; at 2 or more, the top card is played if it beats vHold's
	    		// Number by at least 3.
	    		if ( (vIndex = GetMaxCardCount(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) >= 2) {				
	    				if (( vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    		        	if ( Cards[vIndex].Number > Cards[vHold].Number + 2) {
	    		        		addMesProcess(sMesCr0091,true);
	    		        		return vIndex;
	    		           	}
	    		        }
	    		}	    			
	    			    
						    		
	    		if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    			addMesProcess(sMesCr0036,true);
	    			return vIndex;
	    		} 
	    		// When GetCountBigCard reports at most 1 higher card for vHold, the fallback pick
	    		// is taken before any MasterCard-kind card.
	    		if ( GetCountBigCard(Cards[vHold].Kind, Cards[vHold].Number) <= 1) {
	    			addMesProcess(Integer.toString(GetCountBigCard(Cards[vHold].Kind, Cards[vHold].Number)));
	    			if ((vIndex  = GetMathRandomCard()) != 0) {
	    				addMesProcess(sMesCr0123,true);
	    				return vIndex;
	    			} 
	    		}
	    		
	    		// Under IsCopartner the top MasterCard-kind card is played; otherwise the lowest
	    		// one.
	    		if ( IsCopartner(uStateTarneebComputer) == true) {
	    			if (( vIndex = GetMaxCard(uStateTarneebComputer, MasterCard)) != 0) {
	    				addMesProcess(sMesCr0124,true);
	    				return vIndex;
	    			} 
	    		}
	    		if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
    				addMesProcess(sMesCr0125,true);
    				return vIndex;
    			}
	    		if ( (vIndex = GetMathRandomCard()) != 0) {
	    				addMesProcess(sMesCr0038,true);
	    				return vIndex;
	    		}     		 
	    		
	    	} 
	    	
	    	// Beat vHold with the top led-kind card, else play the lowest led-kind card, then the
	    	// lowest MasterCard-kind card, then the fallback.
	    	if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
                if ( Cards[vIndex].Number > Cards[vHold].Number) {
               		addMesProcess(sMesCr0061,true);
               		return vIndex;
               	}
            }	    			
	    			    
						    		
			if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
				addMesProcess(sMesCr0039,true);
			  	return vIndex;
			} 
	    	if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    		addMesProcess(sMesCr0040,true);
	    		return vIndex;
	    	} 
	    	if ( (vIndex = GetMathRandomCard()) != 0) {
	    		addMesProcess(sMesCr0041,true);
	    		return vIndex;
	    	}     		 
		  	     			
	    	
		}
	    }
	    catch(Exception e)
		{
			Error("120", e);
		}
		return -1;
	}
	
	/**
	 * Chooses a card when this seat plays fourth. Under IsCopartner it handles, in order, a
	 * MasterCard lead, the highest MasterCard-kind center card and the highest led-kind center
	 * card, each stored in vHold. The section after that runs for every seat when those picks give
	 * 0 or IsCopartner is false, using the same vHold compares. Returns -1 when no pick fits or an
	 * exception is logged.
	 */
	private int Play4() {
	    
		try
		{
			addMesProcess("Play4---------------------------", true);
	    	if ( IsCopartner(uStateTarneebComputer) == true) {
	    		addMesProcess("Play to Paly",true);	 	
	    		
	    		// MasterCard lead: if the partner holds the top center card, the lowest card is
	    		// played; otherwise the top card is played if it beats vHold, else the lowest.
	    		if ( vKindPlay == MasterCard) {
	    			vHold = GetMaxCenterTarneeb();
	    			if ( vHold != 0) {
	    				if (IsCopartnerState(Cards[vHold].State) == true) {
	    					addMesProcess("Min", true);
		    				if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    					addMesProcess(sMesCr0107,true);
		    					return vIndex;
		    				}
		    			}
	    				if (Cards[vPlay1[0]].Kind == MasterCard) {
		    				if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    						if ( Cards[vHold].Number < Cards[vIndex].Number) {
	    							addMesProcess(sMesCr0108,true);
	    							return vIndex;
	    						}
	    					} 
	    					if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    						addMesProcess(sMesCr0109,true);
	    						return vIndex;
	    					}
	    					
	    				}
	    				if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    					addMesProcess(sMesCr0110,true);
	    					return vIndex;
	    				}
	    			}
	    		}
	    		
				// vHold is read from the center again. If the partner holds it, the lowest
				// led-kind card or the fallback is played. Otherwise the order is the lowest
				// led-kind card, a MasterCard-kind card above vHold from GetMaxOrderCard, then the
				// fallback.
				vHold = GetMaxCenterTarneeb();
				if ( vHold != 0) {
					if ( IsCopartner(uStateTarneebComputer) == true) {
					   if ( IsCopartnerState(Cards[vHold].State) == true) {
						   if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
								addMesProcess(sMesCr0115,true);
								return vIndex;
					   		}
					   		if ( (vIndex = GetMathRandomCard()) != 0) {
								addMesProcess(sMesCr0116,true);
								return vIndex;
					   		}
					   }
					}
					if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
						addMesProcess(sMesCr0127,true);
						return vIndex;
					}
					if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0) {
						addMesProcess(sMesCr0128,true);
						return vIndex;
					} 
					if ( (vIndex = GetMathRandomCard()) != 0) {
						addMesProcess(sMesCr0129,true);
						return vIndex;
					}
				}
	    	
	    		// Partner-held led-kind center card gives the lowest card or the fallback.
	    		// Otherwise the three-argument GetMinCard with vHold's Number is kept only if it
	    		// beats vHold. Then comes the top card if it beats vHold, then the lowest led-kind
	    		// card, then the lowest MasterCard-kind card.
	    		vHold = GetMaxCenter(vKindPlay); 
				if (vHold != 0) {
					if ( IsCopartnerState(Cards[vHold].State) == true) {
						if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
					    	addMesProcess(sMesCr0120,true);
					    	return vIndex;
						}
						if ( (vIndex = GetMathRandomCard()) != 0) {
						    addMesProcess(sMesCr0121,true);
						    return vIndex;
						}
					}

	    			if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) {
	    				if ( Cards[vHold].Number < Cards[vIndex].Number) {
		    				addMesProcess(sMesCr0141,true);
		    				return vIndex;
	    				}
					}
	    				    	       
						if ( (vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
						    if ( Cards[vHold].Number < Cards[vIndex].Number) {
		    			    	addMesProcess(sMesCr0111,true);
		    			    	return vIndex;
	    				    }
	    				}

	    				if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    					addMesProcess(sMesCr0112,true);
	    					return vIndex;
	    				}
	    				if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
	    					addMesProcess(sMesCr0113,true);
	    					return vIndex;
	    				} 
	    	  	 
	    				  		   
	    			} 
	    		}
	    		// Reached when IsCopartner is false or its picks above all gave 0.
	    		addMesProcess("Play Only",true);
	    		//check Center
	    		
	    		if ( (vIndex = GetMaxCenterTarneeb()) != 0) {
	    			vHold = vIndex;
	    			if ( (IsMulti == true) && (IsCopartnerState(Cards[vIndex].State) == true)) {
	    				if ( IsPlayMe() == true) {
	    					if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    						addMesProcess(sMesCr0042,true);
	    						return vIndex;
	    					} 
	    					if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0) {
	    						addMesProcess(sMesCr0043,true);
	    						return vIndex;
	    					} 
	    					if ( (vIndex = GetMathRandomCard()) != 0) {
	    						addMesProcess(sMesCr0044,true);
	    						return vIndex;
	    					} 
	    				}
	    				if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
	    					addMesProcess(sMesCr0045,true);
	    					return vIndex;
	    				}
	    				if ( (vIndex = GetMathRandomCard()) != 0) {
	    					addMesProcess(sMesCr0046,true);
	    					return vIndex;
	    				}
	    			}
	    	    		    		
			    	
			    	if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) {
			    		addMesProcess(sMesCr0060,true);
			    		return vIndex;
			    	} 
			    	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
			    		addMesProcess(sMesCr0047,true);
			    		return vIndex;
			    	} 
			    	if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0) {
			    		addMesProcess(sMesCr0048,true);
			    		return vIndex;
			    	} 
			    	if ( (vIndex = GetMathRandomCard()) != 0) {
			    		addMesProcess(sMesCr0049,true);
			    		return vIndex;
			    	} 
			    		
			    	
			    }   
				// Led-kind center card. When it is partner-held with IsMulti, IsPlayMe first plays
				// GetMinCard over vHold's Number or the top card if either beats vHold, before
				// lower picks. Otherwise GetMaxOrderCard above vHold's Number is tried first.
				if ( ( vIndex = GetMaxCenter(vKindPlay)) != 0) {
					addMesProcess("Play for 2",true);
					vHold = vIndex;
					if  ( (IsMulti == true) && (IsCopartnerState(Cards[vIndex].State) == true)) {
			    	    addMesProcess("play 2 > 5",true);
		    	        if ( IsPlayMe()) {
		    	        	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) {
		    	        		if ( Cards[vIndex].Number > Cards[vHold].Number) {
		    	        			addMesProcess(sMesCr0142,true);
		    	        			return vIndex;
		    	        		} 
		    	        	}
		    			 	if ((vIndex = GetMaxCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    			 		if ( Cards[vIndex].Number > Cards[vHold].Number) {
		    			 			addMesProcess(sMesCr0050,true);
		    			 			return vIndex;
		    			 		} 
		    			 	}
		    			 	if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    			 		addMesProcess(sMesCr0051,true);
		    			 		return vIndex;
		    			 	}
		    			 	if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, MasterCard, Cards[vHold].Number)) != 0) {
		    			 		addMesProcess(sMesCr0052,true);
		    			 		return vIndex;
		    			 	} 
		    			 	if ( (vIndex = GetMathRandomCard()) != 0) {
		    			 		addMesProcess(sMesCr0053,true);
		    			 		return vIndex;
		    			 	}
		    			 }
		    			 if ((vIndex  = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
		    			 		addMesProcess(sMesCr0054,true);
		    			 		return vIndex;
		    			 }	    	    			 
		    			 if ((vIndex  = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
		    			 		addMesProcess(sMesCr0055,true);
		    			 		return vIndex;
		    			 }	 
		    			 if ( (vIndex = GetMathRandomCard()) != 0) {
	    					addMesProcess(sMesCr0056,true);
	    					return vIndex;
	    				 }		
			    	} 
	    	    	    	
			    	
			    	if (( vIndex = GetMaxOrderCard(uStateTarneebComputer, vKindPlay, Cards[vHold].Number)) != 0) {
			    		addMesProcess(sMesCr0057,true);
			    		return vIndex;
			    	} 
			    			    	
			    			    	
	
			    	if ( (vIndex = GetMinCard(uStateTarneebComputer, vKindPlay)) != 0) {
			    		addMesProcess(sMesCr0062,true);
			    		return vIndex;
			    	}  
			    	if (( vIndex = GetMinCard(uStateTarneebComputer, MasterCard)) != 0) {
			    		addMesProcess(sMesCr0058,true);
			    		return vIndex;
			    	} 
			    	if ( (vIndex = GetMathRandomCard()) != 0) {
	    				addMesProcess(sMesCr0059,true);
	    				return vIndex;
	    			}		
			    	
				}	    	
		}
		catch(Exception e)
		{
			Error("121", e);
		} 
		return -1;
	}
       
	//////////////////////////////////////////////////////////
	//Compute Tarneeb
	
	private int vPlay1[] = new int[1]; 
	/**
	 * Single-element arrays used as out parameters for GetOrderCenter: vPlay1[0] to vPlay4[0] hold
	 * center card indexes, with vPlay1[0] at 0 when nothing is led, and vOrder[0] selects the
	 * PlayN method.
	 */
	private int vPlay2[] = new int[1]; 
	private int vPlay3[] = new int[1];
	private int vPlay4[] = new int[1];
	private int vOrder[] = new int[1];
		
	/**
	 * Plays one computer move for MeState. The order matters: the super call runs first, then the
	 * seat, center order, summaries, led kind and tar are set, because every PlayN and helper
	 * reads them. vOrder[0] values 0 to 3 select Play1 to Play4, and any other value leaves vIndex
	 * at -1. With no pick, the highest-index led-kind card in this hand is used, then the
	 * highest-index card of any kind. Only after MoveCardToCenter succeeds do MovePositionMatrix
	 * and SleepPlay run, and true is returned.
	 */
	@Override
	public boolean PlayComputerTarneeb(TAcgStatePlayer MeState) {
		super.PlayComputerTarneeb(MeState);
   		uStateTarneebComputer = MeState;
   		boolean bReturn = false;
    	try {
    		// Reset so that an index left from an earlier turn cannot be played when dispatch
    		// picks nothing.
    		vIndex = -1;
    		GetOrderCenter(vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
    						
			// A fresh array of 5 each turn, so no summary carries over from the last move.
			vKindAllCard = new AnimBase.TAcgResultCard[5];
			for ( int z=0; z<vKindAllCard.length; z++) {
				vKindAllCard[z] = new AnimBase.TAcgResultCard();
			}
			GetPlayCardInfo(vKindAllCard, uStateTarneebComputer);
					
			// vPlay1[0] is 0 when this seat leads, so vKindPlay becomes kcNone.
			if ( vPlay1[0] != 0) {
				vKindPlay = Cards[vPlay1[0]].Kind;
			} else {
				vKindPlay = TAcgKindCard.kcNone;
			}
		
			vKindPlayIndex = Ord(vKindPlay);
			tar = Ord(MasterCard);
			
			if ( vOrder[0] == 0) 
				vIndex = Play1();
			else if ( vOrder[0] == 1) 
				vIndex = Play2();
			else if ( vOrder[0] == 2) 
				vIndex = Play3();
			else if ( vOrder[0] == 3) 
				vIndex = Play4();
		    
			if ( vIndex == -1) {
				// There is no break, so the last match wins: the highest-index card of the led
				// kind whose State is this seat.
				for ( int i=1; i<=52; i++) {
					if ( Cards[i].Kind == vKindPlay) {
						if ( Cards[i].State == uStateTarneebComputer) {
							vIndex = i;
						}
					}
				}
			}
			if ( vIndex == -1) {
				addMesProcess("Not Found: PlayComputerTarneeb", true);
				// Same scan for any card with this seat's State; vIndex stays -1 only when no card
				// has it.
				for ( int i=1; i<=52; i++) {
					if ( Cards[i].State == uStateTarneebComputer) {
						vIndex = i;
					}
				}
			}
			
			if ( vIndex != -1) {
				
				// On failure bReturn stays false and neither MovePositionMatrix nor SleepPlay
				// runs.
				if ( MoveCardToCenter(vIndex) == true) {  
					MovePositionMatrix(true);
					SleepPlay();
					bReturn = true; 
				}
				
			} else {
				addMesProcess(Integer.toString(vIndex),true);
			}
		} catch ( Exception e) {
			Error("117", e);
		}
    	return bReturn;
	}	
 
	
}
