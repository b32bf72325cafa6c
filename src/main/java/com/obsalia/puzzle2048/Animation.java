/*
 * Runs a 4x4 sliding-tile board on the engine's animation base. startMath loads the bitmaps and
 * sizes the board, the score strip and each cell from the screen, beforeLevelThread empties the
 * board, and afterLevelThread places two starting tiles. Each new direction from changeStateKey
 * starts moveNum, which slides and merges every row or column on a background thread, then adds a
 * tile and checks for a loss or a 2048 win. drawLevel draws every non-empty cell each frame and
 * grows new tiles in over a few frames. The cell grid is shared by the drawing calls and the move
 * thread, and isMoveNum lets only one move run at a time.
 */
package com.obsalia.puzzle2048;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbgameengine.ArbAnimationGame;
import arb.mhm.arbgameengine.ArbGlobalGame;
import arb.mhm.arbstandard.ArbDeveloper;

public class Animation extends ArbAnimationGame
{
		/**
		 * Indexed [row][column], with row 0 at the top and column 0 at the left. Every entry is
		 * created in startMath, so the level and drawing methods need startMath to have run first.
		 */
		private TCell[][] cell;
		private Bitmap bmpPlay,bmpBackValue;
		/**
		 * rectPlayIn is rectPlay inset by a border, and the cells are cut from it; rectValue is
		 * the inset score strip, split into a best half and a score half.
		 */
		private Rect rectValue,rectPlay,rectPlayIn,rectBackValue;
		private Bitmap[] bmpNum;
		/**
		 * True while a move thread runs; moveNum returns at once while it is set, so repeated keys
		 * cannot start a second move on the same cells.
		 */
		private boolean isMoveNum=false;
		private Bitmap bmpLogoAds,bmpBestValues,bmpScoreValues;
		private Rect rectLogoAds,rectBestValues,rectScoreValues,rectBestValuesText,rectScoreValuesText;
		/**
		 * Last direction passed to changeStateKey; a repeat of the same direction does nothing
		 * until the direction changes or the touch is lifted.
		 */
		private ArbGlobalGame.StateKey stateHold=ArbGlobalGame.StateKey.None;

		/**
		 * num is the tile value (0 means empty, otherwise a power of two from 2), anim counts the
		 * remaining grow-in frames, and isEnable is false once a cell holds a merge result, so
		 * each tile merges at most once per move.
		 */
		private class TCell 
		{
				public Rect rect;
				public int num,anim;
				public boolean isEnable;

				public TCell()
				{
						this.anim=0;
						this.num=0;
						this.isEnable=false;
				}

				/**
				 * anim is left alone; it only matters once num is nonzero, and autoPlay sets it
				 * again when it places a tile.
				 */
				public void clear()
				{
						this.num=0;
						this.isEnable=false;
				}
		}

