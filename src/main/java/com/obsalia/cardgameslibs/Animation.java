/*
 * Draws and drives an Android card table for the trick-taking games Trex and Tarneeb (including a
 * 63 variant), and hands drawing and touch handling to the inherited solitaire routines when
 * solitaire is the chosen game. startMath loads every bitmap and works out each screen rectangle
 * from rectMain and the card size it derives. drawLevel then builds each frame from those
 * rectangles and the state of the 1-based Cards array. The touch handlers share the drag fields
 * downX, downY, moveX, moveY, posIndex and moveIndex, plus typeSelect and LevelDraw, and turn taps
 * and drags into selections or plays that run on background threads. startMath has to run before
 * any drawing or hit test, because they all read the rectangles it fills; destroy frees those
 * bitmaps and clears the game arrays.
 */
package com.obsalia.cardgameslibs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import arb.mhm.arbadmob.R;

/**
 * Extends AnimSolitaire so the solitaire layout, drawing and touch routines can be called directly
 * whenever Global.typePlay is tpSolitaire.
 */
public class Animation extends AnimSolitaire {
	
	/**
	 * When true, drawCardPlay shows the faces of hidden hand cards instead of the card back.
	 */
	public boolean isShowCard = false;
	
	/**
	 * Builds the whole table layout in one pass. Later rectangles are placed relative to earlier
	 * ones, so the order of the blocks matters. Any exception is logged as code 010 and skips the
	 * rest of the layout, including super.startMath.
	 */
	@Override
	public void startMath() {
		try {
			// Starting at ldNone makes drawLevel return right after the base drawing until a game
			// sets another level.
			LevelDraw = AnimBase.TAcgLevelDraw.ldNone;
			
			// In part-games mode no game type is chosen yet, so newGame will not start a card game
			// while the card-games flag is set.
			if (TypeGame.isPartGames) {
				Global.typePlay = AnimBase.TAcgTypePlay.tpNone;
			}

			startManager();
			
			// Card faces are indexed [suit][rank-1]. drawCard and drawCardMove read them as
			// kind()-1 and Number-1, so both values are 1-based.
			bmpCard = new Bitmap[4][13];
			bmpStatePlay_00 = new Bitmap[10];
			bmpStatePlay_01 = new Bitmap[10];
			bmpNum41 = new Bitmap[12];
			bmpNum63 = new Bitmap[12];
			bmpNum00 = new Bitmap[12];

			// The order of these four calls fixes which suit index each sheet fills: club 0,
			// diamond 1, spade 2, heart 3.
			getFileBitmap("club" ,bmpCard[0],5,3);
			getFileBitmap("diamond",bmpCard[1],5,3);
			getFileBitmap("spade",bmpCard[2],5,3);
			getFileBitmap("heart",bmpCard[3],5,3);
			getFileBitmap("state_play_00",bmpStatePlay_00,5,2);
			getFileBitmap("state_play_01",bmpStatePlay_01,5,2);
			getFileBitmap("num_41",bmpNum41,6,2);
			getFileBitmap("num_63",bmpNum63,6,2);
			getFileBitmap("num_00",bmpNum00,6,2);
			
			bmpSpeed = new Bitmap[4];
			// drawSpeed picks one of these by Setting.indexSpeed, which onUpEvent cycles through
			// 0, 1 and 2.
			this.getFileBitmap("speed", bmpSpeed, 2,2);

			// Each first index is a seat ordinal taken from Ord. rectAbiderCard and rectAbiderText
			// are also read with a 1-based counter in drawCardPlay, so they get five slots.
			rectCard = new Rect[5][13];
			rectTricks = new Rect[5][3];
			rectResult = new Rect[5][13];
			rectAbiderCard = new Rect[5];
			rectAbiderText = new Rect[5];
			
			// the first bitmap of each suit moves to the end
			for(int i=0; i<bmpCard.length; i++) {
				// Rotates each suit left by one slot: the bitmap at index 0 ends at index 12 and
				// the one at index 1 moves to 0. Number 13 therefore shows the sheet's first
				// image, and Number 1 shows its second.
				Bitmap bmp;
				bmp = bmpCard[i][0];
				for(int j=1; j<bmpCard[0].length; j++){
					bmpCard[i][j-1] = bmpCard[i][j];
				}
				bmpCard[i][bmpCard[0].length-1] = bmp;
			}	
			
			bmpNull = this.getFileBmp("back_null");
			bmpBackHold = this.getFileBmp("back_card");
			bmpSelect = this.getFileBmp("select");
			bmpLight = this.getFileBmp("light");
			bmpPass = this.getFileBmp("pass");
			bmpEyeTrue = this.getFileBmp("eye_true");
			bmpEyeFalse = this.getFileBmp("eye_false");
			bmpStatistics = this.getFileBmp("statistics");
			bmpAutoComplete = this.getFileBmp("auto_complete");
			
			// Full-screen transparent buffer. moveAnimationCard draws moving cards into it, and
			// drawAnimation lays it over rectMain while isAnimationDraw is set.
			bmpAnimation = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
			bmpBackGray = this.getFileBmp("back_gray");
			
			// A card is an eleventh of the width and 1/5.2 of the height; for example, a 1100×520
			// area gives a 100×100 card.
			widthCard =  rectMain.width()/11;
			heightCard = (int)(rectMain.height()/5.2);
	
			// spaceDown is the dead zone, in pixels, that checkCardDownMove uses before a press
			// becomes a drag; a 100-pixel card gives 16.
			spaceDown = heightCard / 6;
			spaceRandom = heightCard / 10;
			// The 52 cut cards form an arch. x moves right by stepX each card, y rises for the
			// first 26 and falls for the last 26. With a 1100×520 area and 100×100 cards, stepX is
			// 1000/53≈18.9 and stepY is (260-100)/26≈6.15. startY begins at 130+160=290, reaches
			// 130 at card 26 and is back at 290 at card 52.
			double stepX = (rectMain.width()-widthCard)/53.0;
			double stepY = ((rectMain.height()/2-heightCard)/26.0);
			
			double startX = 0;
			double startY = rectMain.top + (rectMain.height()/4);
			startY += stepY*52/2;
	
			for(int i=1; i<=52; i++){	
				
				startX += stepX;
				if(i>26){
					startY += stepY;
				}else{
					startY -= stepY;
				}
				
				// Cards is 1-based, so index 0 gets no cut rect, and every loop over cards starts
				// at 1.
				AnimBase.TAcgCard card = Cards[i];
				card.rectCut = new Rect((int)startX,(int)startY,(int)(widthCard+startX),(int)(heightCard+startY));
			}

			// The cut prompt sits in a box half the screen wide, indented a sixteenth from the
			// left and a twentieth from the top.
			int leftMes = rectMain.width()/16;
			int topMes = rectMain.top + rectMain.height()/20;
			rectTextMesCut = new Rect(leftMes, topMes, rectMain.width()/2 + leftMes, rectMain.height()/10 + topMes);

			int xn;
			int yn;
			
			int Es;
			int En;
			int Ee;
			int Ew;
			
			// Es gets East's ordinal, En South's, Ee West's and Ew North's. The loops from Es to
			// Ew reach all four seats only when those ordinals run consecutively in that order.
			Es = this.Ord(TAcgStatePlayer.scEast);
			En = this.Ord(TAcgStatePlayer.scSouth);
			Ee = this.Ord(TAcgStatePlayer.scWest);
			Ew = this.Ord(TAcgStatePlayer.scNorth);
			
			// Lays out 13 card slots per seat. The Es and Ee hands are vertical columns, and the
			// En and Ew hands are horizontal rows.
			for(int i=Es; i<=Ew; i++){				

				xn = rectMain.left;
				yn = rectMain.top;
				

				// Vertical start: Es and Ee at two thirds of a card height, Ew at one third, En at
				// four card heights from the top, which places it near the bottom.
				if(!(i==Es || i==Ee)){
					if(i==Ew){
						yn = rectMain.top + heightCard/3;
					} else
					if(i==En){
						yn = rectMain.top + heightCard*4;
					}
				} else {
					yn = rectMain.top + (heightCard/3)*2;
				}
				
				// Horizontal start: Es at half a card, Ee at eight cards, En and Ew at 2.3 cards.
				// With 100-pixel cards, a row runs from 230 to 230+12*33+100=726.
				if(i==Es){ xn = rectMain.left + widthCard/2;} else
				if(i==Ee){ xn = rectMain.left + widthCard*8;} else
				if(i==En || i==Ew){ xn = rectMain.left + (int)(widthCard*2.3);}
				
				
				for(int j=0; j<13; j++){
				
					
					// Slot 0 stays at the start point. Each later slot steps a quarter card down
					// in a column or a third of a card right in a row, so the cards overlap.
					if(j!=0){
						if(i==Es || i==Ee){ yn += heightCard/4;}
						if(i==En || i==Ew){ xn += widthCard/3;}
					}
					
					rectCard[i][j] = new Rect(xn, yn, xn+widthCard, yn+heightCard);
				}
			}	
			
			// The stock column is centred between the right edge of Ee's column and the screen
			// edge. With Ee's card ending at 900 and the screen at 1100, xn is
			// 900+(1100-1000)/2=950.
			xn = this.rectCard[Ee][0].right + (rectMain.right - (this.rectCard[Ee][0].right + widthCard))/2;
			yn = rectMain.top;
			yn += (int)(heightCard*1.5);
			
			// Each seat's last-card slot sits a third of a card lower than the one before. Its
			// label covers the top sixth of the card, shrunk inward by a sixth of its size.
			for(int i=Es; i<=Ew; i++){
				yn += heightCard/3;
				rectAbiderCard[i] = new Rect(xn, yn, xn+widthCard, yn+heightCard);
				rectAbiderText[i] = new Rect(xn, yn, xn+widthCard, yn+heightCard/6);
				
				this.inflateRect(rectAbiderText[i], rectAbiderText[i].width()/-6, rectAbiderText[i].height()/-6);
			}

			// rectAbider is level with the top of En's row. It is also the starting point for the
			// moveAnimationCard overload that takes no source rectangle.
			rectAbider = new Rect(xn, this.rectCard[En][0].top, xn+widthCard, this.rectCard[En][0].top+heightCard);
			
			// rectPlayCenter is the gap between the four hands. onUpEvent plays a dragged card
			// only when it is dropped inside this gap.
			rectPlayCenter = new Rect(this.rectCard[Es][0].right, this.rectCard[Ew][0].bottom, this.rectCard[Ee][0].left, this.rectCard[En][0].top);
			
			// The left centre slot is under the first card of Ew's row and is centred vertically
			// in the gap between Ew's row and En's row. For example, with those edges at 133 and
			// 400 and a 100-pixel card, its top is 133+(400-133-100)/2=216.
			rectPlayEast = new Rect(this.rectCard[Ew][0].left, rectCard[Ew][0].bottom + (rectCard[En][0].top-rectCard[Ew][0].bottom - heightCard)/2, this.rectCard[Ew][0].left + widthCard, rectCard[Ew][0].bottom + (rectCard[En][0].top-rectCard[Ew][0].bottom - heightCard)/2 + heightCard);
			// Mirror of the slot above, right-aligned with the last card of Ew's row.
			rectPlayWest = new Rect(rectCard[Ew][12].right - widthCard, this.rectCard[Ew][0].bottom + (rectCard[En][0].top-rectCard[Ew][0].bottom - heightCard)/2, this.rectCard[Ew][12].right, this.rectCard[Ew][0].bottom + (rectCard[En][0].top-rectCard[Ew][0].bottom - heightCard)/2 + heightCard);

			// The upper centre slot is under the seventh card of Ew's row and starts level with
			// Ee's fourth card. The lower one keeps the same distance above En's row that the
			// upper one keeps below Ew's row.
			rectPlayNorth = new Rect(this.rectCard[Ew][6].left, this.rectCard[Ee][3].top, this.rectCard[Ew][6].left + widthCard, this.rectCard[Ee][3].top + heightCard);
			rectPlaySouth = new Rect(this.rectCard[Ew][6].left, this.rectCard[En][0].top - (rectPlayNorth.top-this.rectCard[Ew][0].bottom) - heightCard, this.rectCard[Ew][6].left + widthCard, this.rectCard[En][0].top - (rectPlayNorth.top-this.rectCard[Ew][0].bottom));
			

			// The East and West labels fill the space above their columns, from the top of Ew's
			// row down to the column top. The North and South labels span the first four card
			// positions of the rows.
			rectTextEast = new Rect(this.rectCard[Es][0].left, this.rectCard[Ew][0].top, this.rectCard[Es][0].right, this.rectCard[Es][0].top);
			this.rectTextWest = new Rect(this.rectCard[Ee][0].left, this.rectCard[Ew][0].top, this.rectCard[Ee][0].right, this.rectCard[Es][0].top);
			
			rectTextNorth = new Rect(this.rectCard[Ew][0].left, this.rectMain.top, this.rectCard[Ew][3].left, this.rectCard[Ew][0].top);
			rectTextSouth = new Rect(this.rectCard[Ew][0].left, this.rectCard[En][0].top - rectTextNorth.height(), this.rectCard[Ew][3].left, this.rectCard[En][0].top);
			
			// Each label loses a tenth of the East label's height, so text does not touch the
			// cards.
			int inflateText = rectTextEast.height()/-10;
			inflateRect(rectTextEast, 0, inflateText);
			inflateRect(rectTextWest, 0, inflateText);
			inflateRect(rectTextNorth, 0, inflateText);
			inflateRect(rectTextSouth, 0, inflateText);
			
			// Each turn marker is a square as tall as its label and sits just right of it.
			// drawTextPlay draws bmpSelect in the marker of the seat in PlayNow.
			rectSelectEast = new Rect(rectTextEast.right, rectTextEast.top, rectTextEast.right+rectTextEast.height(), rectTextEast.bottom);
			rectSelectNorth = new Rect(rectTextNorth.right, rectTextNorth.top, rectTextNorth.right+rectTextNorth.height(), rectTextNorth.bottom);
			rectSelectWest = new Rect(rectTextWest.right, rectTextWest.top, rectTextWest.right+rectTextWest.height(), rectTextWest.bottom);
			rectSelectSouth = new Rect(rectTextSouth.right, rectTextSouth.top, rectTextSouth.right+rectTextSouth.height(), rectTextSouth.bottom);
			

			// The bid boxes are a quarter card wide and as tall as a label. They sit beside the Es
			// column, under Ew's row, inside Ee's column and above the right end of En's row.
			int width_ensure = widthCard/4;
			int height_ensure = rectTextSouth.height();
			rectEnsureEast  = new Rect(this.rectCard[Es][0].right, this.rectCard[Es][3].top, this.rectCard[Es][0].right + width_ensure, this.rectCard[Es][3].top+height_ensure);
			rectEnsureNorth = new Rect(rectTextNorth.left, this.rectCard[Ew][0].bottom, rectTextNorth.left + width_ensure, this.rectCard[Ew][0].bottom+height_ensure);
			rectEnsureWest  = new Rect(this.rectCard[Ee][0].left - width_ensure, rectEnsureEast.top, this.rectCard[Ee][0].left, rectEnsureEast.bottom);
			rectEnsureSouth = new Rect(rectCard[En][12].right - width_ensure, this.rectCard[En][0].top - height_ensure, rectCard[En][12].right, this.rectCard[En][0].top);

			
			// Result slots are half-size cards. The loop below stacks 13 per seat, each a quarter
			// of their height lower than the one before.
			int width  = widthCard/2;
			int height = heightCard/2;
			

			for(int i=Es; i<=Ew; i++){
				
				// Es and Ee stacks start right of their first card; Ew and En stacks start right
				// of their last card, past the end of the row.
				if(i == Es){					
					yn = rectCard[Es][0].top;
					xn = rectCard[Es][0].right + width/4;
				}
				
				if(i == Ew){
					yn = rectCard[Ew][0].top;
					xn = rectCard[Ew][12].right + width/4;
				}
				
				if(i == Ee){
					yn = rectCard[Ee][0].top;
					xn = rectCard[Ee][0].right + width/4;
				}
				
				if(i == En){
					yn = rectCard[En][0].top;
					xn = rectCard[En][12].right + width/4;
				}
				
				for(int j=0; j<13; j++){
					rectResult[i][j] = new Rect(xn, yn, xn+width, yn+height);

					yn += height/4;
				}
			}

			
			// The game-state icon is a square whose side is half the distance from the top to the
			// first last-card slot. It is centred in the space right of Ee's result stack.
			int width_vertical = (rectAbiderCard[1].top-rectMain.top)/2;
			int widthStatePlay = width_vertical;
			yn = rectMain.top + width_vertical/2;
			int widthSpace = rectMain.right - rectResult[Ee][0].right - widthStatePlay;
			rectStatePlay = new Rect(rectResult[Ee][0].right + (widthSpace)/2, yn, rectResult[Ee][0].right + (widthSpace)/2 + widthStatePlay, yn + widthStatePlay);
			// temp is half the gap between the icon and the first last-card slot. The state label
			// goes below the icon and the game-type label goes centred above it, both temp tall.
			int temp = (rectAbiderCard[1].top-rectStatePlay.bottom)/2;
			rectStatePlayText = new Rect(rectStatePlay.left, rectStatePlay.bottom + temp/2, rectStatePlay.right, rectStatePlay.bottom + temp/2 + temp);
			this.rectTypePlayText = new Rect(rectStatePlay.left, rectMain.top + (rectStatePlay.top-rectMain.top-temp)/2, rectStatePlay.right, rectMain.top + (rectStatePlay.top-rectMain.top-temp)/2 + temp);
			
			// The space under Ee's last card is cut into sixths. The four score rows take sixths
			// one to four of it, counted after the first, and each row is then shrunk by a tenth.
			int height_result = (rectMain.bottom - rectCard[Ee][12].bottom)/6;
			

			rectFinalEast = new Rect(rectCard[Ee][0].left, rectCard[Ee][12].bottom + height_result, rectCard[Ee][0].right, rectCard[Ee][12].bottom + height_result*2);
			rectFinalNorth = new Rect(rectCard[Ee][0].left, rectCard[Ee][12].bottom + height_result*2, rectCard[Ee][0].right, rectCard[Ee][12].bottom + height_result*3);
			rectFinalWest = new Rect(rectCard[Ee][0].left, rectCard[Ee][12].bottom + height_result*3, rectCard[Ee][0].right, rectCard[Ee][12].bottom + height_result*4);
			rectFinalSouth = new Rect(rectCard[Ee][0].left, rectCard[Ee][12].bottom + height_result*4, rectCard[Ee][0].right, rectCard[Ee][12].bottom + height_result*5);
			
			inflateRect(rectFinalEast, 0, height_result/-10);
			inflateRect(rectFinalWest, 0, height_result/-10);
			inflateRect(rectFinalNorth, 0, height_result/-10);
			inflateRect(rectFinalSouth, 0, height_result/-10);
			
			
			// Trex trick piles form four suit columns across the width from the left to the right
			// centre slot, with equal gaps of (span minus four cards)/3. Each column has three
			// slots, a quarter card apart, starting at the fifth card of Es's column.
			widthSpace =  (rectPlayWest.right - rectPlayEast.left - widthCard*4) / 3;
			xn = rectPlayEast.left;
			for(int i=Ord(TAcgKindCard.kcClub); i<=Ord(TAcgKindCard.kcHearts); i++){
				yn = rectCard[Es][4].top;
				for(int j=0; j<3; j++){
					rectTricks[i][j] = new Rect(xn, yn, xn+widthCard, yn+heightCard);
					yn += heightCard/4;
				}
				xn += widthCard+widthSpace;
			}
			
			// The pass button spans the third and fourth suit columns at the height of the South
			// label.
			rectPass = new Rect(rectTricks[2][0].left, rectTextSouth.top, rectTricks[3][0].right, rectTextSouth.bottom);
			
			// The statistics area fills the corner below Es's column and left of it, shrunk by an
			// eighth on each axis. Its click area is widened below to reach the column's right
			// edge.
			rectStatistics = new Rect(rectMain.left, rectCard[Es][12].bottom, rectCard[Es][0].left, rectMain.bottom);
			this.inflateRect(rectStatistics, rectStatistics.width()/-8, rectStatistics.height()/-8);
			
			this.rectIndexTricks = new Rect[5][2];
			this.rectIndexTarneeb = new Rect[4];
			this.rectIndexPlay41 = new Rect[12];
			this.rectIndexPlay63 = new Rect[8];
			
			// tempRect is the free space between the North and South bid boxes across Ew's row.
			// Each selection grid below is fitted inside it.
			Rect tempRect = new Rect(rectCard[Ew][0].left, rectEnsureNorth.bottom, rectCard[Ew][12].right, rectEnsureSouth.top);
			// The five trick-game tiles are squares with side min(width/3, height/2). Four sit in
			// the corners, and tile 2 is centred between the top two and lowered by half a tile.
			width = (tempRect.width())/3;
			if(tempRect.height()/2 <= width) width = tempRect.height()/2;
			height = width;
			this.rectIndexTricks[0][0] = new Rect(tempRect.left, tempRect.top, tempRect.left+width, tempRect.top+height);
			this.rectIndexTricks[1][0] = new Rect(tempRect.right-width, tempRect.top, tempRect.right, tempRect.top+height);
			this.rectIndexTricks[3][0] = new Rect(tempRect.left, tempRect.bottom-width, tempRect.left+width, tempRect.bottom);
			this.rectIndexTricks[4][0] = new Rect(tempRect.right-width, tempRect.bottom-width, tempRect.right, tempRect.bottom);
			
			xn = this.rectIndexTricks[0][0].right + (this.rectIndexTricks[1][0].left - this.rectIndexTricks[0][0].right - width)/2;
			this.rectIndexTricks[2][0] = new Rect(xn, tempRect.top + width/2, xn+width, tempRect.top + height + width/2);
			
			// bids 41: rows of 3, 4 and 5 squares
			width = tempRect.width()/5;
			// Tiles take the smaller of a fifth of the width and a third of the height. The grid
			// is then centred: row one starts one tile in, row two half a tile in, row three
			// flush, giving 3+4+5=12 tiles. For example, with a 496×200 space the side is 66 and x
			// is (496-330)/2=83.
			if(tempRect.height()/3 <= width) width = tempRect.height()/3;
			height = width;

			int x = (tempRect.width() - (width*5))/2;
			int y = (tempRect.height() - (height*3))/2;

			xn = tempRect.left + x + width;
			yn = tempRect.top + y;
			
			for(int i=0; i<=2; i++){
				this.rectIndexPlay41[i] = new Rect(xn, yn, xn+width, yn+height);
				xn += width;
			}
			
			xn = tempRect.left + x + width/2;
			for(int i=3; i<=6; i++){
				this.rectIndexPlay41[i] = new Rect(xn, yn+height, xn+width, yn+height*2);
				xn += width;
			}
			
			xn = tempRect.left + x;
			for(int i=7; i<=11; i++){
				this.rectIndexPlay41[i] = new Rect(xn, yn+height*2, xn+width, yn+height*3);
				xn += width;
			}

			// Shrinks every tile by an eighth of its size, leaving gaps between them.
			for(int i=0; i<this.rectIndexPlay41.length; i++){
				this.inflateRect(rectIndexPlay41[i], rectIndexPlay41[i].width()/-8, rectIndexPlay41[i].height()/-8);
			}
			
			// bids 63: rows of 3 and 4 squares and a wide pass button
			width = tempRect.width()/4;
			// Tiles take the smaller of a quarter of the width and a third of the height. Row one
			// has 3 tiles offset by half a tile, row two has 4, and slot 7 is one bar three tiles
			// wide, offset by half a tile.
			if(tempRect.height()/3 <= width) width = tempRect.height()/3;
			height = width;

			x = (tempRect.width() - (width*4))/2;
			y = (tempRect.height() - (height*3))/2;

			xn = tempRect.left + x + width/2;
			yn = tempRect.top + y;
			
			for(int i=0; i<=2; i++){
				this.rectIndexPlay63[i] = new Rect(xn, yn, xn+width, yn+height);
				xn += width;
			}
			
			xn = tempRect.left + x;
			for(int i=3; i<=6; i++){
				this.rectIndexPlay63[i] = new Rect(xn, yn+height, xn+width, yn+height*2);
				xn += width;
			}
			
			xn = tempRect.left + x + width/2;
			this.rectIndexPlay63[7] = new Rect(xn, yn+height*2, xn+width*3, yn+height*3);

			for(int i=0; i<this.rectIndexPlay63.length; i++){
				this.inflateRect(rectIndexPlay63[i], rectIndexPlay63[i].width()/-8, rectIndexPlay63[i].height()/-8);
			}
			
			
			// The four trump tiles are corner squares with side min(width/2, height/2). Slots are
			// 0 top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
			width = tempRect.width()/2;
			if(tempRect.height()/2 <= width) width = tempRect.height()/2;
			height = width;
			
			this.rectIndexTarneeb[0] = new Rect(tempRect.left, tempRect.top, tempRect.left+width, tempRect.top+height);
			this.rectIndexTarneeb[1] = new Rect(tempRect.right-width, tempRect.top, tempRect.right, tempRect.top+height);
			this.rectIndexTarneeb[2] = new Rect(tempRect.left, tempRect.top + (tempRect.height()-height), tempRect.left+width, tempRect.top+(tempRect.height()-height)+height);
			this.rectIndexTarneeb[3] = new Rect(tempRect.right-width, tempRect.top + (tempRect.height()-height), tempRect.right, tempRect.top+(tempRect.height()-height)+height);
			
			
			// Each trick tile is shrunk first and then copied, so its label slot [j][1] has the
			// shrunk width and starts at the tile's bottom edge.
			for(int j=0; j<5; j++){
				this.inflateRect(this.rectIndexTricks[j][0], this.rectIndexTricks[j][0].width()/-8, this.rectIndexTricks[j][0].height()/-8);
				this.rectIndexTricks[j][1] = new Rect(this.rectIndexTricks[j][0]);
				this.rectIndexTricks[j][1].top = this.rectIndexTricks[j][0].bottom;
			}
			
			for(int j=0; j<4; j++){
				this.inflateRect(this.rectIndexTarneeb[j], this.rectIndexTarneeb[j].width()/-8, this.rectIndexTarneeb[j].height()/-8);
			}

			// Label height is the gap between the top-left tile and the bottom-left tile, measured
			// after shrinking. This keeps the upper labels from running into the lower tiles.
			width = this.rectIndexTricks[3][0].top - this.rectIndexTricks[0][0].bottom;
			for(int j=0; j<5; j++){
				this.rectIndexTricks[j][1].bottom = this.rectIndexTricks[j][1].top + width;
			}
			
			// Each grid's prompt fills the space from the bottom of Ew's row down to that grid's
			// first tile.
			this.rectIndexTricksText = new Rect(tempRect.left, rectCard[Ew][0].bottom, tempRect.right, rectIndexTricks[0][0].top);			
			this.rectIndexTarneebText = new Rect(tempRect.left, rectCard[Ew][0].bottom, tempRect.right, rectIndexTarneeb[0].top);
			this.rectIndexPlayText = new Rect(tempRect.left, rectCard[Ew][0].bottom, tempRect.right, rectIndexPlay41[0].top);
			
			
			this.rectStatisticsClick = new Rect(rectStatistics);
			rectStatisticsClick.right = rectCard[Es][0].right; 
			
			// The solitaire layout is only built when the card-games flag is set or solitaire is
			// the current game.
			if(Global.isCardGames || Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire){
				this.startMathSolitaire();
			}

			
			// The eye button is a square in the top-left corner. Its side is the smaller of the
			// horizontal and vertical distances to the East label.
			int width_eye = (rectTextEast.left-rectMain.left);
			if(width_eye > rectTextEast.top-rectMain.top) width_eye = rectTextEast.top-rectMain.top;
			this.rectEye = new Rect(rectMain.left, rectMain.top, rectMain.left+width_eye, rectMain.top+width_eye);
			
			
			// The speed button is a top-left square a tenth of the screen height on each side.
			// onUpEvent tests taps against it.
			this.rectSpeed = new Rect();

			this.rectSpeed.left = rectMain.left;
			this.rectSpeed.top = rectMain.top;
			this.rectSpeed.right = this.rectSpeed.left + rectMain.height()/10;
			this.rectSpeed.bottom = this.rectSpeed.top + rectMain.height()/10;
			
			// Base layout runs last, after every bitmap and rectangle of this class has been set.
			super.startMath();

			
		} catch ( Exception e) {
			this.Error("010", e);
		}
	}

