/*
 * Timer that waits the given duration, ticking every 1000 ms with no work per tick, and then calls
 * SdkHelper.showBarrageNotice.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.os.CountDownTimer;

final class PromoCountdown extends CountDownTimer {
    PromoCountdown(PromoResponseHandler handler, long millisInFuture, long countDownInterval) {
        super(millisInFuture, 1000);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        SdkHelper.showBarrageNotice();
    }
}
