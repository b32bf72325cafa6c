/*
 * Shared base for card-game screens: it holds the card arrays, card and UI bitmaps, seat labels
 * and score counters, plus the enums for suits, seats, game modes and draw levels. Integer codes
 * for these enums are made by the Ord overloads and turned back into values by the int-taking
 * factory methods. Game events pass through ManagerSoundEvent for sounds, through the Sleep
 * methods for pacing based on Setting.animationsTime(), and through Error for logging. Selection
 * and mode changes update fields such as FSelectCard and typeSelect, then call drawGame() so the
 * engine repaints.
 */
package com.obsalia.cardgameslibs;

import android.graphics.Bitmap;
import android.graphics.Rect;

import arb.mhm.arbadmob.R;
import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;

public class AnimBase extends ArbAnimationGame
{
	
	/**
	 * Seat labels returned by GetTextStateCard for the four player seats; each stays empty until
	 * assigned.
	 */
	public String textEast = "";
	public String textNorth = "";
	public String textWest = "";
	public String textSouth = "";
	/**
	 * Set to tsTarneeb or tsTrex by the FormKindPlay methods just before drawGame(), so the redraw
	 * sees the new selection mode.
	 */
	public TAcgTypeSelect typeSelect = TAcgTypeSelect.tsNone;
	/**
	 * Index of the selected card: SelectCard never stores a value below 1, while DoTypeDraw resets
	 * it to 0 to mean nothing selected.
	 */
	public int FSelectCard = 0;

	public Bitmap bmpPass, bmpNull, bmpLight, bmpAutoComplete, bmpStatistics, bmpAnimation;
	public Bitmap bmpBackGray, bmpSelect, bmpBackHold, bmpEyeTrue, bmpEyeFalse;
	/**
	 * A full deck is 4 suits × 13 ranks = 52 cards.
	 */
	public final int 
		sCountCard = 52,
		sMaxCard = 13;
	public Bitmap [][] bmpCard;
	public Bitmap [] bmpNum00,
		 bmpNum41, bmpNum63;
	public Bitmap [] bmpSpeed;
	public Bitmap [] bmpStatePlay_00, bmpStatePlay_01;
	public boolean isAnimationDraw = false;
	
	public class TAcgCardResult{
		TAcgKindCard Kind;
		TAcgStatePlayer State;
		int Number;
	}
	
	
	/**
	 * One card's identity (suit and number) together with its layout rectangles, owning seat and
	 * animation flags.
	 */
	public class TAcgCard 
	{
		TAcgKindCard Kind;
		int Number;
		boolean Hide;
		boolean Visible;
		int Order;
		Rect Rect;
		TAcgStatePlayer State;
		TAcgStatePlayer LastState;
		int NumPlay;
		public Rect rectCut;
		public Rect rectPlay;
		public boolean isMove = false;
		public boolean isAnim = true;
		public boolean isSelect = false;
		
		

		/**
		 * Suit as an integer through Ord: kcClub..kcHearts give 1–4 and kcNone gives 0.
		 */
		public int kind()
		{
			return Ord(Kind);
		}

		
		public boolean check()
		{
			// True only for a real card, so a card with kcNone or a number of 0 or less fails.
			return Ord(Kind) > 0 && Number > 0;
		}
		

		/**
		 * Resets the play flags and gives the card back to North; Kind, Number, Order and the
		 * rectangles are left as they are.
		 */
		public void clear()
		{
			this.isMove = false;
			this.isAnim = true;
			this.State = TAcgStatePlayer.scNorth;
			this.Visible = true;
			this.isSelect = false;
		}

		
		
		/**
		 * True only for the four center seat states; scTricks, scLast and the player seats all
		 * give false.
		 */
		public boolean isCenter()
		{
			if (this.State ==  TAcgStatePlayer.scCenterEast)
				return true;
			else if (this.State ==  TAcgStatePlayer.scCenterNorth)
				return true;
			else if (this.State ==  TAcgStatePlayer.scCenterWest)
				return true;
			else if (this.State ==  TAcgStatePlayer.scCenterSouth)
				return true;
			else return false;
			
		}
		
	}    
	/**
	 * Main deck array that moveCard swaps entries in and that card selection indexes.
	 */
	public TAcgCard[] Cards;
	public TAcgCard[] HoldCard;
	public TAcgCard[] History;	
	
