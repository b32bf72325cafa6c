/*
 * Drives the level lifecycle of a game built on ArbAnimationDraw. It lays out the play-area
 * rectangles, loads shared bitmaps, starts levels, composes each frame onto
 * ArbGlobalGame.surface.bmpDraw, and paints the end-of-level panels for win, pass, fail, tie and
 * pause. setLevel is the entry point: on its first call it runs startAds and then startMath, which
 * size every rectangle from rectMain, and it then calls newGame directly or hands level setup to a
 * background thread. Most panel methods run on a new thread and coordinate with input and redraw
 * code only through static flags on ArbGlobalGame: isStopTouch, isAutoDraw, isKeyboard,
 * isKeyButton, isPause and isScrollLevel. While isScrollLevel is true, draw routes to
 * drawScroulLevel and every panel method returns at once, so no second panel opens until the flag
 * is cleared, as setLevel does.
 */
package arb.mhm.arbgameengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import arb.mhm.arbadmob.ArbTypeGameAdmob.TypeAdmob;
import arb.mhm.arbadmob.ArbTypeGameAdmob.WayAdmob;
import arb.mhm.arbgameengine.ArbClassGame.ExitGame;
import arb.mhm.arbgameengine.ArbClassGame.ScreenType;
import arb.mhm.arbgameengine.ArbGlobalGame.StateKey;
import arb.mhm.arbstandard.ArbFile;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.R;

import java.util.Random;

/**
 * Scores, level index and input flags live as statics on ArbGlobalGame rather than here, so every
 * method reads and writes that shared state; the fields of this class hold only the layout rects
 * and bitmaps of one running game.
 */
public class ArbAnimationGame extends ArbAnimationDraw {

	public ArbAnimationGame() {

		ArbGlobalGame.addProcess("Create", "ArbAnimationGame");
	}

	// mulai admob
	public void startAds() {
		// Reset on every call, so it is true only when the top-placed in-play banner is configured
		// and ArbGlobalGame.heightAds is 0.
		isErrorAdmob = false;
		if (ArbTypeGame.typeAdmob == TypeAdmob.InPlay
				&& ArbTypeGame.wayAdmob == WayAdmob.TopPlace) {
			// Pushes the playable area down by the banner height, and rectAds becomes the strip
			// above it. startMath later derives every layout rect from rectMain.height(), so this
			// must run first, as setLevel does. Example: with top 0, bottom 1920 and heightAds
			// 150, the play area becomes 1770 tall and rectAds is (0,0,width,150).
			rectMain.top = ArbGlobalGame.heightAds;
			if (rectMain.top == 0) {
				isErrorAdmob = true;
			}
			rectAds = new Rect(0, 0, rectMain.width(), rectMain.top);

			ArbGlobalGame.addProcess("*****rectMain.top: ",
					Integer.toString(rectMain.top));

			ArbGlobalGame.mag.reloadInfoScore(rectMain);

			ArbGlobalGame.isStartBannerAds = false;
		}
	}

	// menambah nilai
	public void addScoreValue(int iValue) {
		// Adds the same amount to the running total and to the current level's score, with no
		// bound, so a negative value lowers both. setLevel resets scoreLevel to 0 and rebuilds
		// scoreValue from earlier levels.
		ArbGlobalGame.scoreValue += iValue;
		ArbGlobalGame.scoreLevel += iValue;
	}

	// mulai game
	public void startMath() {
		try {
			// Builds the layout and loads the option bitmaps once per session. setLevel calls it
			// only while isStartMath is false, and destroy clears that flag so the next setLevel
			// rebuilds everything. Any exception is logged and the remaining steps are skipped.
			ArbGlobalGame.refreshRate = ArbTypeGame.refreshRate;
			ArbGlobalGame.mag.isDrawKey = true;
			ArbGlobalGame.indexSeconds = 0;

			ArbGlobalGame.addProcess("Start", "ArbAnimationGame");

			// The level banner takes the middle fifth of the play area. Example: a height of 1000
			// gives hb 200 and a full-width band from y 400 to 600; the animated text uses the
			// same band.
			int hb = (rectMain.height() / 5);
			rectLevelFull = new Rect(0, hb * 2, rectMain.width(), hb * 3);
			rectTextFull = new Rect(rectLevelFull);

			isStartMath = true;
			isEndSetLevel = false;

			// The banner image is loaded only when a banner ID is set and the banner sits on top
			// during play; drawBackground and destroy test the same placement before they use or
			// free bmpAds.
			if (!ArbTypeGame.adsBannerID.equals(""))
				if (ArbTypeGame.typeAdmob == TypeAdmob.InPlay && ArbTypeGame.wayAdmob == WayAdmob.TopPlace)
					bmpAds = getFileBmp("top_ads");

			if (ArbTypeGame.isLoadWait) {
				int s;

				// The spinner side is a fifth of the height in horizontal mode and a fifth of the
				// width otherwise.
				if (ArbTypeGame.screenType == ScreenType.Horizontal)
					s = rectMain.height() / 5;
				else
					s = rectMain.width() / 5;

				// The spinner is centred horizontally, and its top is two side-lengths above the
				// play-area height. Example: vertical mode, width 1080, height 1920 and
				// rectMain.top at 0 give s 216, ml 432 and mt 1488, so the rect is
				// (432,1488,648,1704).
				int ml = (rectMain.width() - s) / 2;
				int mt = (rectMain.height() - s * 2);

				rectWait = new Rect(ml, mt, ml + s, mt + s);

				// nextWait cycles indexWait from 0 to 7, so this array needs at least eight
				// frames.
				bmpWait = new Bitmap[ArbConstGame.waitCount];
				getFileBitmap("wait", bmpWait, 3, 3);

				ArbGlobalGame.addMesCreate("bmpWait");
			}

			// Index 0 is returned by getOptionSelectBitmap and index 2 by getOptionExitBitmap;
			// destroy frees every entry.
			bmpOptionGame = new Bitmap[3];
			getFileBitmap("option_game", bmpOptionGame, 3, 1);

			if (ArbTypeGame.exitGame != ExitGame.None) {
				int p;
				// p is a tenth of the shorter side of the play area. Example: 1080x1920 gives p
				// 108.
				p = rectMain.height() / 10;
				if (rectMain.height() > rectMain.width())
					p = rectMain.width() / 10;

				// Starts as a copy of the play area and is cut down to a p-by-p square in the
				// chosen corner: the left or right edge is fixed first, then the top or bottom.
				// Example: TopRight on 1080x1920 with top 0 gives (972,0,1080,108).
				rectExitGame = new Rect(rectMain);

				if (ArbTypeGame.exitGame == ExitGame.TopRight
						|| ArbTypeGame.exitGame == ExitGame.BottomRight)
					rectExitGame.left = (rectExitGame.right - p);
				else
					rectExitGame.right = (rectExitGame.left + p);

				if (ArbTypeGame.exitGame == ExitGame.TopLeft
						|| ArbTypeGame.exitGame == ExitGame.TopRight)
					rectExitGame.bottom = (rectExitGame.top + p);
				else
					rectExitGame.top = (rectExitGame.bottom - p);
			}

			// Runs after startAds has passed the adjusted rectMain to
			// ArbGlobalGame.mag.reloadInfoScore, and sizes the score and level labels from the
			// rects held by ArbGlobalGame.mag.
			startInfo();

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame111", ex);
		}
	}

