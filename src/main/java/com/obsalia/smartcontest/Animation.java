/*
 * Runs one multiple-choice quiz screen on the game engine base class. startMath lays out every
 * rectangle once from rectMain and loads bitmaps; clickParts or newGame then loads the puzzle rows
 * for the chosen category and picks a question. drawLevel runs every frame and reads the shared
 * fields selectScore, indexAnswer00..03, selectAnswers and animationAnswers to draw the board,
 * flash the chosen answer and tick the clock. onUpEvent turns taps into answer picks, helps or
 * withdrawal, and most of these start a sound. completionMedia later receives that sound's id and
 * advances the rung, swaps the question or ends the game, so game state moves forward as sounds
 * finish.
 */
package com.obsalia.smartcontest;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbAES;
import arb.mhm.arbstandard.ArbConvert;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.R;

public class Animation extends ArbAnimationGame {

	/**
	 * Answer frames: 0 is the idle look, 1 and 2 alternate while a pick flashes, and 3 marks a
	 * wrong pick.
	 */
	private Bitmap[]              					 bmpAnswers;
	/**
	 * Row 0 holds the look of a help that is still unused and row 1 the used look, one column per
	 * help button.
	 */
	private Bitmap[][]              				 bmpHelps;
	/**
	 * A 9x4 sheet gives 36 clock frames; indexClocks picks the frame, and running past the last
	 * frame ends the game.
	 */
	private Bitmap[]              				 bmpClocks;
	private Bitmap                 					 bmpBackScore;
	private Bitmap                                   bmpQuestion;

	private Bitmap                 					 bmpSelectScore;
	private Bitmap                 					 bmpBackPeople;

	/**
	 * Frame 0 is the normal withdrawal bar; frame 1 is drawn once soundWithdrawal has set
	 * isWithdrawalEnable.
	 */
	private Bitmap[]                                 bmpWithdrawal;
                                                     
	private Bitmap 									 bmpJewel;
	private Rect 									 rectJewel;
	private Rect 									 rectJewelText;
	

	private Rect                                     rectQuestion;
	private Rect                                     rectQuestionText;

	private Rect                                     rectFullScore;
	private Rect                                     rectFullQuestion;
	private Rect                                     rectFullHelps;


	private Rect[]                                   rectScore;                       //التصنيفات الكاملة
    private Rect[]                                   rectScoreText;                   //نصوص التصنيفات الكاملة
	private Rect[]                                   rectHelps;
	private Rect[]                                   rectAnswers;
    private Rect[]                                   rectAnswersNum;
	private Rect[]                                   rectAnswersText;
                                                     
	private Rect[]                                   rectRatioPeople;
                                                     
	private Rect                                     rectClocks; 
	private Rect                                     rectClocksText; 

	private Rect                                     rectWithdrawal;
	private Rect                                     rectWithdrawalText;

	private Rect                                     rectLastWin;
	private Rect                                     rectTypePlay;

	private Rect                                     rectHelpPeople;                  //خلفية التصويت
	private Rect                                     rectPeopleOK;	                  //زر موافق
	private Rect                                     rectPeopleTitle;	              //عنوان المصوتين	 
	private Rect[]                                   rectRatioPeopleNum; 
	private Rect[]                                   rectRatioPeopleTitle; 
	
	private Rect                                     rectPeopleOKText;                //نص موافق	 
	

	/**
	 * Fixed capacity that matches the row buffer in loadQuestion; only the first puzzleCount
	 * entries hold rows accepted from the current file.
	 */
	private TPuzzle[]								 puzzles;
	private int 									 puzzleCount=0;
	/**
	 * -1 until randomQuestion picks a puzzle; drawLevel draws no question text while it is -1.
	 */
	private int 									 indexPuzzle=-1;
	/**
	 * Answer slot (0..3) where the correct answer answers0 is shown. The other three fields hold
	 * the slots of the wrong answers, and deleteQuestion sets a removed one to -1.
	 */
	private int 									 indexAnswer00=-1;
	private int 									 indexAnswer01=-1;
	private int 									 indexAnswer02=-1;
	private int 									 indexAnswer03=-1;
	/**
	 * Counts frames between clock ticks; the clock advances once every 8 frames.
	 */
	private int 									 indexDelays=0;
	private int 									 indexClocks=0;
	
	/**
	 * Current rung from 0 to 14; completionMedia raises it after each correct answer, and reaching
	 * 15 wins the top prize.
	 */
	private int                                             selectScore=0;
	/**
	 * Slot the player tapped, or -1. While it is set, drawLevel runs the answer animation and the
	 * clock stops.
	 */
	private int                                             selectAnswers=-1;
	/**
	 * Set to the correct slot after a wrong pick, so the idle loop in drawLevel does not paint
	 * frame 0 over the correct answer that the failure animation draws.
	 */
	private int                                             selectFailedAnswers=-1;
	/**
	 * Slot whose number drawLevel highlights with style 2; change-question and call-friend set it
	 * to the correct slot.
	 */
	private int                                             showCurrentAnswer=-1;
	/**
	 * Frame counter for the answer flash. onUpEvent resets it to 0 and drawLevel adds 1 on every
	 * frame.
	 */
	private int                                             animationAnswers=-1;
	/**
	 * One flag per help button, true while that help is still unused; reloadGamesNew sets all four
	 * back to true.
	 */
	private boolean                                         isHelps[];
	/**
	 * Audience percentages indexed by answer slot; the thread started in helpPeople writes them
	 * while drawHelpPeople reads them.
	 */
	private int                                             ratioPeople[];
	/**
	 * Set by the second help button and handled on the next frame by shareQuestion.
	 */
	private boolean                                         isShare=false;
	private boolean                                         isHelpPeople=false;
	/**
	 * Set when the audience sound finishes. Until then the OK button stays hidden and every tap
	 * except withdrawal is ignored.
	 */
	private boolean                                         isHelpPeopleCompletion=false;
	/**
	 * Set when the withdrawal sound finishes. The end of the correct-answer animation then pays
	 * the previous rung instead of moving on.
	 */
	private boolean                                         isWithdrawal=false;
	/**
	 * Set as soon as the withdrawal sound starts, so the second withdrawal bitmap is shown at
	 * once.
	 */
	private boolean                                         isWithdrawalEnable=false;
	/**
	 * True at the start of each game and cleared once all four helps are used and the jewel
	 * appears, so the jewel shows once per game.
	 */
	private boolean 	                                    isGiftAdd=false;
	private boolean                                         isEnableGift=false;
	/**
	 * Armed for two seconds by the first withdrawal tap; a second tap inside that window confirms
	 * the withdrawal.
	 */
	private boolean                                         doubleWithdrawale=false; 
	

	/**
	 * Ids passed to playSound and matched again in completionMedia to pick the follow-up action,
	 * so the seven ids must stay distinct.
	 */
	private int                                             helpPeopleID=1;
	private int                                             changeQuestionID=2;
	private int                                             deleteQuestionID=3;
	private int                                             failGameID=4;
	private int                                             shekID=5;
	private int                                             withdrawalID=6;
	private int                                             helpFriendID=7;
		
		
	

