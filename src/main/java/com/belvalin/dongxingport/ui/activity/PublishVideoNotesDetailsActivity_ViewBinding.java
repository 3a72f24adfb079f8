/*
 * Binds a PublishVideoNotesDetailsActivity to its layout. The constructor finds each required view
 * by ID and assigns it to the matching target field, including the seek bar, time labels and
 * play-state icon. It also attaches debounced click listeners that route every click to
 * target.onViewClicked. The clickable views are kept in private fields so that unbind can remove
 * their listeners. unbind then clears the target fields and may be called only once.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

public class PublishVideoNotesDetailsActivity_ViewBinding<T extends PublishVideoNotesDetailsActivity> implements Unbinder {
  /**
   * The target is non-null only between construction and unbind. unbind checks it to reject a
   * second call.
   */
  protected T target;

  /**
   * Fields like this one hold each view that has a listener, so unbind can detach the listener.
   */
  private View viewBottomPlayState;

  private View viewLike;

  private View viewCollect;

  private View viewVc;

  private View viewVo;

  private View viewVh;

  private View viewVj;

  @UiThread
  public PublishVideoNotesDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.vs, "field 'mRecyclerView'", RecyclerView.class);
    target.progressRL = Utils.findRequiredViewAsType(source, R.id.vq, "field 'progressRL'", RelativeLayout.class);
    // This view both fills a field and gets a click listener. The description string names both in
    // any lookup error.
    view = Utils.findRequiredView(source, R.id.ve, "field 'bottomPlayStateIV' and method 'onViewClicked'");
    target.bottomPlayStateIV = Utils.castView(view, R.id.ve, "field 'bottomPlayStateIV'", ImageView.class);
    viewBottomPlayState = view;
    // Debouncing drops clicks that come before the next main-loop pass, so a rapid double tap
    // results in one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives the clicked view, so it can branch on that view's ID.
        target.onViewClicked(v);
      }
    });
    target.playedTv = Utils.findRequiredViewAsType(source, R.id.vx, "field 'playedTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.vy, "field 'durationTv'", TextView.class);
    // The seek bar is bound without a listener, so any change handling has to be set up by the
    // target.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.w0, "field 'mSeekBar'", SeekBar.class);
    target.commentsAmountTv = Utils.findRequiredViewAsType(source, R.id.vi, "field 'commentsAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vm, "field 'likeIV' and method 'onViewClicked'");
    target.likeIV = Utils.castView(view, R.id.vm, "field 'likeIV'", ImageView.class);
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.likeAmountTv = Utils.findRequiredViewAsType(source, R.id.vn, "field 'likeAmountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vf, "field 'collectIV' and method 'onViewClicked'");
    target.collectIV = Utils.castView(view, R.id.vf, "field 'collectIV'", ImageView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.collectAmountTv = Utils.findRequiredViewAsType(source, R.id.vg, "field 'collectAmountTv'", TextView.class);
    target.noDataStub = Utils.findRequiredViewAsType(source, R.id.vp, "field 'noDataStub'", ViewStub.class);
    target.bottomLL = Utils.findRequiredViewAsType(source, R.id.vd, "field 'bottomLL'", LinearLayout.class);
    // These four views get only a listener and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.vc, "method 'onViewClicked'");
    viewVc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vo, "method 'onViewClicked'");
    viewVo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vh, "method 'onViewClicked'");
    viewVh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vj, "method 'onViewClicked'");
    viewVj = view;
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
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.progressRL = null;
    target.bottomPlayStateIV = null;
    target.playedTv = null;
    target.durationTv = null;
    target.mSeekBar = null;
    target.commentsAmountTv = null;
    target.likeIV = null;
    target.likeAmountTv = null;
    target.collectIV = null;
    target.collectAmountTv = null;
    target.noDataStub = null;
    target.bottomLL = null;

    // Removing the listeners breaks the link from the views back to the target through the
    // anonymous listeners.
    viewBottomPlayState.setOnClickListener(null);
    viewBottomPlayState = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewVc.setOnClickListener(null);
    viewVc = null;
    viewVo.setOnClickListener(null);
    viewVo = null;
    viewVh.setOnClickListener(null);
    viewVh = null;
    viewVj.setOnClickListener(null);
    viewVj = null;

    // Cleared last, so the binding counts as spent only after all fields are released.
    this.target = null;
  }
}
