/*
 * Drops every message it receives, so only Runnables posted to it do anything.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.os.Handler;
import android.os.Message;

final class SilentHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
	}
}