	/**
	 * answers0 is the correct answer and answers1..3 the wrong ones. isEnable turns false once the
	 * puzzle has been asked, so it is not repeated until the pool is reloaded.
	 */
	private class TPuzzle{ 
		public String question=""; 
		public String answers0="";
		public String answers1="";
		public String answers2="";
		public String answers3="";
		public boolean isEnable=true;
	}





	/**
	 * Sets text colors by style index: 0 is a blue-grey, 1 white, 2 orange, and any other index
	 * stays black. drawText calls pass these style numbers, with 2 used for highlights.
	 */
	@Override
	public void loadColorCharacters(int index) {
		super.loadColorCharacters(index);  
		try{ 
			colorCharacters[index]=Color.BLACK;
			if(index==0)
				colorCharacters[index]=0xff7788aa;
			else if(index==1)
				colorCharacters[index]=Color.WHITE;
			else if(index==2) 
				colorCharacters[index]=0xfff39200;
		 
		} catch(Exception ex){ 
			addError("014",ex);
		}
	}
    
    
    
    
     
	@Override
	public void startMath() {
		try{ 
			// Clearing the category makes newGame wait until clickParts picks one.
			Global.typePlay=Global.TAcgTypePlay.tpNone;
			bmpBackScore = getFileBmp("back_score");
			bmpQuestion = getFileBmp("question");
			bmpSelectScore = getFileBmp("select_score");
			bmpBackPeople = getFileBmp("back_people");
			bmpJewel = getFileBmp("jewel");
			bmpWithdrawal = new Bitmap[2];
			getFileBitmap("withdrawal",bmpWithdrawal, 2, 1) ;
			bmpAnswers = new Bitmap[4];
			getFileBitmap("answers",bmpAnswers, 4, 1) ;
			bmpHelps = new Bitmap[2][4];
			getFileBitmap("helps",bmpHelps) ;
			bmpClocks = new Bitmap[9*4];
			getFileBitmap("clocks",bmpClocks, 9, 4) ;
			
			
	 
		 
			// Capacity matches the row buffer in loadQuestion, so every accepted row has a slot.
			puzzles=new TPuzzle[10000];
			
			isHelps=new boolean[4];
			// Help strip: the top seventh of the screen, with the rightmost fifth left for the
			// score column; the question area fills the space below the strip to the left of that
			// column.
			rectFullHelps=new Rect(rectMain);
			rectFullHelps.right-=rectMain.width()/5;
			rectFullHelps.bottom=rectFullHelps.top+rectMain.height()/7;
			rectFullScore=new Rect(rectMain);
			rectFullScore.left=rectFullHelps.right;
			rectFullQuestion=new Rect(rectMain);
			rectFullQuestion.top=rectFullHelps.bottom;
			rectFullQuestion.right=rectFullHelps.right;
			
			rectHelps=new Rect[4];
			// Each help slot is 1/8 of the strip wide, and the first one starts two slots in. For
			// a strip 800 wide, w=100 and l=200, so the slots span 200-300, 300-400, 400-500 and
			// 500-600.
			int l=rectFullHelps.width()/8,
				w=rectFullHelps.width()/8;
			l+=w;
			for(int i=0;i<rectHelps.length;i++){
				rectHelps[i]=new Rect(rectFullHelps);
				rectHelps[i].left+=l;
				rectHelps[i].right=rectHelps[i].left+w;
				l=rectHelps[i].right;
			}	
			
			// Jewel slot is the same size as help 0 and sits just left of it; in the 800-wide
			// example it spans 100-200.
			rectJewel= new Rect(rectHelps[0]);
			rectJewel.right = rectHelps[0].left; 
			rectJewel.left = rectJewel.right-rectHelps[0].width();		    
			
			// Caption band under the jewel and help slots, one third of a slot high.
			rectJewelText = new Rect();
			rectJewelText.left = rectJewel.left;
			rectJewelText.right = rectHelps[3].right;
			rectJewelText.top = rectJewel.bottom; 
			rectJewelText.bottom = rectJewelText.top+rectHelps[0].height()/3;
			

			// Fifteen rung rows of height/16 each, with a half-row margin at the top. The loop
			// fills index 14 first, so the top rung is drawn highest. For a height of 1600, h=100,
			// rung 14 spans 50-150 and rung 0 spans 1450-1550.
			rectScore=new Rect[15];
			rectScoreText=new Rect[15];	
			int h=rectFullScore.height()/(rectScore.length+1);
			int top=h/2+rectFullScore.top;
			for(int i=rectScore.length-1;i>=0;i--){
				rectScore[i]=new Rect(rectFullScore);
				rectScore[i].top=top;
				rectScore[i].bottom=rectScore[i].top+h;
				top=rectScore[i].bottom;
				rectScoreText[i]=new Rect(rectScore[i]);
				inflateRect(rectScoreText[i],rectScoreText[i].width()/-5,rectScoreText[i].height()/-5); 
			}
			
			
		
			
			// Question area is cut into ninths: the question is the fifth ninth, then two rows of
			// answers and the withdrawal bar, each one ninth high with quarter-ninth gaps, ending
			// at 8.75 ninths.
			int ih=rectFullQuestion.height()/9;
			rectQuestion=new Rect(rectFullQuestion);
			rectQuestion.top+=ih*4;
			rectQuestion.bottom=rectQuestion.top+ih;
			
			ratioPeople=new int[4];
			rectAnswers=new Rect[4];   
			rectAnswersNum=new Rect[4];    
			rectAnswersText=new Rect[4];
			rectAnswers[0]=new Rect(rectFullQuestion);   
			rectAnswers[0].top=rectQuestion.bottom+ih/4;
			rectAnswers[0].bottom=rectAnswers[0].top+ih;    
			// The copy is taken before slot 0 is halved, so slot 1 keeps the full width and then
			// starts where slot 0 ends; slots 2 and 3 repeat this on the second row.
			rectAnswers[1]=new Rect(rectAnswers[0]);    
			rectAnswers[0].right=rectAnswers[0].left+rectAnswers[0].width()/2;   
			rectAnswers[1].left=rectAnswers[0].right;    
			rectAnswers[2]=new Rect(rectFullQuestion);   
			rectAnswers[2].top=rectAnswers[0].bottom+ih/4;
			rectAnswers[2].bottom=rectAnswers[2].top+ih;   
			rectAnswers[3]=new Rect(rectAnswers[2]);   
			rectAnswers[2].right=rectAnswers[2].left+rectAnswers[2].width()/2; 
			rectAnswers[3].left=rectAnswers[2].right;     
			rectWithdrawal=new Rect(rectFullQuestion);   
			rectWithdrawal.top=rectAnswers[2].bottom+ih/4;
			rectWithdrawal.bottom=rectWithdrawal.top+ih;       

			// Text rects are inset by a fifth of the width and height. The number rect starts a
			// tenth of the answer width to the left of the text's right edge and is then shrunk by
			// thirds.
			for(int i=0;i<rectAnswers.length;i++){
				int iw=rectAnswers[i].width()/10;
				rectAnswersText[i]=new Rect(rectAnswers[i]); 
				inflateRect(rectAnswersText[i],rectAnswersText[i].width()/-5,rectAnswersText[i].height()/-5);
    			rectAnswersNum[i]=new Rect(rectAnswers[i]); 
				rectAnswersNum[i].left=rectAnswersText[i].right-iw;
				inflateRect(rectAnswersNum[i],rectAnswersNum[i].width()/-3,rectAnswersNum[i].height()/-3);
			}
			rectQuestionText=new Rect(rectQuestion);  
			inflateRectText(rectQuestionText);
			rectWithdrawalText=new Rect(rectWithdrawal);  
			inflateRectText(rectWithdrawalText);
			// Withdrawal text uses the middle third of the bar; rectLastWin takes the right third
			// and rectTypePlay the left third, both cut to the bar's lower part.
			int iw=rectWithdrawalText.width()/3;
			rectWithdrawalText.left+=iw;
			rectWithdrawalText.right=rectWithdrawalText.left+iw;
			
			rectLastWin=new Rect(rectWithdrawal);  
			rectLastWin.left=rectLastWin.right-iw;
			rectLastWin.top+=(int)(rectLastWin.height()/1.5);	
				

			rectTypePlay=new Rect(rectWithdrawal);  
			rectTypePlay.right=rectTypePlay.left+iw;
			rectTypePlay.top+=(int)(rectTypePlay.height()/1.5);	
			
			
			// Clock is a square whose side spans both answer rows, centered across the question
			// area: left moves by width/2 minus half the side.
			rectClocks=new Rect(rectFullQuestion);  
			rectClocks.top=rectAnswers[0].top;
			rectClocks.bottom=rectAnswers[2].bottom;
			iw=rectClocks.height()/2;
			rectClocks.left+=rectClocks.width()/2-iw;
			rectClocks.right=rectClocks.left+rectClocks.height();
			rectClocksText=new Rect(rectClocks);  
			inflateRect(rectClocksText,rectClocksText.width()/-3,rectClocksText.height()/-3);
			
			// Audience panel is the shrunk question area, stretched from the top of the screen
			// down to the question bar.
			rectHelpPeople=new Rect(rectFullQuestion);  
			inflateRect(rectHelpPeople,rectHelpPeople.width()/-3,rectHelpPeople.height()/-4);
			rectHelpPeople.top=rectMain.top;
			rectHelpPeople.bottom=rectQuestion.top;
			
			// Four bars, each a fifth of the panel wide, each after a gap of a fifth of a bar, so
			// they use 4.8 of the 5 fifths. A fifth of the panel height is kept above for the
			// title and below for OK.
			int rl=rectHelpPeople.left;
			int rw=rectHelpPeople.width()/5;
			int rt=rectHelpPeople.top+rectHelpPeople.height()/5;
			int rb=rectHelpPeople.bottom-rectHelpPeople.height()/5;
			rectRatioPeople=new Rect[4];  
			rectRatioPeopleNum=new Rect[4];  
			rectRatioPeopleTitle=new Rect[4];  
			for(int i=0;i<rectRatioPeople.length;i++){
				rl+=rw/5;
				rectRatioPeople[i]=new Rect(rectHelpPeople);  
				rectRatioPeople[i].top=rt;
				rectRatioPeople[i].bottom=rb;
				rectRatioPeople[i].left=rl;
				rectRatioPeople[i].right=rl+rw;	
				rl+=rw;
			}
			// Title and OK button span from bar 1's left edge to bar 2's right edge, so they are
			// centered over the four bars.
			rectPeopleTitle=new Rect(rectHelpPeople);
			rectPeopleTitle.bottom=rt;
			rectPeopleTitle.left=rectRatioPeople[1].left;
			rectPeopleTitle.right=rectRatioPeople[2].right;
			inflateRect(rectPeopleTitle,0,rectPeopleTitle.height()/-8);

			rectPeopleOK=new Rect(rectHelpPeople);
			rectPeopleOK.top=rb;	
			rectPeopleOK.left=rectRatioPeople[1].left;
			rectPeopleOK.right=rectRatioPeople[2].right;
			inflateRect(rectPeopleOK,0,rectPeopleOK.height()/-6);
			
			rectPeopleOKText=new Rect(rectPeopleOK);  
			inflateRect(rectPeopleOKText,0,rectPeopleOKText.height()/-4);
			
			
			// Each bar gives up a fifth of its height at top and bottom; the top strip holds the
			// percentage and the bottom strip the answer number.
			int rdh=rectRatioPeople[0].height()/5;
			for(int i=0;i<rectRatioPeople.length;i++){ 
				rectRatioPeopleNum[i]=new Rect(rectRatioPeople[i]); 
				rectRatioPeopleTitle[i]=new Rect(rectRatioPeople[i]); 
				rectRatioPeople[i].top+=rdh;
				rectRatioPeople[i].bottom-=rdh;
				rectRatioPeopleTitle[i].bottom=rectRatioPeople[i].top;
				rectRatioPeopleNum[i].top=rectRatioPeople[i].bottom;
				inflateRect(rectRatioPeopleTitle[i],rectRatioPeopleTitle[i].width()/-4,rectRatioPeopleTitle[i].height()/-4);
				inflateRect(rectRatioPeopleNum[i],rectRatioPeopleNum[i].width()/-3,rectRatioPeopleNum[i].height()/-3);
			}
				

			ratioPeople[0] = 0;
			ratioPeople[1] = 0;
			ratioPeople[2] = 0;
			ratioPeople[3] = 0;
			super.startMath();
		}
		catch(Exception ex){
			addError("002",ex);
		}
	}

	
	/**
	 * Reloads only when a category was already chosen; on first start the game waits for
	 * clickParts.
	 */
	@Override
	public void newGame() {
		super.newGame();
		if(Global.typePlay!=Global.TAcgTypePlay.tpNone){
			reloadGamesNew();
		}
	}
	 
