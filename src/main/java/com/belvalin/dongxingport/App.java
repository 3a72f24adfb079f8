/*
 * Sets up process-wide state for the app: a static initializer registers default pull-to-refresh
 * header and footer factories, and onCreate publishes the instance and context in static fields,
 * starts helpers, restores the account token and registers the WeChat API. The display language is
 * stored in the private "language_pref" SharedPreferences under "language_pref_key". saveLanguage
 * writes it. attachBaseContext, onCreate and onConfigurationChanged read it back and apply it as
 * the locale, and getSystemLanguage maps it to the interface language code.
 */
package com.belvalin.dongxingport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import com.oblatec.core.activity.SystemApplication;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.CrashHandler;
import unnamed.UserService;
import unnamed.BuglyHelper;
import unnamed.CacheModel;
import unnamed.LanguageUtils;
import unnamed.AppLog;
import unnamed.ToastUtil;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class App extends SystemApplication{

    /**
     * Set in onCreate and null before that, so getAppContext and loadLanguage must not be used
     * earlier.
     */
    private static Context appContext;
    public static App instance;


    public static IWBAPI weiboApi;

    public String language;

    public static String languageCode;

    public static IWXAPI wxApi;

    static {
        // Runs once when the class loads, before any screen inflates a SmartRefreshLayout, so the
        // two factories below become the defaults for layouts that set no header or footer of
        // their own.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout refreshLayout) {
                refreshLayout.setPrimaryColorsId(R.color.fr, android.R.color.white);//全局设置主题颜色
                refreshLayout.setRefreshHeader(new MaterialHeader(context).setShowBezierWave(true));
                return (RefreshHeader) new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//返回一个新的样式经典的指示器
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //设置 Footer 为 球脉冲 样式
                layout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }


    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }



    /**
     * Reads through appContext, so calling it before onCreate fails with a NullPointerException;
     * each call also refreshes the static languageCode.
     */
    public static String loadLanguage() {
        languageCode = readLanguagePref(appContext);
        return languageCode;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so any code reached below through getInstance, getAppContext or
        // loadLanguage sees this object and context.
        instance = this;
        appContext = this;
        CacheModel.setAppContext(this);
        ToastUtil.init(this);
        applyLanguage();
        // The auth token is restored only when a saved account exists; a signed-out start skips
        // it.
        if (UserService.getInstance().getAccount() != null) {
            UserService.getInstance().applyAuthToken(UserService.getInstance().getAccount());
        }
        initWeChat();
        initServices();
        BuglyHelper.initBugly(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, while appContext is still null, so the
        // preference is read from newBase and the locale is wrapped into the base context itself.
        super.attachBaseContext(LanguageUtils.attachLanguage(newBase, readLanguagePref(newBase)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale on every configuration change so the app keeps its chosen
        // language over the new configuration.
        applyLanguage();
    }

    /**
     * 读取应用配置的语言并使用该语言替换系统默认语言
     */
    private void applyLanguage() {
        LanguageUtils.applyLocale(this, LanguageUtils.getLocale(readLanguagePref(this)));
    }

    /**
     * 读取保存的语言设置
     */
    private static String readLanguagePref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        // Falls back to "zh" when nothing has been saved yet, so a first run uses Chinese.
        String language = sp.getString("language_pref_key", "zh"); // 获取xml中的值
        AppLog.logError("语言language   语言language:" + language);
        return language;
    }

    /**
     * 保存语言设置值
     */
    public static void saveLanguage(Context context, String language) {
        SharedPreferences sp = context.getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language_pref_key", language);
        // commit writes synchronously, so a readLanguagePref or loadLanguage call right after this
        // already sees the new value.
        editor.commit();
        AppLog.logError("设置系统语言：  language语言：" + language  );
    }

    /**
     * 获取接口系统语言
     */
    public static String getSystemLanguage() {
        // Matches case-insensitively: "zh" or "ZH" gives "zh-CN", "en" or "EN" gives "en", and any
        // other value such as "fr" falls back to "zh-CN".
        String language = "zh-CN";
        String saveLanguage = loadLanguage();
        if (saveLanguage.equalsIgnoreCase("zh")) {
            language = "zh-CN";
        } else if (saveLanguage.equalsIgnoreCase("en")) {
            language = "en";
        }else{
            language = "zh-CN";
        }
        AppLog.logError("获取系统语言：  language语言：" + language +"，未匹配时:" + loadLanguage() );
        return language;

    }


    private void initServices() {
        CrashHandler.getInstance().init(getApplicationContext());
    }

    private void initNotifications() {
    }

    private void initWeChat() {
        // Stores the created API in the static wxApi, which stays null until onCreate reaches this
        // step.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initPush() {
    }

    private void initAnalytics() {
    }
}
