/*
 * Handles the support button. It opens the server center on the FloatView bound to the owner's
 * Activity context, stops the countdown, dismisses the dialog and reports success to the
 * PaymentPage.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.Activity;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.floatview.FloatView;

final class ServerCenterClickListener implements View.OnClickListener {
	private AuthSuccessView owner;

	ServerCenterClickListener(AuthSuccessView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		FloatView floatBall = FloatView.getInstance((Activity) owner.getContext());
		floatBall.showServerCenter();
		owner.finished = true; // 停止倒计时
		owner.dialog.dismiss();
		owner.listener.notifySuccess();
	}
}
