/*
 * Asks the server in the background, through Crypto.checkGameUpdate, whether a newer build of this
 * package exists, then reports the answer on the main thread. The callback gets (true, "new
 * version", response) only when the server's versionCode is higher than the installed one. An
 * empty reply or any parse error gives (false, "check update error", null).
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.api.Crypto;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckTask extends AsyncTask<Void, Void, String> {
   private final Context context;
   private final ResultCallback callback;

   UpdateCheckTask(Context context, ResultCallback callback) {
      this.context = context;
      this.callback = callback;
   }

   private String requestUpdateInfo() {
      JSONObject json = new JSONObject();

      // A failed put is printed, and the request still goes out with the fields added so far.
      try {
         json.put("appid", ApplicationInfo.appId);
         json.put("package", this.context.getPackageName());
         json.put("agent_game", ApplicationInfo.agentId);
         json.put("tui_agent", ApplicationInfo.sdkName);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String requestParams = json.toString();
      Logger.log(requestParams);
      return Crypto.getInstance().checkGameUpdate(this.context, requestParams);
   }

   @Override
   protected final String doInBackground(Void... args) {
      return this.requestUpdateInfo();
   }

   @Override
   protected final void onPostExecute(String response) {
      Log.e("TAG", "更新 : " + response);
      if(TextUtils.isEmpty(response)) {
         Logger.log("check game update return null");
         if(this.callback != null) {
            this.callback.onCallback(false, "check update error", null);
         }

      } else {
         Logger.log(response);
         try {
            JSONObject data = (new JSONObject(response)).optJSONObject("data");
            // A missing data object or allowed key, or a non-numeric versionCode, throws and is
            // handled by the catch below.
            int allowed = data.getInt("allowed");
            // allowed == 2 ends without any callback.
            if(allowed == 2) {
               Logger.log("do not update");
            } else {
               int versionCode = Integer.parseInt(data.getString("versionCode"));
               int currentVersionCode = AppUtils.getVersionCode(this.context);
               // With allowed == 1, a versionCode equal to the stored ignore_version also ends
               // without a callback: server 12, stored 12 and installed 10 stays silent, while
               // stored 11 would report a new version.
               if(allowed == 1 && SdkHelper.getIntPref(this.context, "huiwan_config", "ignore_version", 0) == versionCode) {
                  Logger.log("ignore update");
               } else if(versionCode > currentVersionCode) {
                  if(this.callback != null) {
                     this.callback.onCallback(true, "new version", response);
                  }
               } else if(this.callback != null) {
                  // A version that is not newer gives (false, "", response).
                  this.callback.onCallback(false, "", response);
               }
            }
         } catch (Exception e) {
            if(this.callback != null) {
               this.callback.onCallback(false, "check update error", null);
            }
         }

      }
   }
}
