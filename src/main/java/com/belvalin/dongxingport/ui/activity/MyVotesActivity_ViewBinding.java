/*
 * Attaches MyVotesActivity's view fields and click handler to the views under a source view, and
 * detaches them again in unbind. The constructor looks up each view by id and fails if it is
 * missing or of the wrong type. It routes clicks on R.id.ra through a debouncing listener to
 * onViewClicked.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyVotesActivity_ViewBinding<T extends MyVotesActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can clear the click listener set on this view.
   */
  private View view2131296920;

  @UiThread
  public MyVotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ra, "method 'onViewClicked'");
    view2131296920 = view;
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
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;

    view2131296920.setOnClickListener(null);
    view2131296920 = null;

    this.target = null;
  }
}
