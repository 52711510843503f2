/*
 * Background thread that prepares a Looper, shows a progress dialog with an empty message using
 * the handler's context, then loops until the Looper quits.
 */
package com.calvivio.huiwan.sdk.base.utils;

import android.os.Looper;

final class ProgressDialogThread extends Thread{
    private CrashHandler handler;

    ProgressDialogThread(CrashHandler handler){
        super();
        this.handler = handler;
    }

    @Override
    public final void run() {
        Looper.prepare();
        ReflectionClassUtils.AlertUtil_showProgressDialog(handler.context,"");
        Looper.loop();
    }
}
