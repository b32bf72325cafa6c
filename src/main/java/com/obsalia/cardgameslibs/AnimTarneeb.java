/*
 * Runs one Tarneeb hand on top of AnimTricksComputer: it collects each seat's bid (the "ensure"),
 * fixes trump from the cut card or the top bidder's choice, scores each four-card trick, and adds
 * the hand's result to the match totals until a seat or partnership passes the win threshold.
 * DoNewPlayTarneeb starts bidding in SelectNumberPlayer, which hands over to NextPlayerTarneeb;
 * that method recurses through computer seats and calls ResultPlayer to score a trick and continue
 * or end the hand. Nearly every method reads and writes the same inherited fields (Cards,
 * MasterCard, StatePlay, PlayNow, the Ensure and Result counters), so the order bid, trump, play,
 * score must be kept. A remote seat pauses bidding, and StartSelectNumber lets a later Restart
 * call resume at that seat.
 */
package com.obsalia.cardgameslibs;

public class AnimTarneeb extends AnimTricksComputer {

	/**
	 * Message code constants matching literals passed to addMesProcess below; there are none for
	 * Ta0018 or Ta0034.
	 */
	private final String sMesTa0001 = "Ta0001";

	private final String sMesTa0002 = "Ta0002";

	private final String sMesTa0003 = "Ta0003";

	private final String sMesTa0004 = "Ta0004";

	private final String sMesTa0005 = "Ta0005";

	private final String sMesTa0006 = "Ta0006";

	private final String sMesTa0007 = "Ta0007";

	private final String sMesTa0008 = "Ta0008";

	private final String sMesTa0009 = "Ta0009";

	private final String sMesTa0010 = "Ta0010";

	private final String sMesTa0011 = "Ta0011";

	private final String sMesTa0012 = "Ta0012";

	private final String sMesTa0013 = "Ta0013";

	private final String sMesTa0014 = "Ta0014";

	private final String sMesTa0015 = "Ta0015";

	private final String sMesTa0016 = "Ta0016";

	private final String sMesTa0017 = "Ta0017";

	private final String sMesTa0019 = "Ta0019";

	private final String sMesTa0020 = "Ta0020";

	private final String sMesTa0021 = "Ta0021";

	private final String sMesTa0022 = "Ta0022";

	private final String sMesTa0023 = "Ta0023";

	private final String sMesTa0024 = "Ta0024";

	private final String sMesTa0025 = "Ta0025";

	private final String sMesTa0026 = "Ta0026";

	private final String sMesTa0027 = "Ta0027";

	private final String sMesTa0028 = "Ta0028";

	private final String sMesTa0029 = "Ta0029";

	private final String sMesTa0030 = "Ta0030";

	private final String sMesTa0031 = "Ta0031";

	private final String sMesTa0032 = "Ta0032";

	private final String sMesTa0033 = "Ta0033";

	private final String sMesTa0035 = "Ta0035";

	private final String sMesTa0036 = "Ta0036";

	/**
	 * Suit each non-South seat will name as trump, stored by SetKindHoldPlay and applied by
	 * SelectKindKard; South has no slot because it chooses through FormKindPlayTarneeb.
	 */
	private AnimBase.TAcgKindCard HoldKindEast;

	private AnimBase.TAcgKindCard HoldKindNorth;

	private AnimBase.TAcgKindCard HoldKindWest;

	/**
	 * Loop index (1 to 4) in SelectNumberPlayer at which bidding stopped to wait for a remote
	 * seat; a fresh hand resets it to 1.
	 */
	private int StartSelectNumber;

