/*
 * Handles the voucher list. On success it shows the page, adds and sorts the vouchers, and picks
 * the first voucher whose sill fits the balance. It then selects a pay way: the one saved in
 * preferences if it is found, otherwise the first. An unusable ywpay choice is replaced by the
 * next entry. On failure it shows the message and closes the page.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import java.util.Iterator;

final class VoucherCallback implements ResultCallback {
    private PaymentPage payActivity;

    VoucherCallback(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onCallback(boolean success, String message, String data) {
        if (success) {
            Log.e("TAG", message);
            this.payActivity.dismissLoading();
            // The page is made visible only once voucher data has arrived.
            this.payActivity.setVisibility(View.VISIBLE);
            // Parsed vouchers are appended to the list already on the page, not swapped in for it.
            this.payActivity.vouchers.addAll(SdkHelper.parseVouchers(data));
            this.payActivity.sortVouchers(this.payActivity.vouchers);
            this.payActivity.showPayCenter(false);
            // pick the first voucher whose threshold the current amount reaches
            VoucherEntity voucherEntity = null;
            // Order comes from the list as sorted by the sortVouchers call above; if no sill fits,
            // the voucher is null.
            for (VoucherEntity voucherEntity2 : (Iterable<VoucherEntity>) this.payActivity.vouchers) {
                // Example: with balance 80, a voucher with sill 100 is skipped and one with sill
                // 50 is taken.
                if (voucherEntity2.sill <= this.payActivity.balance) {
                    voucherEntity = voucherEntity2;
                    break;
                }
            }
            this.payActivity.voucher = voucherEntity;
            this.payActivity.showVoucher(this.payActivity.voucher);
            // Nothing is selected when payWays is empty; PayWayCallback closes the page earlier in
            // that case.
            if (this.payActivity.payWays.size() > 0) {
                // Reads the saved pay way code; an empty default skips the search and falls back
                // to index 0.
                this.payActivity.payWayCode = SdkHelper.getStringPref(this.payActivity.activity, "huiwan_config", "pay_way", "");
                PayWayItem payWayItem = null;
                int i = 0;
                // i ends as the index of the match. With no match it ends equal to the list size.
                if (!TextUtils.isEmpty(this.payActivity.payWayCode)) {
                    Iterator it = this.payActivity.payWays.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            payWayItem = null;
                            break;
                        }
                        payWayItem = (PayWayItem) it.next();
                        if (payWayItem.getPayWay().equals(this.payActivity.payWayCode)) {
                            break;
                        }
                        i++;
                    }
                }
                // Fallback when no code was saved or the saved code is not in the current list.
                if (payWayItem == null) {
                    payWayItem = (PayWayItem) this.payActivity.payWays.get(0);
                }
                // skip an unusable balance payment and take the next pay way instead
                if (payWayItem != null && "ywpay".equals(payWayItem.getPayWay()) && !payWayItem.isUsable()) {
                    payWayItem = (PayWayItem) this.payActivity.payWays.get((i + 1) % this.payActivity.payWays.size());
                }
                // The chosen item is always non-null here, because the list holds at least one
                // entry.
                this.payActivity.selectItem(payWayItem);
            }
            return;
        }
        AlertUtil.showToast(this.payActivity.getContext(), message);
        this.payActivity.finish();
    }
}
