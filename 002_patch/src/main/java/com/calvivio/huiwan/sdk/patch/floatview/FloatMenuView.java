/*
 * A dialog-hosted panel with a left column of four menu items and a WebView that shows the page
 * for the chosen item. prepare must fill menuItems, panelSize and alignLeft before buildContent
 * and bindListeners use them; bindListeners then wires item clicks, the web clients and a
 * JavaScript bridge named "client". show registers a package-added receiver, opens a full-screen
 * dialog, animates the panel in and re-clicks the selected item so its page reloads. close
 * unregisters that receiver, stops following downloads and animates the panel out, and helper
 * listener classes act when that animation ends. Message ids kept in the "huiwan_config" prefs
 * decide whether the message item shows a badge.
 */
package com.calvivio.huiwan.sdk.patch.floatview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.ConnectionWatcher;
import com.calvivio.huiwan.sdk.patch.utils.DownloadCallback;
import com.calvivio.huiwan.sdk.patch.view.BaseView;
import com.calvivio.huiwan.sdk.patch.view.RoundProgressView;
import com.calvivio.huiwan.sdk.patch.web.JavaScriptCallBack;
import com.calvivio.huiwan.sdk.patch.stateview.LoadFailView;

import java.util.ArrayList;
import java.util.List;

public final class FloatMenuView
extends BaseView
implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener {

	/**
	 * The four menu entries; onClick and selectItemForUrl compare clicked views and URLs against
	 * these to choose the page and the selected item.
	 */
	FloatItemView myItem;
	FloatItemView giftItem;
	FloatItemView messageItem;
	FloatItemView serviceItem;

	/**
	 * Created by the first show and reused by later ones; null until then, which isDialogShowing
	 * treats as not showing.
	 */
	AlertDialog dialog;
	private RelativeLayout menuLayout;
	private RelativeLayout contentLayout;

	/**
	 * Sits at the bottom of the menu column; download callbacks feed it progress, and close resets
	 * it.
	 */
	FloatTipView tipView;
	WebView webView;
	LinearLayout loadingLayout;
	ImageView loadingIcon;
	LoadFailView pageView;
	RoundProgressView progressBar;
	/**
	 * Told by show once the panel has opened and by onDismiss when the dialog goes away.
	 */
	FloatListener listener;

	private JavaScriptCallBack jsCallback;
	/** The panel's height; set in prepare, before the layout is built. */
	int panelSize;
	/**
	 * True in landscape (set in prepare): the panel hugs the left edge and slides in and out;
	 * otherwise it is centred and scales in and out.
	 */
	boolean alignLeft;
	/**
	 * Items in menu order, filled by buildContent, so prepare has to create the list first.
	 */
	private List menuItems;
	/**
	 * Time of the last accepted click; onClick drops any click less than 500 ms after it.
	 */
	private long lastClickTime;
	Uri url;
	boolean pendingLoad;
	/**
	 * Makes close run only once; after it is set, close does nothing.
	 */
	boolean destroyed;

	/**
	 * Added to ConnectionWatcher in open and removed in close, so download progress reaches the
	 * tip view only while the panel is in use.
	 */
	DownloadCallback downloadCallback = new FloatViewDownloadListener(this);

	/**
	 * Registered for package-added broadcasts in show and unregistered in close.
	 */
	private BroadcastReceiver packageReceiver = new FloatPackageReceiver(this);

	/**
	 * Shows a badge on the message item when the stored local message id is behind the server one,
	 * e.g. local 3 and server 5; the check is skipped while messageItem is null.
	 */
	public FloatMenuView(Context context) {
		super(context);

		int lastDisplayMessageId = SdkHelper.getIntPref(this.getContext(), "huiwan_config", "FloatViewLocalMessageId", 0);
		int lastClickMessageId = SdkHelper.getIntPref(this.getContext(), "huiwan_config", "FloatViewServerMessageId", 0);
		if ((messageItem != null) && (lastDisplayMessageId < lastClickMessageId)) {
			messageItem.showBadge();
		}
	}

	/**
	 * Static hook for the helper listener classes; it clears the panel's listener.
	 */
	static void clearListener(FloatMenuView view, FloatListener listener) {
		view.listener = null;
	}

