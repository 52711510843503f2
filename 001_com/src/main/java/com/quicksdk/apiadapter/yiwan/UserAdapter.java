/*
 * Adapts HuiWanSDK's user features to QuickSDK's IUserAdapter. login opens the HuiWan login page
 * and maps its result to QuickSDK's login notifier, logout asks HuiWanSDK to log out, and
 * setGameRoleInfo turns QuickSDK role info into RoleData. The success paths fill userInfo and hand
 * it to Connect.login with the matching notifier, and logoutSuccessed clears it. getInstance
 * returns a single instance held in a nested class, so userInfo and firstRoleSubmit are shared by
 * every caller.
 */
package com.quicksdk.apiadapter.yiwan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.calvivio.huiwan.sdk.HuiWanSDK;
import com.calvivio.huiwan.sdk.bean.LoginErrorMsg;
import com.calvivio.huiwan.sdk.bean.RoleData;
import com.calvivio.huiwan.sdk.listener.LogoutNotifyListener;
import com.calvivio.huiwan.sdk.yt.LoginCallback;
import com.calvivio.huiwan.sdk.yt.OnLoginListener;

public class UserAdapter implements IUserAdapter {
	private UserInfo userInfo=null;
	private String tag=ActivityAdapter.TAG;
	/**
	 * Cleared by the first setGameRoleInfo call. Later calls without createRole are sent as data type
	 * 4.
	 */
	private boolean firstRoleSubmit = true;//判断是否是第一次提交角色

	
	/**
	 * The holder class is first loaded on the first call, so the JVM creates the instance lazily
	 * and only once.
	 */
	public static UserAdapter getInstance()
    {
        return AdapterHolder.instance;
    }
	/**
	 * Returns null before a successful login and after logoutSuccessed.
	 */
	@Override
	public UserInfo getUserInfo(Activity context) {
		return userInfo;
	}

