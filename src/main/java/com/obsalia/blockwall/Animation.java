package com.obsalia.blockwall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame.StateKey;
import arb.mhm.arbstandard.ArbDeveloper;

import com.obsalia.blockwall.TypeGame.TypeApp;
import com.brameza.classic.R;

import java.util.Random;

/**
 * Every board array and bitmap here is null until startMath runs and is released again by destroy,
 * so the drawing and board methods rely on startMath having completed.
 */
public class Animation extends ArbAnimationGame 
{   
	// Cubic 
	private Bitmap []bmpCubics;
	/**
	 * The four pill-half sets are created only in PillMania mode; BlockWall leaves them null, and
	 * drawCubicPosition and drawCubicNextPosition read them only in PillMania.
	 */
	private Bitmap []bmpCubicsLeft;
	private Bitmap []bmpCubicsRight;
	private Bitmap []bmpCubicsTop;
	private Bitmap []bmpCubicsBottom;
	/**
	 * Board area in pixels; startMath sizes it to hold exactly rowCount rows of colCount cells,
	 * each dimensions pixels square.
	 */
	private Rect rectPlay;
	private Rect rectLogo;
	/**
	 * Preview column for the queued forms, to the right of the board, from the board's top down to
	 * the Score label.
	 */
	private Rect rectNext;
	/**
	 * Tap target for the gift button, drawn above the preview column while isGift is set.
	 */
	private Rect rectGift;
	private Bitmap bmpPlay;
	private Bitmap bmpLogo;
	/**
	 * Image drawn at the landing-hint positions by drawMoveCubic.
	 */
	private Bitmap bmpMove;	
	/**
	 * Image that alternates with the normal cell image in the bottom middle cell when
	 * Global.isPixel is set.
	 */
	private Bitmap bmpPixel;
	private Bitmap []bmpGift;
	/**
	 * Side of one preview cell: a quarter of rectNext's width, so a four-cell line fits across.
	 */
	private int dimensionsNext=0;
	/**
	 * Number of playable rows computed from the screen height; only rows 0 to rowCount-1 of the
	 * Const.rowMax allocated rows are used.
	 */
	private int rowCount=0;
	/**
	 * A quarter of a cell; used as the frame width around the board and as margins in the side
	 * panel.
	 */
	private int border=0;
	/**
	 * Side of one board cell in pixels.
	 */
	private int dimensions=0;
	/**
	 * Gap below row 0, one cell high; row i is drawn with its top at canvas height minus
	 * (startBottom + dimensions*i + dimensions).
	 */
	private int startBottom=0;	
	/**
	 * Rows the falling form can still drop, set by indexMoveCubic; it stays at rowCount when
	 * nothing is falling, which makes drawMoveCubic skip the hint.
	 */
	private int rowIndexHelp=0;
	/**
	 * Counter that gives each landed form its own id in TPlayCubic.indexForm; reset to 0 each
	 * level and increased by checkMoveCubic.
	 */
	private int indexForm=0;
	/**
	 * True while the gift button is shown and can be tapped; set at each level start when rewarded
	 * ads are on and cleared by the first tap on it.
	 */
	private boolean isGift=false;
	private Rect rectScore, rectLevel, rectLines;
	private Rect rectScoreValue, rectLevelValue, rectLinesValue;		
	/**
	 * Columns on the board; startMath sets 13 for BlockWall and 9 for PillMania before any array
	 * is sized from it.
	 */
	private int colCount=13;
	private boolean isBigVirus=true;	
	/**
	 * Blink phase for the bottom middle cell in pixel mode, flipped by drawLevel while
	 * Global.isAutoDraw is set.
	 */
	private boolean isPixelView=true;
	/**
	 * Call counter for the gift animation in drawText.
	 */
	private int indexGift=0;
	
	/**
	 * Row flash images indexed [rowWin slot][phase]; startMath loads a 4 by 2 grid, so each of up
	 * to four flashing rows gets its own pair.
	 */
	private Bitmap [][]bmpWinRow;
	/**
	 * Rows that deleteRowTetris is flashing; index holds the board row and -1 marks a free slot.
	 */
	private TRowWin []rowWin;
	/**
	 * Pill cells picked for removal by deleteRowMania; index -1 hides the flash, while row stays
	 * set until the cell is deleted and is then reset to -1.
	 */
	private TCellWin []cellWin;
	/**
	 * Virus frames indexed [colour][animation frame], four frames per colour.
	 */
	private Bitmap [][]bmpVirus;
	/**
	 * The board, indexed [row][column]; row 0 is the bottom row, and a cell with index -1 counts
	 * as empty whatever its other fields hold.
	 */
	private TPlayCubic [][]playCubic;	
	/**
	 * Queue of upcoming forms indexed [form row][form column][slot]; slot 0 is placed next and
	 * slot 10 receives each new form, and only the index field of these cells is used.
	 */
	private TPlayCubic [][][]nextCubic;
	/**
	 * Scratch cells for moveUp, which uses entries 0 to 7, so Const.maxHold must be at least 8.
	 */
	private TPlayCubic [] cubicHold;
	
	/**
	 * Flash entry for one full row: the board row in index and the current flash phase in isTrue.
	 */
	private class TRowWin{
		public int index=-1;
		public boolean isTrue=false;
	}
	/**
	 * Flash entry for one pill cell: its board position in row and col, a visibility marker in
	 * index and the flash phase in isTrue.
	 */
	private class TCellWin{
		public int index=-1;
		public int row=-1;
		public int col=-1;
		public boolean isTrue=false;
	}
	/**
	 * One board or queue cell: index is the colour or -1 when empty, isPlay marks cells of the
	 * falling form, isVirus marks seeded viruses, indexForm is the id of the landed form the cell
	 * came from and indexDraw is the current virus frame.
	 */
	private class TPlayCubic{
		public int index=-1;
		public boolean isPlay=false;
		public boolean isVirus=false;
		public int indexForm=-1;
		public int indexDraw=-1;		
	}
	
	// Number of cubic colours in use grows with the level
	private int randomCubic(){
		// Returns a colour in 0 to rand-1. BlockWall uses levelIndex+2 colours while that is below
		// 7, and PillMania steps from 3 to 4 to 5 colours every five levels and uses all 7 from
		// level 15 on. Example: BlockWall at level 0 gives 2, which the floor below raises to 3,
		// so colours 0, 1 and 2 appear; at level 5, 5+2 is not below 7, so all 7 colours are used.
		int rand=bmpCubics.length;
		if(TypeGame.typeApp==TypeApp.BlockWall){
			if(Global.levelIndex+2<bmpCubics.length){
				rand=Global.levelIndex+2;
			}			
		}else if(TypeGame.typeApp==TypeApp.PillMania){
			if(Global.levelIndex<5){
				rand=3;
			}else if(Global.levelIndex<10){
				rand=4;
			}else if(Global.levelIndex<15){
				rand=5;
			}			
		}
		// The floor of 3 keeps the nextInt bound positive and the ceiling keeps the result inside
		// the loaded bitmaps.
		if(rand<3){
			rand=3;
		}
		if(rand>bmpCubics.length){
			rand=bmpCubics.length;
		}		
		return random.nextInt(rand);
	}
	
	/**
	 * Builds everything the other methods use: picks colCount, allocates the board, queue and
	 * flash arrays, loads the bitmaps, lays out the screen rectangles, fills the queue and finally
	 * starts the base class. An exception is logged and leaves the remaining steps undone.
	 */
	public void startMath(){
		try {		
			if(TypeGame.typeApp==TypeApp.BlockWall){
				colCount=13;
			}
			else if(TypeGame.typeApp==TypeApp.PillMania){
				colCount=9;
			}			
			// Seven colours, matching the 7-frame sheets loaded below and the upper bound used by
			// randomCubic.
			bmpCubics=new Bitmap[7];
			bmpVirus=new Bitmap[7][4];
			bmpWinRow=new Bitmap[4][2];	
			// Rows are allocated up to Const.rowMax but only rowCount of them are played, so the
			// rowCount computed from the screen below must not exceed Const.rowMax.
			playCubic=new TPlayCubic[Const.rowMax][colCount];		
			// Eleven queue slots, 0 to 10; each slot is a colCount by colCount grid, though the
			// forms built by addForm use only its first two rows and four columns.
			nextCubic=new TPlayCubic[colCount][colCount][11];
			cubicHold= new TPlayCubic[Const.maxHold];
			rowWin=new TRowWin[Const.winCount];
			cellWin=new TCellWin[Const.winCellCount];			
			bmpPlay=getFileBmp("back_play");
			bmpLogo=getFileBmp("logo_play");
			bmpPixel=getFileBmp("cubic_pixel");
			bmpMove=getFileBmp("cubic_move");			
			bmpGift=new Bitmap[2];
			// The gift sheet fills bmpGift's two entries, the two phases drawText alternates
			// between.
			getFileBitmap("gift", bmpGift, 1, 2);
			if(TypeGame.typeApp==TypeApp.PillMania){
				// Virus frames are needed only in PillMania; in BlockWall bmpVirus stays allocated
				// with null entries.
				getFileBitmap("virus", bmpVirus);
			}
			getFileBitmap("win_row", bmpWinRow);			
			if(TypeGame.typeApp==TypeApp.BlockWall){
				getFileBitmap("cubics_tetris", bmpCubics, 7, 1);				
			}
			else if(TypeGame.typeApp==TypeApp.PillMania){
				// PillMania loads "pills" four times. Three copies are rotated by 180, 270 and 90
				// degrees, giving one set for each pill piece variant that drawCubicPosition picks.
				getFileBitmap("cubics_pill", bmpCubics, 7, 1);
				bmpCubicsLeft=new Bitmap[7];
				getFileBitmap("pills", bmpCubicsLeft, 7, 1);
				bmpCubicsRight=new Bitmap[7];
				getFileBitmap("pills", bmpCubicsRight, 7, 1);
				bmpCubicsTop=new Bitmap[7];
				getFileBitmap("pills", bmpCubicsTop, 7, 1);
				bmpCubicsBottom=new Bitmap[7];
				getFileBitmap("pills", bmpCubicsBottom, 7, 1);	
				for(int i=0 ;i<bmpCubicsRight.length; i++){					
					bmpCubicsRight[i]=rotateBmp(bmpCubicsRight[i], 180, false);
					bmpCubicsTop[i]=rotateBmp(bmpCubicsTop[i], 270, false);
					bmpCubicsBottom[i]=rotateBmp(bmpCubicsBottom[i], 90, false);					
				}				
			}			
			// Every cell object is created once here and kept for the whole session; later code
			// only rewrites their fields.
			for(int i=0 ;i<Const.rowMax; i++){
				for(int j=0; j<colCount; j++){
					playCubic[i][j]=new TPlayCubic();
				}
			}
			// The index order is [o][j][i]: form row, form column, slot.
			for(int i=0 ;i<=10; i++){
				for(int j=0 ;j<colCount; j++){
					for(int o=0 ;o<colCount; o++){
						nextCubic[o][j][i]=new TPlayCubic();
					}
				}
			}				
			for(int i=0 ;i<cubicHold.length; i++){
				cubicHold[i]=new TPlayCubic();
			}	
			for(int i=0 ;i<rowWin.length; i++){
				rowWin[i]=new TRowWin();
			}	
			for(int i=0 ;i<cellWin.length; i++){
				cellWin[i]=new TCellWin();
			}
			// The width is split into colCount+5 cell widths: one left margin, colCount for the
			// board and the rest for the side panel. Example: a 1080 pixel wide BlockWall screen
			// gives 1080/18 = 60 pixel cells, a board from x=60 to x=840 and a 15 pixel border.
			int stepX=rectMain.width()/(colCount+5);			
			dimensions=stepX;
			border=dimensions/4;
			rowCount=-1;
			int right=stepX+(colCount*stepX);
			int bottom=rectMain.height()-stepX;
			int height=rectMain.height();
			// Counts whole cells above a four-cell reserve, removing one cell height per pass.
			// Example: height 1600 with 60 pixel cells takes 23 passes down to 220, so rowCount is
			// 22 and the board spans y=220 to y=1540, exactly 22 rows.
			while(height>dimensions*4){
				rowCount++;
				height-=dimensions;
			}				
			rectPlay=new Rect(stepX, height, right, bottom);
			// The logo fills the strip above the board left over by the row count, inset by the
			// border.
			rectLogo=new Rect(border, border, rectMain.width()-border, height-border);
			startBottom=dimensions;	

			// Side panel boxes are stacked upward from the board's bottom in rows one eighteenth
			// of the board height, separated by a third of a row: level value, Level, lines value,
			// Lines, score value, Score.
			int stepTop=rectPlay.bottom;			
			stepX=rectPlay.height()/18;
			stepTop=stepTop-stepX;
			rectLevelValue=new Rect(rectPlay.right+border*2, stepTop, rectMain.width()-border, stepTop+stepX);
			stepTop-=stepX+stepX/3;
			rectLevel=new Rect(rectLevelValue.left, stepTop, rectLevelValue.right, stepTop+stepX);
			stepTop-=stepX+stepX/3;
			rectLinesValue=new Rect(rectLevel.left, stepTop, rectLevel.right, stepTop+stepX);
			stepTop-=stepX+stepX/3;
			rectLines=new Rect(rectLevel.left, stepTop, rectLevel.right, stepTop+stepX);
			stepTop-=stepX+stepX/3;
			rectScoreValue=new Rect(rectLevel.left, stepTop, rectLevel.right, stepTop+stepX);
			stepTop-=stepX+stepX/3;
			rectScore=new Rect(rectLevel.left, stepTop, rectLevel.right, stepTop+stepX);
			// The gift button is half a panel width wide and tall, centred in the panel, and sits
			// directly above the board's top edge.
			rectGift=new Rect(rectLevel.left+rectLevel.width()/4, rectPlay.top-rectLevel.width()/2, rectLevel.right-rectLevel.width()/4, rectPlay.top);
			rectNext=new Rect(rectLevel.left, rectPlay.top, rectLevel.right, rectScore.top);		
			// Four preview cells fit across the preview column.
			dimensionsNext=rectNext.width()/4;
			// Eleven calls fill slots 0 to 10; passing false shifts and refills the queue without
			// placing anything on the board or counting a move.
			for(int i=0; i<=10; i++){
				addForm(false);
			}
			random=new Random();
			// Draws colours and discards them, re-evaluating randomCubic for the loop bound on
			// each pass.
			for(int i=0; i<randomCubic(); i++){
				randomCubic();
			}			
			// Global.rangeMoveHorizontal and rangeMoveVertical are set to one and two cell sizes,
			// so they scale with the screen.
			Global.rangeMoveHorizontal=dimensions;
			Global.rangeMoveVertical=dimensions*2;
			// The base class is started only after every array and rectangle above exists.
			super.startMath();
			
		}catch(Exception e)
		{
			addError("002", e);
		}
		
	}
	
