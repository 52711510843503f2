package com.calvivio.huiwan.sdk.patch.login;

import android.app.AlertDialog;
import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;
import com.calvivio.huiwan.sdk.patch.utils.StoragePaths;
import com.calvivio.huiwan.sdk.patch.view.ConfirmListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Implementation of {@link ConfirmListener}, responsible for handling the
 * result of the <i>delete user</i> operation.
 */
final class DeleteConfirmListener
implements ConfirmListener {
	private UserListPopup popup;
	
	private final int position;
	
	private final AlertDialog dialog;
	
	/**
	 * Creates a new listener for <i>delete user</i> operation.
	 * 
	 * @param popup the container popup which connects with this listener
	 * @param position the position of the saved user to delete
	 * @param confirmDialog the confirm dialog which connects with this listener
	 */
	DeleteConfirmListener(UserListPopup popup, int position,
			AlertDialog confirmDialog) {
		this.popup = popup;
		this.position = position;
		this.dialog = confirmDialog;
	}

	@Override
	public final void onChoice(boolean result) {
		if (result) {
			// Removes by index from the shown list, then by object from the full list, since the
			// two can differ when only named users are shown.
			HuiWanUser removed = (HuiWanUser) popup.filteredUsers.remove(position);
			popup.users.remove(removed);
			Context context = popup.anchor.getContext();
			List users = popup.users;
			JSONArray array = new JSONArray();
			for (Iterator user = users.iterator(); user.hasNext();) {
				HuiWanUser huiwanUser = (HuiWanUser) user.next();
				array.put(huiwanUser.toJson());
			}
			String jsonData = array.toString();
			// Rewrites the whole saved list, encrypted, over info.dat in the config directory.
			FileUtils.writeTextFile(
					SdkHelper.aesEncrypt(new String(ApplicationInfo.keyValue), jsonData),
					StoragePaths.CONFIG_DIR + File.separator + "info.dat", false);
			SdkHelper.migrateUserInfo(context);
			// The first remaining user becomes the highlighted one; with none left currentName
			// keeps the deleted name.
			if (!popup.filteredUsers.isEmpty())
				popup.currentName = ((HuiWanUser) popup.filteredUsers.get(0)).getAccount();
			popup.adapter.notifyDataSetChanged();
			popup.updateHeight();
			// Resizes the open popup for the new row count.
			popup.update(popup.anchor.getWidth(), popup.popupHeight);
			if (popup.listener != null) {
				popup.listener.onUserRemoved(removed,
						popup.filteredUsers.isEmpty() ? null
								: (HuiWanUser)popup.filteredUsers.get(0));
			}
		}

		dialog.dismiss();
	}

}
