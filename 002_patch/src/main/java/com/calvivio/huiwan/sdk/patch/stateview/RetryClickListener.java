package com.calvivio.huiwan.sdk.patch.stateview;

import android.view.View;

/**
 * Click listener that invokes the {@link RetryListener#onRetry()}
 * callback when the user taps the refresh button.
 * <p>
 * The listener checks for a non-{@code null} callback at click
 * time, so the callback can be set after the listener is bound.
 * </p>
 */
final class RetryClickListener implements View.OnClickListener {

    /**
     * Keeps the owner rather than the listener, so a listener set or cleared after binding takes
     * effect on the next tap.
     */
    private LoadFailView owner;

    /**
     * @param owner The LoadFailView whose retry listener to invoke
     */
    RetryClickListener(LoadFailView owner) {
        this.owner = owner;
    }

    /**
     * Triggers {@link RetryListener#onRetry()} if a callback is registered.
     *
     * @param v The clicked refresh button
     */
    @Override
    public final void onClick(View v) {
        // With no registered listener, the tap is ignored.
        if (owner.retryListener != null) {
            owner.retryListener.onRetry();
        }
    }
}
