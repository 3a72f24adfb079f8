/*
 * Shows the mall web site in a WebView and ties it to the app's login token. When the fragment
 * becomes visible, it sends the user to LoginActivity if there is no user info or token; otherwise
 * it asks the presenter to refresh the token. A later onInsert call with code 100 writes the token
 * into a cookie and loads the mall page, while onRemoveAt with code 101 swaps in the failure text
 * and reload button. Mall pages call back through a JavaScript bridge to start a WeChat payment,
 * and the "mall_wx_pay_ok" event then loads the redirect URL saved from that request.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.Account;
import com.belvalin.dongxingport.ui.activity.LoginActivity;
import com.oblatec.core.fragment.ICQLazyFragment;

import java.net.URISyntaxException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import unnamed.LogUtil;
import unnamed.AuthInterceptor;
import unnamed.ListChangeListener;
import unnamed.OnItemChildActionListener;
import unnamed.UserService;
import unnamed.AccountRequests;
import unnamed.FileChooserChromeClient;
import unnamed.RequiresPresenter;
import unnamed.ToastUtil;
import unnamed.MainMallPresenter;
import unnamed.WeChatShare;

/**
 * The annotation and the generic type make getPresenter() return a MainMallPresenter for the
 * refreshToken calls; ListChangeListener is implemented to receive the onInsert and onRemoveAt
 * result codes.
 */
@RequiresPresenter(MainMallPresenter.class)
public class MainMallFragment extends ICQLazyFragment<MainMallPresenter> implements ListChangeListener, OnItemChildActionListener {
    /**
     * Set by onPageFinished when the account's token is old. It makes the next onInsert(…, 100)
     * re-read the account and reload instead of resetting the views, and onRemoveAt(…, 101) clears
     * it.
     */
    boolean needReload;
    /**
     * Becomes true the first time the fragment is shown and is never set back to false here;
     * onViewCreated starts a token refresh only once it is true.
     */
    public boolean userVisible;
    public String accessToken;
    @BindView(R.id.qj)
    WebView mWebView;
    private Unbinder unbinder;
    @BindView(R.id.kc)
    ProgressBar mProgressBar;
    @BindView(R.id.kb)
    TextView failTv;
    @BindView(R.id.kd)
    TextView reloadTv;
    /**
     * Read lazily from UserService; its flushTimeMillisecond drives the token age check in
     * onPageFinished.
     */
    public Account account = null;
    /**
     * Taken from the last setMallWXPay request; wxPayFinish loads it when the payment result is 0.
     */
    String wxRedirectUrl;

