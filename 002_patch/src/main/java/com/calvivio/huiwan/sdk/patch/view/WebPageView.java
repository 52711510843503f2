/*
 * WebView set up for SDK pages: JavaScript on, page width fitted to the view, software rendering,
 * transparent background, cache cleared and no vertical scrollbar. WebPageViewClient and
 * WebPageChromeClient handle page events, and a loading dialog is created up front.
 */
package com.calvivio.huiwan.sdk.patch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calvivio.huiwan.sdk.patch.web.WebJsBridge;

/**
 * 自定义网页视图控件
 */
@SuppressLint("SetJavaScriptEnabled")
public final class WebPageView extends WebView {

    private Context context;
    /**
     * One per view, and package-private, so classes in this package can reach it.
     */
    LoadingDialog loadingDialog;

    /**
     * 构造一个自定义的网页视图控件
     */
    public WebPageView(Context context) {
        super(context);

        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        // A wide viewport with overview mode uses the page's viewport width and zooms out so the
        // page fits the view.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setBackgroundColor(Color.TRANSPARENT);
        // Passing true also removes cached files on disk, so pages load fresh content.
        clearCache(true);
        setVerticalScrollBarEnabled(false);

        loadingDialog = new LoadingDialog(this.context, false, null);

        setWebViewClient(new WebPageViewClient(this));

        setWebChromeClient(new WebPageChromeClient(this));

        // Exposes WebJsBridge to page scripts under the name "client", which is why
        // JavaScript is enabled.
        addJavascriptInterface(new WebJsBridge(this), "client");

    }

}
