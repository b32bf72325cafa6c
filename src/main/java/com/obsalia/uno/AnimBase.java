/*
 * Base logic for a four-seat shedding card game. One cardPlay array holds the whole deck, and each
 * card's state says where it is: a seat, Recycle (the discard pile) or None (the draw stock).
 * Seats map to ordinals East 0 to North 3, and turns step through them with wrap-around, reversed
 * when isPathLeft is set. Playing a card goes through moveToRecycle and then moveToRecycleAfter
 * for action effects. Drawing goes through addCardPlayer, which refills the stock from the pile
 * when it runs low. Draw and select hooks are empty here and can be overridden.
 */
package com.obsalia.uno;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;

import com.brameza.classic.R;

public class AnimBase extends ArbAnimationGame {

	public String textEast = "East";
	public String textNorth = "North";
	public String textWest = "West";
	public String textSouth = "South";

	public enum StatePlayer {
		None, East, South, West, North, Recycle
	};

	/**
	 * Recycle gets 4 so getRectPlayer can index rectCard row 4 for the pile; only None (or
	 * default) gives -1.
	 */
	public int Ord(StatePlayer cStatePlayer) {

		switch (cStatePlayer) {
		case East:
			return 0;
		case South:
			return 1;
		case West:
			return 2;
		case North:
			return 3;
		case Recycle:
			return 4;
		case None:
		default:
			return -1;
		}

	}

	public enum KindCard {
		None, Red, Blue, Green, Yellow
	};

	/**
	 * Inverse of Ord(KindCard) for 0 to 3; any other value, including -1, gives None.
	 */
	public KindCard KindCard(int cOrd) {

		switch (cOrd) {
		case 0:
			return KindCard.Red;
		case 1:
			return KindCard.Blue;
		case 2:
			return KindCard.Green;
		case 3:
			return KindCard.Yellow;
		case -1:
			return KindCard.None;
		default:
			return KindCard.None;
		}
	
	}

	/**
	 * Red and any unlisted value give 0, None gives -1; orderCards sorts by this, so None-kind
	 * cards come first.
	 */
	public int Ord(KindCard cKindCard) {

		switch (cKindCard) {
		case Blue:
			return 1;
		case Green:
			return 2;
		case Yellow:
			return 3;
		case None:
			return -1;
		case Red:
		default:
			return 0;
		}

	}

	/**
	 * Recycle and None return the literal "None", not a field.
	 */
	public String getTextPlayer(StatePlayer cStatePlayer) {

		switch (cStatePlayer) {
		case East:
			return textEast;
		case North:
			return textNorth;
		case West:
			return textWest;
		case South:
			return textSouth;
		case Recycle:
		case None:
		default:
			return "None";
		}

	}

	public int widthCard = 0;
	public int heightCard = 0;
	public int spaceDown = 25;
	public int spaceLeft = 25;
	public int spaceRandom = 15;

	/**
	 * Every card of the deck; the methods here change only each card's state and never resize the
	 * array.
	 */
	public CardPlay cardPlay[];

	public Bitmap bmpBack;

	public Bitmap[] bmpCenterLeft;
	public Bitmap[] bmpCenterRight;
	public Bitmap[] bmpSpeed;

	public Rect rectTextEast;
	public Rect rectTextWest;
	public Rect rectTextNorth;
	public Rect rectTextSouth;
	public Rect rectSpeed;

	public Rect rectDrawSouth[];

	public Rect rectCenter;
	public Rect rectCenterBack;
	public Rect rectCenterEvent;

	// Select
	public Rect rectAbiderMain;

	public Rect rectSelectBack;
	public Rect rectSelectText;
	
	public Rect rectSelectBut[];

	public Bitmap bmpBackSelect;
	
	public Bitmap bmpArrow;
	public Bitmap bmpRotate;

	public float distanceHeight = 0;

	// Animation
	public boolean isAnimationDraw = false;
	// Animation
	public boolean isShowSelect = false;

	public Bitmap bmpAnimation;
	public boolean isDrawSouth = false;

	public Rect rectUno[];
	public Bitmap bmpUno;
	/**
	 * Set by checkUno to the seat ordinal that reached one card; -1 until then.
	 */
	public int indexUno = -1;
	public int indexAnimUno = -1;

	public Bitmap bmpSelect[];

	/**
	 * Indexed [seat ordinal][slot]; getRectPlayer centres hands using row 0's length for every
	 * row.
	 */
	public Rect rectCard[][];
	public Bitmap bmpCard[][];

	// Path
	public final StatePlayer sMaxPlay = StatePlayer.North;

	public final StatePlayer sMinPlay = StatePlayer.East;

