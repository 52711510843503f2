/*
 * Turns a response body of '&'-separated key=value parts into a ResultCallback result. The first
 * "tn=" part gives success with its value. Without one, the call fails with the decoded
 * responseMsg text if present, else with a fixed message.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;

final class TnCallback extends AbstractResponseHandler {
   private final ResultCallback callback;

   TnCallback(ResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onFailure(int code, String message) {
      if(this.callback != null) {
         this.callback.onCallback(false, message, null);
      }

   }

   @Override
   public final void onSuccess(byte[] body) {
      if(this.callback != null) {
         String text = new String(body);
         if(TextUtils.isEmpty(text)) {
            String error = "无法获取二维码";
            this.callback.onCallback(false, error, error);
            return;
         }

         // Parts are checked in order, so "responseMsg=x&tn=123" succeeds with "123"; a later
         // responseMsg replaces an earlier one.
         String[] parts = text.split("&");
         String message = "无法获取二维码";

         for(int i = 0; i < parts.length; ++i) {
            String part = parts[i];
            if(part.startsWith("tn=")) {
               this.callback.onCallback(true, "成功", part.substring(3));
               return;
            }

            if(part.startsWith("responseMsg=")) {
               // 12 is the length of "responseMsg=", so only the value is decoded.
               message = StringUtils.decode(part.substring(12));
            }
         }

         this.callback.onCallback(false, message, "无法获取二维码");
      }

   }
}
