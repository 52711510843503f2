/*
 * Callback that reports, as one boolean, whether an operation succeeded.
 */
package com.calvivio.huiwan.sdk.patch.login;

public interface OnResultListener {
	public void onResult(boolean success);
}
