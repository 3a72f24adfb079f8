/*
 * Reports each scroll change to a listener as reaching the bottom, reaching the top, or an
 * ordinary scroll, calling exactly one of the three methods with the same offsets.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Description:能监听滚动到顶部或到一端的webview
 */

public class SrcollListenerWebView extends WebView {

    private ScrollListener scrollListener;

    public interface ScrollListener {

        void onScrolled(int l, int t, int oldl, int oldt);

        void onScrolledToTop(int l, int t, int oldl, int oldt);

        void onScrolledToBottom(int l, int t, int oldl, int oldt);
    }

    public SrcollListenerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height is in CSS pixels, so multiplying by the scale gives the page's on-screen
        // height; e.g. 1000 × 2.0 = 2000 against view height 800 plus scrollY 1200 is within 1, so
        // this counts as the bottom.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            scrollListener.onScrolledToBottom(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            scrollListener.onScrolledToTop(l, t, oldl, oldt);
        } else {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
