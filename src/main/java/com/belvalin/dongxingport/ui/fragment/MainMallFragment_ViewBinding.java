/*
 * Binds a MainMallFragment to its layout. The constructor finds the web view, progress bar,
 * failure text and reload text in `source` and stores them in the target's fields. It then
 * attaches debounced click listeners to the reload text and to a second view, and both forward to
 * `target.onViewClicked`. `unbind` undoes all of this and clears `target`, so a second call
 * throws.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class MainMallFragment_ViewBinding<T extends MainMallFragment> implements Unbinder {
    protected T target;

    /**
     * Both view references are kept only so `unbind` can detach their listeners. The second view
     * is never exposed as a field on the target.
     */
    private View reloadTvView;
    private View homeButtonView;

    @UiThread
    public MainMallFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.qj, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.kc, "field 'mProgressBar'", ProgressBar.class);
        target.failTv = Utils.findRequiredViewAsType(source, R.id.kb, "field 'failTv'", TextView.class);
        // One lookup serves both the field and the click listener, which is why its error
        // description names both.
        view = Utils.findRequiredView(source, R.id.kd, "field 'reloadTv' and method 'onViewClicked'");
        target.reloadTv = Utils.castView(view, R.id.kd, "field 'reloadTv'", TextView.class);
        reloadTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ka, "method 'onViewClicked'");
        homeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // `target` is nulled at the end of `unbind`, so a repeated call fails here instead of
        // dereferencing the already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mProgressBar = null;
        target.failTv = null;
        target.reloadTv = null;

        reloadTvView.setOnClickListener(null);
        reloadTvView = null;
        homeButtonView.setOnClickListener(null);
        homeButtonView = null;

        this.target = null;
    }
}
