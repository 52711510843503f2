/* Stand-in for the QuickSDK host's error collector: it logs the report. */
package com.quicksdk.ex;

import android.util.Log;

public final class ExCollector {
    public static void reportError(Throwable e, ExNode node) {
        Log.e("ExCollector", node + ": " + Log.getStackTraceString(e));
    }
}
