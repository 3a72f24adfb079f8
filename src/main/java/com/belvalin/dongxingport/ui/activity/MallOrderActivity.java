/*
 * Shows the user's mall order pages in a WebView and links them to native login state, payment and
 * app launching. onCreate sets up the title bar and the WebView, then asks the presenter to load
 * the order account when AuthInterceptor holds a non-empty token. The ListChangeListener callbacks
 * react to that load: onInsert at position 100 writes the token into a cookie and opens the page
 * picked by the "uiType" extra, and onRemoveAt at position 101 shows the failure views. Pages
 * reach native code through the bridge registered as "dongXingPortMall", whose setMallWXPay starts
 * a WeChat payment; the "mall_wx_pay_ok" event then sends the WebView to the saved redirect URL.
 * The fields token, account, redirectUrl, needReload and pageUrl carry state between these paths.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.model.bean.UserInfo;
import com.oblatec.core.activity.SuperBarActivity;

import java.net.URISyntaxException;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.LogUtil;
import unnamed.AuthInterceptor;
import unnamed.ListChangeListener;
import unnamed.UserService;
import unnamed.MallOrderPresenter;
import unnamed.WeChatShare;
import unnamed.StatusBarHelper;
import unnamed.FileChooserChromeClient;
import unnamed.TopBarHelper;
import unnamed.RequiresPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastUtil;

/**
 * Listens for order-account results through ListChangeListener and handles the title bar's back
 * and primary actions through TopBarHelper.BarListener.
 */
