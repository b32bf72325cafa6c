/*
 * Picks and plays a card for a computer seat: it first asks the contract's strategy method and,
 * when that finds nothing, falls back to simple scans over Cards 1..52. In trex a missing card is
 * still passed on as a pass move.
 */
package com.obsalia.cardgameslibs;

public class AnimTricksComputer extends AnimPlayKingComputer {
	  private final String sMesPc0001 = "Pc0001";
	  public AnimTricksComputer() {
		  super();		  
	  }

	   @Override
	   public boolean PlayComputerTricks ( AnimBase.TAcgStatePlayer  AStateCard ){
	boolean result = false;
	try {		      	      
	      int FindCard ;
	      int kSocket;
	     int [] vPlay1 = new int[1];
	     int [] vPlay2 = new int[1];
	     int [] vPlay3 = new int[1];
	     int [] vPlay4 = new int[1];
	      int [] vOrder = new int[1] ;
	      GetOrderCenter( vOrder, vPlay1, vPlay2, vPlay3, vPlay4 );
	      AnimBase.TAcgKindCard tKind;
	      // A led suit exists only if a first centre card was played; otherwise kcNone matches no
	      // card.
	      if (vPlay1[0] != 0)
	        tKind = Cards[vPlay1[0]].Kind; else
			   tKind = AnimBase.TAcgKindCard.kcNone;
		
          FindCard = -1;
          kSocket = -1;
        
          if ( StatePlay == AnimBase.TAcgStatePlay.spKing ) {
            kSocket = PlayKingComputer( AStateCard );
          }else if ( StatePlay == AnimBase.TAcgStatePlay.spDiamonds ) {
            kSocket = PlayDiamondComputer( AStateCard );
          }else if ( StatePlay == AnimBase.TAcgStatePlay.spQueen ) {
            kSocket = PlayQueenComputer( AStateCard );
          }else if ( StatePlay == AnimBase.TAcgStatePlay.spCollection ) {
            kSocket = PlayCollectionComputer( AStateCard );
          }else if ( StatePlay == AnimBase.TAcgStatePlay.spTrex ) {
            kSocket = PlayTricksComputer( AStateCard );
          }

		  FindCard = kSocket;

          // Each strategy method reports -1 when it has no choice, which leads to the fallback
          // scans below.
          if (FindCard == -1) {
				  if (StatePlay == AnimBase.TAcgStatePlay.spTrex) {
						addMesProcess(sMesPc0001, true);
						// a card of the same suit right below one already laid out
						kSocket = 1;
						// The inner loop stops at the first match, and later outer passes skip it,
						// so the earliest match in card order is kept.
						while ( kSocket <=52 ) { 
							if (Cards[kSocket].State == AnimBase.TAcgStatePlayer.scTricks) {
								
							 int i = 1;
							 while ( ( FindCard == -1 ) && ( i <=52 ) ) {
							   if ( ( i != kSocket ) &&
								 ( Cards[i].State == AStateCard ) &&
									( Cards[i].Kind == Cards[kSocket].Kind ) &&
									( ( Cards[i].Number + 1 ) ==  Cards[kSocket].Number ) )
							     FindCard = i;
								 i+=1;
							 }
							}
							kSocket+=1;
						}
						// a card of the same suit right above one already laid out
						if ( FindCard == -1 ) {
						 kSocket = 1;
						 while ( kSocket <=52 ) { 
						 if (Cards[kSocket].State == AnimBase.TAcgStatePlayer.scTricks) {
							 int i = 1;
							 while ( ( FindCard == -1 ) && ( i <=52 ) ) {
							   if ( ( i != kSocket ) && ( Cards[i].State == AStateCard )
								  && ( Cards[i].Kind == Cards[kSocket].Kind )
								 && ( ( Cards[i].Number - 1 ) ==  Cards[kSocket].Number ) )
							      FindCard = i;
								   i+=1;
							 }
						  }
						kSocket+=1;
						}
						}
						// With no neighbour of a laid-out card, the first held card numbered 10 is
						// chosen.
						if ( FindCard == -1 ) {
						kSocket = 1;
						while ( kSocket <=52 ) { 
							if (FindCard == -1)
							if (( Cards[kSocket].State == AStateCard ) && ( Cards[kSocket].Number == 10 ))
							     FindCard = kSocket;
							kSocket+=1;
						}
						}
				  } else {
				     // Following suit keeps the last matching index, since this loop has no stop
				     // once found.
				     if ( FindCard == -1 ) {
                        kSocket = 1;
                        while ( kSocket <=52 ) { 
                            if ((Cards[kSocket].Kind == tKind) && (Cards[kSocket].State == AStateCard  ))
                              FindCard = kSocket;
                          kSocket+=1;
					   }
				     }
				  // If no card of the led suit is held, the highest-index held card is played, and
				  // the choice is logged.
				  if (FindCard == -1) {
					 addMesProcess("Not Found: PlayComputerTricks" , true);
					 kSocket = 1;
					 while ( kSocket <=52 ) { 
                      if ( Cards[kSocket].State == AStateCard ) FindCard = kSocket ;
					  
					  kSocket+=1;
				     }
				     addMesProcess("I: " +  Integer.toString( FindCard ));
				     addMesProcess("StateCard: " + GetTextStateCard( AStateCard ));
				    
			      }
				  }
          
          
          }
              
          // in trex a missing card (-1) means the player passes
          if (StatePlay == AnimBase.TAcgStatePlay.spTrex) {
                	MoveCardToCenter( FindCard, AStateCard );
                	MovePositionMatrix( true );
					SleepPlay();
					result = true;
          }else if (FindCard != -1) {
			        // Only a successful move is reported as played; a refused move leaves result
			        // false.
			        if (MoveCardToCenter( FindCard ) )  {
				       MovePositionMatrix( true );
					   SleepPlay();
					   result = true;
					}
		}else {
		   addMesProcess( Integer.toString( FindCard ) , true);
		}
	} catch (Exception e) {
	   Global.addError( "133", e);
	}
	return result;
	}
	}