    public MainMallFragment() {
        super(R.layout.dv, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        // Pairs with the unregister in onFragmentDestroyView, so the tagged subscriber methods
        // only receive events while the view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showContentView();
        // initWebView needs the ButterKnife-bound views from onCreateView, so it can run only
        // after the view exists.
        initWebView();

        // If the fragment was already marked visible, the token refresh starts here too; a null or
        // empty token skips it.
        if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("") && userVisible) {
            accessToken = AuthInterceptor.authToken;
            getPresenter().refreshToken();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // The null check covers the time after releaseWebView has cleared the field.
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            // releaseWebView also detaches the view from its parent and clears the field, so later
            // null checks skip it.
            releaseWebView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onInsert(Object o, int i) {
        // Only code 100 is handled; any other value is ignored.
        if (i == 100) {
            // After a refresh triggered by token age, the page is already visible, so only the
            // account is re-read (giving onPageFinished a fresh flushTimeMillisecond) before the
            // cookie and page are reloaded.
            if (needReload) {
                needReload = false;
                account = UserService.getInstance().getAccount();
                syncCookies();
                mWebView.loadUrl("https://mall.example");
            } else {
                // Otherwise the failure views set by onRemoveAt are hidden, the progress bar is
                // shown and the page loads again with a fresh cookie.
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    failTv.setVisibility(View.GONE);
                    reloadTv.setVisibility(View.GONE);
                    mWebView.removeAllViews();
                    syncCookies();
                    mWebView.loadUrl("https://mall.example");
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = isVisibleToUser;
            // A missing user record or an empty token sends the user to LoginActivity, with an
            // extra marking the mall fragment as the source.
            if (AccountRequests.getInstance().getUserInfo() == null || (AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals(""))) {
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("uiType", "from_mall_fragment"));
                // Called right after startActivity, so the enter animation applies to the login
                // screen, with no exit animation.
                getActivity().overridePendingTransition(R.anim.y, 0);
            } else {
                if (getActivity() != null && (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals(""))) {
                    if (mWebView != null) {
                        mWebView.onResume();
                    }
                    accessToken = AuthInterceptor.authToken;
                    getPresenter().refreshToken();
                }
            }
        } else {
            // Hiding the tab pauses the WebView; it resumes when the tab is shown again with a
            // valid token, or in onFragmentResume.
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    @OnClick({R.id.ka, R.id.kd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ka:
                // Posts an empty payload under the "to_fragment_home_from_mall" tag for whichever
                // subscriber listens to it.
                EventBus.getDefault().post("", "to_fragment_home_from_mall");
                break;
            case R.id.kd:
                // The reload button only restarts the token refresh; the page itself reloads when
                // onInsert is later called with 100.
                if (AuthInterceptor.authToken != null && !AuthInterceptor.authToken.equals("")) {
                    accessToken = AuthInterceptor.authToken;
                    getPresenter().refreshToken();
                }
                break;
        }
    }

    @Subscriber(tag = "re_load_mall")
    public void reloadURL(Object o) {
        // syncCookies returns false when there is no token; in that case the views and page stay
        // as they are.
        if (syncCookies()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            failTv.setVisibility(View.GONE);
            reloadTv.setVisibility(View.GONE);
            mWebView.loadUrl("https://mall.example");
        }
    }

    @Subscriber(tag = "mall_wx_pay_ok")
    public void wxPayFinish(Object o) {
        // The payload is parsed from its string form, so a non-numeric payload throws
        // NumberFormatException; 0 loads the saved redirect URL, and any other value shows a
        // toast.
        int result = Integer.parseInt(o.toString());
        if (result == 0) {
            mWebView.loadUrl(wxRedirectUrl);
        } else {
            ToastUtil.showToast((Context) getActivity(), getString(R.string.pn));
        }
    }

    /*===========================webView客户端代码=========================================*/
    FileChooserChromeClient webChromeClient;

    /**
     * File chooser results started by FileChooserChromeClient come back to the fragment and are
     * forwarded here; webChromeClient is set only in initWebView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        webChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();

        String userAgentString = webSettings.getUserAgentString();
        // Appends the marker with no space, e.g. "… Safari/537.36" becomes "…
        // Safari/537.36dxkaagentbrowser".
        mWebView.getSettings().setUserAgentString(userAgentString + "dxkaagentbrowser");
        /**
         * 设置布局算法
         * LayoutAlgorithm.SINGLE_COLUMN  布局算法单列，
         * LayoutAlgorithm.NORMAL 所有元素正常渲染
         */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //启用js
        webSettings.setJavaScriptEnabled(true);
        //开启DOM storage
        webSettings.setDomStorageEnabled(true);
        //默认文本编码名称
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置允许访问文件
        webSettings.setAllowFileAccess(true);
        // 设置默认的缩放值
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // 设置webView的渲染优先级别
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);

        Object jsBridge = createJsBridge();
        // Exposes the bridge to page scripts as window.dongXingPortMall; only methods annotated
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(jsBridge, "dongXingPortMall");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, http resources may load inside https pages; earlier versions
            // keep the WebView default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The bar starts hidden; FileChooserChromeClient receives it, and onPageFinished hides it
        // again after each load.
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
                // http and https links return false, so the WebView loads them itself; every other
                // scheme returns true and is never loaded inside the WebView.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    if (url.startsWith("alipays://") || url.contains("startApp")) {
                        if (ToastUtil.isAlipayInstalled((Context) getActivity())) {
                            try {
                                // Turns the link into an intent. The BROWSABLE category plus the
                                // cleared component and selector limit it to activities that
                                // accept browser links, not a component named in the URI; a
                                // malformed URI is only logged.
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    intent.setSelector(null);
                                }
                                getActivity().startActivity(intent);
                            } catch (URISyntaxException e) {
                                LogUtil.logError(e);
                            }
                        } else {
                            ToastUtil.showToast((Context) getActivity(), getString(R.string.ez));
                            return true;
                        }
                    }
                    if (url.startsWith("weixin://")) {
                        if (ToastUtil.isWeChatInstalled(getActivity())) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    intent.setSelector(null);
                                }
                                getActivity().startActivity(intent);
                            } catch (URISyntaxException e) {
                                LogUtil.logError(e);
                            }
                        } else {
                            ToastUtil.showToast((Context) getActivity(), getString(R.string.f1));
                            return true;
                        }
                    }
                    return true;
                }
                return false;

            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                }
                if (account == null)
                    account = UserService.getInstance().getAccount();

                // Elapsed milliseconds are divided by 1000 and compared with 3000 seconds, so
                // 3,000,000 ms gives 3000 and triggers a refresh, while 2,999,999 ms gives 2999
                // and does not.
                if ((System.currentTimeMillis() - account.flushTimeMillisecond) / 1000 >= 3000L) {
                    if (AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals(""))
                        return;
                    accessToken = AuthInterceptor.authToken;
                    // needReload makes the following onInsert(…, 100) reload the page and re-read
                    // the account.
                    needReload = true;
                    getPresenter().refreshToken();
                }
            }
        });
        webChromeClient = new FileChooserChromeClient(this, mProgressBar);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key press first dismisses an open file chooser.
                webChromeClient.cancelFileChooser();
                // When the page has history, Back is consumed on both down and up, but goBack runs
                // only on ACTION_DOWN, so one press steps back once; without history, the key
                // passes to the activity.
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
     * Returns false without touching cookies when no token exists. Otherwise it drops every
     * existing cookie, so afterwards the WebView holds only the token cookie for the mall URL.
     */
    private boolean syncCookies() {
        if (AuthInterceptor.authToken == null || AuthInterceptor.authToken.equals("")) {
            return false;
        }
        // Expects authToken to start with the 7-character "Bearer " prefix and keeps the rest:
        // "Bearer abc123" gives "dxka_mall_access_token=abc123". A token shorter than 7 characters
        // throws StringIndexOutOfBoundsException.
        String token = "dxka_mall_access_token=" + AuthInterceptor.authToken.substring("Bearer ".length(), AuthInterceptor.authToken.length());
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and later use the asynchronous removal followed by flush; older versions use the
        // legacy synchronous call.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
        }