	/**
	 * Gives every hand card its screen slot after the base reload. Each seat's cards get slots 0,
	 * 1, 2… in Cards index order, so a seat holding more than 13 cards would run past rectCard's
	 * row; that error is caught and logged as 113.
	 */
	@Override
	public void reloadCardsPlay() {
		super.reloadCardsPlay();
	
		try {
			int Es;
			int Ew;
			
			Es = Ord(TAcgStatePlayer.scEast);
			Ew = Ord(TAcgStatePlayer.scNorth);
			
			int count;
			for(int i=Es; i<=Ew; i++) { //проходим по всем игрокам
				count = -1;
				for(int j=1; j<53; j++) { //проходим по всем картам
					// TAcgStatePlayer(i) turns the loop ordinal back into a seat state for the
					// comparison.
					if(Cards[j].State == TAcgStatePlayer(i)) { //если игрок владеттель карты
						count++;
						Cards[j].rectPlay = rectCard[i][count]; //назначаем полохение карте
					}
				}
			}
		} catch (Exception e) {
			Error("113", e);
		}
	}
	
	/**
	 * A card game is only started when the card-games hub is off or a game type has already been
	 * chosen.
	 */
	@Override
	public void newGame() {
		super.newGame();
		
		if( !Global.isCardGames || Global.typePlay != AnimBase.TAcgTypePlay.tpNone ) {		
			newCardGames();
		}
	}
	
