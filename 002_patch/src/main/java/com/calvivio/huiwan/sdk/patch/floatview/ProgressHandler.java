/*
 * Takes a progress value from msg.what and applies it on the handler's thread, making the tip view
 * visible before updating it.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {

    private FloatTipView view;

    ProgressHandler(FloatTipView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.setVisibility(View.VISIBLE);
        view.setProgress(msg.what);
    }

}
