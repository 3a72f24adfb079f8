/*
 * Shows one of several agreement texts in a WebView, chosen by the "agree_code" int extra.
 * onCreate sets the bar title for that code, configures the WebView, and asks the presenter to
 * load the matching agreement. The presenter's result comes back through onInsert, which loads the
 * HTML into the WebView. AgreementWebViewClient shows and hides the loading indicator around each
 * page and decides which links stay inside the WebView, while CustomWebChromeClient handles
 * full-screen custom views. The activity lifecycle methods pause, resume and finally destroy the
 * WebView, after which the webView field is null.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.UserAgreementBean;
import com.oblatec.core.activity.SuperBarActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountFormatter;
import unnamed.ListChangeListener;
import unnamed.PublishAgreementsPresenter;
import unnamed.RequiresPresenter;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;

@RequiresPresenter(value = PublishAgreementsPresenter.class)
public class PublishAgreementsActivity extends SuperBarActivity<PublishAgreementsPresenter> implements
        ListChangeListener, TopBarHelper.BarListener
{
    /**
     * These codes are compared with the "agree_code" extra in onCreate, and ONE and THREE are also
     * compared with updateType in onInsert.
     */
    public static final int AGREE_CODE_ONE = 100;
    public static final int AGREE_CODE_TWO = 200;
    public static final int AGREE_CODE_THREE = 300;
    /**
     * Read once in onCreate. When the extra is absent it is 0, which matches no code, so the title
     * is empty and no load is requested.
     */
    private int agreeCode;
    public WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(PublishAgreementsActivity.this, false,
                R.color.gj, true);
        setContentView(R.layout.ba);

        TopBarHelper topBarHelper = new TopBarHelper();

        agreeCode = getIntent().getIntExtra("agree_code", 0);
        if (agreeCode == AGREE_CODE_ONE) {
            topBarHelper.show(PublishAgreementsActivity.this, topBarView, true, getString(R.string.nf), "", false, 0, null, this);
        } else if (agreeCode == AGREE_CODE_TWO) {
            topBarHelper.show(PublishAgreementsActivity.this, topBarView, true, getString(R.string.j0), "", false, 0, null, this);
        } else if (agreeCode == AGREE_CODE_THREE) {
            topBarHelper.show(PublishAgreementsActivity.this, topBarView, true, getString(R.string.ir), "", false, 0, null, this);
        } else {
            topBarHelper.show(PublishAgreementsActivity.this, topBarView, true, "", "", false, 0, null, this);
        }
        topBarHelper.getTitleView().setTextColor(getResources().getColor(R.color.g6));
        RelativeLayout relativeLayout = (RelativeLayout)
                topBarView.findViewById(R.id.wn);
        relativeLayout.setBackground(getResources().getDrawable(R.color.vk));
        Drawable drawable = context.getResources().getDrawable(
                R.mipmap.a4);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
        // first to the icon's own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
        topBarHelper.getBackView().setCompoundDrawables(drawable, null, null, null);//画在左边

        // The indicator stays up until AgreementWebViewClient.onPageFinished hides it.
        showLoading();
        webView = (WebView) findViewById(R.id.uq);
        // The view's ID is changed after the lookup, so a later findViewById(R.id.uq) would no
        // longer find this WebView.
        webView.setId(R.id.a2u);
        // The same client instance is also kept in the chromeClient field.
        webView.setWebChromeClient(this.chromeClient = new PublishAgreementsActivity.CustomWebChromeClient());
        webView.setWebViewClient(new AgreementWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js脚本
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked so the text lays out first. onPageFinished unblocks them once
        // the page is done.
        webSettings.setBlockNetworkImage(true);
        webSettings.setAppCacheEnabled(true);//应用可以有缓存
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        // On Wi-Fi, normal cache rules apply. On any other network type, a cached copy is used
        // even if it is stale, and the network is used only when nothing is cached.
        int networkType = CountFormatter.getNetworkState(this);
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Any download link is handed to whichever app handles ACTION_VIEW for its URL, instead of
        // being downloaded inside the WebView.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK starts the viewer as a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // Code 200 loads the user agreement and code 300 loads the service agreement. In both
        // cases the result arrives later through onInsert.
        if (agreeCode == AGREE_CODE_ONE) {

        } else if (agreeCode == AGREE_CODE_TWO) {
            getPresenter().loadUserAgreement();
        } else if (agreeCode == AGREE_CODE_THREE) {
            getPresenter().loadServiceAgreement();
        }
    }

    @Override
    public void onClickErrorLoadData(View v)
    {
        super.onClickErrorLoadData(v);
    }

    @Override
    public void back(View v)
    {
        finish();
        // Passing 0 means no enter animation, and R.anim.z is played as this activity exits.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The check is needed because releaseWebView sets the field to null in onDestroy.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    private void injectImageClickScript()
    {
        webView.loadUrl("javascript:(" + "function linkForImg() {" +
                "    var img_urls = [];" +
                "    var _content = document.getElementById('content');" +
                "    var images = _content.getElementsByTagName('img');" +
                "    var imgLen = images.length;" +
                "    for (var i = 0; i < imgLen; i++) {" +
                "        img_urls.push(images[i].src); " +
                "(function(index) {" +
                "            images[i].onclick = function() {" +
                "window.Js2JavaInterface.openImage(img_urls,index);" +
                "            };" +
                "        })(i);" +
                "    }" +
                "}" + ")()");
    }

    /**
     * Handles HTML5 full-screen content by laying the page's custom view over the whole window in
     * landscape, then restoring the WebView in portrait when that view is hidden.
     */
    class CustomWebChromeClient extends WebChromeClient
    {
        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        private CustomWebChromeClient()
        {
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            super.onShowCustomView(view, callback);
            // Only one custom view can be shown at a time. A second request is rejected at once by
            // telling its callback that its view was hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            ((ViewGroup) getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The WebView is hidden while the full-screen view covers the decor view.
            webView.setVisibility(View.GONE);
            PublishAgreementsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView()
        {
            // The WebView is made visible again even when no custom view was active.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            customView.setVisibility(View.GONE);
            ((ViewGroup) getWindow().getDecorView()).removeView(customView);
            // The view is removed before the page is told that full-screen mode has ended. The
            // field is then cleared so a later onShowCustomView is accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
            PublishAgreementsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // Once loading reaches 100, scrollWebTo(0) returns the page to the top.
            if (view.getProgress() == 100) {
                scrollWebTo(0);
            }
        }
    }

    /**
     * Keeps http, https, about and javascript links inside the WebView, consumes URLs with the
     * app's own scheme, and hands every other scheme to an external app.
     */
    class AgreementWebViewClient extends WebViewClient
    {
        private AgreementWebViewClient()
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true means the WebView does not load these URLs and nothing else happens
            // with them.
            if (url.startsWith("zttmall://")) {
                return true;
            } else {
                Uri uri = Uri.parse(url);
                // 如果是http或https协议打开
                List<String> urlSchemes = new ArrayList<String>();
                urlSchemes.add("http");
                urlSchemes.add("https");
                urlSchemes.add("about");
                urlSchemes.add("javascript");
                // For example, "tel:123" has scheme "tel", which is not in the list, so it goes to
                // an external app. A URL with no scheme gives null, which is also not in the list.
                if (urlSchemes.contains(uri.getScheme())) {
                    return false;
                } else {
                    // 转跳外部浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This browser extra tags the request with this package name, so a browser can
                    // reuse one window for links from this app.
                    intent.putExtra("com.android.browser.application_id", getApplication().getPackageName());
                    try {
                        // Starting an activity from the application context requires the NEW_TASK
                        // flag set above.
                        getApplication().startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // If no app can open the URL, false lets the WebView try to load it
                        // itself.
                        return false;
                    }
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // This pairs with showLoading in onPageStarted. It also lifts the image block that was
            // set up in onCreate.
            hideLoading();
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale)
        {
            super.onScaleChanged(view, oldScale, newScale);
            // Focus is requested again after each zoom change.
            webView.requestFocus();
            webView.requestFocusFromTouch();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the WebView's own processing along with the activity, and onResume restarts it.
        webView.onPause();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Each time the activity is destroyed, the WebView is torn down and the field is cleared.
        releaseWebView();
    }

    public void releaseWebView()
    {
        if (webView != null) {
            // Child views are removed and the WebView is detached from its parent before destroy()
            // is called. The field is set to null last so later null checks see it is gone.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    private PublishAgreementsActivity.CustomWebChromeClient chromeClient;

    private void scrollWebTo(final int y)
    {
        // The scroll is posted to the WebView and runs 300 ms later on the UI thread.
        webView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                webView.scrollTo(0, y);
            }
        }, 300);
    }

    /**
     * For updateType 100 or 300, data is cast to UserAgreementBean and its content is loaded as
     * UTF-8 HTML. Any other updateType is ignored.
     */
    @Override
    public void onInsert(Object data, int updateType)
    {
        if (updateType == AGREE_CODE_ONE) {
            UserAgreementBean result = (UserAgreementBean) data;
            // With a null base URL the page is treated as about:blank, so relative links in the
            // content have no host to resolve against.
            webView.loadDataWithBaseURL(null, result.content, "text/html", "utf-8", null);
        } else if (updateType == AGREE_CODE_THREE) {
            UserAgreementBean result = (UserAgreementBean) data;
            String enEncode = result.content;
            webView.loadDataWithBaseURL(null, enEncode, "text/html", "utf-8", null);
        }
    }

    /**
     * The remaining list and bar callbacks do nothing. Only onInsert reacts to presenter data.
     */
    @Override
    public void onRemoveAt(int position)
    {

    }

    @Override
    public void onAdd(Object data)
    {
    }

    @Override
    public void onUpdate(Object data, int updateType)
    {

    }

    @Override
    public void onPrimaryClick()
    {
    }

}
