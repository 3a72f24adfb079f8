/*
 * Connects PublicOpinionVoteActivity's annotated fields to views found in a source view, and sends
 * clicks on the submit view to onViewClicked through a DebouncingOnClickListener. The constructor
 * looks up eight views by id; ButterKnife's Utils throws when a required view is missing or has
 * the wrong type. unbind undoes these links and can run only once.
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

public class PublicOpinionVoteActivity_ViewBinding<T extends PublicOpinionVoteActivity> implements Unbinder {
  protected T target;

  private View submitView;

  @UiThread
  public PublicOpinionVoteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.cf, "field 'titleTv'", TextView.class);
    target.detailsTv = Utils.findRequiredViewAsType(source, R.id.c9, "field 'detailsTv'", TextView.class);
    target.opinionTypeTv = Utils.findRequiredViewAsType(source, R.id.c8, "field 'opinionTypeTv'", TextView.class);
    target.amountTv = Utils.findRequiredViewAsType(source, R.id.c2, "field 'amountTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ca, "field 'mRecyclerView'", RecyclerView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.c_, "field 'dateTv'", TextView.class);
    target.submitStateTv = Utils.findRequiredViewAsType(source, R.id.cd, "field 'submitStateTv'", TextView.class);
    // Kept in a field so unbind can detach its click listener; this one view fills sybmitTv and is
    // also the click source.
    submitView = Utils.findRequiredView(source, R.id.ce, "field 'sybmitTv' and method 'onViewClicked'");
    target.sybmitTv = Utils.castView(submitView, R.id.ce, "field 'sybmitTv'", TextView.class);
    submitView.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.detailsTv = null;
    target.opinionTypeTv = null;
    target.amountTv = null;
    target.mRecyclerView = null;
    target.dateTv = null;
    target.submitStateTv = null;
    target.sybmitTv = null;

    // Clearing the listener drops the inner class's reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
