package com.calvivio.huiwan.sdk.patch.network;

import android.os.AsyncTask;

/** Base of the SDK's background tasks. */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {
}