	/**
	 * Resets the level state before play: counters, the form id counter, the flash slots and every
	 * board cell's colour, falling flag and form id. Runs after the base class's own reset.
	 */
	public void beforeLevelThread(int levelIndex, boolean isReset){
		super.beforeLevelThread(levelIndex, isReset);
		try {			
			Global.scoreLevel=0;
			Global.linesValue=0;
			indexForm=0;
			for(int i=0 ;i<rowWin.length; i++){
				rowWin[i].index=-1;
			}
			for(int i=0 ;i<cellWin.length; i++){
				cellWin[i].index=-1;
			}
			for(int i=0 ;i<Const.rowMax; i++){
				for(int j=0 ;j<colCount; j++){
					playCubic[i][j].index=-1;
					playCubic[i][j].isPlay=false;
					playCubic[i][j].indexForm=-1;
				}
			}			
			// The gift offer is renewed each level only when rewarded ads are enabled; otherwise
			// isGift keeps its earlier value.
			indexGift=0;
            if(TypeGame.isRewardedAds){
            	isGift=true;
            }
            
		}catch(Exception e)
		{
			addError("004", e);
		}
	}	
	
	/**
	 * Seeds the new level and starts play: fills lower rows in BlockWall or places viruses in
	 * PillMania, keeps the bottom row from being complete, spawns the first form and turns
	 * animation, auto drawing, touch and keys on.
	 */
	public void afterLevelThread(int taskLevel, boolean isReset){
		super.afterLevelThread(taskLevel, isReset);
		try {
			if(TypeGame.typeApp==TypeApp.BlockWall){                
				// At most half the board is pre-filled. Example: with 22 rows, taskLevel 15 is cut
				// to 11 rows.
				if(taskLevel>rowCount/2){
					taskLevel=rowCount/2;
				}
				for(int i=0; i<taskLevel; i++){					
					for(int j=0; j<colCount; j++){						
						// Each cell of those rows gets a colour with chance one half; the redraw
						// and 15 ms sleep after each one show the board filling up.
						if(random.nextInt(2)==1){
							playCubic[i][j].index=randomCubic();
							Global.mag.drawGame();
							sleepThread(15);
						}
					}
				}
				// Pixel mode always puts a block in the bottom middle cell, the cell drawCubic
				// makes blink.
				if(Global.isPixel){
					playCubic[0][colCount/2].index=randomCubic();
				}
			}
			else if(TypeGame.typeApp==TypeApp.PillMania){			
				// Places taskLevel viruses at random cells in rows 0 to rowCount/2-1; two draws
				// can hit the same cell, so the board can end up with fewer viruses than
				// taskLevel.
				for(int i=0;i<taskLevel; i++){
					int x=random.nextInt(rowCount/2);
					int y=random.nextInt(colCount);
					playCubic[x][y].index=randomCubic();
					playCubic[x][y].isVirus=true;
					Global.mag.drawGame();
					sleepThread(15);
				}				
			}
			// If the seeding filled the whole bottom row, its first cell is emptied so the level
			// never starts with a complete row.
			boolean isBlockEnd=true;
			for(int j=0; j<colCount; j++){
				if(playCubic[0][j].index==-1){					
					isBlockEnd=false;
				}
			}      
			if(isBlockEnd){
				playCubic[0][0].index=-1;
			}
			// Places queue slot 0 on the board as the first falling form.
			addForm(true);
			Global.isPause=false; 
			// moveCubic only advances while isAnimation is true, so the form starts falling from
			// here.
			Global.isAnimation=true;
			Global.mag.drawGame();
			Global.isAutoDraw=true;
			Global.isStopTouch=false;
			Global.isKeyboard = true;
			Global.isPause=false;             
            Global.act.setViewAds(true);
		}
		catch(Exception e)
		{
			addError("004", e);
		}
	}
	
	/**
	 * Draws the three counters and, while isGift is set, the gift button. The button alternates
	 * frames on each call for the first 25 calls and then stays on bmpGift[0]. Example: calls 1,
	 * 3, ..., 25 show frame 1 and every other call shows frame 0.
	 */
	private void drawText(Canvas canvas){
		try {
			drawText(canvas,rectScoreValue, "", Global.scoreValue, 5, 0);
			drawText(canvas,rectLinesValue, "", Global.linesValue, 5, 0);
			drawText(canvas,rectLevelValue, "", Global.levelIndex, 5, 0);
            if(isGift){
                indexGift++;
                if(indexGift%2==0 || indexGift>25){
                	 canvas.drawBitmap(bmpGift[0], null, rectGift, null);                	
                }
                else{
               	 canvas.drawBitmap(bmpGift[1], null, rectGift, null);
                	
                } 
                // Wrapping at one million keeps the counter far below int overflow; after the wrap
                // the button blinks again for 25 calls.
                if(indexGift>1000000){
                	indexGift=0;               	
                }
            }
		}catch(Exception e)
		{
			addError("009", e);
		}
	}
	
	/**
	 * Draws one board cell at (x, y). indexFormCubic 1 to 4 selects the left, right, top or bottom
	 * pill half in PillMania and any other value the whole image; BlockWall always uses bmpCubics.
	 */
	private void drawCubicPosition(Canvas canvas, int indexFormCubic, int index, int x, int y, int indexForm){
		try {
			Rect rect=new Rect(x, y, x+dimensions, y+dimensions);
			if(TypeGame.typeApp==TypeApp.BlockWall){
				canvas.drawBitmap(bmpCubics[index], null, rect, null);
			}
			else{
				if(indexFormCubic==1){
					canvas.drawBitmap(bmpCubicsLeft[index], null, rect, null);
				}
				else if(indexFormCubic==2){
					canvas.drawBitmap(bmpCubicsRight[index], null, rect, null);
				}
				else if(indexFormCubic==3){
					canvas.drawBitmap(bmpCubicsTop[index], null, rect, null);
				}
				else if(indexFormCubic==4){
					canvas.drawBitmap(bmpCubicsBottom[index], null, rect, null);
				}
				else{
					canvas.drawBitmap(bmpCubics[index], null, rect, null);
				}
			}
			// Developer builds overlay the chosen variant number on the cell.
			if(ArbDeveloper.isDraw){
				drawText(canvas, rect, Integer.toString(indexFormCubic));
			}
		}catch(Exception e)
		{
			addError("009", e);
		}
	}	
	
	/**
	 * Draws frame indexDraw, 0 to 3, of the virus with colour index.
	 */
	private void drawCubicVirus(Canvas canvas, int index, int x, int y, int indexDraw){
		try {
			Rect rect=new Rect(x, y, x+dimensions, y+dimensions);
			canvas.drawBitmap(bmpVirus[index][indexDraw], null, rect, null);		
		}catch(Exception e)
		{
			addError("010", e);
		}
	}	
	
	/**
	 * Draws the pixel-mode alternate image into one cell.
	 */
	private void drawCubiPixel(Canvas canvas, int x, int y){
		try {
			Rect rect=new Rect(x, y, x+dimensions, y+dimensions);			
			canvas.drawBitmap(bmpPixel, null, rect, null);
		}catch(Exception e)
		{
			addError("017", e);
		}
	}	
	
	/**
	 * Draws cell (i, j) with colour index: as an animated virus, as the pill half facing its
	 * partner, or as the pixel-mode image when the bottom middle cell is in its off phase.
	 */
	private void drawCubic(Canvas canvas, int index, int i, int j){
		try {
			boolean isDraw=true;
			// In pixel mode the bottom middle cell follows isPixelView, which drawLevel flips, so
			// it blinks between its colour and bmpPixel.
			if(Global.isPixel){
				if(i==0 && j==colCount/2){
					isDraw=isPixelView;                
				}                
			}
 			// Example: with 60 pixel cells and rectPlay.left 60, cell (2, 3) on a 1600 pixel
 			// canvas is drawn at x=240, y=1600-(60+120+60)=1360.
 			int x=rectPlay.left+(dimensions)*j;
			int y=canvas.getHeight()-(startBottom+(dimensions)*i+dimensions);
			if(isDraw){                
				// Each draw advances the virus one frame, so the animation speed follows the draw
				// rate; indexDraw starts at -1 and reaches 0 on the first draw.
				if(playCubic[i][j].isVirus){
					playCubic[i][j].indexDraw+=1;
					if(playCubic[i][j].indexDraw>=4){
						playCubic[i][j].indexDraw=0;
					}
					drawCubicVirus(canvas, index, x, y, playCubic[i][j].indexDraw);	
				}
				else{
					// Pick the pill half facing the neighbour of the same form
					int index2=0;
					if(isCellSelf(i, j+1, playCubic[i][j].indexForm, playCubic[i][j].isPlay)){
						index2=1;
					}
					else if(isCellSelf(i, j-1, playCubic[i][j].indexForm, playCubic[i][j].isPlay)){
						index2=2;
					}
					else if(isCellSelf(i+1, j, playCubic[i][j].indexForm, playCubic[i][j].isPlay)){
						index2=3;
					}else if(isCellSelf(i-1, j, playCubic[i][j].indexForm, playCubic[i][j].isPlay)){
						index2=4;
					}		
					drawCubicPosition(canvas, index2, index, x, y, playCubic[i][j].indexForm);
				}				
			}      
			else{
				drawCubiPixel(canvas, x, y);	
			}
		}catch(Exception e)
		{
			addError("012", e);
		}
	}
	/**
	 * Draws the flash bar across the whole width of board row i; index is the rowWin slot and
	 * picks which pair of images is used, while isTrue picks the phase.
	 */
	private void drawRowWin(Canvas canvas, int index, int i, boolean isTrue){
		try {
			int y=canvas.getHeight()-(startBottom+(dimensions)*i+dimensions);
			Rect rect=new Rect(rectPlay.left, y, rectPlay.right, y+dimensions);
			if(isTrue){
				canvas.drawBitmap(bmpWinRow[index][1], null, rect, null);
			}
			else{
				canvas.drawBitmap(bmpWinRow[index][0], null, rect, null);
			}
		}catch(Exception e)
		{
			addError("012", e);
		}
	}
	/**
	 * Paints cell (i, j) black in one flash phase and white in the other.
	 */
	private void drawCellWin(Canvas canvas, int i, int j, boolean isTrue){
		try {
			int x=rectPlay.left+(j)*dimensions;
			int y=canvas.getHeight()-(startBottom+(dimensions)*i+dimensions);
			Rect rect=new Rect(x, y, x+dimensions, y+dimensions);
			if(isTrue){
				drawColor(canvas, rect, Color.BLACK);
			}
			else{
				drawColor(canvas, rect, Color.WHITE);
			}
		}catch(Exception e)
		{
			addError("012", e);
		}
	}	
	/**
	 * Draws cell (i, j) in its own stored colour.
	 */
	private void drawCubic(Canvas canvas, int i, int j){
		try {
			drawCubic(canvas, playCubic[i][j].index, i, j);
		}catch(Exception e)
		{
			addError("013", e);
		}
	}	
	
