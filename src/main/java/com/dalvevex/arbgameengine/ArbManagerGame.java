/*
 * Runs an Android game's screens: splash, main menu, part picker, level grid, options page and the
 * in-game overlay of keys and score info. Each screen is painted into the shared off-screen bitmap
 * ArbGlobalGame.surface.bmpDraw, and draw() then copies that bitmap and the on-screen keys onto
 * the surface holder's canvas. Layout methods (startMathKey, showMenuHorizontal/Vertical,
 * startLevelHorizontal/Vertical, drawOptions*) fill the public and private Rect fields that
 * upClick, moveKey, clickKey, onDownEvent and eventKeyButton later hit-test, choosing the handler
 * by ArbGlobalGame.typePage. Most screen changes and animations run on worker threads; these clear
 * ArbGlobalGame.isAutoDraw (and often set isStopTouch) while they paint, and restore them
 * afterwards. Short sounds go through one MediaPlayer that can feed an optional 100-slot
 * first-in-first-out queue, music goes through a second looping player, and level progress is held
 * in infoLevel and stored as per-level setting keys.
 */
package com.dalvevex.arbgameengine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dalvevex.arbgameengine.ArbClassGame.ScreenType;
import com.dalvevex.arbgameengine.ArbClassGame.TTextAlign;
import com.dalvevex.arbgameengine.ArbClassGame.TTextParts;
import com.dalvevex.arbgameengine.ArbClassGame.TypeKeyboard;
import com.dalvevex.arbgameengine.ArbGlobalGame.StateKey;
import com.dalvevex.arbgameengine.ArbGlobalGame.TypePage;
import com.dalvevex.arbsqlserver.ArbDbCursor;
import com.dalvevex.arbstandard.ArbDeveloper;
import com.dalvevex.arbstandard.ArbFile;
import com.dalvevex.arbstandard.ArbGlobal;
import com.dalvevex.arbstandard.ArbRating;

import java.util.Random;

public class ArbManagerGame {

	//------------------------------------------------------------
	// Bitmap
	//------------------------------------------------------------	
	public Bitmap bmpSelectKey;
	
	public Bitmap bmpLogo;
	/**
	 * Two frames loaded from "share_menu": drawMenu and reloadSizeShare show [0] normally, and the
	 * share press animation shows [1] for 100 ms.
	 */
	public Bitmap[] bmpShareMenu;
	
	public Bitmap bmpLevelLogo;
	/**
	 * One bitmap per level cell when ArbTypeGame.isImageLevel is set, sized rowCountLevelVertical
	 * * colCountLevelVertical * pageCountlevel; a null entry is drawn as the lock image instead.
	 */
	private Bitmap[] bmpImageLevel;			
	/**
	 * One wide strip holding every level page, pageCountlevel + 2 surface widths across, with a
	 * blank page at each end; drawLevelHorizontal/Vertical copy one screen-sized window of it into
	 * bmpDraw.
	 */
	private Bitmap bmpLevelFull;

	public Bitmap bmpBackground;		
	public Bitmap bmpSplash;
	public Bitmap bmpBackSplash;
	public Bitmap bmpPro;
	public Bitmap bmpTypeGames;
	public Bitmap bmpWin;

	/**
	 * Sixteen frames requested from the "button" sheet with grid arguments 8 and 2 in
	 * reloadTypeGames; the constants below give each frame's slot.
	 */
	public Bitmap[] bmpButton;		
	/**
	 * Slots in bmpButton. They must match the frame order of the "button" sheet, because every
	 * level, star, check-box and option arrow image is read through them.
	 */
	private final int levelID = 0;
	private final int lockID = 1;
	private final int starTrueID = 2;
	private final int starFalseID = 3;
	private final int levelReplayID = 4;		
	private final int levelMenuID = 5;	
	private final int levelPlayID = 6;
	private final int levelNextID = 7;		
	private final int level0ID = 8;		
	private final int level1ID = 9;			
	private final int check1ID = 10;			
	private final int check0ID = 11;
	private final int arrowID = 12;
	private final int backID = 13;
	private final int aID = 14;
	private final int bID = 15;
	
	/**
	 * Menu buttons from "but_menu": 8 frames, or 10 when isMenuPlay2 is set, in normal/pressed
	 * pairs.
	 */
	public Bitmap[] bmpButMenu;
	/**
	 * keyAID, keyBID and infoID index bmpKey, the three "button_key" frames: A, B and the info
	 * icon.
	 */
	private final int keyAID = 0;	//bmpKey			
	private final int keyBID = 1;			
	private final int infoID = 2;		
	/**
	 * Even slots are a button's normal image and the following odd slot is its pressed image;
	 * drawMenu swaps between the two for its press animation, and the Play2 pair exists only in
	 * the 10-frame sheet.
	 */
	private final int butPlayID = 0;
	private final int butPlayPressedID = 1;
	private final int butOptionID = 2;
	private final int butOptionPressedID = 3;
	private final int butStoreID = 4;
	private final int butStorePressedID = 5;
	private final int butExitID = 6;
	private final int butExitPressedID = 7;	
	private final int butPlay2ID = 8;
	private final int butPlay2PressedID = 9;	
	/**
	 * Values that indexJoystick takes while a key is being rebound; upClick sets them, changeKey
	 * reads them, and drawOptionsJoystick highlights the matching row, so all three must agree
	 * (left is 1 and right is 0, not screen order).
	 */
	private final int joystickRightID = 0;
	private final int joystickLeftID = 1;
	private final int joystickTopID = 2;
	private final int joystickBottomID = 3;
	private final int joystickAID = 4;
	private final int joystickBID = 5;
	private final int joystickBackID = 6;
	
	/**
	 * Either nine frames from "mouse_circuit" for the circular pad, indexed by direction in
	 * drawKey, or one "mouse_classic" frame.
	 */
	public Bitmap[] bmpMouse;
	private Bitmap[] bmpParts;
	/**
	 * Animation frames for the splash, requested as a 3 by 3 grid into ArbConstGame.waitCount
	 * slots and freed by destroySplash.
	 */
	private Bitmap[] bmpWait;		
	public Bitmap[] bmpKey;
	
	private Bitmap bmpBackPart;
	//-- End-----------------------------------------------------
	
	//------------------------------------------------------------
	// Rect
	//------------------------------------------------------------		
	public boolean isDrawKey = true;
	
	public Rect rectLevelPlay;
	public Rect rectLevelReplay;
	public Rect rectLevelNext;		
	public Rect rectLevelMenu;
	public Rect rectLevelMes;
	public Rect rectLogoMenu;
	public Rect rectPlayMenu;
	public Rect rectPlay2Menu;
	public Rect rectShareMenu;
	public Rect rectOptionMenu;
	public Rect rectStoreMenu;
	public Rect rectExitMenu;
	public Rect rectMain;
	/**
	 * Hit rectangles for the part tiles built in showParts; upClick maps a tap on tile i to
	 * clickParts(i), and destroyParts sets this to null.
	 */
	private Rect[] rectParts;
	private Rect[] rectPartsTitle;
	private Rect[] rectPartsText;		
	/**
	 * Eighteen slots (getOptionsRows() + 11) indexed by the options*ID constants; upClick scans
	 * them in order and acts on the first hit. Slot 7 is an empty rect, and slots 8 and 9 are not
	 * filled by the drawing code here.
	 */
	public Rect rectOptions[];
	/**
	 * Hit rectangles for one level page in screen coordinates; the page shown is added in upClick,
	 * so index i on page p is level i + p * levelCountPage().
	 */
	public Rect[] rectLevel;
	/**
	 * Page-indicator buttons, one per level page, placed at the bottom of the screen.
	 */
	public Rect[] rectLevelButton;
	/**
	 * Equal-width slices of the type-games strip below the menu logo; tapping slice i selects game
	 * type i.
	 */
	public Rect[] rectTypeGames;
	
	public Rect rectKeyA;
	public Rect rectKeyB;
	public Rect rectKeyInfo;
	/**
	 * Touch area for the info icon: rectKeyInfo widened leftward and downward by its own height,
	 * so it is about twice as large in each direction.
	 */
	public Rect rectKeyInfoButton;
	public Rect rectInfo;
	
	public Rect rectkdown;
	public Rect rectKright;
	public Rect rectKleft;
	public Rect rectKup;
	public Rect rectkdownLeft;
	public Rect rectkdownRight;
	public Rect rectKupLeft;
	public Rect rectKupRight;			
	
	/**
	 * Bounding square of the direction pad; the eight direction rects are cut from it in a 3 by 3
	 * grid.
	 */
	public Rect rectKey;
	/**
	 * Only the horizontal layout sets this, to the lower-left quarter of the screen; a press there
	 * moves the floating pad's centre when isMoveKey is on.
	 */
	public Rect rectKeyRange;
	/**
	 * Outer bound for fixed-pad hit tests: rectKey grown by sub on each side in landscape, or
	 * equal to rectKey in portrait. A move outside it changes no direction.
	 */
	public Rect rectKeyQuarto;
	public Rect rectLogoLevel;
	
	/**
	 * Menu item highlighted by hardware keys; -1 means none. It wraps within 0..countButtonKey-1
	 * in eventKeyButton.
	 */
	private int indexButtonKey = -1;
	/**
	 * Number of menu items the keys cycle through: 4, or 5 with Play2 on the menu.
	 */
	private int countButtonKey = -1;	
	
	/**
	 * Editable copies of the joystick key codes while the options page is open; clickMenuOption
	 * loads them from ArbSettingGame and saveSetting writes them back.
	 */
	private int joystickLeft = 0;
	private int joystickRight = 0;
	private int joystickTop = 0;
	private int joystickBottom = 0;
	private int joystickA = 0;
	private int joystickB = 0;		
	private int joystickBack = 0;		
	
	/**
	 * Position of the floating direction pad set by onDownEvent; -1 means no press yet, so the
	 * fixed rectKey layout and rect hit tests are used.
	 */
	public int centerKeyLeft = -1;
	public int centerKeyTop = -1;
	public int centerKeyX = -1;
	public int centerKeyY = -1;
	
	//-- End-----------------------------------------------------
	
	//------------------------------------------------------------
	// int
	//------------------------------------------------------------
	private int currentMedia = 0;	
	/**
	 * True while the sound player is idle; in sound-array mode a new sound plays at once only when
	 * this is true, and otherwise it is queued.
	 */
	public boolean isCompletionMedia = true;
	public Random random = new Random();
	/**
	 * Value of ArbGlobalGame.indexAnimation at the last game-frame render; drawGame(Canvas)
	 * redraws the game only when the global value differs.
	 */
	private int indexAnimation = -1;		
	/**
	 * Re-entry flag for draw(): a call that arrives while a frame is being posted returns at once.
	 * It is a plain field, not a lock.
	 */
	private boolean isEnableDraw = true;
	
	/**
	 * Action codes passed to drawMenu. eventKeyButton passes the literals 0 to 4, so their values
	 * must stay as they are.
	 */
	private final int playID = 0;
	private final int play2ID = 1;
	private final int optionID = 2;
	private final int storeID = 3;	
	private final int exitID = 4;
	private final int shareID = 5;		
	//-- End-----------------------------------------------------	
	
	//------------------------------------------------------------
	// boolean
	//------------------------------------------------------------	
	private boolean isDrawMenu = false;
	/**
	 * Makes afterShowMenu compute the maximum font size only on the first menu display.
	 */
	private boolean isStartMaxSizeFont = true;
	//-- End-----------------------------------------------------
	
	public TTextParts textParts[];	
	
	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaMusic;
	
	/**
	 * Queue of pending sounds, kept packed from slot 0; a slot with resid -1 is empty.
	 */
	private SoundCompletion soundCompletion[];
	
	/**
	 * One queued sound: a raw resource id and the caller's sound id, both -1 when the slot is
	 * empty.
	 */
	public class SoundCompletion {
		int resid = -1; 						
		int id = -1;					
	}
	
	/**
	 * Per-level progress, 225 entries, created on first use by createLevel and filled from
	 * settings by reloadInfoLevel.
	 */
	public InfoLevel infoLevel[];
	
	/**
	 * A starCount of 10 marks a level opened by ArbTypeGame.unLockLevel; the level grid then draws
	 * it with no stars at all.
	 */
	public class InfoLevel {
		public boolean isLock = true;
		public int starCount = 0;
		public int scoreLevel = 0;		
	}
	
	public ArbManagerGame(Context context) {
		try {
			ArbGlobalGame.addProcess("Create:ArbManagerGame");
			
			// Both players are created even when sound or music is off, so later calls never meet
			// a null player.
			mediaPlayer = new MediaPlayer();
			mediaMusic = new MediaPlayer();
			// The completion listener and the 100-slot queue exist only in sound-array mode; in
			// other modes soundCompletion stays null and playSample never touches it.
			if (ArbTypeGame.isSoundArray) {
				mediaPlayer.setOnCompletionListener(ArbGlobalGame.act);
				isCompletionMedia = true;
				soundCompletion = new SoundCompletion[100];
				for (int i = 0; i < soundCompletion.length; i++) {
					soundCompletion[i] = new SoundCompletion();
				}
			}
			
			// Runs last, so an override of startCreate already sees both players and the queue.
			startCreate(context);
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame300", ex);
		}
	}
	
	/**
	 * Empty here; it runs at the end of the constructor and, being public, can be overridden to
	 * load more resources.
	 */
	public void startCreate(Context context) {
		//Override
	}
	
	//------------------------------------------------------------
	// public Bitmap 
	//------------------------------------------------------------
	public Bitmap getLevelMenuBmp() {
		// These getters return null before reloadTypeGames has loaded the button sheet or after a
		// destroy has cleared it.
		if (bmpButton == null) return null;
		return bmpButton[levelMenuID];
	}

	public Bitmap getLevelReplayBmp() {
		if (bmpButton == null) return null;
		return bmpButton[levelReplayID];
	}

	public Bitmap getLevelNextBmp() {
		return bmpButton[levelNextID];
	}

	public Bitmap getStarTrueBmp() {
		if (bmpButton == null) return null;
		return bmpButton[starTrueID];
	}

	public Bitmap getStarFalseBmp() {
		if (bmpButton == null) return null;
		return bmpButton[starFalseID];
	}

	public Bitmap getLevelPlayBmp() {
		if (bmpButton == null) return null;
		return bmpButton[levelPlayID];
	}

	public Bitmap getCheck0MenuBmp() {
		if (bmpButton == null) return null;
		return bmpButton[check0ID];
	}	
	
	public Bitmap getCheck1MenuBmp() {
		if (bmpButton == null) return null;
		return bmpButton[check1ID];
	}	
	//-- End-----------------------------------------------------

	//------------------------------------------------------------
	// public void 
	//------------------------------------------------------------		
	public void startMathKey( Canvas canvas ) {
		try {									
			// The key sheet is needed for the A/B buttons and also for the info icon, so it is
			// loaded in either mode; the mouse pad images only for MouseAB.
			if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB || ArbTypeGame.isInfoScore) {
				bmpKey = new Bitmap [3];
				ArbGlobalGame.animation.getFileBitmap("button_key", bmpKey, 1, 3);
				
				if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
					if (ArbSettingGame.isKeyCircular) {
						bmpMouse = new Bitmap [9];				
						ArbGlobalGame.animation.getFileBitmap("mouse_circuit", bmpMouse, 3, 3);
					}
					else {
						bmpMouse = new Bitmap [1];												
						bmpMouse[0] = ArbGlobalGame.animation.getFileBmp("mouse_classic");			
					}
				}
			}						
						
			// Character bitmaps are loaded here for any keyboard type, because draw() calls this
			// method on the first frame whatever the settings.
			ArbGlobalGame.animation.loadCharacters(canvas);
			
			// Pad geometry. In landscape on a 1280x720 canvas, max = 720 / 3 = 240, or 720 / 2.5 =
			// 288 with big keys.
			if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
				int max = 0;
				int sub = 0;
				boolean isHorizontal = ArbTypeGame.screenType == ScreenType.Horizontal;
				if (isHorizontal) {
					// For example max = 240 gives top = 480 and sub = 60 (30 on a tablet), so
					// rectKey = (60, 420, 300, 660): lifted and moved right by sub.
					max = canvas.getHeight() / 3;
					if (ArbSettingGame.isBigKey) {
						max = canvas.getHeight();							
						max = (int)(((double)max) / 2.5);
					}
					
					int top = canvas.getHeight() - max;
					sub = max / 4;
					if (ArbGlobal.isTab(ArbGlobalGame.act)) {
						sub /= 2;
					}
					rectKey = new Rect(sub, top - sub, sub + max, top + max - sub);
					// rectMain must already exist; draw() calls startMath before this method on
					// the first frame, and startMath sets it.
					rectKeyRange = new Rect(0, rectMain.height() / 2, rectMain.width() / 2, rectMain.height());
				}
				else {
					// In portrait the pad is a third of the width, sitting flush in the
					// bottom-left corner; a 720x1280 canvas gives rectKey = (0, 1040, 240, 1280).
					max = canvas.getWidth() / 3;
					if (ArbSettingGame.isBigKey) {
						max = canvas.getWidth();							
						max = (int)(((double)max) / 2.5);						
					}
					
					int top = canvas.getHeight() - max;
					rectKey = new Rect(0, top, max, top + max);
				}									
				
				// C is a third of the pad side. With max 240, C = 80 and rectKleft = (60, 500,
				// 140, 580), the left cell of the middle row; the four diagonals are the corner
				// cells.
				int C = max / 3;				
				rectKleft = new Rect(rectKey.left, rectKey.top + C, rectKey.left + C, rectKey.top + C + C);
				rectKright = new Rect(rectKey.right - C, rectKleft.top, rectKey.right, rectKleft.bottom);
				rectKup = new Rect(rectKleft.right, rectKey.top, rectKright.left, rectKey.top + C);
				rectkdown = new Rect(rectKup.left, rectKey.bottom - C, rectKup.right, rectKey.bottom);
				
				rectKupLeft = new Rect(rectKleft.left, rectKup.top, rectKleft.right, rectKup.bottom);
				rectKupRight = new Rect(rectKright.left, rectKup.top, rectKright.right, rectKup.bottom);
				
				rectkdownLeft = new Rect(rectKleft.left, rectkdown.top, rectKleft.right, rectkdown.bottom);
				rectkdownRight = new Rect(rectKright.left, rectkdown.top, rectKright.right, rectkdown.bottom);								
				
