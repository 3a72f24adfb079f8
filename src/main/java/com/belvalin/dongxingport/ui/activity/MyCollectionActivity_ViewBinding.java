/*
 * Connects MyCollectionActivity's annotated fields and its click handler to views in the inflated
 * layout, and disconnects them again. The constructor looks up each required view by id and casts
 * it to the field's type. For six ids it also attaches a DebouncingOnClickListener that forwards
 * to onViewClicked. Each clickable view is kept in its own field so that unbind can remove its
 * listener. unbind nulls the activity's fields, detaches the listeners and then clears target, so
 * a second call throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type parameter lets one binding serve any subclass of the activity.
 */
public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  /**
   * Null after unbind, which unbind uses to catch a repeat call.
   */
  protected T target;

  private View view2131296920;

  private View view2131296921;

  private View view2131296922;

  private View view2131296924;

  private View view2131296935;

  private View view2131296937;

  @UiThread
  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", SmartRefreshLayout.class);
    // R.id.re is both the editTv field and a click target, so it is looked up once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.re, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.re, "field 'editTv'", TextView.class);
    view2131296937 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on edit switches edit mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editLL = Utils.findRequiredViewAsType(source, R.id.rd, "field 'editLL'", LinearLayout.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.rs, "field 'searchLL'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.rq, "field 'searchEt'", EditText.class);
    target.titleLL = Utils.findRequiredViewAsType(source, R.id.rt, "field 'titleLL'", LinearLayout.class);
    target.emptyPageTv = Utils.findRequiredViewAsType(source, R.id.rf, "field 'emptyPageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ra, "method 'onViewClicked'");
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rr, "method 'onViewClicked'");
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rp, "method 'onViewClicked'");
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb, "method 'onViewClicked'");
    view2131296921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rc, "method 'onViewClicked'");
    view2131296922 = view;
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
    // Target is cleared at the end of a successful unbind, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;
    target.editTv = null;
    target.editLL = null;
    target.searchLL = null;
    target.searchEt = null;
    target.titleLL = null;
    target.emptyPageTv = null;

    // Removing each listener stops the views from keeping the activity alive through the listener
    // objects.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
    view2131296921.setOnClickListener(null);
    view2131296921 = null;
    view2131296922.setOnClickListener(null);
    view2131296922 = null;

    this.target = null;
  }
}
