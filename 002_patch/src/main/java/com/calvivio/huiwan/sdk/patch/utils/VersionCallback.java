/*
 * Reports the newest version from a JSON reply to a ResultCallback. A code above 0 gives (true,
 * versionCode, gameDownloadUrl) from the data object. A code of 0 or below, or a parse error such
 * as a missing field, gives (false, "0", ""). A network failure passes (false, message, "") and is
 * then logged, and both paths run the superclass handling first.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.util.Log;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

import org.json.JSONObject;

final class VersionCallback extends AbstractResponseHandler {
   private final ResultCallback callback;

   VersionCallback(ResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onFailure(int code, String message) {
      super.onFailure(code, message);
      if(this.callback != null) {
         this.callback.onCallback(false, message, "");
      }

      Logger.log("获取最新版弈玩app：" + code + " || " + message);
   }

   @Override
   public final void onSuccess(byte[] body) {
      super.onSuccess(body);
      Log.e("ccc", "获取最新版弈玩success:" + new String(body));

      try {
         JSONObject json = new JSONObject(new String(body));
         // getInt throws when code is missing, and the catch treats that like a code of 0.
         if(json.getInt("code") > 0) {
            JSONObject data = json.getJSONObject("data");
            String versionCode = data.getString("versionCode");
            String downloadUrl = data.getString("gameDownloadUrl");
            if(this.callback != null) {
               this.callback.onCallback(true, versionCode, downloadUrl);
            }

            return;
         }

         if(this.callback != null) {
            this.callback.onCallback(false, "0", "");
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         if(this.callback != null) {
            this.callback.onCallback(false, "0", "");
         }
      }

   }
}