				// In landscape each outer edge of the direction cells is pushed out by sub, so a
				// finger slightly outside the drawn pad still registers.
				if (isHorizontal) {
					//Widen the touch areas around the key
					rectKleft.left -= sub;
					rectKright.right += sub;
					rectKup.top -= sub;
					rectkdown.bottom += sub;
					rectKupLeft.top -= sub;
					rectKupLeft.left -= sub;
					rectKupRight.top -= sub;
					rectKupRight.right += sub;
					rectkdownLeft.bottom += sub;
					rectkdownLeft.left -= sub;
					rectkdownRight.bottom += sub;
					rectkdownRight.right += sub;
					
					rectKeyQuarto = new Rect(rectKey);
					rectKeyQuarto.left -= sub;
					rectKeyQuarto.right += sub;
					rectKeyQuarto.top -= sub;
					rectKeyQuarto.bottom += sub;
					
					// A and B are squares a fifth of the height, at the bottom right. On 1280x720:
					// max = 144, top = 562, left = 1122, half = 30, so B = (1092, 502, 1236, 646)
					// and A = (920, 502, 1064, 646).
					int half = sub / 2;
					max = canvas.getHeight() / 5;
					int top = canvas.getHeight() - (max + max / 10);
					int left = canvas.getWidth() - (max + max / 10);
					rectKeyB = new Rect(left - half, top - sub, left + max - half, top + max - sub);
					int leftA = left - (max + max / 5);
					rectKeyA = new Rect(leftA - half, top - sub, leftA + max - half, top + max - sub);
				}
				else {
					// Portrait keeps the exact pad bounds and places A and B from the width; on
					// 720x1280, max = 144 gives B at (562, 1122) and A 172 px to its left.
					rectKeyQuarto = new Rect(rectKey);
					
					max = canvas.getWidth() / 5;					
					int left = canvas.getWidth() - (max + max / 10);
					int top = canvas.getHeight() - (max + max / 10);		
					rectKeyB = new Rect(left, top, left + max, top + max);
					rectKeyA = new Rect(left - (max + max / 5), top, left - (max + max / 5) + max, top + max);
				}
			}									

			// The info bar is laid out last because it depends on rectMain, which startMath fills.
			if (ArbTypeGame.isInfoScore) {
				reloadInfoScore(rectMain);				
			}									
								
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame065", ex);
		}									
	}
	
	public void reloadInfoScore(Rect rect) {
		try {
			// The bar is a fourteenth of the height; for a 720-high rect max = 51, so the icon is
			// the 51x51 square at the top right and rectInfo spans the full width.
			int max = rect.height() / 14;
			int left = rect.width() - max;										
			rectKeyInfo = new Rect(left, rect.top, left + max, rect.top + max);
			rectKeyInfoButton = new Rect(rectKeyInfo);
			// The touch area grows left and down by the icon's height, giving a 102x102 target for
			// a 51 px icon.
			rectKeyInfoButton.left -= rectKeyInfo.height();			
			rectKeyInfoButton.bottom += rectKeyInfo.height();			
			rectInfo = new Rect(0, rect.top, rect.width(), rect.top + max);					
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame301", ex);
		}									
	}
	
	public void startMath( Canvas canvas ) {
		try {
			ArbGlobalGame.addProcess("StartMathArbManagerGame");
			
			// bmpDraw and the animation's back buffer both take the exact canvas size; every
			// screen later paints into bmpDraw, and draw() copies it to the screen.
			ArbGlobalGame.surface.bmpDraw = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Config.ARGB_8888);
			((ArbAnimationGame)(ArbGlobalGame.animation)).bmpBack = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Config.ARGB_8888);
			
			ArbGlobalGame.addMesCreate("ArbGlobalGame.surface.bmpDraw");
			ArbGlobalGame.addMesCreate("ArbGlobalGame.animation.bmpBack");
												
			// With no forced orientation the aspect ratio decides it: wider than tall means
			// Horizontal.
			if (ArbTypeGame.screenType == ScreenType.None) {
				ArbGlobalGame.addProcess("Check ScreenType");
				if (ArbGlobalGame.surface.bmpDraw.getWidth() > ArbGlobalGame.surface.bmpDraw.getHeight()) {
					ArbTypeGame.screenType = ScreenType.Horizontal;
				} else {
					ArbTypeGame.screenType = ScreenType.Vertical;
				}
			}
			
			// The move ranges are a twentieth of the long side and a tenth of the short side: 64
			// and 72 for 1280x720 landscape, and the same pair for 720x1280 portrait because the
			// axes swap.
			if (ArbTypeGame.screenType  == ScreenType.Horizontal) {
				ArbGlobalGame.addProcess("isHorizontal");
				ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw.getWidth() / 20;	
				ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw.getHeight() / 10;
			}
			else
			{
				ArbGlobalGame.addProcess("isVertical");
				ArbGlobalGame.rangeMoveHorizontal = ArbGlobalGame.surface.bmpDraw.getHeight() / 20;	
				ArbGlobalGame.rangeMoveVertical = ArbGlobalGame.surface.bmpDraw.getWidth() / 10;
			}																
		
			// bmpPro is cleared here, so drawLogo and drawSplash draw no extra layer unless other
			// code sets it.
			bmpBackSplash = ArbGlobalGame.animation.getFileBmp("back_splash");
			bmpSplash = ArbGlobalGame.animation.getFileBmp("splash");
			bmpPro = null;	
			
			// Frames are requested as a 3 by 3 grid into waitCount slots.
			bmpWait = new Bitmap[ArbConstGame.waitCount];
			ArbGlobalGame.animation.getFileBitmap("wait", bmpWait, 3, 3);			

			// Loads the background and the 16 button frames that the level, options and star
			// drawing depend on.
			reloadTypeGames();																		

			bmpSelectKey = ArbGlobalGame.animation.getFileBmp("select_key");		
			
			if (ArbTypeGame.isWinLevel) {
				bmpWin = ArbGlobalGame.animation.getFileBmp("winner");
			}
			
			if (ArbTypeGame.isInfoScore) {
				bmpBackInfo = ArbGlobalGame.animation.getFileBmp("back_info");
			}
												
			canvas.drawColor(Color.WHITE);
			// rectMain and the animation's copy describe the full canvas and are the base for key,
			// info and menu layouts.
			rectMain = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
			ArbGlobalGame.animation.rectMain = new Rect(rectMain);
			
			// Clearing the flag makes draw() run this setup only once; later layout changes go
			// through isReloadSetting instead.
			ArbGlobalGame.isStartDraw = false;							
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame040", ex);
		}
	}
	
	private void createLevel() {
		try {
			if (infoLevel == null) {
				// Created once with 225 entries, all locked; reloadInfoLevel then overwrites them
				// from settings.
				infoLevel = new InfoLevel[225];
				ArbGlobalGame.addProcess("Create: infoLevel");
				for (int i = 0; i < infoLevel.length; i++) {
					infoLevel[i] = new InfoLevel();
				}
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame303", ex);
		}
	}
	
	public void reloadLevel() {
		try {
			createLevel();
			// Order matters: reloadInfoLevel writes into the array that createLevel guarantees.
			reloadInfoLevel();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame075", ex);
		}
	}
	
	public void drawColor(Canvas canvas, Rect rect, int color) {
		try {
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Style.FILL);
			canvas.drawRect(rect, paint);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame304", ex);
		}								
	}						
	
	public void drawKeyCircular(Canvas canvas, Bitmap bmp) {
		try {
			// Developer mode paints each direction cell in its own colour under the pad image to
			// show the touch areas.
			if (ArbDeveloper.isDraw) {
				drawColor(canvas, rectkdown, Color.GREEN);
				drawColor(canvas, rectkdownLeft, Color.RED);
				drawColor(canvas, rectkdownRight, Color.BLUE);
				
				drawColor(canvas, rectKleft, Color.rgb(157, 150, 211));
				drawColor(canvas, rectKright, Color.rgb(211, 150, 210));
				drawColor(canvas, rectKup, Color.rgb(150, 202, 211));
				
				drawColor(canvas, rectKupLeft, Color.rgb(217, 192, 77));
				drawColor(canvas, rectKupRight, Color.rgb(225, 207, 121));
			}
			
			// With isMoveKey on, the pad image follows the last press from onDownEvent
			// (centerKeyLeft/Top); before any press it stays at rectKey.
			if (ArbSettingGame.isMoveKey) {
				Rect rect = new Rect(rectKey);
				if (!(centerKeyLeft == -1 || centerKeyTop == -1)) {
					rect = new Rect(centerKeyLeft, centerKeyTop, centerKeyLeft + rectKey.width(), centerKeyTop + rectKey.height());
				}
				canvas.drawBitmap(bmp, null, rect, null);				
			}
			else{
				canvas.drawBitmap(bmp, null, rectKey, null);				
			}
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame305", ex);
		}									
	}
		
	public void drawKey(Canvas canvas) {
		try {
			// Keys and the info icon appear only on the game page; setTypePage turns isKeyboard on
			// for Game only.
			if (!ArbGlobalGame.isKeyboard) return;						

			// The info icon is drawn before the isDrawKey check, so hiding the keys does not hide
			// it.
			if (ArbTypeGame.isInfoScore) {
				canvas.drawBitmap(bmpKey[infoID], null, rectKeyInfo, null);					
			}
						
			// isDrawKey hides the pad and A/B buttons while the info icon stays.
			if (!isDrawKey) return;
			if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
				
				if (ArbSettingGame.isKeyCircular) {
                    // Frame choice for the circular pad: 0 idle, 1 left, 2 right, 3 down, 4
                    // down-left, 5 down-right, 6 up, 7 up-left, 8 up-right; any other state, such
                    // as A or B, shows frame 0.
                    if (ArbGlobalGame.stateKey == StateKey.Up)
                        drawKeyCircular(canvas, bmpMouse[6]);
                    else if (ArbGlobalGame.stateKey == StateKey.Down)
                        drawKeyCircular(canvas, bmpMouse[3]);
                    else if (ArbGlobalGame.stateKey == StateKey.Left)
                        drawKeyCircular(canvas, bmpMouse[1]);
                    else if (ArbGlobalGame.stateKey == StateKey.Right)
                        drawKeyCircular(canvas, bmpMouse[2]);
                    else if (ArbGlobalGame.stateKey == StateKey.UpLeft)								
                        drawKeyCircular(canvas, bmpMouse[7]);									
                    else if (ArbGlobalGame.stateKey == StateKey.UpRight)										
                        drawKeyCircular(canvas, bmpMouse[8]);									
                    else if (ArbGlobalGame.stateKey == StateKey.DownLeft)										
                        drawKeyCircular(canvas, bmpMouse[4]);									
                    else if (ArbGlobalGame.stateKey == StateKey.DownRight)										
                        drawKeyCircular(canvas, bmpMouse[5]);									
                    else
                    {
                        drawKeyCircular(canvas, bmpMouse[0]);
                    }
				}
				else {
					// The classic pad is a single image drawn at rectKey; it does not follow the
					// floating centre.
					canvas.drawBitmap(bmpMouse[0], null, rectKey, null);
				}

				canvas.drawBitmap(bmpKey[keyAID], null, rectKeyA, null);
				canvas.drawBitmap(bmpKey[keyBID], null, rectKeyB, null);
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame112", ex);
		}
	}						
	
    public Bitmap bmpBackInfo;
	
	public void drawInfo() {
		try {
			if (!ArbTypeGame.isInfoScore) return;
			// The info strip is painted into bmpDraw itself, so it stays there until the next game
			// frame covers it.
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);			
			canvas.drawBitmap(bmpBackInfo, null, rectInfo, null);				
			ArbGlobalGame.animation.drawInfo(canvas);				
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame052", ex);
		}
	}
	
	public void drawGame(Canvas canvas) {
		try {
			if (ArbGlobalGame.typePage == TypePage.Game) {
								
				// The game scene is rendered only when the animation index has advanced, so
				// repeated draw() calls between ticks cost just a bitmap copy.
				if (indexAnimation != ArbGlobalGame.indexAnimation) {
					try {				
						indexAnimation = ArbGlobalGame.indexAnimation;
						ArbGlobalGame.animation.draw();	
					} catch (Exception ex) {
						ArbGlobalGame.addError("EngineGame051", ex);
					}
				
					// indexShowInfo counts down one per rendered frame; clickKey and
					// showMenuReplay set it to ArbConstGame.countShowInfo, so the strip shows for
					// that many frames.
					if (ArbGlobalGame.indexShowInfo > 0) {
						try {
							ArbGlobalGame.indexShowInfo--;
							drawInfo();								
						} catch (Exception ex) {
							ArbGlobalGame.addError("EngineGame050", ex);
						}														
					}	
				}	
			}						
						
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame043", ex);
		}
	}
				
	public void drawFull(Canvas canvas) {					
		// Nothing is drawn until startMath has created bmpDraw, or after destroy has freed it.
		if (ArbGlobalGame.surface.bmpDraw == null) return;

		try {
			drawGame(canvas);						
			
			// The target rect is taken from the first canvas and reused for later frames.
			if (rectDraw == null) rectDraw = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());	
			canvas.drawBitmap(ArbGlobalGame.surface.bmpDraw, null, rectDraw, null);				
									
			// Keys are drawn on the surface canvas after the copy, so they are never baked into
			// bmpDraw and do not pile up between frames.
			drawKey(canvas);
										
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame002", ex);
		}
	}

	public void drawGame() {
		try {			
			// Resetting the index forces drawGame(Canvas) to render the game scene on this draw
			// even if the animation index has not moved.
			indexAnimation = -1;
        	draw( );        	
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame306", ex);
		}		
	}
	
	public void drawBackground(Canvas canvas, Bitmap bmp) {
		if (bmp == null) return;
		try {
			canvas.drawBitmap(bmp, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame307", ex);
		}		
	}
	
	public Rect rectDraw;
    public void draw( ) {
		// Worker threads and the game loop both call draw(); a call that comes while another is
		// posting is skipped rather than waiting.
		if (!isEnableDraw) return;

		isEnableDraw = false;
		Canvas canvas = null;

		try {
			// Until the surface holder exists there is nothing to lock; the flag is reset so later
			// calls can run.
			if (ArbGlobalGame.holder == null) {
				isEnableDraw = true;
				return;
			}

			// lockCanvas can return null, for example while the surface is being created; then
			// nothing is drawn, but the finally block still resets the flag.
			canvas = ArbGlobalGame.holder.lockCanvas();
        	synchronized (ArbGlobalGame.holder) {
        		if (canvas != null) {

					// The first frame runs the one-time sizing and key layout and paints the
					// background; after a settings change only the key layout is redone.
					if (ArbGlobalGame.isStartDraw) {
						startMath(canvas);
						startMathKey(canvas);
						drawBackground(canvas, bmpBackground);
					}
					else if (ArbGlobalGame.isReloadSetting) {
						ArbGlobalGame.isReloadSetting = false;
						startMathKey(canvas);
					}

					drawFull(canvas);
        		}
        	}      			        			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame341", ex);
		} finally {
			try {
                // Only a canvas that was locked is posted back, and the flag is released even if
                // drawing or posting threw.
                if(canvas != null) {
                	ArbGlobalGame.holder.unlockCanvasAndPost(canvas);
                }
	        } catch (Exception ex) {
	            ArbGlobalGame.addError("EngineGame341", ex);
	        }
	        isEnableDraw = true;
		}
	}
				
	/**
	 * Synchronized with completionMedia, so pushing a sound and popping the queue never
	 * interleave.
	 */
	private synchronized void playSample(int resid, int soundID) {
		try {
			// With sound off, the animation still gets its completion call at once, so any logic
			// waiting for a sound to end goes on.
			if (!ArbSettingGame.isPlaySound) {
				ArbGlobalGame.animation.completionMedia(soundID);
				return;
			}
			
			// In array mode a busy player queues the sound to play after the current one;
			// otherwise each call cuts off whatever is playing.
			if (ArbTypeGame.isSoundArray) {
				if (isCompletionMedia) {
					isCompletionMedia = false;				
					playMedia(resid, soundID); 
				}
				else {
					// Finds the first empty slot. If all 100 slots are taken, the scan runs past
					// the array and the exception is caught and logged, so that sound is lost.
					int index = 0;							
					while(soundCompletion[index].resid != -1) {
						index++;	
					}
					soundCompletion[index].resid = resid;
					soundCompletion[index].id = soundID; 
				}		
			}
			else {
				playMedia(resid, soundID); 							
			}
		} catch (Exception ex) {			
			ArbGlobalGame.addError("EngineGame127", ex);
		}		
	}			
	
	/**
	 * reset() returns the player to idle so that setDataSource is accepted. isCompletionMedia
	 * stays false until completionMedia runs. A failure is logged and, in array mode, counted as the
	 * sound's end, so the queue goes on.
	 */
	private void playMedia(int resid, int soundID) {
		AssetFileDescriptor afd = null;
		try {
			isCompletionMedia = false;
			currentMedia = soundID;
			
            afd = ArbGlobalGame.act.getResources().openRawResourceFd(resid);                                                                                                
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());                
            mediaPlayer.prepare(); 
            mediaPlayer.start();                                   									
        	
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame127", ex);
			// Failing to play counts as the end of the sound in array mode, so the next queued one
			// starts rather than the queue stalling with isCompletionMedia false.
			if (ArbTypeGame.isSoundArray) completionMedia();
		} finally {
			closeDescriptor(afd);
		}
	}
	
	/**
	 * Closing errors are ignored because the player has already read the descriptor or has failed.
	 */
	private static void closeDescriptor(AssetFileDescriptor afd) {
		if (afd == null) return;
		try {
			afd.close();
		} catch (Exception ex) { }
	}
	
	public void resetSound() {
		// With sound disabled the player is left as it is.
		if (!ArbSettingGame.isPlaySound) return;						

		try {
			mediaPlayer.reset();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame004", ex);
		}
	}
	
    public void playSampleMusic(int resid) {
		if (!ArbSettingGame.isBackgroundMusic) return;

		// The descriptor is opened before the try block, so a missing resource throws out of this
		// method; once it is open, the finally block always closes it.
		AssetFileDescriptor afd = ArbGlobalGame.act.getResources().openRawResourceFd(resid);                                                                                                        	
        try {
			mediaMusic.reset();
			mediaMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());                
			mediaMusic.prepare();	
			// Music loops until pauseMusic or a later playSampleMusic resets the player.
			mediaMusic.setLooping(true);
        	mediaMusic.start();                                   									
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame005", ex);
		} finally {
			closeDescriptor(afd);
		}							
	}			
					
	public void playSound(final int resid) {
		playSound(resid, -1);
	}			
					
	public void playSound(final int resid, final int id) {
		// In thread mode each sound starts on a new thread, so a slow prepare() does not block the
		// caller; otherwise it is posted to the UI thread.
		if (ArbTypeGame.isThreadSound) {

			Thread threadSound = new Thread() {
				@Override
				public void run() {
					try {
						playSample(resid, id);						
					} catch (Exception ex) {
						ArbGlobalGame.addError("EngineGame089", ex);
					}
				}
			};
			threadSound.start();

		}
		else {
			try { ArbGlobalGame.act.runOnUiThread(new Runnable() {
				public void run() {
					playSample(resid, id);						
				}
			});		
			} catch (Exception ex) {
				ArbGlobalGame.addError("EngineGame006", ex);
			}
		}		
	}			
	
	public void playMusic(final int resid) {
		// Posted to the UI thread because playSampleMusic prepares the player synchronously.
		if (!ArbSettingGame.isBackgroundMusic) return;

        try { ArbGlobalGame.act.runOnUiThread(new Runnable() {
                public void run() {
                        playSampleMusic(resid);
                }
            });		
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame007", ex);
		}
	}
					
    /**
     * Resumes the player where it stopped; it does not reload the track.
     */
    public void playMusic() {    	
		if (!ArbSettingGame.isBackgroundMusic) return;

		try { 
			mediaMusic.start();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame008", ex);
		}    	
    }
    
    public void pauseMusic() {    	
		if (!ArbSettingGame.isBackgroundMusic) return;
		
		try { 
			mediaMusic.pause();                              
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame009", ex);
		}    	
    }		
    
    public void onResume() {        	
    	// Music comes back on resume unless ArbGlobalGame.isPause is set.
    	if (!ArbGlobalGame.isPause) {                    		
    		playMusic();
         }                  
    }
    
    public void onPause() {
		// Leaving the app during play pauses the level score.
		if (ArbGlobalGame.typePage == TypePage.Game) {
    		ArbGlobalGame.animation.pauseScoreLevel();
    	}         
    }
    
    public void pause() {
         ArbGlobalGame.isPause = false;             
         pauseMusic( );          
    }
    
    private void drawLogo(Canvas canvas) {
    	try {
			// The company logo is drawn centred on black: 91% of the width by 1/3.5 of the height
			// in portrait, half by half otherwise.
			canvas.drawColor(Color.BLACK);			
			
			Bitmap bmpLight = ArbGlobalGame.animation.getFileBmp("light_rays");
			Bitmap bmpLogo = ArbGlobalGame.animation.getFileBmp("logo_company");			

			// bmpPro is set to null by startMath, so this layer appears only if other code assigns
			// it.
			if (bmpPro != null) {
				Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());	
				canvas.drawBitmap(bmpPro, null, rect, null);									
			}								

	        int widthB = 0;
	        int heightB = 0;			        
	    	// On a 720x1280 portrait canvas the logo is 654x365 at (33, 457).
	    	if (ArbTypeGame.screenType  == ScreenType.Vertical) {
				widthB = (int)(((double)canvas.getWidth()) / 1.1);
				heightB = (int)(((double)canvas.getHeight()) / 3.5);							
			}
	    	else {
	            widthB = canvas.getWidth() / 2;
				heightB = canvas.getHeight() / 2;						    		
			}     		    	

			// Centring: left and top take half of the free space on each axis.
			int left = (canvas.getWidth() - widthB) / 2;
			int top = (canvas.getHeight() - heightB) / 2;						
			Rect rectLogo = new Rect(left, top, widthB + left, heightB + top);						

			canvas.drawBitmap(bmpLogo, null, rectLogo, null);									
					
			// The loop calls ArbGlobalGame.mag.draw() 49 times to hold the logo on screen; the two
			// light flares appear at iterations 10 and 20, sized from the logo width.
			for (int i = 1; i < 50; i++) {
				if (i == 10) {
			        widthB = rectLogo.width() / 6;
					heightB = rectLogo.width() / 6;						    		
					left = (int)((double)rectLogo.left + (double)((double)rectLogo.width() / 3.8));
					top = rectLogo.top + rectLogo.height() / 6;

					Rect rectLight = new Rect(left, top, left + widthB, top + heightB);						
					canvas.drawBitmap(bmpLight, null, rectLight , null);									
				}
				
				if (i == 20) {
			        widthB = rectLogo.width() / 8;
					heightB = rectLogo.width() / 8;						    		
					left = rectLogo.left + rectLogo.width() / 20;
					top = (int)((double)rectLogo.top + (double)((double)rectLogo.height() / 1.6));					

					Rect rectLight = new Rect(left, top, left + widthB, top + heightB);						
					canvas.drawBitmap(bmpLight, null, rectLight , null);							
				}
				
				ArbGlobalGame.mag.draw();
			}					

			// The logo and flare bitmaps are loaded per call and freed here, so the splash holds
			// no memory for them afterwards.
			ArbGlobalGame.freeBitmap(bmpLight);	
			ArbGlobalGame.addMesDestroy("light_rays");
			
			ArbGlobalGame.freeBitmap(bmpLogo);	
			ArbGlobalGame.addMesDestroy("logo_company");
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame306", ex);
		}    	
    }
    
    public void drawSplash() {
    	if (ArbGlobalGame.surface.bmpDraw == null) return;    	

    	try {							    		
    		// The flag is set before drawing; the logo sequence runs first, then the splash
    		// background covers bmpDraw before the splash image animation.
    		ArbGlobalGame.isShowSplash = true;							
			Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
			drawLogo(canvas);
			
			// Falls back to the normal background when the game has no back_splash image.
			if (bmpBackSplash != null) {
				drawBackground(canvas, bmpBackSplash);
			}
			else {
				drawBackground(canvas, bmpBackground);
			}						
			// bmpWait provides the spinner frames for the splash animation; destroySplash frees
			// them when the menu opens.
			ArbGlobalGame.animation.drawImageRandom2(canvas, bmpSplash, bmpWait, bmpPro);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame010", ex);
		}		
    }	
    
    public void hideSplash() {	
    	if (ArbGlobalGame.surface.bmpDraw == null) return;    	
    	
		try {
			// The flag is set before the background slides in over the splash.
			ArbGlobalGame.isHideSplash = true;							
	        Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);										
	        ArbGlobalGame.animation.drawImageLeft2(canvas, bmpBackground, 2);				
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame011", ex);
		}                	
    }		
    
	public void setTypePage(TypePage typePage) {
		try {
			ArbGlobalGame.typePage = typePage;
			
			// Only the game page enables the on-screen keyboard; every other page hides it, which
			// also stops moveKey and drawKey.
			if (ArbGlobalGame.typePage == TypePage.Game) {										
				ArbGlobalGame.isKeyboard = true;
			}
			else {
				ArbGlobalGame.isKeyboard = false;
			}	
			
			// Entering the level list tears down a running game animation.
			if (ArbGlobalGame.typePage == TypePage.Level) {
				if (ArbGlobalGame.animation.isStartMath) {
					ArbGlobalGame.animation.destroy();
				}
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame076", ex);
		}
	}	
	
    public void showLevel(int level) {
		try {
			// Opening the level list disables banner ads and key navigation until drawLevel shows
			// the grid.
			ArbGlobalGame.isStartBannerAds = false;						

			ArbGlobalGame.isKeyButton = false;
			indexButtonKey = -1;
			// countButtonKey is 1 here, so Up/Down presses on this page keep indexButtonKey at 0.
			countButtonKey = 1;												
					
			// Level list 0 is flagged as the game form; a different list also restarts at its
			// first page, while reopening the same list keeps the page.
			ArbGlobalGame.isGameForm = level == 0;
	        if (ArbGlobalGame.levelID != level) ArbGlobalGame.indexPageLevel = 0;							
	        ArbGlobalGame.levelID = level;
									        
			// Menu bitmaps are freed first, then progress is reloaded, then the grid is laid out
			// and shown at offset 0.
			destroyMenu();
			reloadLevel();
			startLevel();										
			drawLevel(0);

			setTypePage(TypePage.Level);		   								
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame042", ex);
		}	
    }
    
    public void ratingGame() {
		// Each call adds one to the stored counter until it reaches 100; when the value read is
		// exactly 3, the rating prompt opens and the counter is set to 1000, so the prompt never
		// shows again.
		int nInit = ArbSettingGame.getRating();
		if (nInit < 100) ArbSettingGame.setRating(nInit + 1);
		
		if (nInit == 3) {						
	 		ArbGlobalGame.act.runOnUiThread(new Runnable() {
				public void run() {
					try {
						new ArbRating(ArbGlobalGame.act);
						// 1000 is above the 100 cap, so the counter stays at 1000 and can never
						// equal 3 again.
						ArbSettingGame.setRating(1000);
					} catch (Exception ex) {									
					}	
				}
	 		});									
		}						
	}
		
	public void showParts() {
		setTypePage(TypePage.Part);
		// The page type is set before the bmpDraw check, so touches are routed as Part even when
		// nothing can be drawn yet.
		if (ArbGlobalGame.surface.bmpDraw == null) return;
		
		destroyMenu();					
				
		// The worker thread writes the part fields through this reference.
		final ArbManagerGame ags = this; 
                				
		Thread threadParts = new Thread() {			
			@Override
			public void run() {								
				int partSize = 0, left = 0, top = 0, firstLeft = 0;					
				try {
					// Touch is blocked and auto-draw is paused while tiles appear; the finally
					// block restores both.
					ArbGlobalGame.isStopTouch = true;
            		ArbGlobalGame.isAutoDraw = false;
            		
					ags.bmpBackPart = ArbGlobalGame.animation.getFileBmp("back_part");
					
					// One bitmap, rect, title rect, text rect and text entry per tile, partRow *
					// partCol each.
					ags.bmpParts = new Bitmap[ArbTypeGame.partRow * ArbTypeGame.partCol];
					ArbGlobalGame.animation.getFileBitmap("parts", ags.bmpParts, ArbTypeGame.partRow, ArbTypeGame.partCol);
	
					ags.rectParts = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
					ags.rectPartsTitle = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
					ags.rectPartsText = new Rect[ArbTypeGame.partRow * ArbTypeGame.partCol];
					ags.textParts = new TTextParts[ArbTypeGame.partRow * ArbTypeGame.partCol];
					
					// Tile side is the height divided by rows + 1; the gaps split the remaining
					// space evenly. For 1280x720 with 2 rows and 3 columns: partSize = 240, div =
					// (1280 - 720) / 4 = 140, divY = (720 - 480) / 3 = 80.
					partSize = ags.rectMain.height() / (ArbTypeGame.partRow + 1);											
					// The division is between ints, so the fraction is dropped before the value
					// becomes a double.
					double div = (ags.rectMain.width() - (partSize * ArbTypeGame.partCol)) / (ArbTypeGame.partCol + 1);					
					double divY = (ags.rectMain.height() - (partSize * ArbTypeGame.partRow)) / (ArbTypeGame.partRow + 1);
					int index = 0;
					
					//Position
					firstLeft = ags.rectMain.left;
					top = ags.rectMain.top;
					// Each row starts one gap down and each column one gap right; in the example
					// the first tile is (140, 80, 380, 320) and the next column starts at 520.
					for (int row = 0; row < ArbTypeGame.partRow; row++) {						
						left = firstLeft + (int)div;	
						top += (int)divY;						
						for (int col = 0; col < ArbTypeGame.partCol; col++) {
							ags.rectParts[index] = new Rect(left, top, left + partSize, top + partSize);
							// The title strip lies under the tile, a third of the vertical gap
							// high (26 px in the example); the text strip is the next strip down,
							// shrunk by a tenth and an eleventh.
							ags.rectPartsTitle[index] = new Rect(ags.rectParts[index].left,
									ags.rectParts[index].bottom, 
									ags.rectParts[index].right,
									(int)(ags.rectParts[index].bottom + (divY / 3.0)));
							
							ags.rectPartsText[index] = new Rect(ags.rectPartsTitle[index]);							
							ags.rectPartsText[index].top += ags.rectPartsTitle[index].height();
							ags.rectPartsText[index].bottom += ags.rectPartsTitle[index].height();
							ArbGlobalGame.animation.inflateRect(ags.rectPartsText[index], ags.rectPartsText[index].width() / -10, ags.rectPartsText[index].height() / -11);

							// Title and text are reset per tile; being public, these methods can
							// be overridden to supply real strings.
							ags.reloadTitleParts(index);
							ags.reloadTextParts(index);																																					
							
							left += (int)div + partSize;
							index++;
						}					
						top += partSize;
					}
											
					//Draw
					Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
					drawBackground(canvas, ags.bmpBackground);
					
					// Tiles are revealed one at a time in random order, each followed by a screen
					// update and a 50 ms pause.
					int length = ags.rectParts.length;
					boolean isDraw[] = new boolean[length];
					boolean isOK;
					
					for (int i = 0; i < length; i++) {
						isDraw[i] = false;
					}
					
					isOK = true;
					int countRet = 0;
					// The loop stops once every tile is drawn, or after 101 passes even if some
					// remain, because random picks can repeat.
					while(isOK) {
						index = ags.random.nextInt(length);
						
						if (!isDraw[index]) {
							drawParts(canvas, ags.bmpParts[index], ags.rectParts[index], ags.textParts[index], ags.rectPartsTitle[index], ags.rectPartsText[index]);
							isDraw[index] = true;
							
							ags.draw();		
							ArbGlobal.sleepThread(50);
						}

						// The done check scans every tile after each pass.
						isOK = false;
						for (int i = 0; i < length; i++) {
							if (!isDraw[i]) isOK = true;
						}

						countRet++;
						if (countRet > 100) isOK = false;
					}
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame101", ex);
				} finally {
					// A final draw shows the finished grid, and touch and auto-draw return even if
					// loading failed.
					ags.draw();										
					ArbGlobalGame.isAutoDraw = true;
		        	ArbGlobalGame.isStopTouch = false;					          
				}
			}
		};
		threadParts.start();

	}
	
	public void drawParts(Canvas canvas, Bitmap bmp, Rect rect, TTextParts textParts, Rect rectPartsTitle, Rect rectPartsText) {
		try {
			canvas.drawBitmap(bmpBackPart, null, rect, null);
			canvas.drawBitmap(bmp, null, rect, null);
					
			ArbGlobalGame.animation.drawText(canvas, rectPartsTitle, textParts.Title, 1);
			
			// The text strip is skipped when empty; the title is always drawn.
			if (!textParts.Text.equals("")) {					
				ArbGlobalGame.animation.drawText(canvas, rectPartsText, textParts.Text, 1);
			}
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame307", ex);
		}
	}

	/**
	 * Creates the entry on first use and clears its title.
	 */
	public void reloadTitleParts(int index) {			
		if (textParts[index] == null)
		{
			textParts[index] = new TTextParts(); 
		}
		textParts[index].Title = "";
	}

	public void reloadTextParts(int index) {
		if (textParts[index] == null) {
			textParts[index] = new TTextParts();
		}
		textParts[index].Text = ""; 
	}		
		
	/**
	 * The selection frame is drawn inside the button rect, pulled in by a ninth of its width and
	 * height.
	 */
	public void drawSelectKey(Canvas canvas, Rect rect) {
		Rect rectS = new Rect(rect);						
		ArbGlobalGame.animation.inflateRect(rectS, rectS.width() / -9, rectS.height() / -9);
		canvas.drawBitmap(bmpSelectKey, null, rectS, null);			
	}
	
	public void drawMenu(final int type) {		
		// Only one menu action runs at a time; a tap while one is in progress is ignored.
		if (isDrawMenu) return;				
		isDrawMenu = true;
						
		// When these checks return early, isDrawMenu stays true.
		if (ArbGlobalGame.surface.bmpDraw == null) return;
		if (bmpLogo == null) return;									
			
		Thread threadMenu = new Thread() {			
			@Override
			public void run() {
				// info records how far the thread got; when an exception is caught it is logged
				// with the error to show the failing step.
				String info = "00";
				
				try {																				
					info += "_0D";							
					// Auto-draw is off while the menu is redrawn, so only this thread's draw()
					// calls update the screen.
					ArbGlobalGame.isAutoDraw = false;							
					Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);						
	
					info += "_0E";							
					if ( bmpLogo == null)
					{
						info += "_***************";
					}
	
					if (rectLogoMenu == null)
					{
						info += "_-----//////////";
					}
	
					canvas.drawBitmap(bmpLogo, null, rectLogoMenu, null);
					
					info += "_0F";							
					canvas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);						
					// The highlight order is Play, then Play2 if present, then Option, Store,
					// Exit; each later button's index moves up by one when Play2 is shown.
					if (indexButtonKey == 0) {
						drawSelectKey(canvas, rectPlayMenu);				
					}
					
					info += "_0G";							
					if (ArbTypeGame.isMenuPlay2) {							
						canvas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);					
						if (indexButtonKey == 1) {
							drawSelectKey(canvas, rectPlay2Menu);				
						}							
					}						
					
					info += "_0H";							
					canvas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);										
					// Without Play2, index 1 is Option; with Play2, Option is index 2.
					if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1) || 
							(ArbTypeGame.isMenuPlay2 && indexButtonKey == 2)) {
						drawSelectKey(canvas, rectOptionMenu);				
					}
					
					info += "_00";							
					canvas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);									
					if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2) || 
							(ArbTypeGame.isMenuPlay2 && indexButtonKey == 3)) {
						drawSelectKey(canvas, rectStoreMenu);							
					}
					
					info += "_01";						
					// Exit is drawn only if it fits above the bottom of the canvas.
					if (rectExitMenu.bottom < canvas.getHeight()) {
						canvas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);						
						if ((!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3) || 
								(ArbTypeGame.isMenuPlay2 && indexButtonKey == 4)) {
							drawSelectKey(canvas, rectExitMenu);				
						}
					}					
					
					info += "_01";						
					// rectShareMenu stays null until reloadSizeShare has run once.
					if (rectShareMenu != null)
						canvas.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);

					info += "_02";							
					//Play
					if (type == playID) {
						// The press animation swaps in the pressed frame for 100 ms and then
						// redraws the normal frame before acting.
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpButMenu[butPlayPressedID], null, rectPlayMenu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
							draw();											
						}															
						// A short pause before the action; a type of -1 from eventKeyButton
						// matches no branch and only repaints the menu with the new highlight.
						ArbGlobal.sleepThread(10);							
						
						// Play goes either to the part picker or to the first level list, and
						// counts toward the rating prompt.
						clickMenuPlay();							
						
						ratingGame();
					}
					
					info += "_03";							
					//Play2
					if (type == play2ID) {
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpButMenu[butPlay2PressedID], null, rectPlay2Menu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
							draw();											
						}															
						ArbGlobal.sleepThread(10);							
						
						// Play2 opens level list 1 when isLevel2 is set; otherwise it starts level
						// 1 of list 1 at once.
						if (ArbTypeGame.isLevel2) {
							showLevel(1);
						}
						else {
							ArbGlobalGame.levelID = 1;
							setStartLevel(1, true);							
						}
						
						ratingGame();
					}												
					
					info += "_04";							
					//Option
					if (type == optionID) {
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpButMenu[butOptionPressedID], null, rectOptionMenu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
							draw();											
						}															
						ArbGlobal.sleepThread(10);							
						
						clickMenuOption();
					}
					
					info += "_05";							
					//Store
					if (type == storeID) {
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpButMenu[butStorePressedID], null, rectStoreMenu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
							draw();										
						}																				
						ArbGlobal.sleepThread(10);							
						
						// Store and share open activity screens and leave the menu in place.
						ArbGlobalGame.act.showStore();							
					}					
					
					//Share
					if (type == shareID) {
						// Share uses its own two-frame bitmap instead of bmpButMenu.
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpShareMenu[1], null, rectShareMenu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
							draw();											
						}																				
						ArbGlobal.sleepThread(10);							
						
						ArbGlobalGame.act.shareApp();							
					}					
				
					info += "_06";							
					//Exit
					if (type == exitID) {
						if (ArbTypeGame.isAnimaButMenu) {
							canvas.drawBitmap(bmpButMenu[butExitPressedID], null, rectExitMenu, null);
							draw();
							ArbGlobal.sleepThread(100);								
							canvas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
							draw();											
						}														
						ArbGlobal.sleepThread(10);
						// Exit closes the game and returns before isAutoDraw and isDrawMenu are
						// reset.
						ArbGlobalGame.act.closeGames();
						return;
					}					
							
					info += "_07";						
					// Auto-draw is turned back on only when the thread reaches this point without
					// an exception.
					ArbGlobalGame.isAutoDraw = true;
				} catch (Exception ex) {
					ArbGlobalGame.addMes(info);
					ArbGlobalGame.addError("EngineGame086", ex);
				}
				
				// Cleared after the action, so a new menu action is accepted once this one has
				// finished or failed.
				isDrawMenu = false;
			}
		};
		threadMenu.start();							
	}						
	
	//Options
	private final int optionsLogoID = 0;
	/**
	 * Indexes into rectOptions. 1 to 7 are the logo, joystick image and five toggles; 10 to 17 are
	 * the joystick rows and the back button. Slots 8 and 9 are not used by these constants.
	 */
	private final int optionsJoystickID = 1;
	private final int optionsMusicID = 2;
	private final int optionsSoundID = 3;
	private final int optionsVibratorID = 4;
	private final int optionsBigKeyID = 5;
	private final int optionsMoveKeyID = 6;
	private final int optionsDeveloperID = 7;
	/**
	 * Number of rows that the settings half is divided into below its logo; drawOptionsSetting
	 * divides its remaining height by this value.
	 */
	public int getOptionsRows() {
		return 7;
	}
	private final int optionsTopID = 10;
	private final int optionsBottomID = 11;
	private final int optionsLeftID = 12;
	private final int optionsRightID = 13;
	private final int optionsAID = 14;
	private final int optionsBID = 15;
	private final int optionsBackID = 16;
	/**
	 * Slot 17 is the small back button at the top right of the joystick panel; upClick turns a tap
	 * on it into clickBackOption.
	 */
	private final int optionsExitID = 17;
	/**
	 * Row whose key code is waiting to be rebound, using the joystick*ID values; -1 when none.
	 * Each options tap resets it before the hit test.
	 */
	private int indexJoystick = -1;
	
	/**
	 * Counts taps on the joystick picture; the third tap opens the process message view.
	 */
	private int indexMessageProcess = 0;

	/**
	 * Copies the stored key codes into editable fields. They are written back only by saveSetting
	 * on leaving the options page.
	 */
	public void clickMenuOption() {					
		try { 
			ArbGlobalGame.act.setViewAds(false);	
			
			joystickLeft = ArbSettingGame.joystickLeft;
			joystickRight = ArbSettingGame.joystickRight;
			joystickTop = ArbSettingGame.joystickTop;
			joystickBottom = ArbSettingGame.joystickBottom;
			joystickA = ArbSettingGame.joystickA;
			joystickB = ArbSettingGame.joystickB;
			joystickBack = ArbSettingGame.joystickBack;
	    	indexJoystick = -1;
														
	    	ArbGlobalGame.typePage = TypePage.Option;
			drawOptions();				   								
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame308", ex);
		}		   								
	}		
		
	public void clickMenuPlay() {		
		try {
			ArbGlobalGame.isStartBannerAds = false;						
			// Goes to the part picker if the game has parts, otherwise to the first level list or
			// straight into level 0.
			if (ArbTypeGame.isPartGames) {				
				showParts();
			}
			else {
				setLevel1();
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame309", ex);
		}								
	}
	
	public void clickLastLevel() {		
		try {
			// Scans page-one rects from last to first and starts the highest level that is
			// unlocked, or the last rect's level when levels are image based. Levels are 1-based,
			// so index 4 starts level 5.
			for (int i = rectLevel.length - 1; i >= 0; i--) {
				if (!infoLevel[i].isLock || ArbTypeGame.isImageLevel) {
					soundClick();
					setStartLevel(i + 1, true);
					break;							
				}
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame310", ex);
		}								
	}
	
	public void setLevel1() {
		try {
			// Without a level list the menu is freed here itself, since showLevel is not called.
			if (ArbTypeGame.isLevel1) {
				showLevel(0);
			}
			else {
				destroyMenu();
		        ArbGlobalGame.levelID = 0;
		        setStartLevel(0, true);
			}															
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame311", ex);
		}								
	}
	
    public void startPlay() {
		try {		
			// A zero or negative id means the game has no such raw resource, and music stays off.
			int idMusicBack = ArbFile.getRawID(ArbGlobalGame.act, ArbTypeGame.musicBack);
			if (idMusicBack > 0) {
				playSampleMusic(idMusicBack);      			
			}						
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame312", ex);
		}
    }
    
    public void musicBack() {
    	startPlay();
    }

    public void setStartLevel(int level, boolean isReplay) {		
		try {	
			// Level bitmaps are freed before the game page is set, so the level grid cannot be
			// redrawn afterwards without startLevel.
			destroyLevel();			
			setTypePage(TypePage.Game);					
			
			// Auto-draw is paused while the animation builds the level, then one frame is drawn
			// before it resumes.
			ArbGlobalGame.isAutoDraw = false;						
			ArbGlobalGame.animation.setLevel(level, isReplay);			
			
			// When the level loads on its own thread, the background is left to that path.
			if (!ArbTypeGame.isLevelThread) {
				ArbGlobalGame.animation.setLevelBackground(level);	
			}						
			
			draw();
			
			ArbGlobalGame.isAutoDraw = true;
			startPlay();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame013", ex);
		}				
    }				
    					
    public boolean doubleClose()
    {    	    	
    	// Back presses are ignored during animations and while touch is blocked; the method
    	// returns false in every case.
    	if (!ArbGlobalGame.isAutoDraw) return false;
    	if (ArbGlobalGame.isStopTouch) return false;				
    	
    	try {									 
			// Back goes one step up: game pauses the score, parts go to the menu, the level list
			// goes to parts or the menu, options save and go to the menu, and the menu closes the
			// game.
			if (ArbGlobalGame.typePage == TypePage.Game) {
					ArbGlobalGame.animation.pauseScoreLevel();
			}
			else if (ArbGlobalGame.typePage == TypePage.Part) {
				ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;										
				showMenu(true);														
			}
			else if (ArbGlobalGame.typePage == TypePage.Level && ArbTypeGame.isPartGames) {
				ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;																													
				showParts();									
			} 
			else
			{
				if (ArbGlobalGame.typePage == TypePage.Level && !ArbTypeGame.isPartGames) {				
					ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;									
					showMenu(true);								
				}
				else if (ArbGlobalGame.typePage == TypePage.Option) {
					clickBackOption();
				}								
				else if (ArbGlobalGame.typePage == TypePage.Menu) {										
					ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
					ArbGlobalGame.act.closeGames();								
				}
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame014", ex);
		}
		// It always reports false, whichever branch runs.
		return false;
    }
    
    private void clickBackOption() {
    	ArbGlobalGame.addMes("clickBackOption");
    	// Joystick codes are copied into ArbSettingGame before saveSettingGame writes the
    	// settings.
    	saveSetting();		
		saveSettingGame();				
		ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;							
		showMenu(true);
	}

	private void saveSetting() {
		try { 
    		
			// Writes back the edited codes, including those rebound through changeKey since
			// clickMenuOption.
			ArbSettingGame.joystickLeft = joystickLeft;
			ArbSettingGame.joystickRight = joystickRight;
			ArbSettingGame.joystickTop = joystickTop;
			ArbSettingGame.joystickBottom = joystickBottom;
			ArbSettingGame.joystickA = joystickA;
			ArbSettingGame.joystickB = joystickB;
			ArbSettingGame.joystickBack = joystickBack;
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame312", ex);
		}
		
	}

    private void reloadSizeShare(Canvas canvas) {
    	try {
    		// The share button is a square a tenth of the logo's width, in the bottom-left corner;
    		// a 575-wide logo gives 57x57 at (0, 663) on a 720-high canvas.
    		rectShareMenu = new Rect(rectLogoMenu);
    		            	
			rectShareMenu.left = 0; 
			rectShareMenu.right = rectLogoMenu.width() / 10; 
			rectShareMenu.bottom = canvas.getHeight(); 
			// top is set from the width, so the button is square.
			rectShareMenu.top = rectShareMenu.bottom - rectShareMenu.width();
			if (bmpShareMenu[0] != null)
				canvas.drawBitmap(bmpShareMenu[0], null, rectShareMenu, null);
			
			ArbGlobalGame.addMes("rectShareMenu=OK");
			
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame054", ex);
		}
    }
    
    public void showMenu(boolean isAuto) {                	    	    	 	
	 	try { 
			if (ArbGlobalGame.surface.bmpDraw == null) return;												
						
			// Key navigation stays off until showMenuAuto turns it back on after the menu has been
			// drawn.
			ArbGlobalGame.isKeyButton = false;
			ArbGlobalGame.refreshRate = ArbConstGame.refreshRate;
			 
			// Four items, or five with Play2; the highlight starts at none.
			indexButtonKey = -1;			
			countButtonKey = 4;
			if (ArbTypeGame.isMenuPlay2) countButtonKey += 1;
			
						
			// Splash and level bitmaps are freed and the menu images reloaded before the page
			// changes.
			destroySplash();
			destroyLevel();
			reloadImageMenu();			
			setTypePage(TypePage.Menu);
				 
			// The automatic path lays the menu out on a worker thread with touch blocked; the
			// other path runs on the caller's thread.
			if ( isAuto ) {								
				showMenuAuto(); 
			}
			else {
				if (ArbTypeGame.screenType == ScreenType.Horizontal) {
					showMenuHorizontal();
				}
				else
				{
					showMenuVertical();
				}
			}						
			ArbGlobalGame.isScrollLevel = false;						
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame097", ex);
		}				
    } 
    
    public void showMenuAuto() {
		Thread threadShowMenuAuto = new Thread() {
			@Override
			public void run() {
				try {
					// Touch is blocked and auto-draw paused while the staged menu animation runs.
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;

					if (ArbTypeGame.screenType == ScreenType.Horizontal) {
						showMenuHorizontal();
					}
					else {
						showMenuVertical();
					}

					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					// Key navigation is enabled only once every button rect exists, so
					// eventKeyButton cannot reach drawMenu with a half-built menu.
					ArbGlobalGame.isKeyButton = true;

					ArbGlobalGame.act.setViewAds(false);
				}  catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame061", ex);
				}   
			}			
		};
		threadShowMenuAuto.start();
    }			
    
    public void showMenuHorizontal() {
    	try {
			Canvas canvas = new Canvas( ArbGlobalGame.surface.bmpDraw );
			// The logo fills the left half of the screen and the buttons the right half.
			int tempWidth = canvas.getWidth() / 2;			
			int tempHeight = canvas.getHeight();
			// For 1280x720: sub = 65, logoBottom = 655, so rectLogoMenu = (65, 65, 640, 655).
			int sub = tempHeight / 11;
			int logoBottom = tempHeight - sub;
			
			//Logo
			rectLogoMenu = new Rect(sub, sub, tempWidth, logoBottom);
	    	Rect rect = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());		    		
	    	Rect rectTypeGames = new Rect(rectLogoMenu);
	    	
	    	// With game types the logo gives up its lowest fifth to the type strip (118 px in the
	    	// example), which is split into counTypeGames equal slices.
	    	if (ArbTypeGame.counTypeGames != 0) {
				int height = rectLogoMenu.height() / 5; 
				rectLogoMenu.bottom -= height;
				rectTypeGames.top = rectLogoMenu.bottom;
				rectTypeGames.bottom = rectTypeGames.top + height;						
				// Integer division can leave a few pixels at the right of the strip outside every
				// slice.
				int c = rectTypeGames.width() / ArbTypeGame.counTypeGames;
				int left = rectTypeGames.left;
				for(int i = 0; i < ArbTypeGame.counTypeGames; i++) {
					this.rectTypeGames[i] = new Rect(rectTypeGames);
					this.rectTypeGames[i].left = left;
					this.rectTypeGames[i].right = left + c;
					left += c;
				}				
			}
					    				
			if (ArbTypeGame.isAnimLogo) {						
				// The logo slides up into place: it starts logoBottom pixels low and is redrawn at
				// the first step and at each multiple of 35, with a 10 ms pause per frame.
				for (int i = logoBottom; i >= 0; i--){							
					if (i + 1 == logoBottom || i % 35 == 0) {
						drawBackground(canvas, bmpBackground);
								    									
						Rect rect2 = new Rect(rectLogoMenu);
						rect2.top -= i;
						rect2.bottom -= i;
						
						canvas.drawBitmap(bmpLogo, rect, rect2, null);
						draw();			
						
						ArbGlobal.sleepThread(10);								
					}
				}									
			}
			else {
				drawBackground(canvas, bmpBackground);
				canvas.drawBitmap(bmpLogo, rect, rectLogoMenu, null);							
				draw();
			}		   												
		
			// Each menu element appears in turn with a 75 ms pause and a draw() call.
			ArbGlobal.sleepThread(75);
			
			if (ArbTypeGame.counTypeGames != 0) {
    			canvas.drawBitmap(bmpTypeGames, null, rectTypeGames, null);												    							    			
    			draw();			
    
    			ArbGlobal.sleepThread(75);											    			    				
			}
	    		    			    		
	    	// The share button is placed and drawn before the other buttons.
	    	reloadSizeShare(canvas);
	    	
	    	// A fifth button makes each button smaller: sub goes from height / 11 to height / 13.
	    	if (ArbTypeGame.isMenuPlay2) {
	    		sub = tempHeight / 13;
	    	}
	    	
	    	// Buttons are twice sub high, stepped down by sub2 plus a fifth. For 720 high without
	    	// Play2: Play (705, 65, 1215, 195), then Option, Store and Exit each 156 px lower, so
	    	// Exit ends at 663.
	    	int sub2 = sub * 2;
			//Play						
	    	rectPlayMenu = new Rect(sub + tempWidth, sub, (tempWidth * 2) - sub, sub + sub2);
	    	canvas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);
	
			Rect tempRect = null;					
			//Play2
			if (ArbTypeGame.isMenuPlay2) {
				rectPlay2Menu = new Rect(rectPlayMenu);	
				// With Play2 (sub = 55, sub2 = 110) the step is 132: Play ends at 165, Play2 at
				// 297, and Exit ends at 693.
				rectPlay2Menu.top += sub2 + (sub2 / 5);
				rectPlay2Menu.bottom += sub2 + (sub2 / 5);					
				canvas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
				draw();
	
				ArbGlobal.sleepThread(75);		
				
				tempRect = rectPlay2Menu;
			}			
			else {
				tempRect = rectPlayMenu;
			}																								
			
			//Option							
			rectOptionMenu = new Rect(tempRect);
			// Option follows whichever button is last above it, Play2 or Play.
			rectOptionMenu.top += sub2 + (sub2 / 5);
			rectOptionMenu.bottom += sub2 + (sub2 / 5);					
			canvas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);					
			
			//Store
			rectStoreMenu = new Rect(rectOptionMenu);
			rectStoreMenu.top += sub2 + (sub2 / 5);
			rectStoreMenu.bottom += sub2 + (sub2 / 5);					
			canvas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);									
	
			//Exit
			rectExitMenu = new Rect(rectStoreMenu);
			rectExitMenu.top += sub2 + (sub2 / 5);
			rectExitMenu.bottom += sub2 + (sub2 / 5);					
			canvas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);
			
	    	afterShowMenu();	    	
		} catch (Exception ex) { 
			ArbGlobalGame.addError("EngineGame105", ex);
		}	    	
    }
        
    public void showMenuVertical() {
    	try {						
			Canvas canvas = new Canvas( ArbGlobalGame.surface.bmpDraw );
			int tempWidth = canvas.getWidth() / 10;									
			
			// The height is cut into 10 rows, plus one for Play2 and one for the type strip; on a
			// 720x1280 canvas that is 128, 116 or 106 px per row.
			int sub = 10;
			if (ArbTypeGame.isMenuPlay2) {
				sub++;
			}
			if (ArbTypeGame.counTypeGames != 0) {
				sub++;
			}

			// tempWidth is a tenth of the width, and subBut a fifth of that, used as the logo
			// margin (14 px on a 720-wide screen).
			int tempHeight = canvas.getHeight() / sub;																					
			// The logo runs from subBut down to 3.5 rows: on 720x1280 with 10 rows, (14, 14, 706,
			// 448).
			int subBut = tempWidth / 5;
	
			//Logo
			rectLogoMenu = new Rect(subBut, subBut, canvas.getWidth() - subBut, (int)(((double)tempHeight) * 3.5));					
									
	    	Rect rect = new Rect(0, 0, bmpLogo.getWidth(), bmpLogo.getHeight());
						    	
	    	if (ArbTypeGame.isAnimLogo) {
	    		// The logo slides up from tempHeight - subBut pixels low, redrawn at the first
	    		// step and every 20 px.
	    		for (int i = (tempHeight - subBut); i >= 0; i--){							
					if (i + 1 == tempHeight - subBut || i % 20 == 0) {
						drawBackground(canvas, bmpBackground);

						Rect rect2 = new Rect(rectLogoMenu);
						rect2.top -= i;
						rect2.bottom -= i;
									
						canvas.drawBitmap(bmpLogo, rect, rect2, null);
						draw();			
						
						ArbGlobal.sleepThread(10);
					}
	    		}
	    	}
	    	else {
	    		drawBackground(canvas, bmpBackground);
	    		canvas.drawBitmap(bmpLogo, rect, rectLogoMenu, null);
	    		draw();							
	    	}
	    	
	    	ArbGlobal.sleepThread(75);
	    	
	    	reloadSizeShare(canvas);
	    	
	    	// Content starts at row 4; in the example the type strip is (72, 512, 648, 640) and
	    	// pushes the buttons down by a row and a third.
	    	sub = tempHeight * 4;
	    	
	    	if (ArbTypeGame.counTypeGames != 0) {
	    		// Type slices are rebuilt here with the portrait geometry, replacing any earlier
	    		// layout.
	    		Rect rectTypeGames = new Rect(tempWidth, sub, tempWidth * 9, sub + tempHeight);
	    		
	    		canvas.drawBitmap(bmpTypeGames, null, rectTypeGames, null);												    				    		    		
	    		
	    		int c = rectTypeGames.width() / ArbTypeGame.counTypeGames;
				int left = rectTypeGames.left;
				for(int i = 0; i < ArbTypeGame.counTypeGames; i++) {
					this.rectTypeGames[i] = new Rect(rectTypeGames);
					this.rectTypeGames[i].left = left;
					this.rectTypeGames[i].right = left + c;
					left += c;
				}	
	    		
				draw();
	    		ArbGlobal.sleepThread(75);					    		
	    		// Each button is one row high at 10% to 90% of the width, stepped by a row and a
	    		// third (170 px when rows are 128).
	    		sub += tempHeight + (tempHeight / 3);
	    	}
	    					    	
			//Play						
			rectPlayMenu = new Rect(tempWidth, sub, tempWidth * 9, sub + tempHeight);
			canvas.drawBitmap(bmpButMenu[butPlayID], null, rectPlayMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);
	
			Rect tempRect = null;					
			//Play2
			if (ArbTypeGame.isMenuPlay2) {
				rectPlay2Menu = new Rect(rectPlayMenu);	
				// Each following button copies the one above and moves down by the same step.
				rectPlay2Menu.top += tempHeight + (tempHeight / 3);
				rectPlay2Menu.bottom += tempHeight + (tempHeight / 3);					
				canvas.drawBitmap(bmpButMenu[butPlay2ID], null, rectPlay2Menu, null);
				draw();
	
				ArbGlobal.sleepThread(75);		
				
				tempRect = rectPlay2Menu;
			}
			else {
				tempRect = rectPlayMenu;
			}																								
			
			//Option							
			rectOptionMenu = new Rect(tempRect);
			rectOptionMenu.top += tempHeight + (tempHeight / 3);
			rectOptionMenu.bottom += tempHeight + (tempHeight / 3);					
			canvas.drawBitmap(bmpButMenu[butOptionID], null, rectOptionMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);					
	
			//Store
			rectStoreMenu = new Rect(rectOptionMenu);
			rectStoreMenu.top += tempHeight + (tempHeight / 3);
			rectStoreMenu.bottom += tempHeight + (tempHeight / 3);					
			canvas.drawBitmap(bmpButMenu[butStoreID], null, rectStoreMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);									
	
			//Exit
			rectExitMenu = new Rect(rectStoreMenu);
			rectExitMenu.top += tempHeight + (tempHeight / 3);
			rectExitMenu.bottom += tempHeight + (tempHeight / 3);					
			canvas.drawBitmap(bmpButMenu[butExitID], null, rectExitMenu, null);
			draw();
	
			ArbGlobal.sleepThread(75);
					
	    	afterShowMenu();	    			    	
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame015", ex);
		}				    	
    }		
    
    private void afterShowMenu() {
    	// Runs once per manager: the font size is computed from the first finished menu and kept.
    	if (isStartMaxSizeFont) {
			isStartMaxSizeFont = false;
			
			Canvas canvas = new Canvas( ArbGlobalGame.surface.bmpDraw );
	        ArbGlobalGame.animation.reloadMaxSizeFont(canvas);
    	}
    }
    
	public void startLevel() {		
		try {
			// rectLevel holds one page of cells and rectLevelButton one entry per page.
			rectLevel = new Rect[ArbGlobalGame.levelCountPage()];					
			rectLevelButton = new Rect[ArbTypeGame.pageCountlevel];
						        	
        	if (ArbTypeGame.screenType == ScreenType.Horizontal) {
    				startLevelHorizontal();
        	}
        	else {
        			startLevelVertical();
        	}									
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame314", ex);
		}				        
	}

	public void drawLevel(float x) {
		try {						
        	if (ArbTypeGame.screenType == ScreenType.Horizontal) {
        		drawLevelHorizontal(x);
        	}
        	else {					
        		drawLevelVertical(x);
        	}													
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame315", ex);
		}				        
	}
	
	public void drawOptions() {
		try {											
        	setTypePage(TypePage.Option);

        	if (ArbTypeGame.screenType == ScreenType.Horizontal) {        			
	        	drawOptionsHorizontal();        			
        	}
        	else {
        		drawOptionsVertical();        			
        	}							
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame316", ex);
		}				
	}					

	private void loadImageLevel() {
    	try { 	        	
    		bmpLevelLogo = ArbGlobalGame.animation.getFileBmp("logo_level");
    		
    		if (ArbTypeGame.isImageLevel) {							
    			// Image count is vertical rows × columns × pages, the same formula destroyLevel
    			// uses to free them.
    			int length = ArbConstGame.rowCountLevelVertical * ArbConstGame.colCountLevelVertical;
    			length = length * ArbTypeGame.pageCountlevel;
    			bmpImageLevel = new Bitmap [length];
    			for (int i = 0; i < length; i++) {
    				// Indexes 0 to 9 get a leading zero in the asset name (image_level_00 to
    				// image_level_09); 10 and up use the plain number.
    				if (i <= 9) {
						bmpImageLevel[i] = ArbGlobalGame.animation.getFileBmp("image_level_0" + Integer.toString(i));
					}
					else {
						bmpImageLevel[i] = ArbGlobalGame.animation.getFileBmp("image_level_" + Integer.toString(i));
					}
    			}
    		}
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame085", ex);
		}				
	}				
		
    public void startLevelHorizontal() {
    	if (ArbGlobalGame.surface.bmpDraw == null) return;    		
    	
		try {
			int top = 0;
			int left = 0;
			
			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelHorizontal");
			
			loadImageLevel();
			
 			// The strip is pageCountlevel + 2 screens wide; page j is drawn at (j + 1) screen
 			// widths, leaving an empty screen on each side for scrolling past the ends.
 			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth() * (ArbTypeGame.pageCountlevel + 2), 
 					ArbGlobalGame.surface.bmpDraw.getHeight(), Config.ARGB_8888);		
 			Canvas canvas = new Canvas(bmpLevelFull);												
    		
 			// Landscape cells on 1280x720: 116 wide, 120 high, with 58 px column gaps and 40 px
 			// row gaps.
 			int widthRect = ArbGlobalGame.surface.bmpDraw.getWidth() / 11;
			int heightRect = ArbGlobalGame.surface.bmpDraw.getHeight() / 6;
			int widthFor = (widthRect / 2);
			int heightFor = (heightRect / 3);
					
			int index = -1;
			boolean isLock = true;
			
			// index counts cells across all pages, so it also indexes infoLevel.
			for (int j = 0; j < ArbTypeGame.pageCountlevel; j++) {					
				// Each page begins one screen width further right, inset by a half cell.
				left = widthFor + (j + 1) * ArbGlobalGame.surface.bmpDraw.getWidth();
				top = heightFor;
				
				for (int i = 0; i < ArbConstGame.rowCountLevelHorizontal; i++) {							
					int nLeft = left;
					for (int t = 0; t < ArbConstGame.colCountLevelHorizontal; t++) {
						Rect rect = new Rect(nLeft, top, nLeft + widthRect, top + heightRect);															
					
						index++;
						
						// Only first-page cells are stored, shifted left one screen width so they
						// are screen coordinates; upClick adds the page offset.
						if (index < ArbGlobalGame.levelCountPage()) {
							rectLevel[index] = new Rect(rect.left - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.top,
									rect.right - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.bottom);										
						}
						
						// isLock starts true and flips once the first unlocked level with no stars
						// is drawn, so every cell after that level is drawn locked.
						if (!infoLevel[index].isLock && isLock) {
							if (drawButtonLevel(canvas, rect, false, index)) {
								Rect rectL = new Rect(rect);
								ArbGlobalGame.animation.inflateRect(rectL, (widthRect / 5) * -1);
			
   	    	            		ArbGlobalGame.animation.drawText(canvas, rectL, Integer.toString(index + 1), 1);
   	    	            		// Three stars sit along the cell's bottom edge, the middle one
   	    	            		// lower by subPN. Star 1 is left out when empty; stars 2 and 3
   	    	            		// show as empty or full. A count of 10 draws no stars.
   	    	            		if (infoLevel[index].starCount > 0) {
   	    	            			int sub = widthRect / 4;
   	    	            			int subPN = sub / 4;
   	    	            			
									Rect star = new Rect(rect.left, rect.bottom - sub / 2, rect.left + sub, rect.bottom + sub / 2);
									star.left += subPN;
									star.right += subPN;
									star.top -= subPN;
									star.bottom -= subPN;

									// A count of 10 is the unLockLevel marker and draws no star
									// here.
									if (infoLevel[index].starCount != 10 && infoLevel[index].starCount >= 1) {
		   	    	            		canvas.drawBitmap(bmpButton[starTrueID], null, star, null);
									}
									
									star.left += sub + subPN;
									star.right += sub + subPN;
									star.top += subPN;
									star.bottom += subPN;
									
									// Star 2 is filled from two stars up and shown as an empty
									// star below that.
									if (infoLevel[index].starCount != 10) {
   	    	    	            		if (infoLevel[index].starCount >= 2) {
   		    	    	            			canvas.drawBitmap(bmpButton[starTrueID], null, star, null);
   	    	    	            		}
   	    	    	            		else {
   		    	    	            			canvas.drawBitmap(bmpButton[starFalseID], null, star, null);
   	    	    	            		}										
									}

									star.left += sub + subPN;
									star.right += sub + subPN;
									star.top -= subPN;
									star.bottom -= subPN;
									
									if (infoLevel[index].starCount != 10) {
   	    	    	            		if (infoLevel[index].starCount >= 3) {
   		    	    	            			canvas.drawBitmap(bmpButton[starTrueID], null, star, null);
   	    	    	            		}
   	    	    	            		else {
   		    	    	            			canvas.drawBitmap(bmpButton[starFalseID], null, star, null);
   	    	    	            		}										
									}
   	    	            									
   	    	            		}
   	    	            		else {
	    	            			// This is the current level: unlocked, no stars yet. It is
	    	            			// drawn normally and every later cell is drawn locked.
	    	            			isLock = false;
   	    	            		}
							}
						}
						else {
	    	            		// Locked cells show the lock image, with the level number when
	    	            		// isNumLevel is set.
	    	            		drawButtonLevel(canvas, rect, true, index);
	    	            		
	    	            		if (ArbTypeGame.isNumLevel) {
	    	            			Rect rectL = new Rect(rect);
	    	            			ArbGlobalGame.animation.inflateRect(rectL, (widthRect / 5) * -1);
				
		    	            		ArbGlobalGame.animation.drawText(canvas, rectL, Integer.toString(index + 1), 1);
	    	            		}	    	            		
						}
						
						// Next column; each row then moves down by a cell plus a row gap.
						nLeft += widthRect + widthFor;							
					}								
					top += heightFor + heightRect;
				}
			}						
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame037", ex);
		}
    }
    
    public boolean drawButtonLevel(Canvas canvas, Rect rect, boolean isLock, int index) {
    	try {
            // The result is true whenever the bitmap draws and false only when drawing throws; the
            // caller draws the number and stars only on true.
            if (isLock) {
            	canvas.drawBitmap(bmpButton[lockID], null, rect, null);
            }
            else {
				canvas.drawBitmap(bmpButton[levelID], null, rect, null);
            }
            return true;
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame316", ex);
		}		
    	return false;
    }

    public void startLevelVertical() {				
		try {						
			if (ArbGlobalGame.surface.bmpDraw == null) return;    		
		
	    	int top = 0;
	    	int left = 0;
	    	
			ArbGlobalGame.addProcess("Start: ArbManagerGame-LevelVertical");
	
			loadImageLevel();
			
 			bmpLevelFull = Bitmap.createBitmap(ArbGlobalGame.surface.bmpDraw.getWidth() * (ArbTypeGame.pageCountlevel + 2), 
 					ArbGlobalGame.surface.bmpDraw.getHeight(), Config.ARGB_8888);		
 			Canvas canvas = new Canvas(bmpLevelFull);												
    		
			// Cells take the width divided by columns times 1.5; with 4 columns on 720 px that is
			// 120, leaving gaps of (720 - 480) / 5 = 48.
			int widthRect = ArbGlobalGame.surface.bmpDraw.getWidth() / (ArbConstGame.colCountLevelVertical + (ArbConstGame.colCountLevelVertical / 2));
			int heightRect = ArbGlobalGame.surface.bmpDraw.getHeight() / (ArbConstGame.rowCountLevelVertical + (ArbConstGame.rowCountLevelVertical / 2) + 3);
			// Height is divided over rows × 1.5 + 3, so two cell heights at the top hold the logo
			// and one at the bottom holds the page buttons.
			int widthFor = (ArbGlobalGame.surface.bmpDraw.getWidth() - (ArbConstGame.colCountLevelVertical * widthRect)) / (ArbConstGame.colCountLevelVertical + 1);
			int heightFor = (ArbGlobalGame.surface.bmpDraw.getHeight() - (heightRect * (ArbConstGame.rowCountLevelVertical + 3))) / (ArbConstGame.rowCountLevelVertical + 1);
							
			// The logo area spans the top two cell heights, inset by the gaps; drawLevelVertical
			// paints bmpLevelLogo into it.
			Rect rectLogo = new Rect(widthFor, heightFor, ArbGlobalGame.surface.bmpDraw.getWidth() - widthFor, heightRect * 2);
	    	rectLogoLevel = new Rect(rectLogo);
	    	
	    	int index = -1;
			
			boolean isLock = true;
			// Pages start one screen width in, like the horizontal strip, with each page inset by
			// one gap.
			left = ArbGlobalGame.surface.bmpDraw.getWidth();
			for (int j = 0; j < ArbTypeGame.pageCountlevel; j++) {					
				left += widthFor;
				int pageLeft = left;
				// Grid rows start under the logo, two cell heights plus a gap down.
				top = (heightRect * 2) + heightFor;
				
				for (int i = 0; i < ArbConstGame.rowCountLevelVertical; i++) {
					left = pageLeft;
					
					for (int t = 0; t < ArbConstGame.colCountLevelVertical; t++) {
						Rect rect = new Rect(left, top, left + widthRect, top + heightRect);															
					
						index++;
						
						if (index < ArbGlobalGame.levelCountPage()) {
							rectLevel[index] = new Rect(rect.left - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.top,
									rect.right - ArbGlobalGame.surface.bmpDraw.getWidth(), rect.bottom);										
						}
						
						// With image levels every cell shows its image, or the lock image when the
						// image is missing, whatever the progress.
						if (ArbTypeGame.isImageLevel) {
							if (bmpImageLevel[index] != null) {
	    	            		canvas.drawBitmap(bmpImageLevel[index], null, rect, null);
							}
							else {
								canvas.drawBitmap(bmpButton[lockID], null, rect, null);
							}
						}
						else if (!infoLevel[index].isLock && isLock) {
							// The first unlocked cell with no stars flips isLock, locking every
							// later cell, as in the horizontal layout.
							canvas.drawBitmap(bmpButton[levelID], null, rect, null);
                    		Rect rectL = new Rect(rect);
                    		ArbGlobalGame.animation.inflateRect(rectL, (widthRect / 6) * -1);

                    		ArbGlobalGame.animation.drawText(canvas, rectL, Integer.toString(index + 1), 1);	                    		

    	            		if (infoLevel[index].starCount > 0) {
    	            			int sub = widthRect / 4;
    	            			int subPN = sub / 4;
    	            			
								Rect star = new Rect(rect.left, rect.bottom - sub / 2, rect.left + sub, rect.bottom + sub / 2);
								star.left += subPN;
								star.right += subPN;
								star.top -= subPN;
								star.bottom -= subPN;

								if (infoLevel[index].starCount != 10 && infoLevel[index].starCount >= 1) {
	    	            			canvas.drawBitmap(bmpButton[starTrueID], null, star, null);	    	            				
								}
									
    	            			star.left += sub + subPN;
    	            			star.right += sub + subPN;
    	            			star.top += subPN;
    	            			star.bottom += subPN;
    	            			
    	            			if (infoLevel[index].starCount != 10) {
    		    	            		if (infoLevel[index].starCount >= 2) {
    		    	            			canvas.drawBitmap(bmpButton[starTrueID], null, star, null);
    		    	            		}
    		    	            		else {
    		    	            			canvas.drawBitmap(bmpButton[starFalseID], null, star, null);
    		    	            		}
    	            			}

    	            			star.left += sub + subPN;
    	            			star.right += sub + subPN;
    	            			star.top -= subPN;
    	            			star.bottom -= subPN;
    	            			
    	            			if (infoLevel[index].starCount != 10) {
    		    	            		if (infoLevel[index].starCount >= 3) {
    		    	            			canvas.drawBitmap(bmpButton[starTrueID], null, star, null);
    		    	            		}
    		    	            		else {
    		    	            			canvas.drawBitmap(bmpButton[starFalseID], null, star, null);
    		    	            		}
    	            			}
    	            		}
    	            		else {
    	            			// Current level reached; the remaining cells are drawn locked.
    	            			isLock = false;
    	            		}
						}
	    	    		else {
    	    				canvas.drawBitmap(bmpButton[lockID], null, rect, null);
	    	    		}						
					
						left += widthRect + widthFor;
					}						
					
					top += heightRect + heightFor;
				}
			}
												
			// Page buttons are squares two row gaps wide, centred along the bottom cell row.
			top = ArbGlobalGame.surface.bmpDraw.getHeight() - heightRect;										
    		// With 3 pages and a 40 px gap: 80 px buttons, 240 px in all, starting at (720 - 240)
    		// / 2 = 240.
    		int tempwidthRect = (2 * heightFor);
    		int widthButton = ArbTypeGame.pageCountlevel * tempwidthRect;    				
    		int curr = (ArbGlobalGame.surface.bmpDraw.getWidth() - widthButton) / 2;
	    	for(int i = 0; i < ArbTypeGame.pageCountlevel; i++) {
	    		Rect rect = new Rect(curr, top, curr + tempwidthRect, top + tempwidthRect); 
	    		rectLevelButton[i] = new Rect(rect.left, rect.top, rect.right, rect.bottom);
	    		curr += tempwidthRect;		    		
	    	}
								
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame091", ex);
		}			
    }
                       
    public void drawLevelHorizontal( float x ) {
		if (ArbGlobalGame.surface.bmpDraw == null) return;    		

    	try {
    		int left = 0;    			
    		Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
    		
    		drawBackground(canvas, bmpBackground);
    			
			// Must match startLevelHorizontal's sizes, because the page buttons sit below its five
			// rows.
			int widthRect = canvas.getWidth() / 11;
			int heightRect = canvas.getHeight() / 6;
			int widthFor = (widthRect / 2);
					
			// Source window into the strip: x is the drag offset. Page p with no drag starts at (p
			// + 1) × width, which is where startLevel drew that page.
			left = (int)( x ) + canvas.getWidth();
			left = left + ((canvas.getWidth() * ArbGlobalGame.indexPageLevel));						
			
			// The chosen window of the strip is scaled 1:1 onto the full surface.
			Rect rect1 = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());			
			Rect rect2 = new Rect(left, 0, ArbGlobalGame.surface.bmpDraw.getWidth() + left, bmpLevelFull.getHeight());			
			canvas.drawBitmap(bmpLevelFull, rect2, rect1, null);												
			
   			int top = heightRect * 5;
			// Page buttons are 1.5 half-cells square, centred under the grid; a single page gets
			// the drawCountlevel area instead.
			int sub = ((int)(((double)widthFor) * 1.5));		
			int subWidth1 = ((canvas.getWidth() - (ArbTypeGame.pageCountlevel * sub)) / 2);		   		     	    			
	    		
	    	// With one page the rectLevelButton entry stays null, since drawCountlevel receives a
	    	// separate rect.
	    	if (ArbTypeGame.pageCountlevel == 1) {
	    		drawCountlevel(canvas, new Rect(sub, top, canvas.getWidth() - sub, sub + top));
	    	}
	    	else {		    		
		    	for(int i = 0; i < ArbTypeGame.pageCountlevel; i++) {		    		
		    		Rect rect = new Rect(subWidth1, top, subWidth1 + sub, top + sub); 					    		
		    		if (i == ArbGlobalGame.indexPageLevel) {		    		
		    			canvas.drawBitmap(bmpButton[level1ID], null, rect, null);
		    		}
		    		else {
		    			canvas.drawBitmap(bmpButton[level0ID], null, rect, null);
		    		}
		    		rectLevelButton[i] = new Rect(rect.left, rect.top, rect.right, rect.bottom);
		    		subWidth1 += sub;
		    	}
	    	}
		        	
	    	// Key navigation turns on only after the grid is on screen.
	    	draw();
	    	
	    	ArbGlobalGame.isKeyButton = true;
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame036", ex);
		}		    	    		
    }
               
    public void drawCountlevel(Canvas canvas, Rect rect) {    	
    	//Override
    }		                   
    
    public void drawLevelVertical( float x ) {
		if (ArbGlobalGame.surface.bmpDraw == null) return;    		

    	try {
    		int left = 0;    			    		
    		Canvas canvas = new Canvas(ArbGlobalGame.surface.bmpDraw);
    		    		
    		drawBackground(canvas, bmpBackground);    			
			// The level logo is redrawn each time because the background fill covers it.
			canvas.drawBitmap(bmpLevelLogo, new Rect(0, 0, bmpLevelLogo.getWidth(), bmpLevelLogo.getHeight()), new Rect(rectLogoLevel), null);
			
			left = (int)( x ) + canvas.getWidth();
			left = left + ((canvas.getWidth() * ArbGlobalGame.indexPageLevel));						
			
			Rect rect1 = new Rect(0, 0, ArbGlobalGame.surface.bmpDraw.getWidth(), ArbGlobalGame.surface.bmpDraw.getHeight());			
			Rect rect2 = new Rect(left, 0, ArbGlobalGame.surface.bmpDraw.getWidth() + left, bmpLevelFull.getHeight());			
			canvas.drawBitmap(bmpLevelFull, rect2, rect1, null);												
    		    			    		    			
	    	// Page buttons are shown only for more than one page; their rects come from
	    	// startLevelVertical.
	    	if (ArbTypeGame.pageCountlevel != 1) {
		    	for(int i = 0; i < ArbTypeGame.pageCountlevel; i++) {
		    		if (i == ArbGlobalGame.indexPageLevel) {
		    			canvas.drawBitmap(bmpButton[level1ID], null, rectLevelButton[i], null);
		    		}
		    		else {
		    			canvas.drawBitmap(bmpButton[level0ID], null, rectLevelButton[i], null);
		    		}
		    	}
	    	}
		        	
	    	draw();
	    	
	    	ArbGlobalGame.isKeyButton = true;
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame090", ex);
		}		    	    	    
    }

    public void drawRadioButton(Canvas canvas, Rect rect, int id, boolean isChecked) {
    	// The int form takes a string resource id and looks up its text through the activity.
    	drawRadioButton(canvas, rect, ArbGlobalGame.act.getString(id), isChecked, false);
    }

    public void drawRadioButton(Canvas canvas, Rect rect, String str, boolean isChecked) {
    	drawRadioButton(canvas, rect, str, isChecked, false);
    }            

    public void drawRadioButton(Canvas canvas, Rect rect, String str, boolean isChecked, boolean isClick) {
    	drawRadioButton(canvas, rect, str, isChecked, isClick, true);
    } 				
	
    public void drawButton(Canvas canvas, Rect rect, String str) {
    	drawButton(canvas, rect, str, false);    	
    }
    
    public void drawButton(Canvas canvas, Rect rect, String str, boolean isClick) {					
    	drawRadioButton(canvas, rect, str, false, isClick, false);
    }

    /**
     * Shared painter for check rows and plain buttons: a grey box inset by 1/25 of its height, a
     * square check icon at the left when isBut is set, and left-aligned text after it. isClick is
     * passed along but not read here.
     */
    public void drawRadioButton(Canvas canvas, Rect rect, String str, boolean isChecked, boolean isClick, boolean isBut) {		    	    	    	
    	try {
    		Rect rectDraw = new Rect(rect);
    		// A negative inflation value, one twenty-fifth of the height.
    		int d = rectDraw.height() / -25;
    		ArbGlobalGame.animation.inflateRect(rectDraw, d);
    		
    		drawColor(canvas, rectDraw, Color.rgb(191, 191, 191));
    		
    		Rect rectText = new Rect(rectDraw); 
    		// The icon square is as wide as the row is high.
    		rectText.right = rectText.left + rectText.height(); 
    		if (isBut) {
        		if (isChecked) {
        			canvas.drawBitmap(getCheck1MenuBmp(), null, rectText, null);
        		}
        		else {
        			canvas.drawBitmap(getCheck0MenuBmp(), null, rectText, null);
        		}
    		}

    		rectText = new Rect(rectDraw); 
    		// The text starts after the icon square whether or not the icon is drawn.
    		rectText.left = rectText.left + rectText.height(); 
			d = rectText.height() / -10;
    		
    		ArbGlobalGame.animation.inflateRect(rectText, d);
    		ArbGlobalGame.animation.drawText(canvas, rectText, str, 1, TTextAlign.Left);      		    		
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame318", ex);
    	}    		      	
    }
    
    public void drawArrowButton(Canvas canvas, Rect rect, Bitmap bmp, int number, boolean isDraw) {
    	try {											
    		Rect rectDraw = new Rect(rect);
    		// The row turns green when it is the one waiting for a key (isDraw), and grey
    		// otherwise.
    		ArbGlobalGame.animation.inflateRect(rectDraw, rectDraw.height() / -25);											    						    		
    		
    		if (isDraw) {
    			drawColor(canvas, rectDraw, Color.rgb(207, 224, 155));	
    		}
    		else {
    			drawColor(canvas, rectDraw, Color.rgb(191, 191, 191));	    			
    		}
    		    		
    		Rect rectText = new Rect(rectDraw); 
    		        		
    		rectText.right = rectText.left + rectText.height(); 
    		canvas.drawBitmap(bmp, null, rectText, null);
    		
    		rectText = new Rect(rectDraw);
    		rectText.left = rectText.left + rectText.height(); 			    				    		
			// The key code is drawn as text padded with spaces to 20 characters.
			String txt = Integer.toString(number);
			while (txt.length() < 20) txt += " ";
			ArbGlobalGame.animation.inflateRect(rectText, rectText.height() / -10);
    		ArbGlobalGame.animation.drawText(canvas, rectText, txt, 1);    		    									
		} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame319", ex);
    	}    	    	
    }	
    
    public void drawOptionsSetting(Canvas canvas, Rect rectT ) {
    	try {
        	// The array is rebuilt on every options draw, so the slots always match the current
        	// layout.
        	rectOptions = new Rect[getOptionsRows() + 11];

    		Bitmap bmp = ArbGlobalGame.animation.getFileBmp("logo_setting");
        		
    		// The settings logo takes the top third of this half; slot 0 is its rect, and a tap on
    		// it opens a web page.
    		rectOptions[0] = new Rect(rectT);					
    		rectOptions[0].bottom = rectOptions[0].top + (rectT.height() / 3);
    		canvas.drawBitmap(bmp, null, rectOptions[0], null);    								
    		
    		// The rest is split into getOptionsRows() rows: for a 360-high half, (360 - 120) / 7 =
    		// 34 px each.
    		int sub = (rectT.height() - rectOptions[0].height()) / getOptionsRows();
    		
    		Rect rectDraw = new Rect(rectT);							
    		rectDraw.top = rectOptions[0].bottom;				
    		rectDraw.bottom = rectDraw.top + sub;
    		
    		// Each toggle row's rect is saved in the slot matching its options*ID, so upClick
    		// flips the right setting.
    		drawRadioButton(canvas, rectDraw, R.string.arb_music, ArbSettingGame.isBackgroundMusic);
								
    		//optionsMusicID
    		rectOptions[2] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + sub;
    		
    		drawRadioButton(canvas, rectDraw, R.string.arb_sound, ArbSettingGame.isPlaySound);
								
    		//optionsSoundID
    		rectOptions[3] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + sub;
    		
    		drawRadioButton(canvas, rectDraw, R.string.arb_vibrator, ArbSettingGame.isVibrator);
    		//optionsVibratorID
    		rectOptions[4] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + sub;
    		
    		drawRadioButton(canvas, rectDraw, R.string.arb_big_keyboard, ArbSettingGame.isBigKey);
    		//optionsBigKeyID
    		rectOptions[5] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + sub;
    		
    		drawRadioButton(canvas, rectDraw, R.string.arb_move_keyboard, ArbSettingGame.isMoveKey);
    		//optionsMoveKeyID
    		rectOptions[6] = new Rect(rectDraw);								
    		
    		// Rows after Move Key are left to getRectSetting, which gets the last row rect and the
    		// row height.
    		getRectSetting(canvas, rectDraw, sub);
    		// Slot 7 gets an empty rect so the hit loop has a value there.
    		rectOptions[7] = new Rect(0, 0, 0, 0);

    		// The logo is loaded and freed on each options draw.
    		ArbGlobalGame.freeBitmap(bmp);									
        	ArbGlobalGame.addMesDestroy("logo_setting");
        		 				    		
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame122", ex);
		}		
    }
    
    /**
     * Receives taps on option slots that have no built-in action; empty here.
     */
    public void checkRectOptions(int index) {
    	//Override
    }
    /**
     * Empty here; lays out any extra settings rows below Move Key.
     */
    public void getRectSetting(Canvas canvas, Rect rectDraw, int subRect) {
    	//Override
    }
    
    public void drawOptionsJoystick(Canvas canvas, Rect rectT ) {
    	try {
    		Bitmap bmp = ArbGlobalGame.animation.getFileBmp("joystick");
        			    		
    		// Slot 1 is the joystick picture; it is drawn at full size, then shrunk by a third at
    		// the end of this method so that only its middle area counts as a tap.
    		rectOptions[1] = new Rect(rectT);					
    		rectOptions[1].bottom = rectOptions[1].top + (rectT.height() / 3);
    		canvas.drawBitmap(bmp, null, rectOptions[1], null);    								

    		// Seven rows: left, right, up, down, A, B, back.
    		int subRect = (rectT.height() - rectOptions[1].height()) / 7;
    		    		
    		// The back button is a subRect square at the right edge, half a row below the top of
    		// the picture.
    		rectOptions[17] = new Rect(rectT);
    		rectOptions[17].top = rectOptions[1].top + (subRect / 2);
    		rectOptions[17].bottom = rectOptions[17].top + subRect;
    		rectOptions[17].left = rectOptions[17].right - subRect;
    		canvas.drawBitmap(bmpButton[backID], null, rectOptions[17], null);
    		    		    		
    		Rect rectDraw = new Rect(rectT);							
    		rectDraw.top = rectOptions[1].bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		// The arrow image is rotated for each direction: 180 for left, 0 for right, 270 for
    		// up, 90 for down. The highlight test uses the joystick*ID value of that row.
    		drawArrowButton(canvas, rectDraw, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 180, false), joystickLeft, indexJoystick == 1); 

			//optionsLeftID
    		rectOptions[12] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		drawArrowButton(canvas, rectDraw, bmpButton[arrowID], joystickRight, indexJoystick == 0);			    		

			//optionsRightID
    		rectOptions[13] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		drawArrowButton(canvas, rectDraw, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 270, false), joystickTop, indexJoystick == 2);

			//optionsTopID
    		rectOptions[10] = new Rect(rectDraw);																									    		
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		drawArrowButton(canvas, rectDraw, ArbGlobalGame.animation.rotateBmp(bmpButton[arrowID], 90, false), joystickBottom, indexJoystick == 3);
			//optionsBottomID
    		rectOptions[11] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		drawArrowButton(canvas, rectDraw, bmpButton[aID], joystickA, indexJoystick == 4);
			//optionsAID
    		rectOptions[14] = new Rect(rectDraw);								
    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		
    		drawArrowButton(canvas, rectDraw, bmpButton[bID], joystickB, indexJoystick == 5);
			//optionsBID
    		rectOptions[15] = new Rect(rectDraw);								

    		rectDraw.top = rectDraw.bottom;				
    		rectDraw.bottom = rectDraw.top + subRect;
    		
    		drawArrowButton(canvas, rectDraw, bmpButton[backID], joystickBack, indexJoystick == 6);			    		
    		//optionsBackID    		
    		rectOptions[16] = new Rect(rectDraw);								    		    		    		
    		
    		ArbGlobalGame.freeBitmap(bmp);									
        	ArbGlobalGame.addMesDestroy("joystick");
        	
        	// Shrinking the picture's rect happens after it has been drawn, so only its hit area
        	// is reduced.
        	ArbGlobalGame.animation.inflateRect(rectOptions[1], rectOptions[1].width() / -3, rectOptions[1].height() / -3);
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame123", ex);
		}		
    }					        
    
    public void drawOptionsHorizontal() {
    	if (ArbGlobalGame.surface.bmpDraw == null) return;

    	try {    		
    		Canvas canvas = new Canvas( ArbGlobalGame.surface.bmpDraw );
    		Rect rectT = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
    		drawColor(canvas, rectT, Color.WHITE);
    							
    		Rect rect1 = new Rect(rectT);
    		// Landscape puts settings on the left half and joystick rows on the right; portrait
    		// stacks them top and bottom.
    		rect1.right = rect1.left + (rectT.width() / 2);
    		
    		Rect rect2 = new Rect(rectT);
    		rect2.left = rect1.right;
    		
    		drawOptionsSetting(canvas, rect1);
    		drawOptionsJoystick(canvas, rect2);
    		
			draw( );
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame036", ex);
		}			    			    	    	    	
    }
    
    public void drawOptionsVertical() {
    	if (ArbGlobalGame.surface.bmpDraw == null) return;

    	try {
    		Canvas canvas = new Canvas( ArbGlobalGame.surface.bmpDraw );
    		Rect rectT = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
    		drawColor(canvas, rectT, Color.WHITE);
    							
    		Rect rect1 = new Rect(rectT);
    		// The settings half must be drawn first, because it creates the rectOptions array that
    		// the joystick half fills.
    		rect1.bottom = rect1.top + (rectT.height() / 2);
    		
    		Rect rect2 = new Rect(rectT);
    		rect2.top = rect1.bottom;
    		
    		drawOptionsSetting(canvas, rect1);
    		drawOptionsJoystick(canvas, rect2);
    		
			draw( );							
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame036", ex);
		}	    	    	    	
    }
    
    public void drawLevelAnim(final int startI, final int end, final int indexPageLevel) {		
		Thread thLevelAnim = new Thread() {			
					
			public void run() {					
				try {										
					// Auto-draw is cleared again on each step in case another thread turned it
					// back on during the slide.
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isStopTouch = true;
					
					// The offset moves one pixel at a time but redraws only at multiples of 100.
					// Sliding from 300 to 1280 draws at 300, 400, ..., 1200, then the new page
					// settles at offset 0.
					if (startI < end) {
						for (int i = startI; i <= end; i++) {
							ArbGlobalGame.isAutoDraw = false;
							if (i % 100 == 0) {							
								drawLevel(i);
							}
						}
					}
					else {
						for (int i = startI; i >= end; i--) {
							ArbGlobalGame.isAutoDraw = false;
							if (i % 100 == 0) {							
								drawLevel(i);
							}
						}						
					}
					
					// The page index changes only after the slide, since drawLevel adds it to the
					// offset.
					ArbGlobalGame.indexPageLevel = indexPageLevel;
					drawLevel(0);
					
					ArbGlobalGame.isAutoDraw = true;						
					ArbGlobalGame.isStopTouch = false;
				}  catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame018", ex);
				}   
				    			
			}
		};
		thLevelAnim.start();
    }    
        
    public void upLevel(float x) { 
    	try {
	    	int indexPageLevel = 0;							
	    	
			// A positive drag goes to the next page and a negative one to the previous, clamped to
			// 0..pageCountlevel - 1.
			indexPageLevel = ArbGlobalGame.indexPageLevel;
			if (0 < x ) {
				indexPageLevel++;
			} 
			else if (0 > x) {
				indexPageLevel--;
			}

			if (indexPageLevel < 0 ) indexPageLevel = 0;
			if (indexPageLevel >= ArbTypeGame.pageCountlevel ) indexPageLevel = ArbTypeGame.pageCountlevel - 1;
			
			// The slide ends one screen width times the page change away, or at 0 when the page is
			// already at an end, so the grid springs back.
			drawLevelAnim((int)(x), ArbGlobalGame.surface.bmpDraw.getWidth() * (indexPageLevel - ArbGlobalGame.indexPageLevel),
					indexPageLevel );			
				    			
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame019", ex);
		}				    			    	    	
    }    		
        
    public void destroyParts() {
    	try {
			// Tile bitmaps and the tile background are freed; the title and text arrays are kept.
			for (int i = 0; i < bmpParts.length; i++) {
				ArbGlobalGame.freeBitmap(bmpParts[i]);
				bmpParts[i] = null;
			}
    		ArbGlobalGame.addMesDestroy("parts");
			rectParts = null;
			
			ArbGlobalGame.freeBitmap(bmpBackPart);
			bmpBackPart = null;
			ArbGlobalGame.addMesDestroy("back_part");
			
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame320", ex);
    	}
    }
    
    public void clickParts(int index) {
    	try {
    		// The level list is shown before the part bitmaps are freed; the animation then gets
    		// the chosen part index.
    		setLevel1();
    		destroyParts();
    		ArbGlobalGame.animation.clickParts(index);			
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame321", ex);
    	}							
    }		    				    	

	public void reloadTypeGames() {
		try {
    		// Background and buttons are freed before reloading so that changing the game type
    		// does not leave the old images in memory.
    		if (bmpBackground != null) {
    			ArbGlobalGame.freeBitmap(bmpBackground);	
    			bmpBackground = null;
    			ArbGlobalGame.addMesDestroy("background");
    		}
    		
    		if (bmpButton != null) {
				for (int i = 0; i < bmpButton.length; i++) {
					ArbGlobalGame.freeBitmap(bmpButton[i]);	
					bmpButton[i] = null;								
				}
				bmpButton = null;
				ArbGlobalGame.addMesDestroy("button");
    		}
			
			bmpBackground = ArbGlobalGame.animation.getFileBmp("background");

			// Sixteen slots, requested with grid arguments 8 and 2, matching the bmpButton slot
			// constants.
			bmpButton = new Bitmap[16];
			ArbGlobalGame.animation.getFileBitmap("button", bmpButton, 8, 2);
		} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame108", ex);
    	}
	}

	public void upClick(int x, int y) {
		// info collects step markers that are logged with any exception.
		String info = "";

		// The back action runs in finally, after the options page has been redrawn.
		boolean isBack = false;
		try {			
			info += "\n01";							
			if (ArbGlobalGame.typePage == TypePage.Part) {
				info += "\n02";															
				//Parts
				if (rectParts != null) {
					// The first tile that contains the point wins.
					for (int i = 0; i < rectParts.length; i++) {
						// clickParts changes the page before the click sound plays.
						if (ArbGlobalGame.checkRect(rectParts[i], x, y)) {
							clickParts(i);
							soundClick();
							return;
						}						
					}																
				}				
			}			
			else if (ArbGlobalGame.typePage == TypePage.Menu) {
				info += "\n03";									
				//Menu
				if (ArbGlobalGame.checkRect(rectLogoMenu, x, y)) {
					
				}			
				else if (ArbGlobalGame.checkRect(rectPlayMenu, x, y)) {
					// Each menu button plays the click, then hands its action code to drawMenu,
					// which runs on its own thread.
					soundClick();
								
					drawMenu(playID);								    		 	
				}
				else if (ArbGlobalGame.checkRect(rectPlay2Menu, x, y)) {
					soundClick();
								
					drawMenu(play2ID);								    		 	
				}
				else if (ArbGlobalGame.checkRect(rectOptionMenu, x, y)) {
                    soundClick();					
                    drawMenu(optionID);
				}
				else if (ArbGlobalGame.checkRect(rectStoreMenu, x, y)) {
                    soundClick();								
                    drawMenu(storeID);
				}
				else if (ArbGlobalGame.checkRect(rectExitMenu, x, y)) {
                    soundClick();								
                    drawMenu(exitID);								
				}												
				else if (ArbGlobalGame.checkRect(rectShareMenu, x, y)) {					
                    soundClick();								
                    drawMenu(shareID);
				}								
				else if (ArbTypeGame.counTypeGames != 0) {
					// A type slice saves the chosen type, reloads background and buttons for it,
					// and rebuilds the menu.
					for (int i = 0; i < ArbTypeGame.counTypeGames; i++) {
						if (ArbGlobalGame.checkRect(rectTypeGames[i], x, y)) {
							soundClick();								
		                    
							//Refresh Game
							ArbSettingGame.setTypeGames(i);
							// reloadTypeGames replaces bmpBackground and bmpButton, which the menu
							// then redraws with.
							reloadTypeGames();							
							destroyMenu();							
							showMenu(true);
							return;
						}
					}
				}								
			}											
			else if (ArbGlobalGame.typePage == TypePage.Level) {
				info += "\n04";													
					// Page cells are in screen coordinates; the page index adds whole pages, so
					// cell 2 on page 1 with 15 cells per page is index 17, which starts level 18.
					for (int i = 0; i < rectLevel.length; i++) {
						if (ArbGlobalGame.checkRect(rectLevel[i], x, y)) {
							// Handling ends at the first hit.
							clickButtonLevel(i + (ArbGlobalGame.indexPageLevel * ArbGlobalGame.levelCountPage()));
							return;
						}
					}								

					// Tapping a page button jumps straight to that page without the slide
					// animation.
					for (int i = 0; i < ArbTypeGame.pageCountlevel; i++) {
                    	if (ArbGlobalGame.checkRect(rectLevelButton[i], x, y)) {
                    		soundClick();
                    		
			    	    	ArbGlobalGame.isAutoDraw = false;
			    	    	ArbGlobalGame.indexPageLevel = i;
			    	    	drawLevel(0);
			    	    	ArbGlobalGame.isAutoDraw = true;
							return;
                    	}
					}								
				
			} 
			else if (ArbGlobalGame.typePage == TypePage.Option) {
				info += "\n05";												
				// A tap anywhere on the options page ends any pending rebind unless it hits a
				// joystick row.
				indexJoystick = -1;																		
				
				// Only the first matching slot acts; the page is then redrawn to show the new
				// state.
				for (int i = 0; i < rectOptions.length; i++) {					
					if (ArbGlobalGame.checkRect(rectOptions[i], x, y)) {						
						// The toggles change ArbSettingGame values at once; they are saved when
						// leaving through clickBackOption.
						if (i == optionsMusicID) ArbSettingGame.isBackgroundMusic = !ArbSettingGame.isBackgroundMusic;						
						else if (i == optionsSoundID) ArbSettingGame.isPlaySound = !ArbSettingGame.isPlaySound;					
						else if (i == optionsVibratorID) ArbSettingGame.isVibrator = !ArbSettingGame.isVibrator;					
						else if (i == optionsBigKeyID) ArbSettingGame.isBigKey = !ArbSettingGame.isBigKey;						
						else if (i == optionsMoveKeyID) ArbSettingGame.isMoveKey = !ArbSettingGame.isMoveKey;						
						else if (i == optionsRightID) indexJoystick = 0;
						else if (i == optionsLeftID) indexJoystick = 1;
						else if (i == optionsTopID) indexJoystick = 2;
						else if (i == optionsBottomID) indexJoystick = 3;						
						else if (i == optionsAID) indexJoystick = 4;						
						else if (i == optionsBID) indexJoystick = 5;						
						else if (i == optionsBackID) indexJoystick = 6;
						else if (i == optionsLogoID) {
							// A tap on the settings logo opens a fixed web page through an
							// ACTION_VIEW intent.
							Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse("http://www.studio.example/"));
							ArbGlobalGame.act.startActivity(intent);
						}
						else if (i == optionsJoystickID) {
							// The joystick picture counts taps toward the process message view.
							isEnableMessageProcess();
						}
						else if (i == optionsExitID) {
							// The back button is only recorded here; clickBackOption runs in
							// finally after the redraw.
							isBack = true;																	  				
						}
						else {
							checkRectOptions(i);
						}
						
						// Stops at the first slot that contains the point.
						break;																			
					}
				}						   
				
				info += "\n06";										

				// Auto-draw is paused while the options page repaints.
				ArbGlobalGame.isAutoDraw = false;										
				drawOptions();
				ArbGlobalGame.isAutoDraw = true;
			}																				
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame340", ex, info);
		}		
		finally {
			// Runs even when handling threw, so the back button still saves and returns to the
			// menu.
			if (isBack) {
				clickBackOption();
			}
		}
	}

	private void isEnableMessageProcess() {
		// The count keeps rising, so the message view opens on exactly the third tap, or on every
		// tap in view-message developer mode.
		indexMessageProcess++;
		if (indexMessageProcess == 3 || ArbDeveloper.isViewMes) {
			ArbGlobalGame.act.showMessageProcess();
			return;							
		}
	}		

	public void clickButtonLevel(int indexLevel) {
		try {
			// Locked levels ignore taps unless levels are image based or the developer app flag is
			// set.
			if (infoLevel[indexLevel].isLock && !ArbTypeGame.isImageLevel && !ArbDeveloper.isApp ) return;
			
			soundClick();				
			// Cell indexes are 0-based and levels 1-based.
			setStartLevel(indexLevel + 1, true);
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame322", ex);
		}		
	}

	public void changeKey(int keyCode) {
		try {
			// Key presses change nothing unless a joystick row is waiting for a key.
			if (indexJoystick == -1) return;

			// The pending row keeps its highlight after the code is set; only the next tap on the
			// page clears indexJoystick.
			if (indexJoystick == joystickRightID) joystickRight = keyCode;
			if (indexJoystick == joystickLeftID) joystickLeft = keyCode;
			if (indexJoystick == joystickTopID) joystickTop = keyCode;
			if (indexJoystick == joystickBottomID) joystickBottom = keyCode;			
			if (indexJoystick == joystickAID) joystickA = keyCode;			
			if (indexJoystick == joystickBID) joystickB = keyCode;			
			if (indexJoystick == joystickBackID) joystickBack = keyCode;
			
			// Redrawn so the new code shows in its row.
			ArbGlobalGame.isAutoDraw = false;
			drawOptions();
			ArbGlobalGame.isAutoDraw = true;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame322", ex);
		}				
	}

	public void eventKeyMove() {
		ArbGlobalGame.animation.eventKeyMove();
	}
    
    public void moveKey(int x, int y) {
    	try {						
    		// Moves act only on the game page with the on-screen keyboard.
    		if (!ArbGlobalGame.isKeyboard) return;    		
    		
    		if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
    			
    			// Before any press sets a floating centre, the fixed pad is hit-tested cell by
    			// cell; the four straight cells are checked first.
    			if (centerKeyX == -1 || centerKeyY == -1) {
	    			// Outside rectKeyQuarto the state is left as it was and no event fires.
	    			if (ArbGlobalGame.checkRect(rectKeyQuarto, x, y)) {
	    				if (ArbGlobalGame.checkRect(rectKleft, x, y)) {
	    					ArbGlobalGame.stateKey = StateKey.Left; 
		                }                                
		                else if (ArbGlobalGame.checkRect(rectKright, x, y)) {
		                    ArbGlobalGame.stateKey = StateKey.Right; 
		                }                                
		                else if (ArbGlobalGame.checkRect(rectKup, x, y)) {
		                    ArbGlobalGame.stateKey = StateKey.Up; 
		                }                                
		                else if (ArbGlobalGame.checkRect(rectkdown, x, y)) {
		                    ArbGlobalGame.stateKey = StateKey.Down; 
		                }                                		                
		                else if (ArbSettingGame.isKeyCircular) {
		                    // Diagonal cells exist only on the circular pad; on the classic pad a
		                    // touch in a corner keeps the previous state.
		                    if (ArbGlobalGame.checkRect(rectKupLeft, x, y))
		                    {
		                        ArbGlobalGame.stateKey = StateKey.UpLeft; 
		                    }
		                    else if (ArbGlobalGame.checkRect(rectKupRight, x, y))
		                    {
		                        ArbGlobalGame.stateKey = StateKey.UpRight; 
		                    }
		                    else if (ArbGlobalGame.checkRect(rectkdownLeft, x, y))
		                    {
		                        ArbGlobalGame.stateKey = StateKey.DownLeft; 
		                    }
		                    else if (ArbGlobalGame.checkRect(rectkdownRight, x, y))
		                    {
		                        ArbGlobalGame.stateKey = StateKey.DownRight; 
		                    }
		                }
		                // The animation is told about every move inside the pad area, even when
		                // the state did not change.
		                eventKeyMove();		                
		            }
    			}
    			else
    			{
    				// Floating pad: the direction is taken from the touch point relative to the
    				// centre set by onDownEvent.
    				if (ArbGlobalGame.checkRect(rectKeyRange, x, y)) {
    					boolean isOK = false;
    					
    					// C is a quarter of the pad height. For a 240 pad C = 60, and with the
    					// centre at (200, 500), a touch at (320, 530) is within 60 px vertically,
    					// so Right.
    					int C = rectKey.height() / 4;
    					
    					// Touches inside the horizontal band give Left or Right; otherwise touches
    					// inside the vertical band give Down or Up. A touch at (230, 600) gives
    					// Down.
    					if (centerKeyY - C < y && centerKeyY + C > y) {
    						if (centerKeyX < x) {
    		                    ArbGlobalGame.stateKey = StateKey.Right; 
    		                    isOK = true;
    		                }
    		                else if (centerKeyX > x) {
    		                    ArbGlobalGame.stateKey = StateKey.Left; 
    		                    isOK = true;
    		                }		                
    					}	
    					else if (centerKeyX - C < x && centerKeyX + C > x) {    						
    						if (centerKeyY < y) {
    		                    ArbGlobalGame.stateKey = StateKey.Down; 
    		                    isOK = true;
    		                }                                
    		                else if (centerKeyY > y) {
    		                    ArbGlobalGame.stateKey = StateKey.Up; 
    		                    isOK = true;
    		                }                                		                    		
    					}
    					
    					// Outside both bands horizontal wins: (320, 620) gives Right. Up or Down
    					// come only when x equals the centre.
    					if (!isOK)
    					{
    						if (centerKeyX < x) {
    		                    ArbGlobalGame.stateKey = StateKey.Right; 
    		                }
    		                else if (centerKeyX > x) {
    		                    ArbGlobalGame.stateKey = StateKey.Left; 
    		                }
    		                else if (centerKeyY < y) {
    		                    ArbGlobalGame.stateKey = StateKey.Down; 
    		                }
    		                else if (centerKeyY > y) {
    		                    ArbGlobalGame.stateKey = StateKey.Up; 
    		                }
    					}		                    		                
    					
		                eventKeyMove();		                
    				}
    			}    								        	
	        }                                    		
    	} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame323", ex);
		}				    	
    }						    	
    
	public void changeStateKey(StateKey stateKey) {
		try {
			// The global state is set before the animation is notified, so the animation sees the
			// new value.
			ArbGlobalGame.stateKey = stateKey;
			ArbGlobalGame.animation.changeStateKey(stateKey);						
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame323", ex);
		}				
	}																    	
									
	public void showMenuLevel() {
		try {							
			soundClick();								
			// The game animation is destroyed before the menu is drawn.
			ArbGlobalGame.animation.destroy();
			showMenu(true);
			
			// An interstitial always follows when isShowInterstitialMenu is set; the smart variant
			// shows only if one is not already being viewed.
			if (ArbTypeGame.isShowInterstitialMenu) {
				ArbGlobalGame.act.showAdsInterstitial("Menu");
			}
			else {
				if (ArbTypeGame.isShowInterstitialMenuSmart && !ArbGlobalGame.act.isViewInterstitial) {
					ArbGlobalGame.act.showAdsInterstitial("MenuSmart");
				}											
			}			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame324", ex);
		}		
	}							
    
	public void showMenuReplay() {
		Thread showMenuReplay = new Thread() {			
			@Override
			public void run() {
				try {										
					soundClick();	
					// On replay the info strip is shown for countShowInfo frames.
					ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo;					
					// holdLevel is the level being played, so replay restarts the same level.
					setStartLevel(((ArbAnimationGame)ArbGlobalGame.animation).holdLevel, true);			
					playMusic();	
				}  catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame129", ex);
				}   
			}			
		};
		showMenuReplay.start();		
	}
									
    public void clickMenuLevel(int x, int y) {
    	try {    					
    		// End-of-level buttons are checked in order Menu, Replay, Next, Play; the first hit
    		// wins.
    		if (ArbGlobalGame.checkRect(rectLevelMenu, x, y)) {
    			clickGameMenu();
    		}									
    		else if (ArbGlobalGame.checkRect(rectLevelReplay, x, y)) {
    			clickGameReplay();
    		}									
    		else if (ArbGlobalGame.checkRect(rectLevelNext, x, y)) {
    			clickGameNext();
    		}									
    		else if (ArbGlobalGame.checkRect(rectLevelPlay, x, y)) {
    			clickGamePlay();
    		}										
    		else if (ArbGlobalGame.checkRect(rectLevelMes, x, y)) {
    			if (ArbDeveloper.isViewMes) 
    				ArbGlobalGame.act.showMessageProcess();
    		}									    								
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame096", ex);
		}				    								    	    					    	
    }
    
    public void clickGameMenu() {
    	showMenuLevel();
    }
                                        
    public void clickGameReplay() {
		ArbGlobalGame.addMes("clickGameReplay: Start");
    	
    	try {        		
    		showMenuReplay();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame325", ex);
		}
		finally {
			ArbGlobalGame.addMes("clickGameReplay: End");		  								
		}		    								
    }
    
    public void clickGameNext() {
    	ArbGlobalGame.addMes("clickGameNext: Start");
    	
    	try {        		
			soundClick();								
			
			// Game refresh rate is restored before the next level starts.
			ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
			
			// holdLevel is 1-based, so level 5's result is stored in infoLevel[4].
			int indexLevel = ((ArbAnimationGame)ArbGlobalGame.animation).holdLevel - 1;
			
			createLevel();
			// The finished level is marked unlocked with this run's stars and score, then saved in
			// the background.
			infoLevel[indexLevel].isLock = false;
			infoLevel[indexLevel].starCount = ArbGlobalGame.starLevel;
			infoLevel[indexLevel].scoreLevel = ArbGlobalGame.scoreLevel;
			saveInfoLevel();

			// The next level starts with isReplay false.
			setStartLevel(((ArbAnimationGame)ArbGlobalGame.animation).holdLevel + 1, false);
			ArbGlobalGame.mag.playMusic();			
        		
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame325", ex);
		}
		finally {
			ArbGlobalGame.addMes("clickGameNext: End");		  								
		}		    								
    }
    
    public void clickGamePlay() {
    	clickGamePlay(true);    	
    }
    
    public void clickGamePlay(boolean isSound) {
    	ArbGlobalGame.addMes("clickGamePlay: Start");
    	
    	try {    		
			// Resumes play after the start screen: scrolling stops, the keyboard and animation
			// turn on, music restarts and ads show.
			if (isSound) soundClick();								
			ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
			
			ArbGlobalGame.isScrollLevel = false;
	    	// isKeyboard is set directly here instead of through setTypePage.
	    	ArbGlobalGame.isKeyboard = true;
			ArbGlobalGame.isAnimation = true;
			
			ArbGlobalGame.mag.playMusic();			
			
			ArbGlobalGame.act.setViewAds(true);			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame326", ex);
		}
		finally {
			ArbGlobalGame.addMes("clickGamePlay: End");		  								
		}		    								
    }
    
    public void clickKey(int x, int y) {					
    	try {
    		if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
                // A and B are tested only with the MouseAB keyboard; the info toggle is tested for
                // every type.
                if (ArbGlobalGame.checkRect(rectKeyA, x, y)) {
                	eventKeyButton(StateKey.A);
                }                                
                else if (ArbGlobalGame.checkRect(rectKeyB, x, y)) {
                	eventKeyButton(StateKey.B);
                }                                							
			}
            
            // Tapping the info icon hides the strip if it is counting down, otherwise starts a new
            // countdown.
            if (ArbGlobalGame.checkRect(rectKeyInfoButton, x, y)) {
            	if (ArbGlobalGame.indexShowInfo > 0) {
            		ArbGlobalGame.indexShowInfo = 0;
            	}
            	else {
            		ArbGlobalGame.indexShowInfo = ArbConstGame.countShowInfo;
            	}
            } 
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame001", ex);
		}									    				    	
    }
    
    public void reloadInfoLevel() {
    	try {    		    		    		
    		// Saved progress is read only when settings have been loaded; otherwise the entries
    		// keep their current values.
    		if (ArbSettingGame.checkLoad()) {
    			reloadSettingHold();
        		for (int i = 0; i < infoLevel.length; i++) {
        			// Keys are per level and per list: level 4 of list 1 reads "level_4_type1"
        			// with suffix il, sc or sl for lock, stars and score.
        			String keyLevel = "level_" + Integer.toString(i) + "_type" + Integer.toString(ArbGlobalGame.levelID);
        			
        			infoLevel[i].isLock = ArbSettingGame.getBoolHold(keyLevel + "il", true);
        			infoLevel[i].starCount = ArbSettingGame.getIntHold(keyLevel + "sc", 0);
        			infoLevel[i].scoreLevel = ArbSettingGame.getIntHold(keyLevel + "sl", 0);
    			}    		    				

    		}
    		// The first unLockLevel levels that are still locked open with stars 10 and score 100;
    		// 10 is the marker that makes the level grid draw no stars.
    		if (ArbTypeGame.unLockLevel > 0) {
	    		for (int i = 0; i < infoLevel.length; i++) {
	    			if (infoLevel[i].isLock && i < ArbTypeGame.unLockLevel) {
	    				infoLevel[i].isLock = false;
	        			infoLevel[i].starCount = 10;
	        			infoLevel[i].scoreLevel = 100;
	        			ArbGlobalGame.addMes("isLock=false");
	    			}
	    		}				    			    			
    		}
			// The first locked level is opened with no stars, so it becomes the current level.
			// With levels 0 to 2 open, level 3 opens and countButtonKey ends at 3.
			for (int i = 0; i < infoLevel.length; i++) {
				if (infoLevel[i].isLock) {
					infoLevel[i].isLock = false;
    				infoLevel[i].starCount = 0;
    				infoLevel[i].scoreLevel = 0;
    				break;
				}
				// Runs only for levels passed before the break, so it counts the leading open
				// levels.
				countButtonKey = i + 1;
			}    		    				
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame031", ex);
		}				
    }
    
    public void saveInfoLevel() {
    	try {    		
    		// Posted to the UI thread, which then starts a worker thread, so the database work is
    		// off the UI thread.
    		ArbGlobalGame.act.runOnUiThread(new Runnable() {      		
				@Override
				public void run() {
					saveInfoLevelThread();									
				}			
    		});	
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame032", ex);
		}				
    }
    
   private void saveInfoLevelThread() {    		
		// Current options rows are read first and passed with every write.
		Thread threadSaveInfoLevel = new Thread() {			
			@Override
			public void run() {
				try {
        			String[] key = null, Value = null;
        			ArbDbCursor cu = null;
        			try {			        			
        				// With an empty table key and Value stay null, and the writes receive
        				// nulls.
        				cu = ArbGlobalGame.con.rawQuery(" select key, Name from options ");													
        				int count = cu.getCountRow();
        				if (count > 0) {
        					key = new String[count];
        					Value = new String[count];
	                        int index = -1;
	                        cu.moveToFirst(); 
				            while (!cu.isAfterLast()) { 			            									            	
				            	index++;
				            	key[index] = cu.getStr("key");
				            	Value[index] = cu.getStr("Name");
				            	cu.moveToNext();
				            }
     					}
        			} finally {
        				if (cu != null) cu.close();											
        			}    						
        			// A save version entry is written with every save.
        			ArbSettingGame.setStr(key, Value, "save_version", "1.0.0.1");
        			
    				for (int i = 0; i < infoLevel.length; i++) {
    					String keyLevel = "level_" + Integer.toString(i) + "_type" + Integer.toString(ArbGlobalGame.levelID);										
    					// A level that is open but has no stars is stored as locked; on reload
    					// reloadInfoLevel opens the first locked level again, so the current level
    					// comes back open.
    					if (infoLevel[i].isLock == false && infoLevel[i].starCount == 0) {
    						ArbSettingGame.setBool(key, Value, keyLevel + "il", true);
    					}
    					else {
    						ArbSettingGame.setBool(key, Value, keyLevel + "il", infoLevel[i].isLock);
    					}
    					// Stars and score are stored for every level under the same key pattern
    					// reloadInfoLevel reads.
    					ArbSettingGame.setInt(key, Value, keyLevel + "sc", infoLevel[i].starCount);
    					ArbSettingGame.setInt(key, Value, keyLevel + "sl", infoLevel[i].scoreLevel);
    				}
    				
				} catch (Exception ex) {
    	    		ArbGlobalGame.addError("EngineGame032", ex);
				}						
			}
		};
		threadSaveInfoLevel.start();
    }
        
    public void reloadImageMenu() {
    	try { 	        	
    		ArbGlobalGame.addProcess("Load", "ArbManagerGame-ImageMenu");
    		// Menu images are loaded each time the menu opens and freed by destroyMenu.
    		bmpLogo = ArbGlobalGame.animation.getFileBmp("logo");
    		
    		//Share
    		bmpShareMenu = new Bitmap[2];
    		ArbGlobalGame.animation.getFileBitmap("share_menu", bmpShareMenu, 1, 2);
    		
    		// Sheet rows match the button count: 5 rows for 10 frames with Play2, 4 rows for 8
    		// frames without.
    		if (ArbTypeGame.isMenuPlay2) {
    			bmpButMenu = new Bitmap[10];
    			ArbGlobalGame.animation.getFileBitmap("but_menu", bmpButMenu, 5, 2);
    		}    		
    		else {
    			bmpButMenu = new Bitmap[8];
    			ArbGlobalGame.animation.getFileBitmap("but_menu", bmpButMenu, 4, 2);
    		}    		
    		
    		// The slice array is created here; showMenuHorizontal/Vertical fill it.
    		if (ArbTypeGame.counTypeGames != 0) {
    			rectTypeGames = new Rect[ArbTypeGame.counTypeGames];
    			bmpTypeGames = ArbGlobalGame.animation.getFileBmp("type_games");
    		}
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame034", ex);
    	}
    }
         
    public void destroySplash() {    	
    	try {
    		ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Splash");
	    	// Splash images and the wait frames are freed once the menu takes over.
	    	ArbGlobalGame.freeBitmap(bmpSplash);    	
	    	bmpSplash = null;
	    	ArbGlobalGame.addMesDestroy("splash");
	    			    	
	    	ArbGlobalGame.freeBitmap(bmpBackSplash);    	
	    	bmpBackSplash = null;
	    	ArbGlobalGame.addMesDestroy("back_splash");
	    			    	
	    	// Each frame is freed before the array is dropped.
	    	if (bmpWait != null) {
		    	for(int i = 0; i < bmpWait.length; i++) {
		    		ArbGlobalGame.freeBitmap(bmpWait[i]);
		    		bmpWait[i] = null;
		    	}	    		
	    	}
	    	bmpWait = null;
	    	ArbGlobalGame.addMesDestroy("wait");
    		
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame327", ex);
    	}        	
    }    
    
    public void destroyMenu() {
    	try {
    		ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Menu");
	    	// Frees logo, share, type-strip and button images; rects are kept, so hit tests still
	    	// use the last menu layout.
	    	ArbGlobalGame.freeBitmap(bmpLogo);
	    	bmpLogo = null;
	    	ArbGlobalGame.addMesDestroy("logo");
	    	
	    	if (bmpShareMenu != null) {
    			for (int i = 0; i < bmpShareMenu.length; i++) {
    	    		ArbGlobalGame.freeBitmap(bmpShareMenu[i]);
    	    		bmpShareMenu[i] = null;
    			}
	    	}
	    	bmpShareMenu = null;
    		ArbGlobalGame.addMesDestroy("share_menu");
    		
	    	ArbGlobalGame.freeBitmap(bmpTypeGames);			
	    	bmpTypeGames   = null;
			ArbGlobalGame.addMesDestroy("type_games");
	    	
	    	if (bmpButMenu != null) {
	    		for(int i = 0; i < bmpButMenu.length; i++) {
	    			ArbGlobalGame.freeBitmap(bmpButMenu[i]);
	    			bmpButMenu[i] = null;
	    		}
	    	}
	    	bmpButMenu = null;
	    	ArbGlobalGame.addMesDestroy("but_menu");
	    	
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame068", ex);
    	}    	    	    	    	    	    	    	    	    	
    }
    
    public void destroyOptions() {
    	try {
    		ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Options");
	    	// Frees only the menu logo; the options page loads its own images per draw.
	    	ArbGlobalGame.freeBitmap(bmpLogo);
	    	bmpLogo = null;
	    	ArbGlobalGame.addMesDestroy("logo");
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame055", ex);
    	}    	    	    	    	    	    	    	    	    	
    }    
    	    	    
    public void destroyAnimation() {
    	try {
    		ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Animation");

    		// Frees the animation back buffer and the shared button sheet; reloadTypeGames is
    		// needed before anything that draws buttons again.
    		ArbGlobalGame.freeBitmap( ((ArbAnimationGame)ArbGlobalGame.animation).bmpBack );    	
	    	((ArbAnimationGame)ArbGlobalGame.animation).bmpBack = null;
        	ArbGlobalGame.addMesDestroy("ArbGlobalGame.animation.bmpBack");
	    	
	    	if (bmpButton != null) {
		    	for(int i = 0; i < bmpButton.length; i++) {
		    		ArbGlobalGame.freeBitmap(bmpButton[i]);
		    		bmpButton[i] = null;
		    	}
		    	bmpButton = null;
	    	}
	    	ArbGlobalGame.addMesDestroy("button");	    	    	    		    	    	
    		
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame073", ex);
    	}    	    	    	    	    	    	    	    	    	
    }
        
    public void destroyLevel() {
    	try {
    		ArbGlobalGame.addProcess("Destroy", "ArbManagerGame-Level");

    		// Frees the level strip, logo and images, and drops the cell rects so no stale grid
    		// stays hit-testable.
    		ArbGlobalGame.freeBitmap(bmpLevelFull);
    		bmpLevelFull = null;
    		ArbGlobalGame.addMesDestroy("bmpLevelFull");    		
	    			    	    	
	    	ArbGlobalGame.freeBitmap(bmpLevelLogo);
	    	bmpLevelLogo = null;
    		ArbGlobalGame.addMesDestroy("logo_level");    		
	    	
	    	// Uses the same count as loadImageLevel, so every loaded image is freed.
	    	if (ArbTypeGame.isImageLevel) {
				int max = ArbConstGame.rowCountLevelVertical * ArbConstGame.colCountLevelVertical;
				max = max * ArbTypeGame.pageCountlevel;
				if (bmpImageLevel != null) {
					for (int i = 0; i < max; i++) {
		    			ArbGlobalGame.freeBitmap(bmpImageLevel[i]);
		    			bmpImageLevel[i] = null;						
					}	    			
				}
    			bmpImageLevel = null;
	    		ArbGlobalGame.addMesDestroy("bmpImageLevel");
	    	}
	    	
    		// Rect arrays are cleared so startLevel rebuilds them.
    		rectLevel = null;
    		rectLevelButton = null;
    		
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame038", ex);
    	}    	    	    	    	    	    	    	     	
    }    
    
	public void onDownEvent(float x, float y) {
		try {			
			// With a movable pad, a press in the lower-left quarter becomes the new pad centre,
			// and the pad image is drawn centred there.
			if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB && ArbSettingGame.isMoveKey) {
				if (ArbGlobalGame.checkRect(rectKeyRange, x, y)) {
					// The pad's top-left is half its size above and left of the press; a press at
					// (200, 500) with a 240 pad draws it at (80, 380).
					centerKeyLeft = (int)x - rectKey.width() / 2;
					centerKeyTop = (int)y - rectKey.height() / 2;
					centerKeyX = (int)x;
					centerKeyY = (int)y;
				}
			}																	
						
			// The animation receives every press, whether or not it moved the pad.
			ArbGlobalGame.animation.onDownEvent(x, y);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame327", ex);
		}
	}
	
	public void onMoveEvent(float x, float y) {
		ArbGlobalGame.animation.onMoveEvent(x, y);
	}
	
	public void onUpEvent(float x, float y) {
		ArbGlobalGame.animation.onUpEvent(x, y);				
	}
	
	public void onSecondsEvent() {
		ArbGlobalGame.animation.onSecondsEvent();		
	}
	
	public void destroy() {
		try {
			ArbGlobalGame.addProcess("Destroy", "ArbManagerGame");
			ArbGlobalGame.addMes("Destroy: ArbManagerGame");			
			
			// Info and win images are freed only when their features are on, matching how
			// startMath loaded them.
			if (ArbTypeGame.isInfoScore) {
				ArbGlobalGame.freeBitmap(bmpBackInfo);
				bmpBackInfo = null;
		    	ArbGlobalGame.addMesDestroy("back_info");
			}
			
			if (ArbTypeGame.isWinLevel) {
				ArbGlobalGame.freeBitmap(bmpWin);
				bmpWin = null;
		    	ArbGlobalGame.addMesDestroy("winner");
			}
			
			//------------------------------------------------------------
			// Bitmap
			//------------------------------------------------------------		
			//Key
			if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB || ArbTypeGame.isInfoScore) {
				// Key and mouse frames are freed, logging the sheet name that was loaded for the
				// pad style.
				if (bmpKey != null) {
					for (int i = 0; i < bmpKey.length; i++) {
						ArbGlobalGame.freeBitmap(bmpKey[i]);
						bmpKey[i] = null;
					}
					bmpKey = null;
				}
				ArbGlobalGame.addMesDestroy("button_key");
				
				if (ArbTypeGame.typeKeyboard == TypeKeyboard.MouseAB) {
					if (bmpMouse != null) {
						for (int i = 0; i < bmpMouse.length; i++) {
							ArbGlobalGame.freeBitmap(bmpMouse[i]);
							bmpMouse[i] = null;
						}
						bmpMouse = null;									
						if (ArbSettingGame.isKeyCircular) {
							ArbGlobalGame.addMesDestroy("mouse_circuit");						
						}
						else {
							ArbGlobalGame.addMesDestroy("mouse_classic");						
						}
					}
				}
			}
			//-- End-----------------------------------------------------
			
			destroyMenu();	    	    				
			// Frees the animation buffer and buttons; the later bmpButton block then has nothing
			// left to free.
			destroyAnimation();
			
			destroyLevel();
									
			ArbGlobalGame.freeBitmap(bmpBackground);			
			bmpBackground = null; 	    	
			ArbGlobalGame.addMesDestroy("background");
						
			ArbGlobalGame.freeBitmap(bmpSelectKey);			
			bmpSelectKey = null; 	    	
			ArbGlobalGame.addMesDestroy("select_key");
						
			// bmpDraw is freed and set to null, so drawFull, drawSplash and the menu methods stop
			// at their null checks.
			ArbGlobalGame.freeBitmap(ArbGlobalGame.surface.bmpDraw);			
			ArbGlobalGame.surface.bmpDraw = null; 	    	
			ArbGlobalGame.addMesDestroy("ArbGlobalGame.surface.bmpDraw");
												
			// Character frames are freed row by row, using the first row's length for every row.
			if (ArbGlobalGame.animation.bmpCharacters != null) {
				for(int i = 0; i < ArbGlobalGame.animation.bmpCharacters.length; i++) {
					for(int j = 0; j < ArbGlobalGame.animation.bmpCharacters[0].length; j++) {
						ArbGlobalGame.freeBitmap(ArbGlobalGame.animation.bmpCharacters[i][j]);
						ArbGlobalGame.animation.bmpCharacters[i][j] = null;							
					}	
					// Logged names use the character prefix, with a zero before rows 0 to 9.
					String nmKey = ArbTypeGame.defCharacter; 
					
					if (i <= 9) {
						nmKey += "0";
					}
					ArbGlobalGame.addMesDestroy(nmKey + Integer.toString(i));
				}
				ArbGlobalGame.animation.bmpCharacters = null;
				ArbGlobalGame.addMesDestroy("bmpCharacters");	    				    				
			}	    			    				    				    				    			
		
			// A second check for the button sheet; it acts only if bmpButton was set again after
			// destroyAnimation.
			if (bmpButton != null) {
				for(int i = 0; i < bmpButton.length; i++) {
					ArbGlobalGame.freeBitmap(bmpButton[i]);
					bmpButton[i] = null;
				}
				bmpButton = null;
				ArbGlobalGame.addMesDestroy("button");		    			    		    
			}
			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame059", ex);
		}								        								
	}
	
	public void soundClick() {
		// Click sound, played through playSound, so it also depends on isPlaySound.
		playSound(R.raw.click);			
	}				
	
    public void eventKeyButton(StateKey val) {	    	    	
    	try {												
    		if (ArbGlobalGame.typePage == TypePage.Menu) {									
        		// Menu keys act only after showMenuAuto has finished drawing and enabled key
        		// navigation.
        		if (!ArbGlobalGame.isKeyButton) return;
        		
		    	// Up and Down wrap: with 4 items, Down from 3 goes to 0 and Up from -1 goes to 3.
		    	if (val == ArbGlobalGame.StateKey.Down) indexButtonKey++; 
		    	if (val == ArbGlobalGame.StateKey.Up) indexButtonKey--;
		    	if (val == ArbGlobalGame.StateKey.Up || val == ArbGlobalGame.StateKey.Down) {
		        	// The wrap is applied only for Up and Down presses.
		        	if (indexButtonKey >= countButtonKey) {
		        		indexButtonKey = 0;
		        	}
		        	else if (indexButtonKey < 0) {
		        		indexButtonKey = countButtonKey - 1;
		        	} 		    		
		    	}
		    	// A runs the highlighted item. The drawMenu codes match the highlight order:
		    	// without Play2, index 1 is Option, code 2.
		    	if (val == ArbGlobalGame.StateKey.A) {
		    		if (indexButtonKey == 0) {
		    			drawMenu(0);
		    		}
		    		else if (ArbTypeGame.isMenuPlay2 && indexButtonKey == 1) {
		    			drawMenu(1);			    			
		    		}
		    		else if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 1 || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 2)) {
		    			drawMenu(2);			    			
		    		}
		    		else if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 2 || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 3)) {
		    			drawMenu(3);			    			
		    		}
		    		else if (!ArbTypeGame.isMenuPlay2 && indexButtonKey == 3 || (ArbTypeGame.isMenuPlay2 && indexButtonKey == 4)) {		    			
		    			drawMenu(4);			    			
		    		}		    				    			
		    	}
		    	else {
		    		// Any key other than A repaints the menu with the new highlight through
		    		// drawMenu(-1), which matches no action.
		    		drawMenu(-1);			    			
		    	}									
    		}					
    		else if (ArbGlobalGame.typePage == TypePage.Level) {								
        		// On the level list, A starts the highest open level and Back returns to the menu.
        		if (!ArbGlobalGame.isKeyButton) return;									
	               if (val == ArbGlobalGame.StateKey.A) {
	                	clickLastLevel();
	                }		                        		   
	               else if (val == ArbGlobalGame.StateKey.Back) {
	            	   showMenu(true);
	               }		                           			                
    		}
    		else if (ArbGlobalGame.typePage == TypePage.Game) {		                 
               // While the end-of-level panel is up, A presses the first present button in the
               // order Play, Next, Replay; a zero-width rect counts as absent.
               if (ArbGlobalGame.isScrollLevel) {
            	   if (!ArbGlobalGame.isKeyButton) return;

            	   if (val == ArbGlobalGame.StateKey.A) {
            		   // rectLevelPlay, rectLevelNext and rectLevelReplay must be set before this
            		   // runs.
            		   if (rectLevelPlay.width() != 0) {
            		   		clickGamePlay();
            		   }
            		   else if (rectLevelNext.width() != 0) {
            			   clickGameNext();
            		   }
            		   else if (rectLevelReplay.width() != 0) {
            			   clickGameReplay();
            		   }                		   
            	   }
            	   else if (val == ArbGlobalGame.StateKey.B) {
            		   clickGameReplay();
            	   }                	   
            	   else if (val == ArbGlobalGame.StateKey.Back) {
            		   clickGameMenu();
            	   }
            	   
            	   // The animation also receives every key while the panel is up.
            	   ArbGlobalGame.animation.eventKeyScroulLevel(val);               	   
               } 
               else {
            	   // During play Back pauses the score and other keys go to the animation.
            	   if (val == ArbGlobalGame.StateKey.Back) {
            		   ArbGlobalGame.animation.pauseScoreLevel();
            	   }
            	   else {
            		   ArbGlobalGame.animation.eventKeyButton(val);		                  
            	   }                	   
               }                 
            }    			
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame328", ex);
		}				    	
    }		 
    
    public void upTouchKey(int x, int y) {
    }
    
    public void saveSettingGame() {
		// Settings are written through a new ArbSettingGame instance, so the values must already
		// be in its static fields.
		ArbSettingGame ags = new ArbSettingGame();       	
		ags.saveSetting();				
    }	
    
    public void reloadSettingHold() {
		ArbSettingGame ags = new ArbSettingGame();       			    		    		
		ags.reloadHold();		
    }
       
    public synchronized void completionMedia() {
    	try {
    		// The animation is told that the sound it started has finished, using currentMedia,
    		// the id of the last sound started.
    		ArbGlobalGame.animation.completionMedia(currentMedia);
    		if (ArbTypeGame.isSoundArray) {
    			// The head of the queue is taken and every slot shifts down by one, so the queue
    			// stays packed from slot 0 and the last slot copies its own empty value.
    			if (soundCompletion[0].resid != -1) {
					int resid = soundCompletion[0].resid;
					int id = soundCompletion[0].id;						
					
					// The shift copies all 99 pairs each time.
					for (int i = 0; i < soundCompletion.length - 1; i++) {
						soundCompletion[i].resid = soundCompletion[i + 1].resid;
						soundCompletion[i].id = soundCompletion[i + 1].id;
					}
					
					// The next sound starts at once and isCompletionMedia stays false until the
					// queue is empty.
					playMedia(resid, id);		
    			}
    			else {
    				// An empty queue marks the player idle, so the next playSample plays at once.
    				isCompletionMedia = true;
    			}
    		}						
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame329", ex);
    	}
    }
    
    public synchronized void executeCompletionMedia() {
    	try {
    		if (ArbTypeGame.isSoundArray) {		
	    		// Starts every queued sound in turn with no wait; each later playMedia resets the
	    		// player, so the queue is emptied at once.
	    		while(soundCompletion[0].resid != -1) {
		    		ArbGlobalGame.animation.completionMedia(currentMedia);
					int resid = soundCompletion[0].resid;
					int id = soundCompletion[0].id;						
					
					for (int i = 0; i < soundCompletion.length - 1; i++) {
						soundCompletion[i].resid = soundCompletion[i + 1].resid;
						soundCompletion[i].id = soundCompletion[i + 1].id;							
					}
					
					// Each started sound updates currentMedia before the next loop step reports it
					// to the animation.
					playMedia(resid, id);				    	
	    		}   					    		 	    			
    		}
    		// Marks the player idle once the queue is empty, so the next playSample plays at once.
    		isCompletionMedia = true;
    	} catch (Exception ex) {
    		ArbGlobalGame.addError("EngineGame330", ex);
    	}
    }        
}
