/*
 * Removes the splash view from the activity's content container once its fade-out animation ends;
 * SplashHandler attaches it to the 500 ms fade.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SplashFadeListener implements Animation.AnimationListener {

        private SplashHandler handler;
        private final FrameLayout container;

        SplashFadeListener(SplashHandler splashHandler, FrameLayout activityContainer) {
            handler = splashHandler;
            container = activityContainer;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Removing the view only at the end keeps it on screen while it fades;
            // handler.splashView is read at this moment, not when the listener is built.
            container.removeView(handler.splashView);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

    }
