/*
 * Connects MineFragment to its layout. The constructor looks up fourteen required views into the
 * fragment's fields and attaches a debouncing click listener to twelve views. Each listener
 * forwards to onViewClicked, where the view's id picks the action. Every clicked view is kept in
 * its own private field so unbind can detach its listener. unbind nulls the fragment's fields,
 * then the listeners and stored views, then the target, and throws if it is called a second time.
 */
package com.belvalin.dongxingport.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.view.MultiLineGridView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  protected T target;

  private View settingsView;

  private View notesView;

  private View votesView;

  /**
   * Each orderType field is named after the uiType extra that onViewClicked sends to
   * MallOrderActivity for that view's id, so the view found by R.id.l5 leads to 101.
   */
  private View orderType101View;

  private View orderType103View;

  private View orderType102View;

  private View orderType104View;

  private View orderType100View;

  private View focusView;

  private View footprintView;

  private View userInfoView;

  private View collectionView;

  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // topV is bound as a plain View with no type check, because its field is declared as View.
    target.topV = Utils.findRequiredView(source, R.id.ku, "field 'topV'");
    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in the error message.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.ld, "field 'headIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.le, "field 'nickNameTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.lf, "field 'signTv'", TextView.class);
    target.footprintTv = Utils.findRequiredViewAsType(source, R.id.kp, "field 'footprintTv'", TextView.class);
    target.voteTv = Utils.findRequiredViewAsType(source, R.id.li, "field 'voteTv'", TextView.class);
    target.newsFromTv = Utils.findRequiredViewAsType(source, R.id.kw, "field 'newsFromTv'", TextView.class);
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.kh, "field 'collectTv'", TextView.class);
    target.payAmountTv = Utils.findRequiredViewAsType(source, R.id.l4, "field 'payAmountTv'", TextView.class);
    target.delivoryAmountTv = Utils.findRequiredViewAsType(source, R.id.l0, "field 'delivoryAmountTv'", TextView.class);
    target.okAmountTv = Utils.findRequiredViewAsType(source, R.id.l2, "field 'okAmountTv'", TextView.class);
    target.commentAmountTv = Utils.findRequiredViewAsType(source, R.id.ky, "field 'commentAmountTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.l_, "field 'mGridView'", MultiLineGridView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    // One local is reused for every clicked view, so each one is copied into its own field
    // straight away for unbind to use later.
    view = Utils.findRequiredView(source, R.id.l8, "method 'onViewClicked'");
    settingsView = view;
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kf, "method 'onViewClicked'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l7, "method 'onViewClicked'");
    notesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ko, "method 'onViewClicked'");
    footprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lh, "method 'onViewClicked'");
    votesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kv, "method 'onViewClicked'");
    focusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kg, "method 'onViewClicked'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kx, "method 'onViewClicked'");
    orderType100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l5, "method 'onViewClicked'");
    orderType101View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l1, "method 'onViewClicked'");
    orderType102View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.l3, "method 'onViewClicked'");
    orderType103View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kz, "method 'onViewClicked'");
    orderType104View = view;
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
    // A second call stops here, before touching the click-view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topV = null;
    target.headIv = null;
    target.nickNameTv = null;
    target.signTv = null;
    target.footprintTv = null;
    target.voteTv = null;
    target.newsFromTv = null;
    target.collectTv = null;
    target.payAmountTv = null;
    target.delivoryAmountTv = null;
    target.okAmountTv = null;
    target.commentAmountTv = null;
    target.mGridView = null;
    target.xRefreshView = null;

    // Removing the listeners drops the references from these views to the captured fragment.
    settingsView.setOnClickListener(null);
    settingsView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    notesView.setOnClickListener(null);
    notesView = null;
    footprintView.setOnClickListener(null);
    footprintView = null;
    votesView.setOnClickListener(null);
    votesView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    orderType100View.setOnClickListener(null);
    orderType100View = null;
    orderType101View.setOnClickListener(null);
    orderType101View = null;
    orderType102View.setOnClickListener(null);
    orderType102View = null;
    orderType103View.setOnClickListener(null);
    orderType103View = null;
    orderType104View.setOnClickListener(null);
    orderType104View = null;

    // Clearing the target marks this binding as used up.
    this.target = null;
  }
}
