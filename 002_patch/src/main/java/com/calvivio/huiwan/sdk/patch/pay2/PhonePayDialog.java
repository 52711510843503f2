/*
 * Builds a white verification panel, hosted in an AlertDialog, where the user submits either two
 * text fields for identity checking or a phone number plus an SMS code; the submit and
 * code-request actions go to an IdentityPresenter, and the VerifyView methods here display
 * outcomes. A toggle flips between the two modes, and each flip stores the visible field contents
 * in one pair of fields and restores the other mode's pair, so input survives switching back. The
 * package-visible phoneInput, codeMode and windowVisible are read later by DelayedPhoneCheck,
 * which onResult posts. showInDialog must run before showLoading or a close-button click, since
 * both use the dialog without a null check.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
  /**
   * Built on the first showInDialog call and reused by later calls until closeDialog sets it back
   * to null.
   */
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
  /**
   * Code-mode contents (lastPhoneInput, lastCodeInput) and identity-mode contents (lastPhoneText,
   * lastCodeText); each stays null until its mode is first left.
   */
  private String lastCodeInput;
  private String lastPhoneInput;
  private String lastPhoneText;
  private String lastCodeText;
  /**
   * Package-visible, like windowVisible and codeMode, so DelayedPhoneCheck can read it 200 ms
   * after onResult.
   */
  LoginPanel phoneInput;
  boolean windowVisible = false;
  boolean codeMode = false;

  public PhonePayDialog(Context context, PaymentPage paymentPage)
  {
    super(context);
    this.presenter = new IdentityPresenter(getContext(), this, paymentPage);
  }

  @Override
  protected final void bindListeners()
  {
    toggleView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    // Registers this panel as the sender's LoginCallbacks, so requestVerifyCode below checks the
    // phone number before the presenter is asked to send.
    codeSender.setLoginCallbacks(this);
  }

  @Override
  protected final void applyStyle(Context context)
  {
  }

  @Override
  protected final void buildContent(Context context)
  {
    setBackgroundColor(Color.WHITE);
    // The negative top padding pulls content up by half the inherited cornerRadius, e.g. a radius
    // of 20 gives -10 px.
    setPadding(0, -cornerRadius / 2, 0, getPixelWith720(40));
    this.tipView = new TextView(context);
    // Later views are positioned with RelativeLayout rules that reference earlier views by these
    // ids, so each id must stay unique within the panel.
    this.tipView.setId(696611);
    this.tipView.setText("");
    this.tipView.setTextColor(-13424638);
    this.tipView.setGravity(Gravity.CENTER);
    this.tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
    this.tipView.setBackgroundDrawable(HttpRequestManager.createStrokedCornerDrawable(-14838, SdkHelper.dipToPixels(getContext(), 5.0F), SdkHelper.dipToPixels(getContext(), 5.0F), 0.0F, 0.0F, 0, -14838));
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(82));
    addView(this.tipView, params);
    this.closeButton = new ImageView(context);
    this.closeButton.setImageBitmap(ResUtil.getBitmap("pay_close.png"));
    this.closeButton.setPadding(getPixelWith720(30), getPixelWith720(28), getPixelWith720(30), getPixelWith720(28));
    params = new RelativeLayout.LayoutParams(getPixelWith720(85), getPixelWith720(82));
    // Has no BELOW rule, so it sits in the top-right corner over the tip strip.
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    addView(this.closeButton, params);
    this.agreementView = new TextView(context);
    this.agreementView.setId(1031339);
    this.agreementView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
    this.agreementView.setTextColor(-13421773);
    this.agreementView.setText(SdkHelper.buildColoredHtml(new String[0], new String[0]));
    this.agreementView.setLineSpacing(getPixelWith1080(10), 1.0F);
    this.agreementView.setPadding(getPixelWith720(80), 0, getPixelWith720(80), 0);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, this.tipView.getId());
    params.topMargin = getPixelWith720(30);
    addView(this.agreementView, params);
    this.noticeView = new TextView(context);
    this.noticeView.setId(11189196);
    this.noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
    this.noticeView.setTextColor(-13421773);
    this.noticeView.setText("未成年人不能在游戏中进行支付 !");
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, this.agreementView.getId());
    params.topMargin = getPixelWith720(14);
    params.leftMargin = getPixelWith720(80);
    addView(this.noticeView, params);
    this.phoneInput = new LoginPanel(context);
    this.phoneInput.setId(-1441717709);
    this.phoneInput.setHint("");
    this.phoneInput.hideIcons();
    this.phoneInput.setTextColors(-6710887, -11776948);
    this.phoneInput.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0, SdkHelper.dipToPixels(context, 4.0F), SdkHelper.dipToPixels(context, 1.0F), Color.LTGRAY));
    this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixel(0.1F));
    params.addRule(RelativeLayout.BELOW, this.noticeView.getId());
    params.topMargin = getPixelWith720(30);
    params.leftMargin = getPixelWith720(80);
    params.rightMargin = getPixelWith720(80);
    addView(this.phoneInput, params);
    this.codeInput = new LoginPanel(context);
    this.codeInput.setId(-1156505037);
    this.codeInput.enableIdCardMode();
    this.codeInput.hideIcons();
    this.codeInput.setTextColors(-6710887, -11776948);
    this.codeInput.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(0, SdkHelper.dipToPixels(context, 4.0F), SdkHelper.dipToPixels(context, 1.0F), Color.LTGRAY));
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixel(0.1F));
    params.addRule(RelativeLayout.BELOW, this.phoneInput.getId());
    params.leftMargin = getPixelWith720(80);
    params.rightMargin = getPixelWith720(80);
    params.topMargin = getPixelWith720(30);
    addView(this.codeInput, params);
    // Uses the same rules and margins as codeInput, so both fill one slot under phoneInput; the
    // mode switches make only one of them visible.
    this.codeSender = new CodeSenderView(context);
    this.codeSender.setId(-1441717726);
    this.codeSender.setBackgroundDrawable(HttpRequestManager.createBorderedDrawable(Color.WHITE, SdkHelper.dipToPixels(context, 4.0F), SdkHelper.dipToPixels(context, 1.0F), Color.LTGRAY));
    this.codeSender.setColors(-14838, -11776948);
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixel(0.1F));
    params.addRule(RelativeLayout.BELOW, this.phoneInput.getId());
    params.leftMargin = getPixelWith720(80);
    params.rightMargin = getPixelWith720(80);
    params.topMargin = getPixelWith720(30);
    addView(this.codeSender, params);
    this.submitButton = SdkHelper.createButton(context, "提交", -14838, -1000171);
    this.submitButton.setId(-1441717708);
    this.submitButton.setTextColor(-13424638);
    this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(32));
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(88));
    // Anchored below codeInput, which is why code mode hides codeInput with INVISIBLE rather than
    // GONE: it stays measured and the button keeps its position.
    params.addRule(RelativeLayout.BELOW, this.codeInput.getId());
    params.topMargin = getPixelWith720(30);
    params.leftMargin = getPixelWith720(80);
    params.rightMargin = getPixelWith720(80);
    addView(this.submitButton, params);
    this.errorView = new TextView(context);
    this.errorView.setTextColor(-900799);
    // INVISIBLE rather than GONE keeps its space, so showing an error does not shift the row it
    // shares with toggleView.
    this.errorView.setVisibility(View.INVISIBLE);
    this.errorView.setText("");
    this.errorView.setGravity(Gravity.CENTER);
    this.errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, this.submitButton.getId());
    params.addRule(RelativeLayout.ALIGN_LEFT, this.submitButton.getId());
    params.topMargin = getPixelWith720(30);
    addView(this.errorView, params);
    this.toggleView = new TextView(context);
    this.toggleView.setText("");
    this.toggleView.setTextColor(-16072961);
    this.toggleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.BELOW, this.submitButton.getId());
    // Shares the row under the submit button with errorView, aligned to the button's right edge
    // while errorView aligns to its left.
    params.addRule(RelativeLayout.ALIGN_RIGHT, this.submitButton.getId());
    params.topMargin = getPixelWith720(30);
    addView(this.toggleView, params);
  }

  // Saves the code-mode field contents and restores those of the other mode.
  private void showPhoneLogin()
  {
    this.errorView.setVisibility(View.INVISIBLE);
    lastPhoneInput = phoneInput.getAccount();
    lastCodeInput = this.codeSender.getCode();
    codeMode = false;
    toggleView.setText("使用手机号验证");
    // Identity mode uses phoneInput as a plain text field and brings codeInput back, while
    // codeSender is removed from layout with GONE.
    phoneInput.enableTextMode();
    phoneInput.setHint("");
    codeInput.enableIdCardMode();
    codeInput.setVisibility(View.VISIBLE);
    codeSender.setVisibility(View.GONE);
    // Restores what showCodeLogin stored; before the first switch into code mode both values are
    // null.
    phoneInput.setAccount(lastPhoneText);
    codeInput.setAccount(lastCodeText);
  }

  // Saves the current field contents and restores those of code mode.
  private void showCodeLogin()
  {
    this.errorView.setVisibility(View.INVISIBLE);
    lastPhoneText = phoneInput.getAccount();
    lastCodeText = this.codeInput.getAccount();
    this.codeMode = true;
    toggleView.setText("使用身份证验证");
    this.phoneInput.enablePhoneMode();
    // INVISIBLE keeps codeInput as a layout anchor for submitButton while codeSender takes its
    // place.
    codeInput.setVisibility(View.INVISIBLE);
    codeSender.setVisibility(View.VISIBLE);
    // Restores what showPhoneLogin stored when code mode was last left.
    phoneInput.setAccount(lastPhoneInput);
    codeSender.setCode(lastCodeInput);
  }

  public final void showInDialog(View view)
  {
    if (this.dialog == null)
    {
      this.dialog = new AlertDialog.Builder(getContext()).create();
      this.dialog.show();
      // Content is set after show() so it replaces the layout the AlertDialog installs on first
      // show; the width is 660 in the same scaled units as the rest of the panel.
      this.dialog.setContentView(view, new RelativeLayout.LayoutParams(getPixelWith720(660), RelativeLayout.LayoutParams.WRAP_CONTENT));
      this.dialog.setCanceledOnTouchOutside(false);
      // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text editor at creation; clearing
      // it lets the soft keyboard serve the input fields.
      this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
    else
    {
      // Reuses the existing dialog, including one hidden by showLoading or dismissed by the close
      // button, without rebuilding its content.
      this.dialog.show();
    }
  }

  /**
   * Switches to identity mode through showPhoneLogin, which clears codeMode and shows the two text
   * fields.
   */
  public final void showIdentityMode()
  {
    showPhoneLogin();
  }

  /**
   * Switches to code mode through showCodeLogin: phone number plus SMS code sender.
   */
  public final void showPhoneMode()
  {
    showCodeLogin();
  }

  public final void setToggleVisible(boolean visible)
  {
    this.toggleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  public final void showError(String message)
  {
    this.errorView.setVisibility(View.VISIBLE);
    // The message gets a leading asterisk, e.g. "x" is shown as "*x", and the view is shaken to
    // draw attention.
    this.errorView.setText("*" + message);
    AlertUtil.shake(getContext(), this.errorView);
  }

  @Override
  public final void showLoading()
  {
    // Hides rather than dismisses, so a later showInDialog can show the same dialog again.
    this.dialog.hide();
  }

  public final void closeDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      // Clearing the reference makes the next showInDialog build a fresh dialog.
      this.dialog = null;
    }
  }

  @Override
  public final void onResult(boolean success)
  {
    // success is passed as the silent flag, so only a failed result can dismiss the phone
    // drop-down; the 200 ms delay lets the window and mode flags settle before the check.
    new Handler().postDelayed(new DelayedPhoneCheck(this, success), 200L);
  }

  @Override
  public final void showResult(boolean success, String message)
  {
    if (success)
    {
      AlertUtil.showToast(getContext(), message);
      this.errorView.setVisibility(View.INVISIBLE);
    }
    else
    {
      // On failure only the sender's timer is reset; the error view is left untouched, so callers
      // pair this with showError.
      this.codeSender.resetTimer();
    }
  }

  @Override
  public final void onClick(View view)
  {
    if (view == this.toggleView)
    {
      // Each toggle first stores the current mode's field contents before switching.
      if (this.codeMode)
        showPhoneLogin();
      else
        showCodeLogin();
    }
    else if (view == this.submitButton)
    {
      this.errorView.setVisibility(View.INVISIBLE);
      // Both fields are trimmed before reaching the presenter; code mode sends phone and SMS code,
      // identity mode sends the two text fields.
      if (this.codeMode)
        this.presenter.verifySmsCode(this.phoneInput.getAccount().trim(), this.codeSender.getCode().trim());
      else
        this.presenter.verifyIdentity(this.phoneInput.getAccount().trim(), this.codeInput.getAccount().trim());
    }
    else if (view == this.closeButton)
    {
      // Dismisses but keeps the reference, so dialog stays non-null for showInDialog and
      // showLoading.
      this.dialog.dismiss();
    }
  }

  @Override
  public final boolean requestVerifyCode()
  {
    // Returns true only when the phone field passes both checks and verifyPhone was called: empty
    // gives false, 10 characters gives false, 11 characters gives true.
    boolean sent = false;
    this.errorView.setVisibility(View.INVISIBLE);
    String phone = this.phoneInput.getAccount();
    if (TextUtils.isEmpty(phone))
    {
      // showResult(false, ...) resets the code sender's timer, and showError then displays the
      // same message.
      showResult(false, "请输入手机号码");
      showError("请输入手机号码");
    }
    else
    {
      // Length is taken on the untrimmed text, so surrounding spaces count toward the 11.
      if (phone.length() != 11)
      {
        showResult(false, "手机号码长度为11位");
        showError("手机号码长度为11位");
        return sent;
      }
      this.presenter.verifyPhone(this.phoneInput.getAccount());
      sent = true;
    }
    return sent;
  }

  @Override
  protected final void onWindowVisibilityChanged(int visibility)
  {
    super.onWindowVisibilityChanged(visibility);
    // Kept in sync with the window so DelayedPhoneCheck skips its work after the panel's window is
    // hidden.
    this.windowVisible = (visibility == View.VISIBLE);
  }
}
