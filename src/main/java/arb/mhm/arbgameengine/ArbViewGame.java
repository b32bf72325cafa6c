package arb.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import arb.mhm.arbgameengine.ArbClassGame.TypeKeyboard;
import arb.mhm.arbgameengine.ArbGlobalGame.StateKey;
import arb.mhm.arbgameengine.ArbGlobalGame.TypePage;

/**
 * The game screen. It hands its holder to the engine, runs the frame loop between Resume and
 * Pause, and routes touches by ArbGlobalGame.typePage. The manager draws the frames itself:
 * mag.draw() locks the holder's canvas and skips a frame that has none.
 */
public class ArbViewGame extends SurfaceView implements SurfaceHolder.Callback {

    // Off-screen frame; created by mag.startMath on the first frame and freed by mag.destroy
    public Bitmap bmpDraw = null;

    private volatile Thread threadLoop = null;
    private float downX = 0, downY = 0;
    private boolean isStepKey = false;

    public ArbViewGame(Context context) {
        super(context);
        try {
            ArbGlobalGame.surface = this;
            ArbGlobalGame.holder = getHolder();
            ArbGlobalGame.holder.addCallback(this);
            startViewGame(context);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame350", ex);
        }
    }

    /**
     * Games override this to install their own manager and animation.
     */
    public void startViewGame(Context context) {
        ArbGlobalGame.mag = new ArbManagerGame(context);
        ArbGlobalGame.animation = new ArbAnimationGame();
        hideNavigation();
    }

    @SuppressWarnings("deprecation")
    public void hideNavigation() {
        try {
            View decor = ArbGlobalGame.act.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame351", ex);
        }
    }

    /**
     * Starts the frame loop unless it still runs, then resumes the music.
     */
    public void Resume() {
        try {
            if (threadLoop == null) {
                threadLoop = new Thread() {
                    @Override
                    public void run() {
                        loop(this);
                    }
                };
                threadLoop.start();
            }
            ArbGlobalGame.mag.onResume();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame352", ex);
        }
    }

    /**
     * The loop ends after its current tick; the music is paused.
     */
    public void Pause() {
        try {
            threadLoop = null;
            ArbGlobalGame.mag.pause();
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame353", ex);
        }
    }

