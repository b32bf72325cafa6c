/*
 * Drives one hand of a multi-contract card game. SelectKindPlay turns the chosen contract into
 * StatePlay and starts play. NextPlayerTricks then walks the seats recursively, letting computer
 * seats play until it reaches South, a remote seat or a full centre, and ResultPlayerTricks
 * settles each trick through MathResult. CheckResultEnd scores a finished hand into Statistics and
 * the ResultFinal totals, then either deals again or announces the match result. Inherited state
 * (StatePlay, PlayNow, the per-seat Result counters, HoldTypeTricks and Cards indexed 1..52)
 * carries progress between these calls, and OrderTricks is used only for trex scoring.
 */
package com.obsalia.cardgameslibs;

public class AnimTricks extends AnimIndexPlay {

	public AnimTricks() {
		super();
	}
	/**
	 * Slots 1..4 hold seats in the order they ran out of cards in trex, and slot 0 is unused.
	 * scNormal marks a free slot, and DoNewPlayTricks resets all four.
	 */
	private AnimBase.TAcgStatePlayer [] OrderTricks = new AnimBase.TAcgStatePlayer[5];
	private String sMesTk0001 = "Tk0001";
	/**
	 * Returns ttNone on both paths. A local non-South seat that chooses through DoNewPlayTricks
	 * therefore hands ttNone to SelectKindPlay, which then skips the contract start.
	 */
	public AnimBase.TAcgTypeTricks SurmiseResultTricks( AnimBase.TAcgStatePlayer uPlayer ){
	try {
		return AnimBase.TAcgTypeTricks.ttNone;
	} catch (Exception e) {
	    return AnimBase.TAcgTypeTricks.ttNone;
	}
	}
	/**
	 * When b is true, Index is converted straight to a contract. Otherwise only a local seat
	 * chooses: South through the form, other seats through SurmiseResultTricks. A seat for which
	 * GetSocketState is true chooses nothing here.
	 */
	@Override
	public void DoNewPlayTricks( AnimBase.TAcgStatePlayer uPlayer , boolean b, int Index){
	        int I;
		    super.DoNewPlayTricks(uPlayer, b, Index);
		    addMesProcess(sMesTk0001);
				LevelDraw = AnimBase.TAcgLevelDraw.ldSelect;
			 // Clears the finish order before any seat of the new contract can be recorded by
			 // CheckPlayerTricks.
			 for (I=1;I<=4;I++) {
					OrderTricks[I] = AnimBase.TAcgStatePlayer.scNormal;
				}
			 if (!b) {
				
					if ( ! GetSocketState( uPlayer ) ) {
						
						if ( uPlayer == AnimBase.TAcgStatePlayer.scSouth ) {
							FormKindPlayTricks();
					      }else {
							SelectKindPlay( SurmiseResultTricks( uPlayer ) );
					      }
				      }
			 }else {
				   SelectKindPlay( TAcgTypeTricks( Index ) );
			       }
	}
	/**
	 * Runs the selection on its own thread between startThread and endThread. Because the catch
	 * swallows exceptions and logs them under "226", endThread still runs when SelectKindPlay
	 * throws.
	 */
	@Override
	public void SelectKindPlayThread( final AnimBase.TAcgTypeTricks uType){
		 super.SelectKindPlayThread(uType);
		 Thread t1 = new Thread() {
			 public void run() {
			  startThread();
			    try {
			      SelectKindPlay( uType );
		        } catch (Exception e) {
		          Error( "226" , e);
		        }
			    endThread();
			  }
					};
			t1.start();
	}
	
