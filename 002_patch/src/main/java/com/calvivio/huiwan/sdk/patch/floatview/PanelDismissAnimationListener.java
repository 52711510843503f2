/*
 * Sets the panel's destroyed flag to true when the animation starts and back to false at its end,
 * right before dismissing the panel's dialog; repeats are ignored.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.animation.Animation;

final class PanelDismissAnimationListener implements Animation.AnimationListener {
    private FloatMenuView panel;

    PanelDismissAnimationListener(FloatMenuView view) {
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
