/*
 * Event callback that dismisses and clears the SDK's exit dialog, then reports the choice in
 * objs[0], which must be a Boolean: true calls exit and false calls backToGame. Returning false
 * lets later callbacks for the event run.
 */
package com.calvivio.huiwan.sdk;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;
import com.calvivio.huiwan.sdk.listener.OnExitListener;

final class ExitDialogCallback implements EventCallback {
    private HuiWanSDK sdk;
    private final OnExitListener listener;

    ExitDialogCallback(HuiWanSDK sdk,OnExitListener listener){
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public final boolean callback(Object... objs) {
        sdk.exitDialog.dismiss();
        sdk.exitDialog=null;
        boolean canExit = (boolean) objs[0];
        if(listener != null){
            if(canExit){
                listener.exit();
            }else{
                listener.backToGame();
            }
        }
        return false;
    }
}