	/**
	 * Maps the chosen part to a category: 3 is high level, 2 is science and geography, 1 is sport,
	 * and every other index is classic.
	 */
	@Override 
	public void clickParts(int index) { 
		super.clickParts(index);
		try{
			addMes("clickParts: "+Integer.toString(index));
			if(index==3)
				Global.typePlay=Global.TAcgTypePlay.tpHigh;
			else if(index==2)
				Global.typePlay=Global.TAcgTypePlay.tpIslamic;
			else if(index==1)
				Global.typePlay=Global.TAcgTypePlay.tpSport;
			else 
				Global.typePlay=Global.TAcgTypePlay.tpClassic;
			reloadGamesNew(); 
		} catch(Exception ex){
			addError("013",ex);
		} 
	}

	
	
	/**
	 * Resets everything for a new game: full helps, rung 0, no withdrawal, gift armed. It then
	 * loads tier 0 and picks the first question. isAutoDraw is false while this runs and is set
	 * back to true at the end.
	 */
	public void reloadGamesNew(){
		try{
			addMes("newGame");
			Global.isAutoDraw=false;
			isEnableGift=false;
			isGiftAdd=true;
			soundStartLevel();
			selectScore=0;
			showCurrentAnswer=-1;
			isWithdrawal=false;
			isWithdrawalEnable=false;
			for(int i=0;i<isHelps.length;i++)
				isHelps[i]=true;
			// Tier 0 must be loaded here because newQuestion reloads only when the rung reaches 5
			// or 10.
			loadQuestion(0);
			newQuestion(false);
			Global.act.setViewAds(true);
			Global.scoreLevel=0;
			Global.isAutoDraw=true;
		} catch(Exception ex){
			addError("013",ex);
		} 
	}
	
