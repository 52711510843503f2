/*
 * Handles the reply to FloatBallView.fetchTipMessage. On success it parses the JSON reply and
 * passes its text and audio_url to showTip; on failure it hides the tip text and logs the status.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.util.Log;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.utils.ResultCallback;

import org.json.JSONObject;

final class TipMessageCallback implements ResultCallback { private FloatBallView owner;

TipMessageCallback(FloatBallView owner) { this.owner = owner;
}

@Override
public final void onCallback(boolean success, String status, String response) {
    if (success) {
      try {
    	  JSONObject json = new JSONObject(response);
          // optString returns an empty string for a missing key, and showTip skips empty text or
          // audio.
          String text = json.optString("text");
          String audioUrl = json.optString("audio_url");
          owner.showTip(text, audioUrl);
	} catch (Exception e) {
		e.printStackTrace();
	}
    } else {
    	if (owner.mTipMsg != null) {
    		owner.mTipMsg.setVisibility(View.GONE);
        }
        Log.e("yiwansdk", status);
    	}
  }
}
