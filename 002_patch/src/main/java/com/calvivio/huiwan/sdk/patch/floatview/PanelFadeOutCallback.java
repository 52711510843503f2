/*
 * Action that starts the given fade-out on the panel's progress bar and sets the bar to GONE in
 * the same call; the animation object comes from whoever creates the callback.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.calvivio.huiwan.sdk.patch.view.ActionCallback;

final class PanelFadeOutCallback implements ActionCallback {
    private FloatMenuView panel;
    private final AlphaAnimation fadeOut;

    PanelFadeOutCallback(FloatMenuView view, AlphaAnimation animation) {
        this.panel = view;
        this.fadeOut = animation;
    }

    @Override
    public void invoke() {
        this.panel.progressBar.startAnimation(this.fadeOut);
        this.panel.progressBar.setVisibility(View.GONE);
    }
}
