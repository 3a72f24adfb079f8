/*
 * Binds the search screen's views into fields of the activity and sends clicks on three views to
 * onViewClicked, then clears both on unbind. The cleanIv view is both a field and a click source,
 * so it is found once, cast, and also kept here for listener removal. The other target fields are
 * found and cast in one step, and the two remaining click views are stored only in this binding.
 * Unbind clears the activity's fields first and then detaches the listeners, and it throws if
 * called a second time.
 */
package com.belvalin.dongxingport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.dongxingport.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class InfoSearchActivity_ViewBinding<T extends InfoSearchActivity> implements Unbinder {
  protected T target;

  private View cleanClickView;

  private View secondClickView;

  private View thirdClickView;

  @UiThread
  public InfoSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.od, "field 'cleanIv' and method 'onViewClicked'");
    // castView reuses the view found above instead of looking it up again, and throws with this
    // description if it is not an ImageView.
    target.cleanIv = Utils.castView(view, R.id.od, "field 'cleanIv'", ImageView.class);
    cleanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.og, "field 'mEditText'", EditText.class);
    target.historyLL = Utils.findRequiredViewAsType(source, R.id.oi, "field 'historyLL'", LinearLayout.class);
    target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.ok, "field 'historyRecyclerView'", RecyclerView.class);
    target.noDataLL = Utils.findRequiredViewAsType(source, R.id.ol, "field 'noDataLL'", LinearLayout.class);
    // newsView is typed as a plain View, so it needs no cast.
    target.newsView = Utils.findRequiredView(source, R.id.oj, "field 'newsView'");
    target.rvData = Utils.findRequiredViewAsType(source, R.id.wq, "field 'rvData'", RecyclerView.class);
    // The class passed here is the RefreshLayout interface, so the view laid out under this id
    // must implement it.
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.a32, "field 'xRefreshView'", RefreshLayout.class);
    // This view and the next are not assigned to target fields; only this binding keeps them, so
    // that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.of, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.oe, "method 'onViewClicked'");
    thirdClickView = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw before any field is touched.
    this.target = null;

    // After this point the activity's view fields are null, so code that reads them after unbind
    // gets null.
    target.cleanIv = null;
    target.mEditText = null;
    target.historyLL = null;
    target.historyRecyclerView = null;
    target.noDataLL = null;
    target.newsView = null;
    target.rvData = null;
    target.xRefreshView = null;

    // cleanClickView is the same view as cleanIv, still reachable here after the activity's field
    // was cleared.
    cleanClickView.setOnClickListener(null);
    cleanClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
  }
}
