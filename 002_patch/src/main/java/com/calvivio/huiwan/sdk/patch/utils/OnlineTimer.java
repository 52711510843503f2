/*
 * Accumulates the app's foreground time and reports it through OnlineRequestTask whenever five
 * minutes have built up. resume must run before accumulateTime, because the delta is measured from
 * lastResumeTime; if that was never set, the first delta is the whole epoch time and triggers a
 * report at once. The request body is built in the constructor and rebuilt after each response.
 * enabled, retryCount and context are package-visible so OnlineRequestTask can read and change
 * them.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;

import org.json.JSONObject;

public final class OnlineTimer {
   /**
    * Cleared by disable or by a code 2 reply; while false, time is neither accumulated nor
    * reported.
    */
   boolean enabled = true;
   private String params;
   private boolean paused = false;
   private long lastResumeTime;
   private long totalTime;
   int retryCount = 0;
   Context context;

   public OnlineTimer(Context context) {
      this.context = context;
      this.buildParams();
   }

   final void buildParams() {
      JSONObject json = new JSONObject();

      try {
         json.put("username", ApplicationInfo.userInfo.username);
         json.put("gameid", ApplicationInfo.gameId);
         json.put("appid", ApplicationInfo.appId);
         json.put("package", this.context.getPackageName());
         json.put("version", AppUtils.getVersionName(this.context));
         json.put("agentgame", ApplicationInfo.agentId);
         json.put("imei", ApplicationInfo.deviceInfo.imei);
         json.put("onlinetime", 5);
         byte isStart;
         // params is empty only on the first build, which the constructor runs, so only the first
         // report sends is_start 1.
         if(TextUtils.isEmpty(this.params)) {
            isStart = 1;
         } else {
            isStart = 0;
         }

         json.put("is_start", isStart);
         json.put("token", "huiwan_sdk");
      } catch (Exception e) {
         Logger.log("gameOnline:params error");
         e.printStackTrace();
      }

      this.params = json.toString();
   }

   public final void reportOnline() {
      if(this.enabled) {
         String requestParams = this.params;
         (new OnlineRequestTask(this, requestParams)).execute();
      }

   }

   public final void accumulateTime() {
      if(this.enabled) {
         long now = System.currentTimeMillis();
         this.totalTime += now - this.lastResumeTime;
         this.lastResumeTime = now;
         Logger.log("\u65f6\u957f\u7edf\u8ba1\uff1a" + this.totalTime);
         // report once five minutes have been accumulated
         if(this.totalTime >= 300000L) {
            // Restarts the count at 1000 ms rather than zero.
            this.totalTime = 1000L;
            this.reportOnline();
         }
      }

   }

   public final void resume() {
      this.paused = false;
      this.lastResumeTime = System.currentTimeMillis();
   }

   public final void disable() {
      this.enabled = false;
   }
}