	@Override
	public void GetPlayCardInfo(AnimBase.TAcgResultCard[] ResultCard, AnimBase.TAcgStatePlayer State) {
		int I;
		int II;

		// Every counter is cleared first because the loops below only increment.
		for (I = 1; I <= 4; I++) {
			ResultCard[I].State = State;

			ResultCard[I].Count = 0;
			ResultCard[I].BigSum = 0;
			ResultCard[I].BigNum = 0;
			ResultCard[I].Card13 = false;
			ResultCard[I].Card12 = false;
			ResultCard[I].Card11 = false;
			ResultCard[I].Card10 = false;
			ResultCard[I].Card9 = false;
			ResultCard[I].HistoryEast = false;
			ResultCard[I].HistorySouth = false;
			ResultCard[I].HistoryWest = false;
			ResultCard[I].HistoryNorth = false;
			ResultCard[I].HistoryCardCount = 0;
			ResultCard[I].HistoryPlayCount = 0;
		}

		for (I = 1; I <= 4; I++) {
			AnimBase.TAcgKindCard TKind = this.TAcgKindCard(I);

			for (II = 1; II <= 52; II++) {
				if (State == this.Cards[II].State && TKind == this.Cards[II].Kind) {
					ResultCard[I].Count = ResultCard[I].Count + 1;

					if (this.Cards[II].Number >= 9) {
						ResultCard[I].BigSum = ResultCard[I].BigSum + 1;

						if (this.Cards[II].Number >= 11)
							ResultCard[I].BigNum = ResultCard[I].BigNum + 1;

						if (this.Cards[II].Number == 13)
							ResultCard[I].Card13 = true;
						else if (this.Cards[II].Number == 12)
							ResultCard[I].Card12 = true;
						else if (this.Cards[II].Number == 11)
							ResultCard[I].Card11 = true;
						else if (this.Cards[II].Number == 10)
							ResultCard[I].Card10 = true;
						else if (this.Cards[II].Number == 9)
							ResultCard[I].Card9 = true;
					}
				}
			}

			// HistoryCardCount counts each history entry of this suit; each entry of this suit
			// with Order 1 adds to HistoryPlayCount, and any entry sharing its NumPlay but of
			// another suit sets the History flag of the seat that played it.
			for (II = 1; II <= IndexHistory; II++) {
				if (History[II].Kind == TKind)
					ResultCard[I].HistoryCardCount = ResultCard[I].HistoryCardCount + 1;

				if (History[II].Order == 1) {
					if (History[II].Kind == TKind) {
						ResultCard[I].HistoryPlayCount = ResultCard[I].HistoryPlayCount + 1;

						for (int III = 1; III <= IndexHistory; III++) {
							if (History[II].NumPlay == History[III].NumPlay && History[III].Kind != TKind) {
								if (History[III].State == AnimBase.TAcgStatePlayer.scEast)
									ResultCard[I].HistoryEast = true;
								else if (History[III].State == AnimBase.TAcgStatePlayer.scSouth)
									ResultCard[I].HistorySouth = true;
								else if (History[III].State == AnimBase.TAcgStatePlayer.scWest)
									ResultCard[I].HistoryWest = true;
								else if (History[III].State == AnimBase.TAcgStatePlayer.scNorth)
									ResultCard[I].HistoryNorth = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Only East, West and North are stored; South or any other state leaves all three held suits
	 * unchanged.
	 */
	public void SetKindHoldPlay(AnimBase.TAcgStatePlayer State, AnimBase.TAcgKindCard Kind) {
		switch (State) {
		case scEast:
			HoldKindEast = Kind;

			break;

		case scWest:
			HoldKindWest = Kind;

			break;

		case scNorth:
			HoldKindNorth = Kind;

			break;
		}
	}

	/**
	 * South picks through FormKindPlayTarneeb; other seats take their held suit and
	 * SelectKindKardAfter applies it at once, with East's held suit as the fallback for any other
	 * state.
	 */
	public void SelectKindKard(AnimBase.TAcgStatePlayer State) {
		addMesProcess("SelectKindKard: " + GetTextStateCard(State));
		addMesProcess("MasterCard00: " + GetTextKindCard(MasterCard));

		if (State == AnimBase.TAcgStatePlayer.scSouth)
			FormKindPlayTarneeb();
		else {
			switch (State) {
			case scEast:
				MasterCard = HoldKindEast;

				break;

			case scWest:
				MasterCard = HoldKindWest;

				break;

			case scNorth:
				MasterCard = HoldKindNorth;

				break;

			default:
				MasterCard = HoldKindEast;

				break;
			}

			SelectKindKardAfter();
		}
	}

	/**
	 * Applies an externally chosen suit on a new thread between startThread and endThread; an
	 * exception is caught and passed to Error, so endThread still runs.
	 */
	public void SelectKindKardThread(final AnimBase.TAcgKindCard aMasterCard) {
		new Thread() {
			@Override
			public void run() {
				startThread();

				try {
					MasterCard = aMasterCard;

					SelectKindKardAfter();
				} catch (Exception e) {
					Error("225", e);
				}

				endThread();
			}
		}.start();
	}

	/**
	 * StatePlay is always derived from MasterCard and its text published to Global.statePlayText
	 * before the redraw; DoSelectCutCardTarneeb repeats these two steps itself.
	 */
	public void SelectKindKardAfter() {
		addMesProcess("MasterCard00: " + GetTextKindCard(MasterCard));

		StatePlay = ConvertKindToStatePlay(MasterCard);
		Global.statePlayText = GetTextStatePlay(StatePlay);

		RefreshDraw();
	}

	/**
	 * Scores the trick on the table only when GetOrderCenter reports all four card indexes as
	 * non-zero. The winner is the highest card of MasterCard, or if none was played, the highest
	 * card of the first card's suit; that seat's trick counter rises and PlayNow moves to it.
	 * Example with spades trump: 5 hearts led, then 13 hearts, 2 spades, 9 hearts gives the 2 of
	 * spades the trick. Returns true only when a winner was found.
	 */
	private boolean MathResult() {
		int LPlayNo;
		int WinNo;
		AnimBase.TAcgKindCard Kind;
		boolean Result;
		AnimBase.TAcgCardResult[] TResultCard;
		// Single-element arrays serve as out parameters for GetOrderCenter.
		int[] NumPlayCount = new int[1];
		int[] NumPlay1 = new int[1];
		int[] NumPlay2 = new int[1];
		int[] NumPlay3 = new int[1];
		int[] NumPlay4 = new int[1];

		Result = false;

		addMesProcess("Ta0015");

		GetOrderCenter(NumPlayCount, NumPlay1, NumPlay2, NumPlay3, NumPlay4);

		if (NumPlay1[0] != 0 && NumPlay2[0] != 0 && NumPlay3[0] != 0 && NumPlay4[0] != 0) {
			addMesProcess("Ta0016");

			// Sized 1+4 so indexes 1..4 follow play order, leaving index 0 unused.
			TResultCard = new AnimBase.TAcgCardResult[1+4];

			for (int I = 1; I <= 4; I++)
				TResultCard[I] = new AnimBase.TAcgCardResult();

			try {
				TResultCard[1].Number = Cards[NumPlay1[0]].Number;
				TResultCard[1].State = Cards[NumPlay1[0]].State;
				TResultCard[1].Kind = Cards[NumPlay1[0]].Kind;
				TResultCard[2].Number = Cards[NumPlay2[0]].Number;
				TResultCard[2].State = Cards[NumPlay2[0]].State;
				TResultCard[2].Kind = Cards[NumPlay2[0]].Kind;
				TResultCard[3].Number = Cards[NumPlay3[0]].Number;
				TResultCard[3].State = Cards[NumPlay3[0]].State;
				TResultCard[3].Kind = Cards[NumPlay3[0]].Kind;
				TResultCard[4].Number = Cards[NumPlay4[0]].Number;
				TResultCard[4].State = Cards[NumPlay4[0]].State;
				TResultCard[4].Kind = Cards[NumPlay4[0]].Kind;

				// Reset Pointer Active
				LPlayNo = -1;
				// WinNo -1 lets any card number beat it, and LPlayNo -1 means no winner yet; the
				// suit pass below runs only when no trump was found, so WinNo is still -1 there.
				WinNo = -1;
				Kind = TResultCard[1].Kind;

				// No 1
				for (int I = 1; I <= 4; I++) {
					// Eql
					if (TResultCard[I].Kind == MasterCard) {
						if (TResultCard[I].Number > WinNo) {
							WinNo = TResultCard[I].Number;
							LPlayNo = I;
						}
					}
				}

				if (LPlayNo == -1)
					for (int I = 1; I <= 4; I++) {// No 2
						// Eql Kind
						if (TResultCard[I].Kind == Kind) {
							if (TResultCard[I].Number > WinNo) {
								WinNo = TResultCard[I].Number;
								LPlayNo = I;
							}
						}
					}

				// Cards on the table carry centre states, so the winner is matched against
				// scCenterEast and the like and converted back to a seat for PlayNow.
				if (LPlayNo != -1) {
					addMesProcess("Ta0017");

					// Player Active Wins It
					if (TResultCard[LPlayNo].State == AnimBase.TAcgStatePlayer.scCenterEast)
						ResultEast++;
					else if (TResultCard[LPlayNo].State == AnimBase.TAcgStatePlayer.scCenterSouth)
						ResultSouth++;
					else if (TResultCard[LPlayNo].State == AnimBase.TAcgStatePlayer.scCenterWest)
						ResultWest++;
					else if (TResultCard[LPlayNo].State == AnimBase.TAcgStatePlayer.scCenterNorth)
						ResultNorth++;

					PlayNow = ConvertCenterToState(TResultCard[LPlayNo].State);

					return true;
				} else
					Global.addMes("Mes002");
			} finally {
				// Runs on both the early return and the fall-through, clearing every slot.
				for (int I = 1; I <= 4; I++)
					TResultCard[I] = null;

			}
		}

		return Result;
	}

	/**
	 * Returns the highest of the four bids, never below 0; East 0, North 8, South 7, West 9 gives
	 * 9.
	 */
	private int getMaxEnsure() {
		int LEnsureFinal;

		LEnsureFinal = 0;

		if (EnsureEast > 0)
			LEnsureFinal = EnsureEast;

		if (LEnsureFinal < EnsureNorth)
			LEnsureFinal = EnsureNorth;

		if (LEnsureFinal < EnsureSouth)
			LEnsureFinal = EnsureSouth;

		if (LEnsureFinal < EnsureWest)
			LEnsureFinal = EnsureWest;

		return LEnsureFinal;
	}

	/**
	 * Asks one seat again during a re-bid: South through SelectIndexPlay, a remote seat gets -1
	 * with no local answer, and a computer seat through SurmiseResultTarneeb.
	 */
	private int ReSelectNumberPlayer(AnimBase.TAcgStatePlayer State) {
		int INumber;

		if (State == AnimBase.TAcgStatePlayer.scSouth)
			INumber = SelectIndexPlay(IsTarneeb63, GetMaxEnsure(), TextChooseEnsure, getMaxEnsure());
		else if (GetSocketState(State))
			INumber = -1;
		else
			INumber = SurmiseResultTarneeb(State);

		return INumber;
	}

	/**
	 * Returns true when the match is already closed or when no visible card is still held by a
	 * player, and only in the latter case scores the hand. Scoring adds a TAcgStatistics row,
	 * updates the running totals, then either names the winner through WinnerEnd or deals again
	 * with NewPlay and continues from PlayNow. Returns false while cards remain in play.
	 */
	private boolean CheckResultEnd() {
		boolean[] WinsState = new boolean[1+4];
		int[] WinsResult = new int[1+4];
		boolean Result;
		AnimBase.TAcgStatistics LStatistics;

		Result = false;
		LStatistics = new AnimBase.TAcgStatistics();

		addMesProcess("Ta0019");

		// Once the match is won, the callers that check again score no hand a second time
		if (CheckCloseGameManager())
			return true;

		Result = true;

		// The Result guard stops the scan at the first visible card still in play.
		for (int I = 1; Result && I <= 52; I++)
			if (Cards[I].Visible)
				if (CheckInPlay(Cards[I].State))
					Result = false;

		if (Result) {
			LStatistics.Enable = true;
			LStatistics.StatePlay = StatePlay;
			LStatistics.PlayNow = PlayPartNow;

			addMesProcess("Ta0020");

			LStatistics.East = 0;
			LStatistics.South = 0;
			LStatistics.West = 0;
			LStatistics.North = 0;

			// After a re-bid in SelectNumberPlayer only the top bidder keeps a positive bid, so
			// only that seat, taken in order East, South, West, North, is scored, with partners
			// pooling tricks. A made bid earns ConvertNumberTarneeb for the bidder; a missed one
			// costs the bid while the opposing two score their own tricks, so South bidding 8 with
			// South and North taking 7 gives South -8.
			if (IsTarneeb63) {
				if (EnsureEast > 0) {
					if (ResultEast + ResultWest >= EnsureEast)
						LStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast);
					else {
						LStatistics.East = EnsureEast * -1;
						LStatistics.South = ResultSouth;
						LStatistics.North = ResultNorth;
					}

				} else if (EnsureSouth > 0) {
					if (ResultSouth + ResultNorth >= EnsureSouth)
						LStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth);
					else {
						LStatistics.South = EnsureSouth * -1;
						LStatistics.East = ResultEast;
						LStatistics.West = ResultWest;
					}

				} else if (EnsureWest > 0) {
					if (ResultWest + ResultEast >= EnsureWest)
						LStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest);
					else {
						LStatistics.West = EnsureWest * -1;
						LStatistics.South = ResultSouth;
						LStatistics.North = ResultNorth;
					}

				} else if (EnsureNorth > 0) {
					if (ResultNorth + ResultSouth >= EnsureNorth)
						LStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth);
					else {
						LStatistics.North = EnsureNorth * -1;
						LStatistics.East = ResultEast;
						LStatistics.West = ResultWest;
					}

				}

			} else {
				// Each seat is scored alone: ConvertNumberTarneeb when its own tricks reach its
				// own bid, and its negative when they fall short.
				if (ResultEast >= EnsureEast)
					LStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast);
				else
					LStatistics.East = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scEast) * -1;

				if (ResultSouth >= EnsureSouth)
					LStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth);
				else
					LStatistics.South = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scSouth) * -1;

				if (ResultWest >= EnsureWest)
					LStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest);
				else
					LStatistics.West = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scWest) * -1;