	/**
	 * Category letter used in the resource name: a classic, b sport, c science, d high level.
	 */
	private String getTypePlay(){
		String r="a";
		if(Global.typePlay==Global.TAcgTypePlay.tpSport)
			r="b";
		else if(Global.typePlay==Global.TAcgTypePlay.tpIslamic)
			r="c";
		else if(Global.typePlay==Global.TAcgTypePlay.tpHigh)
			r="d";
		return r;	
	}
	
	/**
	 * Arabic category title drawn in rectTypePlay; it follows the same four-way choice as
	 * getTypePlay.
	 */
	private String getTypeTitle(){
		String r="اسئلة عامة";
		if(Global.typePlay==Global.TAcgTypePlay.tpSport)
			r="اسئلة رياضة";
		else if(Global.typePlay==Global.TAcgTypePlay.tpIslamic)
			r="اسئلة علوم وجغرافية";
		else if(Global.typePlay==Global.TAcgTypePlay.tpHigh)
			r="اسئلة مستوى عالي";
		return r;	
	}

	/**
	 * Loads tier index of the current category into puzzles. For classic tier 1 the resource name
	 * is million_level_a_01. If getRawID returns 0, puzzles and puzzleCount keep their previous
	 * contents.
	 */
	private void loadQuestion(int index){
		try { 
			addMes("loadQuestion: "+"million_level_"+getTypePlay()+"_0"+Integer.toString(index));
			int rid=ArbFile.getRawID(Global.act,"million_level_"+getTypePlay()+"_0"+Integer.toString(index));
			if(rid!=0){
				String[] vect=new String[10000];
				new ArbAES().decryptArray(Global.act, rid, "AES_KEY_PLACEHOLDER",vect);
				// i walks the raw rows and j counts accepted puzzles. Reading stops at the first
				// empty row.
				int i=0,j=0;
				while(vect[i].equals("")==false){
					// A fresh TPuzzle has isEnable true, so reloading a tier makes every puzzle
					// askable again.
					puzzles[j]=new TPuzzle();
					String s=vect[i].trim();
					// Each field is taken only when a ';' follows it at a position above 0, so the
					// last answer needs a trailing ';'. For example, "Q;A;B;C;D;" fills all five
					// fields, while "Q;A;B;C;D" leaves answers3 empty and the row is rejected
					// below.
					int p=s.indexOf(";");
					if(p>0){
						puzzles[j].question=s.substring(0,p);
						s=s.substring(p+1,s.length());
					}
					p=s.indexOf(";");
					if(p>0){
						puzzles[j].answers0=s.substring(0, p);
						s=s.substring(p+1,s.length());
					}
					p=s.indexOf(";");
					if(p>0){
						puzzles[j].answers1=s.substring(0, p);
						s=s.substring(p+1,s.length());
					}
					p=s.indexOf(";");
					if(p>0){
						puzzles[j].answers2=s.substring(0, p);
						s=s.substring(p+1,s.length());
					}
					p=s.indexOf(";");
					if(p>0){
						puzzles[j].answers3=s.substring(0, p);
						s=s.substring(p+1,s.length());
					}
					// rows with an empty field or a wrong answer equal to the correct one are skipped
					boolean isOk=false;
					if(isOk==false &&puzzles[j].question.equals(""))
						isOk=true;
					if(isOk==false &&(puzzles[j].answers0.equals("") ||
							puzzles[j].answers0.equals(puzzles[j].answers1) ||
							puzzles[j].answers0.equals(puzzles[j].answers2) ||
							puzzles[j].answers0.equals(puzzles[j].answers3)))
						isOk=true;
					if(isOk==false &&(puzzles[j].answers1.equals("") ||
							puzzles[j].answers2.equals("") ||
							puzzles[j].answers3.equals("")))
						isOk=true;
					// isOk true here means reject: j is decremented and then incremented again, so
					// the next row overwrites the same slot.
					if(isOk)
						j--;
					i++;
					j++;
				}
				Global.addMes("loadQuestion: row:"+Integer.toString(i)+"<>index:"+Integer.toString(j));
				// Only accepted rows count; randomQuestion draws from 0..puzzleCount-1.
				puzzleCount=j;
			}
		} catch (Exception ex) {   
			addError("021",ex);
		}   
	}

	
	/**
	 * Prepares the next question. At rung 5 it switches to tier 1 and at rung 10 to tier 2, each
	 * time with fresh used flags. It then clears the per-question state and picks a puzzle and an
	 * answer order.
	 */
	private void newQuestion(boolean isPlaySound){
		try{
			if(isPlaySound)
				soundStartQuestion();
			addMes("selectScore: "+Integer.toString(selectScore));
			if(selectScore==5){
				loadQuestion(1);
			}
			else if(selectScore==10) 
				loadQuestion(2); 
			soundQuestion();
			isHelpPeople=false;
			isWithdrawalEnable=false;
			showCurrentAnswer=-1;
			indexDelays=0;
			indexClocks=0;
			selectAnswers=-1;
			animationAnswers=-1;
			indexPuzzle=-1;
			// Set to 0 before randomQuestion replaces them, so no slot is left at -1 from a
			// previous deleteQuestion.
			indexAnswer00=0;
			indexAnswer01=0;
			indexAnswer02=0;
			indexAnswer03=0;
			selectFailedAnswers=-1;
			randomQuestion();
			if(selectScore==3)
				setViewAdmob(true);  
		} catch (Exception ex) {
			addError("008",ex); 
		}
	}
	
	
	
	/**
	 * Every rung plays the same question sound; the default case covers rung 14 and above.
	 */
	private void soundQuestion(){
		switch(selectScore) { 
		 	case 0: soundQuestion00(); break;
		 	case 1: soundQuestion01(); break; 
		 	case 2: soundQuestion02(); break; 
		 	case 3: soundQuestion03(); break; 
		 	case 4: soundQuestion04(); break; 
		 	case 5: soundQuestion05(); break;
		 	case 6: soundQuestion06(); break;
		 	case 7: soundQuestion07(); break;
		 	case 8: soundQuestion08(); break;
		 	case 9: soundQuestion09(); break;
		 	case 10: soundQuestion10();break;
		 	case 11: soundQuestion11();break;
		 	case 12: soundQuestion12();break;
		 	case 13: soundQuestion13();break;
		 	default: soundQuestion14();
		}
	}
	
