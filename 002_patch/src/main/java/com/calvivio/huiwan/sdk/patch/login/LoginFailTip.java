package com.calvivio.huiwan.sdk.patch.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;

/** After five failed logins in a row: offers to recover the password. */
final class LoginFailTip {
    private final AlertDialog dialog;

    LoginFailTip(final Context context, LoginWindowView window) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("密码已连续输错5次，是否找回密码？")
                .setPositiveButton("找回密码", (d, which) -> {
                    Intent forget = new Intent(context, SDKActivity.class);
                    forget.putExtra("pager_type", "type_web");
                    forget.putExtra("t", "忘记密码");
                    forget.putExtra("h", ServerUrls.findPwdUrl());
                    context.startActivity(forget);
                })
                .setNegativeButton("取消", null)
                .create();
    }

    void show() {
        dialog.show();
    }
}
