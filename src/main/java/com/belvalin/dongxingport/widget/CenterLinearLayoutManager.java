/*
 * Replaces the smooth scroll of a linear list with one that brings the target item to the middle
 * of the list rather than just into view, at a fixed pace of 100 ms per inch of travel.
 */
package com.belvalin.dongxingport.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CenterLinearLayoutManager extends LinearLayoutManager {
    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Ignores state and builds a fresh scroller on every call; once the scroller finds the target
     * view, it asks calculateDtToFit for the final offset.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position){
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // Scrolls so that the target view ends up centered in the visible box.
    static class CenterSmoothScroller extends LinearSmoothScroller{

        public CenterSmoothScroller(Context context) { super(context); }
        @Override public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference){
            // Gives the distance from the view's center to the box's center and ignores
            // snapPreference. Example: box 0..1000 and view 100..300 give 500 - 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 100 divided by pixels per inch, so one inch of travel takes
            // 100 ms at any density.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
