package com.brameza.classic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the device screen behind a SurfaceView: Robolectric's holder gives no canvas, this
 * one gives a canvas over a bitmap of the view's size, which a test can save or read.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
    @RealObject
    SurfaceView real;
    public Bitmap screen;
    /**
     * Runs on the drawing thread as each frame begins, so that a test reacts to the game frame by
     * frame, as fast as a player would, however busy the machine is.
     */
    public static volatile Runnable onFrame;
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            if (real.getWidth() == 0) {
                return null;
            }
            Runnable frame = onFrame;
            if (frame != null) {
                frame.run();
            }
            if (screen == null) {
                screen = Bitmap.createBitmap(real.getWidth(), real.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