	/**
	 * Draws one preview cell of side dimensionsNext and returns the y of its bottom edge, or 0 if
	 * drawing failed. Only left and right halves are offered because addGrain queues pills lying
	 * flat.
	 */
	private int drawCubicNextPosition(Canvas canvas, int indexFormCubic, int index, int x, int y){
		try {
			Rect rect=new Rect(x, y, x+dimensionsNext, y+dimensionsNext);
			if(TypeGame.typeApp==TypeApp.PillMania){
				if(indexFormCubic==1){
					canvas.drawBitmap(bmpCubicsLeft[index], null, rect, null);
				}
				else if(indexFormCubic==2){
					canvas.drawBitmap(bmpCubicsRight[index], null, rect, null);
				}
				else{
					canvas.drawBitmap(bmpCubics[index], null, rect, null);
				}
			}
			else{
				canvas.drawBitmap(bmpCubics[index], null, rect, null);
			}
			y+=dimensionsNext;
		}catch(Exception e)
		{
			addError("014", e);
			y=0;
		}
		return y;
	}	
	
	/**
	 * Maps preview grid row i and column j to pixels inside rectNext and returns the bottom y of
	 * the drawn cell.
	 */
	private int drawCubicNext(Canvas canvas, int indexFormCubic, int index, int i, int j){
		try {
			int x=rectNext.left+(j)*dimensionsNext;
			int y=rectNext.top+(dimensionsNext)*i;
			return drawCubicNextPosition(canvas, indexFormCubic, index, x, y);	
		}catch(Exception e)
		{
			addError("015", e);
			return 0;
		}
	}
	
	/**
	 * Overlays the flash markers set by the deletion threads, skipping entries with index -1.
	 * drawRowWin receives the slot number first and the board row second.
	 */
	public void drawAnimation(Canvas canvas){
		for(int i=0;i<rowWin.length; i++){
			if(rowWin[i].index!=-1){
				drawRowWin(canvas, i, rowWin[i].index, rowWin[i].isTrue);
			}
		}		
		for(int i=0;i<cellWin.length; i++){
			if(cellWin[i].index!=-1){
				drawCellWin(canvas, cellWin[i].row, cellWin[i].col, cellWin[i].isTrue);
			}
		}	
	}	

	/**
	 * Draws queued forms from slot 0 downward in rectNext. Preview row i starts at -1 and grows by
	 * one per slot, leaving a blank row, and by one per form row that has a cell. Example: a line
	 * in slot 0 lands on preview row 1 and a square in slot 1 on rows 3 and 4. Drawing stops once
	 * the last drawn cell ends below rectNext.bottom minus three preview cells.
	 */
	public void drawNext(Canvas canvas) {
		try {		
			int y=rectNext.top;
			int i=-1;
			for(int o=0 ;o<=dimensionsNext; o++){	
				if(y>rectNext.bottom-dimensionsNext*3){
					break;
				}
				i++;
				for(int k=0;k<colCount;k++){	
					boolean isFirst=true;
					for(int j=0;j<colCount;j++){	
						if(nextCubic[k][j][o].index!=-1){
							if(isFirst){
								isFirst=false;
								i++;
							}							
							// Preview columns 1 and 2 show the left and right pill halves,
							// matching where addGrain puts a pill; drawCubicNextPosition ignores
							// this in BlockWall.
							int indexFormCubic=0;
							if(j==1){
								indexFormCubic=1;
							}
							else if(j==2){
								indexFormCubic=2;
							}							
							y=drawCubicNext(canvas, indexFormCubic, nextCubic[k][j][o].index, i, j);
						}
					}
				}
			}
		}catch(Exception e)
		{
			addError("016", e);
		}		
	}
	
	public void draw(){
		super.draw();
	}	
	
	/**
	 * Paints the static layer for a level: a black frame one border wide around the board, the
	 * board background, the logo and the three counter labels.
	 */
	public void setLevelBackground(Canvas canvas, int taskLevel) {
		super.setLevelBackground(canvas, taskLevel);
		try {
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            Rect rectTemp=new Rect(rectPlay.left-border, rectPlay.top-border, rectPlay.right+border, rectPlay.bottom+border);
            canvas.drawRect(rectTemp, p);
			canvas.drawBitmap(bmpPlay, null, rectPlay, null);
			canvas.drawBitmap(bmpLogo, null, rectLogo, null);
			drawText(canvas, rectLevel, "Level", 1);
			drawText(canvas, rectLines, "Lines", 1);
			drawText(canvas, rectScore, "Score", 1);
		}catch(Exception e)
		{
			addError("008", e);
		}			
	}	
	
	/**
	 * Restores the fall speed for the current level; called when a form spawns and on every
	 * sideways move or turn, which also ends a fast drop.
	 */
	private void resetRefreshRate(){
		Global.refreshRate=Global.refreshRateLevel();
	}
    
    /**
     * Advances the queue. With isAddPoint true it first places slot 0 on the board and counts the
     * spawn; then each slot takes the next slot's form, slot 10 is cleared and refilled with a
     * random shape, and the landing hint is recomputed.
     */
    public void addForm(boolean isAddPoint){        
        try {
            if(isAddPoint){                
                // numberMove counts forms spawned since moveLeft or moveRight last reset it; from
                // the fifth one on, the warning sound plays instead of the normal one.
                Global.numberMove++;                
                // showForm must read slot 0 before the shift below overwrites it.
                showForm();
                if(Global.numberMove>=5){
                    soundWarning();
                }else{
                    soundMenuenter();
                }
            }
            
            // Only index is shifted, so slot i+1's layout moves into slot i cell by cell.
            for(int i=0; i<10; i++){
                for(int j=0; j<colCount; j++){
                    for(int o=0; o<colCount; o++){	                    
                        nextCubic[o][j][i].index=nextCubic[o][j][i+1].index;
                    }
                }
            }
            // Slot 10 is emptied before the new form is written, because the add methods set only
            // the cells their shape uses.
            for(int j=0; j<colCount; j++){
                for(int o=0; o<colCount; o++){	                    
                  nextCubic[o][j][10].index=-1;  
                }
            }
            // A new form starts at the level speed even if the previous one was dropped fast.
            resetRefreshRate();
            if(TypeGame.typeApp==TypeApp.BlockWall){
                // nextInt(7) gives 0 to 6 and 0 falls through to the square, so each of the seven
                // shapes has chance one in seven.
                int rand=random.nextInt(7);
                if(rand==1){
                    addLine();
                }
                else if(rand==2){
                    addTriangle();
                }
                else if(rand==3){
                    addInflexed();
                }
                else if(rand==4){
                    addInflexed2();
                }
                else if(rand==5){
                    addCurved();
                }
                else if(rand==6){
                    addCurved2();
                }
                else{
                    addSquare();
                }
            }    
            else if(TypeGame.typeApp==TypeApp.PillMania){
                addGrain();
            }  
            // The hint must follow the newly placed form.
            indexMoveCubic();
        }catch(Exception e){
            addError("018", e);
        }
    }  
    
	/**
	 * Replaces slots 0, 1 and 2 with four-cell lines in random colours, so the next three forms
	 * are lines; the rest of the queue is kept.
	 */
	public void addGift(){
		for(int u=0; u<=2; u++){
			for(int i=0; i<colCount; i++){
				for(int j=0; j<colCount; j++){
					nextCubic[i][j][u].index=-1;
				}
			}
			nextCubic[0][0][u].index=randomCubic();
			nextCubic[0][1][u].index=randomCubic();
			nextCubic[0][2][u].index=randomCubic();
			nextCubic[0][3][u].index=randomCubic();
		}
	}    
    
	/**
	 * Shapes are written into slot 10 as [form row][form column]; form row 0 lands on the top
	 * board row and form row 1 just below it. This one is a horizontal line of four.
	 */
	public void addLine(){
		nextCubic[0][0][10].index=randomCubic();
		nextCubic[0][1][10].index=randomCubic();
		nextCubic[0][2][10].index=randomCubic();
		nextCubic[0][3][10].index=randomCubic();
	}
	
