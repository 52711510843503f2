/*
 * Builds a queue-based HTTP request manager and holds a set of static SDK helpers. Each instance
 * owns a cache queue and a network queue, and its constructor starts one CacheDispatcher thread
 * and HttpConfig.NETWORK_POOL_SIZE NetworkDispatcher threads that drain them. addRequest routes
 * each request into one of the two queues and holds back requests whose cache key is already in
 * flight until finishRequest releases them. The static download, payment and customer-service
 * helpers share one lazily created manager whose config has cacheTime 0. The other static methods
 * build drawables, an HTTP client and a confirm dialog, and keep small local files for user info,
 * seen announcement ids and the device number.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.calvivio.huiwan.sdk.bean.ApplicationInfo;
import com.calvivio.huiwan.sdk.patch.SDKData;
import com.calvivio.huiwan.sdk.patch.download.DownloadPaths;
import com.calvivio.huiwan.sdk.patch.config.HttpConfig;
import com.calvivio.huiwan.sdk.patch.floatview.FloatInfo;
import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;
import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.network.AbstractResponseHandler;
import com.calvivio.huiwan.sdk.patch.network.CacheDispatcher;
import com.calvivio.huiwan.sdk.patch.network.DownloadRequest;
import com.calvivio.huiwan.sdk.patch.network.NetworkDispatcher;
import com.calvivio.huiwan.sdk.patch.network.NetworkRequest;
import com.calvivio.huiwan.sdk.patch.network.Request;
import com.calvivio.huiwan.sdk.patch.network.DownloadController;
import com.calvivio.huiwan.sdk.patch.network.RequestParams;
import com.calvivio.huiwan.sdk.patch.view.ConfirmView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * HTTP请求管理器
 */
public class HttpRequestManager {

    /**
     * Maps a cache key to the requests waiting on it. A key that maps to null means one request
     * for that key is queued or running and no other request is waiting yet.
     */
    private final Map inFlightRequests;
	// The request sequence
	private final AtomicInteger sequenceGenerator;
	// The set of all requests currently being processed by this RequestQueue. 
	// A Request will be in this set if it is waiting in any queue or currently being processed by any dispatcher.
	private final Set currentRequests;
	
	/**
	 * Drained by the CacheDispatcher, which is also handed networkQueue in startDispatchers.
	 */
	private final PriorityBlockingQueue cacheQueue;
	/**
	 * Filled directly by addRequest for requests that skip the cache. Every NetworkDispatcher
	 * takes work from this queue.
	 */
	private final PriorityBlockingQueue networkQueue;
	
	private final NetworkDispatcher[] networkDispatchers;
	private CacheDispatcher dispatcher;
	
	/**
	 * Holds the client most recently built by createHttpClient. Each successful call overwrites
	 * it.
	 */
	private static HttpClient httpClient;
	// The one manager, and its dispatcher threads, that the uncached one-off requests share.
	private static HttpRequestManager uncachedManager;
	/**
	 * Owns the controller, network, delivery and cache-time settings passed to the dispatchers and
	 * to every request this manager enqueues.
	 */
	private HttpConfig config;
    
	public HttpRequestManager(){
		this(null);
	}

	/**
	 * Only the config from the first call is used. Later calls return the existing manager and
	 * ignore their argument, so all static helpers share one set of dispatcher threads.
	 */
	private static HttpRequestManager uncached(HttpConfig config) {
		if (uncachedManager == null) {
			uncachedManager = new HttpRequestManager(config);
		}
		return uncachedManager;
	}
    public HttpRequestManager(HttpConfig httpConfig){
    	this.inFlightRequests = new HashMap();
		this.sequenceGenerator = new AtomicInteger();
		this.currentRequests = new HashSet();
		this.cacheQueue = new PriorityBlockingQueue();
		this.networkQueue = new PriorityBlockingQueue();
		
    	this.config = httpConfig ==null ? new HttpConfig():httpConfig;
    	// Gives the download controller a back-reference, so download requests added through
    	// enqueueCustomRequest can reach this manager.
    	this.config.mController.setManager(this);
		// The array must exist before startDispatchers runs. On this first run its slots are still
		// null, so the quit loop stops nothing.
		networkDispatchers = new NetworkDispatcher[HttpConfig.NETWORK_POOL_SIZE];
		startDispatchers();
    }
    
