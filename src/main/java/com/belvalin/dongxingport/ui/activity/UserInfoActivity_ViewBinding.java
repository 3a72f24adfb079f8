/*
 * Looks up UserInfoActivity's five display fields and five clickable rows by id and sends each
 * row's click to onViewClicked through a debouncing listener. The constructor needs every view to
 * exist in the source, so it must run after the layout is set. unbind clears the fields and
 * listeners and can run only once per binding.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Held until unbind so that it can clear the target's fields.
   */
  protected T target;

  /**
   * The row views are kept so that unbind can remove their listeners.
   */
  private View avatarView;

  private View nickNameView;

  private View sexView;

  private View areaView;

  private View signView;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each row: looked up, stored in its field, then given a listener.
    View view;
    target.circleBorderImageView = Utils.findRequiredViewAsType(source, R.id.a1l, "field 'circleBorderImageView'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.a1o, "field 'nickNameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.a1q, "field 'sexTv'", TextView.class);
    target.areaTv = Utils.findRequiredViewAsType(source, R.id.a1k, "field 'areaTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.a1t, "field 'signTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a1m, "method 'onViewClicked'");
    avatarView = view;
    // The debouncing listener drops repeated taps that come too close together, so a double tap
    // cannot open a screen or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1n, "method 'onViewClicked'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1p, "method 'onViewClicked'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1j, "method 'onViewClicked'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1s, "method 'onViewClicked'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleBorderImageView = null;
    target.nickNameTv = null;
    target.sexTv = null;
    target.areaTv = null;
    target.signTv = null;

    // Removing the listeners drops their references to the activity along with the views.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    signView.setOnClickListener(null);
    signView = null;

    this.target = null;
  }
}
