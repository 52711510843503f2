/*
 * Calls the given FloatView's timeTick for every broadcast it receives, whatever the intent's
 * action. Which broadcasts arrive depends on how it is registered.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播监听，通知FloatView更新时间
 */
final class TimeTickReceiver extends BroadcastReceiver {

    private FloatView floatView;

    TimeTickReceiver(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        floatView.timeTick();
    }

}
