/*
 * Builds the account-and-password login form inside the login window, fills it from saved
 * credentials, and drives both manual and timed automatic login. buildContent lays out the widgets
 * with RelativeLayout rules keyed on fixed view ids. applyStyle fills the account and password,
 * and bindListeners points the clickable views and the account panel's user picker at this form.
 * When a saved user name exists, the autoLogin preference is on and both fields are filled, a
 * one-second Timer posts through autoLoginHandler to click the login button. A login click checks
 * the network and input, shows the pending view in loginWindow and hands the account and password
 * on to PendingLoginCallback. LoginResultCallback later writes back into the package-visible
 * fields failCount, lastLoginName and the widget references.
 */
package com.calvivio.huiwan.sdk.patch.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.AlertUtil;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.view.BaseView;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * @ClassName: LoginFormView
 * @Description: 用户账号登录界面
 */
@TargetApi(12)
public final class LoginFormView extends BaseView implements OnUserSelectedListener
{
    /**
     * 输入用户名的面板
     */
    LoginPanel accountInput;

    /**
     * 输入密码的面板
     */
    PasswordInputView passwordInput;

    /**
     * 自动登录选择框
     */
    TextView autoLoginCheck;

    /**
     * 忘记密码
     */
    private TextView forgetPasswordView;

    /**
     * 找回账号
     */
    TextView findAccountView;

    /**
     * 手机登陆
     */
    TextView phoneLoginView;

    /**
     * 注册
     */
    TextView registerView;

    /**
     * 登录
     */
    Button loginButton;

    /**
     * 选中的图标
     */
    private BitmapDrawable checkedIcon;

    /**
     * 未选中的图标
     */
    private BitmapDrawable uncheckedIcon;

    /**
     * 自动登录标记
     */
    boolean autoLoginChecked;

    /**
     * 上一次登录失败的账号
     */
    String lastLoginName;

    /**
     * 登录失败次数
     */
    int failCount = 0;

    /**
     * 自动登录的处理
     */
    Handler autoLoginHandler = new AutoLoginHandler(this);

    /**
     * 登录的窗体
     */
    LoginWindowView loginWindow;

    /**
     * 自动登录的时间处理
     */
    Timer autoLoginTimer;

