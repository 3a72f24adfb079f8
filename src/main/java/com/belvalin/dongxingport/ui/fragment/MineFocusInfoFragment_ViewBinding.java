/*
 * Binds a fragment's views and click handling. The constructor looks up four required views from
 * the given source view and stores them in the target's fields. It then attaches a debouncing
 * click listener to three more views, and each listener forwards the click to the target's
 * onViewClicked. Those three clicked views are kept in private fields so unbind can later detach
 * their listeners. unbind clears the target's fields, the listeners and the stored views, then
 * drops the target, so it works only once per instance.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MineFocusInfoFragment_ViewBinding<T extends MineFocusInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its "already cleared" marker.
   */
  protected T target;

  private View firstClickView;

  private View secondClickView;

  private View thirdClickView;

  @UiThread
  public MineFocusInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    target.editLL = Utils.findRequiredViewAsType(source, R.id.ll, "field 'editLL'", LinearLayout.class);
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.ln, "field 'noDataLL'", LinearLayout.class);
    // The same local is reused for each clicked view, so storing it in a field at once is what
    // lets unbind reach it after the local is overwritten.
    view = Utils.findRequiredView(source, R.id.lj, "method 'onViewClicked'");
    firstClickView = view;
    // The anonymous listener captures the target, which is why unbind must remove it for the
    // fragment to be released by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lk, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lm, "method 'onViewClicked'");
    thirdClickView = view;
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
    // A second call stops here with an exception instead of reaching the click-view fields, which
    // the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvData = null;
    target.xRefreshView = null;
    target.editLL = null;
    target.noDataLL = null;

    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;

    this.target = null;
  }
}
