/*
 * Builds a notice panel shown either as HTML in a WebView under a title bar or as one remote image
 * with its own close button, plus an optional button that loads a second HTML page. buildContent
 * creates every child once; showNotice then picks the mode, the sizes and the button state, and
 * showDialog hosts the panel in a non-cancelable AlertDialog. Both close buttons and the back key
 * end in dismiss, which records the notice id, clears a stored flag and finishes the hosting
 * Activity.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.utils.image.ImageCallback;
import com.calvivio.huiwan.sdk.patch.utils.image.ImageLoader;
import com.calvivio.huiwan.sdk.patch.utils.image.ImageRequest;

public final class GameNoticeDialog extends TitledContainerView implements DialogInterface {
	private LinearLayout noticeLayout;
	ImageView imageView;
	private WebView webView;
	private ImageButton closeButton;
	private ImageButton imageCloseButton;
	private TextView noticeTitle;
	private Button detailButton;
	private String detailHtml;
	/**
	 * Notice id stored by the overridden setId and passed to HttpRequestManager.recordId on
	 * dismiss.
	 */
	private int dialogId;
	/**
	 * Set by showDialog. dismiss reads it unchecked, so showDialog must run first.
	 */
	private Dialog dialog;

	public GameNoticeDialog(Context context) {
		super(context);
	}

	private void loadHtml(String arg) {
		if (webView != null) {
			// Wraps the fragment in a page whose style rule sets every img to full width, then
			// loads it as UTF-8 with no base URL.
			String html = "<html><header><style>img{width:100%;}</style></header><body>" + arg + "</body></html>";
			webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "utf-8", null);
		}
	}

	/**
	 * Switches to the titled text layout and hides the image views while showing the text views.
	 * Width is 80% of the shorter screen side, e.g. 864 on a 1080x1920 screen, and height is
	 * getPixelWith720(550).
	 */
	private void showTextMode() {
		setHavetitle();
		int size = screenWidth < screenHeight ? screenWidth : screenHeight;
		setLayoutParams(new FrameLayout.LayoutParams((int) (size * 0.8), getPixelWith720(550)));
		super.setBackground(HttpRequestManager.createBorderedDrawable(0xAA000000, cornerRadius << 1, strokeWidth, 0x99FFC60A));

		if (imageView != null && imageCloseButton != null) {
			imageView.setVisibility(View.GONE);
			imageCloseButton.setVisibility(View.GONE);
		}

		if (noticeLayout != null && webView != null) {
			noticeLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void buildContent(Context context) {
		this.setPadding(0, 0, 0, 0);
		int size = screenWidth < screenHeight ? screenWidth : screenHeight;
		this.setLayoutParams(new RelativeLayout.LayoutParams((int) (size * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

		closeButton = new ImageButton(context);
		closeButton.setPadding(getPixelWith720(25), getPixelWith720(25), getPixelWith720(25), getPixelWith720(25));
		closeButton.setBackgroundColor(0x00000000);
		closeButton.setImageBitmap(ResUtil.getBitmap("exit_close.png"));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		((RelativeLayout) this.getLayouTop()).addView(closeButton, params);
		closeButton.setOnClickListener(this);

		/**
		 * the layout contain content of game notice
		 */
		noticeLayout = new LinearLayout(context);
		noticeLayout.setId(1);
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(360));
		params.leftMargin = getPixelWith720(22);
		params.rightMargin = getPixelWith720(22);
		params.topMargin = getPixelWith720(40);
		// The 140 bottom margin leaves room for the 100-high detail button at the bottom.
		// showNotice drops it to 40 when there are no details.
		params.bottomMargin = getPixelWith720(140);
		this.addView(noticeLayout, params);

		noticeTitle = new TextView(context);
		noticeTitle.setPadding(0, 0, 0, getPixelWith720(10));
		noticeTitle.setSingleLine();
		noticeTitle.setText(Html.fromHtml("标题"));
		noticeTitle.getPaint().setFakeBoldText(true);
		noticeTitle.setTextColor(0xffffffff);
		noticeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(30));
		noticeTitle.setGravity(Gravity.CENTER_HORIZONTAL);

		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		noticeLayout.addView(noticeTitle, params);

		webView = new WebPageView(context);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		noticeLayout.addView(webView, params);

		imageView = new ImageView(context);
		imageView.setVisibility(View.GONE);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Image mode uses a fixed 512 square at the panel's top left, and the 70-square close
		// button sits over its top right corner.
		params = new RelativeLayout.LayoutParams(getPixelWith720(512), getPixelWith720(512));
		this.addView(imageView, params);

		imageCloseButton = new ImageButton(context);
		imageCloseButton.setBackgroundColor(0x00000000);
		imageCloseButton.setVisibility(View.GONE);
		imageCloseButton.setPadding(0, 0, 0, 0);
		imageCloseButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageCloseButton.setImageBitmap(ResUtil.getBitmap("imageNotice_close.png"));
		imageCloseButton.setOnClickListener(this);

		params = new RelativeLayout.LayoutParams(getPixelWith720(70), getPixelWith720(70));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(imageCloseButton, params);

		// button contain "查看详情"
		detailButton = new Button(context);
		Drawable drawable = HttpRequestManager.createStrokedCornerDrawable(0xFFFFC60A, 0, 0, cornerRadius, cornerRadius,
				Color.TRANSPARENT, 0x99FFC60A);
		detailButton.setBackgroundDrawable(drawable);
		detailButton.setText("查看详情");
		detailButton.setTextColor(0xFF333333);
		detailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith720(36));
		detailButton.setGravity(Gravity.CENTER);

		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(100));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addView(detailButton, params);
		detailButton.setOnClickListener(this);
	}

	public void setTitle2(String text) {
		if (noticeTitle != null)
			noticeTitle.setText(Html.fromHtml(text));
	}

	/**
	 * show notice as html text, or as an image when an image url is given
	 * 
	 * @param content
	 * @param details
	 * @param imageUrl
	 */
	public void showNotice(String content, String details, String imageUrl) {
		// A null URL, the literal string "null" or an empty string selects text mode, where
		// content is loaded as HTML. Any other value selects image mode, and content is then not
		// shown.
		if (imageUrl == null || imageUrl.equals("null") || imageUrl.isEmpty()) {
			showTextMode();
			loadHtml(content);
		} else {
			// image without titlebar
			setNotitle();
			// Image mode drops the title bar and sizes the panel 512 by 612, which leaves 100
			// below the 512 image for the detail button.
			setLayoutParams(new RelativeLayout.LayoutParams(getPixelWith720(512), getPixelWith720(612)));
			super.setBackground(HttpRequestManager.createBorderedDrawable(0x00000000, cornerRadius, 0x00000000, 0x99FFC60A));

			if (noticeLayout != null)
				noticeLayout.setVisibility(View.GONE);

			if (imageView != null && imageCloseButton != null) {
				imageView.setVisibility(View.VISIBLE);
				imageCloseButton.setVisibility(View.VISIBLE);
			}

			// Nothing calls onFailure here, so a failed load leaves the image view empty.
			if (imageView != null && !imageUrl.isEmpty()) {
				ImageLoader imageLoader = new ImageLoader();
				ImageCallback callback = new NoticeImageCallback(this);
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.setTarget(imageView).setUrl(imageUrl).setCallback(callback).load(imageLoader);
			}
		}

		// Emptiness is judged on the rendered text, so details made only of tags count as empty;
		// the button then hides and the bottom margin shrinks from 140 to 40. This block uses
		// noticeLayout and detailButton without null checks, so buildContent must have run.
		if (TextUtils.isEmpty(Html.fromHtml(details))) {
			detailButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
			params.bottomMargin = getPixelWith720(40);
			noticeLayout.setLayoutParams(params);
		} else {
			detailHtml = details;
			detailButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
			params.bottomMargin = getPixelWith720(140);
			noticeLayout.setLayoutParams(params);
		}
	}

	@SuppressLint("InlinedApi")
	public void showDialog() {
		// The content view replaces the AlertDialog layout only after show, sized from the layout
		// params set by buildContent or showNotice.
		dialog = new AlertDialog.Builder(this.getContext()).create();
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogKeyListener(this));
		dialog.show();
		dialog.setContentView(this, new RelativeLayout.LayoutParams(this.getLayoutParams().width,
				this.getLayoutParams().height));
	}

	@Override
	protected void applyStyle(Context context) {
		hideSeccondTitle();
	}

	@Override
	public void cancel() {
	}

	@Override
	public void dismiss() {
		// Records this notice id through HttpRequestManager.recordId and writes false under
		// GameNoticeDialogIsShow in the huiwan_config preferences before closing.
		HttpRequestManager.recordId(this.getContext(), dialogId);
		SdkHelper.putBooleanPref(this.getContext(), "huiwan_config", "GameNoticeDialogIsShow", false);
		// After the dialog closes, the hosting Activity is finished, so the context must be an
		// Activity or the cast throws.
		if (this.dialog.isShowing())
			this.dialog.dismiss();
		((Activity) this.getContext()).finish();
	}

	@Override
	public void onClick(View v) {
		if (v == detailButton) {
			// The detail button works once: it hides itself, the layout switches to text mode even
			// from image mode, and the stored details replace the WebView's page.
			detailButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeLayout.getLayoutParams();
			params.bottomMargin = 40;
			noticeLayout.setLayoutParams(params);

			showTextMode();
			loadHtml(detailHtml);
		} else if (v == closeButton || v == imageCloseButton) {
			this.dismiss();
		}
	}

	@Override
	public void setId(int arg) {
		this.dialogId = arg;
	}
}
