/*
 * Animator listener that acts only when an animation ends: it clears the progress view's animator
 * reference and then runs the optional callback. Start, cancel and repeat events are ignored.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.Animator;

/**
 * 动画结束监听器
 */
final class AnimationEndListener implements Animator.AnimatorListener {

    private final ActionCallback callback;
    private RoundProgressView view;

    AnimationEndListener(RoundProgressView progressView, final ActionCallback actionCallback) {
        this.view = progressView;
        this.callback = actionCallback;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Cleared before the callback runs, so an animator the callback assigns to the view is not
        // wiped out afterwards.
        this.view.animator = null;
        if (this.callback != null) {
            this.callback.invoke();
        }

    }

}
