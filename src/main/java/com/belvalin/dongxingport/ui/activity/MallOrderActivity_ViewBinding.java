/*
 * Looks up the activity's web view, progress bar, failure text and reload text in the given view
 * tree, stores them in the target's fields, and routes reload clicks to the target's
 * onViewClicked; unbind reverses all of this and may run only once.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class MallOrderActivity_ViewBinding<T extends MallOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's own field is cleared.
   */
  private View reloadTvView;

  @UiThread
  public MallOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.bz, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.bx, "field 'mProgressBar'", ProgressBar.class);
    target.failTv = Utils.findRequiredViewAsType(source, R.id.bw, "field 'failTv'", TextView.class);
    // Found once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.by, "field 'reloadTv' and method 'onViewClicked'");
    target.reloadTv = Utils.castView(view, R.id.by, "field 'reloadTv'", TextView.class);
    reloadTvView = view;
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
    // A second unbind call fails here because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;
    target.failTv = null;
    target.reloadTv = null;

    // Removing the listener stops later clicks from reaching a released activity.
    reloadTvView.setOnClickListener(null);
    reloadTvView = null;

    this.target = null;
  }
}
