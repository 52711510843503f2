/*
 * Every 50 ms, subtracts 50 from countdownMillis and posts tick 0. Starting from 3000, that gives
 * 59 ticks before the value reaches 0. A final message 1 is then sent, and it is also sent when
 * finished stops the loop early.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.os.SystemClock;

final class CountdownTask implements Runnable {
	private AuthSuccessView owner;

	CountdownTask(AuthSuccessView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (true) {
			SystemClock.sleep(50L);
			owner.countdownMillis -= 50;
			if (owner.countdownMillis <= 0 || owner.finished) {
				break;
			}
			owner.countdownHandler.sendEmptyMessage(0);
		}
		owner.countdownHandler.sendEmptyMessage(1);
	}
}
