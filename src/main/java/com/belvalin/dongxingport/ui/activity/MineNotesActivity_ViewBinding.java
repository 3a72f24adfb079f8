/*
 * Looks up each annotated view of the activity in source by id, stores it in the matching field,
 * and routes clicks on R.id.r1 to onViewClicked; unbind reverses all of it.
 */
package com.belvalin.dongxingport.ui.activity;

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

public class MineNotesActivity_ViewBinding<T extends MineNotesActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view so unbind can detach its listener.
   */
  private View view2131296910;

  @UiThread
  public MineNotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // name appears in that error.
    target.headIV = Utils.findRequiredViewAsType(source, R.id.r4, "field 'headIV'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.r5, "field 'nameTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.r6, "field 'signTv'", TextView.class);
    target.focusAmountTv = Utils.findRequiredViewAsType(source, R.id.r3, "field 'focusAmountTv'", TextView.class);
    target.fansAmountTv = Utils.findRequiredViewAsType(source, R.id.r2, "field 'fansAmountTv'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.r1, "method 'onViewClicked'");
    view2131296910 = view;
    // The debouncing listener ignores repeat clicks arriving before the first one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so it must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIV = null;
    target.nameTv = null;
    target.signTv = null;
    target.focusAmountTv = null;
    target.fansAmountTv = null;
    target.rvData = null;
    target.xRefreshView = null;

    // Clearing the listener drops its reference to target, letting the activity be collected.
    view2131296910.setOnClickListener(null);
    view2131296910 = null;

    this.target = null;
  }
}
