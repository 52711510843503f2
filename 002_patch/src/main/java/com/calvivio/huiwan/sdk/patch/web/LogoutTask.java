/*
 * Runnable that logs out through the default SDK instance when run.
 */
package com.calvivio.huiwan.sdk.patch.web;

import com.calvivio.huiwan.sdk.HuiWanSDK;

final class LogoutTask implements Runnable
{
  LogoutTask(WebJsBridge bridge)
  {
  }

  @Override
  public final void run()
  {
    // Nothing is returned or reported back to the caller.
    HuiWanSDK.defaultSDK().logout();
  }
}
