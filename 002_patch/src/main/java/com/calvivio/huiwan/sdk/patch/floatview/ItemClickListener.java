/*
 * Forwards a tap on an entry's inner button to that entry's own performClick.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private FloatItemView item;

    ItemClickListener(FloatItemView view) {
        this.item = view;
    }

    public void onClick(View view) {
        this.item.performClick();
    }
}
