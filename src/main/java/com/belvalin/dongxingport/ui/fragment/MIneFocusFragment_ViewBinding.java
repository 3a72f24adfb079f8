/*
 * Connects the fragment's annotated label, indicator and pager fields to views in its inflated
 * layout. Both labels get debouncing click listeners that forward to onViewClicked. unbind clears
 * those fields and listeners, and it can run only once.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

public class MIneFocusFragment_ViewBinding<T extends MIneFocusFragment> implements Unbinder {
  protected T target;

  private View storeTvView;

  private View sourcesInfoTvView;

  @UiThread
  public MIneFocusFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the error text uses the
    // description string, so a layout that lacks a view fails at bind time.
    view = Utils.findRequiredView(source, R.id.kl, "field 'storeTv' and method 'onViewClicked'");
    target.storeTv = Utils.castView(view, R.id.kl, "field 'storeTv'", TextView.class);
    // Kept so unbind can remove the listener it attaches.
    storeTvView = view;
    // Both labels share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.storeV = Utils.findRequiredView(source, R.id.km, "field 'storeV'");
    view = Utils.findRequiredView(source, R.id.kj, "field 'sourcesInfoTv' and method 'onViewClicked'");
    target.sourcesInfoTv = Utils.castView(view, R.id.kj, "field 'sourcesInfoTv'", TextView.class);
    sourcesInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sourcesInfoV = Utils.findRequiredView(source, R.id.kk, "field 'sourcesInfoV'");
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.kn, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.storeTv = null;
    target.storeV = null;
    target.sourcesInfoTv = null;
    target.sourcesInfoV = null;
    target.mSViewPager = null;

    // Removing the listeners stops taps from reaching the fragment after its fields have been
    // cleared.
    storeTvView.setOnClickListener(null);
    storeTvView = null;
    sourcesInfoTvView.setOnClickListener(null);
    sourcesInfoTvView = null;

    this.target = null;
  }
}
