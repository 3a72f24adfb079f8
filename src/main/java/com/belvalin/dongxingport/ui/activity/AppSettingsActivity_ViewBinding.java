/*
 * Binds AppSettingsActivity's version label and click rows for ButterKnife. The constructor finds
 * each required view in the source layout. It stores the label in versionTv and gives the four
 * rows one debounced listener each, which forwards to onViewClicked. unbind clears the label,
 * detaches those listeners and drops the target, so it may run only once.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class AppSettingsActivity_ViewBinding<T extends AppSettingsActivity> implements Unbinder {
    protected T target;

    /**
     * The four numbered view fields keep the clicked rows, so unbind can remove their listeners
     * later.
     */
    private View view2131296404;

    private View view2131296403;

    private View view2131296402;

    private View view2131296401;

    @UiThread
    public AppSettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if R.id.dd is missing from the layout or is not a
        // TextView; the message names the field.
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.dd, "field 'versionTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dc, "method 'onViewClicked'");
        view2131296404 = view;
        // DebouncingOnClickListener calls doClick, which forwards the view, so onViewClicked can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.db, "method 'onViewClicked'");
        view2131296403 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.da, "method 'onViewClicked'");
        view2131296402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.d_, "method 'onViewClicked'");
        view2131296401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.versionTv = null;

        // Detaching the listeners stops the anonymous classes, which hold target, from keeping the
        // activity alive.
        view2131296404.setOnClickListener(null);
        view2131296404 = null;
        view2131296403.setOnClickListener(null);
        view2131296403 = null;
        view2131296402.setOnClickListener(null);
        view2131296402 = null;
        view2131296401.setOnClickListener(null);
        view2131296401 = null;

        this.target = null;
    }
}
