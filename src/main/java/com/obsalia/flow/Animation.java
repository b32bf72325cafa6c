/*
 * Runs a line-connecting grid puzzle on top of the ArbAnimationGame engine. startMath lays out the
 * board and score panels, and beforeLevelThread loads a level file into a square grid of TCell
 * objects and reveals its numbered endpoints with a pop-in animation. drawLevel paints cells, line
 * segments and scores on each redraw. Touch drives play: onDownEvent picks the line to edit,
 * onMoveEvent extends it cell by cell through setMove, and onUpEvent trims stray branches, adds
 * score and calls checkEnd to decide whether the level is done. The grid and the gesture fields
 * numEvent, moveEvent, rowEvent and colEvent are shared by every handler, so the handlers rely on
 * arriving in down, move, up order.
 */
package com.obsalia.flow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbstandard.ArbConvert;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Animation extends ArbAnimationGame{

	//<Variable>
	//====================================================	
	private Bitmap bmpPlayer[]; 
	/**
	 * Line bitmaps use the same index as bmpPlayer; the horizontal set is loaded from the lines
	 * image, and bmpLinesV holds each of them rotated by 90 for vertical links.
	 */
	private Bitmap bmpLinesH[]; 
	private Bitmap bmpLinesV[]; 
	/**
	 * Full-screen overlay used only when ArbDeveloper.isDraw is set; drawPoint plots touch points
	 * into it and drawLevel paints it over the board.
	 */
	private Bitmap bmpMove; 	
	/**
	 * Square board area centred vertically; rectPlayIn is the same square pulled in by a margin,
	 * and it is what the grid cells divide.
	 */
	private Rect rectPlay; 
	private Rect rectPlayIn; 
	private Rect rectAnswer; 
	private Bitmap bmpBestValues; 
	private Bitmap bmpScoreValues; 
	private Bitmap bmpBackValue; 
	private Bitmap bmpLogoAds; 
	private Rect rectBestValues; 
	private Rect rectBestValuesText; 
	private Rect rectScoreValues; 
	private Rect rectScoreValuesText; 
	private Rect rectValue; 
	private Rect rectBackValue; 
	private Rect rectLogoAds; 
	private Rect rectMove; 
	
	/**
	 * Grid indexed [row][col], square, and sized from the first line of the level file by
	 * reloadBackCell; it stays null until a level loads, which drawLevel checks.
	 */
	private TCell cell[][];
	/**
	 * True from a finger-down until the matching finger-up; while it is set, further down events
	 * are ignored and move events are processed.
	 */
	private boolean isEnableEvent=false; 
	/**
	 * Cell the current gesture is anchored to; -1 means the touch began outside any endpoint or
	 * line cell, and then move and up events do nothing.
	 */
	private int rowEvent=-1; 
	private int colEvent=-1; 	
	
	/**
	 * Last cell handled during a drag, so repeated move events inside one cell are processed only
	 * once.
	 */
	private int rowMoveHold=-1; 
	private int colMoveHold=-1;
	
	/**
	 * Number of the line being drawn; it is set to -1 when the line reaches its matching endpoint,
	 * which stops further move handling.
	 */
	private int numEvent=-1; 
	/**
	 * Ord of the current tip of that line; setCell increments it before stamping each new cell, so
	 * a line's ords run 0, 1, 2 and so on from its starting endpoint.
	 */
	private int moveEvent=-1; 
	
	
	//<<Class>>
	//====================================================	
	private class TCell {
		/**
		 * Remaining pop-in frames; drawCell decrements it once per redraw and draws the endpoint
		 * growing until it reaches zero.
		 */
		public int anim=0;
		/**
		 * Endpoint number read from the level file, also used as the index into bmpPlayer and the
		 * line bitmaps; 0 means the cell holds no endpoint.
		 */
		public int num=0;
		/**
		 * Number of the line passing through this cell; 0 means no line.
		 */
		public int move=0;
		/**
		 * Position along its line: 0 for the endpoint the line starts from, 1 upward for placed
		 * cells and for a joined far endpoint, and Const.maxLine for an endpoint still waiting to
		 * be joined.
		 */
		public int ord=0; 
		/**
		 * Shown on the board; endpoints become enabled in drawRandom, and free cells when a line
		 * is placed on them.
		 */
		public boolean isEnable=false;
		public Rect rectFull;
		public Rect rectBack; 
		public Rect rectEnd; 
		public Rect rectPlayer; 
		public Rect rectLine; 
		/**
		 * Resets game state only; the rectangles stay, so a cleared cell keeps its layout.
		 */
		public void clear() {
			anim=0;
			num=0;
			move=0;
			ord=0; 
			isEnable=false;
		}
	}
	
	//--------------------------------------------------
	//Все ресурсы внутри игры загружаются на основе сетки.	
	@Override
	public void startMath() {
		// Builds every rectangle from rectMain before the base startMath runs, and loads the panel
		// bitmaps plus one player and one line bitmap slot per Const.emojiCount.
		try{			
			if (ArbDeveloper.isDraw) {
				rectMove = new Rect(0, 0, rectMain.right, rectMain.bottom); 
				bmpMove = Bitmap.createBitmap(rectMain.right, rectMain.bottom, Bitmap.Config.ARGB_8888);
			}
			
			bmpBackValue = getFileBmp("back_value"); 
			bmpLogoAds = getFileBmp("logo_ads"); 
			bmpBestValues = getFileBmp("best_values"); 
			bmpScoreValues = getFileBmp("score_values"); 					

			
			//загружаем изображения фишек и линий
			//------------------------------------------------------			
			bmpPlayer = new Bitmap[Const.emojiCount]; 
			bmpLinesH = new Bitmap[Const.emojiCount]; 
			bmpLinesV = new Bitmap[Const.emojiCount]; 
			getFileBitmap("player", bmpPlayer, 3, 6);
			getFileBitmap("lines", bmpLinesH, 3, 6);
			// bmpLinesV is filled from bmpLinesH, so it must come after the lines image is loaded.
			for (int i = 0; i < bmpLinesH.length; i++) 				
				bmpLinesV[i] = rotateBmp(bmpLinesH[i], 90, false); 
				
			// The margin is width/25, and the board is a square whose side is the width minus two
			// margins, centred vertically. Example: a 1000x1800 screen gives vert 40, side 920 and
			// yi 440, so rectPlay is (40,440,960,1360).
			int vert=rectMain.width() / 25; 
			int yi=(rectMain.height() - (rectMain.width() - vert * 2))/2; 
			rectPlay = new Rect(vert,yi,rectMain.width()-vert,yi+(rectMain.width()-vert*2)); 
			// The top and bottom strips take two thirds of the space above the board: with yi 440
			// they are 293 pixels tall, so rectBackValue spans 1507 to 1800.
			yi=(int) (yi/1.5); 
			rectLogoAds=new Rect(0,0,rectMain.width(),yi); 
			rectBackValue=new Rect(0,rectMain.bottom-yi,rectMain.width(),rectMain.bottom); 		
			
			rectPlayIn=new Rect(rectPlay);
			// The inset is rectPlay.width()/75, passed as a negative amount; that is 12 pixels for
			// a 920-pixel board.
			inflateRect(rectPlayIn, rectPlay.width()/75*-1); 
			
			// A strip at least a quarter as tall as it is wide puts the best and score boxes side
			// by side in its lower half, each half the inner width. In the example, 293 >= 250, so
			// this branch runs.
			if (rectBackValue.height()>=rectBackValue.width()/4) {
				rectValue=new Rect(rectBackValue); 
				inflateRect(rectValue, rectBackValue.width() / -25, rectBackValue.height() / -10);
				rectBestValues=new Rect(rectValue.left,rectValue.top+rectValue.height()/2,rectValue.left+rectValue.width()/2,rectValue.top+rectValue.height()/2+rectValue.height()/2); 
				rectScoreValues=new Rect(rectValue.right-rectValue.width()/2,rectValue.top+rectValue.height()/2,rectValue.right,rectValue.top+rectValue.height()/2+rectValue.height()/2); 	
				// rectAnswer takes the score box size, sits directly above the lower half, and is
				// shifted left by half its width so it straddles the centre.
				rectAnswer=new Rect(rectScoreValues);
				rectAnswer.bottom=rectBestValues.top;
				rectAnswer.top=rectAnswer.bottom-rectScoreValues.height();
				int xt=rectAnswer.width()/2; 
				rectAnswer.left-=xt;
				rectAnswer.right-=xt; 
			}
			else {
				
				// In this branch the strip is more than four times as wide as it is tall. If it is
				// also under six times as wide, its top is lowered so the height becomes width/6:
				// 1000x200 becomes 1000x166, while 1000x150 is left as is.
				if (rectBackValue.width()<rectBackValue.height()*6) {					
					rectBackValue.top=rectBackValue.bottom-rectBackValue.width()/6;
				}
				
				rectValue=new Rect(rectBackValue); 		
				inflateRect(rectValue, rectBackValue.width() / -25, rectBackValue.height() / -10);
				
				// In a wide strip the boxes sit in one row: best on the left third, score on the
				// right third, and rectAnswer between them.
				rectBestValues=new Rect(rectValue.left,rectValue.top,rectValue.left+rectValue.width()/3,rectValue.top+rectValue.height()); 
				rectScoreValues=new Rect(rectValue.right-rectValue.width()/3,rectValue.top,rectValue.right,rectValue.top+rectValue.height()); 
				rectAnswer=new Rect(rectScoreValues); 
				rectAnswer.right=rectScoreValues.left;
				rectAnswer.left=rectBestValues.right; 
			}									
			
			// Text areas are inset vertically by box height/3.8 and horizontally by fifths of the
			// box width. Best text loses one fifth on the left and two on the right, and score
			// text the mirror. Example: a 300x120 box gives indent 31 and xi 60.
			yi=rectBestValues.height(); 
			
			int indent=(int) (yi/3.8); 
			int xi=rectBestValues.width()/5; 
			rectBestValuesText = new Rect(rectBestValues);
			rectBestValuesText.left+=xi; 
			rectBestValuesText.right-=xi*2; 
			rectBestValuesText.top+=indent; 
			rectBestValuesText.bottom-=indent; 
			
			rectScoreValuesText = new Rect(rectScoreValues);
			rectScoreValuesText.left+=xi*2; 
			rectScoreValuesText.right-=xi; 
			rectScoreValuesText.top+=indent; 
			rectScoreValuesText.bottom-=indent; 	
			
			// The base startMath runs last, after every rectangle above is set.
			super.startMath();
		}
		catch (Exception ex) {addError("002", ex);}
	}

	
	//--------------------------------------------------
	private void reloadBackCell(int num) {
		// Replaces the whole grid with num x num fresh cells, then redraws. The cell side is
		// rectPlayIn.width()/num, so any remainder of the division stays unused at the right and
		// bottom. Example: an 896-pixel inner board with num 7 gives side 128 and ho 18.
		try {
			cell = new TCell[num][num];
			int iw1=rectPlayIn.width() / cell.length; 
			int ho=iw1/7;
			for (int col = 0; col < cell[0].length; col++)
				for (int row = 0; row < cell.length; row++) {
					int sx=rectPlayIn.left+col*iw1;
					int sy=rectPlayIn.top+row*iw1;						
					Rect rectBack =new Rect(sx,sy,sx+iw1,sy+iw1);					
					Rect rectLine =new Rect(rectBack);
					Rect rectEnd =new Rect(rectBack);
					Rect rectFull =new Rect(rectBack);
					Rect rectPlayer =new Rect(rectBack);	
					// rectBack is inset by one pixel, so the black cell backgrounds leave
					// board-coloured gaps between cells. Endpoints use an inset of ho and the end
					// marker 1.5*ho (27 pixels in the example), so the marker is smaller than an
					// endpoint.
					inflateRect(rectBack, -1);
					inflateRect(rectPlayer, ho*-1);
					inflateRect(rectEnd, (int) (ho*-1.5));
					
					cell[row][col] = new TCell(); 
					cell[row][col].clear();
					cell[row][col].rectBack=rectBack;
					cell[row][col].rectLine=rectLine;
					cell[row][col].rectEnd=rectEnd;
					cell[row][col].rectFull=rectFull;
					cell[row][col].rectPlayer=rectPlayer;
				}

			drawGame();
		}
		catch (Exception ex) {
			addError("024", ex);
		}
	}

	//--------------------------------------------------		 
	@Override
	public void beforeLevelThread(int aNum, boolean aReset) {
		super.beforeLevelThread(aNum, aReset);
		try {
			// loadFileLevel is given aNum-1, and the level score is zeroed before the file is read
			// and the endpoints are animated in.
			holdLevel=aNum; 
			setLevelBackground(aNum);
			Global.scoreLevel=0; 
			loadFileLevel(aNum-1);								
		}
		catch (Exception ex) {addError("014", ex);}
	}

	//--------------------------------------------------
	@Override
	public void afterLevelThread(int aNum, boolean aReset) {
		super.afterLevelThread(aNum, aReset);
		try {
			Global.isPause=false; 
			Global.isAnimation=true; 
			Global.act.setViewAds(true); //Включаем показрыв рекламы в главном активити.
		}
		catch (Exception ex) {addError("005", ex);}
	}
	
	
	//--------------------------------------------------
	@Override
	public void setLevelBackground(Canvas aCanvas, int aNum) {
		// The panels are drawn onto the background canvas after the base background; drawLevel
		// later writes the score numbers into rectBestValuesText and rectScoreValuesText, which
		// lie inside these panels.
		super.setLevelBackground(aCanvas, aNum);	
		try {			
			aCanvas.drawBitmap(bmpBackValue, null, rectBackValue, null);
			aCanvas.drawBitmap(bmpLogoAds, null, rectLogoAds, null);	
			aCanvas.drawBitmap(bmpBestValues, null, rectBestValues, null);		
			aCanvas.drawBitmap(bmpScoreValues, null, rectScoreValues, null);
		}
		catch (Exception ex) {addError("008", ex);}
	}	
	
	//--------------------------------------------------	
	private int checkLinesV(int aRow, int aCol, int aNum, boolean aCheck) {
		// Counts the neighbours above and below that carry aNum as endpoint or line, giving 0 to
		// 2, and skips rows outside the grid. With aCheck true, a neighbour counts only if its ord
		// differs from this cell's by exactly 1, so only the previous or next step of the line
		// counts; with aCheck false, any neighbour of that number counts.
		int result=0; 
		try {
			if (aRow>0) {
				if (cell[aRow-1][aCol].num==aNum||cell[aRow-1][aCol].move==aNum) {
					if (!aCheck) result++; 
					else
						if (cell[aRow][aCol].ord==cell[aRow-1][aCol].ord+1||cell[aRow][aCol].ord==cell[aRow-1][aCol].ord-1) result++; //Проверяем порядок  
				} //имеем вверху
			}
			if (aRow<cell.length-1) {
				if (cell[aRow+1][aCol].num==aNum||cell[aRow+1][aCol].move==aNum) {
					if (!aCheck) result++; 
					else
						if (cell[aRow][aCol].ord==cell[aRow+1][aCol].ord+1||cell[aRow][aCol].ord==cell[aRow+1][aCol].ord-1) result++; //Проверяем порядок
				} //имеем внизу
			}			
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 
	} 
	
	/**
	 * Horizontal counterpart of checkLinesV: it tests the left and right neighbours with the same
	 * rules and the same 0 to 2 range.
	 */
	private int checkLinesH(int aRow, int aCol, int aNum, boolean aCheck) {
		int result=0; 
		try {
			if (aCol>0) {
				if (cell[aRow][aCol-1].num==aNum||cell[aRow][aCol-1].move==aNum) {
					if (!aCheck) result++; 
					else
						if (cell[aRow][aCol].ord==cell[aRow][aCol-1].ord+1||cell[aRow][aCol].ord==cell[aRow][aCol-1].ord-1) result++; 
				} //имеем слева					
			}
			if (aCol<cell[0].length-1) {
				if (cell[aRow][aCol+1].num==aNum||cell[aRow][aCol+1].move==aNum) {
					if (!aCheck) result++; 
					else
						if (cell[aRow][aCol].ord==cell[aRow][aCol+1].ord+1||cell[aRow][aCol].ord==cell[aRow][aCol+1].ord-1) result++; 
				} //имеем справа						
			}			
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 
	} 
	
	//--------------------------------------------------
	private boolean checkLinesEnd(int aRow, int aCol, int aNum) {
		// True when exactly one consecutive neighbour is found on either axis; a corner cell with
		// one link on each axis also returns true, which is why callers add a test that the other
		// axis is 0.
		boolean result=false; 
		try {			
			if (checkLinesH(aRow,aCol,aNum,true)==1) result=true; 
			if (checkLinesV(aRow,aCol,aNum,true)==1) result=true; 
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 
	}
	
	//--------------------------------------------------
	private int checkLinesConH(int aRow, int aCol, int aNum, boolean aCheck) {
		// Runs only when exactly one horizontal link exists, so at most one side matches; it stays
		// 0 when checkLinesH finds zero or two links.
		int result=0; //1=левая связь, 2=правая связь
		try {			
			if (checkLinesH(aRow,aCol,aNum,aCheck)==1) {			
				if (aCol>0) {				
					if (cell[aRow][aCol-1].num==aNum||cell[aRow][aCol-1].move==aNum) {
						if (!aCheck||cell[aRow][aCol].ord==cell[aRow][aCol-1].ord+1||cell[aRow][aCol].ord==cell[aRow][aCol-1].ord-1) 
							return 1; 
					} //имеем слева					
				}
				
				if (aCol<cell[0].length-1) {
					if (cell[aRow][aCol+1].num==aNum||cell[aRow][aCol+1].move==aNum) {
						if (!aCheck||cell[aRow][aCol].ord==cell[aRow][aCol+1].ord+1||cell[aRow][aCol].ord==cell[aRow][aCol+1].ord-1) 
							result=2; 
					} //имеем справа						
				}			
			}
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 
	} 
	
	//--------------------------------------------------
	private int checkLinesConV(int aRow, int aCol, int aNum, boolean aCheck) {
		int result=0; //1=верхняя связь, 2=нижняя связь
		try {			
			// As in checkLinesConH, the result stays 0 whenever checkLinesV finds zero or two
			// links.
			if (checkLinesV(aRow,aCol,aNum,aCheck)==1) {
				if (aRow>0) {
					if (cell[aRow-1][aCol].num==aNum||cell[aRow-1][aCol].move==aNum) {
						if (!aCheck||cell[aRow][aCol].ord==cell[aRow-1][aCol].ord+1||cell[aRow][aCol].ord==cell[aRow-1][aCol].ord-1) 
							return 1; 
					} //имеем вверху					
				}
				
				if (aRow<cell.length-1) {
					if (cell[aRow+1][aCol].num==aNum||cell[aRow+1][aCol].move==aNum) {
						if (!aCheck||cell[aRow][aCol].ord==cell[aRow+1][aCol].ord+1||cell[aRow][aCol].ord==cell[aRow+1][aCol].ord-1) 
							result=2; 
					} //имеем внизу						
				}			
			}
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 
	} 	
	
	
	//--------------------------------------------------
	//Отрисовываем шкурку карты.
	private void drawCell(Canvas aCanvas) {
		try {
			// The board colour goes down first and each black cell background over it; every later
			// layer of a cell is drawn on top of its black square.
			drawColor(aCanvas, rectPlay, -19128);	
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {					
					drawColor(aCanvas, cell[row][col].rectBack, Color.BLACK);					
					if (cell[row][col].isEnable) {
						if (cell[row][col].num!=0) {
							// anim is decremented during drawing, so each redraw advances the
							// pop-in by one frame.
							if (cell[row][col].anim>0) {
								cell[row][col].anim--; 
								
								Rect rect=new Rect(cell[row][col].rectPlayer); 
								// xi starts at 2, because drawRandom sets anim to
								// Const.animCount-1 and it is decremented before use, so the
								// divisor is never 0. The inset falls from width/2 to
								// width/Const.animCount, growing the endpoint frame by frame.
								int xi=Const.animCount-cell[row][col].anim; 
								inflateRect(rect, rect.width()/xi*-1);
								aCanvas.drawBitmap(bmpPlayer[cell[row][col].num], null, rect, null);
							}
							else {
								// The line stubs are drawn first, so the endpoint bitmap covers
								// the middle of the cell.
								drawLine(aCanvas,row,col,cell[row][col].num); 
								aCanvas.drawBitmap(bmpPlayer[cell[row][col].num], null, cell[row][col].rectPlayer, null);								
							}
						}
						if (cell[row][col].move!=0) {
							int numIn=cell[row][col].move; 
							drawLine(aCanvas,row,col,numIn); 
							// The small rectEnd marker shows the open tip of a line: a line cell
							// with exactly one consecutive neighbour in total, one on one axis and
							// none on the other.
							if (checkLinesEnd(row,col,numIn)&&(checkLinesH(row,col,numIn,true)==0||checkLinesV(row,col,numIn,true)==0))
								aCanvas.drawBitmap(bmpPlayer[cell[row][col].move], null, cell[row][col].rectEnd, null);
						}						
					}								
										
					if (ArbDeveloper.isDraw) 
						drawText(aCanvas, cell[row][col].rectBack, Integer.toString(row)+":"+Integer.toString(col));					
				}				
		}
		catch (Exception ex) {addError("011", ex);}	
	}
	
	/**
	 * Draws a full-width line bitmap on each axis that has any consecutive neighbour. For a
	 * one-sided link it then paints black over the third of the cell on the unlinked side, so the
	 * stub ends inside the cell. A corner gets one such third on each axis, leaving an L shape,
	 * while a straight pass with two links on an axis is left whole.
	 */
	private void drawLine(Canvas aCanvas, int aRow, int aCol, int aNum) {
		if (checkLinesH(aRow,aCol,aNum,true)!=0) //дорисовываем горизонтальную линию
			aCanvas.drawBitmap(bmpLinesH[aNum], null, cell[aRow][aCol].rectLine, null); 
		if (checkLinesV(aRow,aCol,aNum,true)!=0) //дорисовываем вертикальную линию
			aCanvas.drawBitmap(bmpLinesV[aNum], null, cell[aRow][aCol].rectLine, null); 
		
		int result=checkLinesConH(aRow,aCol,aNum,true); 
		// A left link (1) blacks out the right third; a 128-pixel cell keeps the left 86 pixels of
		// its bar.
		if (result==1) { //прячем левую часть связи
			Rect rect=new Rect(cell[aRow][aCol].rectBack); 
			rect.left=rect.right-rect.width()/3; 
			drawColor(aCanvas, rect, Color.BLACK); 
		}
		else if (result==2) { //прячем правую часть связи
			Rect rect=new Rect(cell[aRow][aCol].rectBack); 
			rect.right=rect.left+rect.width()/3; 
			drawColor(aCanvas, rect, Color.BLACK); 
		}
		
		result=checkLinesConV(aRow,aCol,aNum,true); 
		// A link above (1) blacks out the bottom third, mirroring the horizontal case.
		if (result==1) {
			Rect rect=new Rect(cell[aRow][aCol].rectBack); 
			rect.top=rect.bottom-rect.height()/3; 
			drawColor(aCanvas, rect, Color.BLACK); 
		}
		else if (result==2) { //прячем верхнюю часть связи
			Rect rect=new Rect(cell[aRow][aCol].rectBack); 
			rect.bottom=rect.top+rect.height()/3; 
			drawColor(aCanvas, rect, Color.BLACK); 
		}
	}
	
	@Override
	public void drawLevel(Canvas aCanvas) {
		// The grid is drawn only once a level file has created cell, and the scores are drawn
		// every frame from Global.
		super.drawLevel(aCanvas);
		try {
			if (cell!=null) drawCell(aCanvas);
			if (ArbDeveloper.isDraw) 
				aCanvas.drawBitmap(bmpMove, null, rectMove, null);		
			
			drawText(aCanvas, rectBestValuesText, "", Global.scoreBest, 5, 1);
			drawText(aCanvas, rectScoreValuesText, "", Global.scoreLevel, 5, 1);
		}
		catch (Exception ex) {addError("009", ex);}	
	}	
	
	//--------------------------------------------------
	private void loadFileLevel(int aNum) {

		// Resolves the raw resource flow_level_ plus name. When getFileName yields "00" for a
		// non-zero index, the name falls back to Const.maxFileLevel. A missing resource (id 0)
		// returns before the grid is rebuilt or any endpoints are shown.
		String name=getFileName(aNum,Const.maxFileLevel); 
		if (name.equals("00")&&aNum>0) name=Integer.toString(Const.maxFileLevel); 
		Global.addMes("Load:flow_level_"+name);
		int id=ArbFile.getRawID(Global.act, "flow_level_"+name);
		if (id==0) return; 
		InputStream is=Global.act.getResources().openRawResource(id);
   	    BufferedReader br=new BufferedReader(new InputStreamReader(is));
   	    
   	    try {
   	    	// Each line of the file is one grid row of comma-terminated values, and the first line
   	    	// fixes the grid size.
   	    	boolean isFirst=true;
   	    	int x1,row=-1; 
	   	    while (true) {	   	    	
		    	String st=br.readLine();	   	    	
		        if (st==null) break;	                        	        
		        
		    	if (isFirst) {
		    		isFirst=false; 
		    		// Counts the commas in the first line and stops if a comma sits at position 0.
		    		// Only values followed by a comma are counted and read, so a row "1,0,2,"
		    		// gives a 3x3 grid while "1,0,2" gives 2x2.
		    		x1=0; //Считаем число элементов		    	
		    		String sc=st; 
			    	while (sc.indexOf(",")>0) {				    			    
			    		x1++;				    				    			    		
			    		sc=sc.substring(sc.indexOf(",")+1,sc.length()); 
			    	}
			    	// The grid is created here, before the parse loop below, so row 0 is read from
			    	// this same line.
			    	reloadBackCell(x1); 
		    	} 
		    	
		    	// row advances per line and col per value. Every line must hold at most as many
		    	// values as the first, and the file at most that many lines, to stay inside the
		    	// square grid.
		    	row++;  
		    	int col=-1; 
		    	while (st.indexOf(",")>0) {				    			    
		    		col++; 
		    		
		    		x1=st.indexOf(","); //Ищем позицию разделителя
		    		String sa=st.substring(0,x1); 
		    		st=st.substring(x1+1,st.length()); 
		    		// Each value becomes the cell's endpoint number; a value of 0 leaves the cell
		    		// empty.
		    		cell[row][col].num=ArbConvert.StrToInt(sa); 				    	
		    	} 
		    }		   	    
	   	    
	   	    // The endpoints are revealed only after the whole file is parsed.
	   	    drawRandom(); 
        }
   	    catch (Exception ex) {addError("025", ex);}
   	    finally {
   	    	// The reader is closed in finally, so it is released even when parsing fails.
   	    	try {br.close();} catch (Exception ex) {addError("025", ex);}
   	    }
	}
	
	
	//--------------------------------------------------
	//Отрисовка анимации перед запуском уровня.
	private void drawRandom() {
		// Blocks until every numbered cell is shown. Random cells are picked, and each hidden
		// endpoint hit is enabled with a full anim count, redrawn and followed by a 100 ms pause.
		// Picks of empty or already shown cells are just retried, and a level with no endpoints
		// ends after one pass.
		try {
			soundStart(); 
			while (true) {
				int col=random.nextInt(cell[0].length); 
				int row=random.nextInt(cell.length); 
				if (!cell[row][col].isEnable) {
					if (cell[row][col].num!=0) {
						cell[row][col].anim=Const.animCount-1; 
						cell[row][col].isEnable=true; 
						drawGame(); 
						Thread.sleep(100);
					}					
				}					
				
				// The full scan after each pick is the exit test: isExit stays false only when no
				// hidden numbered cell remains.
				boolean isExit=false; 
				for (col=0; col<cell[0].length; col++)				
					for (row=0; row<cell.length; row++)
						if (cell[row][col].isEnable == false&&cell[row][col].num!=0) {							
							isExit=true; 
						}
				if (!isExit) break; 
			}
		}
		catch (Exception ex) {addError("010", ex);}
	}
	
	//--------------------------------------------------
	//очистить линию
	//удаляет линию
	public void clearLine(int aRow, int aCol, int aNum, int aOrd) {
		// Cuts line aNum back to ord aOrd. With aOrd -1, the gesture starts from the endpoint at
		// aRow/aCol: that endpoint becomes ord 0, every line cell of aNum is cleared, and every
		// other endpoint of aNum gets Const.maxLine so it waits to be joined. A non-negative aOrd
		// keeps line cells up to that ord, clears later ones, and resets any endpoint with a
		// non-zero ord to Const.maxLine. Example: ords 0 to 6 with the far end joined at 6, cut at
		// 3, leave 0 to 3 and the far end at Const.maxLine.
		try {
			if (aOrd==-1)
				cell[aRow][aCol].ord=0; //c нулевой ячейки.
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {
					//Убираем ход линии если она не имеет своего хода.
					if (cell[row][col].isEnable&&cell[row][col].num==0&&cell[row][col].move==aNum&&cell[row][col].ord>aOrd) {
						cell[row][col].clear();						
					}
					
					//Ячейка не кликабельна.
					if (cell[row][col].isEnable&&cell[row][col].num==aNum&&aOrd==-1&&(row!=aRow||col!=aCol)) {
						cell[row][col].ord=Const.maxLine;  //задать порядок. 
					}					
				} 
			
			if (aOrd!=-1) //удаляем ход по порядку выделенной линейкой
				for (int col=0; col<cell[0].length; col++)
					for (int row=0; row<cell.length; row++) {					
						if (cell[row][col].isEnable&&cell[row][col].num==aNum&&cell[row][col].ord!=0) {
							cell[row][col].ord=Const.maxLine;  //задать порядок. 							
						}					
					}												
		}
		catch (Exception ex) {addError("012", ex);}
	}

	//--------------------------------------------------
	//Убираем всю линию согласно порядку хода.
	//clearLine дублирует этот метод, но с дополнительным функционалом.
	public void clearLineOrd(int aNum, int aOrd) {
		// Line cells of aNum with ord above aOrd are cleared, and aOrd -1 also sets every endpoint
		// of aNum to Const.maxLine; endpoints are left alone for any other aOrd. It takes no
		// touched cell, so no endpoint is exempt.
		try {			
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {					
					if (cell[row][col].isEnable&&cell[row][col].num==0&&cell[row][col].move==aNum&&cell[row][col].ord>aOrd) {
						cell[row][col].clear();						
					}
					if (cell[row][col].isEnable&&cell[row][col].num==aNum&&aOrd==-1) {
						cell[row][col].ord=Const.maxLine;  //задать порядок. 
					}					
				}															
		}
		catch (Exception ex) {addError("012", ex);}
	}	

	//--------------------------------------------------	
	//Проверка ячейки на соответсвие всем критериям, такие как число и ход, а так же самый последний в списке ходов.
	//checkOrder - Ставим true если нужно искать совпадение в ходе ячейки.
	private boolean checkCellNum(int aRow, int aCol, int aNum, boolean checkOrder) { 
		// Finds the highest ord among shown cells of aNum, skipping Const.maxLine and starting
		// from 0, so a line with no cells yet has its starting endpoint as tip. It then tests
		// whether aRow/aCol holds that ord: checkOrder false accepts only an endpoint, true only a
		// line cell. Example: line ords 0, 1, 2 make the line cell with ord 2 the tip for
		// checkOrder true.
		boolean result=false;
		int i=0;
		for (int col=0; col<cell[0].length; col++)
			for (int row=0; row<cell.length; row++) {
				if (cell[row][col].isEnable&&(cell[row][col].num==aNum||cell[row][col].move==aNum)&&cell[row][col].ord!=Const.maxLine&&cell[row][col].ord>i) //Находим последний ход линии
					i=cell[row][col].ord;						
			}
		if ((cell[aRow][aCol].num==aNum&&cell[aRow][aCol].ord==i&&!checkOrder)||(cell[aRow][aCol].move==aNum&&cell[aRow][aCol].ord==i&&checkOrder)) 
			result=true;			
		return result;
	}
	
	//--------------------------------------------------
	//Возвращяет число. Если возвращяем 0 - то соответственно свободного окружения ячейки нет.
	//Основополагающий метод поиска.
	private int checkSpaceAngled(int aRow, int aCol, int aNum, boolean checkOrder) {
		// Used when a touched free cell has no neighbour of the line, so the finger skipped cells.
		// It searches fixed offsets for the line's tip and returns a code naming free bridging
		// cells, or 0. Codes 1 to 8 mean a diagonal tip with one corner cell, 20 to 23 a tip three
		// cells away in a row or column, 10 to 13 a tip two away with one cell between, and 31 to
		// 38 a tip two away on both axes with an L of three cells. The tests run in that order,
		// and the first match wins.
		try {
			if (aRow>0&&aCol>0) //топ лев  ->1
				if (checkCellNum(aRow-1,aCol-1,aNum,checkOrder)) {
					// For a tip at the top-left, the cell to the left (code 2) is preferred over
					// the cell above (code 1). Example: tip (2,2), touch (3,3) and a free (3,2)
					// give 2.
					if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0) return 2; 
					else
						if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0) return 1; 
				}
			
			if (aRow<cell.length-1&&aCol<cell[0].length-1) //нижн пра  ->1
				if (checkCellNum(aRow+1,aCol+1,aNum,checkOrder)) {
					if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0) return 3; 
					else
						if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0) return 4; 
				}

			if (aRow>0&&aCol<cell[0].length-1) //топ пра ->1
				if (checkCellNum(aRow-1,aCol+1,aNum,checkOrder)) { 
					if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0) return 5;
					else
						if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0) return 6;
				}

			if (aRow<cell.length-1&&aCol>0) //нижн лев ->1
				if (checkCellNum(aRow+1,aCol-1,aNum,checkOrder)) {
					if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0) return 7;
					else
						if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0) return 8;
				}	
			
			// A cell counts as free only when both its num and move are 0, so an endpoint of any
			// number blocks a bridge.
			if (aCol>2&&checkCellNum(aRow,aCol-3,aNum,checkOrder)) //лев лев 
				if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0&&cell[aRow][aCol-2].num==0&&cell[aRow][aCol-2].move==0) return 20;
					
			if (aCol<cell[0].length-3&&checkCellNum(aRow,aCol+3,aNum,checkOrder)) //пра пра 
				if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0&&cell[aRow][aCol+2].num==0&&cell[aRow][aCol+2].move==0) return 21;
					
			if (aRow>2&&checkCellNum(aRow-3,aCol,aNum,checkOrder)) //топ топ
				if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0&&cell[aRow-2][aCol].num==0&&cell[aRow-2][aCol].move==0) return 22;
				
			if (aRow<cell.length-3&&checkCellNum(aRow+3,aCol,aNum,checkOrder)) //нижн нижн
				if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0&&cell[aRow+2][aCol].num==0&&cell[aRow+2][aCol].move==0) return 23;
			
			if (aCol>1&&checkCellNum(aRow,aCol-2,aNum,checkOrder)) //лев
				if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0) return 10;
					
			if (aCol<cell[0].length-2&&checkCellNum(aRow,aCol+2,aNum,checkOrder)) //пра
				if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0) return 11;
					
			if (aRow>1&&checkCellNum(aRow-2,aCol,aNum,checkOrder)) //топ 
				if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0) return 12;
				
			if (aRow<cell.length-2&&checkCellNum(aRow+2,aCol,aNum,checkOrder)) //нижн
				if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0) return 13;
			
			// Code 32 bridges along the row first, then up the far column through (aRow,aCol-1),
			// (aRow,aCol-2) and (aRow-1,aCol-2); code 31 goes up the column first, then along the
			// far row.
			if (aRow>1&&aCol>1&&checkCellNum(aRow-2,aCol-2,aNum,checkOrder)) //лев топ ->1
				if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0&&cell[aRow][aCol-2].num==0&&cell[aRow][aCol-2].move==0&&cell[aRow-1][aCol-2].num==0&&cell[aRow-1][aCol-2].move==0) return 32; 
				else
					if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0&&cell[aRow-2][aCol].num==0&&cell[aRow-2][aCol].move==0&&cell[aRow-2][aCol-1].num==0&&cell[aRow-2][aCol-1].move==0) return 31; 

			if (aRow<cell.length-2&&aCol<cell[0].length-2&&checkCellNum(aRow+2,aCol+2,aNum,checkOrder)) //пра нижн->2
				if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0&&cell[aRow+2][aCol].num==0&&cell[aRow+2][aCol].move==0&&cell[aRow+2][aCol+1].num==0&&cell[aRow+2][aCol+1].move==0) return 33; 
				else
					if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0&&cell[aRow][aCol+2].num==0&&cell[aRow][aCol+2].move==0&&cell[aRow+1][aCol+2].num==0&&cell[aRow+1][aCol+2].move==0) return 34; 

			if (aRow>1&&aCol<cell[0].length-2&&checkCellNum(aRow-2,aCol+2,aNum,checkOrder)) //пра топ ->2	
				if (cell[aRow-1][aCol].num==0&&cell[aRow-1][aCol].move==0&&cell[aRow-2][aCol].num==0&&cell[aRow-2][aCol].move==0&&cell[aRow-2][aCol+1].num==0&&cell[aRow-2][aCol+1].move==0) return 35; 
				else
					if (cell[aRow][aCol+1].num==0&&cell[aRow][aCol+1].move==0&&cell[aRow][aCol+2].num==0&&cell[aRow][aCol+2].move==0&&cell[aRow-1][aCol+2].num==0&&cell[aRow-1][aCol+2].move==0) return 36; 

			if (aRow<cell.length-2&&aCol>1&&checkCellNum(aRow+2,aCol-2,aNum,checkOrder)) //лев нижн ->2
				if (cell[aRow+1][aCol].num==0&&cell[aRow+1][aCol].move==0&&cell[aRow+2][aCol].num==0&&cell[aRow+2][aCol].move==0&&cell[aRow+2][aCol-1].num==0&&cell[aRow+2][aCol-1].move==0) return 37; 
				else
					if (cell[aRow][aCol-1].num==0&&cell[aRow][aCol-1].move==0&&cell[aRow][aCol-2].num==0&&cell[aRow][aCol-2].move==0&&cell[aRow+1][aCol-2].num==0&&cell[aRow+1][aCol-2].move==0) return 38; 
							
		}
		catch (Exception ex) {addError("012", ex);}	
		return 0; 
	}
	
	/**
	 * Prefers a line cell as the tip and falls back to an endpoint tip, which is the case when the
	 * line has no placed cells yet.
	 */
	private int checkSpaceAngled(int aRow, int aCol, int aNum) {
		int result=0;
		try {
			result=checkSpaceAngled(aRow, aCol, aNum, true);
			if (result==0)
				result=checkSpaceAngled(aRow, aCol, aNum, false); 
		}
		catch (Exception ex) {addError("012", ex);}	
		return result; 	
	}

	//--------------------------------------------------	
	//Выделяем линию. И в то же время изменяем порядок самой линии.
	//Главное методические ограничение - при повторном обращении к одной и той же ячейке не должна делаться коррекция порядка линии только для нее самой.
	public void setCell(int aRow, int aCol) {
		// Only a hidden cell is taken, so touching an already placed cell again never renumbers
		// it; each new cell gets the current line number and the ord after moveEvent.
		if (!cell[aRow][aCol].isEnable) {
			moveEvent++;
			Global.addMes("moveEvent:   "+Integer.toString(aRow)+"_"+Integer.toString(aCol)+"    :"+Integer.toString(moveEvent));
			cell[aRow][aCol].move=numEvent; 
			cell[aRow][aCol].isEnable=true; 
			cell[aRow][aCol].ord=moveEvent; 
		}
	}
	
	public void setCell2(int aRow, int aCol) {			
		setCell(aRow,aCol); 
	}
	
	//--------------------------------------------------	
	public void setMove(int aRow, int aCol) { 
		try {
			Global.addMes("setMove01:"+Integer.toString(aRow)+"_"+Integer.toString(aCol));
			// A free cell that touches any cell of the line's number, whatever its ord, is placed
			// at once. Otherwise the gap is bridged: the checkSpaceAngled code selects which cells
			// to fill, filling from next to the tip so ords stay consecutive up to the touched
			// cell. Code 0 returns without placing anything.
			if (checkLinesH(aRow,aCol,numEvent,false)==0&&checkLinesV(aRow,aCol,numEvent,false)==0) { //Линий рядом нет. 
				int i=checkSpaceAngled(aRow,aCol,numEvent); //Проверяем линии на согласованность.
				Global.addMes("setMove02:"+Integer.toString(i)); 
				if (i==1) setCell2(aRow-1,aCol); //Вращение 1
				else if (i==2) setCell2(aRow,aCol-1); //Вращение 2
				else if (i==3) setCell2(aRow+1,aCol); //Вращение 3
				else if (i==4) setCell2(aRow,aCol+1); //Вращение 4 
				else if (i==5) setCell2(aRow-1,aCol); //Вращение 5
				else if (i==6) setCell2(aRow,aCol+1); //Вращение 6
				else if (i==7) setCell2(aRow+1,aCol); //Вращение 7
				else if (i==8) setCell2(aRow,aCol-1); //Вращение 8
				else if (i==10) setCell2(aRow,aCol-1); //Вдоль лев длинн
				else if (i==11) setCell2(aRow,aCol+1); //Вдоль пра длинн
				else if (i==12) setCell2(aRow-1,aCol); //Вдоль топ длинн
				else if (i==13) setCell2(aRow+1,aCol); //Вдоль нижн длинн
				else if (i==20) {
					// With the tip at aCol-3, aCol-2 gets the next ord before aCol-1 and the
					// touched cell.
					setCell2(aRow,aCol-2); //влево до упора					
					setCell2(aRow,aCol-1);
				}
				else if (i==21) {
					setCell2(aRow,aCol+2); //вправо до упора					
					setCell2(aRow,aCol+1);
				}
				else if (i==22) {
					setCell2(aRow-2,aCol); //вверх до упора 
					setCell2(aRow-1,aCol);
				}
				else if (i==23) {
					setCell2(aRow+2,aCol); //вниз до упора 
					setCell2(aRow+1,aCol);
				}			
				
				else if (i==31) {					
					// From a tip at (aRow-2,aCol-2), the route runs right along row aRow-2, then
					// down column aCol.
					setCell2(aRow-2,aCol-1); 
					setCell2(aRow-2,aCol);
					setCell2(aRow-1,aCol); 
				}
				else if (i==32) {					
					setCell2(aRow-1,aCol-2); 
					setCell2(aRow,aCol-2);
					setCell2(aRow,aCol-1); 
				}
				else if (i==33) {					
					setCell2(aRow+2,aCol+1); 
					setCell2(aRow+2,aCol);
					setCell2(aRow+1,aCol); 
				}
				else if (i==34) {					
					setCell2(aRow+1,aCol+2); 
					setCell2(aRow,aCol+2);
					setCell2(aRow,aCol+1); 
				}		
				else if (i==35) { //пра топ ->2
					setCell2(aRow-2,aCol+1); 
					setCell2(aRow-2,aCol);
					setCell2(aRow-1,aCol); 
				}
				else if (i==36) { //верх пра ->2
					setCell2(aRow-1,aCol+2); 
					setCell2(aRow,aCol+2);
					setCell2(aRow,aCol+1); 
				}
				else if (i==37) { //нижн лев ->2
					setCell2(aRow+2,aCol-1); 
					setCell2(aRow+2,aCol);
					setCell2(aRow+1,aCol); 
				}
				else if (i==38) { //лев нижн ->2
					setCell2(aRow+1,aCol-2); 
					setCell2(aRow,aCol-2);
					setCell2(aRow,aCol-1); 
				}
				else return; 
			}
			
			// Reached after a bridge or when a neighbour was found; the touched cell takes the
			// last ord.
			setCell(aRow,aCol); 
		}
		catch (Exception ex) {addError("012", ex);}	
	}	

	//--------------------------------------------------
	//Нет закрытых конструкций.
	private boolean checkEnd(int aNum) {
		// maxOrd is the highest ord among the endpoints of aNum; 0 means no endpoint has moved
		// past ord 0, so the line is incomplete. Each ord from 0 to maxOrd must then be held by
		// exactly one cell of that number. Two or more holders trim line cells above ord i-1, none
		// trims above ord i, and either way false is returned at the first such ord. Example: ords
		// 0, 1, 2, 3 with the far endpoint at 3 pass.
		int maxOrd=0; 
		for (int col=0; col<cell[0].length; col++)
			for (int row=0; row<cell.length; row++) { 
				if (cell[row][col].isEnable&&(cell[row][col].num==aNum)&&cell[row][col].ord>maxOrd)
					maxOrd=cell[row][col].ord; //На целом уровне находим самый последний ход.
			}
		if (maxOrd==0) return false;  
		
		for (int i=0; i<=maxOrd; i++) {
			int j=0; 
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) { 
					if (cell[row][col].isEnable&&(cell[row][col].num==aNum||cell[row][col].move==aNum)&&cell[row][col].ord==i) 
						j++;					
				}		
			if (j==1) continue;
			else 
				if (j>=2) clearLineOrd(aNum,i-1);
				else clearLineOrd(aNum,i); //Чистим того кто вызовет больший эффект
			return false;
		}
		
		return true;
	}	
	
	//--------------------------------------------------
	//Если у линии несколько концов без пересечений, обрезаем её начиная с самого раннего из них.
	private void correctLine(int aNum) {
		try {
			// A line cell counts as an end when it has exactly one consecutive neighbour in total,
			// the same test drawCell uses for the end marker. With more than one end, every cell
			// past the earliest end's ord is cleared: ends at ords 3 and 7 remove ords 4 to 7.
			int count=0, min=Const.maxLine; 			
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {					
					if (cell[row][col].isEnable&&cell[row][col].move==aNum&&checkLinesEnd(row,col,aNum)&&(checkLinesH(row,col,aNum,true)==0||checkLinesV(row,col,aNum,true)==0)) { //Только концы линии
						count++; 
						if (cell[row][col].ord<min) min=cell[row][col].ord; //Находим самый ранний ход.
					}
				}
			
			if (count>1) {
				Global.addMes("correctLine:"+Integer.toString(count)); 
				Global.addMes("min:"+Integer.toString(min));
				clearLineOrd(aNum,min);
			}						
		}
		catch (Exception ex) {addError("012", ex);}
	}	
	
	private void incScoreLevel() {
		// Adds 10 to 100 points in steps of 10: nextInt(10)+1 gives 1 to 10, times 10.
		int xi=random.nextInt(10)+1; 
		xi=xi*10; 
		addScoreValue(xi);
	}
	
	//--------------------------------------------------
	//Если complete, то все элементы уровня синхронизированы и переходим на следующий уровень.
	private void checkEnd() {
		try {
			// Runs checkEnd(num) for each shown endpoint whose ord is 0, which covers each line's
			// start and each untouched endpoint. The scan continues after a false, so every line
			// is trimmed in one pass. Only when all pass must every cell also be shown; otherwise
			// a message asks to fill the empty fields and the level stays.
			boolean complete=true; 
			//включаем занятые ячейки
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++)
					if (cell[row][col].isEnable&&cell[row][col].num!=0) {
						if (cell[row][col].ord==0) { //Не захватывающие ячейки
							//если найдена линия, и она несогласованна со всей конструкцией, то ей конец.						
							if (!checkEnd(cell[row][col].num)) {
								complete=false; 
							}						
						}						
					}
			if (!complete) return; 
			
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++)
					if (!cell[row][col].isEnable) {
						Global.showMes(Global.act, R.string.arb_please_complete_empty_fields); 
						return; 
					}
			
			showNextLevel();							
		}
		catch (Exception ex) {addError("012", ex);}
	}		
	
	//--------------------------------------------------
	public void drawPoint(float aX, float aY, boolean isClear) {
		// Debug only; isClear replaces bmpMove with a new blank bitmap, so each touch starts a
		// fresh trace.
		if (!ArbDeveloper.isDraw) return; 
		Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        if (isClear) 
        	bmpMove=Bitmap.createBitmap(rectMain.right, rectMain.bottom, Bitmap.Config.ARGB_8888); 
        Canvas canvas = new Canvas(bmpMove);
        canvas.drawPoint(aX, aY, paint);
	} 
	
	//--------------------------------------------------
	public void checkMoveEvent(float aX, float aY) {
		// Finds the cell whose rectFull contains the point and acts on the first match.
		drawPoint(aX, aY, false);
		try {		
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {
					if (Global.checkRect(cell[row][col].rectFull, aX, aY)) {

						//Борьба с быстрым проскоком ячеек
						if (rowMoveHold==row&&colMoveHold==col) return; 
						// The held cell is updated before any case runs, so a cell that matches no
						// case is not retried until the finger leaves it.
						rowMoveHold=row; 
						colMoveHold=col; 						
					
						// Touching a placed line cell re-anchors the gesture there: the gesture
						// adopts that cell's number and ord and cuts everything after it. This
						// holds for a line of any number.
						if (cell[row][col].isEnable&&cell[row][col].move!=0) {												
							rowEvent=row; 
							colEvent=col; 
							moveEvent=cell[row][col].ord; 
							numEvent=cell[row][col].move; 			
							clearLine(row,col,numEvent,moveEvent); 
							
							drawGame(); 
							return;
						}					
						//Если в текушем моменте попадаем по ячейке и эта ячейка свободна, то ставим на неё ход всеми возможными методами.
						if (!cell[row][col].isEnable&&cell[row][col].num==0&&cell[row][col].move==0) { 
							setMove(row,col); 
							drawGame(); 
							return; 
						}
						//Если в текушем моменте встретились 2 числа. то соединяем их в одно.
						if (cell[row][col].isEnable&&cell[row][col].num==numEvent&&cell[row][col].ord==Const.maxLine) { 
							// Joining the waiting endpoint gives it the next ord; numEvent -1 then
							// makes onMoveEvent ignore the rest of the drag.
							cell[row][col].ord=++moveEvent; 							
							drawGame(); 							
							numEvent=-1; 
							
							soundConfluence();
							
							return; 
						}
					}
				}
		}
		catch (Exception ex) {addError("009", ex);}			
	}
	
	//--------------------------------------------------
	@Override
	public void onDownEvent(float x, float y) {
		// All gesture state is reset first, so a touch outside any endpoint or line cell leaves
		// rowEvent at -1, and the following move and up events return early.
		super.onDownEvent(x, y);
		if (isEnableEvent) return; 
		isEnableEvent=true;
		Global.isAutoDraw=false;
				
		drawPoint(x, y, true); 
		
		rowEvent=-1;
		colEvent=-1;
		numEvent=-1; 
		moveEvent=-1; 
				
		rowMoveHold=-1; 
		colMoveHold=-1; 

		try {
			for (int col=0; col<cell[0].length; col++)
				for (int row=0; row<cell.length; row++) {
					if (Global.checkRect(cell[row][col].rectFull, x, y)) {
						// Touching a shown endpoint restarts its line from scratch with moveEvent
						// 0, so the first placed cell gets ord 1.
						if (cell[row][col].isEnable&&cell[row][col].num!=0) {						
							rowEvent=row; 
							colEvent=col; 
							moveEvent=0; 
							numEvent=cell[row][col].num; 
							clearLine(row,col,numEvent,-1); 
							
							drawGame(); 
							return;
						}
						// Touching a placed line cell continues that line from the cell's ord,
						// trimming whatever followed it.
						if (cell[row][col].isEnable&&cell[row][col].move!=0) {						
							rowEvent=row; 
							colEvent=col; 
							moveEvent=cell[row][col].ord; 
							numEvent=cell[row][col].move; 
							clearLine(row,col,numEvent,moveEvent); 
							
							drawGame(); 
							return;
						}
					}
				}
	
		}
		catch (Exception ex) {addError("009", ex);}			
	}
	
	//--------------------------------------------------
	@Override
	public void onMoveEvent(float x, float y) {
		super.onMoveEvent(x, y);
		if (!isEnableEvent) return; 
		if (rowEvent==-1||colEvent==-1) return; 
		if (numEvent==-1) return; 
		
		checkMoveEvent(x, y);
			
	}
	
	//--------------------------------------------------
	@Override
	public void onUpEvent(float x, float y) {				
		super.onUpEvent(x, y);				
		try {
			// The return statements inside try still run finally, so isEnableEvent is cleared and
			// auto-drawing restored on every lift.
			if (!isEnableEvent) return; 
			if (rowEvent==-1||colEvent==-1) return; 
					
			// The lift point is processed as one more move before trimming, scoring and the
			// completion check; drawGame runs after scoring and again after checkEnd, which may
			// have trimmed lines.
			checkMoveEvent(x, y); 
			correctLine(numEvent); //Коррекция линий
			
			// Score is added on every lift that began on a line or endpoint, whether or not the
			// gesture changed anything.
			incScoreLevel(); //Подсчёт очков за правильные решения игры.
			drawGame(); 
			checkEnd(); //Возможность перехода на следующий уровень
			drawGame(); 
		}
		catch (Exception ex) {addError("009", ex);}
		finally {
			isEnableEvent=false;
			Global.isAutoDraw=true; 						
		}				
	}	
	
	//--------------------------------------------------
	@Override
	public void destroy() {
		// Each bitmap is released through Global.freeBitmap and its field nulled; bmpLinesV holds
		// the rotated copies made in startMath and is released in its own loop.
		super.destroy();
		Global.addMes("Destroy: Animation");
		try {			
			Global.freeBitmap(bmpBackValue);
			bmpBackValue=null; 
			Global.addMesDestroy("back_value"); 
			
			Global.freeBitmap(bmpLogoAds);
			bmpLogoAds=null; 
			Global.addMesDestroy("logo_ads"); 
			
			Global.freeBitmap(bmpBestValues);
			bmpBestValues=null; 
			Global.addMesDestroy("best_values"); 		
			
			Global.freeBitmap(bmpScoreValues);
			bmpScoreValues=null; 
			Global.addMesDestroy("score_values"); 		
			
			
			for (int i=0; i<bmpPlayer.length; i++) {
				Global.freeBitmap(bmpPlayer[i]);
				bmpPlayer[i]=null; 
			}
			Global.addMesDestroy("player"); 		
			bmpPlayer=null; 

			for (int i=0; i<bmpLinesH.length; i++) {
				Global.freeBitmap(bmpLinesH[i]);
				bmpLinesH[i]=null; 
			}
			Global.addMesDestroy("lines"); 
			bmpLinesH=null; 
			
			for (int i=0; i<bmpLinesV.length; i++) {
				Global.freeBitmap(bmpLinesV[i]);
				bmpLinesV[i]=null; 
			}			
			bmpLinesV=null; 

			
			isStartMath=false; 		    	        
		}
		catch (Exception ex) {addError("013", ex);}        
	}

	@Override
	public void showNextLevel(boolean aIsEnd) {
		// The win sound is started before the base class moves on to the next level.
		soundWinner();
		super.showNextLevel(aIsEnd);
	}

	private void soundWinner() {
		Global.mag.playSound(arb.mhm.arbgameengine.R.raw.winner);
	}

	private void soundConfluence() {
		
		// Joining two endpoints plays this sound and vibrates the device.
		Global.mag.playSound(com.brameza.classic.R.raw.fourinaline_down2);
		Global.act.vibrate(); 
	}

	private void soundStart() {
		Global.mag.playSound(com.brameza.classic.R.raw.bomber_balls_start);
	}	
}
