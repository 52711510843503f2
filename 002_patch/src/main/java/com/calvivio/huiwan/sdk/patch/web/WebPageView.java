package com.calvivio.huiwan.sdk.patch.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calvivio.huiwan.sdk.patch.helper.SdkHelper;
import com.calvivio.huiwan.sdk.patch.stateview.LoadFailView;
import com.calvivio.huiwan.sdk.patch.view.GameNoticeDialog;
import com.calvivio.huiwan.sdk.patch.view.TitledContainerView;
import com.calvivio.huiwan.sdk.patch.view.WebPageViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "type_web" page of SDKActivity. By its "type2" extra it shows a web page (title "t", URL
 * "h"), the game update that the init check found ("gameUpdate", reply in "json"), or the latest
 * announcement as the notice dialog ("announcement", event list in "json"). A page that fails to
 * load gives way to a retry view.
 */
public class WebPageView extends TitledContainerView {
    /**
     * This is the web view from the view package, which shares this class's simple name.
     */
    private com.calvivio.huiwan.sdk.patch.view.WebPageView webView;
    private LoadFailView failView;
    String lastRequest;

    public WebPageView(Activity activity) {
        // The code below needs webView, which only buildContent creates.
        super(activity);
        Intent intent = activity.getIntent();
        String type = intent.getStringExtra("type2");
        // Malformed JSON or a missing key in either special type falls through to the plain page
        // built from the extras t and h.
        try {
            if ("announcement".equals(type)) {
                showAnnouncement(new JSONArray(intent.getStringExtra("json")));
                return;
            }
            if ("gameUpdate".equals(type)) {
                JSONObject data = new JSONObject(intent.getStringExtra("json")).getJSONObject("data");
                // The title shows versionName, or versionCode when versionName is absent.
                setTitle("发现新版本 " + data.optString("versionName", data.optString("versionCode")));
                String url = data.optString("url");
                // Without a URL the content is rendered as HTML in place. load is not called, so
                // lastRequest is not set.
                if (TextUtils.isEmpty(url)) {
                    webView.loadDataWithBaseURL(null, data.optString("content"), "text/html; charset=UTF-8", "utf-8", null);
                } else {
                    load(url);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTitle(intent.getStringExtra("t"));
        load(intent.getStringExtra("h"));
    }

    /** Shows the last announcement of the list in the notice dialog; this page stays hidden. */
    private void showAnnouncement(JSONArray events) throws JSONException {
        setVisibility(View.GONE);
        // An empty list or an entry without an int id throws JSONException, which the constructor
        // catches.
        JSONObject item = events.getJSONObject(events.length() - 1);
        GameNoticeDialog dialog = new GameNoticeDialog(getContext());
        dialog.setId(item.getInt("id"));
        dialog.setTitle2(item.optString("title"));
        dialog.showNotice(item.optString("content"), item.optString("details"), item.optString("image"));
        // Records in the huiwan_config prefs that the notice dialog was shown.
        SdkHelper.putBooleanPref(getContext(), "huiwan_config", "GameNoticeDialogIsShow", true);
        dialog.showDialog();
    }

    @Override
    protected void buildContent(Context context) {
        webView = new com.calvivio.huiwan.sdk.patch.view.WebPageView(context);
        webView.setWebViewClient(new FailAwareClient(webView, this));
        // reset and showLoadFailed use the same layout params, so swapping the views keeps the
        // size.
        setContentView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(700)));
    }

    @Override
    protected void applyStyle(Context context) {
        setWidth(SdkHelper.getDialogWidth(context));
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    /** Loads a page and remembers it for a retry. */
    void load(String url) {
        lastRequest = url;
        webView.loadUrl(url);
    }

    /** Puts the web view back in place of the retry view. */
    void reset() {
        // This acts only while the retry view is up, so a second call does nothing.
        if (failView != null) {
            setContentView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(700)));
            // Cleared so that back goes through the page history again.
            failView = null;
        }
    }

    void showLoadFailed() {
        // Each failure builds a new retry view, which takes the web view's place as content.
        failView = new LoadFailView(getContext());
        failView.setRetryListener(new PatchCallbackAdapter(this));
        setContentView(failView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelWith720(700)));
    }

    /** The back key: back through the page's history, else the page closes. */
    @Override
    public boolean performClick() {
        // While the retry view is shown, back closes the page instead of going through history.
        if (failView == null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The page's client, which also puts up the retry view when the page fails to load. */
    static final class FailAwareClient extends WebPageViewClient {
        private final WebPageView page;

        FailAwareClient(com.calvivio.huiwan.sdk.patch.view.WebPageView webView, WebPageView page) {
            super(webView);
            this.page = page;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // super runs first, so the loading dialog is dismissed before the retry view appears.
            super.onReceivedError(view, errorCode, description, failingUrl);
            page.showLoadFailed();
        }
    }
}
