/*
 * Picks the trick type a player should declare by testing the cards whose State equals that player
 * against five tests: Tricks, King, Collection, Diamonds and Queen. SurmiseResultTricks must set
 * uStateTricksSurmise and fill vKindAllCard through GetPlayCardInfo before any test runs, because
 * every test reads both fields. It walks levels 0 to 5 and tries the five tests in a fixed order
 * at each level, skipping types already marked in HoldTypeTricks. The first test that matches
 * decides the result and passes its message code to addMesProcess.
 */
package com.obsalia.cardgameslibs;

public class AnimTricksSurmise extends AnimTricks {
	
	//Special Surmise
	private TAcgStatePlayer uStateTricksSurmise;
	private TAcgResultCard[] vKindAllCard; //indexed by card kind 1..4
	/**
	 * Message codes handed to addMesProcess on a match. Some are shared: Sur029 serves three
	 * collection levels, and Sur018 to Sur020 serve two diamond levels.
	 */
	private final String sMesSur001 = "Sur001";
	private final String sMesSur002 = "Sur002";
	private final String sMesSur003 = "Sur003";
	private final String sMesSur004 = "Sur004";
	private final String sMesSur005 = "Sur005";
	private final String sMesSur006 = "Sur006";
	private final String sMesSur007 = "Sur007";
	private final String sMesSur008 = "Sur008";
	private final String sMesSur009 = "Sur009";
	private final String sMesSur010 = "Sur010";
	private final String sMesSur011 = "Sur011";
	private final String sMesSur012 = "Sur012";
	private final String sMesSur013 = "Sur013";
	private final String sMesSur014 = "Sur014";
	private final String sMesSur015 = "Sur015";
	private final String sMesSur016 = "Sur016";
	private final String sMesSur017 = "Sur017";
	private final String sMesSur018 = "Sur018";
	private final String sMesSur019 = "Sur019";
	private final String sMesSur020 = "Sur020";
	private final String sMesSur021 = "Sur021";
	private final String sMesSur022 = "Sur022";
	private final String sMesSur023 = "Sur023";
	private final String sMesSur024 = "Sur024";
	private final String sMesSur025 = "Sur025";
	private final String sMesSur026 = "Sur026";
	private final String sMesSur027 = "Sur027";
	private final String sMesSur028 = "Sur028";
	private final String sMesSur029 = "Sur029";

