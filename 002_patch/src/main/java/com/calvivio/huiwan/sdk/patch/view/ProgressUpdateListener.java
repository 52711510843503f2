/*
 * Pushes each animation frame into the progress view by truncating the animated Float to an int
 * and passing it to setProgress.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.animation.ValueAnimator;

/**
 * 进度更新监听器
 */
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final ActionCallback callback;
    private RoundProgressView view;

    ProgressUpdateListener(RoundProgressView progressView, final ActionCallback actionCallback) {
        this.view = progressView;
        this.callback = actionCallback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // getAnimatedValue must hold a Float, as ofFloat produces, or the cast throws; the int
        // cast truncates, so 99.7 becomes 99.
        this.view.setProgress((int) animatedValue);
    }

}
