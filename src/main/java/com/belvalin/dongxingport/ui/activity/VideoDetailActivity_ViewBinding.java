/*
 * Connects VideoDetailActivity's view fields and its onViewClicked handler to the inflated layout.
 * The constructor looks up six views that must exist, since a missing one makes the required
 * lookup throw, and stores them on the target. Five clickable views each get a
 * DebouncingOnClickListener that forwards to onViewClicked, and each of them is kept in its own
 * field for later. unbind reverses this: it nulls the target's view fields, removes each click
 * listener and clears target, so a second call throws IllegalStateException.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.belvalin.dongxingport.widget.IndexedVideoPlayer;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
  protected T target;

  private View view2131297314;

  private View view2131297315;

  private View view2131297317;

  private View view2131297322;

  private View view2131297324;

  @UiThread
  public VideoDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.a2a, "field 'mVideoPlayer'", IndexedVideoPlayer.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    target.commentsTv = Utils.findRequiredViewAsType(source, R.id.a22, "field 'commentsTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.a29, "field 'likeTv'", TextView.class);
    // One lookup serves both the likeIb field and its click listener, so the same view is cast to
    // ImageButton and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.a28, "field 'likeIb' and method 'onViewClicked'");
    target.likeIb = Utils.castView(view, R.id.a28, "field 'likeIb'", ImageButton.class);
    view2131297317 = view;
    // The debouncing listener ignores further clicks for a short time after one is handled, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a20, "method 'onViewClicked'");
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a21, "method 'onViewClicked'");
    view2131297315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a2_, "method 'onViewClicked'");
    view2131297324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.a23, "method 'onViewClicked'");
    view2131297322 = view;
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
    // target doubles as the bound flag; it is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoPlayer = null;
    target.rvData = null;
    target.xRefreshView = null;
    target.commentsTv = null;
    target.likeTv = null;
    target.likeIb = null;

    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;
    view2131297315.setOnClickListener(null);
    view2131297315 = null;
    view2131297324.setOnClickListener(null);
    view2131297324 = null;
    view2131297322.setOnClickListener(null);
    view2131297322 = null;

    this.target = null;
  }
}