	public LevelDraw levelDraw = LevelDraw.None;
	public StatePlayer playerNow = StatePlayer.South; // Current player
	/**
	 * False means turns go East, South, West, North, East; true runs the other way.
	 */
	public boolean isPathLeft = false;

	public enum LevelDraw {
		None, Play, Final
	};

	/**
	 * A card's slot follows array order among cards in the same state, offset to centre the group.
	 * Example: 3 cards and 7 slots start at (7-3)/2 = 2 and get slots 2, 3 and 4. If there are
	 * more cards than slots, pos runs past the row, the exception is caught, "010" is logged and
	 * null is returned.
	 */
	public Rect getRectPlayer(int index) {
		try {
			StatePlayer cState = cardPlay[index].state;
			int side = Ord(cState);
			if (side == -1)
				return null;

			int count = 0;

			for (int i = 0; i < cardPlay.length; i++) {
				if (cardPlay[i].state == cState) {
					count++;
				}
			}

			// Center the player's cards among the available slots
			int pos = Math.max(0, (rectCard[0].length - count) / 2);

			for (int i = 0; i < cardPlay.length; i++) {
				if (cardPlay[i].state == cState) {
					if (index == i)
						return rectCard[side][pos];
					pos++;
				}
			}
			return null;
		} catch (Exception e) {
			addError("010", e);
		}
		return null;
	}

	public int getCountPlayer(StatePlayer cStatePlayer) {

		int count = 0;

		for (int i = 0; i < cardPlay.length; i++) {

			if (cardPlay[i].state == cStatePlayer) {
				count++;
			}

		}

		return count;
	}

	/**
	 * The top of the pile is the Recycle card with the highest ord; ties keep the earlier index.
	 * If no card is in Recycle, index 0 is returned.
	 */
	public int getLastRecycleIndex() {

		int countLast = -1;
		int cur = 0;

		for (int i = 0; i < cardPlay.length; i++) {

			if (cardPlay[i].state == StatePlayer.Recycle) {
				if (countLast < cardPlay[i].ord) {
					countLast = cardPlay[i].ord;
					cur = i;
				}
			}

		}

		return cur;
	}

	public CardPlay getLastRecycle() {

		return cardPlay[getLastRecycleIndex()];
	}

	/**
	 * Inner class so kind() can reach the outer Ord. ord orders the discard pile, newer cards
	 * higher; num values 13 and 14 are treated as playable on any card.
	 */
	public class CardPlay {

		public int num = -1;
		public KindCard kind;
		public StatePlayer state;

		public boolean isMove = false;
		public boolean isAnim = true;

		public boolean isHide = false;
		public boolean isVisible = false;

		public int ord = 0;

		public int kind() {
			return AnimBase.this.Ord(kind);
		}

		/**
		 * Returns the card to the stock with no kind; num and isHide are kept, which checkCardNone
		 * relies on.
		 */
		public void clear() {
			isMove = false;
			isAnim = true;
			state = state.None;
			kind = KindCard.None;
			isVisible = true;
			ord = 0;
		}
					
	}

	public void RefreshDraw() {
		drawGame();
	}

	public void resultPlayer() {

	}

	/**
	 * Seats are checked East to North, so the first empty hand found wins, and its name becomes
	 * textLevel. Otherwise, while any card is still in the stock, play goes on (false). With an
	 * empty stock the level is failed and true is returned.
	 */
	public boolean checkWin() {

		Global.addMes("resultPlayer");

		for (int i = Ord(sMinPlay); i <= Ord(sMaxPlay); i++) {

			if (getCountPlayer(StatePlayer(i)) == 0) {

				Global.addMes("resultPlayer:" + getTextPlayer(StatePlayer(i)));

				Global.textLevel = getTextPlayer(StatePlayer(i));
				showWinLevel(false);

				return true;
			}
		}

		for (int i = 0; i < cardPlay.length; i++) {
			if (cardPlay[i].state == StatePlayer.None)
				return false;
		}

		showFailedLevel(0);

		return true;

	}

	/**
	 * Logs the count, then shows the engine's failed-level screen.
	 */
	public void showFailedLevel(int countFaild) {
		Global.addMes("************************showFailedLevel:" + countFaild);
		showFailedLevel();
	}

	/**
	 * 4 maps to None rather than Recycle, so stepping past North never yields the pile.
	 */
	public StatePlayer StatePlayer(int cOrd) {

		switch (cOrd) {
		case 0:
			return StatePlayer.East;
		case 1:
			return StatePlayer.South;
		case 2:
			return StatePlayer.West;
		case 3:
			return StatePlayer.North;
		case 4:
		case -1:
		default:
			return StatePlayer.None;
		}

	}

