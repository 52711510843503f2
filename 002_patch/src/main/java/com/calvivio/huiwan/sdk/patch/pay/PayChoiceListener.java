/*
 * Callback for WeChatMissingDialog, with one method for each choice button other than close.
 */
package com.calvivio.huiwan.sdk.patch.pay;

public interface PayChoiceListener {

	void onWeChatSelected();

	void onOtherSelected();

}
