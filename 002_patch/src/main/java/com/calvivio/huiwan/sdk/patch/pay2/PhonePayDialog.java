package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.login.CodeSenderView;
import com.calvivio.huiwan.sdk.patch.login.LoginCallbacks;
import com.calvivio.huiwan.sdk.patch.login.LoginPanel;
import com.calvivio.huiwan.sdk.patch.login.OnResultListener;
import com.calvivio.huiwan.sdk.patch.verify.presenter.IdentityPresenter;
import com.calvivio.huiwan.sdk.patch.verify.view.VerifyView;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.RoundedPanelView;

public final class PhonePayDialog extends RoundedPanelView
  implements VerifyView, OnResultListener, LoginCallbacks
{
  private Dialog dialog;
  private IdentityPresenter presenter;
  private ImageView closeButton;
  private Button submitButton;
  private TextView tipView;
  private TextView noticeView;
  private TextView agreementView;
  private TextView errorView;
  private LoginPanel codeInput;
  private CodeSenderView codeSender;
  private TextView toggleView;
  private String lastCodeInput;
  private String lastPhoneInput;
  private String lastPhoneText;
  private String lastCodeText;
  LoginPanel phoneInput;
  boolean windowVisible = false;
  boolean codeMode = false;

  public PhonePayDialog(Context paramContext, PaymentPage paramPaymentPage)
  {
    super(paramContext);
    this.presenter = new IdentityPresenter(getContext(), this, paramPaymentPage);
  }

  @Override
  protected final void bindListeners()
  {
    toggleView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    codeSender.setLoginCallbacks(this);
  }

  @Override
  protected final void applyStyle(Context paramContext)
  {
  }

  @Override
  protected final void buildContent(Context paramContext)
  {
    setBackgroundColor(Color.WHITE);
    setPadding(0, -cornerRadius / 2, 0, getPixelWith720(40));
    this.tipView = new TextView(paramContext);
    this.tipView.setId(696611);
    this.tipView.setText("");
    this.tipView.setTextColor(-13424638);
    this.tipView.setGravity(17);
    this.tipView.setTextSize(0, getPixelWith720(28));
    this.tipView.setBackgroundDrawable(HttpRequestManager.createStrokedCornerDrawable(-14838, SdkHelper.dipToPixels(getContext(), 5.0F), SdkHelper.dipToPixels(getContext(), 5.0F), 0.0F, 0.0F, 0, -14838));
    RelativeLayout.LayoutParams localRelativeLayout = new RelativeLayout.LayoutParams(-1, getPixelWith720(82));
    addView(this.tipView, localRelativeLayout);
    this.closeButton = new ImageView(paramContext);
    this.closeButton.setImageBitmap(ResUtil.getBitmap("pay_close.png"));
    this.closeButton.setPadding(getPixelWith720(30), getPixelWith720(28), getPixelWith720(30), getPixelWith720(28));
    localRelativeLayout = new RelativeLayout.LayoutParams(getPixelWith720(85), getPixelWith720(82));
    localRelativeLayout.addRule(11, -1);
    addView(this.closeButton, localRelativeLayout);
    this.agreementView = new TextView(paramContext);
    this.agreementView.setId(1031339);
    this.agreementView.setTextSize(0, getPixelWith720(24));
    this.agreementView.setTextColor(-13421773);
    this.agreementView.setText(SdkHelper.buildColoredHtml(new String[0], new String[0]));
    this.agreementView.setLineSpacing(getPixelWith1080(10), 1.0F);
    this.agreementView.setPadding(getPixelWith720(80), 0, getPixelWith720(80), 0);
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, -2);
    localRelativeLayout.addRule(3, this.tipView.getId());
    localRelativeLayout.topMargin = getPixelWith720(30);
    addView(this.agreementView, localRelativeLayout);
    this.noticeView = new TextView(paramContext);
    this.noticeView.setId(11189196);
    this.noticeView.setTextSize(0, getPixelWith720(24));
    this.noticeView.setTextColor(-13421773);
    this.noticeView.setText("未成年人不能在游戏中进行支付 !");
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, -2);
    localRelativeLayout.addRule(3, this.agreementView.getId());
    localRelativeLayout.topMargin = getPixelWith720(14);
    localRelativeLayout.leftMargin = getPixelWith720(80);
    addView(this.noticeView, localRelativeLayout);
    this.phoneInput = new LoginPanel(paramContext);
    this.phoneInput.setId(-1441717709);
    this.phoneInput.setHint("");
    this.phoneInput.hideIcons();
    this.phoneInput.setTextColors(-6710887, -11776948);
    this.phoneInput.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0, SdkHelper.dipToPixels(paramContext, 4.0F), SdkHelper.dipToPixels(paramContext, 1.0F), Color.LTGRAY));
    this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, getPixel(0.1F));
    localRelativeLayout.addRule(3, this.noticeView.getId());
    localRelativeLayout.topMargin = getPixelWith720(30);
    localRelativeLayout.leftMargin = getPixelWith720(80);
    localRelativeLayout.rightMargin = getPixelWith720(80);
    addView(this.phoneInput, localRelativeLayout);
    this.codeInput = new LoginPanel(paramContext);
    this.codeInput.setId(-1156505037);
    this.codeInput.enableIdCardMode();
    this.codeInput.hideIcons();
    this.codeInput.setTextColors(-6710887, -11776948);
    this.codeInput.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0, SdkHelper.dipToPixels(paramContext, 4.0F), SdkHelper.dipToPixels(paramContext, 1.0F), Color.LTGRAY));
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, getPixel(0.1F));
    localRelativeLayout.addRule(3, this.phoneInput.getId());
    localRelativeLayout.leftMargin = getPixelWith720(80);
    localRelativeLayout.rightMargin = getPixelWith720(80);
    localRelativeLayout.topMargin = getPixelWith720(30);
    addView(this.codeInput, localRelativeLayout);
    this.codeSender = new CodeSenderView(paramContext);
    this.codeSender.setId(-1441717726);
    this.codeSender.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(Color.WHITE, SdkHelper.dipToPixels(paramContext, 4.0F), SdkHelper.dipToPixels(paramContext, 1.0F), Color.LTGRAY));
    this.codeSender.setColors(-14838, -11776948);
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, getPixel(0.1F));
    localRelativeLayout.addRule(3, this.phoneInput.getId());
    localRelativeLayout.leftMargin = getPixelWith720(80);
    localRelativeLayout.rightMargin = getPixelWith720(80);
    localRelativeLayout.topMargin = getPixelWith720(30);
    addView(this.codeSender, localRelativeLayout);
    getPixelWith720(200);
    getPixelWith720(35);
    this.submitButton = SdkHelper.createButton(paramContext, "提交", -14838, -1000171);
    this.submitButton.setId(-1441717708);
    this.submitButton.setTextColor(-13424638);
    this.submitButton.setTextSize(0, getPixelWith720(32));
    localRelativeLayout = new RelativeLayout.LayoutParams(-1, getPixelWith720(88));
    localRelativeLayout.addRule(3, this.codeInput.getId());
    localRelativeLayout.topMargin = getPixelWith720(30);
    localRelativeLayout.leftMargin = getPixelWith720(80);
    localRelativeLayout.rightMargin = getPixelWith720(80);
    addView(this.submitButton, localRelativeLayout);
    this.errorView = new TextView(paramContext);
    this.errorView.setTextColor(-900799);
    this.errorView.setVisibility(4);
    this.errorView.setText("");
    this.errorView.setGravity(17);
    this.errorView.setTextSize(0, getPixelWith720(28));
    localRelativeLayout = new RelativeLayout.LayoutParams(-2, -2);
    localRelativeLayout.addRule(3, this.submitButton.getId());
    localRelativeLayout.addRule(5, this.submitButton.getId());
    localRelativeLayout.topMargin = getPixelWith720(30);
    addView(this.errorView, localRelativeLayout);
    this.toggleView = new TextView(paramContext);
    this.toggleView.setText("");
    this.toggleView.setTextColor(-16072961);
    this.toggleView.setTextSize(0, getPixelWith720(28));
    localRelativeLayout = new RelativeLayout.LayoutParams(-2, -2);
    localRelativeLayout.addRule(3, this.submitButton.getId());
    localRelativeLayout.addRule(7, this.submitButton.getId());
    localRelativeLayout.topMargin = getPixelWith720(30);
    addView(this.toggleView, localRelativeLayout);
  }

  // Saves the code-mode field contents and restores those of the other mode.
  private void showPhoneLogin()
  {
    this.errorView.setVisibility(4);
    lastPhoneInput = phoneInput.getAccount();
    lastCodeInput = this.codeSender.getCode();
    codeMode = false;
    toggleView.setText("使用手机号验证");
    phoneInput.enableTextMode();
    phoneInput.setHint("");
    codeInput.enableIdCardMode();
    codeInput.setVisibility(0);
    codeSender.setVisibility(8);
    phoneInput.setAccount(lastPhoneText);
    codeInput.setAccount(lastCodeText);
  }

  // Saves the current field contents and restores those of code mode.
  private void showCodeLogin()
  {
    this.errorView.setVisibility(4);
    lastPhoneText = phoneInput.getAccount();
    lastCodeText = this.codeInput.getAccount();
    this.codeMode = true;
    toggleView.setText("使用身份证验证");
    this.phoneInput.enablePhoneMode();
    codeInput.setVisibility(4);
    codeSender.setVisibility(0);
    phoneInput.setAccount(lastPhoneInput);
    codeSender.setCode(lastCodeInput);
  }

  public final void showInDialog(View paramView)
  {
    if (this.dialog == null)
    {
      this.dialog = new AlertDialog.Builder(getContext()).create();
      this.dialog.show();
      this.dialog.setContentView(paramView, new RelativeLayout.LayoutParams(getPixelWith720(660), -2));
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.getWindow().clearFlags(131072);
      this.dialog.getWindow().setSoftInputMode(4);
    }
    else
    {
      this.dialog.show();
    }
  }

  public final void showIdentityMode()
  {
    showPhoneLogin();
  }

  public final void showPhoneMode()
  {
    showCodeLogin();
  }

  public final void setToggleVisible(boolean paramBoolean)
  {
    this.toggleView.setVisibility(paramBoolean ? 0 : 4);
  }

  @Override
  public final void showError(String paramString)
  {
    this.errorView.setVisibility(0);
    this.errorView.setText("*" + paramString);
    AlertUtil.shake(getContext(), this.errorView);
  }

  @Override
  public final void showLoading()
  {
    this.dialog.hide();
  }

  public final void closeDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
  }

  @Override
  public final void onResult(boolean paramBoolean)
  {
    Handler localHandler = new Handler();
    localHandler.postDelayed(new DelayedPhoneCheck(this, paramBoolean), 200L);
  }

  @Override
  public final void showResult(boolean paramBoolean, String paramString)
  {
    if (paramBoolean)
    {
      AlertUtil.showToast(getContext(), paramString);
      this.errorView.setVisibility(4);
    }
    else
    {
      this.codeSender.resetTimer();
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.toggleView)
    {
      if (this.codeMode)
        showPhoneLogin();
      else
        showCodeLogin();
    }
    else if (paramView == this.submitButton)
    {
      this.errorView.setVisibility(4);
      if (this.codeMode)
        this.presenter.verifySmsCode(this.phoneInput.getAccount().trim(), this.codeSender.getCode().trim());
      else
        this.presenter.verifyIdentity(this.phoneInput.getAccount().trim(), this.codeInput.getAccount().trim());
    }
    else if (paramView == this.closeButton)
    {
      this.dialog.dismiss();
    }
  }

  @Override
  public final boolean requestVerifyCode()
  {
    boolean bool = false;
    this.errorView.setVisibility(4);
    String str = this.phoneInput.getAccount();
    if (TextUtils.isEmpty(str))
    {
      showResult(false, "请输入手机号码");
      showError("请输入手机号码");
    }
    else
    {
      if (str.length() != 11)
      {
        showResult(false, "手机号码长度为11位");
        showError("手机号码长度为11位");
        return bool;
      }
      this.presenter.verifyPhone(this.phoneInput.getAccount());
      bool = true;
    }
    return bool;
  }

  @Override
  protected final void onWindowVisibilityChanged(int paramInt)
  {
    super.onWindowVisibilityChanged(paramInt);
    this.windowVisible = (paramInt == 0);
  }
}
