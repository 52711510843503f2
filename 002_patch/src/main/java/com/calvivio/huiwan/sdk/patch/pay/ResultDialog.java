/*
 * AlertDialog that shows a StatusView as its whole content and closes when that view's close
 * control is clicked.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.calvivio.huiwan.sdk.patch.pay2.StatusView;

public final class ResultDialog extends AlertDialog {

    private StatusView content;

    public ResultDialog(Context context) {
        super(context);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The content is built in onCreate, so it exists only once the dialog is first shown.
        content = new StatusView(getContext());
        setContentView(content);
        content.setCloseListener(new DismissListener(this));
    }
}
