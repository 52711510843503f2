/*
 * Timer task that asks SplashHandler to leave the splash (code 4) unless splashView.ready is set.
 */
package com.calvivio.huiwan.sdk.patch.view;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {
    private SplashView splashView;

    SplashTimerTask(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        if (!this.splashView.ready) {
            // Runs on the Timer thread, so the view work is posted to the handler.
            this.splashView.handler.sendEmptyMessage(4);
        }
    }
}