	/**
	 * Retries random indices until it finds an unused puzzle and marks it used. With puzzleCount
	 * 0, Random.nextInt(0) throws IllegalArgumentException, which newQuestion's handler catches.
	 */
	private void randomQuestion(){ 
		indexPuzzle=random.nextInt(puzzleCount);
		while(puzzles[indexPuzzle].isEnable==false) 
			indexPuzzle=random.nextInt(puzzleCount); 
		puzzles[indexPuzzle].isEnable=false;
		boolean isChange=false;
		// Draws four slots until they form a permutation of 0..3. Each try succeeds with
		// probability 24/256, about 9.4%, so it takes about 10.7 tries on average.
		do{
			indexAnswer00=random.nextInt(4);
			indexAnswer01=random.nextInt(4);
			indexAnswer02=random.nextInt(4);
			indexAnswer03=random.nextInt(4);
			isChange=false;
			if(indexAnswer00==indexAnswer01 || indexAnswer00==indexAnswer02 || indexAnswer00==indexAnswer03)
				isChange=true;
			if(indexAnswer01==indexAnswer00 || indexAnswer01==indexAnswer02 || indexAnswer01==indexAnswer03)
				isChange=true;
			if(indexAnswer02==indexAnswer00 || indexAnswer02==indexAnswer01 || indexAnswer02==indexAnswer03)
				isChange=true; 
			if(indexAnswer03==indexAnswer00 || indexAnswer03==indexAnswer01 || indexAnswer03==indexAnswer02)
				isChange=true; 
		}while(indexAnswer00==indexAnswer01 || indexAnswer00==indexAnswer02 || indexAnswer00==indexAnswer03 ||
				indexAnswer01==indexAnswer00 || indexAnswer01==indexAnswer02 || indexAnswer01==indexAnswer03 ||
				indexAnswer02==indexAnswer00 || indexAnswer02==indexAnswer01 || indexAnswer02==indexAnswer03 ||
				indexAnswer03==indexAnswer01 || indexAnswer03==indexAnswer02 || indexAnswer03==indexAnswer00 ||
				isChange);
		 	
	}


	/**
	 * Panel with one green bar per answer: the bar height is that percentage of the bar area, so
	 * 35% of a 200-pixel bar is 70 pixels, drawn up from the bottom. OK appears only after the
	 * audience sound finishes.
	 */
	private void drawHelpPeople(Canvas canvas){
		canvas.drawBitmap(bmpBackPeople, null, rectHelpPeople, null);
		drawText(canvas,rectPeopleTitle,"مساعدة الجمهور", 1);
		if(isHelpPeopleCompletion){
			canvas.drawBitmap(bmpBackPeople, null, rectPeopleOK, null);
			drawText(canvas,rectPeopleOKText,"موافق", 1);
		}	
		for(int i=0;i<rectRatioPeople.length;i++){ 
			String str=Integer.toString(ratioPeople[i])+"%";
			drawText(canvas,rectRatioPeopleTitle[i],str, 1);
			Rect rect=new Rect(rectRatioPeople[i]);
			int dh=rect.height()*ratioPeople[i]/100;
			rect.top=rect.bottom-dh;
			drawColor(canvas,rect,Color.GREEN);
			drawText(canvas,rectRatioPeopleNum[i],Integer.toString(i+1), 1); 
		}
	}



	/**
	 * Pads the text with a space on both sides until it is at least 6 characters: "Yes" becomes "
	 * Yes " and then "  Yes  ".
	 */
	private void drawAnswers (Canvas canvas,Rect rect,String str,int textAligin){
		while(str.length()<6)
			str=" "+str+" ";
		drawText(canvas,rect,str,textAligin);
	}    


