package com.calvivio.huiwan.sdk.patch.login;

/** What the pending view runs when it is time: the login or register request. */
public interface LoginPeddingListener {
	/**
	 * LoginPeddingTimeoutTask calls this on the main thread, so views may be touched here.
	 */
	void onConfirm();
}
