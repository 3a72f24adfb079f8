/*
 * Connects MyFocusActivity's views to its fields and sends clicks on the back, search and edit
 * views to its single onViewClicked handler. The constructor finds each required view by id in
 * source and casts it to its field's type. unbind later clears those fields and listeners. It must
 * run only once, because a second call finds target null and throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.shizhefei.view.viewpager.SViewPager;

public class MyFocusActivity_ViewBinding<T extends MyFocusActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so that unbind can remove each clickable view's listener. The
   * target's own fields for the same views are nulled separately.
   */
  private View viewBackIV;

  private View viewSearchIV;

  private View viewEditTv;

  @UiThread
  public MyFocusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description names the
    // field and method in that error. The view is then cast so that backIV receives an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.ke, "field 'backIV' and method 'onViewClicked'");
    target.backIV = Utils.castView(view, R.id.ke, "field 'backIV'", ImageButton.class);
    viewBackIV = view;
    // All three clickable views share onViewClicked, which tells them apart by the View it
    // receives. The debouncing wrapper drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.l9, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.l6, "field 'searchIV' and method 'onViewClicked'");
    target.searchIV = Utils.castView(view, R.id.l6, "field 'searchIV'", ImageButton.class);
    viewSearchIV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ki, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.ki, "field 'editTv'", TextView.class);
    viewEditTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.lg, "field 'mSViewPager'", SViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local so that the null check and the clearing below both use one
    // reference, before this.target itself is reset at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.mTabLayout = null;
    target.searchIV = null;
    target.editTv = null;
    target.mSViewPager = null;

    viewBackIV.setOnClickListener(null);
    viewBackIV = null;
    viewSearchIV.setOnClickListener(null);
    viewSearchIV = null;
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;

    // Nulling target last is what makes any later unbind call throw at the check above.
    this.target = null;
  }
}
