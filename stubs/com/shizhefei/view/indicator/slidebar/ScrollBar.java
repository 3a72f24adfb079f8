// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.ScrollBar): the bar under the
// selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    View getSlideView();
}
