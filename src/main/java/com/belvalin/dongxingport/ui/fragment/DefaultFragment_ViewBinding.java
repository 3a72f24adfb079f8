/*
 * Binds DefaultFragment's four annotated view fields by id from its layout and routes clicks on
 * the k5 and k4 views to onViewClicked through debouncing listeners. unbind undoes this and works
 * once.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DefaultFragment_ViewBinding<T extends DefaultFragment> implements Unbinder {
    protected T target;

    private View viewSearch;
    private View viewFootprint;

    @UiThread
    public DefaultFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view id is missing from the layout or has another
        // type, and names the field in the message.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
        target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.k1, "field 'mSViewPager'", SViewPager.class);
        target.allDataTv = Utils.findRequiredViewAsType(source, R.id.hk, "field 'allDataTv'", TextView.class);

        viewSearch = Utils.findRequiredView(source, R.id.k5, "method 'onViewClicked'");
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewFootprint = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
        viewFootprint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind has already run, so a second call throws. After the fields
        // are nulled and the listeners removed, neither the fragment nor the two clickable views
        // keep references through this binding.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvData = null;
        target.xRefreshView = null;
        target.mSViewPager = null;
        target.allDataTv = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewFootprint.setOnClickListener(null);
        viewFootprint = null;

        this.target = null;
    }
}
