package com.calvivio.huiwan.sdk.patch.login;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;

/**
 * Interface for events of the cached user account list.
 */
public interface OnUserListListener {
	/**
	 * 响应用户账号选中事件
	 * 
	 * @param user 被选中的账号信息
	 */
	void onUserSelected(HuiWanUser user);

	/**
	 * 响应用户信息删除事件
	 * 
	 * @param removed 被删除的账号信息
	 * @param attach 删除后列表中的第一个账号信息，列表为空时为 null
	 */
	void onUserRemoved(HuiWanUser removed, HuiWanUser attach);
	
	/**
	 * Called with true after the popup is shown and false just before it is dismissed.
	 */
	void onPopupVisibilityChanged(boolean visible);
}