	// -------------------------------------------------------------

	public void SleepAnimations() {
		try {
			// A zero animation time skips the sleep entirely.
			if (Setting.animationsTime() != 0)
				Global.sleepThread(Setting.animationsTime());
		} catch (Exception e) {
			Error("125", e);
		}
	}

	/**
	 * Fires only at exactly one card; indexAnimUno is loaded with Const.animCount.
	 */
	public void checkUno(StatePlayer cStatePlayer) {

		if (getCountPlayer(cStatePlayer) == 1) {

			indexUno = Ord(cStatePlayer);
			indexAnimUno = Const.animCount;

			Global.act.vibrate();
		}
	}

	/**
	 * Example: rightward, North (3) wraps to East (0); leftward, East wraps to North and South
	 * goes to East.
	 */
	public StatePlayer incPlayer(StatePlayer cStatePlayer) {

		if (isPathLeft) {
			if (cStatePlayer == sMinPlay)
				return sMaxPlay;
			else
				return StatePlayer(Ord(cStatePlayer) - 1);
		} else {
			if (cStatePlayer == sMaxPlay)
				return sMinPlay;
			else
				return StatePlayer(Ord(cStatePlayer) + 1);
		}

	}

	/**
	 * Steps one seat opposite to incPlayer for the same isPathLeft.
	 */
	public StatePlayer decPlayer(StatePlayer cStatePlayer) {

		if (!isPathLeft) {
			if (cStatePlayer == sMinPlay)
				return sMaxPlay;
			else
				return StatePlayer(Ord(cStatePlayer) - 1);
		} else {
			if (cStatePlayer == sMaxPlay)
				return sMinPlay;
			else
				return StatePlayer(Ord(cStatePlayer) + 1);
		}

	}

	// Game events -------------------------------

	public void soundCardDeal() {
		Global.mag.playSound(R.raw.uno_deal);
	}

	public void soundCardPlace() {
		Global.mag.playSound(R.raw.uno_place);
	}

	public void SelectCard(int cCardPlay) {

	}

	public void DoSelectCard(int cCardPlay) {
		SelectCard(cCardPlay);
	}

	/**
	 * Waits ten times the animation time; sleepPlayBig waits one hundred times, and both log
	 * errors as "124".
	 */
	public void sleepPlay() {
		try {
			Global.sleepThread(Setting.animationsTime() * 10);
		} catch (Exception e) {
			Error("124", e);
		}
	}

	public void sleepPlayBig() {
		try {
			Global.sleepThread(Setting.animationsTime() * 100);
		} catch (Exception e) {
			Error("124", e);
		}
	}

	/**
	 * Three bubble-sort passes by num, then kind, then seat. Each pass swaps only strictly larger
	 * neighbours, so it keeps the previous order among equal keys. The result groups cards by seat
	 * (None first, Recycle last), then by colour, then by number. Afterwards East, West and North
	 * cards are hidden and South cards are shown; Recycle and None cards keep their isHide.
	 */
	public void orderCards() {
		try {
			boolean run = true;
			while (run) {
				run = false;

				for (int i = 0; i < cardPlay.length - 1; i++) {
					if (cardPlay[i].num > cardPlay[i + 1].num) {
						run = true;
						moveCard(i, i + 1);
					}
				}
			}

			run = true;
			while (run) {
				run = false;

				for (int i = 0; i < cardPlay.length - 1; i++) {
					if (Ord(cardPlay[i].kind) > Ord(cardPlay[i + 1].kind)) {
						run = true;
						moveCard(i, i + 1);
					}
				}
			}

			run = true;
			while (run) {
				run = false;

				for (int i = 0; i < cardPlay.length - 1; i++) {
					if (Ord(cardPlay[i].state) > Ord(cardPlay[i + 1].state)) {
						run = true;
						moveCard(i, i + 1);
					}
				}
			}

			for (int i = 0; i < cardPlay.length; i++) {
				if (cardPlay[i].state == StatePlayer.East
						|| cardPlay[i].state == StatePlayer.West
						|| cardPlay[i].state == StatePlayer.North) {
					cardPlay[i].isHide = true;
				} else if (cardPlay[i].state == StatePlayer.South) {
					cardPlay[i].isHide = false;
				}
			}

		} catch (Exception e) {

			Error("109", e);
		}
	}