		@Override
		public void startMath()
		{
				// Declared outside the first try so the second block can size the top and bottom
				// strips from the board's top margin.
				int a3;
				try
				{
						cell=new TCell[4][4];

						bmpPlay=getFileBmp("back_play");
						bmpBackValue=getFileBmp("back_value");
						bmpLogoAds=getFileBmp("logo_ads");
						bmpBestValues=getFileBmp("best_values");
						bmpScoreValues=getFileBmp("score_values");
						bmpNum=new Bitmap[Const.numCount];
						getFileBitmap("num",bmpNum,4,3);

						// Example: a 1000x1800 screen gives ww=40, a1=960, a2=920,
						// a3=(1800-920)/2=440, so rectPlay=(40,440,960,1360) is a 920-pixel square
						// centred vertically with 40-pixel side margins.
						int ww=rectMain.width()/25;
						int a1=rectMain.width()-ww;
						int a2=a1-ww;
						a3=(rectMain.height()-a2)/2;
						rectPlay=new Rect(ww,a3,a1,a3+a2);
				}catch(Exception ex){addError(Meg.Error002,ex);return;}


				try
				{
						// The logo and score strips are each two thirds of the margin above the
						// board; with a3=440 they are 293 pixels high.
						double dd=a3/1.5;
						int ii=(int)dd;
					
						rectLogoAds=new Rect(0,0,rectMain.width(),ii);
						rectBackValue=new Rect(0,rectMain.height()-ii,rectMain.width(),rectMain.height());

						ii=rectPlay.width()/75;
						rectPlayIn=new Rect(rectPlay);
						inflateRect(rectPlayIn,ii*(-1));

						int iw=rectPlayIn.width()/60;
						int wa=rectPlayIn.width()/4;

						// The cell at column x and row y is a square of a quarter of rectPlayIn,
						// offset by x*wa and y*wa; shrinking it by iw leaves a gap between cells.
						for(int x=0;x<cell[0].length;x++)
						{
								for(int y=0;y<cell.length;y++)
								{
										int xx=rectPlayIn.left+(x*wa);
										int yy=rectPlayIn.top+(y*wa);
										Rect rt=new Rect(xx,yy,xx+wa,yy+wa);
										inflateRect(rt,iw*(-1));

										cell[y][x]=new TCell();
										cell[y][x].rect=rt;
								}
						}


						rectValue=new Rect(rectBackValue);
						// Inset by 1/25 of the strip width and 1/10 of its height.
						inflateRect(rectValue,rectBackValue.width()/(-25),rectBackValue.height()/(-10));


						rectBestValues=new Rect(rectValue.left,rectValue.top,rectValue.left+(rectValue.width()/2),rectValue.top+rectValue.height());
						rectScoreValues=new Rect(rectValue.left+(rectValue.width()/2),rectValue.top,rectValue.right,rectValue.top+rectValue.height());

						rectBestValuesText=new Rect(rectBestValues);
						// The best text box is cut from 1/5 of its half's width on the left and
						// 2/5 on the right, and the score box is the mirror image; both lose
						// height/3.8 at top and bottom. Example: a 500-wide half gives iw2=100.
						int iw2=rectBestValuesText.width()/5;
						int ih2=rectBestValuesText.height();
						dd=ih2/3.8;
						int ih=(int)dd;
						rectBestValuesText.left+=iw2;
						rectBestValuesText.right-=iw2*2;
						rectBestValuesText.top+=ih;
						rectBestValuesText.bottom-=ih;

						rectScoreValuesText=new Rect(rectScoreValues);
						rectScoreValuesText.left+=iw2*2;
						rectScoreValuesText.right-=iw2;
						rectScoreValuesText.top+=ih;
						rectScoreValuesText.bottom-=ih;

						// Reached only if every step above succeeded; any exception logs Error002
						// and returns before this call.
						super.startMath();

				}catch(Exception ex){addError(Meg.Error002,ex);return;}
		}


		/**
		 * Resets the level score and empties every cell before the level starts.
		 */
		@Override
		public void beforeLevelThread(int numberLevel,boolean isFree)
		{
				super.beforeLevelThread(numberLevel,isFree);
				try
				{
						holdLevel=numberLevel;
						setLevelBackground(numberLevel);
						Global.scoreLevel=0;

						for(int x=0;x<cell[0].length;x++)
						{
								for(int y=0;y<cell.length;y++)
								{
										cell[y][x].clear();
								}
						}
				}catch(Exception ex){addError(Meg.Error004,ex);}
		}


		/**
		 * Unpauses the game and places the two starting tiles.
		 */
		@Override
		public void afterLevelThread(int numberLevel,boolean isFree)
		{
				super.afterLevelThread(numberLevel,isFree);
				try
				{
						Global.isPause=false;
						Global.isAnimation=true;
						Global.act.setViewAds(true);

						for(int i=0;i<2;i++)
						{
								autoPlay();
						}
				}catch(Exception ex){addError(Meg.Error005,ex);}
		}


