/*
 * Alert dialog with no title, no back-key or outside-touch cancel, and a transparent window
 * background.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public final class FramelessDialog extends AlertDialog {

    public FramelessDialog(Context context) {
        super(context);

        // requestWindowFeature must run before any content is set, which is why it is called in
        // the constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setCancelable(false);

        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    @Override
    public final void setContentView(View view) {
        // A zero width or height in the view's params becomes WRAP_CONTENT; for example, a view
        // sized 0 by 300 gets wrap by 300. A view without layout params fails here.
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        if (width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setContentView(view, new FrameLayout.LayoutParams(width, height));
    }
}
