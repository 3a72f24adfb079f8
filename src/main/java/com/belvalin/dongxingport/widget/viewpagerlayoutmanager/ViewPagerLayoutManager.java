/*
 * Lays out a scrolling list one item per page, letting a PagerSnapHelper settle each fling on a
 * whole page and reporting page events to a PagerPageChangeListener. The scroll overrides record
 * the last nonzero delta in lastDelta, and later events use its sign to tell forward from
 * backward. A child-attach listener is added when the RecyclerView attaches and removed when it
 * detaches; it reports the first layout and each page that leaves the window. onScrollStateChanged
 * reports a newly selected page once scrolling goes idle, and lastSelected carries the current
 * adapter position between all of these callbacks.
 */
package com.belvalin.dongxingport.widget.viewpagerlayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.PagerPageChangeListener;

/**
 * Vertical list that moves one full page per swipe (like a pager) and reports page changes to a
 * PagerPageChangeListener.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * One snap helper per manager; it is bound to the view in onAttachedToWindow and unbound with
     * null in onDetachedFromWindow.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PagerPageChangeListener listener;
    private RecyclerView recyclerView;
    /** Last scroll direction: positive while moving forward (content going up). */
    private int lastDelta;
    /**
     * Adapter position of the current page; it stays NO_POSITION until the first child attaches,
     * and scrollToPosition leaves it alone until then.
     */
    private int lastSelected = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires onInitComplete only when a single child is attached and nothing is
                    // selected yet; setting lastSelected here keeps later attaches from firing it
                    // again.
                    if (listener != null && getChildCount() == 1 && lastSelected == RecyclerView.NO_POSITION) {
                        lastSelected = getPosition(view);
                        listener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (listener == null || recyclerView == null) {
                        return;
                    }
                    int position = recyclerView.getChildAdapterPosition(view);
                    // The direction is the sign of the last scroll delta, so a page released
                    // before any scroll (delta still 0) is reported as forward.
                    listener.onPageRelease(lastDelta >= 0, position);
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnPageChangeListener(PagerPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // With the snap helper attached, flings come to rest on page edges instead of anywhere in
        // the list.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        // Unbinding the helper before dropping the view reference keeps it from snapping a list
        // this manager no longer serves.
        snapHelper.attachToRecyclerView(null);
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        // The child the snap helper would settle on, which is the page now in view; null when no
        // child is laid out.
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != lastSelected) {
            // With no earlier page, direction falls back to the last delta; otherwise positions
            // are compared, e.g. 3 after 2 is forward and 1 after 2 is backward.
            boolean forward = lastSelected == RecyclerView.NO_POSITION ? lastDelta >= 0 : position > lastSelected;
            lastSelected = position;
            listener.onPageSelected(position, forward);
        }
    }

    /** After the first page, a page moved to in code (as when a page is inserted before it) is the selected one. */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Left at NO_POSITION before the first page so the attach listener can still report
        // onInitComplete.
        if (lastSelected != RecyclerView.NO_POSITION) {
            lastSelected = position;
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A zero delta is skipped so lastDelta keeps the direction of the last real movement.
        if (dy != 0) {
            lastDelta = dy;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx != 0) {
            lastDelta = dx;
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