    /**
     * Ends the loop and waits for it, so no frame runs once the activity is finished.
     */
    public void StopAll() {
        Thread thread = threadLoop;
        threadLoop = null;
        try {
            if (thread != null && thread != Thread.currentThread()) {
                thread.interrupt();
                thread.join(1000);
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame354", ex);
        }
    }

    // Runs while this thread is the current loop; refreshRate is read anew each tick
    private void loop(Thread thread) {
        while (threadLoop == thread) {
            try {
                Thread.sleep(Math.max(1, ArbGlobalGame.refreshRate));
            } catch (InterruptedException ex) {
                continue;
            }
            if (threadLoop != thread || ArbGlobalGame.mag == null)
                continue;
            try {
                ArbGlobalGame.indexAnimation = (ArbGlobalGame.indexAnimation + 1) % ArbConstGame.animationCount;
                // Time and the seconds event count only while a level is being played
                if (ArbGlobalGame.typePage == TypePage.Game && !ArbGlobalGame.isPause
                        && !ArbGlobalGame.isScrollLevel) {
                    ArbGlobalGame.timeLevel++;
                    if (++ArbGlobalGame.indexSeconds >= ArbConstGame.secondsCount) {
                        ArbGlobalGame.indexSeconds = 0;
                        ArbGlobalGame.mag.onSecondsEvent();
                    }
                }
                if (ArbGlobalGame.isAutoDraw)
                    ArbGlobalGame.mag.draw();
            } catch (Exception ex) {
                ArbGlobalGame.addError("EngineGame355", ex);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ArbGlobalGame.holder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ArbGlobalGame.isStopTouch || ArbGlobalGame.mag == null)
            return true;
        try {
            int action = event.getActionMasked();
            int index = event.getActionIndex();
            float x = event.getX(index);
            float y = event.getY(index);
            ArbManagerGame mag = ArbGlobalGame.mag;
            TypePage page = ArbGlobalGame.typePage;
            if (page == TypePage.Menu || page == TypePage.Part || page == TypePage.Option) {
                if (action == MotionEvent.ACTION_UP)
                    mag.upClick((int) x, (int) y);
            } else if (page == TypePage.Level) {
                // A drag past rangeMoveHorizontal turns the page; a shorter one is a tap
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = x;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    mag.drawLevel(downX - x);
                } else if (action == MotionEvent.ACTION_UP) {
                    if (Math.abs(downX - x) > ArbGlobalGame.rangeMoveHorizontal)
                        mag.upLevel(downX - x);
                    else
                        mag.upClick((int) x, (int) y);
                }
            } else if (page == TypePage.Game) {
                if (ArbGlobalGame.isScrollLevel) {
                    // A win, lose or pause panel is shown: only its buttons answer
                    if (action == MotionEvent.ACTION_UP)
                        mag.clickMenuLevel((int) x, (int) y);
                } else {
                    touchGame(event, action, x, y);
                }
            }
        } catch (Exception ex) {
            ArbGlobalGame.addError("EngineGame356", ex);
        }
        return true;
    }

    // Play touches go to the game, then to the on-screen keyboard of ArbTypeGame.typeKeyboard
    private void touchGame(MotionEvent event, int action, float x, float y) {
        ArbManagerGame mag = ArbGlobalGame.mag;
        TypeKeyboard keyboard = ArbTypeGame.typeKeyboard;
        // The pad and A/B are pressed with two fingers, so each finger counts there
        if (keyboard == TypeKeyboard.MouseAB) {
            if (action == MotionEvent.ACTION_POINTER_DOWN)
                action = MotionEvent.ACTION_DOWN;
            else if (action == MotionEvent.ACTION_POINTER_UP)
                action = MotionEvent.ACTION_UP;
        }
        int rangeX = Math.max(1, ArbGlobalGame.rangeMoveHorizontal);
        int rangeY = Math.max(1, ArbGlobalGame.rangeMoveVertical);
        if (action == MotionEvent.ACTION_DOWN) {
            mag.onDownEvent(x, y);
            downX = x;
            downY = y;
            isStepKey = false;
            mag.clickKey((int) x, (int) y);
            if (keyboard == TypeKeyboard.MouseAB)
                mag.moveKey((int) x, (int) y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            mag.onMoveEvent(x, y);
            if (keyboard == TypeKeyboard.MouseAB) {
                for (int i = 0; i < event.getPointerCount(); i++)
                    mag.moveKey((int) event.getX(i), (int) event.getY(i));
            } else if (keyboard == TypeKeyboard.TouchMove) {
                // One step each time the finger travels a range from the last step
                while (Math.abs(x - downX) >= rangeX) {
                    mag.changeStateKey(x > downX ? StateKey.Right : StateKey.Left);
                    downX += x > downX ? rangeX : -rangeX;
                    isStepKey = true;
                }
                while (y - downY >= rangeY) {
                    mag.changeStateKey(StateKey.Down);
                    downY += rangeY;
                    isStepKey = true;
                }
            } else if (keyboard == TypeKeyboard.TouchRepeat) {
                // The direction from the down point, given again on every move
                float dx = x - downX, dy = y - downY;
                if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) > rangeX)
                    mag.changeStateKey(dx > 0 ? StateKey.Right : StateKey.Left);
                else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > rangeY)
                    mag.changeStateKey(dy > 0 ? StateKey.Down : StateKey.Up);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            mag.onUpEvent(x, y);
            if (keyboard == TypeKeyboard.MouseAB) {
                // Lifting the pad finger ends the direction; A and B leave it
                if (!ArbGlobalGame.checkRect(mag.rectKeyA, x, y) && !ArbGlobalGame.checkRect(mag.rectKeyB, x, y))
                    mag.changeStateKey(StateKey.None);
                mag.upTouchKey((int) x, (int) y);
            } else if (keyboard == TypeKeyboard.TouchMove) {
                // A tap without a step is the A key
                if (!isStepKey)
                    mag.changeStateKey(StateKey.A);
                mag.changeStateKey(StateKey.None);
            }
        }
    }
}
