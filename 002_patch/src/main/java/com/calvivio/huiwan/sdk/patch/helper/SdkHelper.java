/*
 * Static helpers for an Android SDK layer, plus a small cache-entry value type. They size views
 * from the screen's short side or from a dialog width of 80% of it, build buttons and text views,
 * wrap SharedPreferences, encrypt and decrypt with AES, sign with RSA, and parse server JSON into
 * vouchers, pay ways and saved users. Channel lookup opens the installed APK as a zip, then falls
 * back to a saved preference and then to text stored at the end of the file, which appendToFile
 * writes in the same trailing-length layout. The barrage notice keeps one dialog, layout, text
 * view and handler in static fields, so initBarrageDialog must run before showBarrageNotice, which
 * does nothing while the dialog is null.
 */
package com.calvivio.huiwan.sdk.patch.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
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
import com.calvivio.huiwan.sdk.patch.qrcode.MultiFormatWriter;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.Base64Codec;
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

/**
 * Instances are only cache entries made by buildCacheEntry; every other member is static and
 * touches no instance state.
 */
public class SdkHelper {
	public byte[] body;
	/**
	 * Absolute expiry in epoch milliseconds; 0 when server control is on and neither Cache-Control
	 * nor a usable Expires/Date pair gave a lifetime.
	 */
	public long expiresAt;
	public String etag;
	/**
	 * Parsed server Date header in epoch milliseconds, or 0 when it is missing or unparseable.
	 */
	public long date;
	/**
	 * Starts as an empty map so an entry not built by buildCacheEntry still has non-null headers.
	 */
	public Map headers = Collections.emptyMap();
	/**
	 * The key bytes are the string's bytes in the platform default charset; AES needs 16, 24 or 32
	 * of them, otherwise the caller's Cipher.init throws and the caller returns null.
	 */
	private static Key buildAesKey(String v) {
		try {
			return new SecretKeySpec(v.getBytes(), "AES");
		}
		catch(Exception e) {
			e.printStackTrace();
			// Java's precise rethrow allows this without a throws clause, since only unchecked
			// exceptions can arise in the try block.
			throw e;
		}
	}
	/**
	 * Replaced on every initBarrageDialog call, even when the dialog already exists;
	 * showBarrageNotice uses it for sizing.
	 */
	static Context appContext;
	static Dialog barrageDialog;
	static LinearLayout barrageLayout;
	static Handler handler;
	/**
	 * Holds the current slide task; the handler's queue is cleared before a new one is posted, so
	 * only one runs at a time.
	 */
	private static Runnable scrollTask;
	static CountDownTimer countdown;
	private static TextView barrageText;
	/**
	 * showBarrageNotice appends the contact tags to this value in place on each call.
	 */
	static String noticeText;
	static String wxAccount;
	static String qqAccount;
	static String contactInfo;
	/**
	 * True only for an active network that is connected or connecting and also reported available;
	 * any exception, such as a missing permission, yields false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				if(info != null && info.isConnectedOrConnecting()) {
					return info.isAvailable();
				}
			}
		}
		catch(Exception e) {}
		return false;
	}
	/**
	 * Rounds half up to cents with Math.round, e.g. 3.456 → 345.6 → 346 → 3.46; any result of zero
	 * or below, such as 0.004 or -5, becomes the minimum 0.01.
	 */
	public static double roundMoney(double money) {
		double rounded;
		if((money = Math.round(money * 100.0) / 100.0) > 0.0) {
			rounded = money;
		}
		else {
			rounded = 0.01;
		}
		return rounded;
	}
	public static double multiplyMoney(double money, double factor) {
		// Double.toString gives BigDecimal the short decimal form, so 0.1 × 3 yields 0.3 instead
		// of the 0.30000000000000004 a plain double multiply gives.
		return new BigDecimal(Double.toString(money)).multiply(new BigDecimal(Double.toString(factor))).doubleValue();
	}
	public static int dipToPixels(Context context, float dip) {
		// The float result is truncated toward zero by the int cast.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	// Scales a size designed for a 720 px short screen side to this screen; never returns 0 for a non-zero size.
	public static int scaleBy720(Context context, int size) {
		int scaled;
		if(size == 0) {
			scaled = 0;
		}
		else {
			int shortSide;
			int width = context.getResources().getDisplayMetrics().widthPixels;
			if(width >= context.getResources().getDisplayMetrics().heightPixels) {
				shortSide = context.getResources().getDisplayMetrics().heightPixels;
			}
			else {
				shortSide = width;
			}
			// Worked example: a 1080 px short side with size 40 gives 40 / 720 × 1080 = 60 px.
			scaled = (int)(shortSide * ((float)size / 720));
			// Tiny sizes on small screens would truncate to 0 and vanish, so they are raised to 1.
			if(scaled == 0) {
				scaled = 1;
			}
		}
		return scaled;
	}
	public static StateListDrawable createColorStateDrawable(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		GradientDrawable normal = new GradientDrawable();
		GradientDrawable pressed = new GradientDrawable();
		normal.setColor(normalColor);
		pressed.setColor(pressedColor);
		// StateListDrawable uses the first state set that matches and the empty set matches
		// everything, so the pressed state must be added first.
		drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
		drawable.addState(new int[0], normal);
		return drawable;
	}
	public static StateListDrawable createImageStateDrawable(String normalImage, String selectedImage) {
		StateListDrawable drawable = new StateListDrawable();
		// Same ordering rule: the selected image must come before the catch-all empty state.
		drawable.addState(new int[]{android.R.attr.state_selected}, ResUtil.getImageDrawable(selectedImage));
		drawable.addState(new int[0], ResUtil.getImageDrawable(normalImage));
		return drawable;
	}
	public static Button createButton(Context context, String text, int normalColor, int pressedColor) {
		Button button = new Button(context);
		if(!TextUtils.isEmpty(text)) {
			button.setText(text);
		}
		// A color of 0 means "keep the default background"; both colors must be non-zero for the
		// rounded 5 dp state background.
		if(normalColor != 0 && pressedColor != 0) {
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[]{android.R.attr.state_pressed}, HttpRequestManager.createRoundedDrawable(pressedColor, dipToPixels(context, 5)));
			background.addState(new int[0], HttpRequestManager.createRoundedDrawable(normalColor, dipToPixels(context, 5)));
			button.setBackgroundDrawable(background);
		}
		// Integer division of the dialog width, e.g. a 1080 px short side → 864 / 23 = 37 px text.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getDialogWidth(context) / 23));
		button.setPadding(0, 0, 0, 0);
		button.setTextColor(Color.WHITE);
		return button;
	}
	public static Button createStyledButton(Context context, String text, int textColor, int pressedTextColor, int normalColor, int pressedColor) {
		Button button = new Button(context);
		if(!TextUtils.isEmpty(text)) {
			button.setText(text);
		}
		if(normalColor != 0 && pressedColor != 0) {
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[]{android.R.attr.state_pressed}, HttpRequestManager.createRoundedDrawable(pressedColor, dipToPixels(context, 5)));
			background.addState(new int[0], HttpRequestManager.createRoundedDrawable(normalColor, dipToPixels(context, 4)));
			button.setBackgroundDrawable(background);
		}
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getDialogWidth(context) / 23));
		button.setPadding(0, 0, 0, 0);
		// The text colors are applied only when both are non-zero; otherwise the button keeps its
		// theme text color.
		if(textColor != 0 && pressedTextColor != 0) {
			// Index 0 pairs the pressed state with pressedTextColor; the empty state set at index
			// 1 is the fallback for textColor.
			button.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{pressedTextColor, textColor}));
		}
		return button;
	}
	public static TextView createTextView(Context context, String text, float sizeStep, int color, boolean unused) {
		TextView view = new TextView(context);
		if(TextUtils.isEmpty(text)) {
			// Empty or null text shows the placeholder literal "TextView".
			view.setText("TextView");
		}
		else {
			view.setText(text);
		}
		if(sizeStep > 0) {
			// A bigger sizeStep gives bigger text, e.g. dialog width 864 with sizeStep 4 → 864 /
			// 36 = 24 px; zero or negative steps keep the default size.
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getDialogWidth(context) / (40 - sizeStep)));
		}
		if(color != 0) {
			view.setTextColor(color);
		}
		if(!TextUtils.isEmpty(text)) {
			// Sets the text a second time as parsed HTML, replacing the plain text set above, so
			// markup such as font tags is rendered.
			view.setText(Html.fromHtml(text));
		}
		view.setSingleLine();
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setIncludeFontPadding(false);
		return view;
	}
	public static boolean isPortrait(Context context) {
		// A square screen counts as not portrait.
		return context.getResources().getDisplayMetrics().widthPixels < context.getResources().getDisplayMetrics().heightPixels;
	}
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * 80% of the short side, truncated, e.g. 1920×1080 gives 864 in either orientation.
	 */
	public static int getDialogWidth(Context context) {
		double dialogWidth;
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if(width > context.getResources().getDisplayMetrics().heightPixels) {
			dialogWidth = context.getResources().getDisplayMetrics().heightPixels * 0.8;
		}
		else {
			dialogWidth = width * 0.8;
		}
		return (int)dialogWidth;
	}
	// Builds a cache entry from the response headers; returns null when the response must not be cached.
	public static SdkHelper buildCacheEntry(HttpConfig config, HttpResponseData response) {
		long expiresAt;
		long now = System.currentTimeMillis();
		Map headers = response.headers;
		long serverDate = 0;
		long maxAge = 0;
		// Headers are read by exact key, so a map with other casing for these names finds nothing.
		String dateHeader = (String)headers.get("Date");
		if(dateHeader != null) {
			serverDate = parseHttpDate(dateHeader);
		}
		String cacheControl = (String)headers.get("Cache-Control");
		int hasCacheControl;
		if(cacheControl != null) {
			hasCacheControl = 1;
			String[] directives = cacheControl.split(",");
			int i;
			for(i = 0; i < directives.length; ++i) {
				String directive = directives[i].trim();
				// Any no-cache or no-store directive returns null at once, even after an earlier
				// max-age, and even when useServerControl is off.
				if(!directive.equals("no-cache") && !directive.equals("no-store")) {
					if(directive.startsWith("max-age=")) {
						try {
							// substring(8) skips "max-age="; an unparseable number leaves maxAge
							// as it was.
							maxAge = Long.parseLong(directive.substring(8));
						}
						catch(Exception e) {
						}
					}
					else if(directive.equals("must-revalidate") || directive.equals("proxy-revalidate")) {
						// A revalidate directive zeroes the lifetime, but a max-age after it in
						// the header sets it again.
						maxAge = 0;
					}
				}
				else {
					return null;
				}
			}
		}
		else {
			hasCacheControl = 0;
		}
		long expires = 0;
		String expiresHeader = (String)headers.get("Expires");
		if(expiresHeader != null) {
			expires = parseHttpDate(expiresHeader);
		}
		String etag = (String)headers.get("ETag");
		// Cache-Control wins over Expires whenever the header is present, even without max-age, in
		// which case expiresAt is just now; max-age=60 gives now + 60000.
		if(hasCacheControl != 0) {
			expiresAt = 1000 * maxAge + now;
		}
		else if(serverDate > 0 && expires >= serverDate) {
			// Uses the server's own Date-to-Expires gap so local clock skew does not matter, e.g.
			// Expires five minutes after Date gives now + 300000.
			expiresAt = now + (expires - serverDate);
		}
		else {
			expiresAt = 0;
		}
		SdkHelper entry = new SdkHelper();
		entry.body = response.data;
		if(HttpConfig.useServerControl) {
			entry.expiresAt = expiresAt;
		}
		else {
			// Without server control the header lifetime is dropped and cacheTime is taken as
			// minutes, e.g. 5 → now + 300000.
			expiresAt = now + 60000 * config.cacheTime;
			entry.expiresAt = expiresAt;
		}
		entry.etag = etag;
		entry.date = serverDate;
		entry.headers = response.headers;
		return entry;
	}
	/**
	 * Pairs colors[i] with texts[i]; an exception, such as texts being shorter, is caught and the
	 * HTML built so far is still rendered.
	 */
	public static CharSequence buildColoredHtml(String[] colors, String[] texts) {
		int i = 0;
		String html = "";
		try {
			for(; i < colors.length; ++i) {
				// The color value is inserted unquoted into the font tag.
				html = html + "<font color=" + colors[i] + ">" + texts[i] + "</font>";
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return Html.fromHtml(html);
	}
	/**
	 * Each URL helper reads HttpConfig.SERVER at call time, so it follows any later server change
	 * such as useDefaultServer.
	 */
	public static String getOrderCancelUrl() {
		return HttpConfig.SERVER + "/Pay/orderCancel";
	}
	public static String getMembersIdcardUrl() {
		return HttpConfig.SERVER + "/Account/membersIdcard";
	}
	public static String getEventUrl() {
		return HttpConfig.SERVER + "/Event/getEvent";
	}
	public static String getConfigValue(ConfigStore store, String key) {
		// Returns null for a missing key; a non-String value throws ClassCastException.
		return (String)store.getValues().get(key);
	}
	/**
	 * Keeps only vouchers whose isPeriodValid is true; on a parse error it returns those added so
	 * far, so the result is never null.
	 */
	public static List parseVouchers(String json) {
		List vouchers = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			int i = 0;
			while(i < array.length()) {
				JSONObject item = array.getJSONObject(i);
				VoucherEntity voucher = new VoucherEntity(item);
				if(voucher.isPeriodValid()) {
					vouchers.add(voucher);
				}
				++i;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return vouchers;
	}
	public static List parsePayWays(String json) {
		List payWays = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			int length = array.length();
			int i = 0;
			while(i < length) {
				JSONObject item = array.getJSONObject(i);
				PayWayItem payWay = new PayWayItem();
				// id, pay_way and pay_name are required; a missing one throws, ends the loop and
				// returns the items parsed before it.
				payWay.setId(item.getInt("id"));
				payWay.setPayWay(item.getString("pay_way"));
				payWay.setPayName(item.getString("pay_name"));
				if(item.has("pay_type")) {
					// Only a pay_type of exactly 1 marks the official channel; absent optional
					// fields keep PayWayItem's defaults.
					payWay.setUseOfficial(item.getInt("pay_type") == 1);
				}
				if(item.has("pay_amount")) {
					payWay.setLimited(item.getInt("pay_amount"));
				}
				payWays.add(payWay);
				++i;
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		return payWays;
	}
	/**
	 * Returns null for empty input, invalid JSON or a missing "agentgame" value.
	 */
	private static String parseAgentGame(String json) {
		String agentGame = null;
		if(!TextUtils.isEmpty(json)) {
			try {
				agentGame = new JSONObject(json).getString("agentgame");
			}
			catch(Exception e) {
				Log.e("huiwanSDK", "cannot get channel");
			}
		}
		return agentGame;
	}
	// Reads a UTF-8 string stored just before a 2-byte little-endian length at the end of the file.
	private static String readZipComment(String path) {
		// Stays "" when any read fails.
		String comment = "";
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(new File(path), "r");
			long length = file.length();
			byte[] lengthBytes = new byte[2];
			file.seek(length - 2);
			file.readFully(lengthBytes);
			ByteBuffer buffer = ByteBuffer.allocate(2);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(lengthBytes[0]);
			buffer.put(lengthBytes[1]);
			// The two trailing bytes are read little-endian, e.g. 0x0A, 0x00 → 10, so the 10 bytes
			// before them are read as the text.
			byte[] commentBytes = new byte[buffer.getShort(0)];
			file.seek(length - 2 - commentBytes.length);
			file.readFully(commentBytes);
			comment = new String(commentBytes, "utf-8");
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			if(file != null) {
				try {
					file.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return comment;
	}
	/**
	 * Decodes with the platform default charset via ByteArrayOutputStream.toString; returns null
	 * on any read failure.
	 */
	private static String readEntryText(ZipFile zip, ZipEntry entry) {
		String text = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = zip.getInputStream(entry);
			byte[] buffer = new byte[1024];
			for(int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			text = out.toString();
		}
		catch(Exception e) {
			Log.e("huiwanSDK", "read channel content error");
		}
		return text;
	}
	// Uses the "agentgame" value of META-INF/gamechannel*; otherwise the part after "_" in that entry's name,
	// then the saved preference, then the data appended at the end of the APK.
	public static String getApkChannel(Context context) {
		String channel = "";
		String apkPath = context.getApplicationInfo().sourceDir;
		ZipFile zip = null;
		try {
			zip = new ZipFile(apkPath);
			Enumeration entries = zip.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry)entries.nextElement();
				String name = entry.getName();
				// Only the first entry with this prefix is used; the loop breaks after it either
				// way.
				if(name.startsWith("META-INF/gamechannel")) {
					String agentGame = parseAgentGame(readEntryText(zip, entry));
					if(!TextUtils.isEmpty(agentGame)) {
						return agentGame;
					}
					// Keeps the entry name so its suffix can serve as the channel when the content
					// held none.
					channel = name;
					break;
				}
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			if(zip != null) {
				try {
					zip.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		// E.g. "META-INF/gamechannel_1234" splits into two parts and "1234" becomes the channel;
		// with more underscores only the second part is used.
		String[] parts = channel.split("_");
		if(parts != null && parts.length >= 2) {
			// Saved under "chanel" so the fallbacks below find it on later runs.
			putStringPref(context, "huiwan_config", "chanel", parts[1]);
			channel = parts[1];
		}
		else {
			// With no usable entry name, a value saved on an earlier run is used before reading
			// the end of the APK.
			channel = getStringPref(context, "huiwan_config", "chanel", "");
			if(TextUtils.isEmpty(channel)) {
				channel = readZipComment(context.getApplicationContext().getPackageResourcePath());
				if(!TextUtils.isEmpty(channel)) {
					// The tail value is cached only when non-empty, so a missing one is looked up
					// again next time.
					putStringPref(context, "huiwan_config", "chanel", channel);
				}
			}
		}
		return channel;
	}
	/**
	 * Like the fallback in getApkChannel but under its own "speed_chanel" key, though both read
	 * the same tail data of the package file.
	 */
	public static String getSpeedChannel(Context context) {
		String channel = getStringPref(context, "huiwan_config", "speed_chanel", "");
		if(TextUtils.isEmpty(channel)) {
			channel = readZipComment(context.getApplicationContext().getPackageResourcePath());
			if(!TextUtils.isEmpty(channel)) {
				putStringPref(context, "huiwan_config", "speed_chanel", channel);
			}
		}
		return channel;
	}
	/**
	 * Returns the raw text of the first META-INF/tui_agent* entry; "" when there is none, null
	 * when it cannot be read.
	 */
	public static String readTuiAgentConfig(Context context) {
		String config = "";
		String apkPath = context.getApplicationInfo().sourceDir;
		ZipFile zip = null;
		try {
			zip = new ZipFile(apkPath);
			Enumeration entries = zip.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry)entries.nextElement();
				if(entry.getName().startsWith("META-INF/tui_agent")) {
					config = readEntryText(zip, entry);
					break;
				}
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			if(zip != null) {
				try {
					zip.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		return config;
	}
	public static void showBarrageNotice() {
		try {
			if(barrageDialog == null) {
				return;
			}
			SoundPlayer.playDingdong();
			String qqTag = "";
			if(!TextUtils.isEmpty(qqAccount)) {
				qqTag = "QQ";
			}
			// E.g. both accounts set appends "QQ or WX", only the WX one appends " or WX", neither
			// appends nothing.
			noticeText = noticeText + qqTag + (TextUtils.isEmpty(wxAccount)?"":" or WX");
			// The "QQ" and "WX" tokens just appended are replaced by clickable image spans sized
			// 70×32 in the 720 px scale.
			SpannableStringBuilder withQq = StringUtils.replaceWithImageSpan(barrageText, noticeText, "QQ", "barrage_notice_qq_talk.png", scaleBy720(appContext, 70), scaleBy720(appContext, 32), new BarrageQqClickListener());
			SpannableStringBuilder withWx = StringUtils.replaceWithImageSpan(barrageText, withQq, "WX", "barrage_notice_wx_talk.png", scaleBy720(appContext, 70), scaleBy720(appContext, 32), new WechatCopySpan());
			barrageText.setText(withWx);
			// Starts the content just past the right screen edge before the dialog is shown.
			barrageLayout.setTranslationX(getScreenWidth(appContext));
			barrageDialog.show();
			if(handler == null) {
				handler = new Handler();
			}
			// Clears any earlier slide task so repeated notices do not stack animations.
			handler.removeCallbacksAndMessages(null);
			// The step is -0.002 of the screen width, e.g. -2.16 on a 1080 px screen; the first
			// run is after 20 ms.
			scrollTask = new SlideAnimator(-0.002F * getScreenWidth(appContext));
			handler.postDelayed(scrollTask, 20);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public static void initBarrageDialog(Context context) {
		appContext = context;
		// Later calls keep the first dialog and its views, which stay bound to the first context
		// passed in.
		if(barrageDialog != null) {
			return;
		}
		barrageDialog = new Dialog(context);
		barrageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		barrageDialog.setCancelable(false);
		barrageDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		// Not focusable, so the notice window does not take key input focus from the window below
		// it.
		barrageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		barrageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams attributes = barrageDialog.getWindow().getAttributes();
		// A full-width strip 40 units tall in the 720 px scale, placed 10 units below the top-left
		// corner.
		attributes.width = getScreenWidth(appContext);
		attributes.height = scaleBy720(context, 40);
		attributes.x = 0;
		attributes.y = scaleBy720(context, 10);
		barrageDialog.getWindow().setAttributes(attributes);
		// The shift doubles the screen width, e.g. 2160 px content on a 1080 px screen.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getScreenWidth(appContext) << 1, ViewGroup.LayoutParams.MATCH_PARENT);
		barrageLayout = new LinearLayout(context);
		barrageLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setBackgroundResource(0);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// Three frames of 200 ms each, looping because oneShot is false.
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_3.png"), 200);
		animation.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_1.png"), 200);
		animation.addFrame(ResUtil.getImageDrawable("barrage_notice_icon_2.png"), 200);
		animation.setOneShot(false);
		icon.setBackgroundDrawable(animation);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(scaleBy720(context, 40), scaleBy720(context, 40));
		barrageLayout.addView(icon, iconParams);
		icon.setOnClickListener(new AudioClickListener(animation, context));
		barrageText = new TextView(context);
		barrageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleBy720(context, 32));
		// A single-line, vertically centred label with the text size and padding in the 720 px
		// scale.
		barrageText.setTextColor(-14838);
		barrageText.setIncludeFontPadding(false);
		barrageText.setPadding(scaleBy720(context, 10), 0, scaleBy720(context, 10), 0);
		barrageText.setGravity(Gravity.CENTER_VERTICAL);
		barrageText.setSingleLine();
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_VERTICAL;
		barrageLayout.addView(barrageText, textParams);
		barrageDialog.setContentView(barrageLayout, layoutParams);
		barrageDialog.getWindow().getAttributes().dimAmount = 0;
		// Handler() binds to the calling thread's Looper, so this must run on a Looper thread; the
		// task runs after this method returns.
		new Handler().post(new FetchPromoTask(context));
	}
	public static boolean isNumeric(String text) {
		// Only ASCII digits pass; "", "-1" and "1.5" return false.
		return !TextUtils.isEmpty(text) && Pattern.compile("[0-9]*").matcher(text).matches();
	}
	// Encodes the text as a 300x300 black-and-white QR code bitmap; returns null for empty text or on failure.
	public static Bitmap createQrCode(String text) {
		Bitmap bitmap;
		try {
			if(!TextUtils.isEmpty(text)) {
				Hashtable hints = new Hashtable();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
				// 90000 = 300 × 300 pixels, stored row by row at index y * 300 + x.
				int[] pixels = new int[90000];
				for(int y = 0; y < 300; ++y) {
					for(int x = 0; x < 300; ++x) {
						if(matrix.get(x, y)) {
							pixels[y * 300 + x] = Color.BLACK;
						}
						else {
							pixels[y * 300 + x] = Color.WHITE;
						}
					}
				}
				bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 300);
				return bitmap;
			}
			bitmap = null;
		}
		catch(Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	public static void requestMemberData(Context context) {
		// Results go to NoticeHandler, which receives the context for its own use.
		ApiClient.fetchAccountInfo(context, new NoticeHandler(context));
	}
	public static void requestOrderData(Context context) {
		// Despite the name, this requests the event list, handled by AnnouncementHandler.
		ApiClient.fetchEventList(context, new AnnouncementHandler(context));
	}
	public static void migrateUserInfo(Context context) {
		// Copies info.dat from the external config folder into the app's internal files directory
		// as data.txt, only when it exists.
		String dataPath = context.getFilesDir().getAbsolutePath() + File.separator + "data.txt";
		File infoFile = new File(StoragePaths.CONFIG_DIR + File.separator + "info.dat");
		if(infoFile.exists()) {
			FileUtils.copyFile(infoFile, new File(dataPath));
		}
	}
	// Overwrites the last two bytes of the file with a new length and appends the text followed by its own length.
	public static void appendToFile(String path, String text) {
		ByteArrayOutputStream out = null;
		RandomAccessFile file = null;
		File target = new File(path);
		long length = target.length();
		try {
			file = new RandomAccessFile(target, "rw");
			out = new ByteArrayOutputStream();
			byte[] textBytes = text.getBytes();
			out.write(textBytes);
			// E.g. 5 text bytes give a 7-byte block: the text plus 0x05, 0x00.
			out.write(shortToBytesLE((short)textBytes.length));
			byte[] block = out.toByteArray();
			// Seeks back over the old 2-byte trailer and writes the block length there, 0x07, 0x00
			// in the example, so readZipComment later reads the 5 from the new last two bytes.
			file.seek(length - 2);
			file.write(shortToBytesLE((short)block.length));
			file.write(block);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			try {
				if(out != null) {
					out.close();
				}
				if(file != null) {
					file.close();
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Little-endian encoding, e.g. 7 → {0x07, 0x00}; array() returns the whole 2-byte backing
	 * array, so flip has no effect on it.
	 */
	private static byte[] shortToBytesLE(short value) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort(value);
		buffer.flip();
		return buffer.array();
	}
	// Scales a size designed for a 1080 px short screen side to this screen; never returns 0 for a non-zero size.
	public static int scaleBy1080(Context context, int size) {
		int scaled;
		if(size == 0) {
			scaled = 0;
		}
		else {
			int shortSide;
			int width = context.getResources().getDisplayMetrics().widthPixels;
			if(width >= context.getResources().getDisplayMetrics().heightPixels) {
				shortSide = context.getResources().getDisplayMetrics().heightPixels;
			}
			else {
				shortSide = width;
			}
			// Worked example: a 720 px short side with size 60 gives 60 / 1080 × 720 = 40 px.
			scaled = (int)(shortSide * ((float)size / 1080));
			if(scaled == 0) {
				scaled = 1;
			}
		}
		return scaled;
	}
	public static String getSavedUserName(Context context) {
		boolean encrypted = getBooleanPref(context, "huiwan_config", "encrypt");
		String userName = getStringPref(context, "huiwan_config", "userName", "");
		// When the "encrypt" flag is set, the stored name is AES-decrypted with
		// ApplicationInfo.keyValue, so a failed decryption returns null rather than "".
		return !TextUtils.isEmpty(userName)?(encrypted?aesDecrypt(new String(ApplicationInfo.keyValue), userName):userName):"";
	}
	public static void openServiceAgreement(Context context) {
		// startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is not
		// added here, so callers pass an Activity.
		Intent intent = new Intent(context, SDKActivity.class);
		intent.putExtra("pager_type", "type_web");
		intent.putExtra("t", "服务条款");
		intent.putExtra("h", ServerUrls.agreementUrl);
		context.startActivity(intent);
	}
	public static String getPhoneNumber(Context context) {
		// Needs phone-state permission; a SecurityException from getLine1Number is not caught
		// here.
		String number = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		if(number != null && number.length() > 11) {
			// Keeps the last 11 characters, e.g. a 14-character number with a country prefix loses
			// its first 3.
			number = number.substring((number.length() - 11), number.length());
		}
		return TextUtils.isEmpty(number)?"":number;
	}
	private static boolean isWapProxy(Context context) {
		boolean isWap;
		try {
			String apn = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getExtraInfo();
			// Compares the active network's extra info against three WAP APN names, ignoring case;
			// no active network throws and is caught as false.
			isWap = apn == null ? false : "cmwap".equalsIgnoreCase(apn) || "3gwap".equalsIgnoreCase(apn) || "uniwap".equalsIgnoreCase(apn);
		}
		catch(Exception e) {
			e.printStackTrace();
			isWap = false;
		}
		return isWap;
	}
	public static HttpClient createHttpClient(Context context) {
		if(!isNetworkAvailable(context)) {
			return null;
		}
		// Resets the server configuration as a side effect before every client is built.
		HttpConfig.useDefaultServer();
		HttpClient client;
		if(isWapProxy(context)) {
			// The WAP path gets the proxy variant and no timeouts set here; the other path gets 30
			// s connect and socket timeouts.
			client = HttpRequestManager.createHttpClient(true);
		}
		else {
			client = HttpRequestManager.createHttpClient(false);
			HttpParams params = client.getParams();
			params.setParameter("http.connection.timeout", 30000);
			params.setParameter("http.socket.timeout", 30000);
		}
		return client;
	}
	/**
	 * ECB with PKCS5 padding over Base64 input; the plain bytes use the default charset and are
	 * trimmed, and any failure returns null.
	 */
	public static String aesDecrypt(String key, String text) {
		byte[] plain;
		try {
			Key aesKey = buildAesKey(key);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
		}
		catch(Exception e) {
			e.printStackTrace();
			plain = null;
		}
		return plain == null ? null : new String(plain).trim();
	}
	public static String aesEncrypt(String key, String text) {
		byte[] encrypted;
		try {
			Key aesKey = buildAesKey(key);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, aesKey);
			encrypted = cipher.doFinal(text.getBytes());
		}
		catch(Exception e) {
			e.printStackTrace();
			encrypted = null;
		}
		// Base64.DEFAULT adds line breaks, which aesDecrypt's Base64.DEFAULT decode accepts.
		return new String(Base64.encode(encrypted, Base64.DEFAULT));
	}
	/**
	 * The key is Base64 PKCS#8 DER; it is loaded through the "BC" provider and signs the UTF-8
	 * bytes with SHA1withRSA, giving null on any failure.
	 */
	public static String rsaSign(String content, String privateKey) {
		String sign = null;
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "BC");
			PrivateKey key = keyFactory.generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			sign = Base64Codec.encode(signature.sign());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
	public static void putStringPref(Context context, String name, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously and its success result is ignored; the other put helpers do
		// the same.
		editor.commit();
	}
	public static String getStringPref(Context context, String name, String key, String defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
	}
	public static void putIntPref(Context context, String name, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	public static void putBooleanPref(Context context, String name, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	public static int getIntPref(Context context, String name, String key, int defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defValue);
	}
	public static boolean getBooleanPref(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, false);
	}
	/**
	 * The fourth argument is not read; a missing key always reads as true.
	 */
	public static boolean getBooleanPrefDefaultTrue(Context context, String name, String key, boolean unused) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, true);
	}
	public static long parseHttpDate(String text) {
		long time = 0;
		try {
			// RFC 1123-style HTTP dates in US locale; a parse failure returns 0, which
			// buildCacheEntry treats as an absent header.
			time = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", java.util.Locale.US).parse(text).getTime();
		}
		catch(ParseException e) {
		}
		return time;
	}
	public static List loadSavedUsers() {
		// Returns null for no SD card, a missing or empty file, or a failed parse; the config
		// folder is created as a side effect.
		if(!FileUtils.isSdCardMounted()) {
			Logger.log("没有SD卡");
		}
		else {
			String path = StoragePaths.CONFIG_DIR + "/info.dat";
			File file = new File(path);
			File dir = file.getParentFile();
			if(!dir.exists()) {
				dir.mkdirs();
			}
			if(!file.exists()) {
				Logger.log("文件不存在");
			}
			else {
				String text = FileUtils.readFileText(path);
				if(TextUtils.isEmpty(text)) {
					Logger.log("文件内容为空");
				}
				else {
					int i = 0;
					// Text starting with "[" or ending with "]" counts as plain JSON; anything
					// else is first AES-decrypted with ApplicationInfo.keyValue.
					if(!text.startsWith("[") && !text.endsWith("]")) {
						try {
							text = aesDecrypt(new String(ApplicationInfo.keyValue), text);
						}
						catch(Exception e) {
							return null;
						}
					}
					try {
						JSONArray array = new JSONArray(text);
						LinkedList users = new LinkedList();
						while(i < array.length()) {
							JSONObject item = array.getJSONObject(i);
							HuiWanUser user = new HuiWanUser();
							// userName and gameName are required, so a missing one makes the whole
							// load return null; pwd, code and phone are optional.
							user.setUerName(item.getString("userName"));
							user.setGameName(item.getString("gameName"));
							if(item.has("pwd")) {
								user.setPwd(item.getString("pwd"));
							}
							if(item.has("code")) {
								user.setCode(item.getString("code"));
							}
							if(item.has("phone")) {
								user.setPhone(item.getString("phone"));
							}
							users.add(user);
							++i;
						}
						return users;
					}
					catch(JSONException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}
}
