/*
 * Shows an agreement document as HTML in a WebView built in code. onCreate styles the title bar,
 * configures the WebView and asks AgreementPresenter to load the agreement; the presenter answers
 * through onInsert with key 100, and the bean's content is rendered. FullscreenChromeClient moves
 * full-screen content such as video into the window decor in landscape. ProtocolWebViewClient
 * keeps web schemes inside the view, hands other schemes to outside apps and drives the loading
 * indicator. The lifecycle methods forward pause and resume, save the view state and tear the
 * WebView down on destroy.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UserAgreementBean;
import com.oblatec.core.activity.SuperBarActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgreementPresenter;
import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;

@RequiresPresenter(AgreementPresenter.class)
public class AgreementProtocolActivity extends SuperBarActivity<AgreementPresenter> implements ListChangeListener, TopBarHelper.BarListener {
    /**
     * Built in onCreate and added to the frame layout; destroyWebView sets it to null.
     */
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, false, R.color.gj, true);
        setContentView(R.layout.aa);

        TopBarHelper mTopHelper = new TopBarHelper();
        mTopHelper.show(this, titleBarView, true, getString(R.string.nf), "", false, 0, null, this);
        mTopHelper.getTitleView().setTextColor(getResources().getColor(R.color.g6));
        // The title bar's container is looked up by id so it can get its own background colour.
        RelativeLayout relativeTopLayout = (RelativeLayout) titleBarView.findViewById(R.id.wn);
        relativeTopLayout.setBackground(getResources().getDrawable(R.color.vk));

        Drawable drawable = activityContext.getResources().getDrawable(R.mipmap.a4);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        mTopHelper.getBackView().setCompoundDrawables(drawable, null, null, null);

        // start loading
        showLoading();

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.a7);
        webView = new WebView(this);
        webView.setId(R.id.a2u);
        FullscreenChromeClient chromeClient = new FullscreenChromeClient();
        // The same instance is also kept in the webChromeClient field declared further down.
        webChromeClient = chromeClient;
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new ProtocolWebViewClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 使用localStorage则必须打开
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Only the first page is affected, because onPageFinished turns blocking off and nothing
        // turns it back on.
        settings.setBlockNetworkImage(true);
        settings.setAppCacheEnabled(true);
        settings.setTextSize(WebSettings.TextSize.SMALLER);

        // Network type 1 uses the normal cache rules. Any other value serves a cached copy
        // whenever one exists, even an expired one, and goes to the network only when there is
        // none.
        if (CountFormatter.getNetworkType(this) == 1) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The WebView stores no downloads itself; it hands the URL to whatever app handles
        // ACTION_VIEW for it, in a new task.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // -1 is MATCH_PARENT, so the WebView fills the frame layout in both directions.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        this.webView.setLayoutParams(lp);
        frameLayout.addView(webView);

        // The loading indicator shown above stays up until onPageFinished fires for the agreement
        // HTML.
        loadContent();
    }

    private void loadContent() {
        getBarPresenter().loadAgreement();
    }

    @Override
    public void onClickErrorLoadData(View v) {
        // After the base class handles the error view, the agreement is requested from the
        // presenter again.
        super.onClickErrorLoadData(v);

        loadContent();
    }

    @Override
    public void back(View view) {
        // 关闭开启界面时的动画
        finish();
        // 0 means no entering animation for the activity underneath, so only the exit animation
        // plays.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private FullscreenChromeClient webChromeClient;

    /**
     * Holds at most one custom view at a time; a non-null customView means one is showing.
     */
    class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        private FullscreenChromeClient() {
        }

        /**
         * A second request while a view is shown is refused at once through its callback.
         * Otherwise the view covers the whole decor view, the page is hidden and the screen turns
         * landscape, and onHideCustomView undoes each step.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // 获取到这个界面将要全屏是一个播放控件，这个视图中去掉是不能缺少的。
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            customViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setVisibility(View.GONE);
            AgreementProtocolActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The page is made visible even when no custom view is held. Clearing customView lets
            // the next onShowCustomView through, and the orientation is forced to portrait rather
            // than restored to its earlier value.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }

            customView.setVisibility(View.GONE);
            ((ViewGroup) getWindow().getDecorView()).removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            AgreementProtocolActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    class ProtocolWebViewClient extends WebViewClient {
        private ProtocolWebViewClient() {
        }

        /**
         * Returning true stops the WebView from loading the URL, and a URL with the custom prefix
         * checked first is always consumed with nothing loaded. Otherwise http, https, about and
         * javascript stay in the WebView. Any other scheme, for example tel:123 with scheme tel,
         * is sent to an outside app, and if none is found, false lets the WebView try the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("zttmall://")) {

                Uri uri = Uri.parse(url);
                // 拦截非http请求，使之跳转到第三方应用
                List<String> schemes = new ArrayList<String>();
                schemes.add("http");
                schemes.add("https");
                schemes.add("about");
                schemes.add("javascript");

                if (schemes.contains(uri.getScheme())) {
                    return false;
                }
                // Started from the Application context, which has no task of its own, so NEW_TASK
                // is required.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tells the receiving browser which app sent the link.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getApplication().getPackageName());
                try {
                    getApplication().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    return false;

                }
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showLoading in onPageStarted; HTML loaded through onInsert fires both
            // callbacks too.
            hideLoading();
            // images stay blocked until the page has finished loading
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

            // Puts focus back on the WebView, including in touch mode, after each scale change.
            webView.requestFocus();
            webView.requestFocusFromTouch();
        }
    }

    /**
     * Injects a script that collects the src of every img inside the element with id content, and
     * makes each image call window.Js2JavaInterface.openImage with the full list and its own
     * index. The inner function captures i for each image; without it every handler would see the
     * final loop value. The page must have a content element and a JavaScript interface of that
     * name must be registered, or the script throws.
     */
    private void injectImageClickHandler() {

        webView.loadUrl(
                "javascript:("
                        + "function linkForImg() {"
                        + "    var img_urls = [];"
                        + "    var _content = document.getElementById('content');"
                        + "    var images = _content.getElementsByTagName('img');"
                        + "    var imgLen = images.length;"
                        + "    for (var i = 0; i < imgLen; i++) {"
                        + "        img_urls.push(images[i].src); "
                        + "(function(index) {"
                        + "            images[i].onclick = function() {"
                        + "window.Js2JavaInterface.openImage(img_urls,index);"
                        + "            };" + "        })(i);" + "    }" + "}" + ")()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding the pause lets the WebView pause its own work, such as animations, along with
        // the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the WebView's back-forward history in the bundle alongside the activity
            // state.
            webView.saveState(outState);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after the base class has run its own teardown.
        destroyWebView();
    }

    /**
     * The WebView must still have a parent here, since it is removed from that parent before
     * destroy. Setting the field to null makes a second call do nothing.
     */
    public void destroyWebView() {
        if (webView != null) {

            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // 对该view的内存指向进行置空。
            webView.setTag(null);
            // 清空历史记录
            webView.clearHistory();

            webView.destroy();
            webView = null;
        }

    }

    @Override
    public void onInsert(Object data, int key) {
        // Key 100 means the agreement arrived, and data must be a UserAgreementBean. Its content
        // is rendered as UTF-8 HTML with a null base URL, which defaults to about:blank, so the
        // page has no web origin.
        if (key == 100) {
            UserAgreementBean bean = (UserAgreementBean) data;
            webView.loadDataWithBaseURL(null, bean.content, "text/html", "utf-8", null);
        }
    }

    /**
     * These list events do not concern this screen.
     */
    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int key) {

    }

    @Override
    public void onRemoveAt(int key) {

    }
}
