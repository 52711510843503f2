package com.calvivio.huiwan.sdk;

import com.calvivio.huiwan.sdk.base.utils.EventCallback;

final class InitCallback2
  implements EventCallback
{
  private HuiWanSDK sdk;
  
  InitCallback2(HuiWanSDK sdk)
  {
    this.sdk = sdk;
  }
  
  public final boolean callback(Object... args)
  {
  	HuiWanSDK huiWan = (HuiWanSDK)this.sdk;
    // args[0] is the success flag. On failure, args[1] holds the message.
    if (((Boolean)args[0]).booleanValue()) {
      if (huiWan.initListener != null) {
        huiWan.initListener.initSuccess();
      }
    } else {
      String message = (String)args[1];
      if (huiWan.initListener != null) {
        huiWan.initListener.initFailed(message);
      }
    }
    // Returning false marks the event as not handled by this callback.
    return false;
  }
}
