/*
 * Connects a fragment's views: the constructor looks up rvData and xRefreshView by id and routes
 * clicks on k5 and k4 to onViewClicked through debouncing listeners, and unbind undoes all of
 * this. Clicks are forwarded only while the binding exists.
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

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InfoVideoFragment_ViewBinding<T extends InfoVideoFragment> implements Unbinder {
  protected T target;
  private View shareClick;
  private View killDoClick;

  @UiThread
  public InfoVideoFragment_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws if the id is missing or has another type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.k5, "method 'onViewClicked'");
    shareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
    killDoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rvData = null;
    target.xRefreshView = null;

    // Listeners are removed and the views dropped so the fragment is no longer reachable through
    // them.
    shareClick.setOnClickListener(null);
    shareClick = null;
    killDoClick.setOnClickListener(null);
    killDoClick = null;

    this.target = null;
  }
}