    /**
	 * 创建一个透明背景的drawable
	 * 
	 * @param color
	 *            未使用
	 * @return
	 */
	public static Drawable createEmptyDrawable(int color) {
		ShapeDrawable temp = new ShapeDrawable(new RectShape());
		temp.getPaint().setColor(Color.TRANSPARENT);
		temp.getPaint().setStyle(Paint.Style.FILL);

		return temp;
	}
	
    /**
	  * 创建带圆角的Drawable，四个边角弧度一样
	  * 
	  * @param backgroudColor 背景色
	  * @param radius 边角弧度
	  * @return
	  */
	 public static Drawable createRoundedDrawable(int backgroudColor, float radius) {
		 GradientDrawable d = new GradientDrawable();
		 d.setColor(backgroudColor);
		 d.setCornerRadius(radius);
		 return d;
	 }
	 
	 /**
     * 创建除一个带圆角的drawable元素，四个边角弧度可以不一样
     * 
     * @param color
     * @param rMax
     * @param rMin
     * @param rDr
     * @param rDl
     * @return
     */
    public static Drawable createRoundRectDrawable(int color, float rMax,
            float rMin, float rDr, float rDl) {

        // 外边框弧度W1, H1, W2, H2, W3, H3, W4, H4
        float[] outerRadii = { rMax, rMax, rDr, rDr, rDl, rDl, rMin, rMin };
        // RoundRectShape reads the radii as x/y pairs clockwise from the top-left corner: rMax
        // goes to top-left, rDr to top-right, rDl to bottom-right and rMin to bottom-left.
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable temp = new ShapeDrawable(rr);

        Paint pt = temp.getPaint();
        pt.setColor(color);
        pt.setStyle(Paint.Style.FILL);
        return temp;
    }
    
    /**
     * 创建四个角有不同弧度的矩形边角drawable
     * 
     * @param color
     * @param rMax
     * @param rDr
     * @param rMin
     * @param rDl
     * @param strokeWidth
     * @param strokeColor
     * @return
     */
    public static Drawable createStrokedCornerDrawable(int color, float rMax,
            float rDr, float rMin, float rDl, int strokeWidth, int strokeColor) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // setCornerRadii uses the same clockwise pair order, so here rMax is top-left, rDr
        // top-right, rMin bottom-right and rDl bottom-left.
        drawable.setCornerRadii(new float[] { rMax, rMax, rDr, rDr, rMin, rMin,
                rDl, rDl });
        drawable.setStroke(strokeWidth, strokeColor);

