package com.quicksdk.apiadapter.yiwan;

/**
 * The channel adapter's activity-side part; its tag names the channel in the log.
 */
public class ActivityAdapter {
	/**
	 * SdkAdapter logs stack traces under this same tag.
	 */
	public static final String TAG = "channel.yiwan";
}
