/*
 * Click handler that starts a frame animation and plays the audio in SdkHelper.contactInfo. It
 * passes the animation to a completion listener that stops it when playback ends.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.SoundPlayer;

final class AudioClickListener implements View.OnClickListener {

    private final AnimationDrawable animation;
    private final Context context;

    AudioClickListener(AnimationDrawable animation, Context context) {
        this.animation = animation;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            // With no audio source set, the click does nothing. Errors from the player are printed
            // and swallowed.
            if (!TextUtils.isEmpty(SdkHelper.contactInfo)) {
                animation.start();
                SoundPlayer.play(context, SdkHelper.contactInfo,
                        new AudioCompletionListener(this, animation));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
