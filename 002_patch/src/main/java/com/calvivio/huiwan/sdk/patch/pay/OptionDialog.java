/*
 * Alert dialog showing an OptionView whose confirm action reaches the listener through
 * OptionDialogListener.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvivio.huiwan.sdk.patch.view.OptionView;

public final class OptionDialog extends AlertDialog {

    /**
     * While it is null, confirm does nothing and only close dismisses the dialog.
     */
    OptionCallback listener;

    public OptionDialog(Context context) {
        super(context);
    }

    public final void setListener(OptionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OptionView view = new OptionView(getContext());
        view.listener = new OptionDialogListener(this);

        // Uses the view's own layout size, so OptionView must provide layout params.
        setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams().width, view
                .getLayoutParams().height));
    }
}
