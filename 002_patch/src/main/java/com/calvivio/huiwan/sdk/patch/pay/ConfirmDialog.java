/*
 * Alert dialog showing a ConfirmView whose primary and secondary actions reach the listener
 * through ConfirmDialogListener.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvivio.huiwan.sdk.patch.view.ConfirmView;

public final class ConfirmDialog extends AlertDialog {

    /**
     * Read by ConfirmDialogListener. While it is null, the primary and secondary actions do
     * nothing.
     */
    ConfirmCallback listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public final void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfirmView view = new ConfirmView(getContext());
        view.listener = new ConfirmDialogListener(this);

        // The size comes from the view's own layout params, which ConfirmView must set.
        setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams().width, view
                .getLayoutParams().height));
    }
}