	// atur level
	public void setLevel(int iLevel, boolean isReset) {
		try {
			// Prepares global state for level iLevel and then starts it, either synchronously
			// through newGame or through setLevelThread. isEndSetLevel stays false until that
			// setup finishes, so it tells callers whether the level is ready.
			ArbGlobalGame.mag.changeStateKey(StateKey.None);
			ArbGlobalGame.indexSeconds = 0;
			isEndSetLevel = false;

			ArbGlobalGame.addProcess("SetLevel", "ArbAnimationGame");

			// The first call, and the first call after destroy, lays out the screen before any
			// level state is touched.
			if (!isStartMath) {
				startAds();
				startMath();
			}
			ArbGlobalGame.indexShowInfo = (ArbConstGame.countShowInfo / 5);

			ArbGlobalGame.levelIndex = iLevel;
			// The previous level's elapsed time is kept in timeLevelHold before the counter
			// restarts at 0.
			ArbGlobalGame.timeLevelHold = ArbGlobalGame.timeLevel;
			ArbGlobalGame.timeLevel = 0;

			ArbGlobalGame.scoreLevel = 0;
			ArbGlobalGame.scoreValue = 0;
			ArbGlobalGame.scoreBest = ArbSettingGame.getScoreBest();

			// scoreValue is rebuilt as the sum of the stored scores of all earlier levels, so
			// infoLevel needs at least iLevel - 1 entries. Example: iLevel 3 adds infoLevel[0] and
			// infoLevel[1], and iLevel 1 adds nothing.
			for (int i = 0; i < (iLevel - 1); i++) {
				ArbGlobalGame.scoreValue += ArbGlobalGame.mag.infoLevel[i].scoreLevel;
			}

			holdLevel = iLevel;

			// Clearing the flag closes any open panel: draw goes back to drawLevelBack, and the
			// panel methods stop returning early.
			ArbGlobalGame.isScrollLevel = false;

			if (ArbTypeGame.isLevelThread) {
				setLevelThread(iLevel, isReset);
			} else {
				newGame();
				isEndSetLevel = true;
			}

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame063", ex);
		}
	}

	public void setViewAdmob(boolean isView) {
		try {
			// Exceptions from the activity are logged here and not rethrown, so the panel threads
			// that call this keep drawing even if the ad view cannot be toggled.
			ArbGlobalGame.act.setViewAds(isView);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame082", ex);
		}
	}

