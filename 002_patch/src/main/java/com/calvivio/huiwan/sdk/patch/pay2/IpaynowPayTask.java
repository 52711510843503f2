/*
 * Builds and signs an order message for the Ipaynow plugin in the background, then hands it to the
 * plugin on the main thread. doInBackground fills a PreSignMessageUtil from the owning PaymentPage
 * and the amount argument, appends the signature pair, and returns the string. onPostExecute
 * URL-encodes the reserved field and starts the payment, with an IpaynowResultReceiver that
 * reports back to the same page.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.utils.SignUtil;

import java.net.URLEncoder;

public final class IpaynowPayTask extends AsyncTask {
    /**
     * Package-visible so IpaynowResultReceiver can reach the page through the task.
     */
    PaymentPage owner;

    private IpaynowPlugin plugin;

    private PreSignMessageUtil signer;

    private IpaynowLoading loading;

    public IpaynowPayTask(PaymentPage owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        String amount = "";
        String payMSG = "";

        signer = new PreSignMessageUtil();
        plugin = IpaynowPlugin.getInstance().init(owner.getContext());
        loading = new LoadingWrapper(plugin.getDefaultLoading());
        // execute must receive the amount string as its first argument; any other type throws
        // ClassCastException here.
        amount = (String) objects[0];

        if (signer != null) {
            signer.appId = "YOUR_IPAYNOW_APP_ID";
            signer.mhtOrderNo = owner.orderId;
            signer.mhtOrderName = owner.productName;
            signer.mhtOrderAmt = amount;
            signer.mhtOrderDetail = owner.productDesc;
            signer.mhtOrderStartTime = owner.orderTime;
            signer.mhtReserved = owner.productName;
            signer.notifyUrl = HttpConfig.SERVER + "/Pay/cftzfPayNotify";
            signer.mhtOrderType = "01";
            signer.mhtCurrencyType = "156";
            signer.mhtOrderTimeOut = "3600";
            signer.mhtCharset = "UTF-8";
            signer.payChannelType = "25";
            signer.consumerId = owner.orderNo;
            signer.mhtSubAppId = "";
            signer.consumerName = ApplicationInfo.userInfo.username;
            signer.mhtLimitPay = null;

            owner.dismissLoading();
        }
        payMSG = signer.generatePreSignMessage();

        Log.e("TAG", "payMSG : " + payMSG);

        // Signature is the hash of the pre-sign message joined with the hashed app key
        String mhtSignature = SignUtil.hash((new StringBuilder()).append(payMSG).append("&")
                .append(SignUtil.hash("YOUR_IPAYNOW_APP_KEY")).toString());
        // Example: a pre-sign message a=1&b=2 ends up as
        // a=1&b=2&mhtSignature=<hash>&mhtSignType=MD5.
        mhtSignature = "mhtSignature=" + mhtSignature + "&mhtSignType=MD5";
        payMSG = (new StringBuilder()).append(payMSG).append("&").append(mhtSignature).toString();

        return payMSG;
    }

    @Override
    protected final void onPostExecute(Object o) {
        String data = (String) o;

        if (loading != null) {
            loading.dismiss();
        }

        // replace changes every occurrence, so mhtOrderName, which holds the same product name, is
        // encoded as well. For example, a product name Gold Pack becomes Gold+Pack.
        if (signer != null && !TextUtils.isEmpty(signer.mhtReserved) && data.contains(signer.mhtReserved)) {
            data = data.replace(signer.mhtReserved, URLEncoder.encode(signer.mhtReserved));
        }

        Log.i("TAG", data);

        // These fields are set in doInBackground, which runs before this method. The plugin then
        // receives both the loading view and the result receiver.
        if (plugin != null && loading != null) {
            plugin.setCustomLoading(loading).setCallResultReceiver(
                    new IpaynowResultReceiver(this)).pay(data);
        }
    }
}
