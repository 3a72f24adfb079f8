/*
 * Binds NotesImageCommentsDialogFragment's title, list and refresh-layout fields to views found by
 * id in the given source view. It sends taps on the close and comment buttons to the fragment's
 * onViewClicked. It keeps both button views so that unbind can detach their listeners and clear
 * every reference.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class NotesImageCommentsDialogFragment_ViewBinding<T extends NotesImageCommentsDialogFragment> implements Unbinder {
  protected T target;

  private View closeView;

  private View commentInputView;

  @UiThread
  public NotesImageCommentsDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field, so the layout must hold all three ids.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.v4, "field 'titleTv'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ux, "method 'onViewClicked'");
    closeView = view;
    // ButterKnife's debouncing listener ignores further clicks on any bound view until the current
    // click has been handled, so a double tap cannot dismiss twice or open two inputs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uy, "method 'onViewClicked'");
    commentInputView = view;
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
    // A second unbind throws, so the fragment must unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.rvData = null;
    target.xRefreshView = null;

    // Listeners are removed and references set to null so that neither the views nor the fragment
    // stay reachable through this object.
    closeView.setOnClickListener(null);
    closeView = null;
    commentInputView.setOnClickListener(null);
    commentInputView = null;

    this.target = null;
  }
}
