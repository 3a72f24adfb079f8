package com.belvalin.dongxingport.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right like words in a paragraph, starting a new line when the next item
 * does not fit. Meant for short lists (tags, search history): every item is laid out and the list
 * does not scroll, so the RecyclerView should wrap its content.
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    public AutoLineFeedLayoutManager() {
        // With auto measure on, a wrap_content RecyclerView takes its size from this layout pass.
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass scraps all views and lays out every item again; nothing is recycled off
        // screen.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps when the item would pass the right edge. The x > left check lets an item wider
            // than the line sit alone on its own line instead of leaving an empty line. Example:
            // right 300, x 250, width 80 gives a new line.
            if (x + width > right && x > left) {
                x = left;
                // The next line starts below the tallest item of the line just finished.
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + width - lp.rightMargin, y + height - lp.bottomMargin);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
