/*
 * Validates the identity inputs from the verify view and, when they pass, hands them to
 * IdentityVerifier with a listener that updates the view and the payment page. Invalid input never
 * reaches the network; it only produces an error message on the view. The name and SMS paths show
 * loading on both the view and the payment page, and their listeners close the payment page's
 * loading again.
 */
package com.calvivio.huiwan.sdk.patch.verify.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.pay2.PaymentPage;
import com.calvivio.huiwan.sdk.patch.verify.identity.IdentityVerifier;
import com.calvivio.huiwan.sdk.patch.verify.view.VerifyView;

/**
 * 实名认证 Presenter
 */
public final class IdentityPresenter {

	Context context;
	PaymentPage dialog;
	VerifyView view;
	private IdentityVerifier verifier;

	public IdentityPresenter(Context context, VerifyView view, PaymentPage dialog) {
		this.context = context;
		this.dialog = dialog;
		this.view = view;
		this.verifier = new IdentityVerifier();
	}

    public final void verifyPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            this.view.showResult(false, "请输入手机号码");
            this.view.showError("请输入手机号码");
        } else if (phone.length() != 11) {
            this.view.showResult(false, "手机号码长度为11位");
            this.view.showError("手机号码长度为11位");
        } else {
            this.verifier.checkStatus(this.context, phone, new IdentityListener(this));
        }
    }


    /**
     * 实名验证
     */
    public final void verifyIdentity(String name, String idCard) {
        if (TextUtils.isEmpty(name)) {
            this.view.showError("请输入正确的姓名");
        } else if (name.length() < 2) {
            this.view.showError("姓名由2-6位中文组成");
        } else if (!StringUtils.isChineseName(name)) {
            this.view.showError("姓名由2-6位中文组成");
        } else if (TextUtils.isEmpty(idCard)) {
            this.view.showError("请输入身份证号码");
        } else if (idCard.length() < 18) {
            this.view.showError("身份证号码不合法");
        } else {
            this.view.showLoading();
            this.dialog.showLoading("正在认证...");

            this.verifier.verifyIdentity(this.context, name, idCard,
                    new NameVerifyListener(this));
        }
    }

    public final void verifySmsCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            this.view.showError("请输入手机号码");
        } else if (phone.length() != 11) {
            this.view.showError("手机号码长度为11位");
        } else if (TextUtils.isEmpty(code)) {
            this.view.showError("请输入验证码");
        } else {
            this.view.showLoading();
            this.dialog.showLoading("正在认证...");

            this.verifier.verifySmsCode(this.context, phone, code,
                    new CodeVerifyListener(this));
        }
    }
}
