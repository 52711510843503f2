package com.calvivio.huiwan.sdk.patch.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.SDKActivity;
import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.network.ConfigStore;
import com.calvivio.huiwan.sdk.patch.network.HttpResponseData;
import com.calvivio.huiwan.sdk.patch.bean.HuiWanUser;
import com.calvivio.huiwan.sdk.patch.bean.PayWayItem;
import com.calvivio.huiwan.sdk.patch.bean.VoucherEntity;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.calvivio.huiwan.sdk.patch.qrcode.QrCodeWriter;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.Base642;
import com.calvivio.huiwan.sdk.patch.utils.FileUtils;
import com.calvivio.huiwan.sdk.patch.utils.Logger;
import com.calvivio.huiwan.sdk.patch.utils.SoundPlayer;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.StoragePaths;
import com.calvivio.huiwan.sdk.patch.utils.StringUtils;
import com.calvivio.huiwan.sdk.patch.utils.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkHelper {
	public byte[] body;
	public long expiresAt;
	public String etag;
	public long date;
	public Map headers = Collections.emptyMap();
	private static Key buildAesKey(String v) {
		try {
			return new SecretKeySpec(v.getBytes(), "AES");
		}
		catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	static Context appContext;
	static Dialog barrageDialog;
	static LinearLayout barrageLayout;
	static Handler handler;
	private static Runnable scrollTask;
	static CountDownTimer countdown;
	private static TextView barrageText;
	static String noticeText;
	static String wxAccount;
	static String qqAccount;
	static String contactInfo;
	public static boolean isNetworkAvailable(Context p1) {
		try {
			ConnectivityManager p1p = ((ConnectivityManager)p1.getSystemService("connectivity"));
			if(p1p != null) {
				NetworkInfo p1v = p1p.getActiveNetworkInfo();
				if(p1v != null && p1v.isConnectedOrConnecting()) {
					return p1v.isAvailable();
				}
			}
		}
		catch(Exception e) {}
		return false;
	}
	public static double roundMoney(double p1) {
		double v2;
		if((p1 = (double)Math.round(p1 * 100.0) / 100.0) > 0.0) {
			v2 = p1;
		}
		else {
			v2 = 0.01;
		}
		return v2;
	}
	public static double multiplyMoney(double p2, double p4) {
		return new BigDecimal(Double.toString(p2)).multiply(new BigDecimal(Double.toString(p4))).doubleValue();
	}
	public static int dipToPixels(Context p1, float p2) {
		return (int)TypedValue.applyDimension(1, p2, p1.getResources().getDisplayMetrics());
	}
	// Scales a size designed for a 720 px short screen side to this screen; never returns 0 for a non-zero size.
	public static int scaleBy720(Context p2, int p3) {
		int v0_3;
		if(p3 == 0) {
			v0_3 = 0;
		}
		else {
			int v0_1;
			int v1 = p2.getResources().getDisplayMetrics().widthPixels;
			if(v1 >= p2.getResources().getDisplayMetrics().heightPixels) {
				v0_1 = p2.getResources().getDisplayMetrics().heightPixels;
			}
			else {
				v0_1 = v1;
			}
			v0_3 = ((int)(((float)v0_1) * (((float)p3) / 720)));
			if(v0_3 == 0) {
				v0_3 = 1;
			}
		}
		return v0_3;
	}
	public static StateListDrawable createColorStateDrawable(int p5, int p6) {
		StateListDrawable v0 = new StateListDrawable();
		GradientDrawable v1 = new GradientDrawable();
		GradientDrawable v2 = new GradientDrawable();
		v1.setColor(p5);
		v2.setColor(p6);
		v0.addState(new int[]{android.R.attr.state_pressed}, v2);
		v0.addState(new int[0], v1);
		return v0;
	}
	public static StateListDrawable createImageStateDrawable(String p3, String p4) {
		StateListDrawable v0 = new StateListDrawable();
		v0.addState(new int[]{android.R.attr.state_selected}, ResUtil.getImageDrawable(p4));
		v0.addState(new int[0], ResUtil.getImageDrawable(p3));
		return v0;
	}
	public static Button createButton(Context p3, String p4, int p5, int p6) {
		Button v0 = new Button(p3);
		if(!TextUtils.isEmpty(p4)) {
			v0.setText(p4);
		}
		if(p5 != 0 && p6 != 0) {
			StateListDrawable v1 = new StateListDrawable();
			v1.addState(new int[]{android.R.attr.state_pressed}, HttpRequestManager.createRoundedDrawable(p6, SdkHelper.dipToPixels(p3, 5)));
			v1.addState(new int[0], HttpRequestManager.createRoundedDrawable(p5, SdkHelper.dipToPixels(p3, 5)));
			v0.setBackgroundDrawable(v1);
		}
		v0.setTextSize(0, (SdkHelper.getDialogWidth(p3) / 23));
		v0.setPadding(0, 0, 0, 0);
		v0.setTextColor(-1);
		return v0;
	}
	public static Button createStyledButton(Context p4, String p5, int p6, int p7, int p8, int p9) {
		Button v2 = new Button(p4);
		if(!TextUtils.isEmpty(p5)) {
			v2.setText(p5);
		}
		if(p8 != 0 && p9 != 0) {
			StateListDrawable v0 = new StateListDrawable();
			v0.addState(new int[]{android.R.attr.state_pressed}, HttpRequestManager.createRoundedDrawable(p9, SdkHelper.dipToPixels(p4, 5)));
			v0.addState(new int[0], HttpRequestManager.createRoundedDrawable(p8, SdkHelper.dipToPixels(p4, 4)));
			v2.setBackgroundDrawable(v0);
		}
		v2.setTextSize(0, (SdkHelper.getDialogWidth(p4) / 23));
		v2.setPadding(0, 0, 0, 0);
		if(p6 != 0 && p7 != 0) {
			v2.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{p7, p6}));
		}
		return v2;
	}
	public static TextView createTextView(Context p3, String p4, float p5, int p6, boolean p7) {
		TextView v0 = new TextView(p3);
		if(TextUtils.isEmpty(p4)) {
			v0.setText("TextView");
		}
		else {
			v0.setText(p4);
		}
		if(p5 > 0) {
			v0.setTextSize(0, (SdkHelper.getDialogWidth(p3) / (40 - p5)));
		}
		if(p6 != 0) {
			v0.setTextColor(p6);
		}
		if(!TextUtils.isEmpty(p4)) {
			v0.setText(Html.fromHtml(p4));
		}
		v0.setSingleLine();
		v0.setGravity(16);
		v0.setIncludeFontPadding(false);
		return v0;
	}
	public static boolean isPortrait(Context p3) {
		boolean v0;
		if(p3.getResources().getDisplayMetrics().widthPixels < p3.getResources().getDisplayMetrics().heightPixels) {
			v0 = true;
		}
		else {
			v0 = false;
		}
		return v0;
	}
	public static int getScreenWidth(Context p2) {
		return p2.getResources().getDisplayMetrics().widthPixels;
	}
	public static int getScreenHeight(Context p2) {
		return p2.getResources().getDisplayMetrics().heightPixels;
	}
	public static int getDialogWidth(Context p4) {
		double v0;
		int v1 = p4.getResources().getDisplayMetrics().widthPixels;
		if(v1 > p4.getResources().getDisplayMetrics().heightPixels) {
			v0 = (((double)p4.getResources().getDisplayMetrics().heightPixels) * 0.8);
		}
		else {
			v0 = (((double)v1) * 0.8);
		}
		return ((int)v0);
	}
	// Builds a cache entry from the response headers; returns null when the response must not be cached.
	public static SdkHelper buildCacheEntry(HttpConfig p8, HttpResponseData p9) {
		long v2_6;
		long v2 = System.currentTimeMillis();
		Map v0 = p9.headers;
		long v4 = 0;
		long v6 = 0;
		String v1 = ((String)v0.get("Date"));
		if(v1 != null) {
			v4 = SdkHelper.parseHttpDate(v1);
		}
		String v1_1 = ((String)v0.get("Cache-Control"));
		int v3_2;
		if(v1_1 != null) {
			v3_2 = 1;
			String[] v5 = v1_1.split(",");
			int v1_2;
			for(v1_2 = 0; v1_2 < v5.length; ++v1_2) {
				String v7 = v5[v1_2].trim();
				if(!v7.equals("no-cache") && !v7.equals("no-store")) {
					if(v7.startsWith("max-age=")) {
						try {
							v6 = Long.parseLong(v7.substring(8));
						}
						catch(Exception v6_1) {
						}
					}
					else if(v7.equals("must-revalidate") || v7.equals("proxy-revalidate")) {
						v6 = 0;
					}
				}
				else {
					return null;
				}
			}
		}
		else {
			v3_2 = 0;
		}
		long v6_2 = 0;
		String v1_3 = ((String)v0.get("Expires"));
		if(v1_3 != null) {
			v6_2 = SdkHelper.parseHttpDate(v1_3);
		}
		String v0_1 = ((String)v0.get("ETag"));
		if(v3_2 != 0) {
			v2_6 = 1000 * v6 + v2;
		}
		else if(v4 > 0 && v6_2 >= v4) {
			v2_6 = v2 + (v6_2 - v4);
		}
		else {
			v2_6 = 0;
		}
		SdkHelper v1_4 = new SdkHelper();
		v1_4.body = p9.data;
		if(HttpConfig.useServerControl) {
			v1_4.expiresAt = v2_6;
		}
		else {
			v2_6 = v2 + (((long)(60000 * p8.cacheTime)));
			v1_4.expiresAt = v2_6;
		}
		v1_4.etag = v0_1;
		v1_4.date = v4;
		v1_4.headers = p9.headers;
		return v1_4;
	}
	public static CharSequence buildColoredHtml(String[] p6, String[] p7) {
		int v0 = 0;
		String v1 = "";
		try {
			for(; v0 < p6.length; ++v0) {
				v1 = v1 + new StringBuilder().append("<font color=").append(p6[v0]).append(">").append(p7[v0]).append("</font>").toString();
			}
		}
		catch(Exception v0_1) {
			v0_1.printStackTrace();
		}
		return Html.fromHtml(v1);
	}
	public static String getOrderCancelUrl() {
		return new StringBuilder().append(HttpConfig.SERVER).append("/Pay/orderCancel").toString();
	}
	public static String getMembersIdcardUrl() {
		return new StringBuilder().append(HttpConfig.SERVER).append("/Account/membersIdcard").toString();
	}
	public static String getEventUrl() {
		return new StringBuilder().append(HttpConfig.SERVER).append("/Event/getEvent").toString();
	}
	public static String getConfigValue(ConfigStore p2, String p3) {
		return ((String)p2.getValues().get(p3));
	}
	public static List parseVouchers(String p5) {
		List v1 = new ArrayList();
		try {
			JSONArray v2 = new JSONArray(p5);
			int v0 = 0;
			while(v0 < v2.length()) {
				JSONObject v3 = v2.getJSONObject(v0);
				VoucherEntity v4 = new VoucherEntity(v3);
				if(v4.isPeriodValid()) {
					v1.add(v4);
				}
				++v0;
			}
		}
		catch(Exception v0_1) {
			v0_1.printStackTrace();
		}
		return v1;
	}
	public static List parsePayWays(String p6) {
		List v1 = new ArrayList();
		try {
			JSONArray v2 = new JSONArray(p6);
			int v3 = v2.length();
			int v0 = 0;
			while(v0 < v3) {
				JSONObject v4 = v2.getJSONObject(v0);
				PayWayItem v5 = new PayWayItem();
				v5.setId(v4.getInt("id"));
				v5.setPayWay(v4.getString("pay_way"));
				v5.setPayName(v4.getString("pay_name"));
				if(v4.has("pay_type")) {
					boolean v2_1;
					if(v4.getInt("pay_type") == 1) {
						v2_1 = true;
					}
					else {
						v2_1 = false;
					}
					v5.setUseOfficial(v2_1);
				}
				if(v4.has("pay_amount")) {
					v5.setLimited(v4.getInt("pay_amount"));
				}
				v1.add(v5);
				++v0;
			}
		}
		catch(JSONException v0_1) {
			v0_1.printStackTrace();
		}
		return v1;
	}
	private static String parseAgentGame(String p2) {
		String v0 = null;
		if(!TextUtils.isEmpty(p2)) {
			try {
				v0 = new JSONObject(p2).getString("agentgame");
			}
			catch(Exception p2_1) {
				Log.e("huiwanSDK", "cannot get channel");
			}
		}
		return v0;
	}
	// Reads a UTF-8 string stored just before a 2-byte little-endian length at the end of the file.
	private static String readZipComment(String p7) {
		String v1 = "";
		RandomAccessFile v2 = null;
		try {
			v2 = new RandomAccessFile(new File(p7), "r");
			long v3 = v2.length();
			byte[] v0 = new byte[2];
			v2.seek(v3 - 2);
			v2.readFully(v0);
			ByteBuffer v4 = ByteBuffer.allocate(2);
			v4.order(ByteOrder.LITTLE_ENDIAN);
			v4.put(v0[0]);
			v4.put(v0[1]);
			byte[] v0_1 = new byte[v4.getShort(0)];
			v2.seek(v3 - 2 - v0_1.length);
			v2.readFully(v0_1);
			v1 = new String(v0_1, "utf-8");
		}
		catch(IOException v0_2) {
			v0_2.printStackTrace();
		}
		finally {
			if(v2 != null) {
				try {
					v2.close();
				}
				catch(IOException v0_3) {
					v0_3.printStackTrace();
				}
			}
		}
		return v1;
	}
	private static String readEntryText(ZipFile p7, ZipEntry p8) {
		String v1 = null;
		try {
			ByteArrayOutputStream v0 = new ByteArrayOutputStream();
			InputStream v3 = p7.getInputStream(p8);
			byte[] v4 = new byte[1024];
			for(int v2 = v3.read(v4); v2 != -1; v2 = v3.read(v4)) {
				v0.write(v4, 0, v2);
			}
			v1 = v0.toString();
		}
		catch(Exception v0_1) {
			Log.e("huiwanSDK", "read channel content error");
		}
		return v1;
	}
	// Uses the "agentgame" value of META-INF/gamechannel*; otherwise the part after "_" in that entry's name,
	// then the saved preference, then the data appended at the end of the APK.
	public static String getApkChannel(Context p10) {
		String v6 = "";
		String v1 = p10.getApplicationInfo().sourceDir;
		ZipFile v5 = null;
		try {
			v5 = new ZipFile(v1);
			Enumeration v0 = v5.entries();
			while(v0.hasMoreElements()) {
				ZipEntry v3 = ((ZipEntry)v0.nextElement());
				String v4 = v3.getName();
				if(v4.startsWith("META-INF/gamechannel")) {
					String v2 = SdkHelper.parseAgentGame(SdkHelper.readEntryText(v5, v3));
					if(!TextUtils.isEmpty(v2)) {
						return v2;
					}
					v6 = v4;
					break;
				}
			}
		}
		catch(IOException v0_4) {
			v0_4.printStackTrace();
		}
		finally {
			if(v5 != null) {
				try {
					v5.close();
				}
				catch(IOException v0_3) {
					v0_3.printStackTrace();
				}
			}
		}
		String[] v0_2 = v6.split("_");
		if(v0_2 != null && v0_2.length >= 2) {
			SdkHelper.putStringPref(p10, "huiwan_config", "chanel", v0_2[1]);
			v6 = v0_2[1];
		}
		else {
			v6 = SdkHelper.getStringPref(p10, "huiwan_config", "chanel", "");
			if(TextUtils.isEmpty(v6)) {
				v6 = SdkHelper.readZipComment(p10.getApplicationContext().getPackageResourcePath());
				if(!TextUtils.isEmpty(v6)) {
					SdkHelper.putStringPref(p10, "huiwan_config", "chanel", v6);
				}
			}
		}
		return v6;
	}
	public static String getSpeedChannel(Context p4) {
		String v0 = SdkHelper.getStringPref(p4, "huiwan_config", "speed_chanel", "");
		if(TextUtils.isEmpty(v0)) {
			v0 = SdkHelper.readZipComment(p4.getApplicationContext().getPackageResourcePath());
			if(!TextUtils.isEmpty(v0)) {
				SdkHelper.putStringPref(p4, "huiwan_config", "speed_chanel", v0);
			}
		}
		return v0;
	}
	public static String readTuiAgentConfig(Context p7) {
		String v1 = "";
		String v2 = p7.getApplicationInfo().sourceDir;
		ZipFile v5 = null;
		try {
			v5 = new ZipFile(v2);
			Enumeration v0 = v5.entries();
			while(v0.hasMoreElements()) {
				ZipEntry v3 = ((ZipEntry)v0.nextElement());
				if(v3.getName().startsWith("META-INF/tui_agent")) {
					v1 = SdkHelper.readEntryText(v5, v3);
					break;
				}
			}
		}
		catch(IOException v0_2) {
			v0_2.printStackTrace();
		}
		finally {
			if(v5 != null) {
				try {
					v5.close();
				}
				catch(IOException v0_1) {
					v0_1.printStackTrace();
				}
			}
		}
		return v1;
	}
	public static void showBarrageNotice() {
		try {
			if(SdkHelper.barrageDialog == null) {
				return;
			}
			SoundPlayer.playDingdong();
			String v1 = "";
			if(!TextUtils.isEmpty(SdkHelper.qqAccount)) {
				v1 = "QQ";
			}
			SdkHelper.noticeText = new StringBuilder(String.valueOf(SdkHelper.noticeText)).append(v1).append((TextUtils.isEmpty(SdkHelper.wxAccount)?"":" or WX")).toString();
			SpannableStringBuilder v1_1 = StringUtils.replaceWithImageSpan(SdkHelper.barrageText, SdkHelper.noticeText, "QQ", "barrage_notice_qq_talk.png", SdkHelper.scaleBy720(SdkHelper.appContext, 70), SdkHelper.scaleBy720(SdkHelper.appContext, 32), new BarrageQqClickListener());
			SpannableStringBuilder v0_1 = StringUtils.replaceWithImageSpan(SdkHelper.barrageText, v1_1, "WX", "barrage_notice_wx_talk.png", SdkHelper.scaleBy720(SdkHelper.appContext, 70), SdkHelper.scaleBy720(SdkHelper.appContext, 32), new WechatCopySpan());
			SdkHelper.barrageText.setText(v0_1);
			SdkHelper.barrageLayout.setTranslationX(SdkHelper.getScreenWidth(SdkHelper.appContext));
			SdkHelper.barrageDialog.show();
			if(SdkHelper.handler == null) {
				SdkHelper.handler = new Handler();
			}
			SdkHelper.handler.removeCallbacksAndMessages(null);
			SdkHelper.scrollTask = new SlideAnimator(-0.002F * ((float)SdkHelper.getScreenWidth(SdkHelper.appContext)));
			SdkHelper.handler.postDelayed(SdkHelper.scrollTask, 20);
		}
		catch(Exception v0_2) {
			v0_2.printStackTrace();
		}
	}
	public static void initBarrageDialog(Context p12) {
		SdkHelper.appContext = p12;
		if(SdkHelper.barrageDialog != null) {
			return;
		}
		SdkHelper.barrageDialog = new Dialog(p12);
		SdkHelper.barrageDialog.requestWindowFeature(1);
		SdkHelper.barrageDialog.setCancelable(false);
		SdkHelper.barrageDialog.getWindow().setGravity(51);
		SdkHelper.barrageDialog.getWindow().setFlags(8, 8);
		SdkHelper.barrageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams v7 = SdkHelper.barrageDialog.getWindow().getAttributes();
		v7.width = SdkHelper.getScreenWidth(SdkHelper.appContext);
		v7.height = SdkHelper.scaleBy720(p12, 40);
		v7.x = 0;
		v7.y = SdkHelper.scaleBy720(p12, 10);
		SdkHelper.barrageDialog.getWindow().setAttributes(v7);
		ViewGroup.LayoutParams v8 = new ViewGroup.LayoutParams(SdkHelper.getScreenWidth(SdkHelper.appContext) << 1, -1);
		Dialog v1 = SdkHelper.barrageDialog;
		SdkHelper.barrageLayout = new LinearLayout(p12);
		SdkHelper.barrageLayout.setGravity(16);
		ImageView v6 = new ImageView(p12);
		v6.setBackgroundResource(0);
		v6.setScaleType(ImageView.ScaleType.FIT_XY);
		AnimationDrawable v0_1 = new AnimationDrawable();
		v0_1.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_3.png"), 200);
		v0_1.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_1.png"), 200);
		v0_1.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_2.png"), 200);
		v0_1.setOneShot(false);
		v6.setBackgroundDrawable(v0_1);
		LinearLayout.LayoutParams v7_1 = new LinearLayout.LayoutParams(SdkHelper.scaleBy720(p12, 40), SdkHelper.scaleBy720(p12, 40));
		SdkHelper.barrageLayout.addView(v6, v7_1);
		v6.setOnClickListener(new AudioClickListener(v0_1, p12));
		SdkHelper.barrageText = new TextView(p12);
		SdkHelper.barrageText.setTextSize(0, SdkHelper.scaleBy720(p12, 32));
		SdkHelper.barrageText.setTextColor(-14838);
		SdkHelper.barrageText.setIncludeFontPadding(false);
		SdkHelper.barrageText.setPadding(SdkHelper.scaleBy720(p12, 10), 0, SdkHelper.scaleBy720(p12, 10), 0);
		SdkHelper.barrageText.setGravity(16);
		SdkHelper.barrageText.setSingleLine();
		LinearLayout.LayoutParams v0_2 = new LinearLayout.LayoutParams(-1, -2);
		v0_2.gravity = 16;
		SdkHelper.barrageLayout.addView(SdkHelper.barrageText, v0_2);
		v1.setContentView(SdkHelper.barrageLayout, v8);
		SdkHelper.barrageDialog.getWindow().getAttributes().dimAmount = 0;
		new Handler().post(new FetchPromoTask(p12));
	}
	public static boolean isNumeric(String p3) {
		boolean v0;
		if(TextUtils.isEmpty(p3) || !Pattern.compile("[0-9]*").matcher(p3).matches()) {
			v0 = false;
		}
		else {
			v0 = true;
		}
		return v0;
	}
	// Encodes the text as a 300x300 black-and-white QR code bitmap; returns null for empty text or on failure.
	public static Bitmap createQrCode(String p7) {
		Bitmap v0;
		try {
			if(!TextUtils.isEmpty(p7)) {
				Hashtable v1 = new Hashtable();
				v1.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix v2 = new QrCodeWriter().encode(p7, BarcodeFormat.QR_CODE, 300, 300, v1);
				int[] v3 = new int[90000];
				for(int v4 = 0; v4 < 300; ++v4) {
					for(int v5 = 0; v5 < 300; ++v5) {
						if(v2.get(v5, v4)) {
							v3[v4 * 300 + v5] = -16777216;
						}
						else {
							v3[v4 * 300 + v5] = -1;
						}
					}
				}
				v0 = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
				v0.setPixels(v3, 0, 300, 0, 0, 300, 300);
				return v0;
			}
			v0 = null;
		}
		catch(Exception v0_1) {
			v0_1.printStackTrace();
			v0 = null;
		}
		return v0;
	}
	public static void requestMemberData(Context p2) {
		ApiClient.fetchAccountInfo(p2, new NoticeHandler(p2));
	}
	public static void requestOrderData(Context p2) {
		ApiClient.fetchEventList(p2, new AnnouncementHandler(p2));
	}
	public static void migrateUserInfo(Context p4) {
		String v0 = new StringBuilder(String.valueOf(p4.getFilesDir().getAbsolutePath())).append(File.separator).append("data.txt").toString();
		File v1 = new File(new StringBuilder(String.valueOf(StoragePaths.CONFIG_DIR)).append(File.separator).append("info.dat").toString());
		if(v1.exists()) {
			FileUtils.copyFile(v1, new File(v0));
		}
	}
	// Overwrites the last two bytes of the file with a new length and appends the text followed by its own length.
	public static void appendToFile(String p12, String p13) {
		ByteArrayOutputStream v5 = null;
		RandomAccessFile v1 = null;
		File v0 = new File(p12);
		long v2 = v0.length();
		try {
			v1 = new RandomAccessFile(v0, "rw");
			v5 = new ByteArrayOutputStream();
			byte[] v0_1 = p13.getBytes();
			v5.write(v0_1);
			v5.write(SdkHelper.shortToBytesLE(((short)v0_1.length)));
			byte[] v0_2 = v5.toByteArray();
			v1.seek(v2 - 2);
			v1.write(SdkHelper.shortToBytesLE(((short)v0_2.length)));
			v1.write(v0_2);
		}
		catch(IOException v0_4) {
			v0_4.printStackTrace();
		}
		finally {
			try {
				if(v5 != null) {
					v5.close();
				}
				if(v1 != null) {
					v1.close();
				}
			}
			catch(Exception v0_3) {
				v0_3.printStackTrace();
			}
		}
	}
	private static byte[] shortToBytesLE(short p3) {
		ByteBuffer v0 = ByteBuffer.allocate(2);
		v0.order(ByteOrder.LITTLE_ENDIAN);
		v0.putShort(p3);
		v0.flip();
		return v0.array();
	}
	// Scales a size designed for a 1080 px short screen side to this screen; never returns 0 for a non-zero size.
	public static int scaleBy1080(Context p2, int p3) {
		int v0_3;
		if(p3 == 0) {
			v0_3 = 0;
		}
		else {
			int v0_1;
			int v1 = p2.getResources().getDisplayMetrics().widthPixels;
			if(v1 >= p2.getResources().getDisplayMetrics().heightPixels) {
				v0_1 = p2.getResources().getDisplayMetrics().heightPixels;
			}
			else {
				v0_1 = v1;
			}
			v0_3 = ((int)(((float)v0_1) * (((float)p3) / 1080)));
			if(v0_3 == 0) {
				v0_3 = 1;
			}
		}
		return v0_3;
	}
	public static String getSavedUserName(Context p4) {
		boolean v0 = SdkHelper.getBooleanPref(p4, "huiwan_config", "encrypt");
		String v1 = SdkHelper.getStringPref(p4, "huiwan_config", "userName", "");
		String v1_1 = !TextUtils.isEmpty(v1)?(v0?SdkHelper.aesDecrypt(new String(ApplicationInfo.keyValue), v1):v1):"";
		return v1_1;
	}
	public static void openServiceAgreement(Context p3) {
		Intent v0 = new Intent(p3, SDKActivity.class);
		v0.putExtra("pager_type", "type_web");
		v0.putExtra("t", "服务条款");
		v0.putExtra("h", ServerUrls.agreementUrl);
		p3.startActivity(v0);
	}
	public static String getPhoneNumber(Context p3) {
		String v1 = ((TelephonyManager)p3.getSystemService("phone")).getLine1Number();
		if(v1 != null && v1.length() > 11) {
			v1 = v1.substring((v1.length() - 11), v1.length());
		}
		return TextUtils.isEmpty(v1)?"":v1;
	}
	private static boolean isWapProxy(Context p5) {
		boolean v1;
		try {
			String v2 = ((ConnectivityManager)p5.getSystemService("connectivity")).getActiveNetworkInfo().getExtraInfo();
			v1 = v2 == null ? false : "cmwap".equalsIgnoreCase(v2) || "3gwap".equalsIgnoreCase(v2) || "uniwap".equalsIgnoreCase(v2);
		}
		catch(Exception v2_1) {
			v2_1.printStackTrace();
			v1 = false;
		}
		return v1;
	}
	public static HttpClient createHttpClient(Context p7) {
		if(!SdkHelper.isNetworkAvailable(p7)) {
			return null;
		}
		HttpConfig.useDefaultServer();
		HttpClient v2;
		if(SdkHelper.isWapProxy(p7)) {
			v2 = HttpRequestManager.createHttpClient(true);
		}
		else {
			v2 = HttpRequestManager.createHttpClient(false);
			HttpParams v0 = v2.getParams();
			v0.setParameter("http.connection.timeout", 30000);
			v0.setParameter("http.socket.timeout", 30000);
		}
		return v2;
	}
	public static String aesDecrypt(String p4, String p5) {
		byte[] v0_1;
		try {
			Key v0 = SdkHelper.buildAesKey(p4);
			Cipher v1 = Cipher.getInstance("AES/ECB/PKCS5Padding");
			v1.init(2, v0);
			v0_1 = v1.doFinal(Base64.decode(p5, 0));
		}
		catch(Exception v0_2) {
			v0_2.printStackTrace();
			v0_1 = null;
		}
		return v0_1 == null ? null : new String(v0_1).trim();
	}
	public static String aesEncrypt(String p4, String p5) {
		byte[] v0_1;
		try {
			Key v0 = SdkHelper.buildAesKey(p4);
			Cipher v1 = Cipher.getInstance("AES/ECB/PKCS5Padding");
			v1.init(1, v0);
			v0_1 = v1.doFinal(p5.getBytes());
		}
		catch(Exception v0_2) {
			v0_2.printStackTrace();
			v0_1 = null;
		}
		return new String(Base64.encode(v0_1, 0));
	}
	public static String rsaSign(String p5, String p6) {
		String v2 = null;
		try {
			PKCS8EncodedKeySpec v1 = new PKCS8EncodedKeySpec(Base642.decode(p6));
			KeyFactory v0 = KeyFactory.getInstance("RSA", "BC");
			PrivateKey v1_1 = v0.generatePrivate(v1);
			Signature v0_1 = Signature.getInstance("SHA1WithRSA");
			v0_1.initSign(v1_1);
			v0_1.update(p5.getBytes("UTF-8"));
			v2 = Base642.encode(v0_1.sign());
		}
		catch(Exception v0_2) {
			v0_2.printStackTrace();
		}
		return v2;
	}
	public static void putStringPref(Context p3, String p4, String p5, String p6) {
		SharedPreferences v0 = p3.getSharedPreferences(p4, 0);
		SharedPreferences.Editor v1 = v0.edit();
		v1.putString(p5, p6);
		v1.commit();
	}
	public static String getStringPref(Context p2, String p3, String p4, String p5) {
		return p2.getSharedPreferences(p3, 0).getString(p4, p5);
	}
	public static void putIntPref(Context p3, String p4, String p5, int p6) {
		SharedPreferences v0 = p3.getSharedPreferences(p4, 0);
		SharedPreferences.Editor v1 = v0.edit();
		v1.putInt(p5, p6);
		v1.commit();
	}
	public static void putBooleanPref(Context p3, String p4, String p5, boolean p6) {
		SharedPreferences v0 = p3.getSharedPreferences(p4, 0);
		SharedPreferences.Editor v1 = v0.edit();
		v1.putBoolean(p5, p6);
		v1.commit();
	}
	public static int getIntPref(Context p2, String p3, String p4, int p5) {
		return p2.getSharedPreferences(p3, 0).getInt(p4, p5);
	}
	public static boolean getBooleanPref(Context p2, String p3, String p4) {
		return p2.getSharedPreferences(p3, 0).getBoolean(p4, false);
	}
	public static boolean getBooleanPrefDefaultTrue(Context p2, String p3, String p4, boolean p5) {
		return p2.getSharedPreferences(p3, 0).getBoolean(p4, true);
	}
	public static long parseHttpDate(String p3) {
		long v0 = 0;
		try {
			v0 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US).parse(p3).getTime();
		}
		catch(ParseException v1) {
		}
		return v0;
	}
	public static List loadSavedUsers() {
		if(!FileUtils.isSdCardMounted()) {
			Logger.log("没有SD卡");
		}
		else {
			String v0 = new StringBuilder(String.valueOf(StoragePaths.CONFIG_DIR)).append("/info.dat").toString();
			File v1 = new File(v0);
			File v2 = v1.getParentFile();
			if(!v2.exists()) {
				v2.mkdirs();
			}
			if(!v1.exists()) {
				Logger.log("文件不存在");
			}
			else {
				String v3 = FileUtils.readFileText(v0);
				if(TextUtils.isEmpty(v3)) {
					Logger.log("文件内容为空");
				}
				else {
					int v0_1 = 0;
					if(!v3.startsWith("[") && !v3.endsWith("]")) {
						try {
							v3 = SdkHelper.aesDecrypt(new String(ApplicationInfo.keyValue), v3);
						}
						catch(Exception v1_1) {
							return null;
						}
					}
					try {
						JSONArray v3_1 = new JSONArray(v3);
						LinkedList v1_2 = new LinkedList();
						while(v0_1 < v3_1.length()) {
							JSONObject v2_1 = v3_1.getJSONObject(v0_1);
							HuiWanUser v4 = new HuiWanUser();
							v4.setUerName(v2_1.getString("userName"));
							v4.setGameName(v2_1.getString("gameName"));
							if(v2_1.has("pwd")) {
								v4.setPwd(v2_1.getString("pwd"));
							}
							if(v2_1.has("code")) {
								v4.setCode(v2_1.getString("code"));
							}
							if(v2_1.has("phone")) {
								v4.setPhone(v2_1.getString("phone"));
							}
							v1_2.add(v4);
							++v0_1;
						}
						return v1_2;
					}
					catch(JSONException v0_2) {
						v0_2.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}
	public SdkHelper() {
		super();
	}
}
