/*
 * Passes already prepared payment data through AsyncTask. On the main thread it starts the WeChat
 * Pay plugin with a WechatPayResultReceiver bound to the same page.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.os.AsyncTask;

import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

final class WechatPayTask extends AsyncTask {
    PaymentPage owner;

    private WechatPayTask(PaymentPage owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this is the only constructor callable from outside the class.
     */
    WechatPayTask(PaymentPage owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        // execute(String) hands its argument over in an Object[], not a String[]
        return (String) objects[0];
    }

    @Override
    protected final void onPostExecute(Object o) {
        String data = (String) o;
        super.onPostExecute(data);
        WechatPayPlugin.getInstance().init(owner.getContext())
            .setCallResultReceiver(new WechatPayResultReceiver(this)).pay(data);
    }
}
