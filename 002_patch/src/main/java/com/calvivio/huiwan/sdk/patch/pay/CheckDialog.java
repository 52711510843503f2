/*
 * Alert dialog that hosts a CheckView. The view's left and right buttons reach the listener as
 * confirm and cancel through CheckDialogListener, and the optional close button only dismisses the
 * dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvivio.huiwan.sdk.patch.view.CheckView;

public final class CheckDialog extends AlertDialog {

    /**
     * Package-private so CheckDialogListener can read it. While it is null, the left and right
     * buttons do nothing.
     */
    CheckCallback listener;

    private boolean showCloseButton = false;

    public CheckDialog(Context context, boolean showCloseButton) {
        super(context);
        this.showCloseButton = showCloseButton;
    }

    public final void setListener(CheckCallback listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckView view = new CheckView(getContext());
        // Whether the close button shows is fixed when the dialog is constructed.
        view.setShowClose(showCloseButton);
        view.setListener(new CheckDialogListener(this));

        // Reuses the view's own size, so CheckView must have layout params set by now or
        // getLayoutParams returns null.
        setContentView(view, new ViewGroup.LayoutParams(view.getLayoutParams().width, view
                .getLayoutParams().height));
    }
}
