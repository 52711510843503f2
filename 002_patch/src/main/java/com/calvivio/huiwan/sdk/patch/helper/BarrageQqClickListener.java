/*
 * Builds an ACTION_VIEW intent by appending SdkHelper.qqAccount to a fixed URI and starts it from
 * the tapped widget's context.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;

/** The QQ icon in the barrage notice: opens a QQ chat with the notice's QQ account. */
final class BarrageQqClickListener extends ClickableSpan {

    @Override
    public final void onClick(View widget) {
        Context context = widget.getContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SdkHelper.qqAccount));
            // The widget's context need not be an activity, so a new task is required for
            // startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AlertUtil.showToast(context, "请检查是否安装QQ");
        }
    }
}
