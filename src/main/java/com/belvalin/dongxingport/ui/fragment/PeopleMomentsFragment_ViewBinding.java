/*
 * Generated view binding for PeopleMomentsFragment: the constructor looks up required views by id,
 * writes them into the fragment's fields and sends clicks on the search and publish views to
 * onViewClicked. unbind clears those fields and listeners; the fragment calls it from
 * onFragmentDestroyView.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

public class PeopleMomentsFragment_ViewBinding<T extends PeopleMomentsFragment> implements Unbinder {
    protected T target;

    /**
     * The views that carry click listeners are kept here so unbind can detach them.
     */
    private View searchLLView;

    private View publishView;

    @UiThread
    public PeopleMomentsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTabLayoutLL = Utils.findRequiredViewAsType(source, R.id.tn, "field 'mTabLayoutLL'", LinearLayout.class);
        // One view fills the searchLL field and takes a click listener; the error text names both
        // uses.
        view = Utils.findRequiredView(source, R.id.tl, "field 'searchLL' and method 'onViewClicked'");
        target.searchLL = Utils.castView(view, R.id.tl, "field 'searchLL'", LinearLayout.class);
        searchLLView = view;
        // DebouncingOnClickListener passes clicks to onViewClicked, which tells the two views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tm, "field 'mTabLayout'", TabLayout.class);
        target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.to, "field 'mSViewPager'", SViewPager.class);
        // The publish view has no field in the fragment; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.t7, "method 'onViewClicked'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayoutLL = null;
        target.searchLL = null;
        target.mTabLayout = null;
        target.mSViewPager = null;

        // Removing the listeners keeps the views from calling back into a fragment whose fields
        // are now null.
        searchLLView.setOnClickListener(null);
        searchLLView = null;
        publishView.setOnClickListener(null);
        publishView = null;

        this.target = null;
    }
}
