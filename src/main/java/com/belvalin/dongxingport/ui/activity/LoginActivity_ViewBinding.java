/*
 * Binds a LoginActivity to views found under a source view. It stores four of those views in the
 * target's fields and sends clicks from five views to the target's onViewClicked through
 * debouncing listeners. The constructor must run before unbind. unbind clears the target fields,
 * removes each listener it set and drops the target, so a second unbind call throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

/**
 * Each clickable view is kept in its own field so that unbind removes exactly the listeners the
 * constructor installed.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  private View agreementView;

  /**
   * These two views have a click handler but no field on the target, so only this binding holds
   * them.
   */
  private View firstExtraClickView;

  private View secondExtraClickView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error carrying the description text when the id is absent from
    // source, so a layout without any of these views fails at bind time rather than on a click.
    view = Utils.findRequiredView(source, R.id.px, "field 'backIV' and method 'onViewClicked'");
    target.backIV = Utils.castView(view, R.id.px, "field 'backIV'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qe, "field 'submitBT' and method 'onViewClicked'");
    target.submitBT = Utils.castView(view, R.id.qe, "field 'submitBT'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pl, "field 'agreementTv' and method 'onViewClicked'");
    target.agreementTv = Utils.castView(view, R.id.pl, "field 'agreementTv'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // agreementLL is only stored and gets no click listener, so unbind has no matching view field
    // to clear for it.
    target.agreementLL = Utils.findRequiredViewAsType(source, R.id.pk, "field 'agreementLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.py, "method 'onViewClicked'");
    firstExtraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.q8, "method 'onViewClicked'");
    secondExtraClickView = view;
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
    // target acts as the bound flag: it is set in the constructor and nulled at the end of unbind,
    // so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIV = null;
    target.submitBT = null;
    target.agreementTv = null;
    target.agreementLL = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    firstExtraClickView.setOnClickListener(null);
    firstExtraClickView = null;
    secondExtraClickView.setOnClickListener(null);
    secondExtraClickView = null;

    // Cleared last, so the guard above trips only after every field and listener has been
    // released.
    this.target = null;
  }
}
