package com.brameza.classic;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's MediaPlayer with one fault of its own mended: when a looping track ends, its next
 * end is scheduled twice (on restarting, then again after the event), so the events double with
 * each loop until the looper never idles. An event that is already waiting is not scheduled again.
 */
@Implements(MediaPlayer.class)
public class MediaShadow extends ShadowMediaPlayer {
    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        Handler handler = ReflectionHelpers.getField(this, "handler");
        if (!handler.hasMessages(MEDIA_EVENT, event)) {
            super.postEventDelayed(event, delay);
        }
    }
}
