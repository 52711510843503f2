/*
 * Static lookups on the device and on installed packages, mostly thin wrappers over Build,
 * PackageManager, TelephonyManager and the input-method service. Package queries share one helper
 * that turns a missing package into null, so the version, signature and install checks fall back
 * to 0, "" or false instead of throwing.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;

/** Facts about the device and the game's package. */
public final class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        return SdkHelper.isNetworkAvailable(context);
    }

    /**
     * Gives the same result as isNetworkAvailable, since both call the same SdkHelper check.
     */
    public static boolean isNetworkConnected(Context context) {
        return SdkHelper.isNetworkAvailable(context);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Decides from Build strings alone: a fingerprint starting with "generic" or a model
     * containing either emulator marker.
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The IMEI where the app may read it, else the Android id. */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Without phone-state permission getDeviceId throws a SecurityException, which is a
            // RuntimeException; the catch leaves id null, so the Android id is used instead.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            // no permission to read the IMEI
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * Returns null for a package that is not installed, and each caller below maps that null to
     * its own default.
     */
    private static PackageInfo packageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName(), 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName(), 0);
        return info == null ? "" : info.versionName;
    }

    /** MD5 of the package's first signing certificate, or "" when it has none. */
    public static String getApkSignature(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        // Only the first certificate is hashed, using the text form that toCharsString returns.
        return SignUtil.hash(info.signatures[0].toCharsString());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return packageInfo(context, packageName, 0) != null;
    }

    /** Puts the window back as it is without the soft keyboard, which a form may have opened. */
    public static void adjustWindow(Activity activity, View view) {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and in that case the keyboard is left as it is.
        if (input != null) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getGameName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
