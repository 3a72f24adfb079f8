/*
 * Connects the profile activity's view fields to views found by id in the inflated layout. It
 * routes clicks on the two follow buttons, the more icon and the back view to
 * target.onViewClicked. Clicks pass through ButterKnife's DebouncingOnClickListener, which ignores
 * rapid repeat clicks. unbind clears every field and listener, and a second call throws.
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
import com.belvalin.dongxingport.ui.view.BlurMaskFilterView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PeopleCommentsNotesFocusActivity_ViewBinding<T extends PeopleCommentsNotesFocusActivity> implements Unbinder {
  protected T target;

  /**
   * Views that have click listeners are also kept here, so unbind can remove their listeners.
   */
  private View focusTv1View;

  private View moreIVView;

  private View backView;

  private View focusTv2View;

  @UiThread
  public PeopleCommentsNotesFocusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each view that needs both a field and a listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted description appears in that error message.
    target.headIV = Utils.findRequiredViewAsType(source, R.id.t3, "field 'headIV'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.t6, "field 'nameTv'", TextView.class);
    // Looked up once as a plain View so the same instance can be cast into the field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.sy, "field 'focusTv1' and method 'onViewClicked'");
    target.focusTv1 = Utils.castView(view, R.id.sy, "field 'focusTv1'", TextView.class);
    focusTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t1, "field 'moreIV' and method 'onViewClicked'");
    target.moreIV = Utils.castView(view, R.id.t1, "field 'moreIV'", ImageView.class);
    moreIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headIV2 = Utils.findRequiredViewAsType(source, R.id.t0, "field 'headIV2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sv, "field 'focusTv2' and method 'onViewClicked'");
    // The follow button is a BlurMaskFilterView, so the cast must match that type or binding
    // fails.
    target.focusTv2 = Utils.castView(view, R.id.sv, "field 'focusTv2'", BlurMaskFilterView.class);
    focusTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameTv2 = Utils.findRequiredViewAsType(source, R.id.t4, "field 'nameTv2'", TextView.class);
    target.sexIV = Utils.findRequiredViewAsType(source, R.id.t2, "field 'sexIV'", ImageView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.t5, "field 'signTv'", TextView.class);
    target.focusAmountTv = Utils.findRequiredViewAsType(source, R.id.sz, "field 'focusAmountTv'", TextView.class);
    target.fansAmountTv = Utils.findRequiredViewAsType(source, R.id.sx, "field 'fansAmountTv'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    // The back view gets only a click handler and no field; its id leads to finish() in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.sw, "method 'onViewClicked'");
    backView = view;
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
    // A null target means unbind already ran, so a second call fails immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIV = null;
    target.nameTv = null;
    target.focusTv1 = null;
    target.moreIV = null;
    target.headIV2 = null;
    target.focusTv2 = null;
    target.nameTv2 = null;
    target.sexIV = null;
    target.signTv = null;
    target.focusAmountTv = null;
    target.fansAmountTv = null;
    target.rvData = null;
    target.xRefreshView = null;

    // Removing listeners stops the views from keeping references to the activity after unbinding.
    focusTv1View.setOnClickListener(null);
    focusTv1View = null;
    moreIVView.setOnClickListener(null);
    moreIVView = null;
    backView.setOnClickListener(null);
    backView = null;
    focusTv2View.setOnClickListener(null);
    focusTv2View = null;

    // Clearing target makes a later unbind call throw instead of running again.
    this.target = null;
  }
}
