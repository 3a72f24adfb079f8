/*
 * Assigns the fragment's three view fields and wires its search and footprint clicks to
 * onViewClicked, using views found by id in the inflated layout. ButterKnife.bind in onCreateView
 * runs the constructor, and onFragmentDestroyView calls unbind to clear everything again.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InfoVietnameseFragment_ViewBinding<T extends InfoVietnameseFragment> implements Unbinder {
    /**
     * Non-null until unbind runs; unbind reads it to reject a second call.
     */
    protected T target;

    private View searchView;

    private View footprintView;

    @UiThread
    public InfoVietnameseFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // text names the field in that error.
        target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
        target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
        target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.k1, "field 'mSViewPager'", SViewPager.class);
        searchView = Utils.findRequiredView(source, R.id.k5, "method 'onViewClicked'");
        // DebouncingOnClickListener drops clicks that follow too quickly; both views call the same
        // method, which switches on the view id.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        footprintView = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
        footprintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvData = null;
        target.xRefreshView = null;
        target.mSViewPager = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment.
        searchView.setOnClickListener(null);
        searchView = null;
        footprintView.setOnClickListener(null);
        footprintView = null;

        this.target = null;
    }
}
