/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout and
 * clears them again on unbind.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PeopleMomentsFocusFragment_ViewBinding<T extends PeopleMomentsFocusFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PeopleMomentsFocusFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.memberRV = Utils.findRequiredViewAsType(source, R.id.lx, "field 'memberRV'", RecyclerView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    target.notFocusTv = Utils.findRequiredViewAsType(source, R.id.ly, "field 'notFocusTv'", TextView.class);
    target.noteV = Utils.findRequiredView(source, R.id.lw, "field 'noteV'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target. The fragment calls this once,
    // in onFragmentDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memberRV = null;
    target.rvData = null;
    target.xRefreshView = null;
    target.notFocusTv = null;
    target.noteV = null;

    this.target = null;
  }
}
