/*
 * Copies views from a source hierarchy into a CouponActivity's fields and sends clicks on three of
 * those views to its onViewClicked(View). The constructor looks each view up by id and fails if a
 * required one is absent. It keeps the three clickable views in its own fields so unbind can
 * detach their listeners after the target's fields are cleared. unbind may run only once, because
 * a second call finds target null and throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
    protected T target;

    /**
     * Held here because unbind must clear their listeners; backView and closeView have no field on
     * the target at all.
     */
    private View okView;
    private View backView;
    private View closeView;

    @UiThread
    public CouponActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tipLL = Utils.findRequiredViewAsType(source, R.id.al, "field 'tipLL'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.am, "field 'titleTv'", TextView.class);
        target.bgIV = Utils.findRequiredViewAsType(source, R.id.ah, "field 'bgIV'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.ap, "field 'mProgressBar'", ProgressBar.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ao, "field 'mLinearLayout'", LinearLayout.class);
        View view;
        // This view is both the okIB field and a click source, so it is found once untyped, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.ak, "field 'okIB' and method 'onViewClicked'");
        target.okIB = Utils.castView(view, R.id.ak, "field 'okIB'", ImageButton.class);
        okView = view;
        // Butter Knife's debouncing listener drops clicks that come in too quickly after another;
        // the clicked view is forwarded so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.an, "field 'mWebView'", WebView.class);
        // Looked up only to attach a click listener; the target gets no field for this view.
        view = Utils.findRequiredView(source, R.id.aj, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ai, "method 'onViewClicked'");
        closeView = view;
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
        // A null target means unbind already ran, so a repeat call fails loudly instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tipLL = null;
        target.titleTv = null;
        target.bgIV = null;
        target.mProgressBar = null;
        target.mLinearLayout = null;
        target.okIB = null;
        target.mWebView = null;

        // Removing listeners stops these views from holding the anonymous listeners, which
        // reference the target activity.
        okView.setOnClickListener(null);
        okView = null;
        backView.setOnClickListener(null);
        backView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        // Cleared last; the null check at the top relies on this to detect a second unbind.
        this.target = null;
    }
}
