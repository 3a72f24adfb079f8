/*
 * Grid view that sizes itself to the full height of its rows rather than scrolling within a
 * bounded height.
 */
package com.belvalin.dongxingport.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MultiLineGridView extends GridView {

    public MultiLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineGridView(Context context) {
        super(context);
    }

    public MultiLineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so the size must fit in the remaining 30.
     * Shifting MAX_VALUE right by two gives 1073741823, the largest such size, and AT_MOST lets
     * the grid take as much of it as its rows need.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so every row is shown
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST));
    }
}
