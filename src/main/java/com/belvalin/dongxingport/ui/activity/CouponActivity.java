/*
 * Shows a coupon or mall web page full screen in a WebView and links it to the app's login and
 * payment flows. The page URL and title come from the launching Intent. Tapping the confirm button
 * copies the current auth token into a cookie for that URL and only then loads the page. Links the
 * page opens are either loaded in place or handed to the Alipay or WeChat apps. The page can start
 * a WeChat payment through a JavaScript bridge, and the result comes back as an EventBus event
 * that sends the WebView to the redirect address the page supplied.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.oblatec.core.activity.SuperActivity;

import java.net.URISyntaxException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.AuthInterceptor;
import unnamed.CouponPresenter;
import unnamed.FileChooserChromeClient;
import unnamed.ListChangeListener;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.UserService;
import unnamed.WeChatShare;

/**
 * Screen whose presenter reloads the account after the page finishes loading. The
 * ListChangeListener callbacks tell it when to refresh the account and cookies.
 */
@RequiresPresenter(CouponPresenter.class)
public class CouponActivity extends SuperActivity<CouponPresenter> implements ListChangeListener{

    @BindView(R.id.an)
    WebView mWebView;


    @BindView(R.id.ao)
    LinearLayout mLinearLayout;

    @BindView(R.id.ap)
    ProgressBar mProgressBar;

    @BindView(R.id.ah)
    ImageView bgIV;

    @BindView(R.id.ak)
    ImageButton okIB;

    @BindView(R.id.al)
    LinearLayout tipLL;

    @BindView(R.id.am)
    TextView titleTv;