	/**
	 * Per-player tally with zero or false defaults, so a new instance starts as an empty result in
	 * state scNormal.
	 */
	public class TAcgResultCard {
		TAcgStatePlayer State = TAcgStatePlayer.scNormal;
		int Count = 0;
    	int BigSum = 0;
    	int BigNum = 0;
    	boolean Card13 = false;
    	boolean Card12 = false;
    	boolean Card11 = false;
    	boolean Card10 = false;
    	boolean Card9 = false;
    	boolean HistoryEast = false;
    	boolean HistorySouth = false;
    	boolean HistoryWest = false;
    	boolean HistoryNorth = false;
    	int HistoryCardCount = 0;
    	int HistoryPlayCount = 0;
    }
	
	
	public int widthCard = 0;
	public int heightCard = 0;
	public int spaceDown = 25;
	public int spaceRandom = 15;	
	
	
	public int ResultEast = 0;
	public int ResultSouth = 0;
	public int ResultWest = 0;
	public int ResultNorth = 0;
	public int EnsureEast  = 0;
	public int EnsureSouth = 0;
	public int EnsureWest = 0;
	public int EnsureNorth = 0;
	public int ResultFinalEast = 0;
	public int ResultFinalSouth = 0;
	public int ResultFinalWest = 0;
	public int ResultFinalNorth = 0;
	
	public Rect[] rectAbiderText;
	public Rect[] rectAbiderCard; 
	
	/**
	 * Indexed by Ord(TAcgTypeTricks), so it needs at least 6 entries; FormKindPlayTricks reads
	 * indices 1–5 and index 0 is not used.
	 */
	public boolean [] HoldTypeTricks;

	/**
	 * These labels are read through Global.getString when the object is built, so the resources
	 * must already be reachable at construction time.
	 */
	public String ClubText = Global.getString(R.string.arb_club);
	public String DiamondsText = Global.getString(R.string.arb_diamonds);
	public String SpadesText = Global.getString(R.string.arb_spades);
	public String HeartsText = Global.getString(R.string.arb_hearts);
	public String HeartKingText = Global.getString(R.string.arb_heart_king);
	public String QueenText = Global.getString(R.string.arb_queen);
	public String CollectionText = Global.getString(R.string.arb_collection);
	public String TrexText = Global.getString(R.string.arb_trex);
	
	public String TextPleaseMakeSureTheCard = Global.getString(R.string.arb_please_make_sure_card);
	public String TextPleaseSureCards = Global.getString(R.string.arb_please_sure_playing_cards);
	public String TextChooseEnsure = Global.getString(R.string.arb_choose_game_ensure);
	
