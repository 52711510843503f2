package com.calvivio.huiwan.sdk;

import android.content.Intent;
import android.os.Process;

import java.util.TimerTask;

/**
 * Restarts the game after a patch update: the launch intent starts again, this page closes and
 * the process ends, so that the next process loads the new patch jar with a new class loader.
 */
final class RestartTask extends TimerTask {
	private final SDKActivity activity;

	RestartTask(SDKActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// With no launch intent, the page still closes and the process still ends; it just doesn't
		// come back.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent != null) {
			// CLEAR_TASK with NEW_TASK makes the relaunch start a fresh task in place of the old
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		}
		activity.finish();
		// The process ends only after the relaunch has been requested.
		Process.killProcess(Process.myPid());
	}
}