	/**
	 * Draws one frame: score column, helps, jewel, question, answer flashes, answer text, numbers,
	 * then the clock and the audience panel on top. The clock counting and the end of the answer
	 * animation also run from here.
	 */
	@Override  
	public void drawLevel(Canvas canvas) {
		super.drawLevel(canvas); 
		try{
			if(ArbDeveloper.isDraw)
				drawDeveloper(canvas); 
			canvas.drawBitmap(bmpBackScore, null, rectFullScore, null);
			for(int i=0;i<rectHelps.length;i++){
				if(isHelps[i])
					canvas.drawBitmap(bmpHelps[0][i], null, rectHelps[i], null);
				else	
					canvas.drawBitmap(bmpHelps[1][i], null, rectHelps[i], null);
			}
			if(isEnableGift)
				canvas.drawBitmap(bmpJewel, null, rectJewel, null);
			
			// Rungs 4 and 9 use style 2; these are the amounts showEndGame pays when the clock
			// runs out past them.
			for(int i=0;i<rectScore.length;i++){
				if(i==selectScore)
					canvas.drawBitmap(bmpSelectScore, null, rectScore[i], null);
				String str=Const.score[i];
				while(str.length()<7)
					str+=" ";

				if(i==4 || i==9) 
					drawText(canvas, rectScoreText[i],str,2);   
				 else 	       
					drawText(canvas, rectScoreText[i],str,1);			
			}     
			canvas.drawBitmap(bmpQuestion, null, rectQuestion, null);
			if(isWithdrawalEnable) 
				canvas.drawBitmap(bmpWithdrawal[1], null, rectWithdrawal, null);
			else
				canvas.drawBitmap(bmpWithdrawal[0], null, rectWithdrawal, null);
			// Correct pick: frames 1-2, 6-8 and 12-14 show bitmap 1, frames 3-5, 9-11 and 15-17
			// show bitmap 2, and bitmap 2 then stays. On frame 31 the selection clears and the
			// rung advances through the shek sound, or a withdrawal is paid.
			for(int i=0;i<rectAnswers.length;i++){  
				if(selectAnswers==i){ 
					animationAnswers++;
					if(selectAnswers==indexAnswer00){
						// animationAnswers is 0 after the tap and becomes 1 on the first frame
						// drawn, so the sound plays once.
						if(animationAnswers==1)
							soundAnswerCorrect00();
						
						if((animationAnswers>0 && animationAnswers<3) ||
							(animationAnswers>=6 && animationAnswers<9) ||
							(animationAnswers>=12 && animationAnswers<15) )  
							canvas.drawBitmap(bmpAnswers[1], null, rectAnswers[i], null);   
						else if((animationAnswers>=3 && animationAnswers<6) ||
								(animationAnswers>=9 && animationAnswers<12) ||
								(animationAnswers>=15 && animationAnswers<18) )  
							canvas.drawBitmap(bmpAnswers[2], null, rectAnswers[i], null);   
						else{
							canvas.drawBitmap(bmpAnswers[2], null, rectAnswers[i], null); 
							if(animationAnswers>30){ 
								selectAnswers=-1;
								if(isWithdrawal){  
									// Withdrawal pays the rung below the current one, e.g.
									// selectScore 6 pays Const.score[5] and saves it as the
									// source; at rung 0 there is nothing to pay, so the game
									// counts as failed.
									if(selectScore-1>=0){
										String str=Const.score[selectScore-1];
										Setting.saveSource(ArbConvert.StrToInt(str));
										while(str.length()<7)
											str=" "+str+" ";
										ArbGlobalGame.textLevel="مبروك لقد ربحت"; 
										showWinLevel(false,str);
									}
									else {
										showFailedLevel(); 
									}
								}
								else
									soundShek();
							}
						}
					}
					else{
						if(animationAnswers==1)
							soundFailed();
						
						if((animationAnswers>0 && animationAnswers<3) ||
							(animationAnswers>=6 && animationAnswers<9) ||
							(animationAnswers>=12 && animationAnswers<15) )  
						{
							if(animationAnswers>0 && animationAnswers<3){  
								canvas.drawBitmap(bmpAnswers[1], null, rectAnswers[i], null);
								canvas.drawBitmap(bmpAnswers[0], null, rectAnswers[indexAnswer00], null);
							}
							else {
								canvas.drawBitmap(bmpAnswers[3], null, rectAnswers[i], null);   
								canvas.drawBitmap(bmpAnswers[1], null, rectAnswers[indexAnswer00], null);
							}	
						} 
						else if((animationAnswers>=3 && animationAnswers<6) ||
								(animationAnswers>=9 && animationAnswers<12) ||
								(animationAnswers>=15 && animationAnswers<18) )   
						{
							if(animationAnswers>=3 && animationAnswers<6){
								canvas.drawBitmap(bmpAnswers[2], null, rectAnswers[i], null); 
								canvas.drawBitmap(bmpAnswers[0], null, rectAnswers[indexAnswer00], null);
							}
							else{ 
								canvas.drawBitmap(bmpAnswers[3], null, rectAnswers[i], null);   
								canvas.drawBitmap(bmpAnswers[2], null, rectAnswers[indexAnswer00], null);
							}	
						}
						else{
							canvas.drawBitmap(bmpAnswers[3], null, rectAnswers[i], null);   
							canvas.drawBitmap(bmpAnswers[2], null, rectAnswers[indexAnswer00], null);
						}
					}		 
				}    
				else if(selectFailedAnswers!=i)
					canvas.drawBitmap(bmpAnswers[0], null, rectAnswers[i], null);    
			}    
			if(indexPuzzle!=-1){ 
				TPuzzle puzzle=puzzles[indexPuzzle];
				if(puzzle!=null){  
					drawText(canvas,rectQuestionText,puzzle.question,1);
					drawText(canvas,rectWithdrawalText,"انسحاب",1);
					drawText(canvas,rectLastWin,"اعلى نتيجة قد ربحتها "+Integer.toString(Setting.maxSource()),1);
                    drawText(canvas,rectTypePlay,getTypeTitle(),1);						
					// Alignment argument 1 is used once the clock has started and 0 before. In
					// developer draw mode the correct answer gets an "OK_" prefix. A slot removed
					// by deleteQuestion (-1) is not drawn.
					if(indexClocks>0){
						if(ArbDeveloper.isDraw){
							if(indexAnswer00!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer00],"OK_"+puzzles[indexPuzzle].answers0,1);  
							if(indexAnswer01!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer01],puzzles[indexPuzzle].answers1,1);  
							if(indexAnswer02!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer02],puzzles[indexPuzzle].answers2,1);  
							if(indexAnswer03!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer03],puzzles[indexPuzzle].answers3,1);  		
						}
						else{
							if(indexAnswer00!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer00],puzzles[indexPuzzle].answers0,1);  
							if(indexAnswer01!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer01],puzzles[indexPuzzle].answers1,1);  
							if(indexAnswer02!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer02],puzzles[indexPuzzle].answers2,1);  
							if(indexAnswer03!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer03],puzzles[indexPuzzle].answers3,1);  		
						}	
					}
					else{
						if(ArbDeveloper.isDraw){
							if(indexAnswer00!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer00],"OK_"+puzzles[indexPuzzle].answers0,0);  
							if(indexAnswer01!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer01],puzzles[indexPuzzle].answers1,0);  
							if(indexAnswer02!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer02],puzzles[indexPuzzle].answers2,0);  
							if(indexAnswer03!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer03],puzzles[indexPuzzle].answers3,0);  		
						}
						else{
							if(indexAnswer00!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer00],puzzles[indexPuzzle].answers0,0);  
							if(indexAnswer01!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer01],puzzles[indexPuzzle].answers1,0);  
							if(indexAnswer02!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer02],puzzles[indexPuzzle].answers2,0);  
							if(indexAnswer03!=-1) drawAnswers(canvas,rectAnswersText[indexAnswer03],puzzles[indexPuzzle].answers3,0);  		
						}	
					}
				}
			}	    
			// The highlighted number shows the slot revealed by change-question or call-friend.
			for(int i=0;i<rectAnswersNum.length;i++){
				if(showCurrentAnswer==i) 
					drawText(canvas,rectAnswersNum[i],Integer.toString(i+1),2);
				else						 
					drawText(canvas,rectAnswersNum[i],Integer.toString(i+1),1);
			}   
			// The clock runs only when no answer is chosen, the audience panel is closed and media
			// has finished. One tick every 8 frames over 36 frames means time runs out after about
			// 288 frames, and then showEndGame(false) is called.
			if(selectAnswers==-1 && isHelpPeople==false){
		 		if(Global.mag.isCompletionMedia==true){
		 			indexDelays++;
					if(indexDelays>7){
						indexDelays=0;
						indexClocks++;
						if(indexClocks>=bmpClocks.length){ 
							indexClocks=0;
							showEndGame(false);
						}
					}
		 		}
			}
			canvas.drawBitmap(bmpClocks[indexClocks], null, rectClocks, null); 
			if(indexClocks>0)
				drawText(canvas,rectClocksText,Integer.toString(indexClocks),1);
			// The share help is handled inside the frame loop and clears its own flag.
			if(isShare)
				shareQuestion();
			if(isHelpPeople)
				drawHelpPeople(canvas);
		}
		catch(Exception ex){
			addError("012",ex);
		}
		
	}

	/**
	 * Needs two taps within 2 seconds: the first shows a message and arms doubleWithdrawale, which
	 * a delayed runnable clears after 2000 ms. On the second tap at rung 0 the game ends at once.
	 * Otherwise the withdrawal sound plays, and its completion replays the correct answer and pays
	 * the rung below.
	 */
	private void setWithdrawal() {
        if(doubleWithdrawale==true){ 
        	if(selectScore==0)
        		showEndGame(true);
        	else
        		soundWithdrawal(); 
        } else  
        	try{
        		doubleWithdrawale=true;
				Global.showMes(Global.act, R.string.arb_press_again_exit);
				Handler handler = new Handler();
				handler.postDelayed( 
					new Runnable() { 
						public void run() {
							doubleWithdrawale=false;
						}
					}, 2000);    
			}
			catch (Exception ex) {
				addError("011",ex);
			}
	}	
  

	@Override
	public void onDownEvent(float x, float y) {
		super.onDownEvent(x, y);
	}


	@Override
	public void onMoveEvent(float x, float y) {
		super.onMoveEvent(x, y);
	}

	/**
	 * Taps count only after media finishes and the clock has started. Withdrawal is checked first,
	 * then the audience panel, which swallows every tap until its sound completes. After that come
	 * answer slots, help buttons and the jewel.
	 */
	@Override
	public void onUpEvent(float x, float y) {  
		super.onUpEvent(x, y);
		try{
			if(!Global.mag.isCompletionMedia)
				return;
			if(indexClocks<=0)
				return;
			if(Global.checkRect(rectWithdrawal,x,y)){
				setWithdrawal();
				return;
			}  
			if(isHelpPeople){
				// After the audience sound finishes, OK closes the panel; the same tap then falls
				// through to the answer and help checks.
				if(isHelpPeopleCompletion && Global.checkRect(rectPeopleOK,x,y)){
					isHelpPeople=false; 
					Global.act.showAdmobInterstitialThread();
				}
				if(isHelpPeopleCompletion==false)
					return;
			}     
			for(int i=0;i<rectAnswers.length;i++){
				// A tap on an answer restarts the animation, and drawLevel decides right or wrong
				// from indexAnswer00.
				if(Global.checkRect(rectAnswers[i],x,y)){
					isHelpPeople=false;
					animationAnswers=0;
					selectAnswers=i;
					if(i==indexAnswer00)
						selectFailedAnswers=-1;
					else					
						selectFailedAnswers=indexAnswer00;
						
				}    
			}  
			// Help 0 removes two wrong answers once its sound completes, help 1 calls a friend,
			// help 2 changes the question and help 3 asks the audience; each one can be used once
			// per game.
			for(int i=0;i<rectHelps.length;i++){
				if(Global.checkRect(rectHelps[i],x,y) && isHelps[i]==true){
					isHelpPeople=false;
					isHelps[i]=false;
					if(i==0) 
						soundDeleteQuestion();    
					else if(i==1)   
						isShare=true;
					else if(i==2) 
						changeQuestion(); 
					else if(i==3) 
						helpPeople(); 	
				}    
			}
			// While the gift is still armed, every tap ends here, so the jewel check below is
			// reached only after the jewel has appeared. The jewel appears once all four helps are
			// used.
			if(isGiftAdd){ 
				boolean l=true;	
				for(int k=0;k<rectHelps.length;k++){
					if(isHelps[k]==true) 
						l=false;
				}	
				if(l){ 
					isEnableGift=true;
					isGiftAdd=false;
				}	
				return;
			}	
			// The jewel asks for a rewarded ad with 25; setGiftRewarded later gives back one
			// random help.
			if(isEnableGift && Global.checkRect(rectJewel,x,y)){ 
				isHelpPeople=false;
				isEnableGift=false;
				Global.act.showAdsRewarded(25);	  
			}
				
		}
		catch(Exception ex){
			addError("011",ex);
		}
		
	}  
	
	/**
	 * Pays the last milestone reached: above rung 9 it pays Const.score[9], above rung 4 it pays
	 * Const.score[4], otherwise the level fails. For example, rung 7 pays Const.score[4].
	 */
	private void showEndGame(boolean isFalid){
		soundEndTime();
		if(selectScore>9){
			String str=Const.score[9];
			Setting.saveSource(ArbConvert.StrToInt(str));
			while(str.length()<7)
				str=" "+str+" ";
			showWinLevel(false,str);
		}
		else if(selectScore>4){   
			String str=Const.score[4];
			Setting.saveSource(ArbConvert.StrToInt(str));
			while(str.length()<7)
				str=" "+str+" ";
			showWinLevel(false,str);
		}
		else{
			showFailedLevel(isFalid);
		}
	}
	
	
	/**
	 * Highlights the correct slot's number while the change sound plays; when it completes,
	 * newQuestion replaces the puzzle and clears the highlight.
	 */
	private void changeQuestion(){
		showCurrentAnswer=indexAnswer00;
		soundChangeQuestion();
	}

	/**
	 * Plays the call-friend sound; its completion reveals the correct slot through
	 * showCurrentAnswer.
	 */
	private void shareQuestion(){
		try{
			soundCallFriend();
			isShare=false;		
		}
		catch(Exception ex){
			addError("022",ex);
		}
	}
	
	/**
	 * Each wrong answer gets 1..25 percent and the correct one gets the rest, so the four add up
	 * to 100. For example 10, 20 and 5 leave 65 for the correct answer. A thread raises every bar
	 * by one point each 100 ms until it reaches its share; if the sound finishes first, the loop
	 * stops sleeping and the final values are written straight away.
	 */
	private void helpPeople(){ 
		for(int i=0;i<ratioPeople.length;i++)
			ratioPeople[i]=0;
		isHelpPeople=true; 
		isHelpPeopleCompletion=false;
		soundHelpPeople();
		new Thread() {
			public void run() {
	  	 	 try {
	  	 		int randomPeople01=random.nextInt(25)+1;
	  	 	 	int randomPeople02=random.nextInt(25)+1;
	  	 	 	int randomPeople03=random.nextInt(25)+1;
	  	 	 	int randomPeople00=100-(randomPeople01+randomPeople02+randomPeople03);
				for(int i=0;i<=randomPeople00;i++){
					if(isHelpPeopleCompletion==false){
						if(indexAnswer00!=-1 && i<=randomPeople00)
							ratioPeople[indexAnswer00]=i;
						if(indexAnswer01!=-1 && i<=randomPeople01)
							ratioPeople[indexAnswer01]=i;
						if(indexAnswer02!=-1 && i<=randomPeople02)
							ratioPeople[indexAnswer02]=i;
						if(indexAnswer03!=-1 && i<=randomPeople03)
							ratioPeople[indexAnswer03]=i;
		 				sleep(100);
					}	
				}
				if(indexAnswer00!=-1)
					ratioPeople[indexAnswer00]=randomPeople00;
				if(indexAnswer01!=-1)
					ratioPeople[indexAnswer01]=randomPeople01;
				if(indexAnswer02!=-1)
					ratioPeople[indexAnswer02]=randomPeople02;
				if(indexAnswer03!=-1)
					ratioPeople[indexAnswer03]=randomPeople03;	
				}
	  	 	 catch(Exception ex){
	  	 			 addError("015",ex);
	  	 	 	}	
	  		}	
	  	}.start();
	}
  
	
	/**
	 * Removes two wrong answers by setting their slot fields to -1. It draws a random slot and
	 * removes it only if it is not the correct slot and still holds a wrong answer. After 10000
	 * draws each further pass adds one to remove, so the loop ends within two more passes.
	 */
	private void deleteQuestion() {
		int remove=0;
		boolean b;
		int ic=0;
		int r=0;
		do{
			b=true;
			r=random.nextInt(4);
			
			if(indexAnswer00!=r &&r==indexAnswer01 && indexAnswer01!=-1){
				indexAnswer01=-1;
				remove++;
				addMes("deleteTwoQuestion: "+Integer.toString(r));
			}	
			if(indexAnswer00!=r &&r==indexAnswer02 && indexAnswer02!=-1){
				indexAnswer02=-1;
				remove++;
				addMes("deleteTwoQuestion: "+Integer.toString(r));
			}	
			if(indexAnswer00!=r &&r==indexAnswer03 && indexAnswer03!=-1){
				indexAnswer03=-1;
				remove++;
				addMes("deleteTwoQuestion: "+Integer.toString(r));
			}	
			ic++;   
			
			if(ic>10000)
				remove+=1;
			if(remove<2)
				b=false;
		}while(!b);
	}	 
	
	//=================================================================================================================
    //================================================== قسم الصوت
    //=================================================================================================================
	 
	private void soundStartQuestion(){
		// The sounds below have no id except where one is passed, so only those reach a branch in
		// completionMedia.
		Global.mag.playSound(com.brameza.classic.R.raw.million_start_question);
	}

	private void soundDeleteQuestion(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_delete_question,deleteQuestionID);
	}	 

	private void soundChangeQuestion(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_change_question,changeQuestionID);
	}	

	private void soundHelpPeople(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_help_people,helpPeopleID);
	}
	
	
	private void soundCallFriend(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_call_friend,helpFriendID);
	}	 




	
	private void soundAnswerCorrect00(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_answer_correct_00);
	}
	
	 private void soundStartLevel(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_start_level);
	 }  

	 /**
	  * Every rung plays the same correct-answer sound with shekID, except rung 14 and above, which
	  * plays the end-of-games sound; its completion raises the rung.
	  */
	 private void soundShek(){
	 	switch(selectScore) { 
	 	case 0: soundShek00(); break;
	 	case 1: soundShek01(); break; 
	 	case 2: soundShek02(); break; 
	 	case 3: soundShek03(); break; 
	 	case 4: soundShek04(); break; 
	 	case 5: soundShek05();break;
	 	case 6: soundShek06();break;
	 	case 7: soundShek07();break;
	 	case 8: soundShek08();break;
	 	case 9: soundShek09();break;
	 	case 10: soundShek10();break;
	 	case 11: soundShek11();break;
	 	case 12: soundShek12();break;
	 	case 13: soundShek13();break;
	 	default: soundShek14();
	 	}
	 } 
	 
	 private void soundShek00(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }
	 
	 private void soundShek01(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);   
	 } 
	 
	 private void soundShek02(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID); 
	 } 
	 
	 private void soundShek03(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 } 
	 
	 
	 private void soundShek04(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }  

	 private void soundShek05(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }

	 private void soundShek06(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);    
	 }

	 private void soundShek07(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }

	 private void soundShek08(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);  
	 }   

	 private void soundShek09(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }

	 private void soundShek10(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }   

	 private void soundShek11(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }

	 private void soundShek12(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);
	 }  

	 private void soundShek13(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_shek,shekID);   
	 }

	 private void soundShek14(){
		 Global.mag.playSound(com.brameza.classic.R.raw.million_end_games,shekID); 
	 } 
	 
	 
	 
	 
	 
	private void soundQuestion00(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion01(){ 
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 	
	
	private void soundQuestion02(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion03(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion04(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion05(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	
	private void soundQuestion06(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	
	private void soundQuestion07(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	
	private void soundQuestion08(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	
	
	private void soundQuestion09(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	
	private void soundQuestion10(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	}
	 
	
	private void soundQuestion11(){ 
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 	
	
	private void soundQuestion12(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion13(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	private void soundQuestion14(){
		Global.mag.playSound(com.brameza.classic.R.raw.million_question);
	} 
	
	/**
	 * All four random choices play the same fail sound with failGameID, and its completion ends
	 * the game.
	 */
	private void soundFailed(){ 
		int r=random.nextInt(4);
		switch (r) {
			case 0: soundFailed00();
			break;  
			case 1: soundFailed01();
			break; 
			case 2: soundFailed02();
			break;  
			default: soundFailed03(); 
		}		
	} 

	private void soundFailed00(){
		Global.mag.playSound(com.brameza.classic.R.raw.faild_level,failGameID);
	}

	private void soundFailed01(){
		Global.mag.playSound(com.brameza.classic.R.raw.faild_level,failGameID);
	}

	private void soundFailed02(){
		Global.mag.playSound(com.brameza.classic.R.raw.faild_level,failGameID);
	}

	private void soundFailed03(){
		Global.mag.playSound(com.brameza.classic.R.raw.faild_level,failGameID);
	}
	
	/**
	 * Changes the withdrawal bitmap at once; the completion of this sound starts the payout
	 * animation.
	 */
	private void soundWithdrawal(){ 
		isWithdrawalEnable=true;
		Global.mag.playSound(com.brameza.classic.R.raw.million_withdrawal,withdrawalID);
	}
	
	private void soundEndTime(){ 
		Global.mag.playSound(com.brameza.classic.R.raw.million_end_time);
	}

	
	
	
	
	/**
	 * Dispatches by the finished sound's id through separate checks. The audience sound enables
	 * OK, the change sound loads a new question, the delete sound removes two answers, the fail
	 * sound ends the game, and the withdrawal sound replays the correct answer with isWithdrawal
	 * set.
	 */
	@Override
	public void completionMedia(int id) {
		super.completionMedia(id);
		if(helpPeopleID==id)
			isHelpPeopleCompletion=true;
		if(changeQuestionID==id){
			drawGame();
			newQuestion(true); 
			Global.act.showAdmobInterstitialThread();
		}
		if(deleteQuestionID==id){
			deleteQuestion(); 
			Global.act.showAdmobInterstitialThread();
		}
		if(failGameID==id){
			showEndGame(true);  
		}	
		if(shekID==id){	 
			// Rung 14 answered correctly makes selectScore 15, which saves and shows the 1000000
			// win instead of another question.
			selectScore++;  
			if(selectScore==15){
				Setting.saveSource(1000000);
				ArbGlobalGame.textLevel="مبروك لقد ربحت المليون";
				showWinLevel(false,"1000000");
			}	
			else
				newQuestion(true);	  
		}  
		if(withdrawalID==id){
			selectAnswers=indexAnswer00;
			isWithdrawal=true; 
		}
		if(helpFriendID==id){
			showCurrentAnswer=indexAnswer00; 
			Global.act.showAdmobInterstitialThread();
		}	
	}  




	/**
	 * Frees every bitmap loaded by startMath and clears isStartMath, so startMath has to run again
	 * before the screen is drawn.
	 */
	@Override
	public void destroy() {
		super.destroy();
		Global.addProcess("Destroy","Animation");
	   	try {
	   		for(int i=0;i<bmpAnswers.length;i++){
				Global.freeBitmap(bmpAnswers[i]);
				bmpAnswers[i]=null;
			} 
			Global.addMesDestroy("answers");
			for(int i=0;i<bmpHelps.length;i++)
		 	   for(int j=0;j<bmpHelps[i].length;j++){
					Global.freeBitmap(bmpHelps[i][j]);
					bmpHelps[i][j]=null;
				} 
			Global.addMesDestroy("helps");
			for(int i=0;i<bmpClocks.length;i++){
				Global.freeBitmap(bmpClocks[i]);
				bmpClocks[i]=null;
			}
			Global.addMesDestroy("clocks");
			Global.freeBitmap(bmpBackScore);  
			bmpBackScore=null;
			Global.addMesDestroy("back_score");  
			Global.freeBitmap(bmpQuestion);  
			bmpQuestion=null;
			Global.addMesDestroy("question");  
			for(int i=0;i<bmpWithdrawal.length;i++){
				Global.freeBitmap(bmpWithdrawal[i]);
				bmpWithdrawal[i]=null;
			}
			Global.addMesDestroy("withdrawal");
			Global.freeBitmap(bmpSelectScore); 
			bmpSelectScore=null;
			Global.addMesDestroy("select_score"); 
			Global.freeBitmap(bmpBackPeople); 
			bmpBackPeople=null;
			Global.addMesDestroy("back_people"); 
			Global.freeBitmap(bmpJewel); 
			bmpJewel=null;
			Global.addMesDestroy("jewel ");   
			isStartMath =false;
		 } 
		 catch (Exception ex) {
			addError("013",ex);
		 } 
	}
	
	/**
	 * Ignored while the jewel is showing or before all helps are used. Otherwise it restores one
	 * random help, which may already be available, and clears the audience bars.
	 */
	@Override
	public void setGiftRewarded() {
		super.setGiftRewarded();
		try{
			if(isEnableGift==true)
				return;
			if(isGiftAdd==true)
				return; 
	 
			int i=random.nextInt(4);
			isHelps[i]=true;
			ratioPeople[0]=0;
			ratioPeople[1]=0;  
			ratioPeople[2]=0;   
			ratioPeople[3]=0; 
		} catch(Exception ex){
			addError("021",ex);
		}
	}	
	
	private void drawDeveloper(Canvas canvas) {
	}

 
}
