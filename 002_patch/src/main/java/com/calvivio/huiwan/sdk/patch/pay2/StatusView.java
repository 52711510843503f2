/*
 * Shows customer-service contact details in a fixed-size content area, with a close icon over the
 * area's top-right corner. The area switches between a loading view, an error view and a contact
 * view. applyStyle requests the details, and ServerInfoCallback then calls showServerInfo or
 * showError. The error view's retry goes back through showLoading and applyStyle. Each show method
 * clears the area before adding its view, so only one state view is shown at a time. The close
 * icon does nothing until setCloseListener supplies a listener.
 */
package com.calvivio.huiwan.sdk.patch.pay2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.stateview.LoadFailView;
import com.calvivio.huiwan.sdk.patch.stateview.LoadingView;
import com.calvivio.huiwan.sdk.patch.res.ResUtil;
import com.calvivio.huiwan.sdk.patch.utils.HttpRequestManager;
import com.calvivio.huiwan.sdk.patch.view.BaseView;
import com.calvivio.huiwan.sdk.patch.view.ServiceContactView;

public final class StatusView extends BaseView {
	private LoadingView loadingView;
	private LoadFailView errorView;
	ServiceContactView serverInfoView;
	private RelativeLayout contentLayout;
	private ImageView closeButton;
	private View.OnClickListener closeListener;

	public StatusView(Context context) {
		super(context);
	}
	
	@Override
	protected final void buildContent(Context context) {
		contentLayout = new RelativeLayout(context);
		// The close button aligns to the right and top edges of this id, which places it in the
		// corner of the content area.
		contentLayout.setId(293);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(getPixelWith720(500), getPixelWith720(475));
		contentLayoutParams.topMargin = getPixelWith720(65);
		addView(contentLayout, contentLayoutParams);
		
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(getPixelWith720(78), getPixelWith720(78));
		closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, contentLayout.getId());
		closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, contentLayout.getId());
		closeButton = new ImageView(context);
		closeButton.setImageBitmap(ResUtil.getBitmap("close_black.png"));
		closeButton.setPadding(getPixelWith720(25), getPixelWith720(25), getPixelWith720(25), getPixelWith720(25));
		addView(closeButton, closeButtonParams);
		closeButton.setOnClickListener(this);
		
		// The three state views are created once and reused. The show methods only move them in
		// and out of contentLayout.
		loadingView = new LoadingView(context);
		errorView = new LoadFailView(context);
		serverInfoView = new ServiceContactView(context);
		errorView.setPadding(0, getPixelWith720(105), 0, 0);
		// Loading is the starting state of the content area.
		showLoading();

		errorView.setRetryListener(new StatusReloader(this));
	}
	
	@Override
	protected final void bindListeners() {
		
	}
	
	public final void setCloseListener(View.OnClickListener listener) {
		this.closeListener = listener;
	}
	
	public final void showLoading() {
		// Clearing first is required because each show method re-adds the same view instance.
		// Adding a view that still has a parent throws, for example when showLoading runs twice.
		contentLayout.removeAllViews();
		
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(loadingView,l);
	}
	
	@Override
	protected final void applyStyle(Context context) {
		// The result comes back through ServerInfoCallback, which swaps in either the contact view
		// or the error view.
		HttpRequestManager.requestCustomerService(context, new ServerInfoCallback(this));
	}

	public final void showError() {
		contentLayout.removeAllViews();
		
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(errorView, l);
	}
	
	public final void showServerInfo() {
		contentLayout.removeAllViews();
		
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		l.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.addView(serverInfoView, l);
	}

	@Override
	public final void onClick(View v) {
		// If no listener has been set, the close click is ignored.
		if (closeButton == v && closeListener != null) {
			closeListener.onClick(v);
		}
	}
}
