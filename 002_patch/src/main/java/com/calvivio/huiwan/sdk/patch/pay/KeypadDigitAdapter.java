/*
 * Builds the ten digit keys for the landscape panel's five-column grid, which gives two rows.
 * Delete and confirm are separate buttons in PasswordKeypadPanel. Views are recycled through
 * convertView.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

final class KeypadDigitAdapter extends BaseAdapter {
	private PasswordKeypadPanel host;
	KeypadDigitAdapter(PasswordKeypadPanel host) {
		this.host = host;
	}
	
	@Override
	public int getCount() {
		// Ten keys: digits 1–9, then 0.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Background, size and text style are set only when a view is first created, because a
		// recycled view already has them.
		if (convertView == null) {
			textView = new TextView(host.getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(0xff666666);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SdkHelper.scaleBy720(host.getContext(), 30));

			// Every digit has the same grey border, a light fill while pressed and white at rest.
			// The pressed state is added before the empty-state fallback so it takes effect while
			// pressed.
			Drawable pressedDrawable = HttpRequestManager.createBorderedDrawable(0xfff5f5f5, 0, SdkHelper.scaleBy720(host.getContext(), 1), 0xff9c9c9c);
			Drawable normalDrawable = HttpRequestManager.createBorderedDrawable(0xffffffff, 0, SdkHelper.scaleBy720(host.getContext(), 1), 0xff9c9c9c);
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
			stateDrawable.addState(new int[] {}, normalDrawable);
			textView.setBackgroundDrawable(stateDrawable);

			textView.setLayoutParams(new AbsListView.LayoutParams(SdkHelper.scaleBy720(host.getContext(), 202), SdkHelper.scaleBy720(host.getContext(), 100)));
		} else {
			textView = (TextView) convertView;
		}

		// Positions 0-8 show digits 1-9, the last key shows 0
		if (position < 9) {
			// Text is set on every call, because a recycled view may still show another position's
			// digit.
			textView.setText(String.valueOf(position + 1));
		} else {
			textView.setText("0");
		}
		return textView;
	}
}
