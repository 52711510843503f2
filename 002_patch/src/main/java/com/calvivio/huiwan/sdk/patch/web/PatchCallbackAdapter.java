package com.calvivio.huiwan.sdk.patch.web;

import com.calvivio.huiwan.sdk.patch.stateview.RetryListener;

/**
 * Turns a retry event from a state view into a fresh install attempt on the wrapped installer,
 * reusing its stored request.
 */
final class PatchCallbackAdapter implements RetryListener
{
  private WebPageView target;

  PatchCallbackAdapter(WebPageView paramWebPageView)
  {
    this.target = paramWebPageView;
  }

  @Override
  public final void onRetry()
  {
    // Reset the installer, then run it again with its last request.
    this.target.reset();
    this.target.load(this.target.lastRequest);
  }
}