	/**
	 * A single cell over the middle of a row of three.
	 */
	public void addTriangle(){
		nextCubic[0][1][10].index=randomCubic();
		nextCubic[1][0][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
		nextCubic[1][2][10].index=randomCubic();
	}
	
	/**
	 * One cell over the left end of a row of three.
	 */
	public void addInflexed(){
		nextCubic[0][0][10].index=randomCubic();
		nextCubic[1][0][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
		nextCubic[1][2][10].index=randomCubic();
	}
	
	/**
	 * One cell over the right end of a row of three.
	 */
	public void addInflexed2(){
		nextCubic[0][2][10].index=randomCubic();
		nextCubic[1][0][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
		nextCubic[1][2][10].index=randomCubic();
	}
	
	/**
	 * Top cells at columns 0 and 1, bottom cells at 1 and 2.
	 */
	public void addCurved(){
		nextCubic[0][0][10].index=randomCubic();
		nextCubic[0][1][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
		nextCubic[1][2][10].index=randomCubic();
	}
	
	/**
	 * Top cells at columns 1 and 2, bottom cells at 0 and 1, the mirror of addCurved.
	 */
	public void addCurved2(){
		nextCubic[0][1][10].index=randomCubic();
		nextCubic[0][2][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
		nextCubic[1][0][10].index=randomCubic();
	}
	
	/**
	 * A two by two square.
	 */
	public void addSquare(){
		nextCubic[0][0][10].index=randomCubic();
		nextCubic[0][1][10].index=randomCubic();
		nextCubic[1][0][10].index=randomCubic();
		nextCubic[1][1][10].index=randomCubic();
	}

    /**
     * A flat pill of two halves in columns 1 and 2, each with its own colour; drawNext shows them
     * as left and right halves.
     */
    public void addGrain(){        
        nextCubic[0][1][10].index=randomCubic();
        nextCubic[0][2][10].index=randomCubic();        
    }
	
	// Distance the falling form can still drop, used to draw its landing hint
	private void indexMoveCubic(){
		try {
			// The hint is only computed below Const.LevelHelp; otherwise rowIndexHelp keeps its
			// last value.
			if(Global.levelIndex<Const.LevelHelp){
				// Starts at rowCount, the value that means no falling form was found.
				int rowIndex=rowCount;
				for(int j=0; j<colCount; j++){
					// isThis limits each column to its lowest falling cell, the one that would hit
					// first.
					boolean isThis=true;
					for(int i=0; i<rowCount; i++){
						if(isThis){
							if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
								int indexRow=0;
								boolean isNoLap=false;
								// Looks for the highest occupied cell below it; since this is the
								// column's lowest falling cell, anything found there is settled.
								for(int k=0; k<i; k++){
									if(playCubic[k][j].index!=-1){
										indexRow=k;
										isNoLap=true;
									}
								}                                
								// The drop distance is the gap down to the floor or to that cell.
								// Example: lowest falling cell at row 10 with a settled cell at
								// row 3 gives 10-(3+1)=6, and with nothing below it gives 10. The
								// smallest gap over all columns is how far the whole form can
								// fall.
								if(isNoLap==false){
									indexRow=i-indexRow;
									if(indexRow<rowIndex){
										rowIndex=indexRow;
									}                                    
								}
								else{
									indexRow++;
									indexRow=i-indexRow;
									if(indexRow<rowIndex){
										rowIndex=indexRow;
									}                                       
								}                                 
								isThis=false;
							}
						}
					}
				}
				rowIndexHelp=rowIndex;
			}
		}catch(Exception e)
		{
			addError("100", e);
		}			
	}
	/**
	 * Copies queue slot 0 onto the top of the board as falling cells, centred by its rightmost
	 * used column.
	 */
	private void showForm(){
		try {
			int indexS=-1;
			// indexS ends as the largest form column that has a cell.
			for(int j=0; j<colCount; j++){
				for(int i=0; i<colCount; i++){
					if(nextCubic[i][j][0].index!=-1){
						indexS=j;
					}
				}
			}
			if(indexS!=-1){
				// Example: a line using columns 0 to 3 on a 13 column board gives (13-3)/2 = 5, so
				// it appears in columns 5 to 8.
				int index=(colCount-indexS)/2;
				for(int j=0; j<colCount; j++){
					// Form row 0 goes to board row rowCount-1 and form row 1 to rowCount-2.
					int indexRow=rowCount;
					for(int i=0; i<colCount; i++){
						indexRow--;						
						if(nextCubic[i][j][0].index!=-1){
							playCubic[indexRow][index].index=nextCubic[i][j][0].index;
							playCubic[indexRow][index].isPlay=true;
						}
					}
					index++;
				}
			}
		}catch(Exception e)
		{
			addError("019", e);
		}	
	}
	
	/**
	 * Reports game over when a settled cell occupies the spawn zone: in BlockWall the middle
	 * columns of the top row, in PillMania any cell of the top row or the four middle cells of the
	 * row below.
	 */
	private boolean checkEnd(){
		boolean isEnd=false;
		try {
			// Example: 13 columns give dl = 3, so columns 3 to 9 of the top row are checked.
			int dl=colCount/4;
			int indexRow=rowCount-1;
			if(TypeGame.typeApp==TypeApp.BlockWall){
				for(int i=dl; i<colCount-dl; i++){
					if(!playCubic[indexRow][i].isPlay && playCubic[indexRow][i].index!=-1){
						isEnd=true;
					}
				}
			}
			else if(TypeGame.typeApp==TypeApp.PillMania){
				for(int i=0; i<colCount; i++){
					if(!playCubic[indexRow][i].isPlay && playCubic[indexRow][i].index!=-1){
						isEnd=true;
					}
				}
				indexRow=rowCount-2;
				// With 9 columns this covers columns 2 to 5.
				for(int i=(colCount/2)-2; i<(colCount/2)+2; i++){
					if(!playCubic[indexRow][i].isPlay && playCubic[indexRow][i].index!=-1){
						isEnd=true;
					}
				}
			}
		}catch(Exception e)
		{
			isEnd=false;
			addError("004", e);
		}		
		return isEnd;
	}
	
	/**
	 * Returns true when the falling form can drop one row: no falling cell is on row 0 and each
	 * has an empty or falling cell below. Otherwise it lands the form as a side effect, clearing
	 * isPlay and stamping the next form id on all its cells.
	 */
	private boolean checkMoveCubic(){
		// With no falling cells nothing sets this to false, so moveCubic takes its moving path,
		// which then moves nothing; in PillMania that path still looks for runs first.
		boolean isEnd=true;
		try {
			for(int i=0; i<rowCount; i++){
				for(int j=0; j<colCount; j++){
					if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
						if(i==0){
							isEnd=false;
						}
						else{
							// A falling cell below belongs to the same form and moves too, so it
							// does not block.
							if(playCubic[i-1][j].isPlay || playCubic[i-1][j].index==-1){
								
							}
							else{
								isEnd=false;
							}
						}
					}
				}
			}
			if(!isEnd){
				indexForm++;
				for(int i=0; i<rowCount; i++){
					for(int j=0; j<colCount; j++){
						if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
							playCubic[i][j].isPlay=false;
							playCubic[i][j].indexForm=indexForm;                            
						}                           
					}
				}    
			}			
		}catch(Exception e)
		{
			isEnd=false;
			addError("005", e);
		}
		return isEnd;
	}	
	
	/**
	 * One game step, called from drawLevel: checks for game over, lets the form fall one row or,
	 * once it has landed, clears rows or runs or spawns the next form.
	 */
	private void moveCubic(){
		try {	
			// Nothing advances while paused or while isAnimation is off, which changeStateKey uses
			// to hold the form during a sideways move.
			if(Global.isPause){
				return;
			}			
			if(!Global.isAnimation){
				return;
			}
			if(checkEnd()){
				showFailedLevel();
				return;
			}
			boolean isDelete=false;
			// checkMoveCubic must come before the delete checks: when it lands the form, those
			// cells become settled and can complete a row or run.
			boolean isMove=checkMoveCubic();
			if(!isMove){
				// The delete checks run only right after a landing, and the deletion threads spawn
				// the next form when they finish.
				if(TypeGame.typeApp==TypeApp.BlockWall && isDeleteRowTetris()){
					isDelete=true;
				}				
				else if(TypeGame.typeApp==TypeApp.PillMania && isDeleteRowMania()){
					isDelete=true;
				}
			}    			
			if(isDelete){
				if(TypeGame.typeApp==TypeApp.BlockWall){
					deleteRowTetris();
				}
				else if(TypeGame.typeApp==TypeApp.PillMania){
					deleteRowMania(true);
				}
			}
			else{
				if(isMove){                                                            
                   // In PillMania, runs already among settled cells are removed before the form
                   // moves, without spawning a new form since one is still falling.
                   if(TypeGame.typeApp==TypeApp.PillMania){
                        if(isDeleteRowMania()){                            
                            deleteRowMania(false);
                            return;
                        }
                    } 
					// Scanning from low rows upward moves a form's lower cells first, so each cell
					// above finds the spot below it already vacated; in the opposite order the
					// upper cells would stay behind.
					for(int i=1; i<rowCount; i++){
						for(int j=0; j<colCount; j++){
							if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
																
								if(playCubic[i-1][j].index==-1){
									playCubic[i-1][j].index=playCubic[i][j].index;
                                    playCubic[i-1][j].isPlay=playCubic[i][j].isPlay;
                                    playCubic[i-1][j].indexForm=playCubic[i][j].indexForm;
                                    playCubic[i-1][j].isVirus=playCubic[i][j].isVirus;                                        
									playCubic[i][j].index=-1;
									playCubic[i][j].isPlay=false;   
                                    playCubic[i][j].indexForm=-1;                                        
                                    playCubic[i][j].isVirus=false;
								}								
							}
						}
					}
                    indexMoveCubic();
				}
				else{
					// A landed form with nothing to clear is followed at once by the next one.
					if(Global.isAnimation){
						addForm(true);
					}
				}
			}			
		}catch(Exception e)
		{
			addError("006", e);
		}
	}

	/**
	 * Counts one cleared line and decides whether it completes the level. If so, the level is
	 * scored and ended and the row is left in place; otherwise the row is scored, every row above
	 * moves down one and the top row is emptied. Returns true when the level ended.
	 */
	public boolean deleteRow(int indexRow)
	{
		Global.linesValue++;
		boolean isEnd=false;
		boolean isAddLevelScore=true; 
		// In pixel mode only clearing the bottom row ends the level.
		if(Global.isPixel){
			if(indexRow==0){
				isAddLevelScore=true;
			}else{
				isAddLevelScore=false;
			}
		}else{
			// Otherwise the level ends on every 10th line up to 50, every 20th up to 100, every
			// 50th up to 250, every 75th up to 500 and every 100th after that. Example: the 60th
			// line is above 50 and 60 % 20 == 0, so it ends the level; the 55th does not.
			if(Global.linesValue>500){
				if(Global.linesValue%100==0){
					isAddLevelScore=true;
				}
				else{
					isAddLevelScore=false;
				}
			}
			else if(Global.linesValue>250){
				if(Global.linesValue%75==0){
					isAddLevelScore=true;
				}
				else{
					isAddLevelScore=false;
				}
			}
			else if(Global.linesValue>100){
				if(Global.linesValue%50==0){
					isAddLevelScore=true;
				}
				else{
					isAddLevelScore=false;
				}
			}
			else if(Global.linesValue>50){
				if(Global.linesValue%20==0){
					isAddLevelScore=true;
				}
				else{
					isAddLevelScore=false;
				}
			}
			else{
				if(Global.linesValue%10==0){
					isAddLevelScore=true;
				}
				else{
					isAddLevelScore=false;
				}
			}
		}
		if(isAddLevelScore){
			addScoreValue(1000);
			isEnd=true;
			showNextLevel();
			soundLevel();
		}
		else{
			addScoreValue(Const.deleteRowPrice1);
			try {
				for(int i=indexRow; i<rowCount-1; i++){
					for(int j=0; j<colCount; j++){
						playCubic[i][j].index=playCubic[i+1][j].index;
						playCubic[i][j].isPlay=playCubic[i+1][j].isPlay;
						playCubic[i][j].indexForm=playCubic[i+1][j].indexForm;
						playCubic[i][j].isVirus=playCubic[i+1][j].isVirus;
					}
				}
				for(int j=0; j<colCount; j++){
					playCubic[rowCount-1][j].index=-1;
					playCubic[rowCount-1][j].isPlay=false;
					playCubic[rowCount-1][j].indexForm=-1;
					playCubic[rowCount-1][j].isVirus=false;
				}
			}catch(Exception e)
			{
				addError("008", e);
			}
		}
		return isEnd;
	}	
	
	/**
	 * Whether cell (i, j) lets a neighbour of the given form fall: rows outside the board count as
	 * blocked, columns outside as free, an empty cell as free, a cell of the same form as blocked
	 * and any other cell as free.
	 */
	public boolean isCellSpace(int i, int j, int indexForm){
		if(i<0 || i>=rowCount){
			return false;
		}		
		if(j<0 || j>=colCount){
			return true;
		}		
		if(playCubic[i][j].index==-1){
			return true;
		}			
		if(playCubic[i][j].indexForm==indexForm){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Whether cell (i, j) is free: false outside the rows, true outside the columns or when empty.
	 */
	public boolean isCellSpace(int i, int j){
		if(i<0 || i>=rowCount){
			return false;
		}		
		if(j<0 || j>=colCount){
			return true;
		}		
		if(playCubic[i][j].index==-1){
			return true;
		}			
		return false;	
	}	
	
	/**
	 * Whether cell (i, j) is an occupied cell on the board with the given form id and the same
	 * isPlay state; used to find a pill's partner.
	 */
	public boolean isCellSelf(int i, int j, int indexForm, boolean isPlay){
		if(i<0 || i>=rowCount){
			return false;
		}		
		if(j<0 || j>=colCount){
			return false;
		}		
		if(playCubic[i][j].index==-1){
			return false;
		}			
		if(playCubic[i][j].indexForm==indexForm && playCubic[i][j].isPlay==isPlay){
			return true;
		}else{
			return false;
		}	
	}	
	
	// Let unsupported pill halves fall until nothing moves
	public void checkCellSpace(){
		// Each pass scans settled, non-virus cells from row 1 upward, and passes repeat until one
		// moves nothing.
		boolean isCheck=false;
		do{
		isCheck=false;
		for(int i=1; i<rowCount; i++){
			for(int j=0; j<colCount; j++){		
				if(!playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
					if(!playCubic[i][j].isVirus){
						if(isCellSpace(i-1, j)){
							// A cell drops only when the cell below is free and neither side
							// neighbour belongs to its own form, so a half still joined to its
							// partner stays put.
							if(isCellSpace(i, j-1, playCubic[i][j].indexForm) && isCellSpace(i, j+1, playCubic[i][j].indexForm)){
								isCheck=true;
								// The whole column above moves down one row with the cell, and the
								// top cell of that column is emptied.
								for(int o=i-1; o<rowCount-1; o++){
									playCubic[o][j].index=playCubic[o+1][j].index;
									playCubic[o][j].isPlay=playCubic[o+1][j].isPlay;          
									playCubic[o][j].indexForm=playCubic[o+1][j].indexForm;  
									playCubic[o][j].isVirus=playCubic[o+1][j].isVirus;    
								}
								playCubic[rowCount-1][j].index=-1;
								playCubic[rowCount-1][j].isPlay=false;   
								playCubic[rowCount-1][j].indexForm=-1;  
								playCubic[rowCount-1][j].isVirus=false;                                     
							}
						}
					}
				}
			}
		}
		}while(isCheck);
	}
	
	/**
	 * Removes the cell at (indexRow, indexColumn), scores 100 and counts a line; the cells above
	 * it in that column slide down by one up to the first gap. In PillMania it returns true and
	 * ends the level once no virus is left.
	 */
	public boolean deleteCell(int indexRow, int indexColumn)
	{
		Global.linesValue++;
		boolean isEnd=false;
		addScoreValue(100);
		try {
			int i=indexRow;
			int index=-1;
			// Example: removing row 2 with rows 3 and 4 filled and row 5 empty copies row 3 to 2
			// and row 4 to 3, records the gap at 4 and empties row 4. With no gap, the top row is
			// emptied.
			while(i<rowCount-1){
				if(index==-1){					
					if(playCubic[i+1][indexColumn].index!=-1){
						playCubic[i][indexColumn].index=playCubic[i+1][indexColumn].index;
						playCubic[i][indexColumn].isPlay=playCubic[i+1][indexColumn].isPlay;
						playCubic[i][indexColumn].isVirus=playCubic[i+1][indexColumn].isVirus;
						playCubic[i][indexColumn].indexForm=playCubic[i+1][indexColumn].indexForm;
					}
					else{
						index=i;
					}
				}
				i++;
			}
			if(index==-1){
				index=rowCount-1;
			}
			playCubic[index][indexColumn].index=-1;
			playCubic[index][indexColumn].isPlay=false;
			playCubic[index][indexColumn].isVirus=false;
			playCubic[index][indexColumn].indexForm=-1;            
		}catch(Exception e)
		{
			addError("008", e);
		}
        // Viruses count only while their cell is occupied.
        if(TypeGame.typeApp==TypeApp.PillMania){
            isEnd=true;
            for(int z=0; z<rowCount; z++){
                for(int y=0; y<colCount; y++){
                    if(playCubic[z][y].isVirus && playCubic[z][y].index!=-1){
                        isEnd=false;
                    }
                }
            }  
            if(isEnd){                
                addScoreValue(1000);
                showNextLevel();
                soundLevel();
            }                     
        }
		return isEnd;
	}
	
	/**
	 * Clears full rows for BlockWall. In pixel mode a settled full bottom row goes straight to
	 * deleteRow(0), which ends the level; otherwise a new thread flashes, deletes, scores and
	 * spawns the next form, so its sleeps do not block the caller.
	 */
	public void deleteRowTetris(){
		if(Global.isPixel){
			boolean isEnd=true;
			for(int j=0; j<colCount; j++){		
				if(playCubic[0][j].isPlay || playCubic[0][j].index==-1){
					isEnd=false;
				}
			}
			if(isEnd){
				deleteRow(0);
				return;
			}
		}		
		Thread thread = new Thread() {       
            public void run() {                
                try {
                	startThread();
                	int indexRowWin=-1;
                	// Each row with no empty cell takes the next rowWin slot and flashes three
                	// times, 20 ms per phase.
                	for(int i=0; i<rowCount; i++){
                		boolean isCheckEnd=true;
                    	for(int j=0; j<colCount; j++){ 
                    		if(playCubic[i][j].index==-1){
                        		isCheckEnd=false;
                        	}
                    	}
                    	if(isCheckEnd){
	                    	indexRowWin++;
	                    	for(int k=0; k<3; k++){
	                    		rowWin[indexRowWin].index=i;
	        					rowWin[indexRowWin].isTrue=false;
	                    		Global.mag.draw();
								sleep(20);
	                    		rowWin[indexRowWin].index=i;
	        					rowWin[indexRowWin].isTrue=true;
	                    		Global.mag.draw();
								sleep(20);
	                    	}
                    	}
                	}
                	// Slots are freed before deleting so the flash is not drawn over shifted rows.
                	for(int i=0; i<rowWin.length; i++){
                		rowWin[i].index=-1;
                	}
                	Global.mag.drawGame();                	
                	
            		boolean isCheckEnd=true;
            		int indexDeleteRow=0;
            		// deleteRow moves the rows above down, so the for loop skips the row that
            		// lands at i; the outer loop rescans until a pass finds no fully settled row.
            		while(isCheckEnd)
            		{
            			isCheckEnd=false;
	                    for(int i=0; i<rowCount; i++){
	                    	boolean isCheckEnd2=true;
	                    	for(int j=0; j<colCount; j++){ 
	                    		if(!playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
	                        		
	                        	}
	                        	else{
	                        		isCheckEnd2=false;
	                        	}
	                    	}
	                    	if(isCheckEnd2){ 
	                    		indexDeleteRow++;
	                    		// When deleteRow ends the level the thread stops here, skipping
	                    		// the combo score, endThread and the next form.
	                    		if(deleteRow(i)){
	                    			return;
	                    		}
	                    		isCheckEnd=true;
	                    		
	                    		Global.mag.draw();
	            				sleep(10);
	                    	}
	                    }
            		}   
            		// Rows cleared together earn a bonus: two, three and four rows add
            		// deleteRowPrice2, 3 and 4 with their own sound, a single row plays the line
            		// sound, and counts up to four all vibrate.
            		if(indexDeleteRow==4){
            			soundFantastic();
            			addScoreValue(Const.deleteRowPrice4);
            			Global.act.vibrate();
            		}
            		else if(indexDeleteRow==3){
            			soundExcellent();
            			addScoreValue(Const.deleteRowPrice3);
            			Global.act.vibrate();
            		}
            		else if(indexDeleteRow==2){
            			soundGoodjob();
            			addScoreValue(Const.deleteRowPrice2);
            			Global.act.vibrate();
            		}
            		else if(indexDeleteRow==1){
            			soundLineadd();
            			Global.act.vibrate();
            		}
            		else if(indexDeleteRow<=1){
            			Global.act.vibrate();
            		}
                    Global.mag.drawGame();
					// endThread is called before addForm, so the next form is spawned only after
					// the deletion work is closed.
					endThread();                	
                	addForm(true);

                } catch (Exception e) {
                	addError("007", e);
                }
            }   
		};
		thread.start();
	}	
	
	/**
	 * Clears one run of four or more same-coloured cells for PillMania on a new thread: finds the
	 * run, flashes it, deletes its cells, lets loose pill halves fall and scores by cell count.
	 * isAddForm says whether to spawn the next form afterwards.
	 */
	public void deleteRowMania(final boolean isAddForm){
		Thread thread = new Thread() {       
            public void run() {                
                try {
                    startThread();
                    boolean [][]matrixCheck=new boolean[rowCount][colCount];
                    for(int i=0; i<rowCount; i++){
                		for(int j=0; j<colCount; j++){
                            matrixCheck[i][j]=false;
                        }
                    }
                    boolean isCheckEnd=true;
                    // Row scan: countRow counts cells equal to the one before, so 3 means a run of
                    // four. Only the first run found is marked, since clearing isCheckEnd stops
                    // all further scanning.
                    for(int i=0; i<rowCount; i++){
                        if(isCheckEnd){
                            int countRow=0;
                            int indexCube=-1;
                            for(int j=0; j<colCount; j++){
                                if(isCheckEnd){
                                    if(playCubic[i][j].index!=-1 && playCubic[i][j].index==indexCube){
                                        countRow++;
                                        indexCube=playCubic[i][j].index;       
                                    }
                                    else{
                                        if(countRow>=3){
                                            // The run ended at column j-1 and holds countRow+1
                                            // cells. Example: equal colours in columns 2 to 5 and
                                            // a different one at 6 give countRow 3 at j=6, marking
                                            // columns 5, 4, 3 and 2.
                                            for(int k=1; k<countRow+2; k++){
                                                matrixCheck[i][j-k]=true;
                                            }
                                            isCheckEnd=false;
                                        }
                                        indexCube=playCubic[i][j].index;
                                        countRow=0;                           
                                    }
                                }                                
                            }
                            // A run reaching the last column is marked back from colCount-1.
                            if(countRow>=3){                                
                                for(int k=1; k<countRow+2; k++){
                                    matrixCheck[i][colCount-k]=true;
                                }
                                isCheckEnd=false;
                            }                            
                        }
                    }
                    // Column scan with the same rule; it finds nothing once a row run was found.
                    for(int i=0; i<colCount; i++){
                        if(isCheckEnd){
                            int countRow=0;
                            int indexCube=-1;
                            for(int j=0; j<rowCount; j++){
                     		   if(isCheckEnd){
                                    if(playCubic[j][i].index!=-1 && playCubic[j][i].index==indexCube){
                                        countRow++;
                                        indexCube=playCubic[j][i].index;     
                                    }
                                    else{
                                        if(countRow>=3){
                                            for(int k=1; k<countRow+2; k++){
                                                matrixCheck[j-k][i]=true;
                                            }
                                            isCheckEnd=false;
                                        }
                                        indexCube=playCubic[j][i].index;
                                        countRow=0;                                  
                                    }
                                }
                            }
                            if(countRow>=3){                                
                                for(int k=1; k<countRow+2; k++){
                                    matrixCheck[rowCount-k][i]=true;
                                }
                                isCheckEnd=false;
                            }                            
                        }
                    }
                    // Marked cells fill cellWin in board order and flash white, then black, for
                    // 250 ms each.
                    if(!isCheckEnd){
                    	int cellWinIndex=-1; 
                    	for(int i=0; i<rowCount; i++){
                    		for(int j=0; j<colCount; j++){ 
                                if(matrixCheck[i][j]){
                                    cellWinIndex++;
                                    cellWin[cellWinIndex].index=cellWinIndex;
                                    cellWin[cellWinIndex].row=i;
                                    cellWin[cellWinIndex].col=j;
                                    cellWin[cellWinIndex].isTrue=false;
                                }
                            }
                     	}
                    	Global.mag.draw();
                        sleep(250);
                    	for(int i=0; i<=cellWinIndex; i++){								
							if(cellWin[i].index!=-1){
								cellWin[i].isTrue=true;
							}
						}
                    	Global.mag.draw();
                        sleep(250);    
                    }
                    // Hiding the flash clears only index; row and col stay set for the deletion
                    // loop.
                    for(int i=0; i<cellWin.length; i++){
                        cellWin[i].index=-1;
                    }
                    boolean isCheckEnd2=true;
                    int indexDeleteRow=0;
                    // Deletes each pending cell and marks it done with row -1; the loop ends after
                    // a pass finds nothing pending.
                    while(isCheckEnd2){
                        isCheckEnd2=false;
                    	for(int i=0; i<cellWin.length; i++){								
							if(cellWin[i].row!=-1){
                                isCheckEnd2=true;
                                indexDeleteRow++;
                                // If that deletion ended the level, the pending entries are
                                // cleared and the thread stops without scoring or spawning.
                                if(deleteCell(cellWin[i].row, cellWin[i].col)){
                                    for(int j=0; j<cellWin.length; j++){
                                        cellWin[j].row=-1;
                                    }
                                    return;
                                }
                                // Removing a cell pulls the cells above it down, so every pending
                                // entry on a higher row has its row lowered by one.
                                for(int j=0; j<cellWin.length; j++){	
                                    if(cellWin[j].row>cellWin[i].row){
                                        cellWin[j].row-=1;
                                    }
                                }
                                cellWin[i].row=-1;
							}
						}
                        Global.mag.draw();
                        sleep(100);
                    }
                    Global.mag.draw();
                    sleep(100);
                    // Once the run is gone, halves left without support fall.
                    checkCellSpace();                    
                    // indexDeleteRow here counts deleted cells, so a run of four earns the top
                    // bonus.
                    if(indexDeleteRow==4){
                        soundFantastic();                        
                        addScoreValue(Const.deleteRowPrice4);
                    }
                    else if(indexDeleteRow==3){
                        soundExcellent();                        
                        addScoreValue(Const.deleteRowPrice3);
                    }
                    else if(indexDeleteRow==2){
                        soundGoodjob();                        
                        addScoreValue(Const.deleteRowPrice2);
                    }   
                    else if(indexDeleteRow==1){
                        soundLineadd();                        
                    }
                    
                    Global.mag.drawGame();
					endThread(); 
                    if(isAddForm){
                        addForm(true);
                    }       

                } catch (Exception e) {
                    addError("007", e);
                }
            }   
		};
		thread.start();
	}		

	/**
	 * True when some row is filled entirely with settled cells; a falling cell keeps its row from
	 * counting.
	 */
	public boolean isDeleteRowTetris(){
		boolean isCheckEnd=false;
		try {
	    for(int i=0; i<rowCount; i++){
	    	isCheckEnd=true;
	    	for(int j=0; j<colCount; j++){ 
	    		if(playCubic[i][j].isPlay || playCubic[i][j].index==-1){
	        		isCheckEnd=false;
	        	}
	    	}
	    	if(isCheckEnd){    		
	    		return true;
	    	}
	    }
		}catch(Exception e)
		{
			addError("101", e);
		}		
		return false;		
	}    

	/**
	 * True when a row or column holds four or more same-coloured settled cells in a row, the run
	 * length deleteRowMania looks for; a falling cell breaks a run.
	 */
	public boolean isDeleteRowMania(){
        try {
            for(int i=0; i<rowCount; i++){
                int countRow=0;
                int indexCube=-1;
                for(int j=0; j<colCount; j++){
                    if(!playCubic[i][j].isPlay && playCubic[i][j].index!=-1 && playCubic[i][j].index==indexCube){
                        countRow++;
                        indexCube=playCubic[i][j].index;                            
                    }
                    else{
                        if(countRow>=3){
                            return true;
                        }
                        indexCube=playCubic[i][j].index;
                        countRow=0;                            
                    }                          
                }                
                if(countRow>=3){
                    return true;
                }
            }
            for(int i=0; i<colCount; i++){
                int countRow=0;
                int indexCube=-1;
                for(int j=0; j<rowCount; j++){
                    if(!playCubic[j][i].isPlay && playCubic[j][i].index!=-1 && playCubic[j][i].index==indexCube){
                        countRow++;
                        indexCube=playCubic[j][i].index;                            
                    }
                    else{
                        if(countRow>=3){
                            return true;
                        }
                        indexCube=playCubic[j][i].index;
                        countRow=0;                           
                    }                            
                }
                if(countRow>=3){
                    return true;
                }
            }
        }catch(Exception e)
        {
            addError("101", e);
        }		
        return false;		
    }     
    
	
	/**
	 * True when every falling cell has a column to its left that is empty or holds another falling
	 * cell; a falling cell in column 0 or beside a settled cell blocks the move.
	 */
	private boolean checkLeft(){
		boolean isEnd=true;
		try {
		    for(int i=0; i<rowCount; i++){
				for(int j=0; j<colCount; j++){
			    	if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
			        	if(j==0){
			        		isEnd=false;
			        	}
			       	 	else{
			            	if(playCubic[i][j-1].isPlay || playCubic[i][j-1].index==-1){
			            		
			            	}
			            	else{
			                	isEnd=false;
			            	}
			        	}
			    	}
				}
		    }
		}catch(Exception e)
		{
			isEnd=false;
			addError("002", e);
		}
		return isEnd;
	}
	
	/**
	 * Moves the falling form one column left if checkLeft allows it, restoring the level speed and
	 * resetting the spawn counter numberMove.
	 */
	public void moveLeft(){
		resetRefreshRate();
		Global.numberMove=0;
        try {            
            if(!checkLeft()){
		        return;
		    }
		    // Columns are walked left to right so each cell moves into a spot its left neighbour
		    // has just vacated.
		    for(int j=1; j<colCount; j++){
				for(int i=0; i<rowCount; i++){
			    	if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
			        	if(playCubic[i][j-1].index==-1){
			            	playCubic[i][j-1].index=playCubic[i][j].index;
			            	playCubic[i][j-1].isPlay=playCubic[i][j].isPlay;
                            playCubic[i][j-1].indexForm=playCubic[i][j].indexForm;
                            playCubic[i][j-1].isVirus=playCubic[i][j].isVirus;                                    
			            	playCubic[i][j].index=-1;
			            	playCubic[i][j].isPlay=false;
                            playCubic[i][j].indexForm=-1;                                
                            playCubic[i][j].isVirus=false;
			        	}
			    	}
				}
		    }            
            indexMoveCubic();
        }catch(Exception e)
        {
        	addError("003", e);
        }
	}
	
	/**
	 * True when every falling cell has a column to its right that is empty or holds another
	 * falling cell.
	 */
	private boolean checkRight(){
		boolean isEnd=true;
		try {
		    for(int i=0; i<rowCount; i++){
				for(int j=0; j<colCount; j++){
			    	if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
			        	if(j+1==colCount){
			        		isEnd=false;
			        	}
			       	 	else{
			            	if(playCubic[i][j+1].isPlay || playCubic[i][j+1].index==-1){
			            		
			            	}
			            	else{
			                	isEnd=false;
			            	}
			        	}
			    	}
				}
		    }
		}catch(Exception e)
		{
			isEnd=false;
			addError("000", e);
		}		
		return isEnd;
	}	
	
