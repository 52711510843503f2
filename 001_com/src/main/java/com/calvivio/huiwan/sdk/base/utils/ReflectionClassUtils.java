/*
 * Thin wrappers that look up classes by fully qualified name through SDKTool.getClass and call
 * their methods by reflection. Most wrappers catch any exception, print it and fall back to a
 * default: they do nothing, or return null, 100 or "1.0.0". The two version wrappers also call
 * SDKTool.resetPatch when the lookup or the call fails. Callers must therefore handle null views,
 * dialogs and bitmaps.
 */
package com.calvivio.huiwan.sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calvivio.huiwan.sdk.SDKTool;
import com.calvivio.huiwan.sdk.listener.OnExitListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionClassUtils {
    /**
     * The names are matched exactly at run time; renaming or moving a target class sends the
     * matching wrapper into its catch path.
     */
    public static final String ALERT_UTIL_CLASS="com.calvivio.huiwan.sdk.patch.utils.AlertUtil";
    public static final String EXIT_ALERT_DIALOG_CLASS="com.calvivio.huiwan.sdk.patch.view.ExitAlertDialog";
    public static final String FLOAT_VIEW_CLASS="com.calvivio.huiwan.sdk.patch.floatview.FloatView";
    public static final String HTTP_CONFIG_CLASS="com.calvivio.huiwan.sdk.patch.config.HttpConfig";
    public static final String PAGE_MANAGE_CLASS="com.calvivio.huiwan.sdk.patch.manager.PageManager";
    public static final String RES_UTIL_CLASS="com.calvivio.huiwan.sdk.patch.res.ResUtil";
    public static final String SET_UNAUTO_LOGIN_CLASS="com.calvivio.huiwan.sdk.patch.login.LoginWindowView";
    public static final String SPLASH_VIEW_CLASS="com.calvivio.huiwan.sdk.patch.view.SplashView";
    public static final String VERSION_CODE_CLASS="com.calvivio.huiwan.sdk.patch.SDKVersion";

    public static void AlertUtil_showProgressDialog(Context context,String tips){
        try {
            // The null receiver requires showProgressDialog(Context, String) to be static.
            SDKTool.getClass(context,ALERT_UTIL_CLASS).getMethod("showProgressDialog",Context.class,String.class).invoke(null,context,tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void AlertUtil_showToast(Context context, String notice) {
        try {
            SDKTool.getClass(context,ALERT_UTIL_CLASS).getMethod("showToast",Context.class,String.class).invoke(null,context,notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AlertUtil_showToast(Context context, boolean longTime, String notice) {
        try {
            // getMethod needs the parameter declared as a boxed Boolean; longTime is autoboxed for
            // the call.
            SDKTool.getClass(context,ALERT_UTIL_CLASS).getMethod("showToast",Context.class,Boolean.class,String.class).invoke(null,context,longTime,notice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AlertDialog ExitAlertDialog_show(Context context, OnExitListener exitListener) {
        AlertDialog dialog = null;
        try {
            Class<?> clazz = SDKTool.getClass(context, EXIT_ALERT_DIALOG_CLASS);
            // show must be declared in that class itself, since getDeclaredMethod skips inherited
            // methods. It is invoked on a new instance built with the (Context, OnExitListener)
            // constructor, and its result is cast to AlertDialog.
            Method method = clazz.getDeclaredMethod("show");
            dialog = (AlertDialog) method.invoke(clazz.getConstructor(Context.class, OnExitListener.class).newInstance(context, exitListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static void HttpConfig_setDebug(Context context){
        try {
            // getDeclaredMethod again limits the lookup to a setDebug that the class declares
            // itself, invoked statically with no arguments.
            SDKTool.getClass(context,HTTP_CONFIG_CLASS).getDeclaredMethod("setDebug").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static View PageManager_getPageByType(Activity activity, String pageType){
        View view = null;
        try {
            // Only reflection exceptions are caught here; a failed cast or any other runtime error
            // reaches the caller.
            view = (View) SDKTool.getClass(activity,PAGE_MANAGE_CLASS).getMethod("getPageByType", Activity.class, String.class).invoke(null, activity,pageType);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return view;
    }

    public static Bitmap ResUtil_getBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) SDKTool.getClass(context, RES_UTIL_CLASS).getMethod("getBitmap", String.class).invoke(null, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int SDKVersion_getVersionCode(Context context) {
        int versionCode = 100;
        try {
            // VERSION_CODE is looked up as a static no-arg method, not a field; its result is
            // unboxed, so a null return also falls into the catch.
            versionCode = (int) SDKTool.getClass(context,VERSION_CODE_CLASS).getMethod("VERSION_CODE").invoke(null);
        } catch (Exception e) {
            SDKTool.resetPatch(context);
            e.printStackTrace();
        }
        return versionCode;
    }


    public static String SDKVersion_getVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            Class<?> clazz = SDKTool.getClass(context,VERSION_CODE_CLASS);
            // The version name is the toString of a fresh instance, which needs an accessible
            // no-arg constructor.
            versionName = clazz.newInstance().toString();
        } catch (Exception e) {
            SDKTool.resetPatch(context);
            e.printStackTrace();
        }
        return versionName;
    }

    public static void SetUnAutoLogin(Context context){
        try {
            SDKTool.getClass(context,SET_UNAUTO_LOGIN_CLASS).getMethod("setUnAutoLogin", Context.class).invoke(null,context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
