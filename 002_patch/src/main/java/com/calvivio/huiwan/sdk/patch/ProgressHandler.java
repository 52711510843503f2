/*
 * Handler that moves the shared static progress bar to the "percent" fraction carried in each
 * message's bundle.
 */
package com.calvivio.huiwan.sdk.patch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        float value = data.getFloat("percent");
        // Relies on VersionTool.update having created view before the first message arrives.
        VersionTool.view.setProgress(value);
    }
}
