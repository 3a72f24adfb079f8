/*
 * Binds the views of AnnouncerRadioActivity for ButterKnife. The constructor finds each required
 * view by id in source, casts it and assigns the activity's fields. It also gives the play, more,
 * previous and next views debouncing click listeners, all calling onViewClicked. unbind undoes
 * this by nulling the fields and removing those listeners. A missing or wrongly typed view makes
 * the constructor throw.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnnouncerRadioActivity_ViewBinding<T extends AnnouncerRadioActivity> implements Unbinder {
  protected T target;

  /**
   * The four views with click listeners are kept in fields so unbind can detach those listeners.
   */
  private View stateView;

  private View moreView;

  private View previousView;

  private View nextView;

  @UiThread
  public AnnouncerRadioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing or the
    // type does not match.
    target.blurLL = Utils.findRequiredViewAsType(source, R.id.d8, "field 'blurLL'", LinearLayout.class);
    target.listTitleLL = Utils.findRequiredViewAsType(source, R.id.a9, "field 'listTitleLL'", LinearLayout.class);
    target.listLL = Utils.findRequiredViewAsType(source, R.id.a_, "field 'listLL'", LinearLayout.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.d7, "field 'mSurfaceView'", SurfaceView.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.cw, "field 'headIV'", ImageView.class);
    target.radioNameTv = Utils.findRequiredViewAsType(source, R.id.cy, "field 'radioNameTv'", TextView.class);
    target.radioAuthorTv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'radioAuthorTv'", TextView.class);
    target.playedTimeTv = Utils.findRequiredViewAsType(source, R.id.d1, "field 'playedTimeTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.d4, "field 'mSeekBar'", SeekBar.class);
    target.remainTv = Utils.findRequiredViewAsType(source, R.id.d3, "field 'remainTv'", TextView.class);
    target.playStateTv = Utils.findRequiredViewAsType(source, R.id.d0, "field 'playStateTv'", TextView.class);
    // The play button is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.d6, "field 'mStateIV' and method 'onViewClicked'");
    target.mStateIV = Utils.castView(view, R.id.d6, "field 'mStateIV'", ImageView.class);
    stateView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // post, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.d2, "field 'authorTv'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshViewTop = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshViewTop'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.d5, "method 'onViewClicked'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cx, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cz, "method 'onViewClicked'");
    nextView = view;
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
    // A second unbind finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.blurLL = null;
    target.listTitleLL = null;
    target.listLL = null;
    target.mSurfaceView = null;
    target.headIV = null;
    target.radioNameTv = null;
    target.radioAuthorTv = null;
    target.playedTimeTv = null;
    target.mSeekBar = null;
    target.remainTv = null;
    target.playStateTv = null;
    target.mStateIV = null;
    target.authorTv = null;
    target.rvData = null;
    target.xRefreshViewTop = null;

    // Each listener is detached before the view reference is dropped, so the views no longer reach
    // the activity.
    stateView.setOnClickListener(null);
    stateView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Clearing target last makes any later unbind call fail on the check above.
    this.target = null;
  }
}