		/**
		 * Returns true after placing a tile in a random empty cell, or false when the board is
		 * full. The new tile is 4 when nextInt(3) gives 2 (one chance in three), otherwise 2.
		 */
		private boolean autoPlay()
		{
				boolean isAuto=false;
				for(int x=0;x<cell[0].length;x++)
				{
						for(int y=0;y<cell.length;y++)
						{
								if(cell[y][x].num==0)
								{
										isAuto=true;
								}
						}
				}

				// Ends only because isAuto guarantees at least one empty cell, which random picks
				// will eventually hit.
				while(isAuto)
				{
						int xx=random.nextInt(cell[0].length);
						int yy=random.nextInt(cell.length);

						if(cell[yy][xx].num==0)
						{
								// animCount-1 frames of grow-in animation, counted down by
								// drawCell.
								cell[yy][xx].anim=Const.animCount-1;
								int i=random.nextInt(3);
								if(i==2)
										cell[yy][xx].num=4;
								else
								cell[yy][xx].num=2;
								return true;
						}
				}
				return false;
		}

		/**
		 * Draws the fixed background bitmaps into the rectangles from startMath; a null source
		 * rectangle scales the whole bitmap.
		 */
		@Override
		public void setLevelBackground(Canvas cv,int levelNum)
		{
				super.setLevelBackground(cv,levelNum);
				try
				{
						cv.drawBitmap(bmpPlay,null,rectPlay,null);
						cv.drawBitmap(bmpBackValue,null,rectBackValue,null);

						cv.drawBitmap(bmpLogoAds,null,rectLogoAds,null);
						cv.drawBitmap(bmpBestValues,null,rectBestValues,null);
						cv.drawBitmap(bmpScoreValues,null,rectScoreValues,null);

				}catch(Exception ex){addError(Meg.Error008,ex);}
		}


		/**
		 * Debug overlay drawn only when ArbDeveloper.isDraw is set: fills every cell rectangle and
		 * the score area.
		 */
		private void drawPath(Canvas cv)
		{
				try
				{
						Paint pt=new Paint();
						pt.setStyle(Paint.Style.FILL);
						pt.setColor(0xFF556D6F);
						pt.setColor(0xFF00FF00);

						for(int x=0;x<cell[0].length;x++)
						{
								for(int y=0;y<cell.length;y++)
								{
										cv.drawRect(cell[y][x].rect,pt);
								}
						}
						cv.drawRect(rectValue,pt);
				}catch(Exception ex){addError(Meg.Error012,ex);}
		}


		/**
		 * Draws each non-empty cell with the bitmap for its value. Animation length is counted in
		 * draw calls, not time, because each call lowers anim by one.
		 */
		private void drawCell(Canvas cv)
		{
				try
				{
						for(int x=0;x<cell[0].length;x++)
						{
								for(int y=0;y<cell.length;y++)
								{
										if(cell[y][x].num!=0)
										{
												if(cell[y][x].anim>0)
												{
														cell[y][x].anim--;

														Rect rt=new Rect(cell[y][x].rect);
                                                        // With animCount=5 a new tile starts at anim 4, so i
                                                        // runs 2, 3, 4, 5 over four frames and the inset
                                                        // shrinks from width/2 to width/5; after that the
                                                        // full rectangle is used. i is never 0, since anim
                                                        // is at most animCount-2 here.
                                                        int i=Const.animCount-cell[y][x].anim;
														inflateRect(rt,(rt.width()/i)*(-1));

														// bmpNum has numCount=11 entries, indices 0 to 10,
														// covering values 2 to 2048.
														cv.drawBitmap(bmpNum[changeNum(cell[y][x].num)],null,rt,null);


												}else{
														cv.drawBitmap(bmpNum[changeNum(cell[y][x].num)],null,cell[y][x].rect,null);
												}
										}
								}
						}
				}catch(Exception ex){addError(Meg.Error011,ex);}
		}


