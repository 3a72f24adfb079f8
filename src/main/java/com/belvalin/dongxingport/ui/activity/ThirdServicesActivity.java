/*
 * Hosts an outside web page. It reads the URL and title from the intent and styles the bar like
 * the other screens. It then sets up a WebView with JavaScript, DOM storage and file access, whose
 * chrome client drives the progress bar and file picking. Picker results return through
 * onActivityResult. The WebView is resumed, paused and destroyed along with the activity.
 */
package com.belvalin.dongxingport.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvalin.dongxingport.R;
import com.oblatec.core.activity.SuperBarActivity;

import unnamed.FileChooserChromeClient;
import unnamed.StatusBarHelper;
import unnamed.TopBarHelper;

/**
 * A partner service from the Mine tab's grid: its page ("services_url") in a WebView under a bar
 * titled "services_title"; pages may pick files through FileChooserChromeClient.
 */
public class ThirdServicesActivity extends SuperBarActivity implements TopBarHelper.BarListener {

    private WebView webView;
    private FileChooserChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBar(this, false, R.color.i5, true);
        setContentView(R.layout.activity_third_services);
        showContentView();
        // Both extras come from the screen that started this one; the title goes straight to the
        // bar.
        String url = getIntent().getStringExtra("services_url");
        String title = getIntent().getStringExtra("services_title");
        TopBarHelper titleBar = new TopBarHelper();
        titleBar.show(this, barView, true, title, "", false, 0, null, this);
        ((RelativeLayout) barView.findViewById(R.id.wn)).setBackground(getResources().getDrawable(R.color.i5));
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a4);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleBar.getBackView().setCompoundDrawables(drawable, null, null, null);
        titleBar.getTitleView().setTextColor(getResources().getColor(R.color.f3));

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.third_services_progress);
        webView = (WebView) findViewById(R.id.third_services_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client gets the activity, so it can start the picker, and the progress bar,
        // so it can show load progress.
        chromeClient = new FileChooserChromeClient(this, progressBar);
        webView.setWebChromeClient(chromeClient);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key on the WebView, not only back, cancels a pending file chooser before the
                // key is looked at.
                chromeClient.cancelFileChooser();
                // Back steps through page history while there is some. Down and up are both
                // consumed but only down navigates, so one press goes back one page. With no
                // history, false lets the activity handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, because the chrome client started the picker and hands the
        // chosen files to the page.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops work such as animations while the screen is
        // hidden.
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView, so nothing may use it after this point.
        webView.destroy();
    }

    @Override
    public void back(View v) {
        finish();
        // Same exit as the other bar screens: no enter animation, anim z on the way out.
        overridePendingTransition(0, R.anim.z);
    }

    @Override
    public void onPrimaryClick() {

    }
}
