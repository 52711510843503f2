package com.calvivio.huiwan.sdk.patch.web;

import com.calvivio.huiwan.sdk.patch.stateview.RetryListener;

/**
 * Turns a retry event from a state view into a fresh load of the wrapped page, reusing its
 * stored request.
 */
final class PatchCallbackAdapter implements RetryListener
{
  private WebPageView target;

  PatchCallbackAdapter(WebPageView pageView)
  {
    this.target = pageView;
  }

  @Override
  public final void onRetry()
  {
    // Reset the page, then load its last request again.
    this.target.reset();
    this.target.load(this.target.lastRequest);
  }
}
