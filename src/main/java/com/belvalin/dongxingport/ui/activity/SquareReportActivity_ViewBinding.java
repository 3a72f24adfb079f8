/*
 * Connects a SquareReportActivity to its layout. The constructor looks up the two recycler views,
 * the text views and the edit text by id and assigns them to the target's fields. It routes clicks
 * on the submit view to onViewClicked through a debouncing listener. Every lookup is required, so
 * a layout lacking one of these ids fails at construction. unbind clears the fields, detaches the
 * listener and drops the target, and a second call throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class SquareReportActivity_ViewBinding<T extends SquareReportActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View submitView;

  @UiThread
  public SquareReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.yc, "field 'mTypeRecyclerView'", RecyclerView.class);
    target.typeDtailsTv = Utils.findRequiredViewAsType(source, R.id.yb, "field 'typeDtailsTv'", TextView.class);
    target.contentAmountTv = Utils.findRequiredViewAsType(source, R.id.y8, "field 'contentAmountTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.n1, "field 'contentEt'", EditText.class);
    target.fileAmountTv = Utils.findRequiredViewAsType(source, R.id.y9, "field 'fileAmountTv'", TextView.class);
    target.mFileRecyclerView = Utils.findRequiredViewAsType(source, R.id.y_, "field 'mFileRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ya, "method 'onViewClicked'");
    submitView = view;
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
    // A null target means the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeRecyclerView = null;
    target.typeDtailsTv = null;
    target.contentAmountTv = null;
    target.contentEt = null;
    target.fileAmountTv = null;
    target.mFileRecyclerView = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