	/**
	 * Starts the chosen game: solitaire has its own start-up, and all other types use NewGame.
	 * Errors are logged through Global.addError under 055.
	 */
	public void newCardGames() {
		try {
			if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {	
				newGameSolitaire();
			} else {
				NewGame();
			}
		} catch (Exception e) {
			Global.addError("055", e);
		}
	}
	
	/**
	 * Draws a card face and returns true only when it was drawn. Cards being dragged are skipped
	 * because drawMoveCard draws them. Number 0, a failed check(), a missing bitmap or a null rect
	 * also return false.
	 */
	private boolean drawCard(Canvas canvas, AnimBase.TAcgCard Card,Rect RectCard){
		boolean result = false;
		try {
			if(Card.isMove) return false;
			if(Card.Number==0) return result;
			if(!Card.check()) return result;
			if(bmpCard[Card.kind()-1][Card.Number-1] == null) return result;
			if(RectCard == null) return result;
			
			canvas.drawBitmap(bmpCard[Card.kind()-1][Card.Number-1],null,RectCard,null);
			result = true;
		} catch ( Exception e) {
			this.Error("008", e);
		}
		return result;
	}
	
	/**
	 * Draws a plain bitmap such as a card back or placeholder, and does nothing when the slot has
	 * not been laid out.
	 */
	private void drawCard(Canvas canvas, Bitmap bmp, Rect RectCard) {
		if(RectCard == null) return;
		
		canvas.drawBitmap(bmp,null,RectCard,null);	
	}
	
