/*
 * A linear layout manager whose scrolling on each axis can be switched on or off at runtime. Every
 * constructor sets both flags to true. RecyclerView reads them through canScrollHorizontally and
 * canScrollVertically, so these flags, not the orientation, decide which axes accept scrolling.
 */
package com.belvalin.dongxingport.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RecyclerviewLinearLayoutManager extends LinearLayoutManager {

    private boolean horizontalScrollEnabled;
    private boolean verticalScrollEnabled;

    public RecyclerviewLinearLayoutManager(Context context) {
        super(context);
        initScrollFlags();
    }

    public RecyclerviewLinearLayoutManager(Context context, int orientation,
                                           boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScrollFlags();
    }

    public RecyclerviewLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScrollFlags();
    }

    /**
     * Both flags start true, so a new instance reports that it can scroll on both axes whatever
     * its orientation.
     */
    private void initScrollFlags() {
        setHorizontalScrollEnabled(true);
        setVerticalScrollEnabled(true);
    }

    public boolean getHorizontalScrollEnabled() {
        return horizontalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    public boolean getVerticalScrollEnabled() {
        return verticalScrollEnabled;
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Replaces the base class's orientation check. With the flag false, RecyclerView does not
        // scroll this manager horizontally, even for a horizontal list.
        return getHorizontalScrollEnabled();
    }

    @Override
    public boolean canScrollVertically() {
        // The same rule applies to the vertical axis.
        return getVerticalScrollEnabled();
    }
}