	/**
	 * Swaps all eight field values instead of the references, so each CardPlay object stays at its
	 * index while its contents move; any index held elsewhere now names the other card.
	 */
	public void moveCard(int c1, int c2) {

		CardPlay cCard = new CardPlay();
		cCard.state = cardPlay[c1].state;
		cCard.kind = cardPlay[c1].kind;
		cCard.num = cardPlay[c1].num;
		cCard.isHide = cardPlay[c1].isHide;
		cCard.isVisible = cardPlay[c1].isVisible;
		cCard.isMove = cardPlay[c1].isMove;
		cCard.isAnim = cardPlay[c1].isAnim;
		cCard.ord = cardPlay[c1].ord;

		cardPlay[c1].state = cardPlay[c2].state;
		cardPlay[c1].kind = cardPlay[c2].kind;
		cardPlay[c1].num = cardPlay[c2].num;
		cardPlay[c1].isHide = cardPlay[c2].isHide;
		cardPlay[c1].isVisible = cardPlay[c2].isVisible;
		cardPlay[c1].isMove = cardPlay[c2].isMove;
		cardPlay[c1].isAnim = cardPlay[c2].isAnim;
		cardPlay[c1].ord = cardPlay[c2].ord;

		cardPlay[c2].state = cCard.state;
		cardPlay[c2].kind = cCard.kind;
		cardPlay[c2].num = cCard.num;
		cardPlay[c2].isHide = cCard.isHide;
		cardPlay[c2].isVisible = cCard.isVisible;
		cardPlay[c2].isMove = cCard.isMove;
		cardPlay[c2].isAnim = cCard.isAnim;
		cardPlay[c2].ord = cCard.ord;

	}

	/**
	 * The draw hook runs while the card still has its old state. The card then takes ord max+1: a
	 * pile with ords 1 to 5 gives 6, and an empty pile gives 1. The same index is returned.
	 */
	public int moveToRecycle(int cStart) {

		moveToRecycleDraw(cStart);
		
		int cOrdMax = 0;

		for (int i = 0; i < cardPlay.length; i++) {
			if (cardPlay[i].state == StatePlayer.Recycle) {
				if (cOrdMax < cardPlay[i].ord) {
					cOrdMax = cardPlay[i].ord;
				}
			}
		}

		cOrdMax++;

		cardPlay[cStart].state = StatePlayer.Recycle;
		cardPlay[cStart].isHide = false;
		cardPlay[cStart].ord = cOrdMax;

		return cStart;
	}

	/**
	 * Reverse flips direction; Skip advances playerNow once in the current direction; Plus 2 and
	 * Plus 4 deal cards to the seat after playerNow.
	 */
	public int moveToRecycleAfter(int cStart) {

		if (cardPlay[cStart].num == Const.cardChangePath) {// Reverse
			isPathLeft = !isPathLeft;
		}

		if (cardPlay[cStart].num == Const.cardStop) {// Skip
			playerNow = incPlayer(playerNow);
		}

		if (cardPlay[cStart].num == Const.cardAdd2) {// Plus 2
			addCardPlayer(2);
		}

		if (cardPlay[cStart].num == Const.cardAdd4) {// Plus 4
			addCardPlayer(4);
		}

		return cStart;
	}

	public void moveToRecycleDraw(int cStart) {

	}

	public void moveToRecyclePlayDraw(int cand) {

	}

	/**
	 * Targets the seat after playerNow in the current direction.
	 */
	public void addCardPlayer(int count) {
		addCardPlayer(incPlayer(playerNow), count);
	}

	public void addCardPlayer(StatePlayer cStatePlayer, int count) {

		// Refills the stock first, so the draws below can find None cards.
		checkCardNone(count);

		for (int i = 0; i < count; i++) {
			
			// get From None
			int cNone = getRandomNone();
			// Stops dealing once getRandomNone gives up, so fewer than count cards may be dealt.
			if (cNone == -1)
				break;

			if (cardPlay[cNone].state == StatePlayer.None) {
				cardPlay[cNone].state = cStatePlayer;
				cardPlay[cNone].isMove = true;
				cardPlay[cNone].isHide = (cStatePlayer != StatePlayer.South);
				moveToRecyclePlayDraw(cNone);
			}
		}


		orderCards();
		
		// Draw Events--------------------------------------
		drawGame();
	}