	/**
	 * Builds the cut prompt from the localized string and the name of the seat given by
	 * DecState(PlayPartNow).
	 */
	private void drawTextCut(Canvas canvas) {
		try {
			String str;
			str = Global.act.getString(R.string.arb_select_cutting_card)+" "+GetTextPlayer(this.DecState(PlayPartNow));
			
			this.drawText(canvas, rectTextMesCut, str,1);
		} catch (Exception e) {
			this.Error("020", e);
		}
	}
	
	/**
	 * Draws one score row as "name: score".
	 */
	private void drawTextFinal(Canvas canvas, Rect rect, String text, int result){
		
		this.drawText(canvas, rect, text+": "+Integer.toString(result), 1);
	}
	
	/**
	 * Draws the seat labels, bids, turn marker and final scores. The seat in PlayPartNow uses text
	 * style 2 and the others style 1.
	 */
	private void drawTextPlay(Canvas canvas){	
		try {

				if(PlayPartNow==TAcgStatePlayer.scEast){
					this.drawText(canvas, rectTextEast, textEast, 2);
				}else{
					this.drawText(canvas, rectTextEast, textEast, 1);				
				}
				if(PlayPartNow==TAcgStatePlayer.scWest){
					this.drawText(canvas, rectTextWest, textWest, 2);
				}else{
					this.drawText(canvas, rectTextWest, textWest, 1);				
				}
				if(PlayPartNow==TAcgStatePlayer.scNorth){
					this.drawText(canvas, rectTextNorth, textNorth, 2);
				}else{
					this.drawText(canvas, rectTextNorth, textNorth, 1);				
				}
				if(PlayPartNow==TAcgStatePlayer.scSouth){
					this.drawText(canvas, rectTextSouth, textSouth, 2);
				}else{
					this.drawText(canvas, rectTextSouth, textSouth, 1);				
				}
				
				// Bids are shown only in Tarneeb: -1 shows "P", 0 shows nothing, and any other
				// value shows the number.
				if(TypePlay == AnimBase.TAcgTypePlay.tpTarneeb){
					if(this.EnsureEast == -1){
						this.drawText(canvas, rectEnsureEast, "P", 1);
					}else{
						if(this.EnsureEast != 0){
							this.drawText(canvas, rectEnsureEast, Integer.toString(this.EnsureEast), 1);
						}
					}
					if(EnsureWest == -1){
						this.drawText(canvas, rectEnsureWest, "P", 1);
					}else{
						if(this.EnsureWest != 0){
							this.drawText(canvas, rectEnsureWest, Integer.toString(this.EnsureWest), 1);
						}
					}
					if(EnsureNorth == -1){
						this.drawText(canvas, rectEnsureNorth, "P", 1);
					}else{
						if(this.EnsureNorth != 0){
							this.drawText(canvas, rectEnsureNorth, Integer.toString(this.EnsureNorth), 1);
						}
					}
					if(EnsureSouth == -1){
						this.drawText(canvas, rectEnsureSouth, "P", 1);
					}else{
						if(this.EnsureSouth != 0){
							this.drawText(canvas, rectEnsureSouth, Integer.toString(this.EnsureSouth), 1);
						}
					}
				}
				
				// The turn marker follows PlayNow, which can differ from the highlighted label in
				// PlayPartNow.
				if(PlayNow == TAcgStatePlayer.scEast){
					if(this.rectSelectEast != null)	canvas.drawBitmap(bmpSelect, null, rectSelectEast, null);
				}
				if(PlayNow == TAcgStatePlayer.scWest){
					if(this.rectSelectWest != null)	canvas.drawBitmap(bmpSelect, null, rectSelectWest, null);
				}
				if(PlayNow == TAcgStatePlayer.scNorth){
					if(this.rectSelectNorth != null)	canvas.drawBitmap(bmpSelect, null, rectSelectNorth, null);
				}	
				if(PlayNow == TAcgStatePlayer.scSouth){ 
					if(this.rectSelectSouth != null)	canvas.drawBitmap(bmpSelect, null, rectSelectSouth, null);
				}
				
				// Tarneeb 63 shows two team totals: East+West on the West row under East's name,
				// and South+North on the South row. Other multi games show only South+North. All
				// remaining cases list the four seats separately.
				if(TypePlay == TAcgTypePlay.tpTarneeb && IsTarneeb63){
					drawTextFinal(canvas, rectFinalWest, textEast, ResultFinalEast+ResultFinalWest);
					drawTextFinal(canvas, rectFinalSouth, textSouth, ResultFinalSouth+ResultFinalNorth);
				}else
				if(IsMulti && TypePlay != TAcgTypePlay.tpTarneeb){
					drawTextFinal(canvas, rectFinalSouth, textSouth, ResultFinalSouth+ResultFinalNorth);
				}else{
					drawTextFinal(canvas, rectFinalEast, textEast, ResultFinalEast);
					drawTextFinal(canvas, rectFinalWest, textWest, ResultFinalWest);
					drawTextFinal(canvas, rectFinalNorth, textNorth, ResultFinalNorth);
					drawTextFinal(canvas, rectFinalSouth, textSouth, ResultFinalSouth);	
				}
			
		} catch ( Exception e) {
			this.Error("020", e);
		}
	}
	
	/**
	 * Selected cut cards get bmpLight first, enlarged by a tenth of the card on each side, so the
	 * halo shows around the card drawn over it.
	 */
	private void drawCardCut(Canvas canvas){
		
		try {
			for(int i=1; i<Cards.length; i++){
				if(Cards[i].isSelect){
					Rect rect = new Rect(Cards[i].rectCut);
					this.inflateRect(rect, rect.width()/10, rect.height()/10);
					canvas.drawBitmap(bmpLight, null, rect, null);
				}

				if(Cards[i].Hide){
					this.drawCard(canvas, bmpBackHold, Cards[i].rectCut);
				}else{
					this.drawCard(canvas, Cards[i], Cards[i].rectCut);
				}

			}
		} catch (Exception e) {
			this.Error("002", e);
		}
	}
	
	/**
	 * Draws the play level: Trex trick piles or empty centre slots, then the hands and centre
	 * cards, the last cards and stock, the state icon, the result backs and the statistics label.
	 */
	private void drawCardPlay(Canvas canvas){
		try {
			boolean apportions = LevelDraw == TAcgLevelDraw.ldApportions;
			
			// Each Trex suit column shows the highest card above 10 in slot 0, the 10 in slot 1
			// and the lowest card below 10 in slot 2. The starting values -1 and 14 let the first
			// match in each range win. For example, a hearts pile of 11, 12, 9 and 7 shows 12, an
			// empty placeholder and 7.
			if(StatePlay == TAcgStatePlay.spTrex){
				int[][] tricks = new int[5][3];
				int[][] result = new int[5][3];
				int[] i_result = new int[5];
				int lowestResult = 14;
				for(int i=Ord(TAcgKindCard.kcClub); i<=Ord(TAcgKindCard.kcHearts); i++){
					tricks[i][0] = -1;
					tricks[i][1] = -1;
					tricks[i][2] = -1;
					result[i][0] = -1;
					result[i][1] = -1;
					result[i][2] = lowestResult;
					i_result[i] = -1;
				}
	
				for(int i=1; i<Cards.length; i++){
					if(Cards[i].Visible){
						
						if(Cards[i].State == TAcgStatePlayer.scTricks){
							int k = Ord(Cards[i].Kind);
							if(Cards[i].Number == 10){
								tricks[k][1] = i;
							}else{
								if(Cards[i].Number>10){
									if(Cards[i].Number>result[k][0]){
										tricks[k][0] = i;
										result[k][0] = Cards[i].Number;
									}
								}else 
								if(Cards[i].Number<10){
									if(Cards[i].Number<result[k][2]){
										tricks[k][2] = i;
										result[k][2] = Cards[i].Number;
									}
								}
							}
						}
						
						// In multi games, each visible card whose Number is 1 and whose seat
						// ordinal is at most 4 is stacked in that seat's result slots. The counter
						// starts at -1, so the first card lands in slot 0. Backs are shown unless
						// ShowCard2 is set.
						if(IsMulti){
							int k = Ord(Cards[i].State);
							if(k<=4){
								if(Cards[i].Number == 1){
									i_result[k]++;
									
									if( !ShowCard2 ) {
										this.drawCard(canvas, bmpBackHold, rectResult[k][i_result[k]]);
									} else {
										this.drawCard(canvas, Cards[i], rectResult[k][i_result[k]]);
									}
								}
							}
						}
					}
				}

				for(int i=Ord(TAcgKindCard.kcClub); i<=Ord(TAcgKindCard.kcHearts); i++){
					if(tricks[i][0] != -1){
						this.drawCard(canvas, Cards[tricks[i][0]], rectTricks[i][0]);
					}
					if(tricks[i][1] != -1){	
						this.drawCard(canvas,  Cards[tricks[i][1]], rectTricks[i][1]);
					}else{
						this.drawCard(canvas, bmpNull, rectTricks[i][1]);
					}
					if(tricks[i][2] != -1){
						this.drawCard(canvas,  Cards[tricks[i][2]], rectTricks[i][2]);
					}
				}
				
				this.drawCard(canvas, bmpPass, rectPass);
			}else{
				// Empty centre placeholders are drawn only while no selection grid is open.
				if(typeSelect == AnimBase.TAcgTypeSelect.tsNone){
					this.drawCard(canvas, bmpNull, this.rectPlayEast);
					this.drawCard(canvas, bmpNull, this.rectPlayNorth);
					this.drawCard(canvas, bmpNull, this.rectPlayWest);
					this.drawCard(canvas, bmpNull, this.rectPlaySouth);
				}
			}
			
			// Centre states go to their fixed centre slots. Cards in scLast or scRecycle are drawn
			// later or not at all, and every other visible card is drawn at its hand slot.
			for(int i=1; i<Cards.length; i++){
				if(Cards[i].Visible && Cards[i].State != TAcgStatePlayer.scTricks){
					if(Cards[i].State == TAcgStatePlayer.scCenterEast){ 
						this.drawCard(canvas, Cards[i], rectPlayEast);
					}else
					if(Cards[i].State == TAcgStatePlayer.scCenterNorth){ 
						this.drawCard(canvas, Cards[i], rectPlayNorth);
					}else
					if(Cards[i].State == TAcgStatePlayer.scCenterWest){ 
						this.drawCard(canvas, Cards[i], rectPlayWest);
					}else
					if(Cards[i].State == TAcgStatePlayer.scCenterSouth){ 
						this.drawCard(canvas, Cards[i], rectPlaySouth);
					}
					else
					if(Cards[i].State != TAcgStatePlayer.scLast
							&& Cards[i].State != TAcgStatePlayer.scRecycle){
						if(Cards[i].Hide && !isShowCard){
							this.drawCard(canvas, bmpBackHold, Cards[i].rectPlay);
						}else{
							this.drawCard(canvas, Cards[i], Cards[i].rectPlay);
						}
					}
				}
			}
			
			// Last cards whose previous owner was a player fill the last-card slots from index 1,
			// each with its owner's name. The stock back is shown while dealing or when any card
			// is in scRecycle.
			int count = 0;
			boolean cardBackHold = apportions;
			
			for(int i=1; i<=52; i++){
				if(Cards[i].State == TAcgStatePlayer.scRecycle){
					cardBackHold = true;
				}
				if(Cards[i].State == TAcgStatePlayer.scLast &&
						(Cards[i].LastState == TAcgStatePlayer.scEast ||
						Cards[i].LastState == TAcgStatePlayer.scNorth ||
						Cards[i].LastState == TAcgStatePlayer.scWest ||
						Cards[i].LastState == TAcgStatePlayer.scSouth)){
					
					count++;
					this.drawCard(canvas, Cards[i], rectAbiderCard[count]);
					this.drawText(canvas, rectAbiderText[count], GetTextStateCard(Cards[i].LastState), 2);
				}
			}		

			if(cardBackHold){
				this.drawCard(canvas, bmpBackHold, rectAbider);
			}
			
			// State ordinal 0 gives -1, so nothing is drawn for it. Other states pick icon
			// ordinal-1.
			int index = this.Ord(StatePlay)-1;

			if(index>=0){
				this.drawText(canvas, this.rectTypePlayText, Global.typePlayText, 1);
				this.drawCard(canvas, bmpStatePlay_01[index], rectStatePlay);
				this.drawText(canvas, this.rectStatePlayText, Global.statePlayText, 1);
			}

			// Each seat shows as many card backs in its result slots as its Result count. A count
			// above 13 would pass the end of the slot row.
			for(int i=Ord(TAcgStatePlayer.scEast); i<=Ord(TAcgStatePlayer.scNorth); i++){
				int max = ResultEast;
				if(i == Ord(TAcgStatePlayer.scSouth)) max = ResultSouth;
				if(i == Ord(TAcgStatePlayer.scWest)) max = ResultWest;
				if(i == Ord(TAcgStatePlayer.scNorth)) max = ResultNorth;
				for(int j=0; j<max; j++){
					this.drawCard(canvas, bmpBackHold, rectResult[i][j]);
				}
			}
			
			this.drawText(canvas, this.rectStatisticsClick, R.string.arb_show_results, 1);
		} catch (Exception e) {
			this.Error("116", e);
		}
	}
	
