package com.calvivio.huiwan.sdk.patch.stateview;

/**
 * Callback interface for the &quot;refresh&quot; button on
 * {@link LoadFailView}.
 *
 * @see LoadFailView#setRetryListener(RetryListener)
 */
public interface RetryListener {

    /**
     * Called when the user taps the &quot;刷新&quot; button.
     */
    void onRetry();
}
