/*
 * Binds PeopleCommentsNotesFragment's header, list and refresh-layout fields to views found by id
 * in the given source view, and sends taps on the R.id.mb view to onViewClicked through a
 * debouncing listener. unbind sets every bound field and the stored click view back to null.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PeopleCommentsNotesFragment_ViewBinding<T extends PeopleCommentsNotesFragment> implements Unbinder {
  protected T target;

  private View userInfoView;

  @UiThread
  public PeopleCommentsNotesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field, so the layout must hold all seven ids.
    target.headIV = Utils.findRequiredViewAsType(source, R.id.m3, "field 'headIV'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.mc, "field 'nameTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.md, "field 'signTv'", TextView.class);
    target.focusAmountTv = Utils.findRequiredViewAsType(source, R.id.m2, "field 'focusAmountTv'", TextView.class);
    target.fansAmountTv = Utils.findRequiredViewAsType(source, R.id.m1, "field 'fansAmountTv'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mb, "method 'onViewClicked'");
    userInfoView = view;
    // The debouncing listener ignores repeat taps until the current one has been handled, so
    // UserInfoActivity is not started twice by a double tap.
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
    // A second unbind throws. The fragment calls unbind in onFragmentDestroyView, once for each
    // bind made in onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIV = null;
    target.nameTv = null;
    target.signTv = null;
    target.focusAmountTv = null;
    target.fansAmountTv = null;
    target.rvData = null;
    target.xRefreshView = null;

    // The listener is removed and the view reference cleared, so this object no longer keeps the
    // fragment or its views reachable.
    userInfoView.setOnClickListener(null);
    userInfoView = null;

    this.target = null;
  }
}
