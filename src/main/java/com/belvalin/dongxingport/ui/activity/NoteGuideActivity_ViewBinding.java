/*
 * Attaches NoteGuideActivity's image and text fields and its click handler to the views under a
 * source view, and detaches them in unbind. R.id.c0 is looked up once and serves two roles: it
 * becomes mImageView after a checked cast to ImageView, and its debounced clicks go to
 * onViewClicked.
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

public class NoteGuideActivity_ViewBinding<T extends NoteGuideActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener from the image view.
   */
  private View view2131296354;

  @UiThread
  public NoteGuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.c0, "field 'mImageView' and method 'onViewClicked'");
    target.mImageView = Utils.castView(view, R.id.c0, "field 'mImageView'", ImageView.class);
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTv = Utils.findRequiredViewAsType(source, R.id.c1, "field 'textTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.textTv = null;

    view2131296354.setOnClickListener(null);
    view2131296354 = null;

    this.target = null;
  }
}