    /**
     * Address from the "link" extra. It is the page to load, the URL the token cookie is set for,
     * and the host the payment bridge compares against.
     */
    String linkUrl;
    String pageTitle;
    /**
     * Created in initWebView, so onActivityResult and the key listener rely on onCreate having run
     * first.
     */
    FileChooserChromeClient chromeClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ak);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy. Without it the activity would never receive the
        // "mall_wx_pay_ok" event.
        EventBus.getDefault().register(this);
        showContentView();
        // Either extra may be null. A null title just leaves the title view empty.
        linkUrl=getIntent().getStringExtra("link");
        pageTitle=getIntent().getStringExtra("title");
        titleTv.setText(this.pageTitle);
        initWebView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView!=null){
            mWebView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregistering here stops the bus from holding and calling back into a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        if (mWebView!=null){
            // releaseWebView then detaches the view from its parent and clears the field. Later
            // null checks therefore skip the WebView.
            mWebView.destroy();
            releaseWebView();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ak, R.id.aj, R.id.ai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ak:
                // The cookie is written before loadUrl so the first request for the page already
                // carries the token. The web area is shown and the tip panel hidden.
                syncCookies();
                mWebView.loadUrl(linkUrl);
                mLinearLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                tipLL.setVisibility(View.GONE);
                break;
            // Both of these buttons close the screen.
            case R.id.aj:
                finish();
                break;
            case R.id.ai:
                finish();
                break;
        }
    }

    /**
     * Set by the bridge's setMallWXPay and read by wxPayFinish. A payment has to be requested
     * through the bridge before a success event can redirect anywhere.
     */
    String payRedirectUrl;

    @Subscriber(tag = "mall_wx_pay_ok")
    public void wxPayFinish(Object obj){
        // The event payload is expected to be a number in text form, and 0 means success. Any
        // other number shows the failure toast. Non-numeric text makes parseInt throw.
        int errorCode=Integer.parseInt(obj.toString());
        if (errorCode==0){
            mWebView.loadUrl(payRedirectUrl);
        }else {
            ToastUtil.show(this,getString(R.string.pn));
        }
    }


    Account account;
    @Override
    public void onInsert(final Object data, int index) {
        // Only index 100 is handled. It re-reads the account and rewrites the token cookie. The
        // other list callbacks below do nothing.
        if (index==100){
            account  = UserService.getInstance().getAccount();
            syncCookies();
        }
    }


    @Override
    public void onRemoveAt(int index) {

    }

    @Override
    public void onAdd(Object data) {

    }

    @Override
    public void onUpdate(Object data, int index) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //选择图片
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result of the picker launched by the chrome client back to it, so the page's
        // file input receives the chosen file.
        chromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();

        // 设置 user agent
        String userAgent = webSettings.getUserAgentString();
        // The marker is appended with no separator. For example, "... Mobile Safari/537.36"
        // becomes "... Mobile Safari/537.36dxkaagentbrowser".
        mWebView.getSettings().setUserAgentString(userAgent + "dxkaagentbrowser");

        // 设置排版算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //可以访问本地文件
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存模式 LOAD_NO_CACHE 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // 开启 database storage
        webSettings.setDatabaseEnabled(true);


        //设置JS接口
        final Object jsBridge=createJsBridge();
        // Page scripts reach the bridge as window.dongXingPortMall, for example
        // dongXingPortMall.setMallWXPay(json).
        mWebView.addJavascriptInterface(jsBridge,"dongXingPortMall");
        // The bar stays hidden until the confirm button starts the first load.
        mProgressBar.setVisibility(ProgressBar.GONE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The page now shown, which the payment bridge checks.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the WebView load web links itself. Every other scheme falls
                // through and ends with true, so the WebView never tries to load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                //打开客户端调起支付宝的代码
                if (url.startsWith("alipays://") || url.contains("startApp")) {
                    // If the app is missing, a toast is shown and the link is consumed without
                    // starting anything.
                    if (!ToastUtil.isAlipayInstalled(CouponActivity.this)){
                        ToastUtil.show(CouponActivity.this,getString(R.string.ez));
                        return true;
                    }
                    // The URL is parsed as an intent: URI. It is marked BROWSABLE and its
                    // component and selector are cleared, so it resolves only as a browsable link
                    // and not to a component named in the URL. A malformed URI is only logged.
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(
                                url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        LogUtil.logError(e);
                    }
                }

                // Same handling as the Alipay case, but for WeChat links.
                if (url.startsWith("weixin://")){
                    if (!ToastUtil.isWeChatInstalled(CouponActivity.this)){
                        ToastUtil.show(CouponActivity.this,getString(R.string.f1));
                        return true;
                    }
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(
                                url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        LogUtil.logError(e);

                    }
                }

                // Non-http links are always consumed, including schemes neither branch recognised.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // With background data turned off, the page area is hidden instead of showing a
                // partly loaded page.
                if (!NetworkUtils.isBackgroundDataEnabled(CouponActivity.this)) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                }else {
                    if (mProgressBar!=null){
                        mProgressBar.setProgress(0);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    if (account == null) {
                        account = UserService.getInstance().getAccount();
                    }

                    // Seconds since the account was last refreshed. For example, a refresh 55
                    // minutes ago gives 3300 seconds, which is at least 3000 and triggers a
                    // reload. A refresh 40 minutes ago gives 2400 seconds and does not.
                    long seconds = (System.currentTimeMillis() - account.flushTimeMillisecond) / 1000;// 距上次刷新的秒数
                    if (seconds >= 3000) {
                        String token = AuthInterceptor.authToken;
                        if (token!=null&&!token.equals("")){
                            accessToken=token;
                            getPresenter().loadAccount();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                //断网或者网络连接超时
                super.onReceivedError(view, request, error);
                // On any load error the progress bar and the page are hidden.
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);

            }
        });

        // Given the progress bar so that it can drive the loading progress. The same instance
        // handles file-chooser results in onActivityResult.
        chromeClient=new FileChooserChromeClient(this,mProgressBar);
        mWebView.setWebChromeClient(chromeClient);

        // 设置返回键优先级
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下键时回调
                //强制关闭 WEB 选择文件
                chromeClient.cancelFileChooser();
                // Any key event first cancels a pending file chooser. Back with history goes back
                // only on key-down, but both key-down and key-up are consumed, so the activity
                // does not also close.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mWebView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Copied from the auth token just before the presenter reloads the account after a page
     * finishes.
     */
    public String accessToken;
    private boolean syncCookies() {


        // With no token there is nothing to write, so the cookie jar is left unchanged.
        if (AuthInterceptor.authToken==null||AuthInterceptor.authToken.equals("")){
            return false;
        }

        // Removes the first seven characters, the length of "Bearer ". For example, "Bearer
        // abc123" gives "abc123". A token shorter than seven characters makes substring throw.
        String token=AuthInterceptor.authToken.substring("Bearer ".length(),
                AuthInterceptor.authToken.length());
        String cookieValue="dxka_mall_access_token="+token;

        CookieManager cookieManager = CookieManager.getInstance();


        // Newer platforms clear session cookies asynchronously and persist the change with flush.
        // Older ones use the synchronous call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();

        } else {
            cookieManager.removeSessionCookie();
        }
        cookieManager.setAcceptCookie(true);
        // All cookies are removed before the new one is written. Only the token cookie for linkUrl
        // remains.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(linkUrl, cookieValue);

        // Needed on older platforms to write the cookie store to disk. Newer platforms persist
        // through CookieManager itself.
        CookieSyncManager.createInstance(this).sync();
        return true;
    }



    /**
     * Written on the UI thread by doUpdateVisitedHistory and read by the bridge on the WebView's
     * JavaScript thread. volatile makes the latest page address visible there.
     */
    private volatile String pageUrl;

    private Object createJsBridge() {
        final Object bridge=new Object(){
            @JavascriptInterface
            public String jsCallAndroidToken() {
                return "JavaScript调用无参数的Java方法";
            }
            @JavascriptInterface
            public void jsCallAndroidNoReturnValue() {

            }

            @JavascriptInterface
            public String jsCallJavaWithParams(String content){
                return "JavaScript调用带参数的Java方法"+content;
            }

            @JavascriptInterface
            public void javaCallJavaScript(){
                // loadUrl must run on the UI thread, so the bridge posts it there instead of
                // calling it directly.
                CouponActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public  void run() {
                        // 调用javascript的show()方法
                        mWebView.loadUrl("javascript:show()");
                    }
                });
            }

            @JavascriptInterface
            public void javaCallJavaScriptWithParams(final String param1, final String param2){
                // The two arguments are placed into the script exactly as received, with no
                // quoting or escaping.
                CouponActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public  void run() {
                        // 调用javascript的initialize()方法
                        mWebView.loadUrl("javascript:initialize(" + param1 + "," + param2 + ")");

                    }
                });

            }
            @JavascriptInterface
            public void setMallWXPay(String methodName){
                // Only a page of the coupon's own https site may ask for a payment.
                Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
                if (!"https".equals(page.getScheme()) || !Uri.parse(linkUrl).getHost().equals(page.getHost())) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                // The argument is a JSON object. It needs "method", "payment", "redirect_url" and
                // a "params" object holding appid, partnerid, prepayid, package, noncestr,
                // timestamp and sign. A missing key makes get return null, and reading it then
                // throws.
                JsonObject rootObj=gson.fromJson(methodName,JsonObject.class);
                String method=rootObj.get("method").getAsString();
                String payment=rootObj.get("payment").getAsString();
                payRedirectUrl=rootObj.get("redirect_url").getAsString();
                JsonObject paramsObj=rootObj.get("params").getAsJsonObject();
                String gatewayappid=paramsObj.get("appid").getAsString();
                String partnerid=paramsObj.get("partnerid").getAsString();
                String prepayid=paramsObj.get("prepayid").getAsString();
                String gatewaypackage=paramsObj.get("package").getAsString();
                String noncestr=paramsObj.get("noncestr").getAsString();
                String timestamp=paramsObj.get("timestamp").getAsString();
                String sign=paramsObj.get("sign").getAsString();
                WeChatShare weChatShare=WeChatShare.getInstance();
                // The outcome arrives later as the "mall_wx_pay_ok" event handled by wxPayFinish.
                weChatShare.sendPayRequest(gatewayappid,partnerid,prepayid,noncestr,
                        timestamp,gatewaypackage,sign);

            }
        };
        return bridge;
    }

    // 转义后再拼入 JS 单引号字符串
    private static String escapeJs(String value) {
        // null is passed through, so a null argument ends up as the literal text null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first, so the backslashes added for quotes are not doubled
        // again. For example, it's\ becomes it\'s\\ and stays inside one single-quoted JS string.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void encryptWithJs(String dataString,String keyString){
        // evaluateJavascript exists only from KitKat. On older versions the call does nothing. The
        // callback receives the result as a JSON-encoded string.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            String script="CryptoJS.AES.encrypt('" + escapeJs(dataString)
                    + "','" + escapeJs(keyString) + "')";
            mWebView.evaluateJavascript(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    handleResult((String)o);
                }

                public void handleResult(String result){

                }
            });
        }
    }

    /**
     * May be called from any thread, because the load is posted to the UI thread. Each argument is
     * escaped and single-quoted before being joined into the call.
     */
    public void initializeJavascript(final String param1, final String param2, final String param3){
        this.runOnUiThread(new Runnable() {
            @Override
            public  void run() {
                // 调用javascript的initialize()方法
                mWebView.loadUrl("javascript:initialize('" + escapeJs(param1) + "','"
                        + escapeJs(param2) + "','" + escapeJs(param3) + "')");
            }
        });

    }
    public  void releaseWebView(){

        // The WebView is detached from its parent before destroy, and the field is nulled. A
        // second call finds null and returns.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

}
