/*
 * Feeds the popup's ListView from its filteredUsers list and reuses UserItemView rows. With no
 * users it reports one row and shows a placeholder message in it. It records that case in a flag
 * that getView and isEmpty read.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

final class UserListAdapter
extends BaseAdapter {
	/**
	 * Set only by getCount, so it reflects the count from the last getCount call before getView
	 * runs.
	 */
	private boolean empty;
	private UserListPopup popup;

	UserListAdapter(UserListPopup popup) {
		this.popup = popup;
	}

	@Override
	public final int getCount() {
		int count = popup.filteredUsers == null ? 0 : popup.filteredUsers.size();
		if (count == 0) {
			// One slot is kept for the no-records message; updateHeight also leaves the popup one
			// row tall in this case.
			count = 1;
			empty = true;
		} else {
			empty = false;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Rows are read directly from popup.filteredUsers, so no item object is exposed here.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (empty) {
			// The placeholder is built anew each time and is not a UserItemView, so a user row
			// makes its own view in its place.
			TextView view = new TextView(this.popup.anchor.getContext());
			view.setPadding(SdkHelper.scaleBy720(this.popup.anchor.getContext(),20), 0, 0, 0);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setText("当前没有登录记录！");
			view.setTextColor(0xF2999999);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(this.popup.anchor.getContext(),24));
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					SdkHelper.scaleBy720(this.popup.anchor.getContext(),93)));
			return view;
		}
		UserItemView itemView;
		if (!(convertView instanceof UserItemView)) {
			itemView = new UserItemView(popup, this.popup.anchor.getContext());
		} else
			itemView = (UserItemView) convertView;
		itemView.bind((HuiWanUser) popup.filteredUsers.get(position), position);
		return itemView;
	}

	@Override
	public final boolean isEmpty() {
		// Lets the popup's onItemClick ignore taps on the placeholder row.
		return empty;
	}
}
