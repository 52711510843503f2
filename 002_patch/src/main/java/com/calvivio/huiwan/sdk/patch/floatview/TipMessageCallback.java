package com.calvivio.huiwan.sdk.patch.floatview;

import android.util.Log;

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
          String text = json.optString("text");
          // Despite its name, this holds the audio URL.
          String id = json.optString("audio_url");
          owner.showTip(text, id);
	} catch (Exception e) {
		e.printStackTrace();
	}
    } else {
    	if (owner.mTipMsg != null) {
    		owner.mTipMsg.setVisibility(8);
        }
        Log.e("yiwansdk", status);
    	}
  }
}
