/*
 * Recycler view that records where each touch gesture starts, so other code can read the vertical
 * touch position.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MingRecyclerView extends RecyclerView {
    public MingRecyclerView(Context context) {
        super(context);
    }

    public MingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Y of the latest ACTION_DOWN in pixels from this view's top, truncated to int; 0 before the
     * first touch.
     */
    private int touchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int eventAction = e.getAction();
        if (eventAction == MotionEvent.ACTION_DOWN) {
            // Recorded during interception, which sees the down event before any child does; super
            // still decides whether to intercept.
            touchY = (int) e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public int getTouchPointY() {
        return touchY;
    }
}
