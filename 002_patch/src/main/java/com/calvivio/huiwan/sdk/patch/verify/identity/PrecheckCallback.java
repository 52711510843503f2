/*
 * Second step of the phone check: when the account check succeeds with code "0", it asks the
 * server to send a bind code and reports that outcome through SendCodeCallback; otherwise it
 * reports failure with the server message.
 */
package com.calvivio.huiwan.sdk.patch.verify.identity;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.utils.ApiClient;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

final class PrecheckCallback implements ResultCallback {
	private final Context context;
	/**
	 * Holds the phone number passed in by IdentityVerifier.checkStatus.
	 */
	private final String name;
	private final VerifyListener listener;

	PrecheckCallback(IdentityVerifier verifier, Context context, String name,
			final VerifyListener listener) {
		this.context = context;
		this.name = name;
		this.listener = listener;
	}

	@Override
	public final void onCallback(boolean success, String message, String code) {
        if (success && !TextUtils.isEmpty(code) && "0".equals(code)) {
            ApiClient.sendBindCode(context, name,
                    new SendCodeCallback(this, listener));
        } else if (listener != null) {
            listener.onResult(false, message);
        }
	}
}