	public final String sMes001 = "Mes001";
	public final String sMes002 = "Mes002";
	public final String sMes003 = "Mes003";
	public final String sMes004 = "Mes004";
	public final String sMes005 = "Mes005";
	public final String sMes007 = "Mes007";
	public final String sMes008 = "Mes008";
	public final String sMes009 = "Mes009";
	public final String sMes010 = "Mes010";
	public final String sMes011 = "Mes011";
	public final String sMes012 = "Mes012";
	public final String sMes0001 = "CheckResultEnd";

	
	public final String sMesMa0001 = "Ma0001";
	public final String sMesMa0002 = "Ma0002";
	public final String sMesMa0003 = "Ma0003";
	public final String sMesMa0004 = "Ma0004";
	public final String sMesMa0005 = "Ma0005";
	public final String sMesMa0006 = "Ma0006";
	public final String sMesMa0007 = "Ma0007";
	public final String sMesMa0008 = "Ma0008";
	public final String sMesMa0009 = "Ma0009";
	public final String sMesMa0010 = "Ma0010";
	public final String sMesMa0011 = "Ma0011";
	public final String sMesMa0012 = "Ma0012";
	public final String sMesMa0013 = "Ma0013";
	public final String sMesMa0014 = "Ma0014";
	public final String sMesMa0015 = "Ma0015";
	public final String sMesMa0016 = "Ma0016";
	public final String sMesMa0017 = "Ma0017";
	public final String sMesMa0018 = "Ma0018";
	public final String sMesMa0019 = "Ma0019";
	public final String sMesMa0020 = "Ma0020";
	public final String sMesMa0021 = "Ma0021";
	public final String sMesMa0022 = "Ma0022";
	public final String sMesMa0023 = "Ma0023";
	public final String sMesMa0024 = "Ma0024";
	public final String sMesMa0025 = "Ma0025";
	public final String sMesMa0026 = "Ma0026";
	public final String sMesMa0027 = "Ma0027";
	public final String sMesMa0028 = "Ma0028";
	public final String sMesMa0029 = "Ma0029";
	public final String sMesMa0030 = "Ma0030";
	public final String sMesMa0031 = "Ma0031";
	public final String sMesMa0032 = "Ma0032";
	public final String sMesMa0033 = "Ma0033";
	public final String sMesMa0034 = "Ma0034";
	public final String sMesMa0035 = "Ma0035";
	public final String sMesMa0036 = "Ma0036";
	public final String sMesMa0037 = "Ma0037";
	public final String sMesMa0038 = "Ma0038";
	
	public final int sBigCardNum = 11;
	public final int sBigCardSum = 9;
	

	public final int sCountBigNum = 3;	
	public final int sCountBigSum = 5;
	
	
	
	public enum TAcgSound
	{
		soStart, soWinner, soFinish, soCardPlace, soCardDeal, soCardPickUp
	};

    public enum TAcgStateConnection
    {
    	
    	scNetwork, scWeb
	};

	
	public enum TAcgTypePlay {
		tpNone,
		tpTarneeb,
		tpTrex,
		tpSolitaire
	};
	
	
	public enum TAcgKindCard
	{
		kcNone, kcClub, kcDiamond, kcSpades, kcHearts
	};
	
	public enum TAcgStatePlayer
	{
		scNormal, scEast, scSouth, scWest, scNorth, scLast, scRecycle, scCenterEast, scCenterSouth, scCenterWest, scCenterNorth, scTricks 
	};
	
	/**
	 * Inverse of Ord(TAcgKindCard): 1–4 map to the four suits, and any other value, for example 0
	 * or 5, gives kcNone.
	 */
	public TAcgKindCard TAcgKindCard(int index)
    {
        switch(index)
        {
         case 1:return TAcgKindCard.kcClub;
         case 2:return TAcgKindCard.kcDiamond;
         case 3:return TAcgKindCard.kcSpades;
         case 4:return TAcgKindCard.kcHearts;
        }
        return  TAcgKindCard.kcNone;
    }
    
	/**
	 * Codes match the enum declaration order, with kcNone as 0; a null argument throws, as any
	 * Java switch on a null enum does.
	 */
	public int Ord(TAcgKindCard maestro)
    {
       switch(maestro)
        {
       	 case kcClub: return 1;
       	 case kcDiamond: return 2;
       	 case kcSpades: return 3;
         case kcHearts: return 4;
        }
         
        return 0;
    }
	
	/**
	 * Gives ttNone 0 and ttQueen..ttTricks 1–5; these values index HoldTypeTricks.
	 */
	public int Ord(TAcgTypeTricks maestro)
    {
       switch(maestro)
        {
       	 case ttQueen: return 1;
       	 case ttDiamonds: return 2;
       	 case ttKing: return 3;
       	 case ttCollection: return 4;
         case ttTricks: return 5;
        }
         
        return 0;
    }
	
