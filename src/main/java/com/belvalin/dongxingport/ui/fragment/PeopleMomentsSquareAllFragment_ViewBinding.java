/*
 * Looks up the list and refresh views of PeopleMomentsSquareAllFragment by id, assigns them to its
 * fields, and clears them on unbind.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PeopleMomentsSquareAllFragment_ViewBinding<T extends PeopleMomentsSquareAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PeopleMomentsSquareAllFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here at bind time.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;

    this.target = null;
  }
}