	/**
	 * Lets callers outside the class mark the menu item that matches a URL as selected.
	 */
	static void updateSelection(FloatMenuView view, String url) {
		view.selectItemForUrl(url);
	}

	/**
	 * Resets pendingLoad to false.
	 */
	static void clearPendingLoad(FloatMenuView view, boolean pending) {
		view.pendingLoad = false;
	}

	/**
	 * Picks the item by the first path fragment the URL contains, checked in the order account,
	 * message, gift, help; for ".../gift/index?x=1" giftItem becomes the only selected item. A URL
	 * with none of the fragments leaves every item's selection as it was.
	 */
	private void selectItemForUrl(String url) {
		FloatItemView item = null;
		if (url.contains("/account/index")) {
			item = myItem;
		} else if (url.contains("/message/index")) {
			item = messageItem;
		} else if (url.contains("/gift/index")) {
			item = giftItem;
		} else if (url.contains("/help/index")) {
			item = serviceItem;
		}
		if (item != null) {
			for (FloatItemView i : (List<FloatItemView>) this.menuItems) {
				if (item == i) i.setSelected(true);
				else i.setSelected(false);
			}
		}
	}

	/**
	 * Fades the loading overlay out over 300 ms, hides it and stops the rotating icon that
	 * showLoading started.
	 */
	final void hideLoading() {
		AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
		anim.setDuration(300L);
		loadingLayout.startAnimation(anim);
		loadingLayout.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
	}

	/**
	 * Makes the overlay visible with a 300 ms fade-in and spins the icon about its own centre
	 * (pivot 0.5, 0.5 relative to itself), one 0–359° turn per second, restarting forever at a
	 * constant speed.
	 */
	static void showLoading(FloatMenuView view) {
		view.loadingLayout.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0.0F, 1.0F);
		anim.setDuration(300L);
		view.loadingLayout.startAnimation(anim);

