/*
 * Connects four views of the help-center layout to the activity's single onViewClicked handler
 * through debouncing click listeners, and removes those listeners on unbind. The constructor finds
 * each view by resource id inside the given source view and keeps it in a field so unbind can
 * detach its listener later. Unbind may run only once, because it clears target and a second call
 * throws.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class HelpCenterActivity_ViewBinding<T extends HelpCenterActivity> implements Unbinder {
  protected T target;

  private View firstClickView;

  private View secondClickView;

  private View thirdClickView;

  private View fourthClickView;

  @UiThread
  public HelpCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and puts the description string
    // in the error message.
    view = Utils.findRequiredView(source, R.id.aw, "method 'onViewClicked'");
    firstClickView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four views share this handler, which gets the clicked view so it can tell them apart
        // by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.av, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.at, "method 'onViewClicked'");
    thirdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.au, "method 'onViewClicked'");
    fourthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then cleared, so any later call sees null and throws
    // instead of clearing the views twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener lets the views drop the anonymous listeners that hold target.
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
    fourthClickView.setOnClickListener(null);
    fourthClickView = null;
  }
}
