/*
 * Coordinates the portrait and landscape PIN panels and carries typed input between them. show
 * checks the orientation, lazily creates the matching panel with the current listener, copies the
 * other panel's PIN into it and dismisses the other. Panels forward configuration changes here,
 * which runs show again. It also opens the forgot-password tip dialog.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.view.PayPasswordTipView;

public final class PasswordDialogHost extends View {
	private CompactKeypadPanel compactPanel;
	private PasswordKeypadPanel largePanel;
	private TextCallback listener;

	public PasswordDialogHost(Context context) {
		super(context);
	}
	
	public void show() {
		if (SdkHelper.isPortrait(getContext())) {
			if(this.compactPanel == null) {
				// The listener is handed over only when a panel is created, so setListener must be
				// called before that panel's first show.
				this.compactPanel =  new CompactKeypadPanel(getContext(), this).setListener(listener);
			}
			if (this.largePanel != null) {
				this.compactPanel.setPassword(this.largePanel.getPassword());
				this.largePanel.dismiss();
			}
			this.compactPanel.show();
		} else {
			if(this.largePanel == null) {				
				this.largePanel = new PasswordKeypadPanel(getContext(), this).setListener(listener);							
			}
			if (this.compactPanel != null) {
				this.largePanel.setPassword(this.compactPanel.getPassword());
				this.compactPanel.dismiss();
			}
			this.largePanel.show2();
		}
	}
	
	public void setListener(TextCallback listener) {
		this.listener = listener;
	}
	
	public void showForgotPasswordDialog() {
		PayPasswordTipView panel = new PayPasswordTipView(getContext());
		FramelessDialog dialog = new FramelessDialog(getContext());
		panel.setOnCloseListener(new DismissClickListener(this, dialog));
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(panel);		
	}

	public void dismiss() {
		if (this.compactPanel != null) {
			this.compactPanel.dismiss();
		}
		if (this.largePanel != null) {
			this.largePanel.dismiss();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		show();
	}

	/**
	 * Clears both panels, so neither carries an old PIN to the other on a later orientation
	 * switch.
	 */
	public void clearPassword() {
		if (this.largePanel != null) {
			this.largePanel.setPassword("");
		}

		if (this.compactPanel != null) {
			this.compactPanel.setPassword("");
		}
	}
}
