/*
 * Callback that receives the saved user account that was chosen.
 */
package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;

public interface OnUserSelectedListener {
	public void onUserSelected(HuiWanUser user);
}
