package com.calvivio.huiwan.sdk.patch.login;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/** When the pending view's time is up, runs its listener on the main thread. */
final class LoginPeddingTimeoutTask extends TimerTask {
	private final LoginPeddingListener listener;

	LoginPeddingTimeoutTask(LoginWindowView window, LoginPeddingListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// The Timer's own thread runs this, hence the post to the main looper. A null listener
		// does nothing.
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(listener::onConfirm);
		}
	}
}
