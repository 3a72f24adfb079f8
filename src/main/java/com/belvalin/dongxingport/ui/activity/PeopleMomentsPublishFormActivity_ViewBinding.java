/*
 * Connects the publish-form activity's fields to views found by id in its layout: two recycler
 * views, the title and content inputs, and their counter labels. Clicks on the submit text, the
 * close icon and the publish icon are routed to target.onViewClicked through ButterKnife's
 * debouncing listener, which ignores rapid repeat clicks. unbind clears each field and listener,
 * and a second call throws.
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
import com.belvalin.dongxingport.ui.view.ScrollEditText;

public class PeopleMomentsPublishFormActivity_ViewBinding<T extends PeopleMomentsPublishFormActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept so unbind can detach their click listeners.
   */
  private View submitTvView;

  private View closeIVView;

  private View publishIVView;

  @UiThread
  public PeopleMomentsPublishFormActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The submit view is both a field and a click source, so it is looked up as a View first and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.th, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.th, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.tf, "field 'rvData'", RecyclerView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.tg, "field 'typeRecyclerView'", RecyclerView.class);
    target.titleAmountTv = Utils.findRequiredViewAsType(source, R.id.ti, "field 'titleAmountTv'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.tj, "field 'titleEt'", EditText.class);
    // The content input is bound as ScrollEditText; a view of another type with this id makes
    // binding throw.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.ta, "field 'contentEt'", ScrollEditText.class);
    target.contentAmountTv = Utils.findRequiredViewAsType(source, R.id.t_, "field 'contentAmountTv'", TextView.class);
    // The close and publish icons get click handlers only, with no fields on the activity.
    view = Utils.findRequiredView(source, R.id.t9, "method 'onViewClicked'");
    closeIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t8, "method 'onViewClicked'");
    publishIVView = view;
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
    // A null target means bindings were already cleared, so repeated unbinding fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submitTv = null;
    target.rvData = null;
    target.typeRecyclerView = null;
    target.titleAmountTv = null;
    target.titleEt = null;
    target.contentEt = null;
    target.contentAmountTv = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    closeIVView.setOnClickListener(null);
    closeIVView = null;
    publishIVView.setOnClickListener(null);
    publishIVView = null;

    this.target = null;
  }
}
