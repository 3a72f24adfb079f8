/*
 * Looks up the views of an InfoNewsFragment's layout, stores them in the fragment's fields, and
 * sends clicks on two further views to the fragment's onViewClicked. The constructor does all of
 * the binding at once, and unbind reverses it. The binding must be unbound exactly once, because a
 * second call throws.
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

public class InfoNewsFragment_ViewBinding<T extends InfoNewsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener. The fragment has no field for this
   * view.
   */
  private View viewK5;

  private View viewK4;

  @UiThread
  public InfoNewsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from source or if the view is not of the given
    // class. The quoted text names the field in that error message.
    target.mSViewPager = Utils.findRequiredViewAsType(source, R.id.k2, "field 'mSViewPager'", SViewPager.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    target.noMoreDatasTv = Utils.findRequiredViewAsType(source, R.id.hn, "field 'noMoreDatasTv'", TextView.class);
    viewK5 = Utils.findRequiredView(source, R.id.k5, "method 'onViewClicked'");
    // The debouncing listener ignores a click that arrives while an earlier click is still
    // pending, so a fast double tap calls onViewClicked once.
    viewK5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both views share one handler and pass the clicked view, so the handler can tell them
        // apart.
        target.onViewClicked(v);
      }
    });
    viewK4 = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
    viewK4.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSViewPager = null;
    target.rvData = null;
    target.xRefreshView = null;
    target.noMoreDatasTv = null;

    // Clearing the listener drops the view's reference back to the fragment, so a view that
    // outlives the fragment does not keep it alive.
    viewK5.setOnClickListener(null);
    viewK5 = null;
    viewK4.setOnClickListener(null);
    viewK4 = null;

    this.target = null;
  }
}