		// Bitmap index of a tile value: 2 -> 0, 4 -> 1, 8 -> 2, ...
		private int changeNum(int n)
		{
				// Only nonzero tile values, which are powers of two from 2, are passed in.
				// Example: 2048 stops at i=10, since 2<<10 is 2048.
				int i=0;
				while(2<<i!=n)
						i++;
				return i;
		}

		/**
		 * Redraws the tiles and both score values on every frame.
		 */
		@Override
		public void drawLevel(Canvas cv)
		{
				super.drawLevel(cv);
				try
				{
						if(ArbDeveloper.isDraw)
								drawPath(cv);
						drawCell(cv);

						drawText(cv,rectBestValuesText,"",Global.scoreBest,5,1);

						drawText(cv,rectScoreValuesText,"",Global.scoreLevel,5,1);


				}catch(Exception ex){addError(Meg.Error009,ex);}
		}


		/**
		 * x is the row and y the column. Left moves a tile into an empty left neighbour and
		 * repeats passes until one makes no change. Example [0,2,0,4]: the first pass gives
		 * [2,0,4,0] and the second gives [2,4,0,0]. isEnable moves with its tile, so a merged tile
		 * stays blocked after sliding.
		 */
		private void orderRow(ArbGlobalGame.StateKey state,int x)
		{
				try
				{
						if(state==ArbGlobalGame.StateKey.Left)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int y=0;y<cell[0].length-1;y++)
										{
												if(cell[x][y].num==0 && cell[x][y+1].num!=0)
												{
														cell[x][y].num=cell[x][y+1].num;
														cell[x][y].isEnable=cell[x][y+1].isEnable;

														cell[x][y+1].num=0;
														isBreak=true;
												}
										}
								}

