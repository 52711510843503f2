/*
 * Empty view: every hook inherited from TitledContainerView is overridden with no body, so it adds
 * no content, listeners, styling or click handling of its own.
 */
package com.calvivio.huiwan.sdk.patch.widget;

import android.content.Context;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.view.TitledContainerView;

public final class ActionView extends TitledContainerView {

    public ActionView(Context context) {
        super(context);
    }

    @Override
    protected final void buildContent(Context context) {
    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void applyStyle(Context context) {
    }

    @Override
    public final void onClick(View v) {
    }

}
