package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.content.Intent;

import com.calvivio.huiwan.sdk.SDKActivity;

import java.util.TimerTask;

/** Opens the login page again after the window has closed, on one of its follow-up views. */
class LoginTipTask extends TimerTask {
	private final Context context;
	private final String extra;

	LoginTipTask(Context context, String extra) {
		// The application context is kept, so a task that runs later from a timer holds no
		// activity.
		this.context = context.getApplicationContext();
		this.extra = extra;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("pager_type", "type_login");
		intent.putExtra(extra, true);
		// Needed because an application context has no task of its own to start the activity into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
