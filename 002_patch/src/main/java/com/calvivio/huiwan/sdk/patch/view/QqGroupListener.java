/*
 * Opens the QQ group link from the ServerBean held by a ServiceContactView, and shows a toast
 * asking to check that QQ is installed when it cannot be opened.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;

final class QqGroupListener implements View.OnClickListener {

    private ServiceContactView view;

    QqGroupListener(ServiceContactView contactView) {
        view = contactView;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing until setServerInfo has stored a ServerBean.
        if (view.server != null) {
            Context context = view.getContext();
            // Opens qqgroupurl, not the qqgroup text shown in the row.
            String qqgroupurl = view.server.qqgroupurl;
            Intent intent = new Intent();
            intent.setData(Uri.parse(qqgroupurl));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                AlertUtil.showToast(context, "请检查是否安装QQ");
            }
        }
    }

}
