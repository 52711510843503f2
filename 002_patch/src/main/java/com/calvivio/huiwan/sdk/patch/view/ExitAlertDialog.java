/*
 * Shows an ExitDialogView inside a non-cancelable AlertDialog with a transparent window
 * background, and leaves key handling to ExitKeyListener.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.calvivio.huiwan.sdk.listener.OnExitListener;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

public class ExitAlertDialog {

	private AlertDialog alertDialog;
	ExitDialogView exitView;
	OnExitListener exitListener;

	public ExitAlertDialog(Context context, OnExitListener arg) {
		this.exitListener = arg;
		this.alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.getWindow().setBackgroundDrawable(HttpRequestManager.createEmptyDrawable(Color.TRANSPARENT));
		this.exitView = new ExitDialogView(context);
		alertDialog.setOnKeyListener(new ExitKeyListener(this));
	}

	public AlertDialog show() {
		// The content view is set only after show, because AlertDialog installs its own layout
		// when first shown. Its size comes from exitView's layout params, which must already
		// exist.
		this.alertDialog.show();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(exitView.getLayoutParams().width,
				exitView.getLayoutParams().height);
		alertDialog.setContentView(exitView, params);
		return alertDialog;
	}

}