// 允许接受Cookie
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie("https://mall.example", token);
        // Pushes the new cookie to storage through the legacy sync manager used before API 21.
        CookieSyncManager.createInstance(getActivity()).sync();
        return true;
    }
    /*js交互的代码*/

    private volatile String pageUrl;

    /**
     * Bridge methods run on a WebView background thread, not the UI thread. That is why pageUrl is
     * volatile and why methods touching mWebView post to runOnUiThread.
     */
    private Object createJsBridge() {
        return new Object() {
            @JavascriptInterface
            public void setMallWXPay(String param) {
                // Only a page of the mall's own https site may ask for a payment.
                Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
                // Requests from any page other than https on this host are ignored; a null pageUrl
                // parses as an empty URI with no scheme and is rejected too.
                if (!"https".equals(page.getScheme()) || !"mall.example".equals(page.getHost())) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                // The JSON must carry redirect_url, method, payment and a params object with all
                // seven keys read below; for a missing key, get() returns null and the call
                // throws.
                JsonObject jsonObject = gson.fromJson(param, JsonObject.class);
                String method = jsonObject.get("method").getAsString();
                String payment = jsonObject.get("payment").getAsString();
                // Stored before the request is sent, so the later "mall_wx_pay_ok" event can load
                // it.
                wxRedirectUrl = jsonObject.get("redirect_url").getAsString();

                JsonObject paramsJsonObject = jsonObject.get("params").getAsJsonObject();
                String appid = paramsJsonObject.get("appid").getAsString();
                String partnerid = paramsJsonObject.get("partnerid").getAsString();
                String prepayid = paramsJsonObject.get("prepayid").getAsString();
                String packageX = paramsJsonObject.get("package").getAsString();
                String noncestr = paramsJsonObject.get("noncestr").getAsString();
                String timestamp = paramsJsonObject.get("timestamp").getAsString();
                String sign = paramsJsonObject.get("sign").getAsString();
                // The argument order differs from the read order: noncestr and timestamp come
                // before package.
                WeChatShare.getInstance().sendPayRequest(appid, partnerid, prepayid, noncestr, timestamp, packageX, sign);
            }


            @JavascriptInterface
            public String jsCallJavaWithParams(String params) {
                // Returns a fixed Chinese prefix with params appended and has no other effect.
                String text = "JavaScript调用带参数的Java方法" + params;
                return text;
            }

            @JavascriptInterface
            public String jsCallAndroidToken() {
                // Returns only a fixed text and reads no token.
                String text = "JavaScript调用无参数的Java方法";
                return text;
            }

            @JavascriptInterface
            public void javaCallJavaScript() {
                // WebView may only be touched on the UI thread, so the call to the page's show()
                // function is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:show()");
                    }
                });
            }

            @JavascriptInterface
            public void javaCallJavaScriptWithParams(final String content, final String isToUI) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both arguments go in unquoted, so the page receives them as JavaScript
                        // expressions; callJsInitialize instead escapes and quotes its arguments.
                        mWebView.loadUrl("javascript:initialize(" + content + "," + isToUI + ")");
                    }
                });
            }

            @JavascriptInterface
            public void jsCallAndroidNoReturnValue() {

            }
        };
    }

    // 转义后再拼接到JS单引号字符串中
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the ones added for quotes and line breaks are not
        // doubled again. For example, it's followed by a newline becomes it\'s\n; null becomes
        // "null" through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void encryptWithJs(String text, String passwd) {
        // evaluateJavascript exists only from API 19, so on older devices nothing runs and no
        // callback fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Needs CryptoJS defined in the current page; the result reaches onReceiveValue on the
            // UI thread as a JSON-encoded string.
            mWebView.evaluateJavascript("CryptoJS.AES.encrypt('" + escapeJs(text) + "','" + escapeJs(passwd) + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果
                    handleValue(value);
                }

                public void handleValue(String value) {

                }
            });
        }
    }

    public void callJsInitialize(final String menuName, final String userName, final String userId) {
        // Posted to the UI thread so it can be called from any thread; each argument is escaped
        // and wrapped in single quotes.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:initialize('" + escapeJs(menuName) + "','" + escapeJs(userName) + "','" + escapeJs(userId) + "')");
            }
        });
    }

    /**
     * Removes the children and detaches the view from its parent before destroying it; the view
     * must have a parent, since getParent() is cast directly. Nulling mWebView makes later null
     * checks skip it.
     */
    public void releaseWebView() {
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onRemoveAt(int i) {
        // Only code 101 is handled. It swaps the WebView and progress bar for the failure text and
        // reload button, and clears needReload so the next onInsert(…, 100) restores the views.
        if (i == 101) {
            failTv.setVisibility(View.VISIBLE);
            reloadTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            needReload = false;
        }
    }

    /**
     * The remaining listener callbacks do nothing; only onInsert and onRemoveAt react.
     */
    @Override
    public void onUpdate(Object o, int i) {

    }

    @Override
    public void onAdd(Object o) {

    }

    @Override
    public void onItemChildClick(View view, int position, Object data, Object tag, int type) {

    }

    @Override
    public void onItemChildLongClick(View view, int position, Object data, Object tag, int type) {

    }
}