				if (ResultNorth >= EnsureNorth)
					LStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth);
				else
					LStatistics.North = ConvertNumberTarneeb(AnimBase.TAcgStatePlayer.scNorth) * -1;
			}

			// Pre-incremented, so the new row goes one past the last stored index.
			IndexStatistics++;
			Statistics[IndexStatistics] = LStatistics;

			ResultFinalEast = ResultFinalEast + LStatistics.East;
			ResultFinalSouth = ResultFinalSouth + LStatistics.South;
			ResultFinalWest = ResultFinalWest + LStatistics.West;
			ResultFinalNorth = ResultFinalNorth + LStatistics.North;

			addMesProcess("Ta0021");

			for (int I = 1; I <= 4; I++)
				WinsState[I] = false;

			// In 63 mode a partnership whose combined totals reach 61 is flagged under East or
			// South with only that seat's total; in multi mode a seat needs 41 or more and a
			// partner total not below 0; otherwise any seat reaching 41 is flagged.
			if (IsTarneeb63) {
				if (ResultFinalEast + ResultFinalWest >= 61) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
				}

				if (ResultFinalSouth + ResultFinalNorth >= 61) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
				}

			} else if (IsMulti) {
				if (ResultFinalEast >= 41 && ResultFinalWest >= 0) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
				}

				if (ResultFinalSouth >= 41 && ResultFinalNorth >= 0) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
				}

				if (ResultFinalWest >= 41 && ResultFinalEast >= 0) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scWest)] = ResultFinalWest;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scWest)] = true;
				}

				if (ResultFinalNorth >= 41 && ResultFinalSouth >= 0) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scNorth)] = ResultFinalNorth;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scNorth)] = true;
				}
			} else {
				if (ResultFinalEast >= 41) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scEast)] = ResultFinalEast;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scEast)] = true;
				}

				if (ResultFinalSouth >= 41) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scSouth)] = ResultFinalSouth;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scSouth)] = true;
				}

				if (ResultFinalWest >= 41) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scWest)] = ResultFinalWest;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scWest)] = true;
				}

				if (ResultFinalNorth >= 41) {
					WinsResult[Ord(AnimBase.TAcgStatePlayer.scNorth)] = ResultFinalNorth;
					WinsState[Ord(AnimBase.TAcgStatePlayer.scNorth)] = true;
				}
			}

			// Who is the winner?
			int W = -1;

			// W becomes the first flagged seat whose total is strictly above every other flagged
			// total; a tie clears it unless, in multi mode, the tying seat is its partner. With
			// East and South both on 45 outside multi mode they cancel, W stays -1 and a new hand
			// follows.
			for (int I = 1; W == -1 && I <= 4; I++) {
				if (WinsState[I]) {
					W = I;

					for (int II = 1; II <= 4; II++) {
						if (I != II) {
							if (WinsState[II] && WinsResult[II] >= WinsResult[I]) {
								if (IsMulti) {
									if (TAcgStatePlayer(I) != CopartnerState(TAcgStatePlayer(II)))
										W = -1;
								} else
									W = -1;
							}
						}
					}
				}
			}

			if (W != -1) {
				addMesProcess("Ta0022");

				RefreshDraw();

				WinnerEnd(GetTextPlayer(TAcgStatePlayer(W)));
			} else {
				addMesProcess("Ta0023");
				addMesProcess("CheckResultEnd");

				NewPlay();

				NextPlayerTarneeb(PlayNow);
			}
		}

		addMesProcess("Ta0036");

		return Result;
	}

	private boolean SelectNumberPlayer(AnimBase.TAcgStatePlayer State, boolean Restart, int Number) {
		boolean ExitNow;
		boolean ReMatric;
		AnimBase.TAcgStatePlayer MState;
		int SurmiseState;
		int LNumber;
		int StartPlay;

		ExitNow = false;
		ReMatric = false;

		addMesProcess("Ta0001");

		addMesProcess("StartSelectNumber: " + Integer.toString(StartSelectNumber));

		// DecState offsets the incStatePlayer at the top of the loop, so resuming lands on the
		// same remote seat that paused the round.
		if (Restart) {
			State = DecState(State);
			StartPlay = StartSelectNumber;
		} else
			StartPlay = 1;

		addMesProcess("Start: " + Integer.toString(StartPlay));

		for (int I = StartPlay; I <= 4; I++) {
			if (CheckCloseGameManager())
				return ExitNow;

			State = incStatePlayer(State);

			addMesProcess("State: " + GetTextPlayer(State));

			if (State == AnimBase.TAcgStatePlayer.scSouth) {
				addMesProcess("Ta0002");

				// Ask the user for the ensure
				if (IsTarneeb63)
					LNumber = SelectIndexPlay(IsTarneeb63, GetMaxEnsure(), TextChooseEnsure, getMaxEnsure());
				else
					LNumber = SelectIndexPlay(IsTarneeb63, ResultFinalSouth, TextChooseEnsure, getMaxEnsure());

			} else if (GetSocketState(State)) {
				// Remote player
				addMesProcess("Ta0003");

				// The supplied Number is used only when this is the paused seat on a Restart call.
				if (StartSelectNumber == I && Restart) {
					addMesProcess("Ta0004");
					LNumber = Number;
				} else {
					addMesProcess("Ta0005");
					StartSelectNumber = I;
					return ExitNow;
				}

			} else {
				// Computer
				addMesProcess("Ta0006");

				LNumber = SurmiseResultTarneeb(State);
			}

			switch (State) {
			case scEast:
				EnsureEast = LNumber;

				break;

			case scSouth:
				EnsureSouth = LNumber;

				break;

			case scWest:
				EnsureWest = LNumber;

				break;

			case scNorth:
				EnsureNorth = LNumber;

				break;

			default:
				EnsureEast = LNumber;

				break;
			}

			addMesProcess("Ta0007");

			// Draw If Changed
			RefreshDraw();

			SleepSurmise();
		}

		// In 63 mode the bids stand when any seat bid 7 or more. Otherwise they stand when the
		// four sum to 11 or more, except that with Tarneeb41Rules 1 at least one seat must have
		// bid 5 or more: 3+3+3+2 stands normally but is redealt under rule 1.
		if (IsTarneeb63) {
			if (EnsureEast >= 7 || EnsureSouth >= 7 || EnsureWest >= 7 || EnsureNorth >= 7)
				ReMatric = true;

			if (ReMatric) {
				// Players below the highest ensure choose again
				for (int I = 1; I <= 4; I++) {
					MState = TAcgStatePlayer(I);

					LNumber = GetEnsureState(MState);

					if (LNumber > 0 && LNumber < GetMaxEnsure()) {
						SurmiseState = ReSelectNumberPlayer(MState);

						SetEnsureState(MState, SurmiseState);

						addMesProcess("Ta0007");

						// Draw If Changed
						RefreshDraw();

						SleepSurmise();
					}
				}
			}

		} else if (EnsureEast + EnsureSouth + EnsureWest + EnsureNorth >= 11) {
			ReMatric = true;

			if (Tarneeb41Rules == 1 && EnsureEast < 5 && EnsureSouth < 5 && EnsureWest < 5 && EnsureNorth < 5)
				ReMatric = false;
		}

		if (ReMatric) {
			// The top bidder is chosen by strict greater-than in order East, South, West, North,
			// so a tie keeps the earlier seat; all other bids are cleared and that seat leads and
			// owns the hand.
			if (IsTarneeb63) {
				State = AnimBase.TAcgStatePlayer.scNormal;
				LNumber = 0;

				if (EnsureEast > LNumber) {
					State = AnimBase.TAcgStatePlayer.scEast;
					LNumber = EnsureEast;
				}

				if (EnsureSouth > LNumber) {
					State = AnimBase.TAcgStatePlayer.scSouth;
					LNumber = EnsureSouth;
				}

				if (EnsureWest > LNumber) {
					State = AnimBase.TAcgStatePlayer.scWest;
					LNumber = EnsureWest;
				}

				if (EnsureNorth > LNumber) {
					State = AnimBase.TAcgStatePlayer.scNorth;
					LNumber = EnsureNorth;
				}

				if (State != AnimBase.TAcgStatePlayer.scNorth)
					EnsureNorth = 0;

				if (State != AnimBase.TAcgStatePlayer.scEast)
					EnsureEast = 0;

				if (State != AnimBase.TAcgStatePlayer.scSouth)
					EnsureSouth = 0;

				if (State != AnimBase.TAcgStatePlayer.scWest)
					EnsureWest = 0;

				PlayNow = State;
				PlayPartNow = State;
			}

			addMesProcess("Ta0008");

			setLevelDraw(AnimBase.TAcgLevelDraw.ldPlay);

			// In 63 mode with MasterCard still kcNone, NextPlayerTarneeb first has this seat name
			// trump; outside 63 mode State is the last seat asked in the loop.
			NextPlayerTarneeb(State);
		} else {
			addMesProcess("Ta0009");

			setLevelDraw(AnimBase.TAcgLevelDraw.ldNone);

			SleepSurmise();

			// Play New Play
			NewPlay(true);
		}

		return ExitNow;
	}

	/**
	 * Plays one seat's turn. A seat other than South that passes CheckStateCenter plays through
	 * PlayComputerTarneeb, then the next seat is tried recursively, and ResultPlayer scores when
	 * that recursion returns false. A remote seat only logs; South or a seat failing the check
	 * goes straight to ResultPlayer, which scores only once four cards are down. Returns true only
	 * after a computer seat played.
	 */
	public boolean NextPlayerTarneeb(AnimBase.TAcgStatePlayer State) {
		boolean Result;

		Result = true;

		if (IsTarneeb63)
			if (MasterCard == AnimBase.TAcgKindCard.kcNone)
				// Trump not chosen yet
				SelectKindKard(State);

		addMesProcess("Ta0010      - " + GetTextPlayer(State));

		if (State != AnimBase.TAcgStatePlayer.scSouth && CheckStateCenter(State)) {
			if (GetSocketState(State))
				addMesProcess("Ta0011");
			else {
				addMesProcess("Ta0012");

				addMesProcess("State: " + GetTextPlayer(State));

				if (PlayComputerTarneeb(State)) {
					addMesProcess("Ta0013");

					if (!NextPlayerTarneeb(incStatePlayer(State)))
						ResultPlayer();

					// Exit
					return Result;
				} else
					addMesProcess("Ta0035");
			}
		} else {
			addMesProcess("Ta0014");

			ResultPlayer();
		}

		Result = false;

		return Result;
	}

	/**
	 * MathResult has already moved PlayNow to the trick winner, so the NextPlayerTarneeb below
	 * starts the next trick from that seat after the cards are animated away.
	 */
	private void ResultPlayer() {
		// Now Maths Result
		addMesProcess("Ta0024");

		if (MathResult()) {
			addMesProcess("Ta0025");

			// Move All To End Postion
			MoveResult();

			// Animation Cards Position
			MovePositionMatrix(true);

			// Sleep Animations
			SleepAnimations();

			// Maths Statistics
			if (!CheckResultEnd())
				NextPlayerTarneeb(PlayNow);
		}

		addMesProcess("Ta0026");

		CheckResultEnd();
	}

	/**
	 * After the base setup the draw level switches to bid selection; Restart resumes a paused
	 * round with the remote bid Number, otherwise a fresh round starts after PlayNow with
	 * StartSelectNumber reset to 1.
	 */
	@Override
	public void DoNewPlayTarneeb(AnimBase.TAcgStatePlayer State, boolean Restart, int Number) {
		super.DoNewPlayTarneeb(State, Restart, Number);

		addMesProcess("Ta0027");

		setLevelDraw(AnimBase.TAcgLevelDraw.ldSelect);

		if (Restart) {
			addMesProcess("Ta0028");

			SelectNumberPlayer(State, Restart, Number);
		} else {
			addMesProcess("Ta0029");

			StartSelectNumber = 1;

			SelectNumberPlayer(PlayNow, false, 0);
		}
	}

	/**
	 * Continues the turn chain from State and scores with ResultPlayer when the chain stops and
	 * reports false.
	 */
	public boolean DnNextPlayer(AnimBase.TAcgStatePlayer State, boolean ResThread) {
		boolean Result;

		addMesProcess("Ta0030");

		Result = NextPlayerTarneeb(State);

		if (!Result)
			ResultPlayer();

		return Result;
	}

	/**
	 * Public form of the same scoring sequence as ResultPlayer, for callers outside this class.
	 */
	public void ResultPlayerTarneeb() {
		// Now Maths Result
		addMesProcess("Ta0024");

		if (MathResult()) {
			addMesProcess("Ta0025");

			// Move All To End Postion
			MoveResult();

			// Animation Cards Position
			MovePositionMatrix(true);

			// Sleep Animations
			SleepAnimations();

			// Maths Statistics
			if (!CheckResultEnd())
				NextPlayerTarneeb(PlayNow);
		}

		addMesProcess("Ta0026");

		CheckResultEnd();
	}

	/**
	 * Runs the base handling, then sets trump from the cut card with no held seat.
	 */
	@Override
	public void DoSelectCutCardTarneeb(int Card) {
		super.DoSelectCutCardTarneeb(Card);

		DoSelectCutCardTarneeb(Card, AnimBase.TAcgStatePlayer.scNormal);
	}

	/**
	 * Trump is cleared first, so in 63 mode or with Card 0 or less it stays kcNone and the top
	 * bidder names it later in NextPlayerTarneeb; Card is an index into Cards.
	 */
	public void DoSelectCutCardTarneeb(int Card, AnimBase.TAcgStatePlayer HoldKindPlay) {
		addMesProcess("Ta0031");

		MasterCard = AnimBase.TAcgKindCard.kcNone;

		if (Card > 0)
			if (!IsTarneeb63) {
				// Trump is the other suit of the cut card's colour
				addMesProcess("Ta0032");

				if (Cards[Card].Kind == AnimBase.TAcgKindCard.kcClub)
					MasterCard = AnimBase.TAcgKindCard.kcSpades;
				else if (Cards[Card].Kind == AnimBase.TAcgKindCard.kcDiamond)
					MasterCard = AnimBase.TAcgKindCard.kcHearts;
				else if (Cards[Card].Kind == AnimBase.TAcgKindCard.kcSpades)
					MasterCard = AnimBase.TAcgKindCard.kcClub;
				else if (Cards[Card].Kind == AnimBase.TAcgKindCard.kcHearts)
					MasterCard = AnimBase.TAcgKindCard.kcDiamond;
			}

		addMesProcess("Ta0033");

		StatePlay = ConvertKindToStatePlay(MasterCard);
		Global.statePlayText = GetTextStatePlay(StatePlay);
	}

	/**
	 * Returning false here makes NextPlayerTarneeb log and stop at a computer seat instead of
	 * recursing.
	 */
	public boolean PlayComputerTarneeb(AnimBase.TAcgStatePlayer State) {
		return false;
	}

	/**
	 * Returning 0 here stores a bid of 0 for each computer seat in SelectNumberPlayer and in
	 * re-bids.
	 */
	public int SurmiseResultTarneeb(AnimBase.TAcgStatePlayer State) {
		return 0;
	}
}
