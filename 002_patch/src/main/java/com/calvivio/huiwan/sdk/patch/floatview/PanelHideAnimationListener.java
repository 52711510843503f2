/*
 * Animation listener that keeps the panel's destroyed flag true from animation start to end, then
 * resets it and dismisses the panel's dialog; repeats are ignored.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.animation.Animation;

final class PanelHideAnimationListener implements Animation.AnimationListener {
    private FloatMenuView panel;

    PanelHideAnimationListener(FloatMenuView view) {
        this.panel = view;
    }

    public void onAnimationEnd(Animation animation) {
        this.panel.destroyed = false;
        this.panel.dialog.dismiss();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.panel.destroyed = true;
    }
}
