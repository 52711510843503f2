/*
 * Two callbacks, exit and backToGame, report how an exit request ends.
 */
package com.calvivio.huiwan.sdk.listener;

/**
 * OnExitListener
 *
 *OnExitListener
 */
public interface OnExitListener {
    void exit();

    void backToGame();
}