	public void setLevelThread(final int iLevel, final boolean isReset) {
		// This hook runs on the caller's thread, before the worker thread exists; everything after
		// it in this method runs on the worker.
		backgroundLevelThread(iLevel);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// memulai proses
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isKeyboard = false;
					ArbGlobalGame.isPause = true;

					soundLevelLoading();

					beforeLevelThread(iLevel, isReset);
					// The level background is baked into bmpBack before the first frame is drawn,
					// because drawBackground copies bmpBack onto every frame.
					setLevelBackground(iLevel);

					// menampilkan game
					ArbGlobalGame.mag.drawGame();

					// thread
					threadLevel();

					// selesai proses
					afterLevelThread(iLevel, isReset);

					ArbGlobalGame.mag.drawGame();

					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyboard = true;
					ArbGlobalGame.isPause = false;

					// Set only after the reveal animation and afterLevelThread have finished, so
					// it marks the level as fully ready.
					isEndSetLevel = true;

					setViewAdmob(true);

				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame082", ex);
				}
			}
		};
		thread.start();
	}

	public void setStartBackground() {
		// The Canvas draws into bmpBack, so bmpBack must already exist as a mutable bitmap. A null
		// source rect takes the whole background image and stretches it over bmpBack's full size.
		Canvas cDraw = new Canvas(bmpBack);
		Rect r = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());
		cDraw.drawBitmap(ArbGlobalGame.mag.bmpBackground, null, r, null);

	}

	public void setLevelBackground(final int iLevel) {
		Canvas cDraw = new Canvas(bmpBack);
		Rect r = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());
		cDraw.drawBitmap(ArbGlobalGame.mag.bmpBackground, null, r, null);
		// After the shared background, the two-argument overload lets a subclass paint level
		// content onto the same canvas.
		setLevelBackground(cDraw, iLevel);

	}

	/**
	 * Hook, empty here; whatever it draws becomes part of bmpBack and so appears behind every
	 * frame of the level.
	 */
	public void setLevelBackground(Canvas cDraw, final int iLevel) {

	}

	public void drawBackground() {
		try {
			// menggabungkan bitmap
			Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

			// Each frame starts by overwriting the whole surface with bmpBack, so nothing from the
			// previous frame survives. With a top banner the banner image is then laid over
			// rectAds; otherwise only the background is drawn.
			if (ArbTypeGame.typeAdmob == TypeAdmob.InPlay
					&& ArbTypeGame.wayAdmob == WayAdmob.TopPlace) {

				Rect r = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

				if (bmpBack != null)
					cDraw.drawBitmap(bmpBack, null, r, null);

				if (bmpAds != null)
					cDraw.drawBitmap(bmpAds, null, rectAds, null);
			} else {
				Rect r = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

				if (bmpBack != null)
					cDraw.drawBitmap(bmpBack, null, r, null);
			}

			// The exit button is drawn last, so it sits above the background and the banner.
			drawExitGame(cDraw);

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame060", ex);
		}
	}

	// menampilkan tombol keluar
	public void drawExitGame(Canvas cDraw) {
		// rectExitGame is built in startMath under the same condition, so it exists whenever this
		// draws.
		if (ArbTypeGame.exitGame != ExitGame.None)
			cDraw.drawBitmap(getOptionExitBitmap(), null, rectExitGame, null);
	}

	// menampilkan game
	public void drawLevelBack() {
		try {
			drawBackground();

			// Until startMath has run, only the background and the exit button appear.
			if (isStartMath) {
				drawLevel();
				drawAnimation();
			}

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame078", ex);
		}
	}

	// menampilkan game
	public void draw() {
		try {
			// While a level panel is open, frames go to drawScroulLevel, which is empty here, so
			// the panel painted into bmpDraw is not overwritten by the level.
			if (ArbGlobalGame.isScrollLevel)
				drawScroulLevel();
			else
				drawLevelBack();
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame044", ex);
		}
	}

	public void drawScroulLevel() {

	}

	// menampilkan test
	public void drawTest() {
		Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
		try {
			cDraw.drawColor(Color.WHITE);

			// Draws two labels on a white screen, in the top and bottom thirds, and leaves the
			// middle third empty.
			int h = (cDraw.getHeight() / 3);

			Rect r = new Rect(0, 0, cDraw.getWidth(), h);
			drawText(cDraw, r, R.string.arb_games, 0);

			r = new Rect(0, h * 2, cDraw.getWidth(), h * 3);
			drawText(cDraw, r, R.string.arb_setting, 0);

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame102", ex);
		}
	}

	public void drawLevel() {
		try {
			Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);
			drawLevel(cDraw);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame102", ex);
		}
	}

	/**
	 * Hook, empty here; drawLevel() calls it with a canvas on the shared frame bitmap after the
	 * background is drawn.
	 */
	public void drawLevel(Canvas cDraw) {

	}

	// mengatur nama file dengan angka
	public String getFileName(int index, int indexModel) {
		// Brings index below indexModel by repeated subtraction, so indexModel must be positive,
		// then pads single digits with a leading zero. Example: index 13 with indexModel 10
		// becomes 3 and then "03"; index 25 with indexModel 30 stays "25".
		while (index >= indexModel)
			index -= indexModel;

		String sValue = Integer.toString(index);
		if (index <= 9)
			sValue = "0" + sValue;
		return sValue;
	}

	// animasi
	public void drawAnimation() {

		// Lays the growing level number, any animation text and the loading spinner over the
		// current frame, in that order, so the spinner is on top.
		Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

		drawLevelShow(cDraw);
		drawTextShow(cDraw);
		drawWait(cDraw);
	}

	// matematika star level
	public void mathStarLevel() {
		try {
			// Sets starLevel to 1, 2 or 3 for the level just played. A per-level entry in
			// ArbTypeGame.scoreLevel is used when present; otherwise the global thresholds apply
			// and early levels get a bonus star.
			ArbGlobalGame.addMes("levelIndex: " + Integer.toString(ArbGlobalGame.levelIndex));
			ArbGlobalGame.addMes("timeLevel: " + Integer.toString(ArbGlobalGame.timeLevel));
			ArbGlobalGame.addMes("scoreLevel: " + Integer.toString(ArbGlobalGame.scoreLevel));

			ArbGlobalGame.starLevel = 1;

			boolean isMemory = false;
			int index;

			// A per-level entry is used only when the array is longer than levelIndex and the
			// entry at levelIndex - 1 is set; level 0 maps to entry 0. Example: levelIndex 3 with
			// an array of length 5 uses entry 2.
			if (ArbTypeGame.scoreLevel != null) {
				if (ArbTypeGame.scoreLevel.length > ArbGlobalGame.levelIndex) {
					index = ArbGlobalGame.levelIndex - 1;
					if (index == -1)
						index = 0;
					if (ArbTypeGame.scoreLevel[index] != null)
						isMemory = true;
				}
			}

			if (isMemory) {
				index = ArbGlobalGame.levelIndex - 1;
				if (index == -1)
					index = 0;

				ArbGlobalGame.addMes("Memory_time2: " + Integer.toString(ArbTypeGame.scoreLevel[index].time2));
				ArbGlobalGame.addMes("Memory_time3: " + Integer.toString(ArbTypeGame.scoreLevel[index].time3));

				ArbGlobalGame.addMes("Memory_score2: " + Integer.toString(ArbTypeGame.scoreLevel[index].score2));
				ArbGlobalGame.addMes("Memory_score3: " + Integer.toString(ArbTypeGame.scoreLevel[index].score3));

				// A tier is earned by beating either bound: more points than scoreN, or a
				// timeLevel below timeN. Example: with score3 500 and time3 60, a score of 200
				// with timeLevel 45 still gives 3 stars.
				if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel[index].score3 ||
						ArbGlobalGame.timeLevel < ArbTypeGame.scoreLevel[index].time3) {
					ArbGlobalGame.starLevel = 3;
				} else if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel[index].score2 ||
						ArbGlobalGame.timeLevel < ArbTypeGame.scoreLevel[index].time2) {
					ArbGlobalGame.starLevel = 2;
				}

			} else {
				if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel3 || ArbGlobalGame.timeLevel < ArbTypeGame.timeLevel3) {
					ArbGlobalGame.starLevel = 3;
				} else if (ArbGlobalGame.scoreLevel > ArbTypeGame.scoreLevel2 || ArbGlobalGame.timeLevel < ArbTypeGame.timeLevel2) {
					ArbGlobalGame.starLevel = 2;
				}

				// level awal mendapat bonus satu bintang
				if (ArbGlobalGame.starLevel < 3 && ArbGlobalGame.levelIndex < 10) {
					// Applies only on the fallback path and only below level 10. Example:
					// levelIndex 4 with 1 earned star shows 2, while a 3-star result is not
					// raised.
					ArbGlobalGame.starLevel += 1;
				}
			}

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame071", ex);
		}
	}

	// menampilkan level selesai
	public void showNextLevel() {
		showNextLevel(true);
	}

	// menampilkan level selesai
	public void showNextLevel(final boolean isNext) {

		// Returns without drawing when there is no surface yet or a panel is already open. The
		// sound and the first redraw run on the caller's thread, and the animated panel runs on a
		// new thread.
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		if (ArbGlobalGame.isScrollLevel)
			return;

		ArbGlobalGame.addMes("showNextLevel: Start");

		soundLevelPassed();

		ArbGlobalGame.indexShowInfo = 0;
		ArbGlobalGame.mag.draw();

		Thread tNext = new Thread() {
			@Override
			public void run() {
				try {
					// Input and auto-redraw stop, and isScrollLevel is set before any drawing, so
					// draw no longer repaints the level over the panel and further panel requests
					// are ignored.
					ArbGlobalGame.isKeyButton = false;
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isScrollLevel = true;
					ArbGlobalGame.isKeyboard = false;

					setViewAdmob(false);
					// Zeroes the play, next and replay rects on ArbGlobalGame.mag before the new
					// buttons are placed; an all-zero Rect contains no point under checkRect's
					// strict comparisons.
					startRectLevel();
					ArbGlobalGame.mag.pauseMusic();

					// Stars are computed before any drawing, because the star row below reads
					// starLevel.
					mathStarLevel();

					// menggabungkan bitmap
					Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

					// menentukan rectangle
					Rect rMain = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

					// catatan level
					ArbGlobalGame.mag.draw();
					// Each sleepThread between the draws paces the panel, so its parts appear one
					// after another.
					ArbGlobal.sleepThread(200);

					// The panel is the middle third of the width in horizontal mode and the middle
					// three fifths otherwise, always at full height. Example: vertical mode and
					// width 1080 give p 216, a panel from x 216 to 864, and sControl 648.
					if (ArbTypeGame.screenType == ScreenType.Horizontal) {
						int p = (cDraw.getWidth() / 3);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					} else {
						int p = (cDraw.getWidth() / 5);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					}

					int sControl = rMain.width();

					Paint pSet = new Paint();
					pSet.setColor(ArbTypeGame.levelBackground);
					pSet.setStyle(Paint.Style.FILL_AND_STROKE);
					cDraw.drawRect(rMain, pSet);
					ArbGlobalGame.mag.draw();

					// menentukan text level
					int h = (cDraw.getHeight() / 4);
					int p;

					// Title band: with h a quarter of the height, the band spans the lower third
					// of the first quarter and is inset a tenth of the panel width on each side.
					// Example: height 1920 gives h 480 and y from 320 to 480.
					Rect r = new Rect(rMain.left + (rMain.width() / 10), rMain.top + h - (h / 3), rMain.right - (rMain.width() / 10), rMain.top + h);

					drawText(cDraw, r, R.string.arb_level_cleared, 1);
					ArbGlobalGame.mag.rectLevelMes = new Rect(r);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(200);

					// catatan highscore
					h = (cDraw.getHeight() / 4);

					// The label starts as the third quarter of the height, inset a sixth of the
					// panel width, and is then trimmed by h/4 twice at the top and once at the
					// bottom. Example: h 480 turns y 960 to 1440 into 1200 to 1320.
					r = new Rect(rMain.left + (rMain.width() / 6), rMain.bottom - (h * 2), rMain.right - (rMain.width() / 6), rMain.bottom - h);

					r.top += ((h / 4) * 2);
					r.bottom -= (h / 4);
					drawText(cDraw, r, R.string.arb_new_highscore, 1);

					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(200);

					// The counter rect keeps the label's size and is moved up so it ends a third
					// of its height above the label. Example: a label 120 tall starting at 1200
					// gives a counter from y 1040 to 1160.
					h = r.height();
					r.bottom = (r.top - (h / 3));
					r.top = (r.bottom - h);

					Rect rCn = new Rect(r);

					// status tombol
					h = (cDraw.getHeight() / 4);
					r = new Rect(rMain.left, rMain.bottom - h, rMain.right, rMain.bottom);

					// Buttons are squares a quarter of the panel width wide, with a quarter of
					// that as the gap, and each slot steps right by h + p. Example: sControl 648
					// gives h 162 and p 40, with slots starting 40, 242 and 444 px past the
					// panel's left edge.
					h = (sControl / 4);
					p = (h / 4);
					Rect rPause = new Rect(r.left, r.top, r.left + h, r.top + h);
					rPause.left += p;
					rPause.right += p;

					ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);

					// catatan skor
					int wCn = rCn.width();
					rCn.left += (wCn / 6);
					rCn.right -= (wCn / 6);

					// Counts up to scoreLevel in about 25 frames: only multiples of score and the
					// final value are drawn, each after clearing rCn with the panel colour.
					// Example: scoreLevel 100 gives score 4 and frames 4, 8, ... 100. Below 25,
					// score is 0 and no count is drawn.
					int score = (ArbGlobalGame.scoreLevel / 25);

					if (score != 0) {
						for (int i = 1; i <= ArbGlobalGame.scoreLevel; i++) {
							if (i % score == 0 || i == ArbGlobalGame.scoreLevel) {
								pSet = new Paint();
								pSet.setColor(ArbTypeGame.levelBackground);
								pSet.setStyle(Paint.Style.FILL_AND_STROKE);
								cDraw.drawRect(rCn, pSet);
								drawText(cDraw, rCn, "", i, 4, 1);
								ArbGlobalGame.mag.draw();
								ArbGlobal.sleepThread(10);
							}
						}
					}

					// A non-empty level text is painted over the counter in the same rect.
					if (!ArbGlobalGame.textLevel.equals("")) {
						pSet = new Paint();
						pSet.setColor(ArbTypeGame.levelBackground);
						pSet.setStyle(Paint.Style.FILL_AND_STROKE);
						cDraw.drawRect(rCn, pSet);

						drawText(cDraw, rCn, ArbGlobalGame.textLevel, 1);
						ArbGlobalGame.mag.draw();
						ArbGlobal.sleepThread(250);
					}

					// catatan status
					h = (cDraw.getHeight() / 4);
					// Star row: three squares of button size in the second quarter of the height.
					// The first and third are moved down by p and the middle one is not, so the
					// middle star sits higher.
					r = new Rect(rMain.left, rMain.top + h, rMain.right, rMain.top + (h * 2));

					h = (sControl / 4);
					p = (h / 4);
					Rect r1 = new Rect(r.left, r.bottom - h, r.left + h, r.bottom);
					r1.left += p;
					r1.right += p;
					r1.top += p;
					r1.bottom += p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top -= p;
					r1.bottom -= p;

					// The second star is lit for starLevel 2 or 3 and the third only for 3; this
					// panel always lights the first.
					if (ArbGlobalGame.starLevel >= 2) {
						cDraw.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, r1, null);
					} else {
						cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					}
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top += p;
					r1.bottom += p;

					if (ArbGlobalGame.starLevel >= 3) {
						cDraw.drawBitmap(ArbGlobalGame.mag.getStarTrueBmp(), null, r1, null);
					} else {
						cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					}
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					// The interstitial is requested before the final one-second pause and before
					// the buttons are drawn.
					if (ArbTypeGame.isShowInterstitialLevel) {
						ArbGlobalGame.act.showAdsInterstitial("Level");
					}

					ArbGlobal.sleepThread(1000);

					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelMenu = new Rect(rPause);
					if (indexButtonKey == 2)
						drawSelectKey(cDraw, rPause);
					ArbGlobalGame.mag.draw();

					// With isNext, replay and next fill slots two and three. Without it, slot two
					// stays empty, replay goes to slot three and the next rect is zeroed, so only
					// menu and replay are offered.
					if (isNext) {
						rPause.left += (h + p);
						rPause.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rPause, null);
						ArbGlobalGame.mag.rectLevelReplay = new Rect(rPause);
						ArbGlobalGame.mag.draw();
						rPause.left += (h + p);
						rPause.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelNextBmp(), null, rPause, null);
						ArbGlobalGame.mag.rectLevelNext = new Rect(rPause);
						ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);
						ArbGlobalGame.mag.draw();
					} else {
						rPause.left += (h + p);
						rPause.right += (h + p);
						rPause.left += (h + p);
						rPause.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rPause, null);
						ArbGlobalGame.mag.rectLevelReplay = new Rect(rPause);
						ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);
						ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);
						ArbGlobalGame.mag.draw();
					}

					ArbGlobal.sleepThread(200);

					// simpan settting
					ArbSettingGame.setScoreBest();

					// The best score is saved before input comes back; isScrollLevel stays true,
					// so the panel stays up until something clears it, as setLevel does.
					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyButton = true;
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame342", ex);
				} finally {
					ArbGlobalGame.addMes("showNextLevel: End");
				}
			}
		};
		tNext.start();
	}

	// status level
	public void pauseScoreLevel() {

		// Unlike the result panels, this also returns while isStopTouch is set, so a pause cannot
		// start during level setup or during another panel's animation. It plays no sound and
		// computes no stars.
		if (ArbGlobalGame.isStopTouch)
			return;

		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		if (ArbGlobalGame.isScrollLevel)
			return;

		ArbGlobalGame.addMes("pauseScoreLevel: Start");

		ArbGlobalGame.indexShowInfo = 0;
		ArbGlobalGame.mag.draw();

		Thread tNext = new Thread() {
			@Override
			public void run() {
				try {
					ArbGlobalGame.isKeyButton = false;
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isScrollLevel = true;
					ArbGlobalGame.isKeyboard = false;

					setViewAdmob(false);
					startRectLevel();
					ArbGlobalGame.mag.pauseMusic();

					// menggabungkan bitmap
					Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

					// menentukan rectangle
					Rect rMain = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

					// catatan level
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(100);

					if (ArbTypeGame.screenType == ScreenType.Horizontal) {
						int p = (cDraw.getWidth() / 3);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					} else {
						int p = (cDraw.getWidth() / 5);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					}

					int sControl = rMain.width();

					Paint pSet = new Paint();
					pSet.setColor(ArbTypeGame.levelBackground);
					pSet.setStyle(Paint.Style.FILL_AND_STROKE);
					cDraw.drawRect(rMain, pSet);
					ArbGlobalGame.mag.draw();

					// menentukan text level
					int h = (cDraw.getHeight() / 4);
					int p;

					Rect r = new Rect(rMain.left + (rMain.width() / 10), rMain.top + h - (h / 3), rMain.right - (rMain.width() / 10), rMain.top + h);

					drawText(cDraw, r, R.string.arb_level_pause, 1);
					ArbGlobalGame.mag.rectLevelMes = new Rect(r);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(100);

					// catatan pause
					h = (cDraw.getHeight() / 4);

					r = new Rect(rMain.left + (rMain.width() / 6), rMain.bottom - (h * 2), rMain.right - (rMain.width() / 6), rMain.bottom - h);

					r.top += ((h / 4) * 2);
					r.bottom -= (h / 4);
					drawText(cDraw, r, R.string.arb_pause, 1);

					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(100);

					h = r.height();
					r.bottom = (r.top - (h / 3));
					r.top = (r.bottom - h);

					// status tombol
					h = (cDraw.getHeight() / 4);
					r = new Rect(rMain.left, rMain.bottom - h, rMain.right, rMain.bottom);
					h = (sControl / 4);
					p = (h / 4);
					Rect rPause = new Rect(r.left, r.top, r.left + h, r.top + h);
					rPause.left += p;
					rPause.right += p;

					// Menu, replay and play fill the three slots in order; among the panels drawn
					// here, only the pause panels place a play button, and the next rect is
					// zeroed.
					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelMenu = new Rect(rPause);
					if (indexButtonKey == 2)
						drawSelectKey(cDraw, rPause);
					ArbGlobalGame.mag.draw();

					rPause.left += (h + p);
					rPause.right += (h + p);
					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelReplay = new Rect(rPause);
					ArbGlobalGame.mag.draw();

					rPause.left += (h + p);
					rPause.right += (h + p);
					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelPlayBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelPlay = new Rect(rPause);

					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(100);

					ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);

					// catatan status
					h = (cDraw.getHeight() / 4);
					r = new Rect(rMain.left, rMain.top + h, rMain.right, rMain.top + (h * 2));

					h = (sControl / 4);
					p = (h / 4);
					Rect r1 = new Rect(r.left, r.bottom - h, r.left + h, r.bottom);
					r1.left += p;
					r1.right += p;
					r1.top += p;
					r1.bottom += p;

					// All three stars are drawn unlit, at the same staggered positions as on the
					// result panels.
					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(10);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top -= p;
					r1.bottom -= p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(10);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top += p;
					r1.bottom += p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(10);

					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyButton = true;
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame107", ex);
				} finally {
					ArbGlobalGame.addMes("pauseScoreLevel: End");
				}
			}
		};
		tNext.start();
	}

	// status level
	public void stopScoreLevel() {

		// With isThreadStop, the same panel is drawn from a new thread after a one-second delay;
		// otherwise stopScoreLevel2 runs at once on the caller's thread.
		if (!ArbTypeGame.isThreadStop)
			stopScoreLevel2();
		else {
			Thread tOption = new Thread() {
				@Override
				public void run() {
					try {
						ArbGlobal.sleepThread(1000);

						stopScoreLevel2();
					} catch (Exception ex) {
						ArbGlobalGame.addError("EngineGame107", ex);
					}
				}
			};
			tOption.start();
		}
	}

	private void stopScoreLevel2() {

		// Same guards, layout and buttons as pauseScoreLevel, but with no sleeps and only one
		// redraw at the end, so the panel appears in one step.
		if (ArbGlobalGame.isStopTouch)
			return;

		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		if (ArbGlobalGame.isScrollLevel)
			return;

		ArbGlobalGame.addMes("stopScoreLevel: Start");

		ArbGlobalGame.indexShowInfo = 0;

		try {
			ArbGlobalGame.isKeyButton = false;
			ArbGlobalGame.isStopTouch = true;
			ArbGlobalGame.isAutoDraw = false;
			ArbGlobalGame.isScrollLevel = true;
			ArbGlobalGame.isKeyboard = false;

			setViewAdmob(false);
			startRectLevel();
			ArbGlobalGame.mag.pauseMusic();

			// menggabungkan bitmap
			Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

			// menentukan rectangle
			Rect rMain = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

			if (ArbTypeGame.screenType == ScreenType.Horizontal) {
				int p = (cDraw.getWidth() / 3);
				rMain.left += p;
				rMain.right = (cDraw.getWidth() - p);
			} else {
				int p = (cDraw.getWidth() / 5);
				rMain.left += p;
				rMain.right = (cDraw.getWidth() - p);
			}

			int sControl = rMain.width();

			Paint pSet = new Paint();
			pSet.setColor(ArbTypeGame.levelBackground);
			pSet.setStyle(Paint.Style.FILL_AND_STROKE);
			cDraw.drawRect(rMain, pSet);

			// menentukan text level
			int h = (cDraw.getHeight() / 4);
			int p;

			Rect r = new Rect(rMain.left + (rMain.width() / 10), rMain.top + h - (h / 3), rMain.right - (rMain.width() / 10), rMain.top + h);

			drawText(cDraw, r, R.string.arb_level_pause, 1);
			ArbGlobalGame.mag.rectLevelMes = new Rect(r);

			// catatan pause
			h = (cDraw.getHeight() / 4);

			r = new Rect(rMain.left + (rMain.width() / 6), rMain.bottom - (h * 2), rMain.right - (rMain.width() / 6),
					rMain.bottom - h);
			r.top += ((h / 4) * 2);
			r.bottom -= (h / 4);
			drawText(cDraw, r, R.string.arb_pause, 1);
			h = r.height();
			r.bottom = (r.top - (h / 3));
			r.top = (r.bottom - h);

			// status tombol
			h = (cDraw.getHeight() / 4);
			r = new Rect(rMain.left, rMain.bottom - h, rMain.right, rMain.bottom);
			h = (sControl / 4);
			p = (h / 4);
			Rect rPause = new Rect(r.left, r.top, r.left + h, r.top + h);
			rPause.left += p;
			rPause.right += p;

			cDraw.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rPause, null);
			ArbGlobalGame.mag.rectLevelMenu = new Rect(rPause);
			if (indexButtonKey == 2)
				drawSelectKey(cDraw, rPause);

			rPause.left += (h + p);
			rPause.right += (h + p);
			cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rPause, null);
			ArbGlobalGame.mag.rectLevelReplay = new Rect(rPause);

			rPause.left += (h + p);
			rPause.right += (h + p);
			cDraw.drawBitmap(ArbGlobalGame.mag.getLevelPlayBmp(), null, rPause, null);
			ArbGlobalGame.mag.rectLevelPlay = new Rect(rPause);
			ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);

			h = (cDraw.getHeight() / 4);
			r = new Rect(rMain.left, rMain.top + h, rMain.right, rMain.top + (h * 2));

			h = (sControl / 4);
			p = (h / 4);
			Rect r1 = new Rect(r.left, r.bottom - h, r.left + h, r.bottom);
			r1.left += p;
			r1.right += p;
			r1.top += p;
			r1.bottom += p;

			cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);

			r1.left += (h + p);
			r1.right += (h + p);
			r1.top -= p;
			r1.bottom -= p;

			cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);

			r1.left += (h + p);
			r1.right += (h + p);
			r1.top += p;
			r1.bottom += p;

			cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1,
					null);

			ArbGlobalGame.mag.draw();

			ArbGlobalGame.isAutoDraw = true;
			ArbGlobalGame.isStopTouch = false;
			ArbGlobalGame.isKeyButton = true;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame107", ex);
		} finally {
			ArbGlobalGame.addMes("stopScoreLevel: End");
		}
	}

	// seri level
	public void showTiedLevel() {
		// Tied and failed results share one panel, and only the title text differs.
		showFailedLevel(ArbGlobalGame.act.getString(R.string.arb_level_tied), true);
	}

	// gagal level
	public void showFailedLevel() {
		showFailedLevel(ArbGlobalGame.act.getString(R.string.arb_level_failed), true);
	}

	public void showFailedLevel(boolean isAds) {
		showFailedLevel(ArbGlobalGame.act.getString(R.string.arb_level_failed), isAds);
	}

	// gagal level
	public void showFailedLevel(final String sText, final boolean isAds) {

		// Same guards as showNextLevel. No stars are computed, and all three are drawn unlit.
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		if (ArbGlobalGame.isScrollLevel)
			return;

		ArbGlobalGame.addMes("showFailedLevel: Start");

		soundLevelFailed();

		ArbGlobalGame.indexShowInfo = 0;
		ArbGlobalGame.mag.draw();

		Thread tNext = new Thread() {
			@Override
			public void run() {
				try {
					ArbGlobalGame.isKeyButton = false;
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isScrollLevel = true;
					ArbGlobalGame.isKeyboard = false;

					setViewAdmob(false);
					startRectLevel();
					ArbGlobalGame.mag.pauseMusic();
					// menggabungkan bitmap
					Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

					// menentukan rectangle
					Rect rMain = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

					// catatan level
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(200);

					if (ArbTypeGame.screenType == ScreenType.Horizontal) {
						int p = (cDraw.getWidth() / 3);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					} else {
						int p = (cDraw.getWidth() / 5);
						rMain.left += p;
						rMain.right = (cDraw.getWidth() - p);
					}

					int sControl = rMain.width();

					Paint pSet = new Paint();
					pSet.setColor(ArbTypeGame.levelBackground);
					pSet.setStyle(Paint.Style.FILL_AND_STROKE);
					cDraw.drawRect(rMain, pSet);
					ArbGlobalGame.mag.draw();

					// menentukan text level
					int h = (cDraw.getHeight() / 4);
					int p;

					Rect r = new Rect(rMain.left + (rMain.width() / 10),
							rMain.top + h - (h / 3), rMain.right - (rMain.width() / 10),
							rMain.top + h);

					// sText is drawn twice: as the title here and again in the larger label band
					// of the third quarter.
					drawText(cDraw, r, sText, 1);
					ArbGlobalGame.mag.rectLevelMes = new Rect(r);
					ArbGlobalGame.mag.draw();

					ArbGlobal.sleepThread(200);

					h = (cDraw.getHeight() / 4);

					r = new Rect(rMain.left + (rMain.width() / 6),
							rMain.bottom - (h * 2), rMain.right - (rMain.width() / 6),
							rMain.bottom - h);
					r.top += ((h / 4) * 2);
					r.bottom -= (h / 4);
					drawText(cDraw, r, sText, 1);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(200);

					// An interstitial is requested only when failed-level and level interstitials
					// are both enabled and isAds is true, while the one-second pause happens
					// whenever isShowInterstitialFailed is set.
					if (ArbTypeGame.isShowInterstitialFailed) {
						if (ArbTypeGame.isShowInterstitialLevel && isAds)
							ArbGlobalGame.act
									.showAdsInterstitial("Level");
						ArbGlobal.sleepThread(1000);
					}

					// status tombol
					r = new Rect(rMain.left, rMain.bottom - h, rMain.right, rMain.bottom);
					h = (sControl / 4);
					p = (h / 4);
					Rect rPause = new Rect(r.left, r.top, r.left + h, r.top + h);
					rPause.left += p;
					rPause.right += p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelMenu = new Rect(rPause);
					if (indexButtonKey == 2)
						drawSelectKey(cDraw, rPause);
					ArbGlobalGame.mag.draw();

					// Slot two is skipped and replay takes slot three; the play and next rects are
					// zeroed, so menu and replay are the only buttons.
					rPause.left += (h + p);
					rPause.right += (h + p);
					ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);

					ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);
					rPause.left += (h + p);
					rPause.right += (h + p);
					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rPause, null);
					ArbGlobalGame.mag.rectLevelReplay = new Rect(rPause);
					ArbGlobalGame.mag.draw();

					ArbGlobal.sleepThread(200);

					h = (cDraw.getHeight() / 4);
					r = new Rect(rMain.left, rMain.top + h, rMain.right, rMain.top + (h * 2));

					h = (sControl / 4);
					p = (h / 4);
					Rect r1 = new Rect(r.left, r.bottom - h, r.left + h, r.bottom);
					r1.left += p;
					r1.right += p;
					r1.top += p;
					r1.bottom += p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top -= p;
					r1.bottom -= p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null, r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					r1.left += (h + p);
					r1.right += (h + p);
					r1.top += p;
					r1.bottom += p;

					cDraw.drawBitmap(ArbGlobalGame.mag.getStarFalseBmp(), null,
							r1, null);
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(250);

					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyButton = true;
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame087", ex);
				} finally {
					ArbGlobalGame.addMes("showFailedLevel: End");
				}
			}
		};
		tNext.start();
	}

	// key button
	public void eventKeyButton(StateKey keyButton) {

	}

	// key move
	public void eventKeyMove() {

	}

	// event key scroul level
	public void eventKeyScroulLevel(StateKey keyButton) {

	}

	// mengganti state key
	public void changeStateKey(StateKey keyButton) {

	}

	// informasi
	public void startInfo() {
		// Does nothing unless score info is enabled. Both labels are laid out right to left,
		// ending at the left edge of ArbGlobalGame.mag.rectKeyInfo, with the info row height as
		// the unit: score is 5 units wide, then a 1-unit gap, then level 3 units wide, each inset
		// a tenth of the height top and bottom. Example: height 100 and a left edge at 1000 give
		// score at x 500 to 1000 and level at x 100 to 400.
		if (!ArbTypeGame.isInfoScore)
			return;

		try {
			int width = ArbGlobalGame.mag.rectInfo.height();
			int p = (ArbGlobalGame.mag.rectInfo.height() / 10);

			int l = (ArbGlobalGame.mag.rectKeyInfo.left);

			rectInfoScore = new Rect(l - (width * 5),
					ArbGlobalGame.mag.rectInfo.top + p, l,
					ArbGlobalGame.mag.rectInfo.bottom - p);

			rectInfoLevel = new Rect(rectInfoScore);
			rectInfoLevel.right = (rectInfoScore.left - width);
			rectInfoLevel.left = (rectInfoLevel.right - (width * 3));

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame048", ex);
		}
	}

	// draw informasi
	public void drawInfo(Canvas cDraw) {
		try {
			// Shows the running total scoreValue, not the current level's score, next to the level
			// number.
			drawText(cDraw, rectInfoScore, R.string.arb_score, ArbGlobalGame.scoreValue, 6, 1);
			drawText(cDraw, rectInfoLevel, ArbGlobalGame.act.getString(R.string.arb_level) + " " + Integer.toString(ArbGlobalGame.levelIndex), 1);
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame047", ex);
		}
	}

	// animasi nomor level
	public void drawLevelShow(Canvas cDraw) {
		try {
			// An indexLevelShow of 0 hides the banner. Values 1 to 10 from threadLevel inset the
			// band by (11 - index) twenty-seconds of its size on each side, so the text grows.
			// Example: a band width of 660 gives wh 30, and index 1 leaves 60 px of width while
			// index 10 leaves 600.
			if (indexLevelShow == 0)
				return;

			Rect r = new Rect(rectLevelFull);

			int wh = (rectLevelFull.width() / 22);
			int hh = (rectLevelFull.height() / 22);

			r.left += (wh * (11 - indexLevelShow));
			r.right -= (wh * (11 - indexLevelShow));

			r.top += (hh * (11 - indexLevelShow));
			r.bottom -= (hh * (11 - indexLevelShow));

			drawText(cDraw, r, R.string.arb_level, ArbGlobalGame.levelIndex, 2, 1);

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame083", ex);
		}
	}

	// loading
	public void drawWait(Canvas cDraw) {

		// Draws only after startMath has loaded the frames and while indexWait is 0 or more;
		// hideWait sets it to -1.
		if (bmpWait == null)
			return;

		try {
			if (ArbTypeGame.isLoadWait) {
				if (indexWait >= 0)
					cDraw.drawBitmap(bmpWait[indexWait], null, rectWait, null);
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame113", ex);
		}
	}

	// text animasi
	public void drawTextShow(Canvas cDraw) {
		try {
			// An empty textAnimation means no text overlay.
			if (!ArbGlobalGame.textAnimation.equals("")) {
				drawText(cDraw, rectTextFull, ArbGlobalGame.textAnimation, 1);
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame083", ex);
		}
	}

	public void threadLevel() {
		try {

			// loading
			indexLevelShow = 0;

			// Ten frames are drawn back to back through ArbGlobalGame.mag.drawGame, with no sleep
			// in this loop; resetting to 0 afterwards hides the banner.
			for (int i = 0; i < 10; i++) {
				indexLevelShow += 1;
				ArbGlobalGame.mag.drawGame();
			}
			indexLevelShow = 0;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame103", ex);
		}
	}

	/**
	 * Hook, empty here; setLevel calls it directly when level threading is off and then marks the
	 * level ready.
	 */
	public void newGame() {

	}

	/**
	 * Hooks around threaded level setup, empty here: this one runs on the caller's thread, and the
	 * before and after hooks run on the worker around the reveal animation.
	 */
	public void backgroundLevelThread(final int iLevel) {

	}

	public void beforeLevelThread(final int iLevel, final boolean isReset) {

	}

	public void afterLevelThread(final int iLevel, final boolean isReset) {

	}

	public void sleepThread(long iTime) {
		ArbGlobal.sleepThread(iTime);
	}

	// mulai thread
	public void startThread() {
		// Sets the same four flags as the start of setLevelThread; endThread undoes them.
		ArbGlobalGame.isStopTouch = true;
		ArbGlobalGame.isAutoDraw = false;
		ArbGlobalGame.isKeyboard = false;
		ArbGlobalGame.isPause = true;
	}

	// selesai thread
	public boolean endThread() {

		// With a level panel on screen, touch comes back but the keyboard stays off and
		// isScrollLevel stays true; returns false. Otherwise play resumes fully and it returns
		// true.
		if (ArbGlobalGame.isScrollLevel) {
			ArbGlobalGame.isStopTouch = false;
			ArbGlobalGame.isAutoDraw = true;
			ArbGlobalGame.isScrollLevel = true;
			ArbGlobalGame.isKeyboard = false;
			return false;
		} else {
			ArbGlobalGame.isAutoDraw = true;
			ArbGlobalGame.isStopTouch = false;
			ArbGlobalGame.isKeyboard = true;
			ArbGlobalGame.isPause = false;
			return true;
		}
	}

	// suara level loading
	private void soundLevelLoading() {
		// Only a positive raw resource ID is played, and a result of 0 or less is skipped.
		int rawID = ArbFile.getRawID(ArbGlobalGame.act, "level_loading");
		if (rawID > 0)
			ArbGlobalGame.mag.playSound(rawID);
	}

	// suara level gagal
	private void soundLevelFailed() {
		int rawID = ArbFile.getRawID(ArbGlobalGame.act, "level_failed");
		if (rawID > 0)
			ArbGlobalGame.mag.playSound(rawID);
	}

	// suara level selesai
	private void soundLevelPassed() {
		int rawID = ArbFile.getRawID(ArbGlobalGame.act, "level_passed");
		if (rawID > 0)
			ArbGlobalGame.mag.playSound(rawID);
	}

	// setGift
	public void setGiftRewarded() {

	}

	// event detik
	public void onSecondsEvent() {

	}

	// event interaksi
	public void onMoveEvent(float x, float y) {

	}

	// event down interaksi
	public void onDownEvent(float x, float y) {

	}

	// Interaksi selesai
	public void onUpEvent(float x, float y) {
		// Taps are ignored while a setup or panel thread has stopped touch, and a tap inside the
		// exit square opens the pause panel.
		if (ArbGlobalGame.isStopTouch)
			return;

		if (ArbTypeGame.exitGame != ExitGame.None) {
			if (checkRect(rectExitGame, x, y)) {
				pauseScoreLevel();
			}
		}
	}

	// complition media
	public void completionMedia(int indexID) {

	}

	// mengatur pesan
	public void showMessagePro(int iMessage, int iCoint) {

	}

	// mengatur pemain baru
	public void setPlayerStart() {

	}

	// draw select key button
	public void drawSelectKey(Canvas cDraw, Rect r) {
		// Works on a copy, so the button rect stored on ArbGlobalGame.mag keeps its size while the
		// highlight is drawn inside it.
		Rect rCn = new Rect(r);
		ArbGlobalGame.animation.inflateRect(rCn, rCn.width() / -9, rCn.height() / -9);
		cDraw.drawBitmap(ArbGlobalGame.mag.bmpSelectKey, null, rCn, null);
	}

	// back press
	public void onBackPressed() {

	}

	public boolean checkRect(Rect r, float fX, float fY) {

		if (r == null)
			return false;

		// Strict comparisons exclude the edges, so a zero-width or zero-height rect, such as the
		// zeroed panel rects, never matches. Example: for (0,0,100,100), x 0 misses and x 50 hits.
		if (r.left < fX && r.right > fX && r.top < fY && r.bottom > fY)
			return true;
		else
			return false;
	}

	public void hideWait() {
		// -1 is the hidden state that drawWait checks.
		indexWait = -1;
	}

	public void nextWait() {
		indexWait += 1;
		// Cycles from 0 to 7, and a negative value, such as the one after hideWait, restarts at 0.
		// Example: 7 becomes 0, and -1 becomes 0.
		if (indexWait > 7 || indexWait < 0)
			indexWait = 0;
	}

	public void clickParts(final int iIndex) {

	}

	public Random random = new Random();

	/**
	 * The level passed to the last setLevel call.
	 */
	public int holdLevel = 0;
	private int indexWait = -1;
	private Bitmap[] bmpWait;

	/**
	 * The level background with level content already painted; drawBackground copies it onto every
	 * frame.
	 */
	public Bitmap bmpBack;
	public Bitmap bmpAds;
	/**
	 * Play area. It must be set before the first setLevel, since startAds and startMath read and
	 * adjust it.
	 */
	public Rect rectMain;
	public Rect rectAds;

	public Rect rectInfoScore;
	public Rect rectInfoLevel;

	public Rect rectLevelFull;
	public Rect rectTextFull;

	private Rect rectWait;

	private Rect rectExitGame;
	public Bitmap[] bmpOptionGame;

	/**
	 * True from startMath until destroy; it gates layout creation in setLevel and level drawing in
	 * drawLevelBack.
	 */
	public boolean isStartMath = false;
	/**
	 * False while a level is being set up, and true once newGame or the level thread has finished.
	 */
	public boolean isEndSetLevel = false;

	private boolean isErrorAdmob = false;

	private int indexButtonKey = -1;

	/**
	 * 0 hides the level-number banner, and threadLevel steps it from 1 to 10.
	 */
	private int indexLevelShow = 0;


	public static void addError(String processName, Exception ex) {
		ArbGlobalGame.addError(processName,  ex);
	}

	public void addProcess(String processName) {
		ArbGlobalGame.addProcess(processName);		
	}

	public void addMes(String processName) {
		ArbGlobalGame.addMes(processName);		
	}

	// menampilkan game
	public void drawGame(){
		ArbGlobalGame.mag.drawGame();
	}

	public void destroy() {
		try {
			ArbGlobalGame.addProcess("Destroy", "ArbAnimationGame");

			// Frees the bitmaps loaded in startMath, each under the same condition used to load
			// it, and clears isStartMath so the next setLevel lays out and loads again.
			// bmpOptionGame is created only in startMath, so this expects startMath to have run.
			if (ArbTypeGame.isLoadWait) {
				if (bmpWait != null) {
					for (int i = 0; i < bmpWait.length; i++) {
						ArbGlobalGame.freeBitmap(bmpWait[i]);
						bmpWait[i] = null;
					}
					bmpWait = null;
					ArbGlobalGame.addMesDestroy("bmpWait");
				}
			}

			if (bmpAds != null) {
				if (!ArbTypeGame.adsBannerID.equals(""))
					if (ArbTypeGame.typeAdmob == TypeAdmob.InPlay
						&& ArbTypeGame.wayAdmob == WayAdmob.TopPlace) {
					ArbGlobalGame.freeBitmap(bmpAds);
					bmpAds = null;
					ArbGlobalGame.addMesDestroy("top_ads");
				}
			}
			for (int i = 0; i < bmpOptionGame.length; i++) {
				ArbGlobalGame.freeBitmap(bmpOptionGame[i]);
				bmpOptionGame[i] = null;
			}
			ArbGlobalGame.addMesDestroy("option_game");

			isStartMath = false;

		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame104", ex);
		}
	}

	// bitmap pilihan
	public Bitmap getOptionSelectBitmap() {
		return bmpOptionGame[0];
	}

	// bitmap tombol keluar
	public Bitmap getOptionExitBitmap() {
		return bmpOptionGame[2];
	}

	// menampilkan level menang
	public void showWinLevel() {
		showWinLevel(true);
	}

	// menampilkan level menang
	public void showWinLevel(boolean isNext) {
		showWinLevel(isNext, "");
	}

	// reset rectangle tombol level
	public void startRectLevel() {
		// Zeroes three hit rects but leaves rectLevelMenu, which every panel sets again.
		ArbGlobalGame.mag.rectLevelPlay = new Rect(0, 0, 0, 0);
		ArbGlobalGame.mag.rectLevelNext = new Rect(0, 0, 0, 0);
		ArbGlobalGame.mag.rectLevelReplay = new Rect(0, 0, 0, 0);
	}

	// menampilkan level menang
	public void showWinLevel(final boolean isNext, final String sWin) {

		// Same flow as showNextLevel, with a win image between the title and the buttons and
		// optional text sWin below it. step records how far the thread got, so the error message
		// shows the stage that failed.
		if (ArbGlobalGame.surface.bmpDraw == null)
			return;

		if (ArbGlobalGame.isScrollLevel)
			return;

		ArbGlobalGame.addMes("showWinLevel: Start");

		soundLevelPassed();

		ArbGlobalGame.indexShowInfo = 0;
		ArbGlobalGame.mag.draw();

		Thread tWin = new Thread() {
			@Override
			public void run() {
				int step = 0;
				try {
					ArbGlobalGame.isKeyButton = false;
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isScrollLevel = true;
					ArbGlobalGame.isKeyboard = false;

					setViewAdmob(false);
					startRectLevel();

					ArbGlobalGame.mag.pauseMusic();
					step = 1;

					mathStarLevel();

					// menggabungkan bitmap
					Canvas cDraw = new Canvas(ArbGlobalGame.surface.bmpDraw);

					// menentukan rectangle
					Rect rMin = new Rect(0, 0, cDraw.getWidth(), cDraw.getHeight());

					// catatan level
					ArbGlobalGame.mag.draw();
					ArbGlobal.sleepThread(400);
					step = 2;

					if (ArbTypeGame.screenType == ScreenType.Horizontal) {
						int p = (cDraw.getWidth() / 3);
						rMin.left += p;
						rMin.right = (cDraw.getWidth() - p);
					} else {
						int p = (cDraw.getWidth() / 5);
						rMin.left += p;
						rMin.right = (cDraw.getWidth() - p);
					}

					int sControl = rMin.width();
					step = 3;

					Paint pSet = new Paint();
					pSet.setColor(ArbTypeGame.levelBackground);
					pSet.setStyle(Paint.Style.FILL_AND_STROKE);
					cDraw.drawRect(rMin, pSet);
					ArbGlobalGame.mag.draw();

					// menentukan text level
					int h = (cDraw.getHeight() / 5);
					int p;
					step = 4;

					// This panel works in fifths of the height: the title ends at one fifth, and
					// the button row starts one fifth above the bottom.
					Rect r = new Rect(rMin.left + (rMin.width() / 10),
							rMin.top + h - (h / 3), rMin.right - (rMin.width() / 10),
							rMin.top + h);

					// A non-empty textLevel replaces the default winner title.
					if (!ArbGlobalGame.textLevel.equals(""))
						drawText(cDraw, r, ArbGlobalGame.textLevel, 1);
					else
						drawText(cDraw, r, R.string.arb_winner, 1);

					ArbGlobalGame.mag.rectLevelMes = new Rect(r);
					ArbGlobalGame.mag.draw();
					int wt = r.bottom;

					ArbGlobal.sleepThread(400);

					h = (cDraw.getHeight() / 5);
					step = 5;
					Rect rCn;

					// status tombol
					Rect rPause = new Rect(rMin.left, rMin.bottom - h, rMin.right, rMin.bottom);
					h = (sControl / 4);
					p = (h / 4);

					int wtAds;
					rCn = new Rect(rPause.left, rPause.top, rPause.left + h, rPause.top + h);
					rCn.left += p;
					rCn.right += p;
					step = 6;

					// gambar menang di antara text dan tombol
					wtAds = rCn.top;
					Rect rWin;
					int pWin;
					// The win image is the largest square between the title bottom wt and the
					// button top wtAds. If the panel width fits in that gap, the side is the panel
					// width, centred vertically; otherwise the side is the gap, centred
					// horizontally. Example: height 1920 and panel width 648 give wt 384 and wtAds
					// 1536, a gap of 1152, pWin 252, and a square from y 636 to 1284.
					if (sControl < (wtAds - wt)) {
						pWin = (wtAds - wt - rMin.width()) / 2;
						rWin = new Rect(rMin.left, wt + pWin, rMin.right, wt
								+ rMin.width() + pWin);
					} else {
						pWin = (rMin.width() - (wtAds - wt)) / 2;
						rWin = new Rect(rMin.left + pWin, wt, rMin.left + pWin + (wtAds - wt), wtAds);
					}
					inflateRect(rWin, rWin.width() / -25);

					cDraw.drawBitmap(ArbGlobalGame.mag.bmpWin, null, rWin, null);
					ArbGlobalGame.mag.draw();
					int wtTry = rWin.bottom;
					step = 7;

					if (ArbTypeGame.isShowInterstitialLevel) {
						ArbGlobalGame.act.showAdsInterstitial("Level");
					}

					ArbGlobal.sleepThread(1000);

					cDraw.drawBitmap(ArbGlobalGame.mag.getLevelMenuBmp(), null, rCn, null);
					ArbGlobalGame.mag.rectLevelMenu = new Rect(rCn);
					if (indexButtonKey == 2)
						drawSelectKey(cDraw, rCn);
					ArbGlobalGame.mag.draw();

					step = 8;
					// The buttons follow the same slot rules as showNextLevel.
					if (isNext) {
						rCn.left += (h + p);
						rCn.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rCn, null);
						ArbGlobalGame.mag.rectLevelReplay = new Rect(rCn);
						ArbGlobalGame.mag.draw();
						if (indexButtonKey == 1)
							drawSelectKey(cDraw, rCn);

						rCn.left += (h + p);
						rCn.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelNextBmp(), null, rCn, null);
						ArbGlobalGame.mag.rectLevelNext = new Rect(rCn);
						if (indexButtonKey == 0)
							drawSelectKey(cDraw, rCn);
						ArbGlobalGame.mag.draw();
					} else {
						rCn.left += (h + p);
						rCn.right += (h + p);

						rCn.left += (h + p);
						rCn.right += (h + p);
						cDraw.drawBitmap(ArbGlobalGame.mag.getLevelReplayBmp(), null, rCn, null);
						ArbGlobalGame.mag.rectLevelReplay = new Rect(rCn);
						if (indexButtonKey == 0)
							drawSelectKey(cDraw, rCn);
						ArbGlobalGame.mag.draw();
					}
					step = 9;

					ArbGlobal.sleepThread(400);

					// A non-empty sWin is drawn between the bottom of the win image and the top of
					// the replay button, across the title's horizontal extent.
					if (!sWin.equals("")) {
						Rect r2 = new Rect(
								ArbGlobalGame.mag.rectLevelMes);
						r2.top = wtTry;
						r2.bottom = ArbGlobalGame.mag.rectLevelReplay.top;

						drawText(cDraw, r2, sWin, 1);
						ArbGlobalGame.mag.draw();
						ArbGlobal.sleepThread(200);
					}
					step = 10;
					// status tombol
					ArbGlobalGame.mag.rectLevelPlay = new Rect(
							0, 0, 0, 0);

					// simpan settting
					ArbSettingGame.setScoreBest();

					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyButton = true;
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame095", ex);
					ArbGlobalGame.showMes(ArbGlobalGame.act, ex.getMessage() + "__" + Integer.toString(step));
				} finally {
					ArbGlobalGame.addMes("showWinLevel: End");
				}
			}
		};
		tWin.start();
	}

}
