/*
 * Handles the pay-way list response. It copies balance, readiness and auth flags, the step order
 * and the usable pay ways onto the page. From the WeChat and Alipay entries it builds the QR-code
 * variants. Then it chains the discount request, whose DiscountCallback goes on to vouchers. Any
 * failure along the way shows the same toast and closes the page, so no later step runs without
 * pay ways.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.bean.GameDiscountBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayBean;
import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.network.ApiResponse;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ResultListener;

import java.util.List;

final class PayWayCallback implements ResultListener {
    private PaymentPage payActivity;

    PayWayCallback(PaymentPage paymentPage) {
        this.payActivity = paymentPage;
    }

    @Override
    public final void onResult(ApiResponse response) {
        if (response.isSuccess()) {
            PayWayBean payWayBean = (PayWayBean) response.parseBody(PayWayBean.class);
            if (payWayBean != null) {
                // Copies the wallet balance from ywamount; the voucher and pay-way steps later
                // read these page fields.
                this.payActivity.userBalance = payWayBean.getYwamount();
                boolean z = true;
                // Ready only when pay_status is exactly 1.
                this.payActivity.ywPayReady = payWayBean.pay_status == 1;
                // Pending only when pay, auth and mobile are all 2; any other value leaves it
                // false.
                this.payActivity.authPending = payWayBean.pay == 2 && payWayBean.auth == 2 && payWayBean.mobile == 2;
                PaymentPage paymentPage = this.payActivity;
                if (payWayBean.pay_guide != 1) {
                    z = false;
                }
                // z starts true and is cleared unless pay_guide equals 1.
                paymentPage.authRequired = z;
                this.payActivity.paySteps = payWayBean.getSortList();
                // The list is filtered against the page context; a null or empty result ends the
                // flow below.
                this.payActivity.payWays = payWayBean.getAvailablePayWays(this.payActivity.getContext());
                if (this.payActivity.payWays == null || this.payActivity.payWays.isEmpty()) {
                    AlertUtil.showToast(this.payActivity.getContext(), "抱歉，无法获取支付方式");
                    this.payActivity.finish();
                    return;
                }
                // derive QR-code variants from the WeChat and Alipay entries
                for (PayWayItem payWayItem : (List<PayWayItem>) this.payActivity.payWays) {
                    if (payWayItem.getPayWay().equals("wxzf")) {
                        this.payActivity.wechatWay = new PayWayItem();
                        this.payActivity.wechatWay.setId(payWayItem.getId());
                        this.payActivity.wechatWay.setPayWay("wxqrzf");
                        this.payActivity.wechatWay.setDisc(payWayItem.getDisc());
                        this.payActivity.wechatWay.setPayName("微信二维码支付");
                        this.payActivity.wechatWay.setUseOfficial(payWayItem.isUseOfficial());
                        this.payActivity.wechatWay.setLimited(payWayItem.getLimited());
                    } else if (payWayItem.getPayWay().equals("zfb")) {
                        this.payActivity.alipayWay = new PayWayItem();
                        this.payActivity.alipayWay.setId(payWayItem.getId());
                        this.payActivity.alipayWay.setPayWay("zfbqr");
                        this.payActivity.alipayWay.setDisc(payWayItem.getDisc());
                        this.payActivity.alipayWay.setPayName("支付宝二维码支付");
                        this.payActivity.alipayWay.setUseOfficial(payWayItem.isUseOfficial());
                        this.payActivity.alipayWay.setLimited(payWayItem.getLimited());
                    }
                }
                Context context = this.payActivity.getContext();
                // The discount request is sent only after pay ways are in place, because
                // DiscountCallback leads to VoucherCallback, which picks from payWays.
                ApiClient.postForResult(context, GameDiscountBean.getDiscountUrl(), GameDiscountBean.buildDiscountParams(context), new DiscountCallback(this.payActivity));
                return;
            }
            // A successful response whose body does not parse into a PayWayBean is treated like a
            // failed one.
            AlertUtil.showToast(this.payActivity.getContext(), "抱歉，无法获取支付方式");
            this.payActivity.finish();
        } else {
            AlertUtil.showToast(this.payActivity.getContext(), "抱歉，无法获取支付方式");
            this.payActivity.finish();
        }
    }
}
