/*
 * Timer task that ends a VersionTool's startup window: it sets the shared dispatch flag and
 * cancels the timer that ran it.
 */
package com.calvivio.huiwan.sdk.patch;

import java.util.TimerTask;

final class DispatchTimerTask extends TimerTask {

    private VersionTool tool;

    DispatchTimerTask(VersionTool tool) {
        this.tool = tool;
    }

    @Override
    public final void run() {
        tool.dispatch = true;
        tool.timer.cancel();
    }
}
