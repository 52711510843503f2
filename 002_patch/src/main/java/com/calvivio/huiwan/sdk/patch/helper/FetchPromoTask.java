/*
 * Runnable that requests barrage promo data through ApiClient. It routes the reply to a new
 * PromoResponseHandler, which fills SdkHelper's static fields.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.content.Context;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

final class FetchPromoTask implements Runnable {
    private final Context context;

    FetchPromoTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        ApiClient.barrage(context, new PromoResponseHandler(this));
    }
}