	/**
	 * Shows numAnimation, unless it is -1, as text in a two-by-two-card box at the screen centre.
	 * It then overlays the animation buffer.
	 */
	private void drawAnimation(Canvas canvas){
		
		if(numAnimation != -1) {
			Rect rect = new Rect();
			rect.left = rectMain.width()/2 - widthCard;
			rect.top = rectMain.height()/2 - heightCard;
			rect.right = rect.left + (widthCard*2);
			rect.bottom = rect.top + (heightCard*2);
			
			drawText(canvas, rect, Integer.toString(numAnimation), 2);
		}
		
		if(isAnimationDraw){
			canvas.drawBitmap(bmpAnimation, null, rectMain, null);
		}
	}
	
	/**
	 * Counterpart of drawCard that draws only cards flagged as moving and not in a centre slot.
	 */
	private boolean drawCardMove(Canvas canvas, AnimBase.TAcgCard Card,Rect RectCard){

		try {
			if(!Card.isMove) return false;
			if(Card.isCenter()) return false;
			if(!Card.check()) return false;
			if(bmpCard[Card.kind()-1][Card.Number-1] == null) return false;
			if(RectCard == null) return false;
			
			canvas.drawBitmap(bmpCard[Card.kind()-1][Card.Number-1],null,RectCard,null);	
			return true;	
		} catch ( Exception e) {
			this.Error("007", e);
		}
		return false;
	}
	

	/**
	 * Draws the dragged card centred on the finger and does nothing until a drag is active. The
	 * local x holds the vertical value and y the horizontal one. A touch at (500, 300) with a
	 * 100×100 card gives a rect starting at (450, 250), moved down by half of distanceHeight.
	 */
	public void drawMoveCard(Canvas canvas) {
		if(moveIndex == -1) return;
		if(moveX == -1) return;
		if(moveY == -1) return;

		try {
				Rect rectHold = null;

				float centerDistance = distanceHeight/2;
				float x = moveY-(this.heightCard/2); 
				float y = moveX-(this.widthCard/2); 					

				AnimBase.TAcgCard card = Cards[moveIndex];

				if(card.isMove){
					int left = (int)y;
					int top = (int)(x+centerDistance);
					rectHold = new Rect(left, top, left+widthCard, top+heightCard);
					drawCardMove(canvas, card, rectHold);
				}

		} catch (Exception e) {
			this.Error("013", e);
		}
	}
	
	/**
	 * Wraps the single target in a one-element array and passes it on after the base call.
	 */
	@Override
	public void moveAnimationCard(Rect rect1, Rect rect2, Bitmap hold) {
	
		super.moveAnimationCard(rect1, rect2, hold);
		
		Rect[] hold2 = new Rect[1];
		hold2[0] = new Rect(rect2);
		moveAnimationCard(rect1, hold2, hold);
	}
	
	/**
	 * With no source given, the cards fly out from the stock position rectAbider.
	 */
	@Override
	public void moveAnimationCard(Rect[] rect2, Bitmap hold) {
		super.moveAnimationCard(rect2, hold);
		
		moveAnimationCard(rectAbider, rect2, hold);
	}
	
	/**
	 * Animates one bitmap from rect1 to each non-null target by redrawing bmpAnimation frame by
	 * frame. It blocks the calling thread until the cards arrive or 25 frames have passed.
	 */
	@Override
	public void moveAnimationCard(Rect rect1, Rect[] rect2, Bitmap hold) {
		
		super.moveAnimationCard(rect1, rect2, hold);
		
		try {
			int[] endX = new int[rect2.length];
			int[] endY = new int[rect2.length];
			for(int i=0;i<rect2.length;i++){
				if(rect2[i] == null)continue;
				endX[i] = rect2[i].left;
				endY[i] = rect2[i].top;
			}		
			
			int startX = rect1.left;
			int startY = rect1.top;
			
			int[] stepX = new int[rect2.length];
			int[] stepY = new int[rect2.length];

			for(int i=0;i<rect2.length;i++){
				if(rect2[i] == null) continue;
				
				// A random divisor from 5 to 19 sets how many steps a target takes. For example,
				// moving from x 950 to 230 with divisor 10 gives steps of 72.
				int subDouble =  random.nextInt(15)+5;
				stepY[i] = (startY - endY[i])/subDouble;
				stepX[i] = (startX - endX[i])/subDouble;
				
				if(stepY[i]<0) stepY[i] = 1;
				if(stepX[i]<0) stepX[i] = 1;
			}

			int[] moveX = new int[13];
			int[] moveY = new int[13];
			for(int i=0;i<rect2.length;i++){
				if(rect2[i] == null) continue;
				moveX[i] = startX;
				moveY[i] = startY;
			}
			boolean isMove = true;
			
			int countClean = 0;
			int index = 0;
			int cleanCount = 0;
			
			// The base view is redrawn only every index-th frame. For example, speedCount 20 and a
			// move time of 2 give 20/5-2=2. Results at or below 0 become 1.
			index = Global.speedCount/5;
			index -= Setting.animationsMoveTime();
			if(index<=0) index = 1;

			while(isMove && countClean<25){
				countClean++;
				for(int i=0;i<rect2.length;i++) {
					if(rect2[i] == null) continue;
					
					if(moveX[i] > endX[i]){
						moveX[i] -= stepX[i];
					}
					if(moveY[i] > endY[i]){
						moveY[i] -= stepY[i];
					}
					// Clamping keeps a card from passing its target once the last step would
					// overshoot.
					if(moveX[i] < endX[i]){ moveX[i] = endX[i]; }
					if(moveY[i] < endY[i]){ moveY[i] = endY[i]; }
				}
				
				isMove = false;
				
				// The loop continues while any card would still be beyond its target after one
				// more step.
				for(int i=0;i<rect2.length;i++) {
					if(rect2[i] == null) continue;
					
					if((moveX[i]-stepX[i]) > endX[i] ||
						(moveY[i]-stepY[i]) > endY[i]){ 
							isMove = true;
					}
				}

				// The buffer is cleared each frame so earlier positions do not leave trails.
				// Positions are made relative to rectMain because the buffer is rectMain-sized.
				bmpAnimation.eraseColor(Color.TRANSPARENT);
				Canvas canvas = new Canvas(bmpAnimation);
				
				int EndX = 0;
				int EndY = 0;
				Rect hold2 = null;
				for(int i=0;i<rect2.length;i++) {
					if(rect2[i] == null) continue;
					EndX = moveX[i]-rectMain.left; EndY = moveY[i]-rectMain.top;
					hold2 = new Rect(EndX, EndY ,EndX+this.widthCard, EndY+this.heightCard);
					drawCard(canvas, hold, hold2);
				}
				
				cleanCount++;
				if(cleanCount == index){
					drawGame();
					cleanCount = 0;
				}
			}
		} catch (Exception e) {
			this.Error("115", e);
		}

	
	}
	
	/**
	 * Returns false while (x, y) is within spaceDown-1 pixels of the press point on both axes,
	 * with the press point truncated to int, and true once the finger leaves that square. For
	 * example, with spaceDown 16 and a press at (200, 300), (210, 305) gives false and (220, 300)
	 * gives true.
	 */
	private boolean checkCardDownMove(int x, int y){
		
		boolean result = true;
		
		float xDown = this.downX;
		float yDown = this.downY;
		
		int xMove = (int)xDown;
		int yMove = (int)yDown;
		
		if(xMove == x && yMove == y) return false;
		
		for(int i=0; i<spaceDown;  i++) {
			for(int j=0; j<spaceDown; j++) {

				if(xMove == (x+(i))   && 		yMove ==  y) 			return false;
				if(xMove ==  (x+(i))   && 		yMove ==  y + j)		return false;
				
				if(xMove ==  (x-(i)) && 		yMove ==  y)		 	return false;
				if(xMove ==  (x-(i))  &&		yMove ==  y-j)		 	return false;
				if(xMove ==  (x-(i))  &&		yMove ==  y+j)		 	return false;
				
				if(xMove ==  x  &&				yMove ==  y+j)		 	return false;
				if(xMove ==  (x+(i)) &&			yMove ==  y+j)		 	return false;
				if(xMove ==  x  &&				yMove ==  y-j)		 	return false;
				if(xMove ==  (x+(i)) &&			yMove ==  y-j)		 	return false;
			}
		}
		
		return result;
	}
	
