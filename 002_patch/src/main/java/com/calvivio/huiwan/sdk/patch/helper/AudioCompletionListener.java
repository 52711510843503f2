/*
 * Stops the frame animation when playback ends.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AnimationDrawable animation;

    AudioCompletionListener(AudioClickListener audioClickListener, AnimationDrawable animation) {
        this.animation = animation;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        animation.stop();
        // Rewinds to frame 0, so the idle image is the first frame and the next start begins
        // there.
        animation.selectDrawable(0);
    }
}
