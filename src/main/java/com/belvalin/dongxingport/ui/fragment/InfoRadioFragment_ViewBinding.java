/*
 * Binds nineteen views of an InfoRadioFragment's layout into its fields and routes clicks from
 * eleven views to its single onViewClicked handler. Five of the clickable views are also stored as
 * fields; the other six are only listened to. The constructor must run before unbind. unbind nulls
 * every field, detaches all eleven listeners and marks the binding cleared, and a second call
 * throws.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InfoRadioFragment_ViewBinding<T extends InfoRadioFragment> implements Unbinder {
  protected T target;

  /**
   * Each private View field below holds a clickable view only so that unbind can detach its
   * listener.
   */
  private View radioAuthorView;

  private View viewK4;

  private View stateView;

  private View lanAllView;

  private View lanCnView;

  private View lanVnView;

  private View viewK5;

  private View viewJn;

  private View viewJe;

  private View viewJf;

  private View viewJq;

  @UiThread
  public InfoRadioFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup below is required. A missing id or a mismatched class throws during
    // construction, so the layout must contain all of these views.
    target.blurLL = Utils.findRequiredViewAsType(source, R.id.jr, "field 'blurLL'", LinearLayout.class);
    target.touchTabLL = Utils.findRequiredViewAsType(source, R.id.jp, "field 'touchTabLL'", LinearLayout.class);
    target.listLL = Utils.findRequiredViewAsType(source, R.id.jb, "field 'listLL'", LinearLayout.class);
    target.headIV = Utils.findRequiredViewAsType(source, R.id.j1, "field 'headIV'", ImageView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.jg, "field 'mSurfaceView'", SurfaceView.class);
    target.radioNameTv = Utils.findRequiredViewAsType(source, R.id.jk, "field 'radioNameTv'", TextView.class);
    // The view is fetched once as a plain View to attach the listener, and the same instance is
    // then cast for the fragment field. The field and the click therefore refer to one object.
    radioAuthorView = Utils.findRequiredView(source, R.id.j0, "field 'radioAuthorTv' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView. The id is passed again only for the
    // error message.
    target.radioAuthorTv = Utils.castView(radioAuthorView, R.id.j0, "field 'radioAuthorTv'", TextView.class);
    radioAuthorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this binding calls the same method and passes the clicked view, so the
        // handler must branch on which view it received.
        target.onViewClicked(v);
      }
    });
    target.playedTimeTv = Utils.findRequiredViewAsType(source, R.id.jj, "field 'playedTimeTv'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.jm, "field 'mSeekBar'", SeekBar.class);
    target.remainTv = Utils.findRequiredViewAsType(source, R.id.jl, "field 'remainTv'", TextView.class);
    target.playStateTv = Utils.findRequiredViewAsType(source, R.id.ji, "field 'playStateTv'", TextView.class);
    // This follows the same pattern as the author view. mStateIV must be an ImageView, but it is
    // also a click target.
    stateView = Utils.findRequiredView(source, R.id.jo, "field 'mStateIV' and method 'onViewClicked'");
    target.mStateIV = Utils.castView(stateView, R.id.jo, "field 'mStateIV'", ImageView.class);
    stateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three language views are bound as TextViews and are also click targets, with the same
    // field-and-listener pattern.
    lanAllView = Utils.findRequiredView(source, R.id.j_, "field 'LanAllBt' and method 'onViewClicked'");
    target.LanAllBt = Utils.castView(lanAllView, R.id.j_, "field 'LanAllBt'", TextView.class);
    lanAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    lanCnView = Utils.findRequiredView(source, R.id.ja, "field 'lanCNBt' and method 'onViewClicked'");
    target.lanCNBt = Utils.castView(lanCnView, R.id.ja, "field 'lanCNBt'", TextView.class);
    lanCnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    lanVnView = Utils.findRequiredView(source, R.id.jd, "field 'lanVNBt' and method 'onViewClicked'");
    target.lanVNBt = Utils.castView(lanVnView, R.id.jd, "field 'lanVNBt'", TextView.class);
    lanVnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.jh, "field 'mProgressBar'", ProgressBar.class);
    // R.id.wq and R.id.a32 are the same ids that InfoNewsFragment_ViewBinding uses. Each lookup
    // searches only its own source view, so there is no clash between the two bindings.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    // Two separate refresh layouts are bound, one under the top id and one under the bottom id.
    target.xRefreshViewTop = Utils.findRequiredViewAsType(source, R.id.a33, "field 'xRefreshViewTop'", SmartRefreshLayout.class);
    target.xRefreshViewBottom = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshViewBottom'", SmartRefreshLayout.class);
    // From here on, the views are click targets only and get no fragment field.
    viewK5 = Utils.findRequiredView(source, R.id.k5, "method 'onViewClicked'");
    viewK5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewK4 = Utils.findRequiredView(source, R.id.k4, "method 'onViewClicked'");
    viewK4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewJn = Utils.findRequiredView(source, R.id.jn, "method 'onViewClicked'");
    viewJn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewJe = Utils.findRequiredView(source, R.id.je, "method 'onViewClicked'");
    viewJe.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewJf = Utils.findRequiredView(source, R.id.jf, "method 'onViewClicked'");
    viewJf.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewJq = Utils.findRequiredView(source, R.id.jq, "method 'onViewClicked'");
    viewJq.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target means unbind has already run, so calling it twice fails loudly instead of
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field stops the fragment from holding on to a destroyed view hierarchy. After
    // this, any code that reads these fields will see null.
    target.blurLL = null;
    target.touchTabLL = null;
    target.listLL = null;
    target.headIV = null;
    target.mSurfaceView = null;
    target.radioNameTv = null;
    target.radioAuthorTv = null;
    target.playedTimeTv = null;
    target.mSeekBar = null;
    target.remainTv = null;
    target.playStateTv = null;
    target.mStateIV = null;
    target.LanAllBt = null;
    target.lanCNBt = null;
    target.lanVNBt = null;
    target.mProgressBar = null;
    target.rvData = null;
    target.xRefreshViewTop = null;
    target.xRefreshViewBottom = null;

    // Each listener is detached before its reference is dropped. Otherwise the view would still
    // call into the fragment after unbind.
    radioAuthorView.setOnClickListener(null);
    radioAuthorView = null;
    stateView.setOnClickListener(null);
    stateView = null;
    lanAllView.setOnClickListener(null);
    lanAllView = null;
    lanCnView.setOnClickListener(null);
    lanCnView = null;
    lanVnView.setOnClickListener(null);
    lanVnView = null;
    viewK5.setOnClickListener(null);
    viewK5 = null;
    viewK4.setOnClickListener(null);
    viewK4 = null;
    viewJn.setOnClickListener(null);
    viewJn = null;
    viewJe.setOnClickListener(null);
    viewJe = null;
    viewJf.setOnClickListener(null);
    viewJf = null;
    viewJq.setOnClickListener(null);
    viewJq = null;

    // Clearing target last turns any later call into the already-cleared exception.
    this.target = null;
  }
}