		RotateAnimation rotateAnim = new RotateAnimation(0.0F, 359.0F, 1, 0.5F, 1, 0.5F);
		rotateAnim.setDuration(1000L);
		rotateAnim.setRepeatCount(-1);
		rotateAnim.setRepeatMode(1);
		rotateAnim.setInterpolator(new LinearInterpolator());
		view.loadingIcon.startAnimation(rotateAnim);
	}

	/**
	 * The destroyed flag makes only the first call act. Package broadcasts, the tip view and
	 * download tracking are dealt with before the exit animation starts; the animation listener
	 * classes finish the job when it ends.
	 */
	final void close() {

		if (!destroyed) {
			destroyed = true;
			this.getContext().unregisterReceiver(packageReceiver);

			tipView.reset();
			ConnectionWatcher.getInstance().init(getContext()).removeCallback(downloadCallback);
			
			// A left-aligned panel slides out to the left by its own width, e.g. panelSize 720
			// gives a 640 px slide.
			if (alignLeft) {
				TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F - (int) (panelSize * 0.89), 0.0F, 0.0F);
				anim.setDuration(300L);
				anim.setAnimationListener(new PanelDismissAnimationListener(this));
				contentLayout.startAnimation(anim);
			} else {
				// A centred panel shrinks about its centre: a 150 ms grow from 1.0 to 1.1, then
				// from 150 ms a 300 ms shrink from 1.1 to 0 alongside a 300 ms fade; the scales
				// compose inside the set.
				AnimationSet animSet = new AnimationSet(true);

				AlphaAnimation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
				alphaAnim.setDuration(300L);
				alphaAnim.setStartOffset(150L);
				animSet.addAnimation(alphaAnim);

				ScaleAnimation scaleAnim1 = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, 1, 0.5F, 1, 0.5F);
				scaleAnim1.setDuration(150L);
				animSet.addAnimation(scaleAnim1);

				ScaleAnimation scaleAnim2 = new ScaleAnimation(1.1F, 0.0F, 1.1F, 0.0F, 1, 0.5F, 1, 0.5F);
				scaleAnim2.setStartOffset(150L);
				scaleAnim2.setDuration(300L);
				animSet.addAnimation(scaleAnim2);

				animSet.setAnimationListener(new PanelHideAnimationListener(this));

				contentLayout.startAnimation(animSet);
			}
		}
	}

	/**
	 * Swaps the loading overlay for the thin progress strip and animates it from 0 to 900 over 500
	 * ms; finishProgress takes it the rest of the way to 1000.
	 */
	static void startProgress(FloatMenuView view) {
		view.loadingLayout.setVisibility(View.GONE);
		view.progressBar.setVisibility(View.VISIBLE);
		view.progressBar.animateProgress(500L, 0, 900, null);
	}

	/**
	 * Runs the strip from 900 to 1000 over 300 ms, then hands the unstarted fade-out to
	 * PanelFadeOutCallback to use when the run ends.
	 */
	static void finishProgress(FloatMenuView view) {
		AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
		view.progressBar.animateProgress(300L, 900, 1000, new PanelFadeOutCallback(view, anim));
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public final FloatMenuView setListener(FloatListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Needs buildContent to have run first, since it wires the items, overlay and web view that
	 * buildContent creates. A tap on the loading overlay goes to onClick, which only hides it.
	 * Page scripts see the FloatController object as the global "client".
	 */
	@Override
	protected final void bindListeners() {
		for (FloatItemView item : (List<FloatItemView>)this.menuItems) {
			item.setOnClickListener(this);
		}

		loadingLayout.setOnClickListener(this);
		webView.setWebViewClient(new FloatWebViewClient(this));
		webView.setWebChromeClient(new FloatWebChromeClient(this));

		jsCallback = new FloatController(this);
		webView.addJavascriptInterface(this.jsCallback, "client");
	}

	/**
	 * Builds a content box 0.89×panelSize wide and panelSize tall (e.g. 720 gives 640×720), with a
	 * 100-unit yellow menu column on the left and, to its right, the web view, failure page,
	 * loading overlay and progress strip stacked in that order, so later children draw over
	 * earlier ones. Sizes come from getPixelWith720 and getPixelWith1080.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected final void buildContent(Context context) {
		contentLayout = new RelativeLayout(context);
		int contentWidth = (int) (panelSize * 0.89);
		int contentHeight = panelSize;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentWidth, contentHeight);
		// This placement rule is repeated in setAlignLeft and in the touch bounds of
		// dispatchTouchEvent, which must agree on where the box sits.
		lp.addRule(alignLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_IN_PARENT);
		this.addView(contentLayout, lp);

		menuLayout = new RelativeLayout(context);
		menuLayout.setBackgroundColor(0xFFFFC60B);

		lp = new RelativeLayout.LayoutParams(getPixelWith720(100), RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(menuLayout, lp);

		LinearLayout menuContent = new LinearLayout(context);
		menuContent.setOrientation(LinearLayout.VERTICAL);
		lp = new RelativeLayout.LayoutParams(getPixelWith720(100), RelativeLayout.LayoutParams.WRAP_CONTENT);
		menuLayout.addView(menuContent, lp);

		myItem = new FloatItemView(this, context);
		StateListDrawable myIcon = SdkHelper.createImageStateDrawable("float_my.png", "float_my_press.png");
		myItem.setId(1048561);
		myItem.setContent(myIcon, "我的");

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		menuContent.addView(myItem, llp);
		// The order of these adds is the order onClick and selectItemForUrl walk the items in.
		menuItems.add(myItem);

		View myItemDiv = new View(context);
		myItemDiv.setBackgroundColor(0xFFD3A60C);

		// Divider under each item, 80 by 2 units; the first is inset 10 units on both sides, the
		// later ones only on the left.
		llp = new LinearLayout.LayoutParams(getPixelWith720(80), getPixelWith720(2));
		llp.leftMargin = getPixelWith720(10);
		llp.rightMargin = getPixelWith720(10);
		menuContent.addView(myItemDiv, llp);

		giftItem = new FloatItemView(this, context);
		StateListDrawable giftIcon = SdkHelper.createImageStateDrawable("float_gift.png", "float_gift_press.png");
		giftItem.setId(1048563);
		giftItem.setContent(giftIcon, "礼包");

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuContent.addView(giftItem, llp);
		menuItems.add(giftItem);

		View giftItemDiv = new View(context);
		giftItemDiv.setBackgroundColor(0xFFD3A60C);
		llp = new LinearLayout.LayoutParams(getPixelWith720(80), getPixelWith720(2));
		llp.leftMargin = getPixelWith720(10);
		menuContent.addView(giftItemDiv, llp);

		messageItem = new FloatItemView(this, context);
		StateListDrawable messageIcon = SdkHelper.createImageStateDrawable("float_message.png", "float_message_press.png");
		messageItem.setId(1048562);
		messageItem.setContent(messageIcon, "消息");

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuContent.addView(messageItem, llp);
		menuItems.add(messageItem);

		View messageItemDiv = new View(context);
		messageItemDiv.setBackgroundColor(0xFFD3A60C);
		llp = new LinearLayout.LayoutParams(getPixelWith720(80), getPixelWith720(2));
		llp.leftMargin = getPixelWith720(10);
		menuContent.addView(messageItemDiv, llp);

		serviceItem = new FloatItemView(this, context);
		StateListDrawable serviceIcon = SdkHelper.createImageStateDrawable("float_server.png", "float_server_press.png");
		serviceItem.setId(1048564);
		serviceItem.setContent(serviceIcon, "客服");

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuContent.addView(serviceItem, llp);
		menuItems.add(serviceItem);

		View serviceItemDiv = new View(context);
		serviceItemDiv.setBackgroundColor(0xFFD3A60C);
		llp = new LinearLayout.LayoutParams(getPixelWith720(80), getPixelWith720(2));
		llp.leftMargin = getPixelWith720(10);
		menuContent.addView(serviceItemDiv, llp);

		// Pinned to the bottom of the menu column, 200 units tall; it starts INVISIBLE, and
		// hideTip or a finished download makes it GONE.
		tipView = new FloatTipView(context);
		tipView.setVisibility(View.INVISIBLE);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith720(200));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuLayout.addView(tipView, lp);

		// JavaScript is on for the pages and for the "client" bridge bound in bindListeners. The
		// software layer, cleared cache and settings are applied before any load, and the later
		// Color.WHITE replaces the cream background set here.
		webView = new WebView(context);
		webView.setBackgroundColor(0xFFFFFCF5);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setBackgroundColor(Color.WHITE);
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The 100-unit left margin on each page-area child keeps it clear of the menu column.
		lp.leftMargin = getPixelWith720(100);
		contentLayout.addView(this.webView, lp);

		pageView = new LoadFailView(context);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = getPixelWith720(100);
		contentLayout.addView(this.pageView, lp);
		// A retry on the failure page goes to FloatPagerListener.
		pageView.setRetryListener(new FloatPagerListener(this));

		// Cream overlay covering the page area; it stays GONE until showLoading.
		loadingLayout = new LinearLayout(context);
		loadingLayout.setBackgroundColor(0xFFFFFCF5);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setVisibility(View.GONE);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = getPixelWith720(100);
		contentLayout.addView(loadingLayout, lp);

		loadingIcon = new ImageView(context);
		loadingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		loadingIcon.setImageBitmap(ResUtil.getBitmap("loading_circle.png"));
		llp = new LinearLayout.LayoutParams(getPixelWith720(60), getPixelWith720(60));
		this.loadingLayout.addView(loadingIcon, llp);

		TextView loadingLabel = new TextView(context);
		loadingLabel.setText("加载中");
		loadingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(26));
		loadingLabel.setTextColor(0xFF6A665F);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.topMargin = getPixelWith720(10);
		loadingLayout.addView(loadingLabel, llp);

		// Flat strip 5 units tall (1080 scale) along the top of the page area, with a transparent
		// track, yellow fill and square corners, hidden until startProgress.
		progressBar = new RoundProgressView(context);
		progressBar.setTrackColor(0);
		progressBar.setProgressColor(0xFFFFC60B);
		progressBar.resetCornerRadius(0);
		progressBar.setVisibility(View.GONE);

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith1080(5));
		lp.leftMargin = getPixelWith720(100);
		contentLayout.addView(this.progressBar, lp);
	}

	/**
	 * Changes alignment once the layout exists by rebuilding the box's layout params with the same
	 * size and rule as buildContent, so contentLayout must already be built.
	 */
	public final void setAlignLeft(boolean alignLeft) {
		this.alignLeft = alignLeft;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (panelSize * 0.89), panelSize);
		lp.addRule(alignLeft ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(lp);
		contentLayout.requestLayout();
	}

	/** Opens the panel: shown if it is not, and following downloads again. */
	public final void open() {
		// show runs only when the dialog is not already up, so an open panel is not animated again
		// or registered for broadcasts twice.
		if (!isDialogShowing()) {
			show();
		}
		ConnectionWatcher.getInstance().init(getContext()).addCallback(downloadCallback);
	}

	public final void refresh() {
		webView.reload();
	}

	/**
	 * Simulates a tap, so onClick's 500 ms guard applies and the account page is loaded.
	 */
	public final void clickMyItem() {
		myItem.performClick();
	}

	@Override
	protected final void applyStyle(Context context) 
	{
	}

	/**
	 * Inherited screenShort and landscape give the panel height (the screen's short side) and left
	 * alignment in landscape.
	 */
	@Override
	protected final void prepare(Context context)
	{
		menuItems = new ArrayList();

		panelSize = screenShort;
		alignLeft = landscape;
		super.prepare(context);
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only strings starting with "http" (which covers https) are loaded, and anything else is
	 * ignored without error. The matching menu item is selected before the load starts, and every
	 * URL is logged at error level.
	 */
	public final void loadUrl(String url) {

		Log.e("TAG", "ft_url --> " + url);
		if (url.startsWith("http")) {
			selectItemForUrl(url);
			webView.loadUrl(url);
		}
	}

	public final void hideTip() {
		tipView.setVisibility(View.GONE);
	}

	/**
	 * A click less than 500 ms after the last accepted one is dropped, e.g. of clicks at 1000 and
	 * 1300 ms only the first counts. A tap on the loading overlay just hides it. Otherwise the
	 * tapped view becomes the only selected item and its page loads, with the account page as the
	 * default for any other view.
	 */
	@Override
	public final void onClick(View view) {
		if (System.currentTimeMillis() - lastClickTime < 500L) {
			return;
		}

		lastClickTime = System.currentTimeMillis();

		if (view == loadingLayout) {
			hideLoading();
			return;
		}

		for (FloatItemView item : (List<FloatItemView>)this.menuItems) {
			if (item == view) item.setSelected(true);
			else item.setSelected(false);
		}

		String url = ServerUrls.accountIndexUrl(this.getContext());

		// Opening messages copies the server's latest message id into the local one, so the
		// constructor's badge check finds them equal and the badge stays off.
		if (view == messageItem) {
			url = ServerUrls.messageIndexUrl(this.getContext());

			int serverMessageId = SdkHelper.getIntPref(this.getContext(), "huiwan_config", "FloatViewServerMessageId", 0);
			SdkHelper.putIntPref(this.getContext(), "huiwan_config", "FloatViewLocalMessageId", serverMessageId);

			if (this.messageItem != null) {
				this.messageItem.hideBadge();
			}
		} else if (view == this.giftItem) {
			url = ServerUrls.giftIndexUrl(this.getContext());
		} else if (view == this.serviceItem) {
			url = ServerUrls.helpIndexUrl(this.getContext());
		}

		loadUrl(url);
		pendingLoad = true;
	}

	public final boolean isDialogShowing() {
		// False before the first show has created the dialog.
		if (this.dialog == null)
			return false;

		return this.dialog.isShowing();
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {

		// A press outside the panel box closes the panel, and the event is still passed on. The
		// box is in screen coordinates: at the left edge when alignLeft, otherwise centred, e.g. a
		// 1280×720 screen with panelSize 720 gives left (1280−640)/2 = 320 and top 0, so the box
		// spans 320..960 × 0..720.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect;
			if (this.alignLeft) {
				rect = new Rect(0, 0, (int) (panelSize * 0.89), panelSize);
			} else {
				int sw = this.getResources().getDisplayMetrics().widthPixels;
				int sh = this.getResources().getDisplayMetrics().heightPixels;
				int left = (sw - (int) (panelSize * 0.89)) / 2;
				int top = (sh - panelSize) / 2;
				rect = new Rect(left, top, 
						left + (int) (panelSize * 0.89), top + panelSize);
			}

			if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				close();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@SuppressLint("InlinedApi")
	public final void show() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		this.getContext().registerReceiver(packageReceiver, intentFilter);

		if (this.dialog == null) {
			this.dialog = new AlertDialog.Builder(this.getContext()).create();
			this.dialog.setOnKeyListener(this);
			this.dialog.setCancelable(false);
			this.dialog.setOnDismissListener(this);
			this.dialog.show();

			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					0, 
					0, 0);
			params.dimAmount = 0.0F;
			params.windowAnimations = 0;
			this.dialog.setContentView(this, params);
			this.dialog.getWindow().setGravity(Gravity.LEFT);
			this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard serve input fields in the web
			// page.
			this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			this.dialog.getWindow().setWindowAnimations(0);

			WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
			lp.width = this.getResources().getDisplayMetrics().widthPixels;
			lp.height = this.getResources().getDisplayMetrics().heightPixels;
			this.dialog.getWindow().setAttributes(lp);
		} else {
			// A reused dialog is shown again with the same window setup; its content and size stay
			// as the first call set them.
			this.dialog.show();
			this.dialog.getWindow().setGravity(Gravity.LEFT);
			this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			this.dialog.getWindow().setWindowAnimations(0);
		}

		if (this.alignLeft) {
			// A left-aligned panel slides in from fully off-screen, e.g. from −640 px when
			// panelSize is 720.
			TranslateAnimation anim = new TranslateAnimation(0.0F - (int) (panelSize * 0.89), 0.0F, 0.0F, 0.0F);
			anim.setDuration(300L);
			this.contentLayout.startAnimation(anim);
		} else {
			// A centred panel pops in about its centre: 0 to 110% over 300 ms, then 110% to 90%
			// and 90% to 100% for 150 ms each, with a 300 ms fade-in.
			AnimationSet animSet = new AnimationSet(true);
			ScaleAnimation scaleAnim1 = new ScaleAnimation(0.0F, 1.1F, 0.0F, 1.1F, 1, 0.5F, 1, 0.5F);
			scaleAnim1.setDuration(300L);
			animSet.addAnimation(scaleAnim1);

			ScaleAnimation scaleAnim2 = new ScaleAnimation(1.1F, 0.9F, 1.1F, 0.9F, 1, 0.5F, 1, 0.5F);
			scaleAnim2.setDuration(150L);
			scaleAnim2.setStartOffset(300L);
			animSet.addAnimation(scaleAnim2);

			ScaleAnimation scaleAnim3 = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, 1, 0.5F, 1, 0.5F);
			scaleAnim3.setDuration(150L);
			scaleAnim3.setStartOffset(450L);
			animSet.addAnimation(scaleAnim3);

			AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
			alphaAnim.setDuration(300L);
			animSet.addAnimation(alphaAnim);

			this.contentLayout.startAnimation(animSet);
		}

		// Each opening stores the current server message id as the tip message id.
		int serverMessageId = SdkHelper.getIntPref(this.getContext(), "huiwan_config", "FloatViewServerMessageId", 0);
		SdkHelper.putIntPref(this.getContext(), "huiwan_config", "FloatViewTipMessageId", serverMessageId);

		// Re-clicks the selected item so its page reloads; the first item found selected wins, and
		// if none is selected no page is loaded here.
		if (this.myItem.selected) {
			myItem.performClick();
		} else if (this.giftItem.selected) {
			giftItem.performClick();
		} else if (this.messageItem.selected) {
			messageItem.performClick();
		} else if (this.serviceItem.selected) {
			serviceItem.performClick();
		}

		if (listener != null)
			listener.onShow();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// A back-key press closes the panel with its animation; returning false leaves the key to
		// the dialog, which cannot cancel itself because it is not cancelable.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			close();
		}
		return false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.listener != null)
			this.listener.onDismiss();
	}
}