	/**
	 * Moves the falling form one column right under the same rules as moveLeft.
	 */
	public void moveRight(){
		resetRefreshRate();
		Global.numberMove=0;
        try {            
            if(!checkRight()){
		        return;
		    }
		    // Right to left, so the rightmost cell moves first. Once checkRight passed, column
		    // colCount-1 holds no falling cell, so j+1 is never read past the board.
		    for(int j=colCount-1; j>=0; j--){
				for(int i=0; i<rowCount; i++){
			    	if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
			        	if(playCubic[i][j+1].index==-1){
			            	playCubic[i][j+1].index=playCubic[i][j].index;
			            	playCubic[i][j+1].isPlay=playCubic[i][j].isPlay;
                            playCubic[i][j+1].indexForm=playCubic[i][j].indexForm;
                            playCubic[i][j+1].isVirus=playCubic[i][j].isVirus;
			            	playCubic[i][j].index=-1;
			            	playCubic[i][j].isPlay=false;
                            playCubic[i][j].indexForm=-1;
                            playCubic[i][j].isVirus=false;
			        	}
			    	}
				}
		    }            
            indexMoveCubic();
        }catch(Exception e)
        {
        	addError("001", e);
        }
	}	
	
	// Rotate the falling form inside its bounding box
	public void moveUp(){
        // Finds the bounding box of the falling cells, widens three-cell-long boxes to three by
        // three where allowed, then applies the turn that matches the box shape. Only index and
        // isPlay move, except in the two-cell pill cases, which also move indexForm and isVirus.
        // The shape tests use spans taken before any turn, so a form turned by one branch is not
        // turned again by a later one.
        try {
            resetRefreshRate();
            int indexRowBottom=-1;
            int indexRowTop=-1;
            int indexColumnLeft=-1;
            int indexColumnRight=-1;     
            
                // indexRowTop ends as the smallest row index and indexRowBottom as the largest;
                // since row 0 is drawn at the bottom, indexRowBottom is the visually highest row.
                for(int i=0; i<rowCount; i++){
                for(int j=0;j<colCount; j++){
                    if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
                        if(indexRowTop==-1){
                            indexRowTop=i;
                        }
                        indexRowBottom=i;
                    }
                }            
             }
            
            for(int j=0;j<colCount; j++){
                for(int i=0; i<rowCount; i++){
                    if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){
                        if(indexColumnLeft==-1){
                            indexColumnLeft=j;
                        }
                        indexColumnRight=j;
                    }
                }    
            } 
   
            // No falling cells means nothing to turn.
            if(indexRowBottom==-1 || indexRowTop==-1 || indexColumnLeft==-1 || indexColumnRight==-1)
            {
                return;
            }
            
            // Spans are one less than the box size: 2 and 1 mean three columns by two rows.
            int tempCountColumn=indexColumnRight-indexColumnLeft;
            int tempCountRow=indexRowBottom-indexRowTop;
            
            // A three wide, two tall form gets the row below its box added when that row is empty
            // across the box, or when that row would be -1, making a three by three box.
            if(tempCountColumn==2 && tempCountRow==1){
                    int indexRow=indexRowTop-1;
                    if(indexRow>=0){
                        boolean isFull=true;
                        for(int k=indexColumnLeft; k<=indexColumnRight; k++){
                            if(playCubic[indexRow][k].index!=-1){
                                isFull=false;
                            }
                        }
                        if(isFull){
                            indexRowTop=indexRow;
                        }
                    }
                    else{
                        indexRowTop=indexRow;
                    }
               }
            tempCountRow=indexRowBottom-indexRowTop;
                
            // Likewise a two wide, three tall form gets the column to its left added when that
            // column is empty, or when it would be -1.
            if(tempCountRow==2 && tempCountColumn==1){
                int indexColumn=indexColumnLeft-1;
                if(indexColumn>=0){
                    boolean isFull=true;
                    for(int k=indexRowTop; k<=indexRowBottom; k++){
                        if(playCubic[k][indexColumn].index!=-1){
                            isFull=false;
                        }
                    }
                    if(isFull){
                        indexColumnLeft=indexColumn;
                    }  
                }
                else{
                    indexColumnLeft=indexColumn;
                }                    
            }
                    
            // Two by two square: each cell moves one step round (bottom,left), (bottom,left+1),
            // (bottom-1,left+1), (bottom-1,left), which keeps the shape and turns the colours.
            if(tempCountRow==1){
                    if(tempCountRow==indexColumnRight-indexColumnLeft){                       

                        cubicHold[0].index=playCubic[indexRowBottom][indexColumnLeft].index;
                        cubicHold[0].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay;  
                        cubicHold[1].index=playCubic[indexRowBottom][indexColumnLeft+1].index;
                        cubicHold[1].isPlay=playCubic[indexRowBottom][indexColumnLeft+1].isPlay;                        
                        cubicHold[2].index=playCubic[indexRowBottom-1][indexColumnLeft+1].index;   
                        cubicHold[2].isPlay=playCubic[indexRowBottom-1][indexColumnLeft+1].isPlay; 
                        cubicHold[3].index=playCubic[indexRowBottom-1][indexColumnLeft].index;        
                        cubicHold[3].isPlay=playCubic[indexRowBottom-1][indexColumnLeft].isPlay;

                        playCubic[indexRowBottom][indexColumnLeft+1].index=cubicHold[0].index;
                        playCubic[indexRowBottom][indexColumnLeft+1].isPlay=cubicHold[0].isPlay;                        
                        playCubic[indexRowBottom-1][indexColumnLeft+1].index=cubicHold[1].index;   
                        playCubic[indexRowBottom-1][indexColumnLeft+1].isPlay=cubicHold[1].isPlay; 
                        playCubic[indexRowBottom-1][indexColumnLeft].index=cubicHold[2].index;        
                        playCubic[indexRowBottom-1][indexColumnLeft].isPlay=cubicHold[2].isPlay;
                        playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[3].index;        
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[3].isPlay;
                    }
            }
            
            // Three by three box: the eight border cells are saved in ring order and each is
            // written two ring steps on, a quarter turn; the centre cell (bottom-1, left+1) stays.
            if(tempCountRow==2 && tempCountRow==indexColumnRight-indexColumnLeft){
                if(indexColumnLeft==-1){

                }
                else{
                    cubicHold[0].index=playCubic[indexRowBottom][indexColumnLeft].index;
                    cubicHold[0].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay;  
                    cubicHold[1].index=playCubic[indexRowBottom][indexColumnLeft+1].index;
                    cubicHold[1].isPlay=playCubic[indexRowBottom][indexColumnLeft+1].isPlay;                  
                    cubicHold[2].index=playCubic[indexRowBottom][indexColumnLeft+2].index;
                    cubicHold[2].isPlay=playCubic[indexRowBottom][indexColumnLeft+2].isPlay;                    
                    cubicHold[3].index=playCubic[indexRowBottom-1][indexColumnLeft+2].index;
                    cubicHold[3].isPlay=playCubic[indexRowBottom-1][indexColumnLeft+2].isPlay;                    
                    cubicHold[4].index=playCubic[indexRowBottom-2][indexColumnLeft+2].index;
                    cubicHold[4].isPlay=playCubic[indexRowBottom-2][indexColumnLeft+2].isPlay;                    
                    cubicHold[5].index=playCubic[indexRowBottom-2][indexColumnLeft+1].index;
                    cubicHold[5].isPlay=playCubic[indexRowBottom-2][indexColumnLeft+1].isPlay;                    
                    cubicHold[6].index=playCubic[indexRowBottom-2][indexColumnLeft].index;
                    cubicHold[6].isPlay=playCubic[indexRowBottom-2][indexColumnLeft].isPlay;                  

                    cubicHold[7].index=playCubic[indexRowBottom-1][indexColumnLeft].index;
                    cubicHold[7].isPlay=playCubic[indexRowBottom-1][indexColumnLeft].isPlay;  

                    playCubic[indexRowBottom][indexColumnLeft+2].index=cubicHold[0].index;
                    playCubic[indexRowBottom][indexColumnLeft+2].isPlay=cubicHold[0].isPlay;     
                    playCubic[indexRowBottom-1][indexColumnLeft+2].index=cubicHold[1].index;
                    playCubic[indexRowBottom-1][indexColumnLeft+2].isPlay=cubicHold[1].isPlay;                                         
                    playCubic[indexRowBottom-2][indexColumnLeft+2].index=cubicHold[2].index;
                    playCubic[indexRowBottom-2][indexColumnLeft+2].isPlay=cubicHold[2].isPlay;                    
                    playCubic[indexRowBottom-2][indexColumnLeft+1].index=cubicHold[3].index;
                    playCubic[indexRowBottom-2][indexColumnLeft+1].isPlay=cubicHold[3].isPlay;                    
                    playCubic[indexRowBottom-2][indexColumnLeft].index=cubicHold[4].index;
                    playCubic[indexRowBottom-2][indexColumnLeft].isPlay=cubicHold[4].isPlay;                    
                    playCubic[indexRowBottom-1][indexColumnLeft].index=cubicHold[5].index;
                    playCubic[indexRowBottom-1][indexColumnLeft].isPlay=cubicHold[5].isPlay;                    
                    playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[6].index;
                    playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[6].isPlay;                  
                    
                    playCubic[indexRowBottom][indexColumnLeft+1].index=cubicHold[7].index;
                    playCubic[indexRowBottom][indexColumnLeft+1].isPlay=cubicHold[7].isPlay;
                }
            }  
            
            // Recomputed because the left-column widening may have changed indexColumnLeft.
            tempCountColumn=indexColumnRight-indexColumnLeft;
            // Horizontal line of four: when the three cells below its left end are empty, it
            // becomes a vertical line in the left column reaching from its own row down three
            // rows.
            if(tempCountColumn==3 && tempCountRow==0){
                int indexRow=indexRowBottom-3;
                if(indexRow>=0){
                    boolean isCheckEnd2=true;
                    for(int k=indexRowBottom-1; k>=indexRow; k--){
                        if(playCubic[k][indexColumnLeft].index!=-1){
                            isCheckEnd2=false;
                        }
                    }
                    if(isCheckEnd2){                              
                        cubicHold[0].index=playCubic[indexRowBottom][indexColumnLeft].index;
                        cubicHold[0].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay; 
                        playCubic[indexRowBottom][indexColumnLeft].index=-1;                    
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=false;
                        
                        cubicHold[1].index=playCubic[indexRowBottom][indexColumnLeft+1].index;
                        cubicHold[1].isPlay=playCubic[indexRowBottom][indexColumnLeft+1].isPlay;
                        playCubic[indexRowBottom][indexColumnLeft+1].index=-1;               
                        playCubic[indexRowBottom][indexColumnLeft+1].isPlay=false;                     
                        
                        cubicHold[2].index=playCubic[indexRowBottom][indexColumnLeft+2].index;
                        cubicHold[2].isPlay=playCubic[indexRowBottom][indexColumnLeft+2].isPlay;
                        playCubic[indexRowBottom][indexColumnLeft+2].index=-1;               
                        playCubic[indexRowBottom][indexColumnLeft+2].isPlay=false;   
                        
                        cubicHold[3].index=playCubic[indexRowBottom][indexColumnLeft+3].index;
                        cubicHold[3].isPlay=playCubic[indexRowBottom][indexColumnLeft+3].isPlay;
                        playCubic[indexRowBottom][indexColumnLeft+3].index=-1;               
                        playCubic[indexRowBottom][indexColumnLeft+3].isPlay=false;                           

                        playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[0].index;
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[0].isPlay;                      
                        playCubic[indexRowBottom-1][indexColumnLeft].index=cubicHold[1].index;
                        playCubic[indexRowBottom-1][indexColumnLeft].isPlay=cubicHold[1].isPlay;                                                                  
                        playCubic[indexRowBottom-2][indexColumnLeft].index=cubicHold[2].index;
                        playCubic[indexRowBottom-2][indexColumnLeft].isPlay=cubicHold[2].isPlay; 
                        playCubic[indexRowBottom-3][indexColumnLeft].index=cubicHold[3].index;
                        playCubic[indexRowBottom-3][indexColumnLeft].isPlay=cubicHold[3].isPlay;                         
                    }    
                }
            }
            
            // Vertical line of four: when the three cells right of its highest cell are empty, it
            // becomes a horizontal line along that row starting at its column. Each source cell is
            // emptied after being saved, so the cells the line leaves end up empty.
            if(tempCountRow==3 && tempCountColumn==0){
                int indexColumn=indexColumnRight+3;
                if(indexColumn<colCount){
                    boolean isCheckEnd2=true;
                    for(int k=indexColumnRight+1; k<=indexColumn; k++){
                        if(playCubic[indexRowBottom][k].index!=-1){
                            isCheckEnd2=false;
                        }
                    }
                    if(isCheckEnd2){                              
                        cubicHold[0].index=playCubic[indexRowBottom][indexColumnLeft].index;
                        cubicHold[0].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay; 
                        playCubic[indexRowBottom][indexColumnLeft].index=-1;                    
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=false;
                        
                        cubicHold[1].index=playCubic[indexRowBottom-1][indexColumnLeft].index;
                        cubicHold[1].isPlay=playCubic[indexRowBottom-1][indexColumnLeft].isPlay;
                        playCubic[indexRowBottom-1][indexColumnLeft].index=-1;               
                        playCubic[indexRowBottom-1][indexColumnLeft].isPlay=false;                     
                        
                        cubicHold[2].index=playCubic[indexRowBottom-2][indexColumnLeft].index;
                        cubicHold[2].isPlay=playCubic[indexRowBottom-2][indexColumnLeft].isPlay;
                        playCubic[indexRowBottom-2][indexColumnLeft].index=-1;               
                        playCubic[indexRowBottom-2][indexColumnLeft].isPlay=false;   
                        
                        cubicHold[3].index=playCubic[indexRowBottom-3][indexColumnLeft].index;
                        cubicHold[3].isPlay=playCubic[indexRowBottom-3][indexColumnLeft].isPlay;
                        playCubic[indexRowBottom-3][indexColumnLeft].index=-1;               
                        playCubic[indexRowBottom-3][indexColumnLeft].isPlay=false;                           

                        playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[0].index;
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[0].isPlay;                      
                        playCubic[indexRowBottom][indexColumnLeft+1].index=cubicHold[1].index;
                        playCubic[indexRowBottom][indexColumnLeft+1].isPlay=cubicHold[1].isPlay;                                                                  
                        playCubic[indexRowBottom][indexColumnLeft+2].index=cubicHold[2].index;
                        playCubic[indexRowBottom][indexColumnLeft+2].isPlay=cubicHold[2].isPlay; 
                        playCubic[indexRowBottom][indexColumnLeft+3].index=cubicHold[3].index;
                        playCubic[indexRowBottom][indexColumnLeft+3].isPlay=cubicHold[3].isPlay;                         
                    }    
                }
            }
            
            // Flat pill: when the three cells below its left half are empty, it stands up with the
            // left half on top and the right half below it.
            if(tempCountColumn==1 && tempCountRow==0){
                int indexRow=indexRowBottom-3;
                if(indexRow>=0){
                    boolean isCheckEnd2=true;
                    for(int k=indexRowBottom-1; k>=indexRow; k--){
                        if(playCubic[k][indexColumnLeft].index!=-1){
                            isCheckEnd2=false;
                        }
                    }
                    if(isCheckEnd2){                              
                        cubicHold[0].index=playCubic[indexRowBottom][indexColumnLeft].index;
                        cubicHold[0].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay;
                        cubicHold[0].indexForm=playCubic[indexRowBottom][indexColumnLeft].indexForm;
                        cubicHold[0].isVirus=playCubic[indexRowBottom][indexColumnLeft].isVirus;
                        playCubic[indexRowBottom][indexColumnLeft].index=-1;                    
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=false;
                        playCubic[indexRowBottom][indexColumnLeft].indexForm=-1;
                        playCubic[indexRowBottom][indexColumnLeft].isVirus=false;  
                        
                        cubicHold[1].index=playCubic[indexRowBottom][indexColumnLeft+1].index;
                        cubicHold[1].isPlay=playCubic[indexRowBottom][indexColumnLeft+1].isPlay;
                        cubicHold[1].indexForm=playCubic[indexRowBottom][indexColumnLeft+1].indexForm;
                        cubicHold[1].isVirus=playCubic[indexRowBottom][indexColumnLeft+1].isVirus;  
                        playCubic[indexRowBottom][indexColumnLeft+1].index=-1;               
                        playCubic[indexRowBottom][indexColumnLeft+1].isPlay=false; 
                        playCubic[indexRowBottom][indexColumnLeft+1].indexForm=-1;                    
                        playCubic[indexRowBottom][indexColumnLeft+1].isVirus=false; 

                        playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[0].index;
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[0].isPlay;  
                        playCubic[indexRowBottom][indexColumnLeft].indexForm=cubicHold[0].indexForm;  
                        playCubic[indexRowBottom][indexColumnLeft].isVirus=cubicHold[0].isVirus;                         
                        playCubic[indexRowBottom-1][indexColumnLeft].index=cubicHold[1].index;
                        playCubic[indexRowBottom-1][indexColumnLeft].isPlay=cubicHold[1].isPlay;
                        playCubic[indexRowBottom-1][indexColumnLeft].indexForm=cubicHold[1].indexForm; 
                        playCubic[indexRowBottom-1][indexColumnLeft].isVirus=cubicHold[1].isVirus;                          
                    }    
                }
            }            
            
            // Upright pill: when the three cells right of its upper half are empty, it lies down
            // on the upper row with the former lower half on the left and the former upper half on
            // the right, so two turns swap the halves of a flat pill.
            if(tempCountRow==1 && tempCountColumn==0){
                int indexColumn=indexColumnRight+3;
                if(indexColumn<colCount){
                    boolean isCheckEnd2=true;
                    for(int k=indexColumnRight+1; k<=indexColumn; k++){
                        if(playCubic[indexRowBottom][k].index!=-1){
                            isCheckEnd2=false;
                        }
                    }
                    if(isCheckEnd2){                              

                        cubicHold[0].index=playCubic[indexRowBottom-1][indexColumnLeft].index;
                        cubicHold[0].isPlay=playCubic[indexRowBottom-1][indexColumnLeft].isPlay;
                        cubicHold[0].indexForm=playCubic[indexRowBottom-1][indexColumnLeft].indexForm;
                        cubicHold[0].isVirus=playCubic[indexRowBottom-1][indexColumnLeft].isVirus;                        
                        playCubic[indexRowBottom-1][indexColumnLeft].index=-1;               
                        playCubic[indexRowBottom-1][indexColumnLeft].isPlay=false; 
                        playCubic[indexRowBottom-1][indexColumnLeft].indexForm=-1;                  
                        playCubic[indexRowBottom-1][indexColumnLeft].isVirus=false;                           
                        
                        cubicHold[1].index=playCubic[indexRowBottom][indexColumnLeft].index;
                        cubicHold[1].isPlay=playCubic[indexRowBottom][indexColumnLeft].isPlay; 
                        cubicHold[1].indexForm=playCubic[indexRowBottom][indexColumnLeft].indexForm;
                        cubicHold[1].isVirus=playCubic[indexRowBottom][indexColumnLeft].isVirus;
                        playCubic[indexRowBottom][indexColumnLeft].index=-1;                    
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=false;
                        playCubic[indexRowBottom][indexColumnLeft].indexForm=-1; 
                        playCubic[indexRowBottom][indexColumnLeft].isVirus=false;
                       
                        
                        playCubic[indexRowBottom][indexColumnLeft].index=cubicHold[0].index;
                        playCubic[indexRowBottom][indexColumnLeft].isPlay=cubicHold[0].isPlay; 
                        playCubic[indexRowBottom][indexColumnLeft].indexForm=cubicHold[0].indexForm;
                        playCubic[indexRowBottom][indexColumnLeft].isVirus=cubicHold[0].isVirus;   
                        
                        playCubic[indexRowBottom][indexColumnLeft+1].index=cubicHold[1].index;
                        playCubic[indexRowBottom][indexColumnLeft+1].isPlay=cubicHold[1].isPlay;        
                        playCubic[indexRowBottom][indexColumnLeft+1].indexForm=cubicHold[1].indexForm;
                        playCubic[indexRowBottom][indexColumnLeft+1].isVirus=cubicHold[1].isVirus;                          
                    }    
                }
            }          
            // The turn can change how far the form can drop, so the hint is recomputed.
            indexMoveCubic();
        }catch(Exception e)
        {
        	addError("020", e);
        }
	}
    
	
	/**
	 * Switches to the fastest fall speed and scores fastDownPrice once per switch; calls while
	 * already fast do nothing.
	 */
	public void fastDown(){
		if(Global.refreshRate==Const.refreshRateMax){
			return;
		}
		
		Global.refreshRate=Const.refreshRateMax;
        addScoreValue(Const.fastDownPrice);
	}
	
	/**
	 * Sets refreshRate back to Const.refreshRateStart unless it already has that value.
	 */
	public void normalDown(){
		if(Global.refreshRate==Const.refreshRateStart){
			return;
		}		

		Global.refreshRate=Const.refreshRateStart;
	}
	
	/**
	 * Button A turns the form and button B returns the fall to normal speed.
	 */
	public void eventKeyButton(StateKey key){
		super.eventKeyButton(key);
		if(key==StateKey.A){
		    moveUp();
        }
        else if(key==StateKey.B){
            normalDown();
        }    
	}
	
	/**
	 * Holds the automatic fall by clearing isAnimation while a sideways move is applied and drawn,
	 * so moveCubic does not move the form in between; StateKey.None resumes it. Down switches to
	 * the fast fall.
	 */
	public void changeStateKey(StateKey key){
		super.changeStateKey(key);
		if(key==StateKey.Left){
			Global.isAnimation=false;
	        moveLeft();
	        Global.mag.drawGame();
		}
		else if(key==StateKey.Right){
			Global.isAnimation=false;
	        moveRight();
		    Global.mag.drawGame();
		}
		else if(key==StateKey.Down){
		    fastDown();
		}
        else if(key==StateKey.A){
            Global.isAnimation=false;
            moveUp();
            Global.isAnimation=true;
        }
		else if(key==StateKey.None){
		    Global.isAnimation=true;
		}		
	}	
	
	/**
	 * Each sound helper plays one raw resource through Global.mag.
	 */
	private void soundWarning(){
		Global.mag.playSound(R.raw.blockwall_warning);
	}	
	
	private void soundMenuenter(){
		Global.mag.playSound(R.raw.blockwall_menuenter);
	}	
	
	private void soundLevel(){
		Global.mag.playSound(R.raw.blockwall_level);
	}	
	
	private void soundFantastic(){
		Global.mag.playSound(R.raw.blockwall_fantastic);
	}	
	
	private void soundExcellent(){
		Global.mag.playSound(R.raw.blockwall_excellent);
	}	
	
	private void soundGoodjob(){
		Global.mag.playSound(R.raw.blockwall_goodjob);
	}	
	
	private void soundLineadd(){
		Global.mag.playSound(R.raw.blockwall_lineadd);
	}
    
	/**
	 * Draws the landing-hint image into one cell at pixel position (x, y).
	 */
	private void drawCubicPositionMove(Canvas canvas, int x, int y){
		try {
			Rect rect=new Rect(x, y, x+dimensions, y+dimensions);
			canvas.drawBitmap(bmpMove, null, rect, null);
		}catch(Exception e)
		{
			addError("034", e);
		}
	}	
	
	/**
	 * Same row and column to pixel mapping as drawCubic.
	 */
	private void drawCubicMove(Canvas canvas, int i, int j){
		try {
			int x=rectPlay.left+(dimensions)*j;
			int y=canvas.getHeight()-(startBottom+(dimensions)*i+dimensions);
			drawCubicPositionMove(canvas, x, y);
		}catch(Exception e)
		{
			addError("035", e);
		}
	}	
    
    /**
     * Draws each falling cell's hint rowIndexHelp rows lower, where the form would land. Example:
     * cells at rows 20 and 21 with rowIndexHelp 15 give hints at rows 5 and 6. When no form is
     * falling rowIndexHelp equals rowCount and nothing is drawn.
     */
    public void drawMoveCubic(Canvas canvas){
        if(rowIndexHelp<rowCount){
            for(int i=0; i<rowCount; i++){
                for(int j=0; j<colCount; j++){
                    if(playCubic[i][j].isPlay && playCubic[i][j].index!=-1){                
                        drawCubicMove(canvas, i-rowIndexHelp, j);
                    }
                }
            }
        }
    }
	
	/**
	 * Game step and redraw: advances the game through moveCubic, then draws the counters, the
	 * landing hint in BlockWall below Const.LevelHelp, the cells, the queue preview and the flash
	 * overlays, so the hint lies under the cells and the flashes cover them.
	 */
	public void drawLevel(Canvas canvas){
		super.drawLevel(canvas);
		try {
			isBigVirus=!isBigVirus;
			moveCubic();	
			drawText(canvas);
			// Pixel mode flips the blink phase only while auto drawing is on.
			if(Global.isPixel){
				if(Global.isAutoDraw){
					isPixelView=!isPixelView;
				}				
			}
            if(TypeGame.typeApp==TypeApp.BlockWall){
                if(Global.levelIndex<Const.LevelHelp){
                    drawMoveCubic(canvas);
                }
            }
			for(int i=0; i<rowCount; i++){
				for(int j=0; j<colCount; j++){
					if(playCubic[i][j].index!=-1){						
						drawCubic(canvas, i, j);
					}
				}
			}
			drawNext(canvas);
			drawAnimation(canvas);
		}catch(Exception e)
		{
			addError("001", e);
		}
	}	
	
	/**
	 * A tap inside the gift button hides it for the rest of the level, returns to normal speed and
	 * requests a rewarded ad; the reward itself is applied in setGiftRewarded.
	 */
	public void onUpEvent(float x, float y){
       	super.onUpEvent(x, y);
       	if(!isGift){
       		return;
       	}
		try {
			if(isGift){
				if(Global.checkRect(rectGift, x, y)){
					isGift=false;
					normalDown();
					Global.act.showAdsRewarded(100);
				}
			}
		}catch(Exception e)
		{
			addError("009", e);
		}		
	}		
    
    /**
     * Applies the gift reward: normal speed and three line forms at the front of the queue.
     */
    @Override
    public void setGiftRewarded() {
        super.setGiftRewarded(); 
        try {            
            normalDown();
            addGift();
        }catch(Exception e)
        {
            addError("001", e);
        }
    }     
	
	/**
	 * Frees every loaded bitmap, nulls the arrays startMath built and logs each released resource
	 * name.
	 */
	public void destroy() {
		super.destroy();
		Global.addMes("Destroy: Animation");
		try {
			Global.freeBitmap(bmpPlay);
			bmpPlay=null;
			Global.addMesDestroy("back_play");
			Global.freeBitmap(bmpLogo);
			bmpLogo=null;
			Global.addMesDestroy("logo_play");
			Global.freeBitmap(bmpPixel);
			bmpPixel=null;
			Global.addMesDestroy("cubic_pixel");
			Global.freeBitmap(bmpMove);
			bmpMove=null;
			Global.addMesDestroy("cubic_move");
			
			for(int i=0;i<bmpGift.length; i++){
				Global.freeBitmap(bmpGift[i]);
				bmpGift[i]=null;
			}
			bmpGift=null;
			Global.addMesDestroy("gift");
			
			if(TypeGame.typeApp==TypeApp.BlockWall){
				for(int i=0;i<bmpCubics.length; i++){
					Global.freeBitmap(bmpCubics[i]);
				}
				Global.addMesDestroy("cubics_tetris");
			}
			else if(TypeGame.typeApp==TypeApp.PillMania){
				for(int i=0;i<bmpCubics.length; i++){
					Global.freeBitmap(bmpCubics[i]);
					bmpCubics[i]=null;
				}
				Global.addMesDestroy("cubics_pill");
				for(int i=0;i<bmpCubicsLeft.length; i++){
					Global.freeBitmap(bmpCubicsLeft[i]);
					bmpCubicsLeft[i]=null;
				}
				Global.addMesDestroy("pills");	
				for(int i=0;i<bmpCubicsRight.length; i++){
					Global.freeBitmap(bmpCubicsRight[i]);
					bmpCubicsRight[i]=null;
				}
				Global.addMesDestroy("pills");	
				for(int i=0;i<bmpCubicsTop.length; i++){
					Global.freeBitmap(bmpCubicsTop[i]);
					bmpCubicsTop[i]=null;
				}
				Global.addMesDestroy("pills");	
				for(int i=0;i<bmpCubicsBottom.length; i++){
					Global.freeBitmap(bmpCubicsBottom[i]);
					bmpCubicsBottom[i]=null;
				}
				for(int i=0;i<bmpVirus.length; i++){
					for(int j=0;j<bmpVirus[i].length; j++){
						Global.freeBitmap(bmpVirus[i][j]);
						bmpVirus[i][j]=null;
					}
				}
				Global.addMesDestroy("virus");
				Global.addMesDestroy("pills");	
			}
			for(int i=0;i<bmpWinRow.length; i++){
				for(int j=0;j<bmpWinRow[0].length; j++){
					Global.freeBitmap(bmpWinRow[i][j]);
					bmpWinRow[i][j]=null;
				}
			}
			Global.addMesDestroy("win_row");			
			bmpCubics=null;
			bmpCubicsLeft=null;
			bmpCubicsRight=null;
			bmpCubicsTop=null;
			bmpCubicsBottom=null;
			bmpWinRow=null;			
			playCubic=null;
			nextCubic=null;
			cubicHold=null;
			rowWin=null;			
			// isStartMath is cleared together with the arrays that startMath created.
			isStartMath=false;
		}catch(Exception e)
		{
			addError("013", e);
		}
	}
}
