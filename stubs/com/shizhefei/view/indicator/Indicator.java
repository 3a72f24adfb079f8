// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.Indicator): a tab indicator that
// takes a scroll bar and a listener styling the tabs as the selection moves.
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /** Styles a tab by how much it is selected (0..1). */
    interface OnTransitionListener {

        void onTransition(View view, int position, float selectPercent);
    }
}
