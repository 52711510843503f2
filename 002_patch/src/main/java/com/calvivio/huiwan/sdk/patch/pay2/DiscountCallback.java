/*
 * Handles the discount request that PayWayCallback starts. On success it stores the discount,
 * works out the amount to pay from the page's money, and then asks the page to load vouchers. A
 * failed response or missing data shows a toast and closes the page.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.GameDiscountBean;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

import java.math.BigDecimal;

final class DiscountCallback implements ResultListener {
    private PaymentPage payActivity;

    DiscountCallback(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onResult(ApiResponse response) {
        if (response.isSuccess()) {
            GameDiscountBean gameDiscountBean = (GameDiscountBean) response.parseData(GameDiscountBean.class);
            if (gameDiscountBean != null) {
                // extraAmount keeps the raw discount value, before it is scaled to a fraction.
                this.payActivity.extraAmount = gameDiscountBean.getDiscountValue();
                PaymentPage paymentPage = this.payActivity;
                double d = this.payActivity.money;
                // discount is given in tenths (e.g. 9.5 means 95%)
                double doubleValue = new BigDecimal(Double.toString(gameDiscountBean.getDiscountValue())).divide(new BigDecimal(Double.toString(10.0d)), 10, 4).doubleValue();
                double f = SdkHelper.multiplyMoney(d, doubleValue);
                // The negated test also catches NaN, so any result that is not above 0.01 becomes
                // 0.01.
                if (!(f > 0.01d)) {
                    f = 0.01d;
                }
                paymentPage.balance = f;
                // Vouchers are loaded only after balance is set, since voucher choice is compared
                // against it.
                this.payActivity.loadVouchers();
                return;
            }
            AlertUtil.showToast(this.payActivity.getContext(), "获取折扣失败");
            this.payActivity.finish();
            return;
        }
        AlertUtil.showToast(this.payActivity.getContext(), "获取折扣失败");
        this.payActivity.finish();
    }
}
