/*
 * Forwards the "event.key.init" result to the game's InitListener. args[0] is a Boolean success
 * flag, and on failure args[1] holds the message. It always returns false and does nothing when no
 * listener is set.
 */
package com.calvivio.huiwan.sdk;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;

final class InitResultCallback
  implements EventCallback
{
  private HuiWanSDK sdk;
  
  InitResultCallback(HuiWanSDK sdk)
  {
    this.sdk = sdk;
  }
  
  public final boolean callback(Object... args)
  {
    if ((Boolean) args[0]) {
      if (sdk.initListener != null) {
        sdk.initListener.initSuccess();
      }
    } else {
      String message = (String)args[1];
      if (sdk.initListener != null) {
        sdk.initListener.initFailed(message);
      }
    }
    return false;
  }
}
