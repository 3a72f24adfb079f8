/*
 * Looks up the tab layout and pager of PeopleMomentsSquareFragment by id, assigns them to its
 * fields, and nulls them on unbind.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

public class PeopleMomentsSquareFragment_ViewBinding<T extends PeopleMomentsSquareFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PeopleMomentsSquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mk, "field 'mTabLayout'", TabLayout.class);
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.ml, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; after the first, the fragment's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mSViewPager = null;

    this.target = null;
  }
}
