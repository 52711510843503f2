/*
 * Reports the patch download to two places: the static handler in VersionTool, which drives the
 * progress bar, and the caller's optional handler. On success it copies the file from the
 * temporary path to the target path and sends what 0 to the caller. A failure sends the same what
 * 0 with an empty bundle, after logging the message.
 */
package com.calvivio.huiwan.sdk.patch;

import android.os.Bundle;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;

import java.io.File;

final class UpdateDownloadCallback extends AbstractResponseHandler {
    
    private VersionTool tool;
    private final String tempPath;
    private final String targetPath;
    
    UpdateDownloadCallback(VersionTool tool, String tempPath, String targetPath) {
        this.tool = tool;
        this.tempPath = tempPath;
        this.targetPath = targetPath;
    }

    @Override
    public final void onFailure(int code, String message) {
        Log.e("huiwanSDK", "update error:" + message);
        
        // The caller's handler is optional; without one, a failure is only logged and the bar
        // keeps its last value.
        if (tool.handler != null) {
            Message msg = tool.handler.obtainMessage();
            Bundle data = new Bundle();
            msg.setData(data);
            msg.what = 0;
            tool.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onProgress(long count, long current) {
        Message msg = VersionTool.mHandler.obtainMessage();
        Bundle data = new Bundle();
        // Fraction in 0..1; for example, 512 of 2048 bytes gives 0.25. In float division a zero
        // count yields NaN or infinity rather than throwing.
        data.putFloat("percent", (float) current / count);
        // Both sizes are formatted in the platform's human-readable units, and the joined
        // current/total text goes to both handlers.
        String size = Formatter.formatFileSize(tool.context, count);
        String currSize = Formatter.formatFileSize(tool.context, current);
        String text = currSize + "/" + size;
        data.putString("text", text);
        msg.setData(data);
        VersionTool.mHandler.sendMessage(msg);
        
        if (tool.handler != null) {
            msg = tool.handler.obtainMessage();
            // what 2 marks a progress text update for the caller, next to 0 for the end, and 1 and
            // 3, which VersionTool sends.
            msg.what = 2;
            data = new Bundle();
            data.putString("text", text);
            msg.setData(data);
            tool.handler.sendMessage(msg);
        } 
    }

    @Override
    public final void onSuccess(byte[] content) {
        Message msg = VersionTool.mHandler.obtainMessage();
        Bundle data = new Bundle();
        // Sets the bar to full whatever fraction was last reported.
        data.putFloat("percent", 1.0f);
        msg.setData(data);
        VersionTool.mHandler.sendMessage(msg);
        
        // The copy runs before the completion message is sent, so a caller reacting to what 0
        // finds targetPath already written if the copy succeeded.
        FileUtils.copyFile(new File(tempPath), new File(targetPath));
        if (tool.handler != null) {
            data = new Bundle();
            msg = tool.handler.obtainMessage();
            msg.setData(data);
            msg.what = 0;
            tool.handler.sendMessage(msg);
        }
    }
}
