/*
 * Builds a two-state row background. The pressed entry is added first because StateListDrawable
 * uses the first matching state set, and the empty set matches every state.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** A list-row background: grey while pressed, white otherwise. */
final class ContextDrawable extends StateListDrawable {

    ContextDrawable(Context context) {
        addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(0xFFE5E5E5));
        addState(new int[] {}, new ColorDrawable(0xFFFFFFFF));
    }
}
