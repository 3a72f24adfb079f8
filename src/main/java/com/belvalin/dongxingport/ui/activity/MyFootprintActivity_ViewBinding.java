/*
 * Connects MyFootprintActivity to its layout: the constructor finds each required view by id,
 * stores it in the activity's fields, and attaches a debouncing click listener that routes clicks
 * on five ids to onViewClicked. It keeps its own references to the clicked views so that unbind
 * can detach those listeners and clear every field, and unbind may run only once.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyFootprintActivity_ViewBinding<T extends MyFootprintActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  protected T target;

  private View editTvView;

  private View backView;

  private View shareView;

  private View deleteView;

  private View selectAllView;

  @UiThread
  public MyFootprintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    // R.id.s1 is both a field and a click target, so it is found once, cast to TextView and kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.s1, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.s1, "field 'editTv'", TextView.class);
    editTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.editLL = Utils.findRequiredViewAsType(source, R.id.s0, "field 'editLL'", LinearLayout.class);
    target.emptyPageTv = Utils.findRequiredViewAsType(source, R.id.s2, "field 'emptyPageTv'", TextView.class);
    // The remaining click ids are bound only for their listeners and are not stored in activity
    // fields.
    view = Utils.findRequiredView(source, R.id.rx, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.s3, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ry, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rz, "method 'onViewClicked'");
    selectAllView = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;
    target.editTv = null;
    target.editLL = null;
    target.emptyPageTv = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    editTvView.setOnClickListener(null);
    editTvView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;

    this.target = null;
  }
}
