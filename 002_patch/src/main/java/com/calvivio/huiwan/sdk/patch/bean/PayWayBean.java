/*
 * Holds the pay-method settings returned by the server and turns them into lists. sort is a JSON
 * object keyed "1", "2" and so on, and getSortList reads it in key order. data is parsed by
 * SdkHelper.parsePayWays into PayWayItem objects. getAvailablePayWays then reorders them by
 * whether an app is installed and drops one entry when ywamount is 0. getPayWayUrl and
 * buildPayWayParams build the request that fetches these settings.
 */
package com.calvivio.huiwan.sdk.patch.bean;

import android.content.Context;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.utils.AppUtils;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.ParamBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取所有可用的支付方式接口实体 */
public class PayWayBean {

	// 身份证验证和手机验证
	public static final String IDENTIFY_ATTESTATION = "auth";
	public static final String PHONE_ATTESTATION = "mobile";

	public int pay_status;// 充值开关

	public int pay;

	public int mobile;

	public int auth;

	public int pay_guide;// 支付引导

	private double ywamount;// 面板币比例

	public String sort;

	public String data;


	public final float getYwamount() {
		return (float)ywamount;
	}


	/**
	 * Expects keys "1" to "n" for an object with n entries, so {"1":"a","2":"b"} gives [a, b]. A
	 * gap in the keys or bad JSON ends the read, and only the items read so far are returned.
	 */
	public final List getSortList() {

		List list = new ArrayList();
		try {
			JSONObject jb = new JSONObject(sort);
			int size = jb.length();
			for (int i = 0; i < size; i++) {
				list.add(jb.getString("" + (i + 1)));
			}

		} catch (Exception e) {

		}
		return list;
	}


	/** 获得手机中可用的支付列表 */
	public final List getAvailablePayWays(Context context) {

		List list = SdkHelper.parsePayWays(data);

		// An empty parse gives null, not an empty list, so callers must check for null.
		if (list.isEmpty()) {
			return null;
		}

		// 没有安装微信时,如果微信支付是第一个支付方式,要重置支付列表.
		if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {

		} else {

			// When the checked package is absent and "wxzf" is first, the first later "zfb" entry
			// moves to the front. For example, [wxzf, ywpay, zfb] becomes [zfb, wxzf, ywpay], and
			// with no "zfb" the order stays as it is.
			if ("wxzf".equals(((PayWayItem) list.get(0)).getPayWay())) {

				List tempList = new LinkedList();
				tempList.addAll(list);

				// Reading size once is sound because the loop breaks right after its only change
				// to the list.
				for (int i = 1, size = tempList.size(); i < size; i++) {
					PayWayItem item = (PayWayItem) tempList.get(i);
					if ("zfb".equals(item.getPayWay())) {
						tempList.add(0, tempList.remove(i));
						break;
					}
				}
				list.clear();
				list.addAll(tempList);
			}
		}

		// 面板币比例为0时,移除面板币选项
		if (ywamount == 0) {
			// Only the first "ywpay" entry is removed, and the break stops the cached size from
			// running past the shortened list.
			for (int i = 0, v_size = list.size(); i < v_size; i++) {
				PayWayItem item = (PayWayItem) list.get(i);
				if ("ywpay".equals(item.getPayWay())) {
					list.remove(i);
					break;
				}
			}
		}

		return list;

	}



	//-----------------------------------------------------------下单/支付接口--------------------------------
	public static String getPayWayUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(HttpConfig.SERVER);
		sb.append("/Pay/getPayWay");
		return sb.toString();
	}

	public static ParamBuilder buildPayWayParams(Context context) {
		ParamBuilder param = new ParamBuilder();
		try {
			// Only JSONException is caught, so a null userInfo throws a NullPointerException to
			// the caller.
			param.put("username", ApplicationInfo.userInfo.username);
			param.put("appid", ApplicationInfo.appId);
			param.put("gameid", ApplicationInfo.gameId);
			param.put("device_num", HttpRequestManager.getDeviceNumber(context));
			param.put("agent_game", ApplicationInfo.agentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

}