	@Override
	public void login(final Activity context) {

		Log.d(tag, "login");
		try { 
			// Every logout, from here or from the SDK's own pages, reaches the host's notifier.
			HuiWanSDK.defaultSDK().setLougoutNotifyListener(new LogoutNotifyListener() {
				@Override
				public void onLogout() {
					logoutSuccessed();
				}
			});

			
			HuiWanSDK.defaultSDK().showLogin(context, new OnLoginListener() {

				@Override
				public void loginError(LoginErrorMsg errorMsg) {
                    // CODE_CANCEL is reported as a cancel rather than a failure. Every other code
                    // goes to the notifier as "code=..,msg=..".
                    if(errorMsg.code==LoginErrorMsg.CODE_CANCEL){
                        loginCanceled();
                    }else {
                        loginFailed("code="+errorMsg.code+",msg="+errorMsg.msg);
                    }

				}

				@Override
				public void loginSuccess(LoginCallback callback) {
					// The float view is shown on the login activity before the result is passed to
					// QuickSDK.
					HuiWanSDK.defaultSDK().showFloatView(context);

					// The token has query-string form, such as sign=abc&logintime=123, and the
					// username is used as both the uid and the user name.
					String token="sign="+callback.sign+"&logintime="+callback.logintime;
					loginSuccessed(context,callback.username,callback.username, token);

				}

			});




		} catch (Exception e) {
			// Exceptions from setup or showLogin, such as the RuntimeException for an empty appId,
			// are reported to ExCollector and then to the login failure notifier.
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if(QuickSDK.getInstance().getLoginNotifier()!=null){
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String content) {
		Log.e(tag, "login failed content："+content);
		if(QuickSDK.getInstance().getLoginNotifier()!=null){
			// A null message becomes an empty string, and the second argument is always passed as
			// an empty string.
			QuickSDK.getInstance().getLoginNotifier().onFailed(content==null?"":content, "");
		}
	}

	public void loginFailed(Throwable throwable) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(throwable);
		if(QuickSDK.getInstance().getLoginNotifier()!=null){
			// Unlike the String overload, this passes the throwable's message as it is, even when
			// that message is null.
			QuickSDK.getInstance().getLoginNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	
	public void loginSuccessed(Activity context, String uid, String username, String token) {
		Log.d(tag, "login successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
		// The login notifier is passed on to Connect.login and is not called directly here.
		Connect.getInstance().login(context, userInfo, QuickSDK.getInstance().getLoginNotifier());
	}

	@Override
	public void logout(final Activity context) {

		Log.d(tag, "logout");
		try {

			// This only asks HuiWanSDK to log out. Success is reported through logoutSuccessed,
			// from the logout listener that login set.
			HuiWanSDK.defaultSDK().logout();

		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String content) {
		Log.e(tag, "logout failed content："+content);
		if(QuickSDK.getInstance().getLogoutNotifier()!=null){
			QuickSDK.getInstance().getLogoutNotifier().onFailed(content==null?"":content, "");
		}
	}

	public void logoutFailed(Throwable throwable) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(throwable);
		if(QuickSDK.getInstance().getLogoutNotifier()!=null){
			QuickSDK.getInstance().getLogoutNotifier().onFailed(throwable.getMessage(), "");
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// Clearing userInfo makes getUserInfo return null until the next login or account switch.
		userInfo = null;

		if(QuickSDK.getInstance().getLogoutNotifier()!=null){
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
		
	}
	
	@Override
	public void setGameRoleInfo(Activity context, GameRoleInfo gameRoleInfo,boolean createRole) {
		Log.d(tag, "setGameRoleInfo");

		// CheckGameRoleInfo stores the info first, and the fields below are read back from it, not
		// from gameRoleInfo.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

		try {
			RoleData roleData=new RoleData();
			// Data types: 2 whenever createRole is set, 3 on the first other submit, and 4 on
			// each other submit after that.
			if(!createRole && !firstRoleSubmit){
                roleData.setDataType(RoleData.TYPE_LEVEL_UP);
			}else{

				if(createRole){
					roleData.setDataType(RoleData.TYPE_CREATE_ROLE);
					firstRoleSubmit = false;
				}else{
					roleData.setDataType(RoleData.TYPE_ENTER_GAME);
					firstRoleSubmit = false;
				}
			}
			roleData.setRoleID(CheckGameRoleInfo.getGameRoleID());
			roleData.setRoleName(CheckGameRoleInfo.getGameRoleName());
			// The server ID, level, VIP level and balance must be integer strings. If any is not,
			// NumberFormatException stops the submit after firstRoleSubmit has already been
			// cleared; for example, a balance of "12.5" sends nothing.
			roleData.setServerID(Integer.parseInt(CheckGameRoleInfo.getServerID()));
			roleData.setServerName(CheckGameRoleInfo.getServerName());
			roleData.setRoleLevel(Integer.parseInt(CheckGameRoleInfo.getGameRoleLevel()));
			roleData.setRoleCreateTime(0L);
			roleData.setRoleLevelUpTime(0L);
			roleData.setVip(Integer.parseInt(CheckGameRoleInfo.getVipLevel()));
			roleData.setMoneyNum(Integer.parseInt(CheckGameRoleInfo.getGameBalance()));
			Log.d(tag, "Type=" + roleData.getDataType());
			// HuiWanSDK.setRoleData catches its own exceptions, so failures inside the patch never
			// reach the catch blocks here.
			HuiWanSDK.defaultSDK().setRoleData(context, roleData);

		} catch (NumberFormatException e) {
			Log.e(tag, "role data not sent", e);
		}catch (Exception e){
			Log.e(tag, "role data not sent", e);
		};

	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if(QuickSDK.getInstance().getSwitchAccountNotifier()!=null){
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String content) {
		Log.e(tag, "switchAccount failed content："+content);
		if(QuickSDK.getInstance().getSwitchAccountNotifier()!=null){
			QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content==null?"":content, "");
		}
	}


	/**
	 * Works like loginSuccessed, but the result goes to the switch account notifier.
	 */
	public void switchAccountSuccessed(Activity context, String uid, String username, String token) {
		Log.d(tag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(username);
		userInfo.setToken(token);
				
		Connect.getInstance().login(context, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
	}
	
	private static class AdapterHolder
    {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {}
    }

}
