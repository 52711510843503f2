/*
 * Sends one online-time report for an OnlineTimer through Crypto.reportGameOnline on a background
 * thread, then applies the server's answer to that timer on the main thread. Code 2 disables the
 * timer. Code -2 resends with the same params while retryCount is 0, 1 or 2, which allows three
 * resends. Any other outcome, including an empty or unparseable reply, calls buildParams, so later
 * reports carry is_start 0.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.api.Crypto;

import org.json.JSONObject;

final class OnlineRequestTask extends AsyncTask<Void, Void, String> {
   private final String params;
   private OnlineTimer owner;

   OnlineRequestTask(OnlineTimer owner, String params) {
      this.owner = owner;
      this.params = params;
   }

   private String sendRequest() {
      String response = null;

      try {
         // A request exception is printed and leaves null, which onPostExecute treats like an
         // empty reply.
         response = Crypto.getInstance().reportGameOnline(this.owner.context, this.params);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return response;
   }

   @Override
   protected final String doInBackground(Void... args) {
      return this.sendRequest();
   }

   @Override
   protected final void onPostExecute(String response) {
      try {
         Logger.log(response);
         if(!TextUtils.isEmpty(response)) {
            int code = (new JSONObject(response)).optInt("code");
            if(code == 2) {
               this.owner.enabled = false;
            } else if(code == -2 && this.owner.retryCount < 3) {
               this.owner.reportOnline();
               OnlineTimer timer = this.owner;
               ++timer.retryCount;
               return;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.owner.buildParams();
   }
}
