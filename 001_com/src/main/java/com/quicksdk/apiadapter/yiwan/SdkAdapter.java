package com.quicksdk.apiadapter.yiwan;

import android.util.Log;

/**
 * The channel adapter's SDK-side part.
 */
public class SdkAdapter {
	public static void printThrowableInfo(Throwable throwable) {
		// The whole stack trace goes out as a single error entry.
		Log.e(ActivityAdapter.TAG, Log.getStackTraceString(throwable));
	}
}
