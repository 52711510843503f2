/*
 * Drop-down under the login panel that lists saved accounts. showPopup reloads the saved users,
 * optionally keeps only those with a non-empty account, sizes the window and shows it. The adapter
 * and item views read users, filteredUsers, currentName and anchor straight from these package
 * fields. Tapping a row reports the chosen user, and the clear icon opens a confirm dialog whose
 * listener edits the same lists. The listener hears of each selection and removal, and of each
 * show or dismiss.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.view.ConfirmDialogView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UserListPopup
extends PopupWindow
implements AdapterView.OnItemClickListener {
	String currentName;
	LoginPanel anchor;
	int popupHeight;
	private ListView listView;
	List users;
	/**
	 * Same list object as users when showOnlyNamed is false, otherwise a new filtered copy.
	 */
	List filteredUsers;
	BaseAdapter adapter;

	private boolean showOnlyNamed;

	OnUserListListener listener;

	public UserListPopup(LoginPanel anchor, boolean showOnlyNamed) {
		this.anchor = anchor;
		this.showOnlyNamed = showOnlyNamed;

		currentName = anchor.getAccount();
		setWidth(anchor.getWidth());

		listView = new ListView(this.anchor.getContext());
		listView.setDividerHeight(0);
		listView.setSelector(HttpRequestManager.createEmptyDrawable(Color.TRANSPARENT));
		adapter = new UserListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(HttpRequestManager.createRoundRectDrawable(
				0xF2F2F2F2, 0, SdkHelper.dipToPixels(this.anchor.getContext(),
						5), 0, SdkHelper.dipToPixels(this.anchor.getContext(),
								5)));
		setContentView(listView);
	}

	/**
	 * 更新弹窗的高度
	 */
	final void updateHeight() {
		// Height of one row at 720 scale, multiplied by the row count capped at 3. For example, 2
		// users give two rows and 5 give three that scroll. With no users it stays one row for the
		// placeholder.
		popupHeight = SdkHelper.scaleBy720(this.anchor.getContext(),93);
		if (filteredUsers != null && !filteredUsers.isEmpty()) {
			if (filteredUsers.size() > 3) {
				popupHeight *= 3;
			} else {
				popupHeight *= filteredUsers.size();
			}
		}
		setHeight(popupHeight);
	}

	public final void showPopup() {
		users = SdkHelper.loadSavedUsers();
		if (users == null)
			users = new ArrayList();
		this.filteredUsers = new ArrayList();
		if (showOnlyNamed) {
			for (Iterator iterator = users.iterator(); iterator.hasNext();) {
				HuiWanUser user = (HuiWanUser) iterator.next();
				if (StringUtils.isNotEmpty((CharSequence) user.getAccount()))
					filteredUsers.add(user);
			}
		} else {
			filteredUsers = users;
		}
		updateHeight();

		// Shifted up by 5dp so the popup overlaps the bottom of the anchor.
		showAsDropDown(anchor, 0, -SdkHelper.dipToPixels(
				anchor.getContext(), 5));
		// Read after each show so the highlighted row follows the account currently in the panel.
		currentName = anchor.getAccount();

		adapter.notifyDataSetChanged();
		if (listener != null)
			listener.onPopupVisibilityChanged(true);
	}

	/**
	 * 显示删除用户信息的确认对话框
	 * @param position 所要删除用户在列表中的位置
	 */
	public final void showDeleteDialog(int position) {
		// Shown before setContentView so the ConfirmDialogView replaces the content that
		// AlertDialog installs when it is created.
		AlertDialog dialog = new AlertDialog.Builder(anchor.getContext())
		.show();
		dialog.setContentView(new ConfirmDialogView(anchor.getContext(),
				new DeleteConfirmListener(this, position, dialog)));
	}

	public final void setListener(OnUserListListener listener) {
		this.listener = listener;
	}

	@Override
	public final void dismiss() {
		if (listener != null)
			listener.onPopupVisibilityChanged(false);
		super.dismiss();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!((UserListAdapter)adapter).isEmpty() && listener != null)
			listener.onUserSelected((HuiWanUser)filteredUsers.get(position));
	}
}
