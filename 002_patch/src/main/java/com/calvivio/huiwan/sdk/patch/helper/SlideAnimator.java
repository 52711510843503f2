/*
 * Moves the barrage layout sideways by a fixed step every 20 ms. It dismisses the barrage dialog
 * once the layout has moved past -3000.
 */
package com.calvivio.huiwan.sdk.patch.helper;

final class SlideAnimator implements Runnable {
    private final float distance;

    SlideAnimator(float distance) {
        this.distance = distance;
    }

    @Override
    public final void run() {
        if (SdkHelper.barrageLayout == null) {
            return;
        }
        SdkHelper.barrageLayout.setTranslationX(SdkHelper.barrageLayout.getTranslationX() + distance);
        // Only a negative distance ever reaches this stop. At -5 per step from 0 it takes 601
        // steps, about 12 seconds.
        if (SdkHelper.barrageLayout.getTranslationX() < -3000) {
            SdkHelper.handler.removeCallbacks(this);
            if (SdkHelper.barrageDialog != null) {
                SdkHelper.barrageDialog.dismiss();
            }
        } else {
            SdkHelper.handler.postDelayed(this, 20);
        }
    }
}
