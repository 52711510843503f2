/*
 * Runs after a failed register-login result: shakes the login window and switches it back to the
 * user login form.
 */
package com.calvivio.huiwan.sdk.patch.login;

final class LoginFailedRetryTask implements Runnable
{
	private RegisterLoginCallback callback;

	LoginFailedRetryTask(final RegisterLoginCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		callback.owner.owner.loginWindow.shake();
		callback.owner.owner.loginWindow.showUserLogin();
	}
}
