/*
 * Renders one saved account row in the user list popup: the account name, a line under it naming
 * the last game played, and a clear icon on the right. The adapter calls bind for each position.
 * bind sets the text and restyles the row by two tests: whether its account matches the popup's
 * currentName, and whether it is the last row. Tapping the icon asks the popup to confirm deleting
 * the row at the bound index.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

final class UserItemView
extends BaseView {

	private TextView nameView;
	private TextView timeView;
	private ImageView iconView;
	/**
	 * Style last applied: -1 for none yet, 0 for unselected, 1 for selected. bind skips restyling
	 * when it would repeat the same state.
	 */
	private int selectedState;
	
	private UserListPopup popup;
	
	/**
	 * Position from the latest bind, so a recycled view deletes the row it now shows.
	 */
	private int index;

	public UserItemView(UserListPopup list, Context context) {
		super(context);
		selectedState = -1;
		popup = list;
	}
	
	@Override
	protected final void bindListeners() {
		iconView.setOnClickListener(this);
	}

	@Override
	protected final void buildContent(Context context) {
		setPadding(getPixelWith720(20), 0, 0, 0);
		nameView = new TextView(context);
		// Fixed id used by the BELOW rule that places timeView under the name.
		nameView.setId(121212);
		nameView.setTextColor(0xff333333);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getPixelWith720(24));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.topMargin = getPixelWith720(12);
		addView(nameView, param);
		timeView = new TextView(context);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getPixelWith720(24));
		timeView.setTextColor(0xff999999);
		param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.BELOW, 121212);
		param.topMargin = getPixelWith720(4);
		addView(timeView, param);
		iconView = new ImageView(context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// With FIT_XY, this padding draws the image in a 21-by-21 area at 720 scale (93 minus
		// 46+26 wide, 93 minus 36+36 tall), while the whole 93-by-93 box takes taps.
		iconView.setPadding(getPixelWith720(46),
				getPixelWith720(36), getPixelWith720(26),
				getPixelWith720(36));
		iconView.setImageBitmap(ResUtil.getBitmap("clear.png"));
		param = new RelativeLayout.LayoutParams(
				getPixelWith720(93),
				getPixelWith720(93));
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(iconView, param);
	}

	@Override
	protected final void applyStyle(Context context) {
	}
	
	/**
	 * 根据所要显示的用户信息对象更新Item：
	 * <p>
	 * 填充昵称、游戏名称及相关的属性值
	 * 
	 * @param user 用户信息对象
	 * @param position 此Item针对的保存用户的位置
	 */
	public final void bind(HuiWanUser user, int position) {
		index = position;
		nameView.setText(user.getAccount());
		
		timeView.setText("最近登录游戏 : " + user.getGameName());
		boolean selected = popup.currentName.equals(user.getAccount());
		
		// This is 1 for the bottom row, for example position 2 of 3 users. That row gets the same
		// rounded drawable pattern as the popup background instead of a flat color.
		int lastItem = position == popup.filteredUsers.size() -1 ? 1 : 0;

		if (selected) {
			// Returning here also skips adding the divider line below, so a line is added only
			// when the state changes.
			if (selectedState == 1)
				return;
			selectedState = 1;
			iconView.setImageBitmap(ResUtil.getBitmap("clear_light.png"));
			nameView.setTextColor(0xff333333);
			timeView.setTextColor(0xff999999);
			if (lastItem != 0)
				setBackgroundDrawable(HttpRequestManager.createRoundRectDrawable(
						0xF2CCCCCC,
						0,
						SdkHelper.dipToPixels(getContext(), 5),
						0,
						SdkHelper.dipToPixels(getContext(), 5)));
			else
				setBackgroundColor(0xF2CCCCCC);
		} else {
			if (selectedState == 0)
				return;
			selectedState = 0;
			setBackgroundDrawable(HttpRequestManager.createContextDrawable(getContext()));
			iconView.setImageBitmap(ResUtil.getBitmap("clear.png"));
			nameView.setTextColor(0xff333333);
			timeView.setTextColor(0xff999999);
			if (lastItem != 0)
				setBackgroundDrawable(HttpRequestManager.createRoundRectDrawable(0xFFEBEBEB, 0,
						SdkHelper.dipToPixels(getContext(), 5),
						0, SdkHelper.dipToPixels(getContext(), 5)));
			else
				setBackgroundColor(0xFFEBEBEB);
		}
		View line = new View(getContext());
		line.setBackgroundColor(0xFFCCCCCC);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(1));
		param.rightMargin = getPixelWith720(20);
		addView(line, param);
	}

	@Override
	public final void onClick(View v) {
		// This listener is set only on the clear icon in bindListeners, so taps on the rest of the
		// row go to the popup's onItemClick.
		popup.showDeleteDialog(index);
	}
}
