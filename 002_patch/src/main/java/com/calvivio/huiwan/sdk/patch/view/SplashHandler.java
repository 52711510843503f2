/*
 * Runs splash screen steps on the handler's looper thread, chosen by message code: 0 restarts
 * SDKActivity with pager_type type_restart, 4 leaves the splash, 1 stops the timer and calls
 * putInitiateNode(true), 2 shows a version text and 3 shows a bitmap from the message bundle.
 * Other codes are ignored. SplashTimerTask posts code 4 from a Timer thread, so the view work
 * happens here and not on that thread.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.calvivio.huiwan.sdk.SDKActivity;

final class SplashHandler extends Handler {

    SplashView splashView;

    SplashHandler(SplashView sv) {
        splashView = sv;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Intent intent = new Intent(splashView.getContext(), SDKActivity.class);
                intent.putExtra("pager_type", "type_restart");
                // NEW_TASK lets the start work from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashView.getContext().startActivity(intent);
                break;
            }
            case 4: {
                splashView.addFordwardView();
                // With showSplash set, the whole activity finishes; otherwise only the splash view
                // fades out over 500 ms and SplashFadeListener then removes it from the content
                // frame.
                if (splashView.showSplash) {
                    splashView.activity.finish();
                } else {
                    FrameLayout layout = (FrameLayout) splashView.activity.findViewById(android.R.id.content);

                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(500);
                    animation.setAnimationListener(new SplashFadeListener(this, layout));
                    splashView.startAnimation(animation);
                }
                break;
            }
            case 1: {
                if (splashView.timer != null) {
                    // cancel drops any pending SplashTimerTask run, and clearing the field shows
                    // later checks that no timer is active.
                    splashView.timer.cancel();
                    splashView.timer = null;
                }
                splashView.putInitiateNode(true);
                break;
            }
            case 2: {
                Bundle data = msg.getData();
                // Reads the string under the key "text"; a missing key gives null, which shows as
                // empty text.
                String version = data.getString("text");
                splashView.versionText.setText(version);
                break;
            }
            case 3: {
                Bundle data = msg.getData();
                Bitmap bitmap = data.getParcelable("bitmap");
                splashView.imageView.setImageBitmap(bitmap);
                break;
            }
        }
    }

}
