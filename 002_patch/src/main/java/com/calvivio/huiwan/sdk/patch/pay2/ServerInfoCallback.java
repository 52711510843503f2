/*
 * Turns the customer-service response into a StatusView state. On success, it parses data as JSON
 * into a ServerBean, gives it to the contact view and shows that view. A failed request, or any
 * exception while parsing or showing, falls through to showError.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import com.calvivio.huiwan.sdk.patch.bean.ServerBean;
import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import org.json.JSONObject;

final class ServerInfoCallback implements ResultCallback {
	private StatusView owner;

	ServerInfoCallback(StatusView pOwner) {
		owner = pOwner;
	}

	@Override
	public final void onCallback(boolean isSuccess, String info, String data) {
		if (isSuccess) {
			try {
				JSONObject json = new JSONObject(data);
				ServerBean service = new ServerBean(json);
				owner.serverInfoView.setServerInfo(service);
				owner.showServerInfo();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		owner.showError();
	}
}
