/*
 * Runnable that refreshes the controller's floatView, read when the task runs rather than when it
 * is made.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

final class ViewRefreshTask implements Runnable {
    private FloatController owner;

    ViewRefreshTask(FloatController controller) {
        this.owner = controller;
    }

    public void run() {
        this.owner.floatView.refresh();
    }
}
