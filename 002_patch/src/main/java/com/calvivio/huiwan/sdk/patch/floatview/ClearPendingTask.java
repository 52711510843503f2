/*
 * A Runnable that, when run, tucks its ball view against the screen edge through
 * FloatBallView.tuckToEdge.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

final class ClearPendingTask
implements Runnable {

	private FloatBallView owner;

	ClearPendingTask(FloatBallView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		FloatBallView.tuckToEdge(this.owner);
	}

}