	/**
	 * ttTricks maps to spTrex. For ttNone no branch matches, so StatePlay keeps its previous
	 * value, only the status text is refreshed, and play is not started.
	 */
	@Override
	public void SelectKindPlay( AnimBase.TAcgTypeTricks uType){
	  super.SelectKindPlay( uType );
			  if ( uType == AnimBase.TAcgTypeTricks.ttKing ) {
				    StatePlay = AnimBase.TAcgStatePlay.spKing;
				}else if ( uType == AnimBase.TAcgTypeTricks.ttQueen ) {
				    StatePlay = AnimBase.TAcgStatePlay.spQueen;
				}else if ( uType == AnimBase.TAcgTypeTricks.ttDiamonds ) {
				    StatePlay = AnimBase.TAcgStatePlay.spDiamonds;
				}else if ( uType == AnimBase.TAcgTypeTricks.ttCollection ) {
				    StatePlay = AnimBase.TAcgStatePlay.spCollection;
				}else if ( uType == AnimBase.TAcgTypeTricks.ttTricks ) {
				    StatePlay = AnimBase.TAcgStatePlay.spTrex;
				  }
			Global.statePlayText =  GetTextStatePlay( StatePlay );
			  if ( uType != AnimBase.TAcgTypeTricks.ttNone ) {
			   if (StatePlay != AnimBase.TAcgStatePlay.spNone ) {
			    // Marking the contract as used lets CheckResultEnd see when all five of this round
			    // are done. The array is indexed by Ord(uType).
			    HoldTypeTricks[Ord(uType)] = true;
				LevelDraw = AnimBase.TAcgLevelDraw.ldPlay;
				RefreshDraw();
				NextPlayerTricks( PlayNow );
			    }
			   }
	}
	/**
	 * MathResult returns true only when four cards lie in the centre and the trick did not end the
	 * hand early, so moving the result and continuing with PlayNow happen only for a settled
	 * trick.
	 */
	public void ResultPlayerTricks(){
	  if (  MathResult() ) {
		   MoveResult();
		   MovePositionMatrix( true );
		   SleepAnimations();
		   if  ( ! CheckResultEnd() ) {
		       NextPlayerTricks( PlayNow );
		      }
	      }
	  // Runs whether or not a trick was settled, so a hand whose cards ran out without a full
	  // trick, as in trex, is still scored. After a fresh deal it finds cards in play and scores
	  // nothing.
	  CheckResultEnd();
	}
	/**
	 * Returns true only when a local computer seat played. Otherwise play stops at South, at a
	 * remote seat or when CheckStateCenter fails, and the pending trick is settled through
	 * ResultPlayerTricks. Each computer move recurses to the next seat, and a false return from
	 * that call makes this level settle the trick.
	 */
	public boolean NextPlayerTricks( AnimBase.TAcgStatePlayer uPlayer){
		boolean r  = false;
	      CheckPlayerTricks();
	      if (uPlayer != AnimBase.TAcgStatePlayer.scSouth ) {
	    	 if ( CheckStateCenter( uPlayer ) ) {
	             if ( ! GetSocketState( uPlayer )  ) {
	                 if ( PlayComputerTricks( uPlayer ) ) {
	                     if ( ! NextPlayerTricks( incStatePlayer( uPlayer )  ) )
	                         ResultPlayerTricks(); 
	            	         r = true;
	            	     }
	                 }
	             }else {
	                 // South may hold no cards in trex, so it is passed automatically before the
	                 // trick is settled.
	                 CheckAutoPlayerTricks( AnimBase.TAcgStatePlayer.scSouth );
	                   ResultPlayerTricks();
	             }
	      } else  {
	         CheckAutoPlayerTricks( AnimBase.TAcgStatePlayer.scSouth );
	           ResultPlayerTricks();
	      }
	      return r;
	}
	/**
	 * Adds the seat to the first free slot unless it is already listed, so a seat keeps its first
	 * finishing position. The while loop relies on a free scNormal slot within 1..4.
	 */
	private void AddOrderPlayerTricks( AnimBase.TAcgStatePlayer uStatePlayer){
		      int I;
		      boolean ID = false;
		      for (I=1;I<=4;I++) { if (OrderTricks[I] == uStatePlayer)  ID=true;  }
		      if ( ! ID ) {
		            I=1; while (OrderTricks[I] != AnimBase.TAcgStatePlayer.scNormal)  I++;
		            OrderTricks[I] = uStatePlayer;
		        }
	}

