/*
 * Advances the owner's illustration one frame per message. frameIndex rises by one and selects
 * iconNames[frameIndex % 4], so frames run _2, _3, _2, _1 and then repeat.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.os.Handler;
import android.os.Message;

import com.calvivio.huiwan.sdk.patch.res.ResUtil;

final class IconFlipHandler extends Handler {

    private FloatDialogBuilder owner;

    IconFlipHandler(FloatDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.frameIndex++;
        owner.iconView.setImageBitmap(ResUtil.getBitmap(
                owner.iconNames[owner.frameIndex % owner.iconNames.length]));
    }
}
