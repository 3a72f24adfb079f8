/*
 * Connects MyFocusDetailsListActivity's recycler, refresh layout and title fields and sends back
 * and search clicks to onViewClicked. unbind later undoes this. The two clickable views have no
 * fields on the target, so the private references viewBack and viewSearch are what unbind uses to
 * remove their listeners.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyFocusDetailsListActivity_ViewBinding<T extends MyFocusDetailsListActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public MyFocusDetailsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.rw, "field 'titleTv'", TextView.class);
    // Looked up only for its click, so the view is not cast and no field on the target is set. A
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.ru, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv, "method 'onViewClicked'");
    viewSearch = view;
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
    // Any second unbind throws here, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;
    target.titleTv = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    this.target = null;
  }
}