	/**
	 * Returns true when the hand is over (or the match was already closed). Scoring, dealing again
	 * and announcing the winner all happen inside, so callers only use the flag to stop continuing
	 * play.
	 */
	private boolean CheckResultEnd(){
			        int i;
			        AnimBase.TAcgStatistics ACard_Stat = new AnimBase.TAcgStatistics();
			        int [] FResult = new int[5];
			        boolean IDEnd = true;
			        boolean ID = false;
			        // Once the match is won, the callers that check again score no hand a second time
			        if ( CheckCloseGameManager() ) return true;
			        i= 1;
			        // The hand is over once no visible card among 1..52 is still in play.
			        while ( ( IDEnd ) && ( i <=52 ) ) {
			            if ( ( Cards[i].Visible ) && ( CheckInPlay( Cards[i].State ) ) )
			                IDEnd = false;
			            i+=1;
			        }
			        if ( IDEnd ) {
			             ACard_Stat.Enable = true;
			             ACard_Stat.StatePlay = StatePlay;
			             ACard_Stat.PlayNow = PlayPartNow;
			             // Each seat's count from MathResult times the contract's penalty; for
			             // example, two queens taken in spQueen give -50.
			             if ( StatePlay ==AnimBase.TAcgStatePlay.spQueen ){
							ACard_Stat.East = -25*ResultEast;
							ACard_Stat.South = -25*ResultSouth;
							ACard_Stat.West = -25*ResultWest;
							ACard_Stat.North = -25*ResultNorth;
						}else if ( StatePlay ==AnimBase.TAcgStatePlay.spKing ){
							ACard_Stat.East = -75*ResultEast;
							ACard_Stat.South = -75*ResultSouth;
							ACard_Stat.West = -75*ResultWest;
							ACard_Stat.North = -75*ResultNorth;
						}else if ( StatePlay == AnimBase.TAcgStatePlay.spDiamonds ){
							ACard_Stat.East = -10*ResultEast;
							ACard_Stat.South = -10*ResultSouth;
							ACard_Stat.West = -10*ResultWest;
							ACard_Stat.North = -10*ResultNorth;
						}else if ( StatePlay == AnimBase.TAcgStatePlay.spCollection ){
							ACard_Stat.East = -15*ResultEast;
							ACard_Stat.South = -15*ResultSouth;
							ACard_Stat.West = -15*ResultWest;
							ACard_Stat.North = -15*ResultNorth;
						}else if ( StatePlay == AnimBase.TAcgStatePlay.spTrex ){
			                 // the earlier a player ran out of cards, the more points
			                 AnimBase.TAcgStatePlayer sState = AnimBase.TAcgStatePlayer.scEast;
			                 int t1 = 0;
			                 // Slots are walked from 4 down to 1 with t1 growing by 50, so slot 4
			                 // scores 50, slot 3 100, slot 2 150 and the first seat out (slot 1)
			                 // 200.
			                 for (i=4;i>=1;i--) {
			                     t1+=50;
			                     if ( OrderTricks[i] == sState )
			                         ACard_Stat.East = t1; 
			                     if ( OrderTricks[i] == AnimBase.TAcgStatePlayer.scSouth ) 
			                         ACard_Stat.South = t1;
			                     if ( OrderTricks[i] == AnimBase.TAcgStatePlayer.scWest ) 
			                         ACard_Stat.West = t1;
			                     if ( OrderTricks[i] == AnimBase.TAcgStatePlayer.scNorth ) 
			                         ACard_Stat.North = t1;
			                }
			             }
			             // The prefix increment stores the first hand at Statistics[1].
			             IndexStatistics+=1;
			             Statistics[IndexStatistics] = ACard_Stat;
			             ResultFinalEast+= ACard_Stat.East;
			             ResultFinalSouth+= ACard_Stat.South;
			             ResultFinalWest+= ACard_Stat.West;
			             ResultFinalNorth+= ACard_Stat.North;
			             i = 1;
			             // ID becomes true as soon as any of the five contracts of this round is
			             // still unused.
			             while ( ( ! ID ) && ( i <=5 ) ) {
			                 if ( ! HoldTypeTricks[i] )
			                      ID = true;
			                 i++;
			            }
			             if ( ! ID ) {
			                 for ( i=1;i<=5;i++)
			                     HoldTypeTricks[i] = false;
			                 // A round of five contracts is over, so the choosing seat rotates.
			                 // Coming back to StartPlayPart ends the match.
			                 PlayPartNow = incStatePlayer( PlayPartNow );
			                 if ( PlayPartNow == StartPlayPart ) {
			                      for ( i=1;i<=4;i++)
			                        FResult[i]  = -1000000;
	                             // In multi mode the two team totals are written to the East and
	                             // South entries. Entries left unwritten keep -1000000, so they
	                             // cannot win.
	                             if (IsMulti) {
	                            	 FResult[ Ord(AnimBase.TAcgStatePlayer.scEast) ] = ResultFinalEast + ResultFinalWest ;
	                            	 FResult[ Ord(AnimBase.TAcgStatePlayer.scSouth) ] = ResultFinalSouth + ResultFinalNorth;   
							      }else {
							          FResult[ Ord(AnimBase.TAcgStatePlayer.scEast) ] = ResultFinalEast;
							          FResult[ Ord(AnimBase.TAcgStatePlayer.scSouth) ] = ResultFinalSouth;
							          FResult[ Ord(AnimBase.TAcgStatePlayer.scWest) ] = ResultFinalWest;
							          FResult[ Ord(AnimBase.TAcgStatePlayer.scNorth) ] = ResultFinalNorth;
							      }
							      
	                              // look for a single player with a strictly highest score
	                              int vi = 1;
	                              int vr = -1;
	                              // vr survives only if no other entry is greater than or equal to
	                              // FResult[vi]. Scores 200, 200, -50, -75 leave vr at -1, and
	                              // WinnerEnd receives the tie text.
	                              while ( ( vr == -1 ) && ( vi <=4 ) ) {
	                            	  vr = vi;
	                                  for ( int t = 1; t <= 4; t++) 
	                                      if ((vi != t ) && (FResult[t] >= FResult[vi] )) 
	                                          vr = -1;
	                                  vi+=1;
	                              }
			                      if (vr == -1) {
			                    	  RefreshDraw();
			                    	  WinnerEnd("تعادل");
			                      }else {
			                    	  RefreshDraw();
			                          WinnerEnd( GetTextPlayer( TAcgStatePlayer( vr) ) );
				                      }
			                 }else { 
		
			                	 // Trex deals with NewPlay(true); every other contract uses the
			                	 // plain NewPlay.
			                	 if (StatePlay == AnimBase.TAcgStatePlay.spTrex) NewPlay(true);
			                	 else NewPlay();
			                      NextPlayerTricks( PlayNow );
			                   }
			             }else {
		                	 if (StatePlay == AnimBase.TAcgStatePlay.spTrex) NewPlay(true);
		                	 else NewPlay();
		                	 NextPlayerTricks( PlayNow );
			                 }
			        }
			    
			        return IDEnd;
	}
	/**
	 * Returns true when the seat holds no card, which is also the result outside trex, since the
	 * scan runs only in trex.
	 */
	private boolean CheckAutoPlayerTricks( AnimBase.TAcgStatePlayer uStatePlayer){
	    boolean r = true;
	          boolean ID = false;
	         
	          if (StatePlay == AnimBase.TAcgStatePlay.spTrex) {
	                for (int I = 1; I <= 52; I++) {
	                	if (CheckInPlay( Cards[I].State )) ID=true;
	                	if (Cards[I].State == uStatePlayer) r=false;
	                }
	           }
	          // the player has no cards left while the game goes on: pass
	          if (ID && r) {
	            	TricksSelectPassEvent( -1,uStatePlayer );
	         }
	          return r;
	    }
		/**
		 * The index argument is ignored; -1 is always forwarded as the pass move.
		 */
		private void TricksSelectPassEvent( int i, AnimBase.TAcgStatePlayer sState){
				PlaySouthThread( -1, sState );
			}
	/**
	 * Trex only. On the first move of a deal, any card already laid out sets IndexHistory to 1.
	 * Each seat, starting at East, with no card left is then appended to the finish order.
	 */
	private void CheckPlayerTricks(){
	        int i, z;
	        boolean ID;
	        AnimBase.TAcgStatePlayer sState;
	        if (StatePlay == AnimBase.TAcgStatePlay.spTrex) {
	             if (( IndexHistory == 0) && ( PlayNow == incStatePlayer(PlayPartNow)))
	                 for (i = 1; i<=52; i++)
	                 if ( Cards[i].State == AnimBase.TAcgStatePlayer.scTricks )
	                     setIndexHistory( 1 );
	           sState = AnimBase.TAcgStatePlayer.scEast;
	            for (z = 1; z <= 4; z++) {
	                ID = false;
	                for (i = 1; i<=52; i++)
	                    if (Cards[i].State == sState ) ID = true;
	                if (! ID )
	                    AddOrderPlayerTricks ( sState );
	                sState = incStatePlayer( sState );
	           }
	          }
	    }
/**
 * Settles a full trick. It returns false when fewer than four cards are in the centre, or when the
 * trick ended the hand early, in which case EndCardPlay and CheckResultEnd have already run.
 * Otherwise it sets PlayNow to the trick winner and returns true.
 */
private boolean MathResult(){
	    boolean result = true;
	        int public_1 =-1;
	        int i1, i2, i3, i4;
	        int [] vOrder = new int[1];
	        int [] vPlay1 = new int[1];
	        int [] vPlay2 = new int[1];
	        int [] vPlay3 = new int[1];
	        int [] vPlay4 = new int[1];
	        AnimBase.TAcgKindCard tKind ;
	        int hMax;
	        GetOrderCenter( vOrder, vPlay1, vPlay2, vPlay3, vPlay4);
	        i1 = vPlay1[0];
	        i2 = vPlay2[0];
	        i3 = vPlay3[0];
	        i4 = vPlay4[0];
	        // GetOrderCenter reports 0 for a seat that has not played yet.
	        if ( (i1!=0)&&(i2!=0)&&(i3!=0)&&(i4!=0) ) {
	        	AnimBase.TAcgCardResult [] ACardResult = new AnimBase.TAcgCardResult[5];
	            for (  int j=1; j < 5; j++)  {
				ACardResult[j] = new AnimBase.TAcgCardResult();
				}
				
	            ACardResult[1].Number = Cards[i1].Number; 
	            ACardResult[1].State = Cards[i1].State; 
	            ACardResult[1].Kind = Cards[i1].Kind;
	            ACardResult[2].Number = Cards[i2].Number; 
	            ACardResult[2].State = Cards[i2].State; 
	            ACardResult[2].Kind = Cards[i2].Kind;
	            ACardResult[3].Number = Cards[i3].Number; 
	            ACardResult[3].State = Cards[i3].State; 
	            ACardResult[3].Kind = Cards[i3].Kind;
	            ACardResult[4].Number = Cards[i4].Number; 
	            ACardResult[4].State = Cards[i4].State; 
	            ACardResult[4].Kind = Cards[i4].Kind;
	            // the highest card of the led suit wins the trick
	            tKind = ACardResult[1].Kind; 
	            hMax = -1; 
	            public_1=-1;
	            for ( int j=1; j < 5; j++)       
	                if ((ACardResult[j].Kind==tKind ) && (ACardResult[j].Number > hMax) ) { 
	                    hMax = ACardResult[j].Number; 
	                    public_1 = j;
	                }
	            if (public_1 != -1) {
	                // Counts for the trick winner: one per card numbered 11 in spQueen, one per
	                // diamond in spDiamonds, one per heart numbered 12 in spKing, and one per
	                // trick in spCollection.
	                if (StatePlay == AnimBase.TAcgStatePlay.spQueen){ 
	                    for (int j=1; j < 5; j++)         
	                        if ( ACardResult[j].Number ==11) {
	                        	if ( ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterEast ) { 
										ResultEast+=1; 
						         }else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterSouth ) { 
										ResultSouth+=1; 
								 }else if (ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterWest ) { 
										ResultWest+=1; 
								 }else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterNorth){
					        		 ResultNorth+=1; 
					         }
							   
	                        }
	                    
	                }else if (StatePlay == AnimBase.TAcgStatePlay.spDiamonds){ 
	                    for (int j=1; j < 5; j++)        
	                        if (ACardResult[j].Kind == ( AnimBase.TAcgKindCard.kcDiamond )) {
	                        	if ( ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterEast ) {
										ResultEast+=1;
								}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterSouth ) { 
										ResultSouth+=1; 
								}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterWest ) {
									   ResultWest+=1;
								}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterNorth) {
	                        		ResultNorth+=1; 
	                           }
							 }
	                }else if (StatePlay == AnimBase.TAcgStatePlay.spKing){ 
	                    for (int j=1; j < 5; j++)       
	                        if ((ACardResult[j].Kind==( AnimBase.TAcgKindCard.kcHearts )) && (ACardResult[j].Number ==12) ) { 
	                        	if ( ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterEast ) {
									ResultEast+=1;
								}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterSouth ) { 
									ResultSouth+=1;
								}else if (ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterWest ) { 
									ResultWest+=1;
								}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterNorth ) { 
						        		ResultNorth+=1; 
						          }
							} 
	                }else if (StatePlay == AnimBase.TAcgStatePlay.spCollection){ 
	                    if (ACardResult[public_1].State == AnimBase.TAcgStatePlayer.scCenterEast ) { 
								ResultEast+=1;
							}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterSouth ) { 
								ResultSouth+=1; 
							}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterWest ){ 
								ResultWest+=1; 
							}else if (ACardResult[public_1].State ==AnimBase.TAcgStatePlayer.scCenterNorth ) {
	                    		ResultNorth+=1; 
	                        }
	                }
	                
	                int total = ResultEast + ResultSouth + ResultWest +ResultNorth;
	                boolean endPlay = false;
	                // Once every counted card is taken (4 in spQueen, 1 in spKing, 13 in
	                // spDiamonds), the hand ends before its cards run out. spCollection ends only
	                // when the cards run out.
	                if ( ( StatePlay == AnimBase.TAcgStatePlay.spQueen ) && ( total ==4 ) ) endPlay = true;
	                if ( ( StatePlay ==AnimBase.TAcgStatePlay.spKing ) && ( total ==1 ) ) endPlay = true;
	                if ( ( StatePlay ==AnimBase.TAcgStatePlay.spDiamonds ) && ( total == 13 ) ) endPlay = true;
	                if ( endPlay ) { 
	                    EndCardPlay();
	                    CheckResultEnd();
	                    return false;
	                }

		            // The winner's centre state is converted back to a seat, so the winner leads
		            // the next trick.
		            PlayNow = ConvertCenterToState( ACardResult[public_1].State );
		            return result;
	                
	            } else 
	            addMesProcess("Mes002");
	        }
	    	return false;
	    }
	    /**
	     * Every seat is reported as having played; AnimTricksComputer overrides this with real
	     * card choices.
	     */
	    public boolean PlayComputerTricks ( AnimBase.TAcgStatePlayer AStateCard ){
		 return true;
		}

}
