/*
 * Appends the tapped digit to the landscape panel's PIN field with haptic feedback. It uses
 * KeypadDigitAdapter's numbering, so position 0 appends 1, position 8 appends 9 and position 9
 * appends 0.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

final class KeypadDigitClickListener implements AdapterView.OnItemClickListener {
	private PasswordKeypadPanel host;
	KeypadDigitClickListener(PasswordKeypadPanel host) {
		this.host = host;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		if (position < 9) {
			String text = String.valueOf(position + 1);
			host.passwordField.appendDigit(text.charAt(0));
		} else {
			host.passwordField.appendDigit('0');
		}
	}
}
