/*
 * Background job that posts the prepared logout body, then clears the shared context and current
 * user once the request has finished.
 */
package com.calvivio.huiwan.sdk.base.utils;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;

final class LogoutReportTask implements Runnable {
	private final String content;

	LogoutReportTask(String content) {
		this.content = content;
	}

	@Override
	public final void run() {
		SdkHttpUtils.sendLogout(SdkHttpUtils.appContext, content);
		SdkHttpUtils.appContext = null;
		ApplicationInfo.userInfo = null;
	}
}
