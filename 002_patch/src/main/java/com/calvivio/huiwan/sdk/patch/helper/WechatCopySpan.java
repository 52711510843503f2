/*
 * Clickable text span that copies SdkHelper.wxAccount to the clipboard and reports the outcome
 * with a toast.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;

final class WechatCopySpan extends ClickableSpan {

    @Override
    public final void onClick(View widget) {
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    SdkHelper.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", SdkHelper.wxAccount);
            clipboard.setPrimaryClip(clip);
            AlertUtil.showToast(SdkHelper.appContext, "微信号复制成功");
        } catch (Exception e) {
            AlertUtil.showToast(SdkHelper.appContext, "微信号复制失败");
        }
    }

}