	//Special Surmise
	private boolean IsTricks(int Level) {
		// Counts held aces, 2s and 3s. Level 0 needs none of the three, level 1 no aces or 2s,
		// level 2 no aces and exactly one 2, and level 3 exactly one ace and no 2s; levels 4 and 5
		// never match. Example: one 2 and no aces fails levels 0 and 1 and matches level 2.
		int ccA;
		int cc2;
		int cc3;
		ccA = 0;
		cc2 = 0;
		cc3 = 0;
		for ( int i = 1; i <= 52; i++ ) {
			if ( Cards[i].State == uStateTricksSurmise ) {
				if ( Cards[i].Number == 1 ) ccA++;
				if ( Cards[i].Number == 2 ) cc2++;
				if ( Cards[i].Number == 3 ) cc3++;
			}
		}
		if ( Level == 0 ) {
			if ( ccA == 0 && cc2 == 0 && cc3 == 0 ) {
				addMesProcess(sMesSur001 , true);
				return true;
			}
		}
		if ( Level == 1 ) {
			if ( ccA == 0 && cc2 == 0 ) {
				addMesProcess(sMesSur002 , true);
				return true;
			}
		}
		if ( Level == 2 ) {
			if ( ccA == 0 && cc2 == 1 ) {
				addMesProcess(sMesSur026 , true);
				return true;
			}
		}
		if ( Level == 3 ) {
			if ( ccA == 1 && cc2 == 0 ) {
				addMesProcess(sMesSur003 , true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Needs the queen of hearts plus enough hearts, counting the queen. The required count falls
	 * from 6 at level 0 to 4 at level 2, or one fewer when some non-heart entry has Count at most
	 * 1. Example: five hearts with the queen and a one-card side entry match level 0 via Sur005.
	 * Levels 3 to 5 never match.
	 */
	private boolean IsKing(int Level) {
		int ccKHearts;
		boolean IsQHearts;
		int MinShort;
		ccKHearts = 0;
		IsQHearts = false;
		for ( int i = 1; i <= 52; i++ ) {
			if ( Cards[i].State == uStateTricksSurmise ) {
				if ( Cards[i].Kind == TAcgKindCard.kcHearts ) ccKHearts++;
				if ( Cards[i].Kind == TAcgKindCard.kcHearts && Cards[i].Number == 12 ) IsQHearts = true;
			}
		}
		//shortest suit other than hearts
		MinShort = 13;
		for ( int i = 1; i <= 4; i++ )
			if ( TAcgKindCard(i) != TAcgKindCard.kcHearts && vKindAllCard[i].Count < MinShort )
				MinShort = vKindAllCard[i].Count;
		if ( Level == 0 ) {
			if ( IsQHearts && ccKHearts >= 6 ) {
				addMesProcess(sMesSur004 , true);
				return true;
			}
			if ( IsQHearts && ccKHearts >= 5 && MinShort <= 1 ) {
				addMesProcess(sMesSur005 , true);
				return true;
			}
		}
		if ( Level == 1 ) {
			if ( IsQHearts && ccKHearts >= 5 ) {
				addMesProcess(sMesSur006 , true);
				return true;
			}
			if ( IsQHearts && ccKHearts >= 4 && MinShort <= 1 ) {
				addMesProcess(sMesSur007 , true);
				return true;
			}
		}
		if ( Level == 2 ) {
			if ( IsQHearts && ccKHearts >= 4 ) {
				addMesProcess(sMesSur008 , true);
				return true;
			}
			if ( IsQHearts && ccKHearts >= 3 && MinShort <= 1 ) {
				addMesProcess(sMesSur009 , true);
				return true;
			}
		}
		return false;
	}

	/**
	 * cc0, cc1 and cc2 count the entries with Count 0, at most 1 and at most 2, so cc0 <= cc1 <=
	 * cc2. MinCar is the smallest Count, ccBigCar counts entries with BigNum above 0, and
	 * ccBigCar1 counts those with BigSum at most 2.
	 */
	private boolean IsCollection(int Level) {
		int MinCar;
		int cc0, cc1, cc2;
		int ccBigCar;
		int ccBigCar1;
		int ccCard;
		MinCar = 13;
		cc0 = 0;
		cc1 = 0;
		cc2 = 0;
		ccBigCar = 0;
		ccBigCar1 = 0;
		for ( int i = 1; i <= 4; i++ ) {
			if ( vKindAllCard[i].Count == 0 ) cc0++;
			if ( vKindAllCard[i].Count <= 1 ) cc1++;
			if ( vKindAllCard[i].Count <= 2 ) cc2++;
			if ( vKindAllCard[i].Count < MinCar ) MinCar = vKindAllCard[i].Count;
			if ( vKindAllCard[i].BigNum > 0 ) ccBigCar++;
			if ( vKindAllCard[i].BigSum <= 2 ) ccBigCar1++;
		}
		//cards below 8 held by the player
		ccCard = 0;
		for ( int i = 1; i <= 52; i++ )
			if ( Cards[i].State == uStateTricksSurmise && Cards[i].Number < 8 )
				ccCard++;
		if ( Level == 0 ) {
			// Example: one entry with Count 0, another with Count 1, and six held cards below 8
			// give cc0 = 1, cc1 = 2 and ccCard = 6, which matches.
			if ( cc0 >= 1 && cc1 >= 2 && ccCard >= 6 ) {
				addMesProcess(sMesSur029 , true);
				return true;
			}
		}
		if ( Level == 1 ) {
			if ( cc1 >= 1 && cc2 >= 2 && ccCard >= 6 ) {
				addMesProcess(sMesSur029 , true);
				return true;
			}
			if ( ccBigCar == 0 ) {
				addMesProcess(sMesSur010 , true);
				return true;
			}
			if ( MinCar == 0 && ccBigCar <= 0 ) {
				addMesProcess(sMesSur011 , true);
				return true;
			}
		}
		if ( Level == 2 ) {
			if ( cc2 >= 2 && ccCard >= 5 ) {
				addMesProcess(sMesSur029 , true);
				return true;
			}
			if ( ccBigCar == 0 ) {
				addMesProcess(sMesSur010 , true);
				return true;
			}
			if ( MinCar <= 1 && ccBigCar <= 1 ) {
				addMesProcess(sMesSur011 , true);
				return true;
			}
		}
		if ( Level == 3 ) {
			if ( ccBigCar == 1 ) {
				addMesProcess(sMesSur027 , true);
				return true;
			}
			if ( MinCar <= 1 && ccBigCar <= 2 ) {
				addMesProcess(sMesSur028 , true);
				return true;
			}
		}
		if ( Level == 4 ) {
			// True only when all four entries have BigSum at most 2.
			if ( ccBigCar1 == 4 ) {
				addMesProcess(sMesSur012 , true);
				return true;
			}
			if ( ccBigCar1 == 3 && ccBigCar <= 1 ) {
				addMesProcess(sMesSur013 , true);
				return true;
			}
		}
		if ( Level == 5 ) {
			if ( ccBigCar1 == 3 ) {
				addMesProcess(sMesSur014 , true);
				return true;
			}
		}
		return false;
	}

	/**
	 * ccAll and BigSum both index the diamond entry via Ord(kcDiamond). The required diamond Count
	 * falls from 6 at level 0 to 3 at level 4, paired with a BigSum or BigNum limit, enough low
	 * diamonds (ccMiddle), or every entry having Count at least 1. Level 3 never matches, and
	 * level 5 needs only three held diamonds numbered 6 or less.
	 */
	private boolean IsDiamonds(int Level) {
		int ccAll;
		int MinCar;
		int ccMiddle;
		int BigSum;
		int BigNum;
		ccAll = Ord(TAcgKindCard.kcDiamond);
		MinCar = 13;
		for ( int i = 1; i <= 4; i++ )
			if ( vKindAllCard[i].Count < MinCar )
				MinCar = vKindAllCard[i].Count;
		//low diamonds (up to 6) held by the player
		ccMiddle = 0;
		for ( int i = 1; i <= 52; i++ )
			if ( Cards[i].State == uStateTricksSurmise && Cards[i].Kind == TAcgKindCard.kcDiamond && Cards[i].Number <= 6 )
				ccMiddle++;
		BigSum = Ord(TAcgKindCard.kcDiamond);
		BigNum = vKindAllCard[BigSum].BigNum;
		if ( Level == 0 ) {
			if ( vKindAllCard[ccAll].Count >= 6 && vKindAllCard[BigSum].BigSum <= 1 ) {
				addMesProcess(sMesSur015 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 6 && ccMiddle >= 3 ) {
				addMesProcess(sMesSur016 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 6 && MinCar >= 1 ) {
				addMesProcess(sMesSur017 , true);
				return true;
			}
		}
		if ( Level == 1 ) {
			if ( vKindAllCard[ccAll].Count >= 5 && BigNum <= 1 ) {
				addMesProcess(sMesSur018 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 5 && ccMiddle >= 2 ) {
				addMesProcess(sMesSur019 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 5 && MinCar >= 1 ) {
				addMesProcess(sMesSur020 , true);
				return true;
			}
		}
		if ( Level == 2 ) {
			if ( vKindAllCard[ccAll].Count >= 4 && BigNum == 0 ) {
				addMesProcess(sMesSur018 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 4 && ccMiddle >= 2 ) {
				addMesProcess(sMesSur019 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 4 && MinCar >= 1 ) {
				addMesProcess(sMesSur020 , true);
				return true;
			}
		}
		if ( Level == 4 ) {
			if ( vKindAllCard[ccAll].Count >= 3 && vKindAllCard[ccAll].BigNum <= 1 ) {
				addMesProcess(sMesSur021 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 3 && vKindAllCard[ccAll].BigNum <= 1 && ccMiddle >= 2 ) {
				addMesProcess(sMesSur022 , true);
				return true;
			}
			if ( vKindAllCard[ccAll].Count >= 3 && vKindAllCard[ccAll].BigNum <= 1 && MinCar >= 1 ) {
				addMesProcess(sMesSur023 , true);
				return true;
			}
		}
		if ( Level == 5 ) {
			if ( ccMiddle >= 3 ) {
				addMesProcess(sMesSur024 , true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches at any level from 3 on, so while ttQueen is not held the main loop always ends by
	 * level 3.
	 */
	private boolean IsQueen(int Level) {
		if ( Level >= 3 ) {
			addMesProcess(sMesSur025 , true);
			return true;
		}
		return false;
	}

	/**
	 * Returns ttNone if an exception is caught before a type is chosen, or if neither the level
	 * loop nor the fallback finds a free type.
	 */
	@Override
	public TAcgTypeTricks SurmiseResultTricks(TAcgStatePlayer sStatePlayer) {
		super.SurmiseResultTricks(sStatePlayer);
		uStateTricksSurmise = sStatePlayer;
		TAcgTypeTricks TypeTricks = TAcgTypeTricks.ttNone;
		try {
			addMesProcess("SurmiseResult --- " + GetTextPlayer(uStateTricksSurmise) , true);
			// Every slot is constructed here before GetPlayCardInfo receives the array.
			vKindAllCard = new TAcgResultCard[5];
			for ( int i = 0; i < vKindAllCard.length; i++ ) vKindAllCard[i] = new TAcgResultCard();
			GetPlayCardInfo(vKindAllCard , uStateTricksSurmise);
			//try each level from strictest to loosest
			for ( int j = 0; j <= 5; j++ ) {
				// Order within a level decides ties. Example: a hand that fits Collection at level
				// 0 but Tricks only at level 2 returns Collection, provided King fails at level 0.
				if ( !HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)] && IsTricks(j) ) {
					TypeTricks = TAcgTypeTricks.ttTricks;
					break;
				}
				if ( !HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)] && IsKing(j) ) {
					TypeTricks = TAcgTypeTricks.ttKing;
					break;
				}
				if ( !HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)] && IsCollection(j) ) {
					TypeTricks = TAcgTypeTricks.ttCollection;
					break;
				}
				if ( !HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)] && IsDiamonds(j) ) {
					TypeTricks = TAcgTypeTricks.ttDiamonds;
					break;
				}
				if ( !HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)] && IsQueen(j) ) {
					TypeTricks = TAcgTypeTricks.ttQueen;
					break;
				}
			}
			//fall back to the first type not yet played
			if ( TypeTricks == TAcgTypeTricks.ttNone ) {
				for ( int j = 1; j <= 5; j++ ) {
					if ( !HoldTypeTricks[j] ) {
						TypeTricks = TAcgTypeTricks(j);
						break;
					}
				}
			}
		} catch ( Exception ex ) {
			// The error is recorded under code 130, and the method returns whatever TypeTricks
			// held when the exception occurred.
			Error("130" , ex);
		}
		return TypeTricks;
	}
}
