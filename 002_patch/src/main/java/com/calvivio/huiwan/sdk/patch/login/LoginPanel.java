package com.calvivio.huiwan.sdk.patch.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;

/**
 * The account field of the login views: an icon, the text field and, for accounts, an arrow that
 * drops down the saved accounts (UserListPopup). Choosing one fills the field; deleting the one
 * shown moves the field to the first account left. In phone mode it takes an 11-digit number.
 */
public final class LoginPanel extends RelativeLayout implements OnUserListListener, View.OnClickListener {
	/** The drop-down arrow, flipped while the list is open. */
	View flipView;
	UserListPopup popup;
	private final EditText input;
	private OnUserSelectedListener selectedListener;
	private OnResultListener focusListener;
	private boolean phoneMode;

	public LoginPanel(Context context) {
		super(context);
		int unit = SdkHelper.scaleBy720(context, 10);
		setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0xFFFFFFFF, SdkHelper.dipToPixels(context, 4),
				SdkHelper.dipToPixels(context, 1), 0xFFCCCCCC));

		ImageView icon = new ImageView(context);
		// Ids 1 and 2 anchor the input's RIGHT_OF and LEFT_OF rules, which put the field between
		// the icon and the arrow.
		icon.setId(1);
		icon.setImageBitmap(ResUtil.getBitmap("account.png"));
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(unit * 4, unit * 4);
		iconParams.addRule(CENTER_VERTICAL);
		iconParams.leftMargin = unit * 2;
		// The icon is added first, so hideIcons finds it as child 0.
		addView(icon, iconParams);

		flipView = new ImageView(context);
		flipView.setId(2);
		((ImageView) flipView).setImageBitmap(ResUtil.getBitmap("arrow_down.png"));
		flipView.setPadding(unit * 2, unit * 2, unit * 2, unit * 2);
		flipView.setOnClickListener(this);
		RelativeLayout.LayoutParams flipParams = new RelativeLayout.LayoutParams(unit * 8, LayoutParams.MATCH_PARENT);
		flipParams.addRule(ALIGN_PARENT_RIGHT);
		addView(flipView, flipParams);

		input = new EditText(context);
		input.setSingleLine();
		input.setBackgroundDrawable(null);
		input.setGravity(Gravity.CENTER_VERTICAL);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, unit * 3);
		input.setTextColor(0xFF333333);
		input.setHintTextColor(0xFF999999);
		// The focus listener is read at each change, so it can be set or replaced at any time.
		input.setOnFocusChangeListener((view, hasFocus) -> {
			if (focusListener != null) {
				focusListener.onResult(hasFocus);
			}
		});
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputParams.addRule(RIGHT_OF, 1);
		inputParams.addRule(LEFT_OF, 2);
		addView(input, inputParams);
	}

	public void setHint(String hint) {
		input.setHint(hint);
	}

	public String getAccount() {
		return input.getText().toString().trim();
	}

	public void setAccount(String account) {
		input.setText(account);
		// The cursor goes to the end of the new text.
		input.setSelection(input.length());
	}

	public void setOnUserSelectedListener(OnUserSelectedListener listener) {
		selectedListener = listener;
	}

	/** Told whether the field has the focus. */
	public void setOnResultListener(OnResultListener listener) {
		focusListener = listener;
	}

	/** Takes an 11-digit phone number instead of an account; no saved-account list. */
	public void enablePhoneMode() {
		phoneMode = true;
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		// Phone mode hides the arrow. enableTextMode does not show it again.
		flipView.setVisibility(GONE);
	}

	/** The hint of the current mode. */
	public void initStyle() {
		setHint(phoneMode ? "请输入手机号" : "手机号/邮箱/弈玩ID");
	}

	/** A plain field: no icon and no drop-down arrow. */
	public void hideIcons() {
		// This depends on the icon staying the first child added in the constructor.
		getChildAt(0).setVisibility(GONE);
		flipView.setVisibility(GONE);
	}

	public void setTextColors(int hintColor, int textColor) {
		input.setHintTextColor(hintColor);
		input.setTextColor(textColor);
	}

	public void setFilters(InputFilter[] filters) {
		input.setFilters(filters);
	}

	/** Back from phone mode to plain text. */
	public void enableTextMode() {
		phoneMode = false;
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		// Clearing the filters also drops any length limit from phone mode or setFilters.
		input.setFilters(new InputFilter[0]);
	}

	/** An 18-character ID card number. */
	public void enableIdCardMode() {
		// Text mode comes first so the phone input type goes; then the 18-character limit replaces
		// the cleared filters.
		enableTextMode();
		input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
	}

	public void dismissDropDown() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	public void setLoginWindow(LoginWindowView loginWindow) {
	}

	@Override
	public void onClick(View view) {
		// A tap while the list is open only closes it. Otherwise a new popup is built each time.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return;
		}
		popup = new UserListPopup(this, false);
		popup.setListener(this);
		popup.showPopup();
	}

	@Override
	public void onUserSelected(HuiWanUser user) {
		// The field is filled and the list closed before the listener hears of the choice.
		setAccount(user.getAccount());
		popup.dismiss();
		if (selectedListener != null) {
			selectedListener.onUserSelected(user);
		}
	}

	@Override
	public void onUserRemoved(HuiWanUser removed, HuiWanUser attach) {
		// Only removing the account shown changes the field. With no account left, attach is null:
		// the field empties and the listener gets null.
		if (removed.getAccount().equals(getAccount())) {
			setAccount(attach == null ? "" : attach.getAccount());
			if (selectedListener != null) {
				selectedListener.onUserSelected(attach);
			}
		}
	}

	@Override
	public void onPopupVisibilityChanged(boolean visible) {
		// The arrow animates over 200 ms on every open and close, given the new state.
		ValueAnimator flip = ValueAnimator.ofFloat(0f, 1f);
		flip.setDuration(200);
		flip.addUpdateListener(new FlipAnimationListener(this, !visible));
		flip.start();
	}
}
