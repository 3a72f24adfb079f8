// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.ColorBar): a scroll bar that is
// a plain strip of one colour and a given height.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ColorBar implements ScrollBar {

    private final View view;

    public ColorBar(Context context, int color, int height) {
        view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public View getSlideView() {
        return view;
    }
}
