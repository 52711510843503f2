/*
 * Handles the reply to the UnionPay order request. It hides the page's loading view, stores the
 * returned order data as payChannel and starts UPPayAssistEx.startPay with it. If startPay returns
 * 2 or -1, it offers a plugin-install dialog. Empty data, a failed request or an exception reset
 * the page's processing state.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class PayOrderCallback implements ResultCallback {
    final PaymentPage owner;

    PayOrderCallback(PaymentPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onCallback(boolean status, String msg, String data) {
        owner.dismissLoading();
        try {
            // Cleared first so that a failed or empty reply never leaves the previous order data
            // in place.
            owner.payChannel = "";
            if (status) {
                if (TextUtils.isEmpty(data)) {
                    AlertUtil.showToast(owner.getContext(), "获取订单失败，请重试!");
                    PaymentPage.setProcessing(owner, false);
                } else {
                    owner.payChannel = data;
                    int result = UPPayAssistEx.startPay((Activity) owner.getContext(),
                            null, null, data, "00");
                    if (result == 2 || result == -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
                        builder.setTitle("提示");
                        builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                        // The install action sits on the negative button labelled 确定. The positive
                        // button, labelled 取消, only closes the dialog.
                        builder.setNegativeButton("确定", new InstallPluginListener(this));
                        builder.setPositiveButton("取消", new DismissDialogListener(this));
                        builder.create().show();
                    }
                }
            } else {
                PaymentPage.setProcessing(owner, false);
                AlertUtil.showToast(owner.getContext(), "支付失败，请稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PaymentPage.setProcessing(owner, false);
        }
    }
}
