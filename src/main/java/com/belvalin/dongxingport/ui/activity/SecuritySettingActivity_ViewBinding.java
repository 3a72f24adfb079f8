/*
 * Connects a SecuritySettingActivity to its layout. The constructor finds the required phone text
 * view and the two clickable rows by id and assigns the text view to the target's field. It routes
 * both rows' clicks to onViewClicked through debouncing listeners. unbind detaches those listeners
 * and clears every reference, and a second call throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class SecuritySettingActivity_ViewBinding<T extends SecuritySettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View changePhoneView;

  private View changePwdView;

  @UiThread
  public SecuritySettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.xp, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xo, "method 'onViewClicked'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xq, "method 'onViewClicked'");
    changePwdView = view;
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
    // A null target means unbind already ran, so a repeated call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneTv = null;

    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;

    this.target = null;
  }
}