	/**
	 * Hit-tests South's visible face-up cards. A later index overwrites posIndex, so where cards
	 * overlap the one drawn last, on top, wins. Returns false and leaves posIndex at -1 when
	 * nothing is hit or an error occurs.
	 */
	private boolean checkCardView(float x, float y){
		
		this.posIndex = -1;
		boolean result = true;
		
		try {
			
			for(int i=1; i<=52; i++){
				if(Cards[i].State == TAcgStatePlayer.scSouth && Cards[i].Visible){
					if(!Cards[i].Hide && checkRect(Cards[i].rectPlay, x, y)){
						posIndex = i;
					}
				}
			}
			
			if(posIndex == -1){ return false;}

		} catch (Exception e) {
			this.Error("015", e);
			return false;
		}
		
		return result;
	}
	
	/**
	 * Scores the finished round for the current game type and always returns true.
	 */
	private boolean ResultPlayer(){

		if(TypePlay == TAcgTypePlay.tpTarneeb){
			ResultPlayerTarneeb();
		}else
		if(TypePlay == TAcgTypePlay.tpTrex){
			ResultPlayerTricks();
		}
		
		return true;
	}
	
	/**
	 * Runs South's play off the calling thread, between startThread and endThread. Errors are
	 * logged as 220, and endThread still runs after them.
	 */
	@Override
	public void PlaySouthThread( final int uIndex, final TAcgStatePlayer uState){
		super.PlaySouthThread(uIndex, uState);
		
		Thread run = new Thread(){
			public void run(){
				startThread();
				try {
					PlaySouth(uIndex, uState);
				} catch (Exception e) {
					Error("220", e);
				}
				endThread();
			}
		};
		run.start();
		
	}
	
	/**
	 * Runs AfterCutCards the same way, logging errors as 221.
	 */
	public void AfterCutCardsThread(final TAcgStatePlayer uState, final int uConst, final int uIndex){
		
		Thread run = new Thread(){
			public void run(){
				startThread();
				try {
					AfterCutCards(uState, uConst, uIndex);
				} catch (Exception e) {
					Error("221", e);
				}
				endThread();
			}
		};
		run.start();
		
	}
	
	/**
	 * uIndex -1 is a pass, so the given seat is used. Otherwise the owner is read from the card
	 * before MoveCardToCenter runs. After a successful move the turn passes to the next seat, and
	 * when the Next… call returns false the round is scored.
	 */
	private void PlaySouth( int uIndex, TAcgStatePlayer uState){
		int indx = uIndex;
		TAcgStatePlayer pState = uState;
		if(indx != -1) pState = Cards[indx].State;
		
		if(this.MoveCardToCenter(uIndex,uState)){
			MovePositionMatrix(true);
			SleepPlay();

			if(TypePlay == TAcgTypePlay.tpTarneeb){
				if (!NextPlayerTarneeb(this.incStatePlayer(pState))) {
					ResultPlayer();
				}
			}else
			if(TypePlay == TAcgTypePlay.tpTrex){
				if (!NextPlayerTricks(this.incStatePlayer(pState))) {
					ResultPlayer();
				}
			}
		}
	}
	
	/**
	 * Solitaire draws its own background; every other game uses the base background.
	 */
	@Override
	public void drawLevelBack(){
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {	
			drawLevelBackSolitaire();
		} else {	
			super.drawLevelBack();
		}
	}
	
	/**
	 * Games already played, flagged in HoldTypeTricks, use the _00 icon set and text style 0. Open
	 * games use the _01 set and style 1.
	 */
	private void drawIndexTricks(Canvas canvas, int indexImage, int n, TAcgTypeTricks typeTricks, TAcgStatePlay stateTricks){
		if(this.HoldTypeTricks[Ord(typeTricks)]){
			canvas.drawBitmap(bmpStatePlay_00[indexImage], null, rectIndexTricks[n][0], null);
			this.drawText(canvas, rectIndexTricks[n][1], this.GetTextStatePlay(stateTricks), 0);
		}else{
			canvas.drawBitmap(bmpStatePlay_01[indexImage], null, rectIndexTricks[n][0], null);
			this.drawText(canvas, rectIndexTricks[n][1], this.GetTextStatePlay(stateTricks), 1);
		}
	}
	
	private void drawIndexTarneeb(Canvas canvas, int indexImage, int n){
		canvas.drawBitmap(bmpStatePlay_01[indexImage], null, rectIndexTarneeb[n], null);
	}
	
	/**
	 * Draws whichever selection grid typeSelect names. The tile positions here match the hit tests
	 * in onDownEvent.
	 */
	private void drawSelectType(Canvas canvas){

		if(this.typeSelect == TAcgTypeSelect.tsTrex){
			this.drawIndexTricks(canvas, 4, 0, TAcgTypeTricks.ttKing, TAcgStatePlay.spKing);
				this.drawIndexTricks(canvas, 5, 1, TAcgTypeTricks.ttQueen, TAcgStatePlay.spQueen);
				this.drawIndexTricks(canvas, 8, 2, TAcgTypeTricks.ttTricks, TAcgStatePlay.spTrex);
				this.drawIndexTricks(canvas, 7, 3, TAcgTypeTricks.ttCollection, TAcgStatePlay.spCollection);
				this.drawIndexTricks(canvas, 6, 4, TAcgTypeTricks.ttDiamonds, TAcgStatePlay.spDiamonds);
				this.drawText(canvas, this.rectIndexTricksText, R.string.arb_please_pick_your_game, 2);			
		}

		// Image 2 goes in slot 3 and image 3 in slot 2. onDownEvent maps slot 2 to hearts and slot
		// 3 to spades.
		if(this.typeSelect == TAcgTypeSelect.tsTarneeb){
			this.drawIndexTarneeb(canvas, 0, 0);
				this.drawIndexTarneeb(canvas, 1, 1);
				this.drawIndexTarneeb(canvas, 2, 3);
				this.drawIndexTarneeb(canvas, 3, 2);
				this.drawText(canvas, this.rectIndexTarneebText, R.string.arb_game_selection, 2);			
		}
		
		if(this.typeSelect == TAcgTypeSelect.tsPlay){	
			// In Tarneeb 63, tile i stands for bid i+7 and uses bitmap i+5, so tile 0 is bid 7.
			// The last tile is pass. Bids not above maxEnsureHold use the bmpNum00 set, and
			// onDownEvent ignores them.
			if(IsTarneeb63){
				for(int i=0; i<rectIndexPlay63.length; i++){
					if(i == rectIndexPlay63.length-1){
						canvas.drawBitmap(bmpPass, null, rectIndexPlay63[i], null);	
					}else if(this.maxEnsureHold >= i+7){		
						canvas.drawBitmap(bmpNum00[i+5], null, rectIndexPlay63[i], null);
					}else{
						canvas.drawBitmap(bmpNum63[i+5], null, rectIndexPlay63[i], null);
					}
				}
			}else{
				// Tile i stands for bid i+2. At a held total of 30 tile 0 uses bmpNum00, and from
				// 40 tile 1 does too, matching the taps onDownEvent ignores. From 30 the other
				// tiles use the bmpNum63 set.
				for(int i=0; i<rectIndexPlay41.length; i++){
					if(i == 0 && resultFinalHold >= 30){
						canvas.drawBitmap(bmpNum00[i], null, rectIndexPlay41[i], null);
					}else if(i == 1 && resultFinalHold >= 40){
						canvas.drawBitmap(bmpNum00[i], null, rectIndexPlay41[i], null);
					}else if(resultFinalHold>=30){
						canvas.drawBitmap(bmpNum63[i], null, rectIndexPlay41[i], null);
					}else {
						canvas.drawBitmap(bmpNum41[i], null, rectIndexPlay41[i], null);
					}
				}
			}
			this.drawText(canvas, this.rectIndexPlayText, R.string.arb_choose_game_ensure, 2);
		}
	}
	
	/**
	 * Draw order: base level, then cut or play content, then the animation overlay, the dragged
	 * card and the speed button. The dragged card comes late so it stays above the hands.
	 */
	@Override
	public void drawLevel(Canvas canvas){
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {		
			drawLevelSolitaire(canvas);
		} else {
			super.drawLevel(canvas);
			
			if(LevelDraw == TAcgLevelDraw.ldNone)	{ return; }	
			try{
				
				if(LevelDraw == TAcgLevelDraw.ldCut){	
					drawCardCut(canvas);
					drawTextCut(canvas);
				}else {
					drawCardPlay(canvas);			
					drawTextPlay(canvas);
					drawSelectType(canvas);
				}
				
				drawAnimation(canvas);
				
				drawMoveCard(canvas);
				
				drawSpeed(canvas);
				
			}catch (Exception e) {
				this.Error("004", e);
			}
		}
	}

	/**
	 * The speed button shows only on the play level and never in solitaire. Errors are logged
	 * through addError as 053.
	 */
	public void drawSpeed(Canvas canvas){
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {	
			return;
		}
		
		try{
			if(LevelDraw != TAcgLevelDraw.ldPlay){ return; }
			
			canvas.drawBitmap(bmpSpeed[Setting.indexSpeed], null, this.rectSpeed, null);
		}catch (Exception e) {
			this.addError("053", e);
		}
	}
	
