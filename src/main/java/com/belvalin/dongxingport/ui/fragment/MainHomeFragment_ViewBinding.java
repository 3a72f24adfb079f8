/*
 * Connects MainHomeFragment's tab layout, channel button and pager fields to views in its layout.
 * Channel button clicks go to onViewClicked through a debouncing listener. unbind clears the
 * fields and the listener, and it throws if called twice.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

public class MainHomeFragment_ViewBinding<T extends MainHomeFragment> implements Unbinder {
  protected T target;

  private View channelButtonView;

  @UiThread
  public MainHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.k6, "field 'mTabLayout'", TabLayout.class);
    // This button is the only view that gets a click listener. If the id is missing, the exception
    // message uses the description string.
    view = Utils.findRequiredView(source, R.id.k3, "field 'mChannalIB' and method 'onViewClicked'");
    target.mChannalIB = Utils.castView(view, R.id.k3, "field 'mChannalIB'", ImageButton.class);
    // Kept so unbind can detach the listener.
    channelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.k8, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mChannalIB = null;
    target.mSViewPager = null;

    // Detaching the listener stops clicks from reaching the fragment after its fields have been
    // set to null.
    channelButtonView.setOnClickListener(null);
    channelButtonView = null;

    this.target = null;
  }
}
