/*
 * Runs the game as an Android activity built on an ad-enabled base class. On creation it registers
 * itself in the shared ArbGlobalGame state, fills a 1000-slot name table with empty strings, loads
 * settings, sets the game view and starts a background thread. That thread waits for the first
 * draw to finish, then runs the splash and the menu. Lifecycle, key and media callbacks are
 * forwarded to ArbGlobalGame.mag, surface and animation, which onResume, onPause and the key
 * handlers use without null checks. isDoubleClose is raised only when that thread ends, and from
 * then on exiting takes two back presses.
 */
package arb.mhm.arbgameengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;

import arb.mhm.arbadmob.ArbGamesAdmob;
import arb.mhm.arbads.ArbMoreOnline;
import arb.mhm.arbstandard.ArbDeveloper;
import arb.mhm.arbstandard.ArbGlobal;
import arb.mhm.arbstandard.ArbInternet;

//*************************************************
//ArbActivityGame.java
//*************************************************

public  class ArbActivityGame extends ArbGamesAdmob implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Uses ArbViewGame as the content view; it is public and not final, so a subclass can override
	 * it to supply a different view.
	 */
	public void startActivityGame(){
		setContentView(new ArbViewGame(this)); 
	}
	 
	/**
	 * Empty hook that onCreate calls after settings are loaded and before the view is created.
	 */
	public void reloadLanguage(){
		
	}
	
	/**
	 * Set only in the finally block of the start-up thread, so back presses during the splash go
	 * straight to doubleClose() with no two-press check.
	 */
	public boolean isDoubleClose = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// act must be set first, because later steps reach the activity through it, such as
			// the vibrator lookup below.
			ArbGlobalGame.act = this;
			// Each of the 1000 slots starts as an empty string rather than null.
			ArbGlobalGame.heapedBitmap = new String[1000];
			for (int i = 0; i < ArbGlobalGame.heapedBitmap.length; i++) {
				ArbGlobalGame.heapedBitmap[i] = "";
			}
			ArbGlobalGame.typePage = ArbGlobalGame.TypePage.None;
			ArbGlobalGame.addMes("onCreate");
			// openConnection also calls startSettingGame, so the settings are loaded before
			// reloadLanguage runs and before the view is created.
			openConnection();
			reloadLanguage();
			startActivityGame();
			startSettingThread();
		} catch (Exception e) {
			ArbGlobalGame.addError("EngineGame331", e);
		}
		
		// This is a separate try block, so a failure above does not skip it; if the lookup throws,
		// vibrator is set to null and vibrate() does nothing.
		try {
			if (ArbTypeGame.isEnableVibrator) {
				vibrator = (Vibrator) ArbGlobalGame.act.getSystemService(Context.VIBRATOR_SERVICE);
			}
		} catch (Exception ex) {
			vibrator = null;
		}
	}
	 
	private Vibrator vibrator;

	/**
	 * Vibrates for 100 ms only when the engine flag and the user setting are both on and the
	 * service was obtained; any exception is ignored.
	 */
	public void vibrate() {
		try{
		if (ArbTypeGame.isEnableVibrator) {
			if (ArbSettingGame.isVibrator) {
				if (vibrator != null) {
					vibrator.vibrate(100);
				}
			}
		}	
		}catch(Exception ex){

		}
	}
	
	public void startSettingThread() {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Polls with short sleeps until isStartDraw turns false, so the splash starts
					// only after the view has begun drawing.
					while (ArbGlobalGame.isStartDraw) {
						ArbGlobal.sleepThread(1);
					}
					ArbGlobalGame.typePage = ArbGlobalGame.TypePage.Splash;
					// Auto drawing, touch and key input are switched off while the splash and menu
					// are prepared; the finally block turns them back on even if a step throws.
					ArbGlobalGame.isAutoDraw = false;
					ArbGlobalGame.isStopTouch = true;
					ArbGlobalGame.isKeyButton = false;
					ArbGlobalGame.mag.drawSplash();
					ArbGlobalGame.mag.hideSplash();
					ArbGlobalGame.mag.showMenu(false);
					// startAds2 posts its work to the UI thread, because this code runs on the
					// background thread.
					startAds2();

				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame021", ex);
				} finally {
					ArbGlobalGame.isAutoDraw = true;
					ArbGlobalGame.isStopTouch = false;
					ArbGlobalGame.isKeyButton = true;
					isDoubleClose = true;
				}
			}
		};
		thread.start();
	}
	private void startAds2() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					createStartAds();
					ArbSettingGame.setIndexMoreGames();
					if (ArbMoreOnline.isShowAds()) {
						showStoreOnline();
					}
				} catch (Exception ex) {
					ArbGlobalGame.addError("EngineGame079", ex);
				}
			}
		});
	}

	/**
	 * Returns true on both paths; a failure is only logged.
	 */
	public boolean openConnection() {
		try {
			ArbGlobalGame.addMes("openConnection");
			ArbGlobalGame.openConnection();
			startSettingGame();
			return true;
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame125", ex);
			return true;
		}
	}

	public void showMessageProcess(){
		ArbProcessGame process = new ArbProcessGame(ArbGlobalGame.act);
		process.execute(false,"");
	}
	
	/**
	 * Leaves the exit decision to mag; when it returns true, the default back handling closes the
	 * activity.
	 */
	public boolean doubleClose() {
		return ArbGlobalGame.mag.doubleClose();
	}

	@Override
	public void onResume() {
		super.onResume();
		ArbGlobalGame.surface.Resume();
	}
	 
	@Override
	public void onPause() {
	super.onPause();
	ArbGlobalGame.mag.onPause();
	ArbGlobalGame.surface.Pause();
	}
	
	/**
	 * Set on the first back press and cleared 2000 ms later, so only a second press inside that
	 * window reaches doubleClose().
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackPressed() {
		// animation is told about every back press before any exit logic runs.
		ArbGlobalGame.animation.onBackPressed();
		if (isDoubleClose) {
			if (doubleBackToExitPressedOnce) {
				if (doubleClose()) {
					super.onBackPressed();
				}
				return;
			}
			
			doubleBackToExitPressedOnce = true;

			// Example: a press at 0 s sets the flag, a press at 1.5 s calls doubleClose(), and a
			// press at 2.5 s counts as a first press again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);

			return;
		} else {
			if (doubleClose()) {
				super.onBackPressed();
			}
		}
	}
	
	//********************* Standart *********************
	 
	public void closeAll() {
		try {
			if(ArbGlobalGame.surface != null){
			ArbGlobalGame.surface.StopAll();
			}
			super.finish();
			
            // When isCloseAppFinish is set, the process is also ended after finish(); any
            // exception in this method is ignored.
            if(ArbTypeGame.isCloseAppFinish){
			System.exit(0);
            }
		} catch (Exception ex) {
		}
	}

	/**
	 * Does anything only when ArbDeveloper.isViewMes is set; it then runs ArbProcessGame on the UI
	 * thread.
	 */
	public void showStore() {
		if (ArbDeveloper.isViewMes) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMessageProcess();
				}
			});
		}
	}
	
	/**
	 * When isViewMes is set, shows a test interstitial instead of sharing the app.
	 */
	public void shareApp() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ArbDeveloper.isViewMes) {
					showAdsInterstitial("Test");
				} else {
					ArbInternet.shareApp(ArbActivityGame.this);
				}
			}
		});
	}
	
	public void showStoreOnline() {
		// Skipped unless ArbTypeGame.isMoreStore is set; otherwise ArbMoreOnline is built on the
		// UI thread with "games_new".
		if (!ArbTypeGame.isMoreStore) {
			return;
		}
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						new ArbMoreOnline(ArbActivityGame.this,"games_new");
					} catch (Exception ex) {
						ArbGlobalGame.addError("EngineGame128", ex);
					}
				}
			});
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame128", ex);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is passed to the default handler so that onBackPressed runs its exit logic.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Direction keys set their state on key down, and onKeyUp resets it to None; the checks
		// run in order left, right, up, down, so the first matching setting wins.
		ArbGlobalGame.mag.isDrawKey = false;
		if (keyCode == ArbSettingGame.joystickLeft) {
		    ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Left);
		    ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Left);
			return true;
		}else if (keyCode == ArbSettingGame.joystickRight) {
			ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Right);
			ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Right);
			return true;
		}else if (keyCode == ArbSettingGame.joystickTop) {
			ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Up);
			ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Up);
			return true;
		}else if (keyCode == ArbSettingGame.joystickBottom) {
			ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.Down);
			ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Down);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return super.onKeyUp(keyCode, event);
			} else if (ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Option) {
				ArbGlobalGame.mag.changeKey(keyCode);
				return true;
			} else 	if (keyCode == ArbSettingGame.joystickA) {
				ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.A);
				return true;
			}else if (keyCode == ArbSettingGame.joystickB) {
					ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.B);
					return true;
			}else if (keyCode == ArbSettingGame.joystickBack) {
					ArbGlobalGame.mag.eventKeyButton(ArbGlobalGame.StateKey.Back);
					return true;
			}else if (keyCode == ArbSettingGame.joystickLeft 
					|| keyCode == ArbSettingGame.joystickRight 
					|| keyCode == ArbSettingGame.joystickTop
					|| keyCode == ArbSettingGame.joystickBottom) {
				ArbGlobalGame.mag.changeStateKey(ArbGlobalGame.StateKey.None);
				return true;
			}
		} catch (Exception ex) {
			ArbGlobalGame.addError("EngineGame332", ex);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Builds a new ArbSettingGame each time and reloads the stored settings into it.
	 */
	public void startSettingGame() { 
		ArbGlobalGame.addMes("startSettingGame");
		ArbSettingGame setting = new ArbSettingGame();
		setting.reloadSetting();
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		 ArbGlobalGame.mag.completionMedia();
	}

	public void closeGames() {
		closeAll();
	}
	
	@Override
	public void onDestroy() {
		// mag is destroyed before super.onDestroy; any error there is ignored.
		try{
		if(ArbGlobalGame.mag != null){
			ArbGlobalGame.mag.destroy();
        }
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}

	@Override
	public boolean isPageGames() {
		return ArbGlobalGame.typePage == ArbGlobalGame.TypePage.Game;
	}

	@Override
	public void clickGamePlay(boolean isGamePlay) {
		// Ignores its argument and always passes false.
		ArbGlobalGame.mag.clickGamePlay(false);
	}

	@Override
	public void setGiftRewarded2() {
		// Checks for null, since animation may not exist yet when a reward arrives.
		if (ArbGlobalGame.animation != null) {
			ArbGlobalGame.animation.setGiftRewarded();
		}
	}

	@Override
	public void setHeightAds2(int heightAdd) {
		ArbSettingGame.setHeightAds(heightAdd);		
	}
}
