/*
 * Turns taps on the portrait keypad into edits of the host panel's PIN field and gives haptic
 * feedback on every tap. Position 9 deletes the last digit, 10 appends 0, 11 submits, and 0–8
 * append digits 1–9.
 */
package com.calvivio.huiwan.sdk.patch.pay;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

final class CompactKeypadClickListener implements AdapterView.OnItemClickListener {
	private CompactKeypadPanel host;
	CompactKeypadClickListener(CompactKeypadPanel host) {
		this.host = host;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		switch (position) {
	        case 9: {
	            host.passwordField.deleteLast();
	            break;
	        }
	
	        case 10: {
	            host.passwordField.appendDigit('0');
	            break;
	        }
	        case 11 : {
	        	// Submitting needs at least six characters. Shorter input shows a toast and does
	        	// not call the listener.
	        	if(host.passwordField.getText().length() < 6) {
					Toast.makeText(host.getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
					break;
				}
	        	if(host.listener != null) {
	        		host.listener.onResult(host.getPassword());
	        	}
	        	break;
	        }
	        default: {
	            // Position 4 gives "5". Positions 0–8 always yield a single character, so
	            // charAt(0) takes the whole digit.
	            String s = String.valueOf(position + 1);
	            host.passwordField.appendDigit(s.charAt(0));
	        }
	    }
	}
}
