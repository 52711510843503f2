/*
 * Stand-in for the UnionPay plugin (com.unionpay.UPPayAssistEx), which the source does not hold.
 * Like the plugin, it returns its result to the activity that started it, through
 * onActivityResult with the "pay_result" extra: "cancel" unless a test has set
 * standin.PayChannel.willPay; then, as UnionPay's server would, it notifies the game server of the
 * paid transaction number and answers "success".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Collections;

import standin.PayChannel;

public class UPPayAssistEx {
    /** The game server's notify URL for UnionPay; the server that issued the tn. */
    public static String notifyUrl = "http://sdk.example/pay/unionNotify";

    public static int startPay(final Activity activity, String spId, String sysProvider, final String tn, String mode) {
        new Thread(() -> {
            boolean paid = PayChannel.willPay && PayChannel.notifyPaid(notifyUrl, Collections.singletonMap("tn", tn));
            // Never "fail", which the plugin can also answer.
            final Intent result = new Intent().putExtra("pay_result", paid ? "success" : "cancel");
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method deliver = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    deliver.setAccessible(true);
                    deliver.invoke(activity, 10, Activity.RESULT_OK, result);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }).start();
        // Always 0; the plugin reports when it is missing.
        return 0;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
