// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.transition.OnTransitionTextListener):
// blends a tab's text colour and size between the unselected and selected values.
package com.shizhefei.view.indicator.transition;

import android.animation.ArgbEvaluator;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator.OnTransitionListener;

public class OnTransitionTextListener implements OnTransitionListener {

    private int selectColor;
    private int unSelectColor;
    private float selectSize;
    private float unSelectSize;
    private boolean sizeSet;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.sizeSet = true;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView text = (TextView) view;
        text.setTextColor((Integer) new ArgbEvaluator().evaluate(selectPercent, unSelectColor, selectColor));
        if (sizeSet) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