@RequiresPresenter(MallOrderPresenter.class)
public class MallOrderActivity extends SuperBarActivity<MallOrderPresenter> implements ListChangeListener, TopBarHelper.BarListener {
    /**
     * releaseWebView sets this to null, which is why the lifecycle callbacks check it before use.
     */
    @BindView(R.id.bz)
    WebView mWebView;
    @BindView(R.id.bx)
    ProgressBar mProgressBar;
    /**
     * failTv and reloadTv are always shown together. The WebView and progress bar are hidden at
     * the same moment in onRemoveAt, onPageFinished and onReceivedError.
     */
    @BindView(R.id.bw)
    TextView failTv;
    @BindView(R.id.by)
    TextView reloadTv;
    private TopBarHelper titleBar;
    /**
     * The URL built from uiType. syncCookies and onInsert both rebuild it right before they use
     * it.
     */
    private String currentUrl;
    /**
     * Only 100 to 104 map to a page. Any other value, including the default 0, makes buildOrderUrl
     * return an empty string.
     */
    private int uiType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false,
                R.color.i5, true);
        setContentView(R.layout.av);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showContentView();

        titleBar = new TopBarHelper();
        titleBar.show(this, mBarView, true, getString(R.string.g5), "", false, 0, null, this);
        ((RelativeLayout) mBarView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        // setCompoundDrawables draws nothing for a drawable without bounds, unlike the
        // WithIntrinsicBounds variant, so the bounds are set by hand first.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));
        // Read before initWebView and before the account load, because every page URL and the
        // bridge's host check are built from it.
        uiType = getIntent().getIntExtra("uiType", 0);

        // The clients and the bridge must be attached before any page loads, or the first
        // navigation would skip the URL filtering and cookie handling.
        initWebView();
        // With a null or empty token nothing is requested, and the WebView stays empty until the
        // reload text is tapped.
        if ((AuthInterceptor.authToken != null) && (!AuthInterceptor.authToken.equals(""))) {
            token = AuthInterceptor.authToken;
            getPresenter().loadOrderAccount();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field may already be null if releaseWebView has run.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so wxPayFinish is not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            // Also detaches the view from its parent and clears the field.
            releaseWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onInsert(Object item, int position) {
        // Only position 100 is acted on. When needReload is true the page is already shown, so
        // only the account and the cookie are refreshed. Otherwise the loading views are restored
        // and the page is loaded from scratch.
        if (position == 100) {
            if (needReload) {
                needReload = false;
                account = UserService.getInstance().getAccount();
                // The cookie is replaced without reloading, so the open page keeps running and its
                // later requests carry the new token.
                syncCookies();
            } else {
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    failTv.setVisibility(View.GONE);
                    reloadTv.setVisibility(View.GONE);
                    // The cookie must be in place before loadUrl, or the first request would go
                    // out without the token.
                    syncCookies();
                    currentUrl = buildOrderUrl(uiType);
                    mWebView.loadUrl(currentUrl);
                }
            }
        }
    }

    @Override
    public void onAdd(Object item) {

    }

    @Override
    public void onRemoveAt(int position) {
        // Only position 101 is acted on. needReload is cleared so that the next success at
        // position 100 does a full page load instead of a cookie-only refresh.
        if (position == 101) {
            failTv.setVisibility(View.VISIBLE);
            reloadTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            needReload = false;
        }
    }

    @Override
    public void onUpdate(Object oldItem, int position) {

    }

    @Override
    public void back(View v) {
        // overridePendingTransition must follow finish directly. It uses no enter animation and
        // the exit animation from resources.
        finish();
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {
        // The primary bar action only shows a fixed toast.
        ToastUtil.show(this, "未开放.......");
    }

    @OnClick(R.id.by)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.by: {
                // Repeats onCreate's account load. needReload was cleared by onRemoveAt, so a
                // success at position 100 reloads the page.
                if ((AuthInterceptor.authToken != null) && (!AuthInterceptor.authToken.equals(""))) {
                    token = AuthInterceptor.authToken;
                    getPresenter().loadOrderAccount();
                }
            }
            break;
            default:
        }
    }

    @Subscriber(tag = "mall_wx_pay_ok")
    public void wxPayFinish(Object obj) {
        // The event object's text must parse as an int, or a NumberFormatException is thrown. Only
        // 0 loads redirectUrl, which setMallWXPay stored; any other number shows a toast.
        int result = Integer.parseInt(obj.toString());
        if (0 == result) {
            mWebView.loadUrl(redirectUrl);
        } else {
            ToastUtil.show(this, getString(R.string.pn));
        }
    }

    /**
     * Created in initWebView. onActivityResult forwards results to it, and the key listener
     * cancels its pending chooser.
     */
    FileChooserChromeClient chromeClient;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes file-chooser results on to the chrome client, which delivers them to the page's
        // upload callback.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    private void initWebView() {
        // 支持App内部JavaScript交互
        WebSettings webSettings = mWebView.getSettings();
        String user = webSettings.getUserAgentString();
        // The suffix is appended to the platform's default agent string with no separator.
        mWebView.getSettings().setUserAgentString(user + "dxkaagentbrowser");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every page load goes to the network, so order data is not served from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);

        Object jsObject = createJsBridge(); //创建前端需要使用到的JavaScript桥接类Object
        // Pages call the bridge methods as window.dongXingPortMall.
        mWebView.addJavascriptInterface(jsObject, "dongXingPortMall");

        mProgressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The page now shown, which the payment bridge checks.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself. Every other scheme
                // reaches the checks below and is never loaded in the WebView.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Only Alipay and WeChat links are handed to other apps; everything else is blocked
                if (url.startsWith("alipays://") || (url.contains("startApp"))) {
                    // A missing target app gets a toast, and the URL is consumed without opening
                    // anything.
                    if (!ToastUtil.isAlipayInstalled(MallOrderActivity.this)) {
                        ToastUtil.show(MallOrderActivity.this, getString(R.string.ez));
                        return true;
                    }
                    try {
                        // 以下固定写法
                        final Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        // With the BROWSABLE category added and the component and selector
                        // cleared, the URL can only open activities that accept browsable links,
                        // not an explicit class named inside the URL.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        // A malformed URL is only logged, and the method still returns true.
                        LogUtil.logError(e);
                    }
                }
                if (url.startsWith("weixin://")) {
                    if (!ToastUtil.isWeChatInstalled(MallOrderActivity.this)) {
                        ToastUtil.show(MallOrderActivity.this, getString(R.string.f1));
                        return true;
                    }
                    try {
                        final Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        LogUtil.logError(e);
                    }
                }
                // Any non-http URL, including unknown schemes, is consumed here.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // With background data off, a page that finished loading is still replaced by the
                // failure views.
                if (!NetworkUtils.isBackgroundDataEnabled(MallOrderActivity.this)){
                    failTv.setVisibility(View.VISIBLE);
                    reloadTv.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                }else{
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(0);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    if (account == null) {
                        account = UserService.getInstance().getAccount();
                    }
                    // The age is in whole seconds, and 3000 s is 50 minutes. For example, a flush
                    // 3,100,000 ms ago gives 3100 s and triggers a refresh, while 2,999,999 ms
                    // gives 2999 s and does not. needReload makes onInsert refresh only the
                    // cookie.
                    if (((System.currentTimeMillis() - account.flushTimeMillisecond) / 1000) >= 3000) {
                        // account data is stale: reload it and refresh the cookie
                        if ((AuthInterceptor.authToken != null) && (!AuthInterceptor.authToken.equals(""))) {
                            token = AuthInterceptor.authToken;
                            needReload = true;
                            getPresenter().loadOrderAccount();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload runs for any failed request, including subresources, and each one
                // hides the whole page behind the failure views.
                failTv.setVisibility(View.VISIBLE);
                reloadTv.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }
        });

        chromeClient = new FileChooserChromeClient(this, mProgressBar);
        mWebView.setWebChromeClient(chromeClient);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
                                      public boolean onKey(View v, int keyCode, KeyEvent event) {
                                          // Any key event on the WebView, not only back, first
                                          // cancels a pending file chooser.
                                          chromeClient.cancelFileChooser();
                                          if (keyCode == KeyEvent.KEYCODE_BACK) {
                                              // 判断WebView是否能回退界面
                                              if (mWebView.canGoBack()) {
                                                  // Both down and up return true so the activity never
                                                  // sees this back press. goBack runs only on down, so
                                                  // one press steps back one page.
                                                  if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                                      mWebView.goBack();
                                                  }
                                                  return true;
                                              }
                                          }
                                          // When there is no page history, returning false lets
                                          // the activity handle back and close normally.
                                          return false;
                                      }
                                  }

        );
    }

    private boolean syncCookies() {
        // Returns false without a token. The return value is ignored by both callers.
        if ((AuthInterceptor.authToken == null) || AuthInterceptor.authToken.equals("")) {
            return false;
        }
        // Strips the first seven characters, the length of "Bearer ". For example, "Bearer abc123"
        // becomes "dxka_mall_access_token=abc123".
        String value = "dxka_mall_access_token=" + AuthInterceptor.authToken.substring("Bearer ".length(), AuthInterceptor.authToken.length());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are removed first, then all cookies, so the token cookie set below
            // is the only cookie left.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // The cookie is scoped to the order page URL for the current uiType. With an unmapped
        // uiType that URL is empty.
        currentUrl = buildOrderUrl(uiType);
        cookieManager.setCookie(currentUrl, value);
        // CookieSyncManager pushes the change to storage on older platforms, where flush does not
        // exist.
        CookieSyncManager.createInstance(this).sync();

        return true;
    }

    /**
     * 100 to 103 select the order list with status 0 to 3 in the same order, and 104 selects the
     * comment list page.
     */
    private String buildOrderUrl(int uiType) {
        String uri = "";
        if(uiType == 100){
            uri = "https://mall.shop.example/mobile/index.php?m=user&c=order&status=0";
        } else if (uiType == 101) {
            uri = "https://mall.shop.example/mobile/index.php?m=user&c=order&status=1";
        }else if (uiType == 102) {
            uri = "https://mall.shop.example/mobile/index.php?m=user&c=order&status=2";
        }else if (uiType == 103) {
            uri = "https://mall.shop.example/mobile/index.php?m=user&c=order&status=3";
        }else if (uiType == 104) {
            uri = "https://mall.shop.example/mobile/index.php?m=user&a=comment_list";
        }
        return uri;
    }

    /**
     * Written by the WebViewClient on the UI thread and read by bridge methods, which run on a
     * separate JavaScript thread, so it is volatile.
     */
    private volatile String pageUrl;

    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void setMallWXPay(String mallJsonInfoJsonStr) {
                // Only a page of the mall's own https site may ask for a payment.
                Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
                // The host is compared with the host of this screen's order URL. A non-https
                // scheme or a different host ends the call silently.
                if (!"https".equals(page.getScheme()) || !Uri.parse(buildOrderUrl(uiType)).getHost().equals(page.getHost())) {
                    return;
                }
                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.create();
                // Every key read below must be present. An absent key gives null, and calling
                // getAsString on it throws, so sendPayRequest is never reached.
                JsonObject mallJsonInfo = gson.fromJson(mallJsonInfoJsonStr, JsonObject.class);
                String method = mallJsonInfo.get("method").getAsString();
                String payment = mallJsonInfo.get("payment").getAsString();
                // Kept in a field so wxPayFinish can load it after the payment result event
                // arrives.
                redirectUrl = mallJsonInfo.get("redirect_url").getAsString();
                JsonObject params = mallJsonInfo.get("params").getAsJsonObject();
                String appid = params.get("appid").getAsString();
                String partnerid = params.get("partnerid").getAsString();
                String prepayid = params.get("prepayid").getAsString();
                String pkg = params.get("package").getAsString();
                String noncestr = params.get("noncestr").getAsString();
                String timestamp = params.get("timestamp").getAsString();
                String sign = params.get("sign").getAsString();

                // sendPayRequest takes the package value after noncestr and timestamp, an order
                // that differs from the order the values are read above.
                WeChatShare.getInstance().sendPayRequest(appid, partnerid, prepayid, noncestr, timestamp, pkg, sign);
            }

            @JavascriptInterface
            public void javaCallJavaScript() {
                // Bridge calls arrive off the UI thread, and WebView methods must be called on the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 注意调用的JS方法名要对应上
                        mWebView.loadUrl("javascript:show()");
                    }
                });
            }

            @JavascriptInterface
            public void javaCallJavaScriptWithParams(final String name, final String age) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 注意调用的JS方法名要对应上
                        mWebView.loadUrl("javascript:initialize(" + name + "," + age + ")");
                    }
                });
            }

            @JavascriptInterface
            public String jsCallAndroidToken() {
                // Returns a fixed string to the page. The method has no link to the real token.
                return "JavaScript调用无参数的Java方法";
            }

            @JavascriptInterface
            public String jsCallJavaWithParams(String param) {
                // Returns the same kind of fixed text with the caller's argument appended.
                return "JavaScript调用带参数的Java方法" + param;
            }

            @JavascriptInterface
            public void jsCallAndroidNoReturnValue() {
            }
        };
    }

    public void evaluateEncrypt(String strSrc, String strKey) {
        // Below API 19 nothing is evaluated and no result is delivered.
        if (Build.VERSION.SDK_INT >= 19) {
            // values are quoted as JS string literals so they cannot break out of the script
            mWebView.evaluateJavascript("CryptoJS.AES.encrypt(" + JSONObject.quote(strSrc) + ","
                    + JSONObject.quote(strKey) + ")", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // The result of the script arrives here on the UI thread, so CryptoJS must
                    // already be loaded in the current page for it to hold a value.
                    onEncryptResult((String) value);
                }

                public void onEncryptResult(String res) {

                }
            });
        }
    }

    public void callJsInitialize(final String uid, final String name, final String token) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // quoted literals; '%' is escaped because javascript: URLs are percent-decoded
                String script = "initialize(" + JSONObject.quote(uid) + "," + JSONObject.quote(name) + ","
                        + JSONObject.quote(token) + ")";
                // For example, a uid of "7%" becomes "7%25" in the URL, which decodes back to the
                // string "7%" in the page.
                mWebView.loadUrl("javascript:" + script.replace("%", "%25"));
            }
        });
    }

    public void releaseWebView() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    public UserInfo userInfo;
    /**
     * A copy of AuthInterceptor.authToken, taken each time an account load is started.
     */
    public String token;
    /**
     * Filled lazily in onPageFinished and refreshed in onInsert. Its flushTimeMillisecond drives
     * the 3000-second staleness check.
     */
    public Account account = null;
    String redirectUrl;
    /**
     * Set only by the staleness check in onPageFinished, and cleared by either ListChangeListener
     * outcome.
     */
    boolean needReload;
}
