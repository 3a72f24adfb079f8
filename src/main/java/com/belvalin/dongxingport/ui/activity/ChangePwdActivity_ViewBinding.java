/*
 * Binds ChangePwdActivity's phoneTv and submitBt by id and sends submit clicks to onViewClicked
 * through a DebouncingOnClickListener. The constructor fills the activity's package-private
 * fields. unbind nulls them and removes the listener, and a second call throws
 * IllegalStateException.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  /**
   * A separate reference to the button, so the listener can be removed after target.submitBt is
   * set to null.
   */
  private View submitBtView;

  @UiThread
  public ChangePwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.af, "field 'phoneTv'", TextView.class);
    // findRequiredView throws if the id is missing; the message names the field and the click
    // method.
    view = Utils.findRequiredView(source, R.id.ae, "field 'submitBt' and method 'onViewClicked'");
    target.submitBt = Utils.castView(view, R.id.ae, "field 'submitBt'", Button.class);
    submitBtView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.phoneTv = null;
    target.submitBt = null;

    // Removing the listener drops the button's reference back to the activity.
    submitBtView.setOnClickListener(null);
    submitBtView = null;

    this.target = null;
  }
}