	public enum TAcgTypeTricks
	{
		ttNone, ttQueen, ttDiamonds, ttKing, ttCollection, ttTricks
	};
	
	
	public class TAcgStatistics
	{
		boolean Enable;
		TAcgStatePlay StatePlay;
		TAcgStatePlayer PlayNow;
		int East;
		int South;
		int West;
		int North;
		
	};
	
	
	public enum TAcgStatePlay
	{
		spNone, spClub, spDiam, spSpades, spHearts, spKing, spQueen, spDiamonds, spCollection, spTrex
		
	};


	public enum TAcgTypeCard
	{
		tcNone, tcTarneeb63, tcTarneeb41Single, tcTarneeb41Company, tcSolitaire, tcTrexSingle, tcTrexCompany
	};
	
	
	public enum TAcgLevelDraw 
	{
		ldNone, ldCut, ldApportions, ldSelect, ldPlay, ldFinal
	};
	
	
	public enum TAcgTypeSelect
	{
		tsNone, tsTarneeb, tsTrex, tsPlay
	};
	
	
	public enum TAcgTypeLanguage
	{
		tlAuto, tlEnglish, tlArabic, tlNone
	};
	
	public enum TAcgTypeConnection
	{
		tcNone, tcMaster, tcClient
	};
	
	
// Swaps all card data between positions i and j
public void moveCard(int i, int j)
{
	// Swaps through a temporary copy field by field; rectCut, rectPlay and isSelect are not
	// copied, so those stay with their array slot.
	TAcgCard save = new TAcgCard();
	

	save.State = Cards[i].State;
	save.Kind = Cards[i].Kind;
	save.Number = Cards[i].Number;
	save.Hide = Cards[i].Hide;
	save.Visible = Cards[i].Visible;
	save.Order = Cards[i].Order;
	save.Rect = Cards[i].Rect;
	save.LastState = Cards[i].LastState;
	save.NumPlay = Cards[i].NumPlay;
	save.isMove = Cards[i].isMove;
	save.isAnim = Cards[i].isAnim;
	
	Cards[i].State = Cards[j].State;
	Cards[i].Kind = Cards[j].Kind;
	Cards[i].Number = Cards[j].Number;
	Cards[i].Hide = Cards[j].Hide;
	Cards[i].Visible = Cards[j].Visible;
	Cards[i].Order = Cards[j].Order;
	Cards[i].Rect = Cards[j].Rect;
	Cards[i].LastState = Cards[j].LastState;
	Cards[i].NumPlay = Cards[j].NumPlay;
	Cards[i].isMove = Cards[j].isMove;
	Cards[i].isAnim = Cards[j].isAnim;
	
	
	Cards[j].State = save.State;
	Cards[j].Kind = save.Kind;
	Cards[j].Number = save.Number;
	Cards[j].Hide = save.Hide;
	Cards[j].Visible = save.Visible;
	Cards[j].Order = save.Order;
	Cards[j].Rect = save.Rect;
	Cards[j].LastState = save.LastState;
	Cards[j].NumPlay = save.NumPlay;
	Cards[j].isMove = save.isMove;
	Cards[j].isAnim = save.isAnim;
}

/**
 * Suit name for messages; kcNone gives an empty string.
 */
public String GetTextKindCard(TAcgKindCard Kind)
{
	switch( Kind)
	{
		
		case kcClub:
			return ClubText;
			
		case kcDiamond:
			return DiamondsText;
			
		case kcSpades:
			return SpadesText;
			
		case kcHearts:
			return HeartsText;
			
	}
	return "";
}

/**
 * Gives spNone 0 and the nine modes 1–9 in declaration order, for example spKing is 5.
 */
public int Ord(TAcgStatePlay maestro)
{
	switch(maestro)
	{
		case spClub:
			return 1;
		case spDiam:
			return 2;
		case spSpades:
			return 3;
		case spHearts:
			return 4;
		case spKing:
			return 5;
		case spQueen:
			return 6;
		case spDiamonds:
			return 7;
		case spCollection:
			return 8;
		case spTrex:
			return 9;
		}
	return 0;
}
	


/**
 * spDiam and spDiamonds both return DiamondsText; spNone falls through to an empty string.
 */
public String GetTextStatePlay(TAcgStatePlay statePlay)
{
	switch(statePlay)
	{
	
	case spClub:
			return ClubText;
	
		case spDiam:
			return DiamondsText;
			
		case spSpades:
			return SpadesText;
			
		case spHearts:
			return HeartsText;
			
		case spKing:
			return HeartKingText;
			
		case spQueen:
			return QueenText;
			
		case spDiamonds:
			return DiamondsText;
					
		case spCollection:
			return CollectionText;	
		
		case spTrex:
			return TrexText;
		}
	return "";
}


/**
 * soStart has no case, so resId stays 0 and ManagerSoundEvent plays nothing for it.
 */
public int getManagerSoundEvent(TAcgSound so)
{
	int resId = 0;
	
	switch (so)
	{
	case soCardDeal:
		resId = com.brameza.classic.R.raw.cardgames_card_deal;
		break;
		
	case soCardPlace:
		resId = com.brameza.classic.R.raw.cardgames_card_place;
		break;
		
	case soCardPickUp:
		resId = com.brameza.classic.R.raw.cardgames_card_pick_up;
		break;
		
	case soFinish:
		resId = com.brameza.classic.R.raw.cardgames_finish;
		break;
		
	case soWinner:
		resId = arb.mhm.arbgameengine.R.raw.winner;
		break;
	}
	
	return resId;
}

/**
 * The sound setting is checked before any lookup; a zero id from getManagerSoundEvent is then
 * skipped rather than passed to playSound.
 */
public void ManagerSoundEvent( TAcgSound so)
{
	if (!Setting.isPlaySound)
		{
			
			return;
		}
	
	int resId = getManagerSoundEvent(so);
	if(resId != 0)
		Global.mag.playSound(resId);
}


public void SoundCardDeal(){
	ManagerSoundEvent(TAcgSound.soCardDeal);
}

/**
 * Player seats are 1–4, and scLast through scTricks are 5–11; scNormal gives 0.
 */
public int Ord(TAcgStatePlayer statePlay)
{
	switch(statePlay)
	{
		case scEast:
			return 1;
		case scSouth:
			return 2;
		case scWest:
			return 3;
		case scNorth:
			return 4;
		case scLast:
			return 5;
		case scRecycle:
			return 6;
		case scCenterEast:
			return 7;
		case scCenterSouth:
			return 8;
		case scCenterWest:
			return 9;
		case scCenterNorth:
			return 10;
		case scTricks:
			return 11;
	}
	return 0;
}


/**
 * Round trip with Ord: Ord(scWest) is 3 and TAcgStatePlayer(3) returns scWest; values outside 0–11
 * fall back to scNormal, the same result as 0.
 */
public TAcgStatePlayer TAcgStatePlayer(int index)
{
	switch (index)
	{
	case 0:
		return TAcgStatePlayer.scNormal;
	case 1:
		return TAcgStatePlayer.scEast;
	case 2:
		return TAcgStatePlayer.scSouth;
	case 3:
		return TAcgStatePlayer.scWest;
	case 4:
		return TAcgStatePlayer.scNorth;
	case 5:
		return TAcgStatePlayer.scLast;
	case 6:
		return TAcgStatePlayer.scRecycle;
	case 7:
		return TAcgStatePlayer.scCenterEast;
	case 8:
		return TAcgStatePlayer.scCenterSouth;
	case 9:
		return TAcgStatePlayer.scCenterWest;
	case 10:
		return TAcgStatePlayer.scCenterNorth;
	case 11:
		return TAcgStatePlayer.scTricks;
	}
	
	return TAcgStatePlayer.scNormal;
}


public TAcgTypeTricks TAcgTypeTricks(int index)
{
	switch (index)
	{
	case 0:
		return TAcgTypeTricks.ttNone;
	case 1:
		return TAcgTypeTricks.ttQueen;
	case 2:
		return TAcgTypeTricks.ttDiamonds;
	case 3:
		return TAcgTypeTricks.ttKing;
	case 4:
		return TAcgTypeTricks.ttCollection;
	case 5:
		return TAcgTypeTricks.ttTricks;
	}
	return TAcgTypeTricks.ttNone;
}

/**
 * The four seats use the configurable textEast..textNorth labels; every other state returns a
 * fixed English name.
 */
public String GetTextStateCard(TAcgStatePlayer PlayerView)
{
	switch(PlayerView)
	{
		case scNormal:
			return "Normal";
			
		case scEast:
			return textEast;
			
		case scSouth:
			return textSouth;
			
		case scWest:
			return textWest;
			
		case scNorth:
			return textNorth;
			
		case scLast:
			return "Last";
			
		case scRecycle:
			return "Recycle";
			
		case scCenterEast:
			return "CenterEast";
			
			
		case scCenterSouth:
			return "CenterSouth";
			
		case scCenterWest:
			return "CenterWest";
			
		case scCenterNorth:
			return "CenterNorth";
			
		case scTricks:
			return "Tricks";
			
	}
	
	return "";
}

public String GetTextTypePlay(TAcgTypePlay typePlay)
{
	// Null is caught here and rendered as "null", while the other text lookups would throw on a
	// null argument.
	if(typePlay == null) return "null";
	switch (typePlay)
	{
	
	case tpNone:
		return "None";
		
	case tpTarneeb:
		return "Tarneeb";
		
	case tpTrex:
		return "Trex";
		
	case tpSolitaire:
		return "Solitaire";
	}
	return "";
}

public String GetTextLevelDraw(TAcgLevelDraw levelDraw)
{
	switch (levelDraw	)
	{
	case ldCut:
		return "Cut";
	case ldApportions:
		return "Apportions";
	case ldSelect:
		return "Select";
	case ldPlay:
		return "Play";
	case ldFinal:
		return "Final";
	case ldNone:
		return "None";
	}
	return "";
}





public void SoundWinner()
{
	ManagerSoundEvent(TAcgSound.soWinner);
}


public void SoundCardPlace()
{
	ManagerSoundEvent(TAcgSound.soCardPlace);
}


/**
 * Blocks the calling thread for one animationsTime() unit; SleepSurmise waits 5 units and
 * SleepPlay 10, so with a 50 ms unit SleepPlay pauses 500 ms.
 */
public void SleepCut()
{
	try
	{
		Thread.sleep( Setting.animationsTime());
	} catch (Exception  E) {
		// An interruption or any other exception is logged under code "124" instead of being
		// thrown to the caller.
		Error("124", E);		
	}
}



public void SleepPlay()
{
	try
	{
		Thread.sleep(10 * Setting.animationsTime());	
	} 
	catch (Exception  E) 
	{
		Error("124", E);			
	}
}



public void SleepSurmise()
{
		try
		{
			Thread.sleep( 5 * Setting.animationsTime());	 
		} catch (Exception  E) {
			Error("124", E);
		}      
}



/**
 * Same one-unit wait as SleepCut, but failures are logged under code "125".
 */
public void SleepAnimations()
{
	 try
     {
		 Thread.sleep(Setting.animationsTime());
	 }catch (Exception  E) {
		 Error("125", E);
	 }      
}

/**
 * Any exception from showing the message is swallowed, so a failed display never stops the game
 * flow.
 */
public void ShowMessageThread(String mes)
{
	try
	{
			Global.showMes(Global.act, mes);
	} catch (Exception e) {}

}


/**
 * Writes three lines to the process log (code, exception message, separator) and then records the
 * error through Global.addError.
 */
public void Error(String mes, Exception e)
{
	addMesProcess("Error: " + mes);
	addMesProcess(e.getMessage());
	addMesProcess("-------------------------------");

	Global.addError(mes, e);
}

public void addMesProcess (String mes)
{
	ArbGlobalGame.addProcess(mes);
}
public void addMesProcess (String mes, boolean fileLog)
{
	ArbGlobalGame.addProcess(mes);
}

/**
 * Forwards to SelectCard with scNormal, so card selection ends in the same place either way.
 */
public void DoSelectCard(int i)
{
	DoSelectCard(i, TAcgStatePlayer.scNormal);
}

public void DoSelectCard(int i, TAcgStatePlayer state)
{
	SelectCard(i);
}

/**
 * Returns early when the index is already selected, so no redraw happens. Otherwise any index of 0
 * or below is stored as 1: with FSelectCard at 5, SelectCard(0) stores 1 and redraws, but with
 * FSelectCard at 0 it returns at once.
 */
public void SelectCard(int Index)
{
	if(FSelectCard == Index) return;
		
	FSelectCard = Index;
  if(FSelectCard <= 0)
  	FSelectCard = 1;  
  
	drawGame();
   
}


public void AcgShowMessage(String mes)
{
	ShowMessageThread(mes);
}


/**
 * Builds a two-line message naming the suit twice, once in each localized phrase.
 */
public void ShowWarning(TAcgKindCard Kind)
{
	String textSelect = GetTextKindCard(Kind);
	String mes = Global.act.getString(R.string.arb_play_a) + " " + textSelect + "\n";
	
	mes += Global.act.getString(R.string.arb_you_must_play_led) + " " + textSelect;

	ShowMessageThread(mes);		
}

public void FormKindPlayTarneeb()
{
		typeSelect = TAcgTypeSelect.tsTarneeb;
		drawGame();
}


public void FormKindPlayTricks()
{	
	// Counts how many of the five trick kinds are already marked in HoldTypeTricks.
	int Count = 0;	
	if (HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)])
		Count ++;
		
	if (HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)]) 
		Count ++;
		
	if (HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)]) 
		Count ++;
		
	if (HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)])
		Count ++;
		
	if (HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)])	
		Count ++;
		
	// With only one kind left, select it automatically
	if (Count == 4)
	{
		// When four are held exactly one of these checks is true, so SelectKindPlay is called
		// once, with the missing kind.
		if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)])
			SelectKindPlay(TAcgTypeTricks.ttKing);
			
		if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)])
			SelectKindPlay(TAcgTypeTricks.ttQueen);
		
		if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)])	
			SelectKindPlay(TAcgTypeTricks.ttDiamonds);
			
		if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)])	
			SelectKindPlay(TAcgTypeTricks.ttCollection);
			
		if (!HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)])	
			SelectKindPlay(TAcgTypeTricks.ttTricks);
			
	}
	else
	{
		// Any count other than four, including all five held, switches to Trex selection mode and
		// redraws.
		typeSelect = TAcgTypeSelect.tsTrex;
		drawGame();
	}
}


public void SelectKindPlayThread(TAcgTypeTricks typeTricks)
{
	
}

public void SelectKindPlay(TAcgTypeTricks typeTricks)
{
	
}


/**
 * Global.textLevel must be set before showWinLevel so that it shows this text.
 */
public void ShowWinner(String sms)
{
	Global.textLevel = sms;
	showWinLevel(false);
}

public void DoSavePlay()
{
}


public void DoAnimationsStart(TAcgStatePlayer i, int delay)
{
	
}

public void DoPositionMatrix(boolean isStart)
{
	SetPositionManagerMatrix(isStart);
	
}

/**
 * Repositions and redraws first, then clears the selection to 0, so the next SelectCard call with
 * any positive index counts as a change.
 */
public void DoTypeDraw(TAcgLevelDraw typeDraw)
{
	SetPositionManagerMatrix(true);
	FSelectCard = 0;
}

 /**
  * Ends in drawGame(), so both DoPositionMatrix and DoTypeDraw trigger a repaint.
  */
 public void SetPositionManagerMatrix(boolean isAnimationsVisible)
{
	 drawGame();
}



}
