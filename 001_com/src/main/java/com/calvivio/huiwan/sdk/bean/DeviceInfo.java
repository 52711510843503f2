/*
 * Mutable holder for the device identity sent with SDK requests; ApplicationInfo.init fills imei,
 * phoneInfo and userAgent and leaves uid and deviceNumber null.
 */
package com.calvivio.huiwan.sdk.bean;

public class DeviceInfo {
	public String imei;

	public String phoneInfo;

	public String uid;

	public String deviceNumber;

	/* device user agent */
	public String userAgent = "aa";

	public int sdkVersion = 2;

	public DeviceInfo() {
		super();
	}

	/**
	 * Sets every field except deviceNumber.
	 */
	public DeviceInfo(String imei, // 用户手机的imei号
			String phoneInfo, // 用户手机号及系统版本信息
			int sdkVersion,
			String uid,
			String userAgent) {
		super();
		this.imei = imei;
		this.phoneInfo = phoneInfo;
		this.sdkVersion = sdkVersion;
		this.uid = uid;
		this.userAgent = userAgent;
	}
}
