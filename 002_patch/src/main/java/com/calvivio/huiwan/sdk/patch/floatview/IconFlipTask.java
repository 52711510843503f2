/*
 * Timer task that hands each tick from the Timer thread to the dialog's flipHandler as an empty
 * message.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import java.util.TimerTask;

final class IconFlipTask extends TimerTask {

    private FloatDialogBuilder tipView;

    IconFlipTask(FloatDialogBuilder tipView) {
        this.tipView = tipView;
    }

    @Override
    public void run() {
        tipView.flipHandler.sendEmptyMessage(0);
    }

}