        return drawable;
    }
    
    /**
     * 创建带背景色又带边的drawable
     * 
     * @param color
     * @param radius
     * @param width
     * @param strokeColor
     * @return
     */
    public static Drawable createBorderedDrawable(int color, float radius,
            int width, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);

        d.setCornerRadius(radius);
        d.setStroke(width, strokeColor);
        return d;
    }

    /**
     * 创建自定义形状的drawable
     * 
     * @param color
     * @param width
     * @param height
     * @param radius
     * @param orientation
     * @param direction
     * @return
     */
    public static Drawable createCustomDrawable(int color, int width,
            int height, float radius, int orientation, int direction)
    {
        return new CustomDrawable(0, orientation, direction, radius, height,
                0);
    }

    /**
     * 创建自定义背景
     * 
     * @param context
     * @return
     */
    public static Drawable createContextDrawable(Context context){

        return new ContextDrawable(context);
    }
    
    
    /**
     * Builds a request signature from the string values in the map. Keys with empty values and
     * keys named in filterKeys are dropped, and the rest are sorted with StringComparator and
     * joined as key=value with "&". Then "&" plus the hash of the sign key is appended, and the
     * whole string is hashed. Example: {b:"2", a:"1", c:""} gives "a=1&b=2&" + hash(key), which is
     * then hashed again.
     */
    private static String buildSignature(Map map, String... filterKeys) {
		String key;
		//获取所有待加密参数
		List<String> keys = new ArrayList();
		// Each value is cast to String, so the map must hold only string values.
		for (String k : (Set<String>) map.keySet()) {
			if (!TextUtils.isEmpty((String)map.get(k))) {
				//排除不需要加密的参数
				boolean isExcludeKey = false;
				for(int i=0,size=filterKeys.length; i<size; i++){
					if(filterKeys[i].equals(k)){
						isExcludeKey = true;
						break;
					}
				}
				if(isExcludeKey){
					continue;
				}
				
				keys.add(k);
			}
		}
		//排序
		Collections.sort(keys, new StringComparator());

		//循环拼接这些字段 
		StringBuilder sb = new StringBuilder();
		for(int i=0,size=keys.size(); i < size; i++){
			key = keys.get(i);
			sb.append("&")
			  .append(key)
			  .append("=")
			  .append((String) map.get(key));
		}
		
		//去除首个"&"
		sb.deleteCharAt(0);
		//加上尾部秘钥
		sb.append("&")
		  .append(SignUtil.hash("YOUR_SIGN_KEY"));
		
		// Because the keys are sorted first, the same parameters give the same signature whatever
		// order they were inserted in.
		return SignUtil.hash(sb.toString());
	}
    
    /**
     * Synchronized because every call rebuilds the shared static httpClient. Timeouts are 10 s to
     * wait for a pooled connection and 30 s each for connecting and for socket reads.
     */
    public static synchronized HttpClient createHttpClient(boolean useProxy) {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);
			
			//设置从连接池获取连接的超时时间
			ConnManagerParams.setTimeout(params, 10000);
			
			//设置连接超时和Socket超时时间
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			
			// Only the proxy route sets a 102400-byte socket buffer, turns on redirects and sends
			// every request through the fixed proxy host on port 80.
			if(useProxy){//直接调用代理隧道
				//设置socket缓冲区大小
				HttpConnectionParams.setSocketBufferSize(params, 102400);
				//设置重定向
				HttpClientParams.setRedirecting(params, true);
				
				//设置代理host
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
	            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			// Registers plain sockets on port 80 and the default SSL socket factory on port 443.
			// ThreadSafeClientConnManager lets one client serve several threads at once.
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));

			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			httpClient = new DefaultHttpClient(conMgr, params);

		} catch (Exception e) {
			e.printStackTrace();
			// If setup fails, the caller gets a default client with none of the settings above,
			// and the static httpClient field is left as it was.
			return new DefaultHttpClient();
		}

		return httpClient;
	}
    /**
     * 将用户信息保存的本地</br>
     * </br>
     *@param context
     *@param userInfo 要保存的用户信息
     */
    public static void saveUserInfo(Context context,FloatInfo userInfo){
    	ObjectOutputStream oos = null;
		try {
			// Uses the same path that deleteUserInfo removes. The object is written with Java
			// serialization, so FloatInfo must be Serializable or writeObject fails and the
			// failure is only printed.
			String filePath = context.getFilesDir() + File.separator+"hw_user";
			oos = new ObjectOutputStream(new FileOutputStream(filePath));
			oos.writeObject(userInfo);
			oos.flush();
			Logger.log("UserInfo is saved!!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(oos !=null){
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * 执行异步任务，结果通过回调返回
     * 
     * @param context
     * @param callback
     */
    public static void loadAnnouncements(Context context,
            final ResultCallback callback) {

        UpdateCheckTask task = new UpdateCheckTask(context, callback);
        task.execute();

    }

    /**
     * 显示确认对话框
     * 
     * @param context
     * @param msgContent
     * @param actionLister 点击事件处理类
     */
    public static void showConfirmDialog(Context context, String msgContent,
            DialogInterface.OnClickListener actionLister)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Without an Activity there is no window token, so the dialog is shown as a system alert
        // window instead.
        if (!(context instanceof Activity)) {
            Window window = alertDialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        ConfirmView confirmView = new ConfirmView(context);
        confirmView.setMessage(msgContent);
        // DialogClickHandler receives the dialog as well as the listener, so a click on the
        // confirm view can reach both.
        confirmView.listener = new DialogClickHandler(actionLister,
                alertDialog);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The content view is set after show(), because an AlertDialog installs its own layout
        // when it is first shown and that layout would replace a view set earlier.
        alertDialog.setContentView(confirmView);
    }
    
    /**
     * 下载网络文件</br>
     * 
     * @param url
     * @param listener
     */
    public static void downloadFile(String url, BitmapListener listener) {
        HttpConfig config =new HttpConfig();
        config.cacheTime =0;
        HttpRequestManager httpRequestManager = uncached(config);
        // The file name is the hash of the URL, so repeated downloads of one URL target the same
        // file in DownloadPaths.downloadDir.
        String fileName = DownloadPaths.downloadDir
                               +File.separator+SignUtil.hash(url);
        httpRequestManager.enqueueCustomRequest(fileName,
                url, new BitmapCallbackAdapter(listener, url));
    }
    
    /**
     * 请求充值面板，调用第三方支付
     * 
     * @param channelType 支付通道
     * @param mhtOrderName 商品名称
     * @param mhtOrderAmt 支付金额
     * @param callback 回调
     */
    public static void submitPayment(String channelType, String mhtOrderNo,
    		String mhtOrderName,String mhtOrderAmt,String mhtOrderDetail,
            String startTime, String reserved, ResultCallback callback) {
    	
    	RequestParams params =new RequestParams();
		//接口功能码
		params.put("funcode", "WP001");
		//应用ID
		params.put("appId", "YOUR_APP_ID");
		
		//商户订单号
 		params.put("mhtOrderNo", mhtOrderNo);
 		//交易名称
 		params.put("mhtOrderName", mhtOrderName);
 		//交易类型  01-即时交易
 		params.put("mhtOrderType",  "01");
 		//交易币种
 		params.put("mhtCurrencyType", "156");

 		params.put("mhtOrderAmt", mhtOrderAmt);
 		//商品描述
 		params.put("mhtOrderDetail", mhtOrderDetail.replace("%", "百分号"));
 		//订单起始时间
 		params.put("mhtOrderStartTime", startTime);
 		//订单通知
 		params.put("notifyUrl", HttpConfig.SERVER+"/Pay/wxzfQrPayNotify");
 		//订单同步通知
 		params.put("frontNotifyUrl", "http://posp.ipaynow.cn:10808/cpgatetest/frontnotify");
 		//编码字符集
 		params.put("mhtCharset", "UTF-8");
 		//设备类型
 		params.put("deviceType", "08");
 		//支付通道类型
 		params.put("payChannelType", channelType);
 		//商户保留域,商户接收返回字符串
 		params.put("mhtReserved", reserved);
 		//返回界面同步通知结果方式

 		params.put("outputType", "0");
 		params.put("consumerId", ApplicationInfo.userInfo.nickname);
 		params.put("consumerName", ApplicationInfo.userInfo.nickname);
 		
 		//签名
 		params.put("mhtSignType", "MD5");
 		
 		// The signature must be computed after every other field is put, because buildSignature
 		// reads the parameters present at that moment. The four named keys are left out of the
 		// signed string.
 		params.put("mhtSignature", buildSignature(params.getParams(),
 				"funcode","deviceType","mhtSignType","mhtSignature"));
    	
    	HttpConfig config =new HttpConfig();
    	config.cacheTime =0;//关闭缓存
		// postRequest enqueues with shouldCache false, so the request goes straight to the network
		// queue.
		uncached(config).postRequest("https://pay.ipaynow.cn",
				            params,new TnCallback(callback));
	}
    
    /**
     * 当前id是否已经显示过
     * 
     * @param context
     * @param id 公告id
     * @return true : 显示过 false ：未显示
     */
	public static boolean hasSavedId(Context context, int id) {
		// Has a side effect: any id not found is recorded, so the first call for an id returns
		// false and later calls return true.
		boolean flag = false;
		
		String config = getAnnouncementConfigPath(context);
		String content = FileUtils.readFileText(config);
		if(TextUtils.isEmpty(content)){
			recordId(context, id);
			return flag;
		}
		
		try {
			JSONArray array = new JSONArray(content);
			int length = array.length();
			if(length == 0){
				recordId(context, id);
				return flag;
			}
			
			for(int i=0; i<length; i++){
				JSONObject obj = array.getJSONObject(i);
				int tempId = obj.getInt("id");
				
				if(tempId == id){
					flag = true;
					break;
				}
			}
			if(!flag){
				recordId(context, id);
			}
			
		} catch (Exception e) {
			// If the file holds text that is not valid JSON, recordId fails to parse it too and
			// deletes the file. Example: content "abc" is deleted and this id is not stored, so
			// the next call starts from an empty file.
			recordId(context, id);
		}
		
		return flag;
	}
	
	/**
	 * 获取唯一设备号</br>
	 * </br>
	 *@param context
	 *@return
	 */
	public static String getDeviceNumber(Context context) {
		// Looks in three places in turn: the in-memory ApplicationInfo value, then the
		// "device_num" preference, then AppUtils.getDeviceId.
		String deviceNumber = ApplicationInfo.deviceInfo.deviceNumber;
		if(!TextUtils.isEmpty(deviceNumber)) return deviceNumber;
		deviceNumber= SdkHelper.getStringPref(context, "huiwan_config", "device_num", "");
		// A null or empty raw id is stored as "", so the device lookup runs again on the next call
		// while the cached field stays empty.
		if (TextUtils.isEmpty(deviceNumber)) {
			String rawCode = AppUtils.getDeviceId(context);
			SdkHelper.putStringPref(context, "huiwan_config", "device_num", 
										TextUtils.isEmpty(rawCode) ? "" : rawCode);
			deviceNumber = SdkHelper.getStringPref(context, "huiwan_config", "device_num", "");
		}
		
		// Caches the result in memory, so later calls return it without reading preferences
		// whenever it is non-empty.
		ApplicationInfo.deviceInfo.deviceNumber = deviceNumber;
		
		return deviceNumber;
	}
    
	/**
	 * 启动分发器</br>
	 */
	private void startDispatchers() {
		// Stops any running dispatchers first, so calling this again does not leave old threads
		// draining the same queues.
		if (dispatcher != null) {
			dispatcher.quit();
		}
		for (NetworkDispatcher networkDispatcher : networkDispatchers) {
			if (networkDispatcher != null) {
				networkDispatcher.quit();
			}
		}
		
		// One cache dispatcher feeds the shared network queue, and NETWORK_POOL_SIZE network
		// dispatchers consume it using the config's network and delivery and the static
		// HttpConfig.mCache.
		dispatcher = new CacheDispatcher(cacheQueue, networkQueue, config);
		dispatcher.start();
		for (int i = 0; i < networkDispatchers.length; i++) {
			NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, config.mNetwork,
					HttpConfig.mCache, config.mDelivery);
			networkDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
	}
    
	/**
	 * 保存当前的id
	 * 
	 * @param context
	 * @param id
	 */
    public static void recordId(Context context, int id) {
		// Appends an entry without checking for duplicates. hasSavedId calls this only after it
		// has failed to find the id.
		String config = getAnnouncementConfigPath(context); 
		String content = FileUtils.readFileText(config);
		try {
			JSONArray array = TextUtils.isEmpty(content)
					? new JSONArray()
					: new JSONArray(content);
			//{"id": 6666}
			JSONObject node = new JSONObject();
			node.put("id", id);
			// The whole array, old entries plus the new one, is written back as the file's text.
			array.put(node);
		
			String idInfo = array.toString();
			FileUtils.writeTextFile(idInfo, config, false);
			
		} catch (Exception e) {
			// Runs on any parse or write error, so a corrupt file is removed and the next read
			// starts from empty.
			new File(config).delete();//脏文件删除
		}
	}
    
    /**
     * 请求客服信息
     * 
     * @param context
     * @param callback
     */
    public static void requestCustomerService(Context context, final ResultCallback callback){
    	
    	// With no network the callback gets false and "没有网络" at once, and nothing is enqueued.
    	if (! AppUtils.isNetworkAvailable(context)) {
			callback.onCallback(false, "没有网络", "");
			return;
		}
    	
    	HttpConfig config =new HttpConfig();
    	config.cacheTime =0;
		// A null params argument still goes through enqueueGetWithParams, which enqueues with
		// shouldCache true. The request therefore enters the cache queue and the in-flight check,
		// even though cacheTime is 0.
		uncached(config).enqueueGetWithParams(ServerUrls.baseUrl + "/help/kefu", 
				(RequestParams) null,new SimpleResponseHandler(callback));
    }
    
    public static void initUuid(Context context) {
		String rootPath = Environment.getExternalStorageDirectory().toString() 
				+ File.separator + ".shuowan";
		String uuidPath = rootPath + File.separator + "uuid";
		
		// The UUID file lives in a hidden folder on external storage.
		String uuid = FileUtils.readFileText(uuidPath);
		if (TextUtils.isEmpty(uuid)){
			// When no UUID is stored, one is requested from the server. UidSaveCallback receives
			// the file path and context; otherwise the stored value goes straight to
			// SDKData.setUi.
			ApiClient.requestUniqueId(context, new UidSaveCallback(uuidPath, context));
		} else{
			
			SDKData.setUi(context,uuid);
		}
	}
    
	public static void deleteUserInfo(Context context){
		// Same path that saveUserInfo writes to.
		String filePath = context.getFilesDir() + File.separator+"hw_user";
		File file =new File(filePath);
		if(file.exists()){
			file.delete();
		}
		
	}
	
	private static String getAnnouncementConfigPath(Context context){
		String dir = context.getFilesDir().getAbsolutePath();
		String configpath = dir + "/config/announcement.conf";
		// Creates the config folder if needed, so later reads and writes of the file have a parent
		// directory.
		File tempFile = new File(configpath).getParentFile();
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		
		return configpath;
	}
	/**
     * 发送get请求</br>
     * @param url
     * @param handler 回调</br>
     * @return </br>
     */
    public Request enqueueGet(String url, AbstractResponseHandler handler) {
        return this.enqueueGetWithParams(url, (RequestParams) null, handler);
    }

    public Request enqueueGetWithParams(String url, RequestParams params, AbstractResponseHandler handler) {
        if (params == null) {
            params = new RequestParams();
        }
        // GET requests built this way always use the cache path. Call enqueueGetRequest directly
        // to skip it.
        return enqueueGetRequest(url, params, true, handler);
    }

    public Request enqueueGetRequest(String url, RequestParams params, boolean shouldCache, AbstractResponseHandler handler) {
        if (params != null) {
            // Appends the encoded parameters to the URL before the request is built, so the URL
            // that reaches NetworkRequest already carries them.
            url = url + params.toEncodedString();
        }
        Request request = new NetworkRequest(0, url, params, handler);
        request.setShouldCache(shouldCache);
        prepareAndEnqueue(request);
        return request;
    }
    /**
     * 添加自定义请求</br>
     * 
     * @param fileName
     * @param url
     * @param handler
     */
    public DownloadController enqueueCustomRequest(String fileName,
            String url, AbstractResponseHandler handler) {
        // Download requests skip the cache and network queues. They go to the config's controller,
        // and this method returns that controller.
        DownloadRequest request = new DownloadRequest(fileName,url, handler);
        request.setConfig(config);
        config.mController.add(request);
        return config.mController;
    }
    
    public HttpConfig getConfig() {
		return config;
	}
    
    public void prepareAndEnqueue(Request request) {
        request.setConfig(config);
        addRequest(request);
    }

    public Request addRequest(Request request) {
        request.setManager(this);
        // The set is locked because dispatcher threads call finishRequest on it at the same time.
        synchronized(this.currentRequests) {
            this.currentRequests.add(request);
        }

        // Every request gets a strictly increasing sequence number from the shared atomic counter.
        request.setSequence(this.sequenceGenerator.incrementAndGet());
        // Requests that skip the cache go straight to the network queue and are never tracked by
        // cache key.
        if(!request.shouldCache()) {
            this.networkQueue.add(request);
        } else {
            synchronized(this.inFlightRequests) {
                String cacheKey = request.getCacheKey();
                // Merges duplicates by cache key. Example: A, B and C share key k. A goes to
                // cacheQueue and k maps to null, then B and C are staged as [B, C] until
                // finishRequest(A) releases them.
                if(this.inFlightRequests.containsKey(cacheKey)) {
                    Queue stagedRequests = (Queue)this.inFlightRequests.get(cacheKey);
                    if(stagedRequests == null) {
                        stagedRequests = new LinkedList();
                    }

                    stagedRequests.add(request);
                    this.inFlightRequests.put(cacheKey, stagedRequests);
                    Logger.log("Request for cacheKey=" + cacheKey + " is in flight, putting on hold.");
                } else {
                    // The null value marks the key as in flight while nobody is waiting on it yet.
                    this.inFlightRequests.put(cacheKey, null);
                    this.cacheQueue.add(request);
                }

                return request;
            }
        }

        return request;
    }
    
    /**
     * 发新post请求</br>
     * @param url
     * @param handler 回调</br>
     * @return</br>
     */
    public Request postRequest(String url, RequestParams params, AbstractResponseHandler handler) {
        return this.enqueuePostRequest(url, params, false, handler);
    }

    public Request enqueuePostRequest(String url, RequestParams params, boolean shouldCache, AbstractResponseHandler handler) {
        Request request = new NetworkRequest(1, url, params, handler);
        request.setShouldCache(shouldCache);
        prepareAndEnqueue(request);
        return request;
    }

    /**
     * Called when a request completes. It drops the request from currentRequests and, for cached
     * requests, frees its cache key.
     */
    public void finishRequest(Request request) {
        synchronized(this.currentRequests) {
            this.currentRequests.remove(request);
        }

        if(request.shouldCache()) {
            synchronized(this.inFlightRequests) {
                String cacheKey = request.getCacheKey();
                // Removing the key ends the in-flight mark. When the staged requests finish later,
                // the lookup finds nothing and returns null.
                Queue waitingRequests = (Queue)this.inFlightRequests.remove(cacheKey);
                if(waitingRequests != null) {
                    Logger.log("Releasing " + waitingRequests.size() + " waiting requests for cacheKey=" + cacheKey);
                    // Requests that were held back now go through the cache queue, in the order
                    // they were staged.
                    this.cacheQueue.addAll(waitingRequests);
                }

            }
        }
    }
}