	/**
	 * Solitaire only plays its win sound; other games use the base level change.
	 */
	@Override
	public void showNextLevel(boolean isWin) {

		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {	
			soundWinnerSolitaire();
		} else {	
			super.showNextLevel(isWin);
		}
	}

	
	/**
	 * An open selection grid takes the tap and returns, whether or not a tile was hit. After that,
	 * input counts only when touch is allowed and it is South's turn. On the play level, taps are
	 * checked against statistics, names, eye and pass, and then against South's cards to start a
	 * drag.
	 */
	@Override
	public void onDownEvent( float x, float y){
		
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {	
			onDownEventSolitaire(x, y);
		} else {
			super.onDownEvent(x, y);
			
			if(this.typeSelect == TAcgTypeSelect.tsPlay){
				if(IsTarneeb63){
					for(int i=0; i<this.rectIndexPlay63.length; i++){
						if(this.checkRect(this.rectIndexPlay63[i], x, y)){
							// The last tile clears the bid to -1 and closes the grid. A bid tile
							// counts only when i+7 is above maxEnsureHold. For example, with
							// maxEnsureHold 9, tiles for 7, 8 and 9 are ignored and the next tile
							// gives 10.
							if(i == rectIndexPlay63.length-1){
								this.selectIndexPlayHold = -1;
								this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
								drawGame();
							}else
							if(this.maxEnsureHold < i+7){
								this.selectIndexPlayHold = i+7;
								this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
								drawGame();
							}
						}
					}
				}else{
					for(int i=0; i<this.rectIndexPlay41.length; i++){
						if(this.checkRect(this.rectIndexPlay41[i], x, y)){
							// A blocked tile does nothing and the grid stays open. For example,
							// with a held total of 35 only tile 0, bid 2, is blocked; from 40 tile
							// 1, bid 3, is blocked too.
							if(i == 0 && resultFinalHold >= 30 ||
									i == 1 && resultFinalHold >= 40
									){ 
							}else{
								this.selectIndexPlayHold = i+2;
								this.typeSelect = AnimBase.TAcgTypeSelect.tsNone;
								drawGame();
							}
						}
					}
				}
				
				return;
			}

			// Only unplayed games can be picked. setiStopUpEvent makes the matching up event be
			// ignored instead of being handled as a play. Any hit redraws and stops the search,
			// even on a played tile.
			if(this.typeSelect == TAcgTypeSelect.tsTrex){
				for(int i=0; i<5; i++){
					if(this.checkRect(this.rectIndexTricks[i][0], x, y)){
						if(i==0 && !this.HoldTypeTricks[Ord(TAcgTypeTricks.ttKing)]){
							this.SelectKindPlayThread(TAcgTypeTricks.ttKing);
							this.typeSelect = TAcgTypeSelect.tsNone;
							this.setiStopUpEvent();
						}else
						if(i==1 && !this.HoldTypeTricks[Ord(TAcgTypeTricks.ttQueen)]){
							this.SelectKindPlayThread(TAcgTypeTricks.ttQueen);
							this.typeSelect = TAcgTypeSelect.tsNone;
							this.setiStopUpEvent();
						}else
						if(i==2 && !this.HoldTypeTricks[Ord(TAcgTypeTricks.ttTricks)]){
							this.SelectKindPlayThread(TAcgTypeTricks.ttTricks);
							this.typeSelect = TAcgTypeSelect.tsNone;
							this.setiStopUpEvent();
						}else
						if(i==3 && !this.HoldTypeTricks[Ord(TAcgTypeTricks.ttCollection)]){
							this.SelectKindPlayThread(TAcgTypeTricks.ttCollection);
							this.typeSelect = TAcgTypeSelect.tsNone;
							this.setiStopUpEvent();
						}else
						if(i==4 && !this.HoldTypeTricks[Ord(TAcgTypeTricks.ttDiamonds)]){											
							this.SelectKindPlayThread(TAcgTypeTricks.ttDiamonds);
							this.typeSelect = TAcgTypeSelect.tsNone;
							this.setiStopUpEvent();
						}
						
						this.drawGame();	
						
						break;
					}
				}
				return;
			}
			
			// Slots map to club, diamond, hearts and spades in order, and any hit closes the grid.
			if(this.typeSelect == TAcgTypeSelect.tsTarneeb){
				for(int i=0; i<4; i++){
					if(this.checkRect(this.rectIndexTarneeb[i], x, y)){
						if(i==0){
							this.SelectKindKardThread(TAcgKindCard.kcClub);
						}else 
						if(i==1){
							this.SelectKindKardThread(TAcgKindCard.kcDiamond);
						}else 
						if(i==2){
							this.SelectKindKardThread(TAcgKindCard.kcHearts);
						}else 
						if(i==3){
							this.SelectKindKardThread(TAcgKindCard.kcSpades);
						}	
						
						this.typeSelect = TAcgTypeSelect.tsNone;
						
						this.drawGame();	
						
						break;
					}
				}
				return;	
			}
			
			if(Global.isStopTouch) return;
			if(PlayNow != TAcgStatePlayer.scSouth) return;

			if(LevelDraw == TAcgLevelDraw.ldPlay){
				try {
					
					// Dialogs are created inside runOnUiThread, because Android views must be
					// built on the UI thread and touch handling may not run there.
					if(this.checkRect(this.rectStatisticsClick, x, y)){
						Global.act.runOnUiThread(new Runnable(){
			                public void run() {
			                	new Statistics(Animation.this);
			                }
			            });	
					}
					
					// Renaming opens from the East, North or West label. South's label is not
					// tested here.
					if(this.checkRect(this.rectTextEast, x, y) ||
					   this.checkRect(this.rectTextNorth, x, y) ||
					   this.checkRect(this.rectTextWest, x, y)){
						Global.act.runOnUiThread(new Runnable(){
			                public void run() {
			                	renameUser();
			                }
			            });
					}				
					if(this.checkRect(this.rectEye, x, y)){
						Global.act.runOnUiThread(new Runnable(){
			                public void run() {
			                }
			            });
					}
					
					// In Trex, a pass tap is handled only when CheckTricksCenter accepts it.
					// Either way the tap ends here and starts no drag.
					if(StatePlay == TAcgStatePlay.spTrex){
						if(this.checkRect(rectPass, x, y)){
							if(CheckTricksCenter(TAcgStatePlayer.scSouth, -1)){
								
								this.PlaySouthThread(-1, TAcgStatePlayer.scSouth);
							}
							return;
						}	
					}
					
					// The tap is ignored while any of South's cards is in a centre state.
					for(int i=1; i<=52; i++) {
						if(Cards[i].State == TAcgStatePlayer.scSouth){
							if(Cards[i].isCenter()){
								return;
							}
						}
					}

					// Clears leftover move flags so that only a new drag can mark a card as
					// moving.
					for(int i=1; i<=52; i++) {
						if(Cards[i].State == TAcgStatePlayer.scSouth){
							Cards[i].isMove = false;
						}
					}
					
					// Records the press point and card index. onMoveEvent turns these into a drag
					// once the finger leaves the dead zone.
					if(checkCardView(x, y)){
						this.addMesProcess("posIndex: "+Integer.toString(posIndex));
						this.downX = x;
						this.downY = y;					
						this.drawGame();
					}	
				
				} catch (Exception e) {
					this.Error("016", e);
				}
			}
		}
	}
	
	/**
	 * A drag starts only after the finger leaves checkCardDownMove's dead zone. The first such
	 * move puts moveX/moveY at the press point and flags the card as moving, which makes drawCard
	 * skip it and drawMoveCard draw it. Each later move updates the position and redraws.
	 */
	@Override
	public void onMoveEvent(float x, float y){
		
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {
			this.onMoveEventSolitaire(x, y);
		} else {
			super.onMoveEvent(x, y);
			
			if(Global.isStopTouch) return;
			if(PlayNow != TAcgStatePlayer.scSouth) return;

			if(LevelDraw == TAcgLevelDraw.ldPlay){
				try {
					if(downX == -1) return;
					if(downY == -1) return;
					
					if(moveX == -1 &&
					   moveY == -1 ){
						
						if(this.checkCardDownMove((int)x, (int)y)){
							moveX = downX;
							moveY = downY;
							
							moveIndex = posIndex;
							if(moveIndex != -1){
								Cards[moveIndex].isMove = true;
							}											
						}
					}else{	
						moveX=x;
						moveY=y;
						this.drawGame();
					}
				} catch (Exception e) {
					
					this.Error("017", e);
				}
			}
		}
	}
	

	
	/**
	 * Soft keys 5 and 4 choose Tarneeb, multi at level 1 or single at level 0. Key 3 chooses
	 * Tarneeb 63, multi. Keys 2 and 1 choose Trex, multi or single. Any other key chooses
	 * solitaire. The new game then starts at once.
	 */
	@Override
	public void clickParts( int whichSoftkey ) {
		super.clickParts(whichSoftkey);
		
		try {			
			if( whichSoftkey == 5 ) {		//Tarneeb
				Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = false;
				IsMulti = true;
				Global.levelID = 1;
			} else if( whichSoftkey == 4 ){	//Tarneeb
				Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = false;
				IsMulti = false;
				Global.levelID = 0;
			} else if( whichSoftkey == 3) {	//Tarneeb 63
				Global.typePlay = AnimBase.TAcgTypePlay.tpTarneeb;
				Global.isTarneeb63 = true;
				IsMulti = true;
				Global.levelID = 1;
			} else if( whichSoftkey == 2 ) {//Trex
				Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = true;
				Global.levelID = 1;				
			} else if( whichSoftkey == 1 ) {//Trex
				Global.typePlay = AnimBase.TAcgTypePlay.tpTrex;
				Global.isTarneeb63 = false;
				IsMulti = false;
				Global.levelID = 0;
			} else {//Solitaire
				Global.typePlay = AnimBase.TAcgTypePlay.tpSolitaire;
				Global.isTarneeb63 = false;
				IsMulti = false;
				Global.levelID = 0;
			}
			
			newCardGames();
		} catch (Exception e) {
			this.Error("002", e);
		}
	}
	
