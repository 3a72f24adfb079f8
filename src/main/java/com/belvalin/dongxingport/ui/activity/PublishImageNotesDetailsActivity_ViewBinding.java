/*
 * Binds a PublishImageNotesDetailsActivity to its layout. The constructor looks up each required
 * view in source by ID, stores it in a target field, and attaches debounced click listeners that
 * all call target.onViewClicked. Every view with a listener is also kept in a private field so
 * unbind can detach the listener later. unbind clears the target's fields and those listeners, and
 * it can run only once.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class PublishImageNotesDetailsActivity_ViewBinding<T extends PublishImageNotesDetailsActivity> implements Unbinder {
  /**
   * The target is non-null from construction until unbind. unbind uses it as the marker that the
   * binding is still live.
   */
  protected T target;

  /**
   * Fields like this one hold each view that has a listener. They are used only so that unbind can
   * remove the listener.
   */
  private View viewUserHead;

  private View viewUserName;

  private View viewFocus;

  private View viewLike;

  private View viewCollect;

  private View viewUr;

  private View viewV_;

  private View viewUv;

  private View viewV5;

  @UiThread
  public PublishImageNotesDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this ID exists. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.vb, "field 'userHeadIV' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView.
    target.userHeadIV = Utils.castView(view, R.id.vb, "field 'userHeadIV'", ImageView.class);
    viewUserHead = view;
    // A DebouncingOnClickListener ignores further clicks until its reset runs on the next
    // main-loop pass, so a fast double tap results in a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share one handler, and the handler receives the clicked view itself,
        // so it can tell them apart by ID.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl, "field 'userNameTv' and method 'onViewClicked'");
    target.userNameTv = Utils.castView(view, R.id.cl, "field 'userNameTv'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v6, "field 'focusTv' and method 'onViewClicked'");
    target.focusTv = Utils.castView(view, R.id.v6, "field 'focusTv'", TextView.class);
    viewFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are for display only and get no listener.
    target.commentAmountTv = Utils.findRequiredViewAsType(source, R.id.uw, "field 'commentAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v8, "field 'likeIB' and method 'onViewClicked'");
    target.likeIB = Utils.castView(view, R.id.v8, "field 'likeIB'", ImageButton.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likeAmountTv = Utils.findRequiredViewAsType(source, R.id.v9, "field 'likeAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.us, "field 'collectIB' and method 'onViewClicked'");
    target.collectIB = Utils.castView(view, R.id.us, "field 'collectIB'", ImageButton.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.collectAmountTv = Utils.findRequiredViewAsType(source, R.id.ut, "field 'collectAmountTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.va, "field 'mRecyclerView'", RecyclerView.class);
    target.bottomFL = Utils.findRequiredViewAsType(source, R.id.uu, "field 'bottomFL'", FrameLayout.class);
    target.noDataStub = Utils.findRequiredViewAsType(source, R.id.ch, "field 'noDataStub'", ViewStub.class);
    // These four views are never stored on the target. Only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.ur, "method 'onViewClicked'");
    viewUr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_, "method 'onViewClicked'");
    viewV_ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uv, "method 'onViewClicked'");
    viewUv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v5, "method 'onViewClicked'");
    viewV5 = view;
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
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userHeadIV = null;
    target.userNameTv = null;
    target.focusTv = null;
    target.commentAmountTv = null;
    target.likeIB = null;
    target.likeAmountTv = null;
    target.collectIB = null;
    target.collectAmountTv = null;
    target.mRecyclerView = null;
    target.bottomFL = null;
    target.noDataStub = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the target.
    viewUserHead.setOnClickListener(null);
    viewUserHead = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewFocus.setOnClickListener(null);
    viewFocus = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewUr.setOnClickListener(null);
    viewUr = null;
    viewV_.setOnClickListener(null);
    viewV_ = null;
    viewUv.setOnClickListener(null);
    viewUv = null;
    viewV5.setOnClickListener(null);
    viewV5 = null;

    // Cleared last, so any later unbind call will throw.
    this.target = null;
  }
}
