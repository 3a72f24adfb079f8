/*
 * A CoordinatorLayout behavior that slides the child upward by its full height while a
 * LinearLayout sibling sits at its starting position. As that sibling rises toward the child's
 * height, it brings the child down into place in proportion.
 */
package com.belvalin.dongxingport.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private float scrollRange;

    public SampleTitleBehavior() {
        super();
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof LinearLayout;
    }

    @Override public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first callback records the starting gap and later gaps are divided by it. Example:
        // start y 400 and child height 100 give a range of 300. At y 250 the gap is 150, half the
        // range, so the child is shifted up by 50.
        if (scrollRange == 0) {
            scrollRange = dependency.getY() - child.getHeight();
        }

        float dependency_y = dependency.getY() - child.getHeight();

        // Clamped so the ratio stops at 0 and the child rests at its own place once the sibling
        // rises above the child's height.
        dependency_y = dependency_y < 0 ? 0 : dependency_y;

        child.setTranslationY(-(dependency_y / scrollRange) * child.getHeight());

        return true;
    }
}