    /**
     * @param context
     * @param parent
     */
    public LoginFormView(Context context, LoginWindowView parent)
    {
        // The base constructor is relied on to run buildContent and applyStyle before the next
        // lines, since accountInput and passwordInput are read below without being created here.
        super(context);

        loginWindow = parent;

        // Only whether a name was saved matters here; the account actually shown can differ,
        // because applyStyle maps the saved name to the matching user's account.
        String userName = SdkHelper.getSavedUserName(getContext());
        if (!TextUtils.isEmpty(userName)
                && SdkHelper.getBooleanPrefDefaultTrue(getContext(), "huiwan_config", "autoLogin", true))
        {
            // These values come from applyStyle, so auto login starts only when it found
            // both an account and a password.
            String name = accountInput.getAccount().toString();
            String pwd = passwordInput.getText().toString();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd))
            {
                // The task runs on the Timer's own thread, so it does not touch views. It clears
                // autoLoginTimer and posts to autoLoginHandler, which was created with this view
                // and clicks loginButton on that handler's thread. The delay 1000 is in
                // milliseconds. Because the field is cleared first, onClick's cancel branch is
                // skipped on the automatic click.
                autoLoginTimer = new Timer();
                autoLoginTimer.schedule(new AutoLoginTask(this), 1000);
            }
        }
    }

    /**
     *
     * @see com.calvivio.huiwan.sdk.patch.view.BaseView#bindListeners()
     */
    @Override
    protected final void bindListeners()
    {
        // Every listener set here lands in onClick, which tells the views apart by reference, so a
        // view added here also needs a branch there.
        autoLoginCheck.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        findAccountView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountInput.setOnUserSelectedListener(this);
    }

    /**
     *
     * @see com.calvivio.huiwan.sdk.patch.view.BaseView#buildContent(android.content.Context)
     */
    @Override
    protected final void buildContent(Context context)
    {
        // 上28，左右36，下0
        setPadding(getPixelWith720(36), getPixelWith720(28), getPixelWith720(36), 0);
        // ///////////////////////////////////////////
        // 输入用户名的面板id =1111
        // ///////////////////////////////////////////
        // ========================start===============================^^
        accountInput = new LoginPanel(context);
        // The ids 1111, 1112, 1113 and 64175 are the targets of the BELOW and LEFT_OF rules that
        // follow, so changing one means changing every rule that names it. No rule here refers to
        // 1114 on registerView.
        accountInput.setId(1111);
        // 添加输入面板上的提示字
        accountInput.setHint("手机号/邮箱/弈玩ID");

        // 输入用户名的面板宽为充满，高为0.1
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                            getPixel(0.1f));
        // 添加到布局
        addView(accountInput, param);
        // ========================end===============================^^

        // ///////////////////////////////////////////
        // 输入密码点面板id =1112
        // ///////////////////////////////////////////
        // ========================start===============================^^
        passwordInput = new PasswordInputView(context);
        passwordInput.setId(1112);
        // 密码面板的宽为充满，高为0.1
        param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixel(0.1f));
        // 放置在id=1111的下面
        param.addRule(RelativeLayout.BELOW, 1111);
        // 距离顶部的距离为0.035
        param.topMargin = getPixel(0.035f);
        // 添加到布局
        addView(passwordInput, param);
        // ========================end===============================^^

        // ///////////////////////////////////////////
        // 自动登录选择框
        // ///////////////////////////////////////////
        // ========================start===============================^^
        // 自动登录标记
        autoLoginChecked = SdkHelper.getBooleanPrefDefaultTrue(getContext(), "huiwan_config", "autoLogin_flag", true);

        // 自动登录
        autoLoginCheck = SdkHelper.createTextView(context, "自动登录", 14, 0xFF808080, false);
        // The check box state above comes from autoLogin_flag, while the constructor's auto-start
        // reads autoLogin. Both default to true when unset, and LoginResultCallback writes both
        // with the same value after a successful login.
        autoLoginCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));

        // 初始化
        // 选中的状态
        checkedIcon = new BitmapDrawable(ResUtil.getBitmap("check.png"));
        // Both icons need explicit square bounds because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws a drawable only at the bounds already set on it.
        checkedIcon.setBounds(0, 0, getPixelWith720(22), getPixelWith720(22));
        // 未选中的状态
        uncheckedIcon = new BitmapDrawable(ResUtil.getBitmap("un_check.png"));
        uncheckedIcon.setBounds(0, 0, getPixelWith720(22), getPixelWith720(22));
        // --------------------------------------//

        // 设置选中的状态
        if (autoLoginChecked)
        {
            // 添加图标
            autoLoginCheck.setCompoundDrawables(checkedIcon, null, null, null);

        }
        else
        {
            // 添加图标
            autoLoginCheck.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
        // 设置绘图元素和文本之间的填充
        autoLoginCheck.setCompoundDrawablePadding(getPixel(0.014f));

        // 自动登录宽高为两侧填充
        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 显示在id=1112下面
        param.addRule(RelativeLayout.BELOW, 1112);
        // 到id为1112的边距为0.028
        param.topMargin = getPixel(0.028f);
        // 添加到布局
        addView(autoLoginCheck, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 忘记密码
        // ///////////////////////////////////////
        // ========================start===============================^^
        forgetPasswordView = SdkHelper.createTextView(context, "忘记密码", 14, 0xFF808080, false);
        // The divider and findAccountView are laid out LEFT_OF this id, so this view must stay in
        // the layout with the id 64175.
        forgetPasswordView.setId(64175);
        forgetPasswordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 显示在id为1112面板的下面
        param.addRule(RelativeLayout.BELOW, 1112);
        // id为1112的边距为0.028
        param.topMargin = getPixel(0.028f);
        // 忘记密码显示在父类的右侧
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 添加到布局中
        addView(forgetPasswordView, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 竖的线条
        // ///////////////////////////////////////
        // ========================start===============================^^
        // 设置背景
        View divider = new View(context);
        // The divider is getPixelWith720(1) wide and as tall as the 0.028 gap. Its 0.033 top
        // margin is a little larger than the 0.028 of the text row beside it, which shifts it down
        // within that row.
        divider.setBackgroundColor(0xFF808080);

        // 为分割线加入参数
        param = new RelativeLayout.LayoutParams(getPixelWith720(1), getPixel(0.028f));

        // Set layout parameters for the divider
        param.addRule(RelativeLayout.BELOW, 1112);
        // 放置在id为64175的左侧
        param.addRule(RelativeLayout.LEFT_OF, 64175);
        // 距离顶部的距离为0.033
        param.topMargin = getPixel(0.033f);
        // 距离到id为64175的边距为0.028
        param.rightMargin = getPixel(0.028f);
        // 添加到布局中
        addView(divider, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 找回账号
        // ///////////////////////////////////////
        // ========================start===============================^^
        findAccountView = SdkHelper.createTextView(context, "找回账号", 14, 0xFF808080, false);
        findAccountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(24));
        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 放置在id为1112面板的下面
        param.addRule(RelativeLayout.BELOW, 1112);
        // 放置在id为64175的左侧
        param.addRule(RelativeLayout.LEFT_OF, 64175);
        // 距离顶部的距离为0.028
        param.topMargin = getPixel(0.028f);
        // 距离到id为64175的右边距为0.056
        param.rightMargin = getPixel(0.056f);
        // A rightMargin of 0.056 is twice the divider's 0.028. With both laid out LEFT_OF 64175,
        // this text therefore ends left of the divider, with nearly equal gaps on either side of
        // the divider.
        addView(findAccountView, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 登录按钮的设置
        // ///////////////////////////////////////
        // ========================start===============================^^
        // Button text colour is the dark grey; the yellow pair is presumed to be the normal and
        // pressed fills.
        loginButton = SdkHelper.createStyledButton(context, "进入游戏", 0xFF333333, 0xFF333333, 0xFFFFC60A, 0xFFCFAC09);
        // 设置id
        loginButton.setId(1113);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
        param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith720(72));

        // 在id为1112的布局下面
        param.addRule(RelativeLayout.BELOW, 1112);
        // 距离顶部的位置为0.095
        param.topMargin = getPixel(0.095f);
        // The button is placed BELOW 1112 rather than below the check box row, which has no id, so
        // the 0.095 margin alone is what clears that row.
        addView(loginButton, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 手机登录的设置
        // ///////////////////////////////////////
        // ========================start===============================^^
        phoneLoginView = new TextView(context);
        // 手机登陆
        phoneLoginView.setText("手机登录");
        phoneLoginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        phoneLoginView.setTextColor(Color.LTGRAY);
        phoneLoginView.setGravity(Gravity.TOP);
        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPixelWith720(70));

        // 在执行登录按钮的下面
        param.addRule(RelativeLayout.BELOW, 1113);
        // 距离顶部的距离
        param.topMargin = getPixelWith720(20);
        // With no horizontal rule, this view sits at the left edge, on the same row as
        // registerView, 20 below the button.
        addView(phoneLoginView, param);
        // ========================end===============================^^

        // ///////////////////////////////////////
        // 注册
        // ///////////////////////////////////////
        // ========================start===============================^^
        registerView = new TextView(context);
        registerView.setText("快速注册");
        registerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(28));
        registerView.setTextColor(0xFF0ABEFF);
        registerView.setGravity(Gravity.TOP);
        registerView.setId(1114);
        param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getPixelWith720(70));

        param.addRule(RelativeLayout.BELOW, 1113);
        param.topMargin = getPixelWith720(20);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // ALIGN_PARENT_RIGHT moves registration to the right end of the row it shares with phone
        // login.
        addView(registerView, param);
        // ========================end===============================^^
    }

    /**
     *
     * @see com.calvivio.huiwan.sdk.patch.login.OnUserSelectedListener#onUserSelected(com.calvivio.huiwan.sdk.patch.bean.HuiWanUser)
     */
    @Override
    public final void onUserSelected(HuiWanUser usr)
    {
        // A null selection clears only the password and leaves failCount as it is. Picking a saved
        // user fills in its stored password and resets failCount, so the five-failure tip in
        // LoginResultCallback counts from zero again.
        if (usr == null)
        {
            passwordInput.setText("");
        }
        else
        {
            failCount = 0;
            passwordInput.setText(usr.getPwd());
        }
    }

    /**
     *
     * @see com.calvivio.huiwan.sdk.patch.view.BaseView#applyStyle(android.content.Context)
     */
    @Override
    protected final void applyStyle(Context context)
    {
        // 获取文件中是否保存有登录的账号
        String account = SdkHelper.getSavedUserName(getContext());
        // 从本地保存的账号中获取账号
        List<HuiWanUser> users = SdkHelper.loadSavedUsers();
        // With no saved name, the first saved user's account is shown. Otherwise the saved name is
        // swapped for the account of the user whose name matches it. For example, saved name "u1"
        // and a stored user named "u1" with account "a100" show "a100"; with no match, the saved
        // name itself is shown.
        if (TextUtils.isEmpty(account))
        {
            // 如果本地没有保存
            if (users == null || users.isEmpty())
            {
                account = "";
            }
            else
            {
                // 本地已经保存有账号信息,就取第一个
                account = users.get(0).getAccount();
            }
        }
        else
        {
            // 本地已经保存有账号信息
            if (users != null && !users.isEmpty())
            {
                for (HuiWanUser user : users)
                {
                    if (account.equals(user.getUerName()))
                    {
                        account = user.getAccount();
                        break;
                    }
                }
            }
        }
        String pwd = "";
        if (!TextUtils.isEmpty(account))
        {
            // 判断是否对密码进行了加密
            boolean encrypt = SdkHelper.getBooleanPref(getContext(), "huiwan_config", "encrypt");
            // The password is a single preference, not keyed by account, so it is used for
            // whichever account was resolved above.
            pwd = SdkHelper.getStringPref(getContext(), "huiwan_config", "login_user_pwd", "");

            if (TextUtils.isEmpty(pwd))
            {
                pwd = "";
            }
            else
            {
                // 如果已经进行了加密
                if (encrypt)
                {
                    // The password is decrypted with the key built from ApplicationInfo.keyValue
                    // only when the encrypt flag is set; otherwise the stored text is used as the
                    // password as it is.
                    pwd = SdkHelper.aesDecrypt(new String(ApplicationInfo.keyValue), pwd);
                }
            }
            // If the preference gave no password, the saved users are searched again for one whose
            // name or phone equals the resolved account. The first match fills both fields and
            // returns early, skipping the assignment at the end.
            if (TextUtils.isEmpty(pwd))
            {
                users = SdkHelper.loadSavedUsers();
                if (users != null && !users.isEmpty())
                {
                    for (HuiWanUser user : users)
                    {
                        // 判断账号一致
                        if (user.getUerName().equals(account) || user.getPhone().equals(account))
                        {
                            pwd = user.getPwd();
                            accountInput.setAccount(account);
                            passwordInput.setText(pwd);
                            return;
                        }
                    }
                }
                pwd = "";
            }
        }
        // Reached in every case except the early return. An empty account or password here keeps
        // the constructor from scheduling auto login.
        accountInput.setAccount(account);
        passwordInput.setText(pwd);
    }

    /**
     *
     * @see com.calvivio.huiwan.sdk.patch.view.BaseView#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view)
    {
        // Views are matched by identity in this chain. The check box branch only toggles the
        // in-memory flag and icon; the choice reaches preferences only through LoginResultCallback
        // after a successful login.
        if (view == autoLoginCheck)
        {
            // 自动登录
            if (autoLoginChecked)
            {
                autoLoginChecked = false;
                autoLoginCheck.setCompoundDrawables(uncheckedIcon, null, null, null);
            }
            else
            {
                autoLoginChecked = true;
                autoLoginCheck.setCompoundDrawables(checkedIcon, null, null, null);
            }
        }
        else if (view == findAccountView)
        {
            // 恢复账号
            Intent forget = new Intent(getContext(), SDKActivity.class);
            // SDKActivity is opened in its web page mode, with the title in "t" and the address in
            // "h". The forgot-password branch below sends the same extras with its own title and
            // address.
            forget.putExtra("pager_type", "type_web");
            forget.putExtra("t", "找回账号");
            getContext();
            forget.putExtra("h", ServerUrls.findAccountUrl());
            getContext().startActivity(forget);
        }
        else if (view == phoneLoginView)
        {
            // 使用手机登录
            loginWindow.showPhoneLogin();
        }
        else if (view == registerView)
        {
            // 注册
            loginWindow.phoneRegister();
        }
        else if (view == loginButton)
        {
            // The network check comes first, so with no network a scheduled auto-login timer stays
            // active and the fields are not read.
            if (!AppUtils.isNetworkAvailable(getContext()))
            {
                AlertUtil.showToast(getContext(), true, "网络不可用");
                loginWindow.shake();
                return;
            }
            // Cancelling here keeps a scheduled auto login from firing a second click after a
            // manual one. purge drops the cancelled task from the timer's queue.
            if (autoLoginTimer != null)
            {
                // 取消定时器
                autoLoginTimer.cancel();
                autoLoginTimer.purge();
                autoLoginTimer = null;
            }

            // 获取输入框的账号
            String account = accountInput.getAccount().toString();
            // 获取密码框的密码
            String password = passwordInput.getText().toString();
            // Only the first missing field is reported: an empty account shows its toast and
            // shake, and the password is then not checked.
            boolean validInput = true;
            if (TextUtils.isEmpty(account))
            {
                validInput = false;
                loginWindow.shake();
                AlertUtil.showToast(getContext(), false, "请输入账号");
            }
            else if (TextUtils.isEmpty(password))
            {
                validInput = false;
                loginWindow.shake();
                AlertUtil.showToast(getContext(), false, "请输入密码");
            }

            if (validInput)
            {
                String[] colors = { "#CCCCCC", "#FFC60A", "#CCCCCC" };
                String[] texts = { " 账号 ", account, "，登录中..." };
                // Colours and texts pair by index, so the account appears in yellow between grey
                // labels. PendingLoginCallback.onConfirm sends the login request with a new
                // LoginResultCallback for the same account and password, and 2000 is passed as the
                // pending view's delay.
                CharSequence splash = SdkHelper.buildColoredHtml(colors, texts);
                // 显示提交的页面
                loginWindow.showLoginPeddingView(splash, new PendingLoginCallback(this, account, password), 2000);
            }
        }
        else if (view == forgetPasswordView)
        {
            Intent forget = new Intent(getContext(), SDKActivity.class);
            forget.putExtra("pager_type", "type_web");
            forget.putExtra("t", "忘记密码");
            getContext();
            accountInput.getAccount();
            forget.putExtra("h", ServerUrls.findPwdUrl());
            getContext().startActivity(forget);
        }
    }

    /**
     *
     * @see android.view.View#performClick()
     */
    @Override
    public final boolean performClick()
    {
        // 关闭定时器
        if (autoLoginTimer != null)
        {
            autoLoginTimer.cancel();
        }
        // This override skips the base performClick and returns false, so a programmatic click on
        // the form itself runs no listener. It only cancels a scheduled auto login, leaving
        // autoLoginTimer set.
        return false;
    }
}
