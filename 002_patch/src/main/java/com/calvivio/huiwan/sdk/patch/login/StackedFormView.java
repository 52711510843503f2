package com.calvivio.huiwan.sdk.patch.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

/** A login-window form whose rows stack from the top, in the style of LoginFormView. */
abstract class StackedFormView extends BaseView {
	/**
	 * Id of the last row added; 0 until the first row, which then goes at the top with no margin.
	 */
	private int lastRow;
	LoginWindowView loginWindow;
	/** The SMS code row of the forms that send one. */
	CodeSenderView codeInput;

	StackedFormView(Context context, LoginWindowView loginWindow) {
		super(context);
		this.loginWindow = loginWindow;
	}

	/** Adds a full-width row below the last one. */
	final <T extends View> T addRow(T view, int height) {
		// A fresh id lets the next row be placed BELOW this one.
		view.setId(View.generateViewId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		// Ids from generateViewId are never 0, so 0 means no row yet.
		if (lastRow != 0) {
			params.addRule(BELOW, lastRow);
			params.topMargin = getPixel(0.03f);
		}
		addView(view, params);
		lastRow = view.getId();
		return view;
	}

	final Button addButton(Context context, String text) {
		Button button = SdkHelper.createStyledButton(context, text, 0xFF333333, 0xFF333333, 0xFFFFC60A, 0xFFCFAC09);
		// Sizes go through getPixelWith720, so text 30 and height 72 are values on that scale, not
		// dp.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
		return addRow(button, getPixelWith720(72));
	}

	final TextView addText(Context context, String text, int color) {
		TextView view = SdkHelper.createTextView(context, text, 14, color, false);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
		return addRow(view, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void applyStyle(Context context) {
		setPadding(getPixelWith720(36), getPixelWith720(28), getPixelWith720(36), getPixelWith720(28));
	}

	/** On success tells the user and closes the window; else refuses with the server's message. */
	final void closeOrRefuse(boolean success, String message) {
		if (success) {
			AlertUtil.showToast(getContext(), message);
			loginWindow.closeLoginWindow();
		} else {
			refuse(message);
		}
	}

	/** Tells the user and shakes the window. */
	final void refuse(String message) {
		// Shakes first, then shows the message as a failure toast.
		loginWindow.shake();
		AlertUtil.showToast(getContext(), false, message);
	}
}