	/**
	 * The base handler always runs first. One up event is swallowed while isStopUpEvent is set.
	 */
	@Override
	public void onUpEvent(float x, float y){
		
		super.onUpEvent(x, y);
		
		if( Global.typePlay == AnimBase.TAcgTypePlay.tpSolitaire ) {
			onUpEventSolitaire(x, y);
		} else {	
			if(this.isStopUpEvent){
				this.isStopUpEvent = false;
				Global.addProcess("isStopUpEvent: "+isStopUpEvent);
				return;
			}
			
			if(Global.isStopTouch) return;
			
			// While West's cut is pending, cards are searched from the highest index down, so the
			// card drawn on top of an overlap is chosen. Its index is passed to
			// AfterCutCardsThread with the seat after South.
			if(LevelDraw == TAcgLevelDraw.ldCut && PlayNow == TAcgStatePlayer.scWest){
				try {
					
					for(int i=Cards.length-1; i>=1; i--){
						if(this.checkRect(Cards[i].rectCut, x, y)){
							AfterCutCardsThread(this.incStatePlayer(TAcgStatePlayer.scSouth), 3, i);
							return;
						}
					}		

				} catch (Exception e) {
					this.Error("002", e);
				}
			}
		
			if(PlayNow != TAcgStatePlayer.scSouth) return;
			if(LevelDraw == TAcgLevelDraw.ldPlay){			
				
				// A speed tap cycles Setting.indexSpeed through 0, 1, 2, saves it and redraws.
				if(this.checkRect(this.rectSpeed, x, y) ){
					Setting.indexSpeed++;
					if(Setting.indexSpeed>2) Setting.indexSpeed = 0;
					
					Setting.setIndexSpeed(Setting.indexSpeed);
					
					drawGame();
					return;
				}
				
				// isUpCard blocks a second release from running while one is being handled. The
				// drag fields are reset first so drawMoveCard stops at once.
				if(moveIndex==-1) return;
				if(isUpCard) return;
				isUpCard = true;

				try {
					this.moveX = -1;
					this.moveY = -1;
					this.downX = -1;
					this.downY = -1;
					
					// A drop inside the centre gap plays the card on a background thread. Any
					// other drop clears isMove, so the card is drawn back at its hand slot.
					if(this.checkRect(rectPlayCenter, x, y)){			
						this.Cards[moveIndex].isMove = false;
						this.PlaySouthThread(moveIndex, TAcgStatePlayer.scSouth);
					}else{
						this.Cards[moveIndex].isMove = false;
					}
				} catch (Exception e) {
					this.Error("052", e);
				}
				
				isUpCard = false;
				
				this.drawGame();
			}	
		}
	}
	


	
	/**
	 * Releases every bitmap loaded in startMath through Global.freeBitmap and nulls each slot.
	 * Global.addMesDestroy logs each resource name. The card, history, held-card and statistics
	 * arrays are also cleared and set to null. Errors are logged as 013.
	 */
	@Override
	public void destroy() {
		super.destroy();
		Global.addProcess("Destroy","Animation");
		try {
			for(int i= 0; i<bmpCard.length ;i++) {
				for(int j= 0; j<bmpCard[i].length ;j++) {		
					Global.freeBitmap(bmpCard[i][j]);
					bmpCard[i][j] = null;
				}
			}
			Global.addMesDestroy("club");
			Global.addMesDestroy("diamond");
			Global.addMesDestroy("spade");
			Global.addMesDestroy("heart");
			
			for(int i=0; i<bmpStatePlay_00.length ; i++){
				Global.freeBitmap(bmpStatePlay_00[i]);
				Global.freeBitmap(bmpStatePlay_01[i]);
				
				bmpStatePlay_00[i] = null;
				bmpStatePlay_01[i] = null;
			}
			Global.addMesDestroy("state_play");
			
			for(int i=0; i<bmpNum00.length ; i++){
				Global.freeBitmap(bmpNum41[i]);
				Global.freeBitmap(bmpNum63[i]);
				Global.freeBitmap(bmpNum00[i]);
				
				bmpNum41[i] = null;
				bmpNum63[i] = null;
				bmpNum00[i] = null;
			}
			
			Global.freeBitmap(bmpNull);
			bmpNull = null;
			Global.addMesDestroy("back_null");

			Global.freeBitmap(bmpBackHold);
			bmpBackHold = null;
			Global.addMesDestroy("back_card");

			Global.freeBitmap(bmpSelect);
			bmpSelect = null;
			Global.addMesDestroy("select");

			Global.freeBitmap(bmpLight);
			bmpLight = null;
			Global.addMesDestroy("light");

			Global.freeBitmap(bmpPass);
			bmpPass = null;
			Global.addMesDestroy("pass");

			Global.freeBitmap(bmpEyeTrue);
			bmpEyeTrue = null;
			Global.addMesDestroy("eye_true");

			Global.freeBitmap(bmpEyeFalse);
			bmpEyeFalse = null;
			Global.addMesDestroy("eye_false");
			
			Global.freeBitmap(bmpStatistics);
			bmpStatistics = null;
			Global.addMesDestroy("statistics");
			
			Global.freeBitmap(bmpAnimation);
			bmpAnimation = null;
			Global.addMesDestroy("pass");
			
			Global.freeBitmap(bmpAutoComplete);
			bmpAutoComplete = null;
			Global.addMesDestroy("auto_complete");
			
			Global.freeBitmap(bmpBackGray);
			bmpBackGray = null;
			Global.addMesDestroy("back_gray");
			
			for(int i=0 ; i<1000 ;i++)   { Statistics[i] = null;}
			for(int i=0 ; i<Cards.length ;i++)   { Cards[i] = null;} 
			for(int i=0 ; i<History.length ;i++) { History[i] = null; } 
			for(int i=0 ; i<HoldCard.length ;i++) { HoldCard[i] = null; } 
			
			Statistics = null;
			Cards = null;
			History = null;
			HoldCard = null;

			
			HoldTypeTricks = null;
			
			for(int i=0 ; i<bmpSpeed.length ;i++){
				Global.freeBitmap(bmpSpeed[i]);
				bmpSpeed[i] = null;
			}
			Global.addMesDestroy("speed");
			
			isStartMath = false;
		} catch (Exception e) {
			Error("013",e);
		}	
		
	}
	
	/**
	 * Hand slots indexed [seat ordinal][position in hand], filled by startMath and handed to cards
	 * by reloadCardsPlay.
	 */
	private Rect rectCard[][];
	private Rect rectTricks[][];  //Сыграные карты для тронки
	private Rect rectResult[][];  //Карты рузалтатов
	private Rect rectAbider;
	
	private Rect rectPlayCenter;  //Центральная область
	private Rect rectPlayEast;
	private Rect rectPlayWest;
	private Rect rectPlaySouth;
	private Rect rectPlayNorth;
	
	private Rect rectTextEast;
	private Rect rectTextSouth;
	private Rect rectTextWest;
	private Rect rectTextNorth;
	
	private Rect rectTextMesCut;
	
	private Rect rectSelectEast;
	private Rect rectSelectNorth;
	private Rect rectSelectWest;
	private Rect rectSelectSouth;
	
	private Rect rectEnsureEast;
	private Rect rectEnsureNorth;
	private Rect rectEnsureWest;
	private Rect rectEnsureSouth;
	
	private Rect rectFinalEast;
	private Rect rectFinalNorth;
	private Rect rectFinalWest;
	private Rect rectFinalSouth;
	
	private Rect rectStatePlay;
	private Rect rectStatePlayText;
	
	private Rect rectTypePlayText;
	
	private Rect rectStatistics;
	private Rect rectStatisticsClick;
	
	/**
	 * Trick-game tiles: [tile][0] is the icon and [tile][1] is the label below it.
	 */
	private Rect  [][] rectIndexTricks;
	private Rect  [] rectIndexTarneeb;
	private Rect  rectIndexTricksText;
	private Rect  rectIndexTarneebText;
	private Rect  rectIndexPlayText;
	/**
	 * Twelve tiles for bids 2 to 13.
	 */
	private Rect  rectIndexPlay41[];
	/**
	 * Seven tiles for bids 7 to 13, then the pass bar at index 7.
	 */
	private Rect  rectIndexPlay63[];
	
	private Rect rectPass;
	
	private Rect rectEye;
	
	private Rect rectSpeed;
	
	/**
	 * Cards index of South's card under the last press, or -1.
	 */
	private int posIndex = -1;
	/**
	 * Cards index of the card being dragged, or -1 when there is no drag.
	 */
	private int moveIndex = -1;
	
	private float distanceHeight = 0;
	
	/**
	 * -1 marks no press (downX/downY) and no active drag (moveX/moveY).
	 */
	private float downX = -1;
	private float downY = -1;
	private float moveX = -1;
	private float moveY = -1;
	
	private boolean isUpCard=false;
	
	/**
	 * -1 hides the centred number in drawAnimation.
	 */
	private int numAnimation = -1;
	
	private boolean isStopUpEvent = false;
	
	/**
	 * Opens a dialog with each seat's current name. On dismiss, the edited names are copied to the
	 * fields and to Setting and stored with Setting.setStr under the textEast, textSouth, textWest
	 * and textNorth keys. onDownEvent calls it through runOnUiThread.
	 */
	public void renameUser() {
		try {
			Dialog dialog = new Dialog(Global.act);
			dialog.setContentView(com.brameza.classic.R.layout.cardgames_players_name);
			dialog.setTitle(R.string.arb_players_name);        
			
			TextView textEastView = dialog.findViewById(com.brameza.classic.R.id.textEast);
			TextView textSouthView = dialog.findViewById(com.brameza.classic.R.id.textSouth);
			TextView textWestView = dialog.findViewById(com.brameza.classic.R.id.textWest);
			TextView textNorthView = dialog.findViewById(com.brameza.classic.R.id.textNorth);

			textEastView.setText(textEast);
			textSouthView.setText(textSouth);
			textWestView.setText(textWest);
			textNorthView.setText(textNorth);
			
			final EditText editEast =  dialog.findViewById(com.brameza.classic.R.id.editEast);
			final EditText editSouth =  dialog.findViewById(com.brameza.classic.R.id.editSouth);
			final EditText editWest =  dialog.findViewById(com.brameza.classic.R.id.editWest);
			final EditText editNorth =  dialog.findViewById(com.brameza.classic.R.id.editNorth);
			
			editEast.setText(textEast);
			editSouth.setText(textSouth);
			editWest.setText(textWest);
			editNorth.setText(textNorth);
				
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	            @Override
	            public void onDismiss(DialogInterface dialog) {
	            	textEast = editEast.getText().toString();
	    			textSouth = editSouth.getText().toString();
	    			textWest = editWest.getText().toString();
	    			textNorth = editNorth.getText().toString();
	            	
	    			Setting.textEast = textEast;
	    			Setting.textSouth = textSouth;
	    			Setting.textWest = textWest;
	    			Setting.textNorth = textNorth;
	    			
	    			Setting.setStr("textEast", textEast);
	    			Setting.setStr("textSouth", textSouth);
	    			Setting.setStr("textWest", textWest);
	    			Setting.setStr("textNorth", textNorth);
	            }
	        });
			 
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sets the flag that makes onUpEvent ignore the next release. A helper thread clears it after
	 * one second if no release has used it, so the flag cannot block a later tap.
	 */
	public void setiStopUpEvent() {
		isStopUpEvent = true;
		Global.addProcess("****************setiStopUpEvent: "+isStopUpEvent);
		Thread thread = new Thread(){
			public void run(){
				
				try {
					this.sleep(1000);
					if(isStopUpEvent){
						isStopUpEvent = false;
						Global.addProcess("ThreadStopUpEvent: "+isStopUpEvent);
					}
				} catch (Exception e) {
				}
			}
		};
		thread.start();
		
		
	}
}