	/**
	 * When the stock holds no more cards than the requested count, every pile card except the top
	 * one goes back to the stock. Example: 2 stock cards for a Plus 4 triggers a refill. Cards
	 * with num below 13 keep their colour, while higher ones are set to Yellow.
	 */
	public void checkCardNone(int count) {

		int none = 0;

		for (int i = 0; i < cardPlay.length; i++) {

			if (cardPlay[i].state == StatePlayer.None) {
				none++;
			}
		}
		
		Global.addMes("countNone: " + none);

		if (none <= count) {

			// Get max
			int countLast = 0;

			for (int i = 0; i < cardPlay.length; i++) {

				if (cardPlay[i].state == StatePlayer.Recycle) {
					if (countLast < cardPlay[i].ord) {

						countLast = cardPlay[i].ord;
					}
				}
			}
			
			for (int i = 0; i < cardPlay.length; i++) {

				if (cardPlay[i].state == StatePlayer.Recycle) {
					
					if (countLast != cardPlay[i].ord) {
						KindCard cKind = cardPlay[i].kind;
						cardPlay[i].clear();
						if (cardPlay[i].num < 13)
							cardPlay[i].kind = cKind;
						else
							cardPlay[i].kind = KindCard.Yellow;
					}

				}
			}
			

			Global.showMes(Global.act, R.string.add_playing_cards);
			Global.addMes("*********Add playing cards");
			
			orderCards();
			// Draw Events--------------------------------------
			drawGame();

		}
	}

	/**
	 * Probes random indexes until one is in the stock. After Const.maxErrorWhile misses it shows a
	 * failed level with count 2 and returns -1.
	 */
	public int getRandomNone() {
		int count = 0;
		while (true) {
			
			// get From None
			int cNone = random.nextInt(cardPlay.length);

			if (cardPlay[cNone].state == StatePlayer.None) {
				return cNone;
			}
			
			count++;
			if(count > Const.maxErrorWhile) {
				showFailedLevel(2); 
				break;
			}
			
		}
		return -1;
	}

	/**
	 * For South with no playable card, it sets isDrawSouth, stops the engine thread and polls
	 * every millisecond until isDrawSouth is cleared elsewhere, then restarts the thread. Any seat
	 * that still cannot play draws one card; if it still cannot play, the turn passes and this
	 * method recurses for the next seat.
	 */
	public void checkPlayerIsPlayNow() {

		// Start Thread Event
		if (playerNow == StatePlayer.South) {

			if (!checkPlayerIsPlay(playerNow)) {
				isDrawSouth = true;
			}
			endThread();
			while (isDrawSouth) {
				Global.sleepThread(1);
			}
			startThread();
		}
		// Play event

		if (!checkPlayerIsPlay(playerNow)) {
			drawGame();
			addCardPlayer(playerNow, 1);

			if (!checkPlayerIsPlay(playerNow)) {
				playerNow = incPlayer(playerNow);
				drawGame();
				sleepPlay();
				checkPlayerIsPlayNow();
			}

		}
	}

	/**
	 * A card is playable if it matches the top pile card's kind or num, or has num 13 or 14.
	 */
	public boolean checkPlayerIsPlay(StatePlayer cStatePlayer) {

		CardPlay cLast = getLastRecycle();

		for (int i = 0; i < cardPlay.length; i++) {
			if (cardPlay[i].state == cStatePlayer) {
				if (cLast.kind == cardPlay[i].kind) {
					return true;
				} else if (cLast.num == cardPlay[i].num) {
					return true;

				} else if (13 == cardPlay[i].num) {
					return true;

				} else if (14 == cardPlay[i].num) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Any exception from showing the message is ignored.
	 */
	public void ShowMessageThread(String mess) {
		try {
			Global.showMes(Global.act, mess);
		} catch (Exception e) {
		}
	}

	/**
	 * None yields an empty string.
	 */
	public String getTextKind(KindCard kind) {
		String mess = "";
		switch (kind) {
		case Blue:
			mess = "Blue";
			break;
		case Green:
			mess = "Green";
			break;
		case Red:
			mess = "Red";
			break;
		case Yellow:
			mess = "Yellow";
			break;

		default:
			break;
		}
		return mess;
	}

	public void ShowWarning(KindCard kind) {

		String kindText = getTextKind(kind);

		// Builds two lines from localized strings, each ending with the colour name.
		String mess = Global.act.getString(arb.mhm.arbstandard.R.string.arb_play_a) + " " + kindText + "\n";

		mess += Global.act.getString(arb.mhm.arbstandard.R.string.arb_you_must_play_led) + " "
				+ kindText;

		ShowMessageThread(mess);
	}
	
	/**
	 * Writes the code, exception message and a separator to the process log, then to the engine's
	 * error log.
	 */
	public void Error(String cError, Exception e) {
		
		addMesProcess("Error: " + cError);
		addMesProcess(e.getMessage());
		addMesProcess("-------------------------------");
		
		Global.addError(cError, e);
		
	}
	
	public void addMesProcess(String mess) {
		
		ArbGlobalGame.addProcess(mess);
		
	}

}
