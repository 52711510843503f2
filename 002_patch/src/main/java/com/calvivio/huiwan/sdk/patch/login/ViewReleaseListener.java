package com.calvivio.huiwan.sdk.patch.login;

/** Told when the login window releases its views. */
public interface ViewReleaseListener {
	/**
	 * No argument: a listener must already hold whatever it needs to clear.
	 */
	void onRelease();
}
