/*
 * Checks a server-status reply. When the body is exactly the text false, HttpConfig changes its
 * default server and then starts using it; any other body changes nothing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

final class ServerConfigCallback extends AbstractResponseHandler {

	@Override
	public final void onSuccess(byte[] data) {
		String response = new String(data);

		if ("false".equals(response)) {
			HttpConfig.changeDefaultServer();
			HttpConfig.useDefaultServer();
		}
	}
}
