/*
 * Opens a QQ chat with the number shown in the QQ row of a ServiceContactView, or shows a toast
 * asking to check that QQ is installed when that fails.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;

final class QqChatListener implements View.OnClickListener {

    private ServiceContactView view;

    QqChatListener(ServiceContactView contactView) {
        view = contactView;
    }

    @Override
    public final void onClick(View v) {
        Context context = view.getContext();
        String qq = view.qqText.getText().toString().trim();
        try {
            // The trimmed number goes into a mqqwpa URI; with no app registered for that scheme,
            // startActivity throws ActivityNotFoundException, which is caught below.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AlertUtil.showToast(context, "请检查是否安装QQ");
        }
    }

}