								return;
						}

						// Right is the mirror image: a tile moves into an empty right neighbour,
						// with passes repeated until nothing moves.
						if(state==ArbGlobalGame.StateKey.Right)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int y=0;y<cell[0].length-1;y++)
										{
												if(cell[x][y].num!=0 && cell[x][y+1].num==0)
												{
														cell[x][y+1].num=cell[x][y].num;
														cell[x][y+1].isEnable=cell[x][y].isEnable;

														cell[x][y].num=0;
														isBreak=true;
												}
										}
								}
								return;
						}

				}catch(Exception ex){addError(Meg.Error022,ex);}
		}


		/**
		 * Returns whether any pair merged; moveNum then slides the row again and calls this again.
		 * Left merges from column 0, so [2,2,2,2] becomes [4,0,4,0] with both 4s blocked, slides
		 * to [4,4,0,0], and the 4s do not merge.
		 */
		private boolean mergeRow(ArbGlobalGame.StateKey state,int x)
		{
				boolean isSameNum=false;
				try
				{
						if(state==ArbGlobalGame.StateKey.Left)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int y=0;y<cell[0].length-1;y++)
										{
												// Both cells must still be enabled, so a tile made
												// by a merge in this move cannot merge again.
												if(cell[x][y].num!=0
														&& cell[x][y].num==cell[x][y+1].num
														&& cell[x][y].isEnable==true
														&& cell[x][y+1].isEnable==true)
												{

														cell[x][y].num=cell[x][y].num*2;
														addScoreValue(cell[x][y].num);

														cell[x][y].isEnable=false;

														cell[x][y+1].num=0;
														isBreak=true;
														isSameNum=true;
												}
										}
								}

								return isSameNum;
						}

						if(state==ArbGlobalGame.StateKey.Right)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										// Right scans from the right end, so the pair nearest the
										// right wall merges first: [0,2,2,2] becomes [0,2,0,4],
										// then slides to [0,0,2,4].
										for(int y=cell[0].length-2;y>=0;y--)
										{
												if(cell[x][y].num!=0 
														&& cell[x][y].num==cell[x][y+1].num
														&& cell[x][y].isEnable==true
														&& cell[x][y+1].isEnable==true)
												{
														cell[x][y+1].num=cell[x][y+1].num*2;
														addScoreValue(cell[x][y+1].num);

														cell[x][y+1].isEnable=false;

														cell[x][y].num=0;
														isBreak=true;
														isSameNum=true;
												}
										}
								}

								return isSameNum;
						}

				}catch(Exception ex){addError(Meg.Error023,ex);}
				return isSameNum;
		}


		/**
		 * Column version of orderRow: y is the column and x the row, and Up slides toward row 0.
		 */
		private void orderCol(ArbGlobalGame.StateKey state,int y)
		{
				try
				{
						if(state==ArbGlobalGame.StateKey.Up)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int x=0;x<cell.length-1;x++)
										{
												if(cell[x][y].num==0 && cell[x+1][y].num!=0)
												{
														cell[x][y].num=cell[x+1][y].num;
														cell[x][y].isEnable=cell[x+1][y].isEnable;

														cell[x+1][y].num=0;
														isBreak=true;
												}
										}
								}

								return;
						}

						if(state==ArbGlobalGame.StateKey.Down)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int x=0;x<cell.length-1;x++)
										{
												if(cell[x][y].num!=0 && cell[x+1][y].num==0)
												{
														cell[x+1][y].num=cell[x][y].num;
														cell[x+1][y].isEnable=cell[x][y].isEnable;

														cell[x][y].num=0;
														isBreak=true;
												}
										}
								}

								return;
						}

				}catch(Exception ex){addError(Meg.Error024,ex);}
		}
		

		/**
		 * Column version of mergeRow: Up merges from row 0 downward, and Down merges from the
		 * bottom row upward.
		 */
		private boolean mergeCol(ArbGlobalGame.StateKey state,int y)
		{
				boolean isSameNum=false;
				try
				{
						if(state==ArbGlobalGame.StateKey.Up)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										for(int x=0;x<cell.length-1;x++)
										{
												if(cell[x][y].num!=0 
														&& cell[x][y].num==cell[x+1][y].num
														&& cell[x][y].isEnable==true
														&& cell[x+1][y].isEnable==true)
												{
														cell[x][y].num=cell[x][y].num*2;
														addScoreValue(cell[x][y].num);

														cell[x][y].isEnable=false;

														cell[x+1][y].num=0;
														isBreak=true;
														isSameNum=true;
												}
										}
								}

								return isSameNum;
						}

						if(state==ArbGlobalGame.StateKey.Down)
						{
								boolean isBreak=true;

								while(isBreak)
								{
										isBreak=false;
										// Starts at the bottom pair, so the pair nearest the
										// bottom wall merges first.
										for(int x=cell.length-2;x>=0;x--)
										{
												if(cell[x][y].num!=0
														&& cell[x][y].num==cell[x+1][y].num
														&& cell[x][y].isEnable==true
														&& cell[x+1][y].isEnable==true)
												{
														cell[x+1][y].num=cell[x+1][y].num*2;
														addScoreValue(cell[x+1][y].num);

														cell[x+1][y].isEnable=false;

														cell[x][y].num=0;
														isBreak=true;
														isSameNum=true;
												}
										}
								}

								return isSameNum;
						}

				}catch(Exception ex){addError(Meg.Error025,ex);}
				return isSameNum;
		}


		/**
		 * Applies one move: it slides and merges every line, then adds a tile only if the board
		 * changed, tests for a stuck board, and shows the next level when any cell reaches 2048.
		 */
		private void moveNum(final ArbGlobalGame.StateKey state)
		{
				if(isMoveNum==true)
						return;
				isMoveNum=true;
						
				// The move runs off the caller's thread while drawCell keeps reading the same
				// cells.
				new Thread()
				{
						public void run()
						{
		        				try
								{
										isMoveNum=true;

										// Board values before the move, to tell whether it changed.
										int[][] numOld=new int[cell.length][cell[0].length];

										for(int y=0;y<cell[0].length;y++)
										{
												for(int x=0;x<cell.length;x++)
												{
														numOld[x][y]=cell[x][y].num;
														// Every cell may merge once in this move.
														cell[x][y].isEnable=true;
												}
										}

										if(state==ArbGlobalGame.StateKey.Left
												|| state==ArbGlobalGame.StateKey.Right)
										{
												// For each row: slide, then merge, and repeat while
												// a merge happened, because a merge leaves a gap
												// that must be closed.
												for(int x=0;x<cell.length;x++)
												{
														do
														{
																orderRow(state,x);
														}while(mergeRow(state,x)==true);
												}
										}

										if(state==ArbGlobalGame.StateKey.Up 
												|| state==ArbGlobalGame.StateKey.Down)
										{
												for(int y=0;y<cell[0].length;y++)
												{
														do
														{
																orderCol(state,y);
														}while(mergeCol(state,y)==true);
												}
										}

										// Holds the thread for 100 ms before the checks; isMoveNum
										// stays set, so keys pressed during the pause are ignored.
										sleep(100);

										boolean isChanged=false,isEmpty=false;
										for(int y=0;y<cell[0].length;y++)
										{
												for(int x=0;x<cell.length;x++)
												{
														if(cell[x][y].num!=numOld[x][y])
																isChanged=true;
														if(cell[x][y].num==0)
																isEmpty=true;
												}
										}

										// A new tile appears only when the move changed the board.
										// No free cell left: the level fails when no neighbours can merge
										if(isChanged?!autoPlay():!isEmpty)
										{
												// The board is full here, so it is stuck only if no
												// two vertically or horizontally adjacent cells hold
												// equal values.
												boolean isBreak=false;
												for(int y=0;y<cell[0].length;y++)
												{
														for(int x=0;x<cell.length-1;x++)
														{
																if(cell[x][y].num==cell[x+1][y].num)
																		isBreak=true;
														}
												}

												for(int y=0;y<cell[0].length-1;y++)
												{
														for(int x=0;x<cell.length;x++)
														{
																if(cell[x][y].num==cell[x][y+1].num)
																		isBreak=true;
														}
												}

												if(!isBreak)
														showFailedLevel();
										}


										// Any cell at 2048 wins, even after a failure check in the
										// same move.
										boolean isWin=false;
										for(int y=0;y<cell[0].length;y++)
										{
												for(int x=0;x<cell.length;x++)
												{
														if(cell[x][y].num==2048)
																isWin=true;
												}
										}

										if(isWin)
												showNextLevel();


										// Cleared at the end so the next direction key can start a
										// move.
										isMoveNum=false;


								}catch(Exception ex){addError(Meg.Error021,ex);}
						}
				}.start();
		}


		/**
		 * With the touch-repeat keyboard the same direction arrives many times; only a change
		 * starts a move.
		 */
		@Override
		public void changeStateKey(ArbGlobalGame.StateKey state)
		{
				super.changeStateKey(state);

				if(stateHold==state)
						return;
				stateHold=state;

				// A released key (None) only ends the repeat; it moves nothing
				if(state!=ArbGlobalGame.StateKey.None)
						moveNum(state);
		}



		/**
		 * Releasing the touch lets the same direction start another move.
		 */
		@Override
		public void onUpEvent(float x,float y)
		{
				super.onUpEvent(x,y);
				stateHold=ArbGlobalGame.StateKey.None;
		}


		/**
		 * Frees and clears every bitmap from startMath, including each bmpNum entry.
		 */
		@Override
		public void destroy()
		{
				super.destroy();
				Global.addMes("Destroy: Animation");

				try
				{

						Global.freeBitmap(bmpPlay);
						bmpPlay=null;
						Global.addMesDestroy("back_play");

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

						for(int index=0;index<bmpNum.length;index++)
						{
								Global.freeBitmap(bmpNum[index]);
								bmpNum[index]=null;
						}
						Global.addMesDestroy("num");
						bmpNum=null;

						// Lowered so the engine sees the board as no longer set up.
						isStartMath=false;


				}catch(Exception ex){addError(Meg.Error013,ex);}
		}
}
