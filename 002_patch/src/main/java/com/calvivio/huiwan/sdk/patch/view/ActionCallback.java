/*
 * Single no-argument callback, run when an action should happen.
 */
package com.calvivio.huiwan.sdk.patch.view;

public interface ActionCallback {
	void invoke();
}
