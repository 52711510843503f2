package com.calvivio.huiwan.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Runnable posted by HuiWanSDK.init that builds the splash view from the patch and lays it over
 * the activity's content. Its context must be an Activity. Nothing is added when the patch gives
 * no view.
 */
final class SplashTask
  implements Runnable
{
  private final Context context;
  
  SplashTask(HuiWanSDK sdk, Context context)
  {
    this.context = context;
  }
  
  public final void run()
  {


    Activity activity = (Activity)this.context;
    
    View splashView = SDKTool.getSplashView(activity, false);
    if (splashView != null) {
      // The splash covers the whole content area.
      activity.addContentView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
  }
}
